/*
 * Follows a bought course into one lecture's screen and checks what it sends to the backend. The
 * test grants c5001 and walks Mine tab, my courses, study menu, chapter dialog, then lecture. It
 * then builds ClassDetailActivity from the started intent with its own controller, so the screen
 * can later be paused, stopped and restarted. It checks the answer and homework links, liking and
 * collecting, comments, replies and a report. Last, it checks the watch progress posted on
 * switching lectures, on stop and at the end. The helpers read progress and comment contents from
 * the backend and fill the comment input.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.mine.MineFragmentTest;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.CommentDialog;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.CommentDialogOtherOperation;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.ComplaintDialog;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.InputDialog;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.AnswerActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.CommentDetailActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.HomeClassWorkActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A bought course's lecture, from the Mine tab's "我的课程": played, liked, collected and commented on, its progress kept. */
@Config(qualifiers = "w400dp-h2400dp")
public class ClassDetailActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    /** The last position (s) the backend keeps for the user's lecture, -1 if none. */
    static int watched(String lectureId) {
        // Takes the first progress record for the lecture and returns its watchTime through
        // Number.intValue, whatever numeric type the record holds. Example: records [{lec101, 60}]
        // give 60 for lec101 and -1 for lec102.
        return server.watchProgress(USER).stream().filter(w -> lectureId.equals(w.get("lectureId")))
                .mapToInt(w -> ((Number) w.get("watchTime")).intValue()).findFirst().orElse(-1);
    }

    /** Types into the comment box that shows and sends it. */
    static void send(String comment) {
        // Waits for the InputDialog opened by the previous tap, then submits it with put_body.
        InputDialog input = awaitDialog(InputDialog.class);
        ((EditText) input.findViewById(R.id.ed_view)).setText(comment);
        input.findViewById(R.id.put_body).performClick();
    }

    static List<Object> contents(List<Map<String, Object>> comments) {
        // Keeps only each comment's content, in the backend's order, so a whole thread can be
        // compared with List.of.
        return comments.stream().map(c -> c.get("content")).collect(java.util.stream.Collectors.toList());
    }

    @Test public void boughtLectureIsWatchedLikedAndCommentedOn() {
        server.grantCourse(USER, "c5001");
        // Sets vid102's length to 2410 seconds. The final check expects exactly this number as the
        // progress when the lecture ends.
        AliyunVodPlayerView.setMediaDuration("vid102", 2410);
        MineFragmentTest.mineTab(USER).findViewById(R.id.course_item).performClick();
        MyCourseActivity courses = open(awaitStarted(), MyCourseActivity.class);
        row(courses.findViewById(R.id.study_recycle), 0).findViewById(R.id.go_study).performClick();
        StudyMenuActivity menu = open(awaitStarted(), StudyMenuActivity.class);
        await(() -> menu.findViewById(R.id.rcv_study_courses) != null);
        clickRow(menu.findViewById(R.id.rcv_study_courses), "第一章 资金时间价值与经济效果评价");
        // Choosing a chapter opens a dialog of its lectures, and the lecture row starts
        // ClassDetailActivity.
        clickRow(dialog().findViewById(R.id.rcv_study_courses_detail), "资金时间价值的计算");
        Intent started = awaitStarted();
        assertEquals(ClassDetailActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is built into an activity by hand. The controller is kept in screen
        // for the lifecycle steps at the end.
        ActivityController<ClassDetailActivity> screen = Robolectric.buildActivity(ClassDetailActivity.class, started).setup();
        ClassDetailActivity lecture = screen.get();
        AliyunVodPlayerView player = lecture.findViewById(R.id.AliVedioPlayerView);
        // The first lecture plays video vid101 when the screen opens.
        await(() -> player.isPlaying() && "vid101".equals(player.getSource()));
        assertEquals("资金时间价值的计算", text(lecture.findViewById(android.R.id.content), R.id.text_name));

        lecture.findViewById(R.id.answer).performClick();
        assertEquals(AnswerActivity.class.getName(), awaitStarted().getComponent().getClassName());
        lecture.findViewById(R.id.work).performClick();
        assertEquals(HomeClassWorkActivity.class.getName(), awaitStarted().getComponent().getClassName());
        lecture.findViewById(R.id.zan).performClick();
        lecture.findViewById(R.id.shoucang).performClick();
        // Liking and collecting are both checked on the backend under lec101 for user id 10001.
        await(() -> server.likedBy("lecture", "lec101").contains("10001") && server.collectedBy("lecture", "lec101").contains("10001"));

        lecture.findViewById(R.id.message_w).performClick();
        RecyclerView comments = awaitDialog(CommentDialog.class).findViewById(R.id.message_item);
        // The comment dialog must show the two existing comments before a new one is written.
        await(() -> shows(comments, "老师讲得很清楚，复利公式终于搞懂了。") && shows(comments, "建议多讲几道年金的题。"));
        awaitDialog(CommentDialog.class).findViewById(R.id.message_write).performClick();
        send("复利和年金的关系讲得很透。");
        await(() -> shows(comments, "复利和年金的关系讲得很透。"));
        // The new comment is appended after the two existing ones on the backend.
        assertEquals(List.of("老师讲得很清楚，复利公式终于搞懂了。", "建议多讲几道年金的题。", "复利和年金的关系讲得很透。"),
                contents(server.lectureComments("lecture", "lec101")));
        // Tapping a comment opens its operation dialog. A reply to 建议多讲几道年金的题。 is stored under
        // comment kcm103.
        clickRow(comments, "建议多讲几道年金的题。");
        awaitDialog(CommentDialogOtherOperation.class).findViewById(R.id.Reply).performClick();
        send("同求年金专题。");
        await(() -> contents(server.lectureComments("comment", "kcm103")).equals(List.of("同求年金专题。")));
        clickRow(comments, "老师讲得很清楚，复利公式终于搞懂了。");
        // A complaint on the first comment reports kcm101 with the first listed reason, 垃圾营销.
        awaitDialog(CommentDialogOtherOperation.class).findViewById(R.id.Complaint).performClick();
        ComplaintDialog complaint = awaitDialog(ComplaintDialog.class);
        row(complaint.findViewById(R.id.ComplaintRecycle), 0).performClick();
        complaint.findViewById(R.id.sumbit).performClick();
        await(() -> server.commentReports().size() == 1);
        assertEquals("kcm101", server.commentReports().get(0).get("sourceId"));
        assertEquals(List.of("垃圾营销"), server.commentReports().get(0).get("reasons"));
        // moreComment on row 2 opens that comment's detail, which lists a reply the backend
        // already holds.
        row(comments, 2).findViewById(R.id.moreComment).performClick();
        CommentDetailActivity detail = open(awaitStarted(), CommentDetailActivity.class);
        await(() -> shows(detail.findViewById(R.id.MessageList), "同感，例题很典型。"));

        // Progress is posted on switching lectures, when the screen stops and when a lecture ends.
        player.advance(60_000);
        RecyclerView catalogue = lecture.findViewById(R.id.class_liebiao);
        clickRow(catalogue, "第一章 资金时间价值与经济效果评价");
        clickRow(catalogue, "技术方案经济效果评价");
        // The chapter row is tapped first so its lectures show in the catalogue. Choosing lec102
        // posts lec101's 60 000 ms as 60 seconds.
        await(() -> watched("lec101") == 60);
        await(() -> player.isPlaying() && "vid102".equals(player.getSource()));
        // The new lecture starts from position 0, not from the old lecture's position.
        assertEquals(0, player.getCurrentPosition());
        player.advance(30_000);
        // Stopping the screen posts lec102's 30 000 ms as 30.
        screen.pause().stop();
        await(() -> watched("lec102") == 30);
        screen.restart().resume();
        // Advancing 3 000 seconds runs past vid102's 2410 seconds and ends it. The end posts the
        // full duration, 2410, not the 3 000 advanced.
        player.advance(3_000_000);
        await(() -> watched("lec102") == 2410);
    }
}
