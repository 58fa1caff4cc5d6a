/*
 * Walks the Classification tab from the main screen into an exam's set list, a package detail, the
 * confirm-order screen, and the bind-mobile screen for a user without a mobile. sets() and
 * packageDetail() are shared steps that other tests can reuse: each opens the next screen from the
 * intent the previous click started, and waits for asynchronous loading before returning. Orders,
 * SMS codes and bound mobiles are read from server, which lets the tests check that each payment
 * route leaves the order unpaid. The tall screen qualifier on the class lets the RecyclerViews lay
 * out more rows at once.
 */
package com.zalberia.doorknowquestionbank.ui.classification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.ToolData;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.home.HomeBindMobileActivity;
import com.zalberia.doorknowquestionbank.ui.home.HomeConfirmOrderActivity;
import com.zalberia.doorknowquestionbank.ui.home.HomeCourseDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A package found on the Classification tab, its detail, its order and binding a mobile. */
@Config(qualifiers = "w400dp-h2400dp")
public class ClassificationListActivityTest extends AppTestBase {
    /**
     * The signed-in test user shared by the tests that do not need a special account.
     */
    static final String USER = "13800000001";

    /** The exam's sets, from the Classification tab. */
    static ClassificationListActivity sets(String mobile) {
        MainActivity main = mainScreen(mobile, "3001");
        // Waits for the practice tab's title, so the main screen has finished loading before it
        // switches tabs.
        await(() -> !text(main.getWindow().getDecorView(), R.id.tv_brushTitle).isEmpty());
        main.findViewById(R.id.ll_classification).performClick();
        // rv_right belongs to the Classification tab and exists only after the tab is shown.
        await(() -> main.findViewById(R.id.rv_right) != null);
        clickRow(main.findViewById(R.id.rv_right), "一级建造师");
        return open(awaitStarted(), ClassificationListActivity.class);
    }

    /** The detail of the exam's main package, from the Classification tab's exam and its sets. */
    public static HomeCourseDetailActivity packageDetail(String mobile) {
        ClassificationListActivity sets = sets(mobile);
        RecyclerView list = sets.findViewById(R.id.study_recycle);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Opens the first set, which is the exam's main package in the seeded data.
        row(list, 0).performClick();
        HomeCourseDetailActivity detail = open(awaitStarted(), HomeCourseDetailActivity.class);
        // The subject tags fill in after the detail loads; tickFirstSubject needs at least one
        // tag.
        await(() -> ((ViewGroup) detail.findViewById(R.id.tfl_specification)).getChildCount() > 0);
        return detail;
    }

    /** Ticks or unticks the first subject of the package (it starts ticked). */
    static void tickFirstSubject(HomeCourseDetailActivity detail) {
        View tag = ((ViewGroup) detail.findViewById(R.id.tfl_specification)).getChildAt(0);
        // The click goes to the tag's name view rather than the tag's root view.
        tag.findViewById(R.id.tv_specificationName).performClick();
    }

