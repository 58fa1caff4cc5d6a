/*
 * Records three answers for one user, then checks that the study data page shows an accuracy per
 * question type.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Study data from the Mine tab: the accuracy by question type follows the answers the user gave. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineDataAnalysisActivityTest extends AppTestBase {
    @Test public void accuracyFollowsTheRecordedAnswers() {
        // The expected 50% and 100% fit one type holding q101 (right) and q111 (wrong), which is 1
        // of 2, and another holding q106 (right), which is 1 of 1.
        server.recordAnswer("13800000001", "3001", "q101", true);
        server.recordAnswer("13800000001", "3001", "q111", false);
        server.recordAnswer("13800000001", "3001", "q106", true);
        MineFragmentTest.mineTab("13800000001").findViewById(R.id.fl_sjbg).performClick();
        MineDataAnalysisActivity data = open(awaitStarted(), MineDataAnalysisActivity.class);
        // Both rates are awaited, because the page fills them in after it opens.
        await(() -> text(data.getWindow().getDecorView(), R.id.tv_dxt).equals("50%"));
        await(() -> text(data.getWindow().getDecorView(), R.id.tv_pdt).equals("100%"));
    }
}
