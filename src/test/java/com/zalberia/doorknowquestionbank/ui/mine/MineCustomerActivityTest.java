/*
 * Opens customer service from the Mine tab. It taps one question in the category pager and one in
 * the all-questions list, and each tap should start MineCustomerDetailActivity. tapRow finds the
 * text anywhere under a root and climbs to the item view that the RecyclerView holds, so the click
 * goes to the item rather than to the text.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Customer service from the Mine tab: a category's question opens its answer, and so does one from the list of all. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineCustomerActivityTest extends AppTestBase {
    /** Taps the list row that shows the text. */
    private static void tapRow(View root, String text) {
        // A one-element array lets the await lambda keep the matching view.
        View[] found = new View[1];
        await(() -> (found[0] = find(root, text)) != null);
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    @Test public void questionsOpenTheirAnswers() {
        MineFragmentTest.mineTab("13800000001").findViewById(R.id.fl_customer).performClick();
        MineCustomerActivity customer = open(awaitStarted(), MineCustomerActivity.class);
        ViewPager pages = customer.findViewById(R.id.vp_question);
        tapRow(pages, "忘记密码怎么办？");
        MineCustomerDetailActivity answer = open(awaitStarted(), MineCustomerDetailActivity.class);
        // The detail screen's title is the question that was tapped.
        await(() -> text(answer.getWindow().getDecorView(), R.id.tv_title).equals("忘记密码怎么办？"));

        // tv_all opens the full list from the same customer screen.
        customer.findViewById(R.id.tv_all).performClick();
        MineCustomerQuestionListActivity all = open(awaitStarted(), MineCustomerQuestionListActivity.class);
        tapRow(all.findViewById(R.id.rv_question), "题库有效期是多久？");
        assertEquals(MineCustomerDetailActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
