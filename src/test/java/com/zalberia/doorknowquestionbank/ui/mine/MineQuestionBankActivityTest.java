/*
 * Covers the My question banks screen opened from the Mine tab in two states. A user granted a
 * bank can study it, which selects the bank and opens the Brush tab. A WeChat sign-in with no
 * mobile is offered the bind-mobile screen.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.home.HomeBindMobileActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** My question banks from the Mine tab: a bought bank shows, and studying it selects it and opens the Brush tab. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineQuestionBankActivityTest extends AppTestBase {
    @Test public void boughtBankIsStudied() {
        // Grants bank 2101 to the account on the backend before the screen loads, so a row with
        // 前往学习 is listed.
        server.grantPackage("13800000002", "2101");
        MineFragmentTest.mineTab("13800000002").findViewById(R.id.ll_question).performClick();
        MineQuestionBankActivity banks = open(awaitStarted(), MineQuestionBankActivity.class);
        tap(banks.findViewById(R.id.rv_question), "前往学习");
        Intent brush = awaitStarted();
        assertEquals(MainActivity.class.getName(), brush.getComponent().getClassName());
        // Studying returns to MainActivity with extra STATUS set to 2. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(2, brush.getIntExtra("STATUS", -1));
    }

    @Test public void unboundWeChatUserIsOfferedToBindAMobile() {
        MainActivity main = MineFragmentTest.mineTab("wx10009");
        // Stores "2" under key "ll" in ToolData for this context before the screen opens; with it
        // set, the ExamTime view shows for this account.
        com.zalberia.doorknowquestionbank.tool.ToolData.getInstance().put(main, "ll", "2");
        main.findViewById(R.id.ll_question).performClick();
        MineQuestionBankActivity banks = open(awaitStarted(), MineQuestionBankActivity.class);
        await(() -> banks.findViewById(R.id.ExamTime).getVisibility() == android.view.View.VISIBLE);
        // ExamTime is clicked only once it is visible. For this unbound account it starts
        // HomeBindMobileActivity.
        banks.findViewById(R.id.ExamTime).performClick();
        assertEquals(HomeBindMobileActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
