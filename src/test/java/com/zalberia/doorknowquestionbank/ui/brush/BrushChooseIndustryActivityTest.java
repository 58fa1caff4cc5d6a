/*
 * Drives the exam chooser end to end under Robolectric. A signed-in user with no chosen exam is
 * routed from the launch screen to the chooser. The user then picks exams by opening an industry,
 * by keyword search, or from purchased banks and courses, and submits. chooser() sets up that
 * starting point, and finishChoice() is the shared submit-and-verify step; it must be called on
 * whichever screen holds the ticked exams. Each test checks backend state through server and local
 * flags through SpTool and ToolData, so the category IDs asserted here must match the server's
 * seeded data.
 */
package com.zalberia.doorknowquestionbank.ui.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToolData;
import com.zalberia.doorknowquestionbank.ui.LaunchActivity;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.brush.bean.MyBankQuestionChoiceActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.MyCourseActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BrushChooseIndustryActivityTest extends AppTestBase {

    /** A signed-in user without a chosen exam reaches the chooser from the launch. */
    private static BrushChooseIndustryActivity chooser(String mobile) {
        // The user must be signed in before LaunchActivity is built; otherwise the launch routing
        // would not lead to the chooser.
        signedIn(mobile);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The intent returned by awaitStarted is the launch screen's redirect, and open() turns it
        // into the running chooser.
        return open(awaitStarted(), BrushChooseIndustryActivity.class);
    }

    /** Submits the ticked exams and checks what the backend holds and where the app goes. */
    private void finishChoice(android.app.Activity screen, String mobile, String... categories) {
        // Submits from the screen passed in, which is the exam list, the search results or the
        // bank chooser, depending on the test.
        screen.findViewById(R.id.tv_finished).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The comparison uses list equality, so it is order-sensitive: the categories must be
        // given in the order the backend stores them, e.g. "3001", "3003" after ticking the first
        // and third exams.
        assertEquals(Arrays.asList(categories), server.state().selectedCategories(server.state().user(mobile)));
        // The default-category flag must be set after a submit, so later launches skip the
        // chooser.
        assertTrue(SpTool.INSTANCE.getDefaultCategoryStatus());
        assertTrue(screen.isFinishing());
    }

    @Test public void expandIndustryAndTickExams() {
        BrushChooseIndustryActivity chooser = chooser("13800000003");
        RecyclerView industries = chooser.findViewById(R.id.rv_industry);
        // The first click expands the industry; the second opens one exam inside it, which starts
        // the exam list with FATHER_ID "2001".
        clickRow(industries, "建筑工程");
        clickRow(industries, "一级建造师");
        Intent next = awaitStarted();
        assertEquals("2001", next.getStringExtra("FATHER_ID"));

        BrushNoSearchActivity exams = open(next, BrushNoSearchActivity.class);
        RecyclerView list = exams.findViewById(R.id.rv_examination);
        clickRow(list, "建设工程经济");
        clickRow(list, "建设工程项目管理");
        finishChoice(exams, "13800000003", "3001", "3003");
        // Submitting on the exam list also closes the chooser underneath it, not just the list.
        assertTrue(chooser.isFinishing());
        // The parent ID "2001" from the expanded exam is stored locally under the "exam" key.
        assertEquals("2001", ToolData.getInstance().get(RuntimeEnvironment.getApplication(), "exam", ""));
    }

    @Test public void searchByKeywordAndDrillDown() {
        BrushChooseIndustryActivity chooser = chooser("13800000003");
        // An empty keyword only raises the toast checked next; no screen starts, so the following
        // awaitStarted still sees the search screen.
        chooser.findViewById(R.id.tv_search).performClick();
        awaitToast("请输入关键字搜索");
        type(chooser, R.id.et_keywords, "会计");
        chooser.findViewById(R.id.tv_search).performClick();

        BrushSearchActivity search = open(awaitStarted(), BrushSearchActivity.class);
        RecyclerView results = search.findViewById(R.id.rv_search);
        clickRow(results, "初级会计职称");
        clickRow(results, "经济法基础");
        finishChoice(search, "13800000003", "3102");
    }

    @Test public void purchasedBankAndCourseSections() {
        server.grantPackage("13800000003", "2101");
        server.grantCourse("13800000003", "c5001");
        BrushChooseIndustryActivity chooser = chooser("13800000003");
        // The purchased-bank name loads asynchronously after the server grants, so the test waits
        // for it before clicking.
        await(() -> text(chooser.getWindow().getDecorView(), R.id.tv_pur_bank).equals("初级会计职称"));

        chooser.findViewById(R.id.purchase_layout).performClick();
        await(() -> text(chooser.getWindow().getDecorView(), R.id.tv_purchase).equals("一级建造师全科精讲班"));
        clickRow(chooser.findViewById(R.id.purchase_details_recycler), "一建全科精讲班");
        Intent courseScreen = awaitStarted();
        assertEquals(MyCourseActivity.class.getName(), courseScreen.getComponent().getClassName());
        // The course screen receives the exam's parent ID "2001" as STUDENT_IDEA, not the course
        // ID "c5001".
        assertEquals("2001", courseScreen.getStringExtra("STUDENT_IDEA"));

        chooser.findViewById(R.id.purchase_bank_layout).performClick();
        chooser.findViewById(R.id.purchase_bank_layout).performClick();
        clickRow(chooser.findViewById(R.id.pur_bank_recycler), "初级会计职称");
        MyBankQuestionChoiceActivity bank = open(awaitStarted(), MyBankQuestionChoiceActivity.class);
        // Finishing with nothing ticked only shows a toast; the screen stays open, so the same
        // bank screen is reused below.
        bank.findViewById(R.id.tv_finished).performClick();
        awaitToast("请选择考试后重试");
        clickRow(bank.findViewById(R.id.rv_examination), "初级会计实务");
        finishChoice(bank, "13800000003", "3101");
    }
}
