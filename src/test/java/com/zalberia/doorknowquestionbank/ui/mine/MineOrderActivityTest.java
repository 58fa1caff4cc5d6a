/*
 * Checks the My orders screen for both kinds of unpaid order: a question-bank package order and a
 * course order. Each test first creates an unpaid order through a buying flow, then opens the
 * orders screen from the Mine tab. It reads the list on the ViewPager's current page through the
 * list helper. Paying again must reopen the matching pay screen for the same order or course.
 * Cancelling through the TipsShowDialog must change the backend record and empty the list.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.classification.ClassificationListActivityTest;
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog;
import com.zalberia.doorknowquestionbank.ui.home.HomeConfirmOrderActivity;
import com.zalberia.doorknowquestionbank.ui.home.HomeCourseDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** My orders, from the Mine tab: the unpaid question-bank and course orders, each paid again or removed. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineOrderActivityTest extends AppTestBase {
    /**
     * PayforActivityTest.USER holds the same mobile, so its payScreen can create the course order
     * that is listed here.
     */
    static final String USER = "13800000001";

    /** My orders on its first page (to pay). */
    static MineOrderActivity orders(String mobile) {
        MineFragmentTest.mineTab(mobile).findViewById(R.id.ll_order).performClick();
        return open(awaitStarted(), MineOrderActivity.class);
    }

    /** The view with this id on the page shown. */
    static <T extends View> T list(MineOrderActivity orders, int id) {
        // The page's fragment is taken by position. This assumes the fragment manager lists the
        // pages' fragments in page order, so index getCurrentItem() is the shown page. The view is
        // searched only inside that fragment, because every page has its own rv_order and
        // null_simple.
        ViewPager pages = orders.findViewById(R.id.vp_order);
        return orders.getSupportFragmentManager().getFragments().get(pages.getCurrentItem()).requireView().findViewById(id);
    }

    @Test public void questionBankOrderIsPaidAgainOrCancelled() {
        HomeCourseDetailActivity detail = ClassificationListActivityTest.packageDetail(USER);
        // Buying the package from its detail screen creates an order on the backend without
        // paying. The test only waits until that order exists.
        detail.findViewById(R.id.tv_buy).performClick();
        open(awaitStarted(), HomeConfirmOrderActivity.class);
        await(() -> server.orders(USER).size() == 1);

        MineOrderActivity orders = orders(USER);
        RecyclerView list = list(orders, R.id.rv_order);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("待付款", text(row(list, 0), R.id.tv_status));
        row(list, 0).findViewById(R.id.tv_payOrder).performClick();
        HomeConfirmOrderActivity pay = open(awaitStarted(), HomeConfirmOrderActivity.class);
        String orderId = (String) server.orders(USER).get(0).get("id");
        // The pay screen must show the same order: its order-number text ends with the backend's
        // order id.
        await(() -> text(pay.findViewById(android.R.id.content), R.id.tv_orderNumber).endsWith(orderId));

        // The row is clicked on the orders list held from before; the pay screen opened above does
        // not replace that reference.
        row(list, 0).findViewById(R.id.tv_cancelOrder).performClick();
        awaitDialog(TipsShowDialog.class).findViewById(R.id.option_sure).performClick();
        // A cancelled package order stays on the backend with status cancelled. The to-pay list
        // drops it and shows its empty view.
        await(() -> "cancelled".equals(server.orders(USER).get(0).get("status")));
        await(() -> list.getAdapter().getItemCount() == 0);
        await(() -> list(orders, R.id.null_simple).getVisibility() == View.VISIBLE);

        // Nothing is paid here, so the finished page is empty too.
        orders.findViewById(R.id.ll_finished).performClick();
        // list() is called again because it now resolves against the finished page's fragment, not
        // the to-pay one.
        await(() -> list(orders, R.id.null_simple).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list(orders, R.id.null_simple_two).getVisibility());
    }

    @Test public void courseOrderIsPaidAgainOrDeleted() {
        // Paying on the course pay screen fails with 支付失败 and leaves a waitPay course order, which
        // is the one listed below.
        PayforActivityTest.payScreen(USER).findViewById(R.id.pay).performClick();
        awaitToast("支付失败");

        MineOrderActivity orders = orders(USER);
        RecyclerView list = list(orders, R.id.rv_course);
        // The wait covers both the count and the course name, so the row's fields are filled
        // before they are read.
        await(() -> list.getAdapter().getItemCount() == 1 && text(row(list, 0), R.id.tv_courseName).equals("一建全科精讲班"));
        assertEquals("待付款", text(row(list, 0), R.id.tv_status));
        row(list, 0).findViewById(R.id.tv_payOrder).performClick();
        Intent pay = awaitStarted();
        assertEquals(PayforActivity.class.getName(), pay.getComponent().getClassName());
        // Paying again starts PayforActivity for course c5001, the course the order was made for.
        assertEquals("c5001", pay.getStringExtra("courseId"));

        // Unlike the package order, a course order is deleted outright. Afterwards the backend
        // holds none, and the list is already empty when the toast shows.
        row(list, 0).findViewById(R.id.tv_cancelOrder).performClick();
        awaitDialog(TipsShowDialog.class).findViewById(R.id.option_sure).performClick();
        awaitToast("删除成功");
        assertEquals(0, server.courseOrders(USER).size());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
