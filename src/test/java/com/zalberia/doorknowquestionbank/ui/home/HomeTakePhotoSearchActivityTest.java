/*
 * Tests question search from the Home tab: by a photo whose recognised text becomes the query, by
 * typed text, by reopening a history entry, and by a broad query whose extra results go to a
 * separate page. search() opens the search screen, and takePicture() queues a scene for
 * CameraActivity, runs the camera screen, then delivers RESULT_OK back to the search screen.
 * Server-side search logs confirm which text was sent, so the assertions depend on how many
 * searches each test makes.
 */
package com.zalberia.doorknowquestionbank.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Searching a question by photo or by text, from the Home tab's search bar. */
@Config(qualifiers = "w400dp-h2400dp")
public class HomeTakePhotoSearchActivityTest extends AppTestBase {
    static final String USER = "13800000001";
    /**
     * The full stem of the seeded loan question. Both the photo test and shown() match on it.
     */
    static final String STEM = "某施工企业向银行借款100万元，年利率10%，按年复利计息，2年末一次还本付息，应偿还本利和（　）万元。";

    static HomeTakePhotoSearchActivity search() {
        MainActivity main = homeTab(USER);
        await(() -> main.findViewById(R.id.iv_takephoto) != null);
        main.findViewById(R.id.iv_takephoto).performClick();
        return open(awaitStarted(), HomeTakePhotoSearchActivity.class);
    }

    /** Whether a page of the results shows this stem (after its indent). */
    static boolean shown(ViewPager pages, String stem) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            android.widget.TextView question = pages.getChildAt(i).findViewById(R.id.tv_question);
            // Uses endsWith because the question view puts an indent before the stem; a null view
            // means the page has no question.
            if (question != null && question.getText().toString().endsWith(stem)) return true;
        }
        return false;
    }

    /** Takes a picture of the scene with the OCR camera and hands the result back to the search. */
    static void takePicture(HomeTakePhotoSearchActivity search, String scene) {
        // Queues the picture that the next CameraActivity will return, built from the scene's
        // text.
        CameraActivity.nextPicture(CameraActivity.picture(scene));
        // Grants the camera permission so the click goes straight to the camera instead of a
        // permission request.
        shadowOf(search.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        search.findViewById(R.id.iv_takePhoto).performClick();
        Intent camera = awaitStarted();
        // Builds the camera activity from the intent the click started, so it processes the queued
        // picture before the result is delivered.
        Robolectric.buildActivity(CameraActivity.class, camera).setup();
        shadowOf(search).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    @Test public void photographedQuestionIsRecognisedAndFoundAndAPictureWithoutTextAsksToType() {
        HomeTakePhotoSearchActivity search = search();
        // Only the first line of the recognised text is sent as the query, which the search-log
        // assertion confirms.
        takePicture(search, "借款100万元，年利率10%，按年复利计息\n第二行不参与搜索");
        HomeSearchDetailActivity found = open(awaitStarted(), HomeSearchDetailActivity.class);
        ViewPager pages = found.findViewById(R.id.vp_search);
        await(() -> shown(pages, STEM));
        assertEquals("借款100万元，年利率10%，按年复利计息", server.searches(USER).get(0).get("queryContent"));

        // A scene with no text leads to the empty-result screen instead of the detail.
        takePicture(search, "");
        assertEquals(HomePhotoSearchEmptyActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test public void typedTextIsSearchedAndItsHistoryReopensButAnEmptyFieldSendsNothing() {
        HomeTakePhotoSearchActivity search = search();
        search.findViewById(R.id.iv_search).performClick();
        // An empty field starts no screen, and nextStarted returns null.
        assertNull(nextStarted());
        type(search, R.id.ed_search, "静态投资回收期");
        search.findViewById(R.id.iv_search).performClick();
        HomeSearchDetailActivity found = open(awaitStarted(), HomeSearchDetailActivity.class);
        await(() -> shown(found.findViewById(R.id.vp_search), "技术方案经济效果评价中，静态投资回收期是指（　）。"));
        // Exactly one search is logged, so the empty attempt sent nothing.
        assertEquals(1, server.searches(USER).size());

        HomeTakePhotoSearchActivity again = search();
        RecyclerView history = again.findViewById(R.id.rv_history);
        clickRow(history, "静态投资回收期");
        Intent detail = awaitStarted();
        assertEquals(HomeSearchDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A history entry reopens the detail with IS_HISTORY set to true.
        assertEquals(true, detail.getBooleanExtra("IS_HISTORY", false));
    }

    @Test public void moreThanFiveResultsGetAMorePageWhoseQuestionsOpen() {
        HomeTakePhotoSearchActivity search = search();
        // This query matches many stems in the seeded bank, enough to make the detail show "更多".
        type(search, R.id.ed_search, "（　）。");
        search.findViewById(R.id.iv_search).performClick();
        HomeSearchDetailActivity found = open(awaitStarted(), HomeSearchDetailActivity.class);
        await(() -> text(found.getWindow().getDecorView(), R.id.tv_search_text).equals("更多"));
        found.findViewById(R.id.tv_search_text).performClick();
        RecyclerView[] more = new RecyclerView[1];
        // The list appears only after the extra-results page loads; the view is captured through
        // the array so the lambda can hand it back.
        await(() -> (more[0] = found.findViewById(R.id.rv_questionList)) != null && more[0].getAdapter() != null
                && more[0].getAdapter().getItemCount() > 0);
        row(more[0], 0).performClick();
        assertEquals(com.zalberia.doorknowquestionbank.ui.NewActivity.SearchQuestionDetailActivity.class.getName(),
                awaitStarted().getComponent().getClassName());
    }
}
