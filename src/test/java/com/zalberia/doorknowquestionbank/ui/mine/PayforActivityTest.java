/*
 * Checks the course pay screen reached from the Home tab's 精品课程 tile. It shows course c5001 and
 * creates one course order that no payment way completes. payScreen is shared with other tests. It
 * marks third-party setup as done, waits for home data in MMKV, taps the first course's buy entry
 * and returns once the course block is visible. The test pays with the default way, then with the
 * second way, and feeds a cancelled WeChat response through WXPayEntryActivity. After each attempt
 * the order must stay waitPay, and it must record both payment ways tried.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.ExcellentChoiceActivity;
import com.zalberia.doorknowquestionbank.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Buying a course from the Home tab's premium courses: the order is made and every way of paying leaves it unpaid. */
@Config(qualifiers = "w400dp-h2400dp")
public class PayforActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /** The pay screen of the first premium course (c5001), once it shows the course. */
    static PayforActivity payScreen(String mobile) {
        // The app started before with the policy accepted, so it set up its third-party libraries then.
        SpTool.INSTANCE.saveThreePartyInit(1);
        MainActivity main = homeTab(mobile);
        // The home tab counts as ready once MMKV holds the studentIdeaList set; the tile is tapped
        // only after that.
        await(() -> MMKV.defaultMMKV().decodeStringSet("studentIdeaList") != null);
        ExcellentChoiceActivity courses = open(tapTile(main, "精品课程"), ExcellentChoiceActivity.class);
        RecyclerView list = courses.findViewById(R.id.rv_recycle);
        await(() -> list.getAdapter().getItemCount() > 0);
        // shadow_bg_two on the first row is the entry that opens PayforActivity; tapping the row
        // itself opens the course detail instead.
        row(list, 0).findViewById(R.id.shadow_bg_two).performClick();
        PayforActivity pay = open(awaitStarted(), PayforActivity.class);
        // push_item_one becomes visible once the course is shown, so callers receive a filled
        // screen.
        await(() -> pay.findViewById(R.id.push_item_one).getVisibility() == View.VISIBLE);
        return pay;
    }

    @Test public void courseIsOrderedAndNeitherAlipayNorWeChatPays() {
        PayforActivity pay = payScreen(USER);
        assertEquals("一级建造师全科精讲班", text(pay.findViewById(android.R.id.content), R.id.home_push_item_one_title));
        assertEquals("￥1980.0", text(pay.findViewById(android.R.id.content), R.id.ActualPrice));
        RecyclerView tags = pay.findViewById(R.id.TagRecycle);
        // The course carries two tags, listed in TagRecycle.
        assertEquals(2, tags.getAdapter().getItemCount());

        // The default payment way fails with 支付失败 and leaves the new order waitPay.
        pay.findViewById(R.id.pay).performClick();
        awaitToast("支付失败");
        assertEquals("waitPay", server.courseOrders(USER).get(0).get("orderStatus"));

        // Row 1 of the payment list selects WeChat. With no WeChat client present, the app only
        // shows a toast.
        row(pay.findViewById(R.id.pay_recycle), 1).performClick();
        pay.findViewById(R.id.pay).performClick();
        awaitToast("当前版本过低或未安装微信客户端");
        // WeChat's answer reaches its pay screen, which hands it on to this one.
        PayResp cancelled = new PayResp();
        // -2 is WeChat's user-cancel code. The pay screen reports it as 取消支付.
        cancelled.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
        awaitToast("取消支付");

        // Both attempts reuse one order: there is still exactly one, and its signs record each
        // payment way in the order tried.
        assertEquals(1, server.courseOrders(USER).size());
        java.util.Map<String, Object> order = server.courseOrders(USER).get(0);
        assertEquals("c5001", order.get("courseId"));
        assertEquals("waitPay", order.get("orderStatus"));
        assertEquals("[cstk_alipay, cstk_weixin]", ((java.util.List<?>) order.get("signs")).stream()
                .map(s -> ((java.util.Map<?, ?>) s).get("type")).collect(java.util.stream.Collectors.toList()).toString());
    }
}