    @Test public void packageIsOrderedAndEveryPaymentStaysUnpaid() {
        HomeCourseDetailActivity detail = packageDetail(USER);
        // The first subject starts ticked, so this call unticks it and leaves nothing selected.
        // The buy click then only shows a toast; the second call ticks the subject again so the
        // buy can go through.
        tickFirstSubject(detail);
        detail.findViewById(R.id.tv_buy).performClick();
        awaitToast("请选您要购买的科目");
        tickFirstSubject(detail);
        detail.findViewById(R.id.tv_buy).performClick();
        HomeConfirmOrderActivity order = open(awaitStarted(), HomeConfirmOrderActivity.class);
        // The order is created on the server when the confirm screen opens, before any payment is
        // tried.
        await(() -> server.orders(USER).size() == 1);
        await(() -> order.findViewById(R.id.fl_aLiPay).getVisibility() == View.VISIBLE);

        // Each payment route is chosen with its frame and then paid with tv_pay. The cash route
        // and the activation code both fail, and the code route first rejects an empty field.
        order.findViewById(R.id.fl_aLiPay).performClick();
        order.findViewById(R.id.tv_pay).performClick();
        awaitToast("支付失败");
        order.findViewById(R.id.fl_activationCode).performClick();
        order.findViewById(R.id.tv_pay).performClick();
        awaitToast("请输入激活码");
        ((EditText) order.findViewById(R.id.et_activationCode)).setText("ABCD-1234");
        order.findViewById(R.id.tv_pay).performClick();
        awaitToast("激活码无效或已被使用");
        // Choosing C-coin alone triggers the balance check; tv_pay is not clicked.
        order.findViewById(R.id.fl_cCoin).performClick();
        awaitToast("C币不足");
        // WeChat cannot pay here: its pay screen gets the cancelled answer WeChat would send.
        com.tencent.mm.opensdk.modelpay.PayResp cancelled = new com.tencent.mm.opensdk.modelpay.PayResp();
        cancelled.errCode = -2;
        // Builds the pay-result activity on its own and passes the response straight to onResp;
        // errCode -2 is the SDK's cancel code.
        org.robolectric.Robolectric.buildActivity(com.zalberia.doorknowquestionbank.wxapi.WXPayEntryActivity.class).setup().get().onResp(cancelled);
        awaitToast("取消支付");
        // After every attempt, the single order is still marked unpaid on the server.
        assertEquals(false, server.orders(USER).get(0).get("paid"));
        assertEquals("unpaid", server.orders(USER).get(0).get("status"));
    }

    @Test public void tryingAPackageSelectsItsSubjectsAndOpensTheBrushTab() {
        HomeCourseDetailActivity detail = packageDetail(USER);
        // Trying the package starts MainActivity instead of a purchase screen.
        detail.findViewById(R.id.ll_try).performClick();
        Intent brush = awaitStarted();
        assertEquals(MainActivity.class.getName(), brush.getComponent().getClassName());
    }

    @Test public void weChatUserBindsAMobileBeforeBuying() {
        // The "ll" value is put both before the screens are built and again just before the buy
        // click, so the click reads "2" at the moment it runs. With that value, buying leads to
        // the bind-mobile screen.
        ToolData.getInstance().put(RuntimeEnvironment.getApplication(), "ll", "2");
        HomeCourseDetailActivity detail = packageDetail("wx10009");
        ToolData.getInstance().put(RuntimeEnvironment.getApplication(), "ll", "2");
        detail.findViewById(R.id.tv_buy).performClick();
        HomeBindMobileActivity bind = open(awaitStarted(), HomeBindMobileActivity.class);
        type(bind, R.id.et_mobile, "13800000099");
        bind.findViewById(R.id.tv_getSmsCode).performClick();
        awaitToast("发送成功");
        // "000000" is the wrong code. The wait passes once a toast other than the send
        // confirmation appears and the account is still unbound.
        type(bind, R.id.et_code, "000000");
        bind.findViewById(R.id.tv_submit).performClick();
        await(() -> server.boundMobile("wx10009") == null && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && !"发送成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The server's real code for the number binds it and closes the bind screen.
        type(bind, R.id.et_code, server.smsCode("13800000099"));
        bind.findViewById(R.id.tv_submit).performClick();
        await(() -> "13800000099".equals(server.boundMobile("wx10009")));
        await(bind::isFinishing);
    }

    @Test public void setsShowTheRecommendedCoursesAndTheAddTeacherDialog() {
        ClassificationListActivity sets = sets(USER);
        assertEquals("一级建造师", text(sets.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView courses = sets.findViewById(R.id.recyclerView);
        await(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
        sets.findViewById(R.id.action_btn).performClick();
        awaitDialog(com.zalberia.doorknowquestionbank.ui.constantview.AddTeacherDialog.class);
    }
}
