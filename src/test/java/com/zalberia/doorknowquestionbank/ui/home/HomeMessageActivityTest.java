/*
 * Opens the message centre from the Home tab's bell and covers three kinds of message in one pass.
 * A notice is opened and marked read on the server, a rejected error report is resubmitted with
 * new text, and a message is deleted. messages() is the shared entry step. The seeded list of five
 * messages drives every count, so the delete must come after the two detail screens, or it would
 * change which rows those clicks find.
 */
package com.zalberia.doorknowquestionbank.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The message centre, from the Home tab's bell. */
@Config(qualifiers = "w400dp-h2400dp")
public class HomeMessageActivityTest extends AppTestBase {
    /**
     * The signed-in test user whose seeded messages the tests read.
     */
    static final String USER = "13800000001";

    static HomeMessageActivity messages() {
        MainActivity main = homeTab(USER);
        await(() -> main.findViewById(R.id.iv_message) != null);
        main.findViewById(R.id.iv_message).performClick();
        return open(awaitStarted(), HomeMessageActivity.class);
    }

    @Test public void noticeOpensAndIsReadAnotherIsDeletedAndARejectedReportIsResubmitted() {
        HomeMessageActivity centre = messages();
        RecyclerView list = centre.findViewById(R.id.rv_message);
        // Five seeded messages; the final delete brings the count to 4.
        await(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(shows(centre.findViewById(R.id.msg_menu), "群聊"));

        clickRow(list, "一建考试时间公布");
        HomeMessageDetailActivity notice = open(awaitStarted(), HomeMessageDetailActivity.class);
        await(() -> shows(notice.getWindow().getDecorView(), "2027年一级建造师考试定于9月18日、19日。"));
        // The read flag is set on the server asynchronously, so the test waits on the stored
        // message rather than on the view.
        await(() -> server.messages(USER).stream().anyMatch(m -> "一建考试时间公布".equals(m.get("name")) && Boolean.TRUE.equals(m.get("read"))));

        clickRow(list, "您的纠错未通过审核");
        HomeMessageDetailActivity rejected = open(awaitStarted(), HomeMessageDetailActivity.class);
        await(() -> rejected.findViewById(R.id.edt_message_exam_resubmit) != null);
        // Saves the report count first, so the new report can be found at that index; for example,
        // with 2 existing reports it is at index 2.
        int reports = server.errorReports().size();
        ((EditText) rejected.findViewById(R.id.edt_message_exam_resubmit)).setText("选项B的计算少了一期利息");
        rejected.findViewById(R.id.tv_submit).performClick();
        await(() -> server.errorReports().size() == reports + 1);
        assertEquals("选项B的计算少了一期利息", server.errorReports().get(reports).get("errorMark"));

        // Deletes through the delete view of row 0 rather than by clicking the row, and checks
        // both the server and the adapter.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        await(() -> server.messages(USER).size() == 4);
        await(() -> list.getAdapter().getItemCount() == 4);
    }
}
