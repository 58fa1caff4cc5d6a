/*
 * Exercises the practice tab inside MainActivity: its counters and progress, notice, shortcut
 * columns, pull-to-refresh, exam switching from the title popup, banners and the share hand-off,
 * the upgrade dialog, and the first-run guide followed by the add-teacher dialog. Every test
 * reaches the tab through mainScreen and then brushView, which finds the BrushFragment among the
 * fragment manager's fragments. Answers, shares, versions and selected categories are seeded or
 * read through server, so the test data and the asserted counts move together. Some steps depend
 * on earlier ones, such as the guide having to finish before the teacher dialog appears.
 */
package com.zalberia.doorknowquestionbank.ui.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mmkv.MMKV;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.constantview.AddTeacherDialog;
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog;
import com.zalberia.doorknowquestionbank.ui.home.DialogShare.Banner_web;
import com.zalberia.doorknowquestionbank.ui.home.HomeWrongRecordActivity;
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankSelectChapterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BrushFragmentTest extends AppTestBase {

    /**
     * Scans every attached fragment rather than taking an index, because the tab's position among
     * the fragments is not fixed. It fails with an AssertionError when no BrushFragment is
     * attached.
     */
    private static View brushView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BrushFragment) return f.requireView();
        }
        throw new AssertionError("no brush tab");
    }

    /** Clicks page `index` of the banner. */
    private static void clickBanner(View brush, int index) {
        // The banner view's first child is the ViewPager that holds the pages.
        ViewPager pager = (ViewPager) ((ViewGroup) brush.findViewById(R.id.banner_brush)).getChildAt(0);
        // Page index i exists only once the adapter count exceeds i; for example, clicking index 2
        // needs at least three pages.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > index);
        pager.setCurrentItem(index, false);
        // This is a one-slot array so the lambda below can hand back the found page; a local
        // variable captured by a lambda must be effectively final.
        View[] page = new View[1];
        await(() -> {
            // A ViewPager keeps neighbouring pages as children in no index order. The page in view
            // is the child whose left edge equals the pager's scroll offset after setCurrentItem
            // without animation.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        });
        page[0].performClick();
    }

    @Test public void practiceHomeShowsCountsNoticeColumnsAndShortcuts() {
        // Two answers are recorded for exam 3001, one right and one wrong. The counters should
        // read 2 done and 1 wrong, and the progress 50.
        server.recordAnswer("13800000001", "3001", "q1", true);
        server.recordAnswer("13800000001", "3001", "q2", false);
        View brush = brushView(mainScreen("13800000001", "3001"));
        await(() -> text(brush, R.id.tv_brush_do).equals("2") && text(brush, R.id.tv_brush_error).equals("1"));
        assertEquals("50", text(brush, R.id.tv_progress));
        await(() -> text(brush, R.id.tv_broadcast_content).startsWith("2027年一级建造师考试报名"));

        // The "章节练习" column opens chapter selection for the current category, passed as
        // CATEGORY_ID "3001".
        clickRow(brush.findViewById(R.id.rv_column), "章节练习");
        Intent chapter = awaitStarted();
        assertEquals(QuestionBankSelectChapterActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("3001", chapter.getStringExtra("CATEGORY_ID"));
        brush.findViewById(R.id.MyWrongBrush).performClick();
        assertEquals(HomeWrongRecordActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A third answer is recorded after the first load, so only a refresh can raise the done
        // counter to 3.
        server.recordAnswer("13800000001", "3001", "q3", true);
        brush.findViewById(R.id.srl_brush).getClass();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) brush.findViewById(R.id.srl_brush)).autoRefresh();
        await(() -> text(brush, R.id.tv_brush_do).equals("3"));
    }

    @Test public void switchCategoryFromTheTitle() {
        // The user has two categories; the title shows the first one, and picking the second from
        // the popup makes it first on the server.
        View brush = brushView(mainScreen("13800000001", "3001", "3002"));
        await(() -> text(brush, R.id.tv_brushTitle).equals("建设工程经济"));
        brush.findViewById(R.id.tv_brushTitle).performClick();
        // Takes the popup's content view once; the same view is reused for the two later title
        // clicks.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickRow(pop.findViewById(R.id.recyclerView), "建设工程法规及相关知识");
        await(() -> text(brush, R.id.tv_brushTitle).equals("建设工程法规及相关知识"));
        assertEquals("3002", server.state().selectedCategories(server.state().user("13800000001")).get(0));

        brush.findViewById(R.id.tv_brushTitle).performClick();
        // Besides the categories, the popup lists two extra rows: one opens the exam list and the
        // other opens the industry chooser.
        clickRow(pop.findViewById(R.id.recyclerView), "更多考试科目");
        assertEquals(BrushNoSearchActivity.class.getName(), awaitStarted().getComponent().getClassName());
        brush.findViewById(R.id.tv_brushTitle).performClick();
        clickRow(pop.findViewById(R.id.recyclerView), "切换参加考试");
        assertEquals(BrushChooseIndustryActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test public void bannerOpensArticleWebPageAndSharePage() throws Exception {
        View brush = brushView(mainScreen("13800000001", "3001"));
        // Banner pages 0, 1 and 2 open an article, a plain web page and the share page, in that
        // order in the seeded banner data.
        clickBanner(brush, 0);
        TextActivity article = open(awaitStarted(), TextActivity.class);
        await(() -> text(article.getWindow().getDecorView(), R.id.biaoti).equals("2027年一级建造师考试报名指南"));

        clickBanner(brush, 1);
        Intent web = awaitStarted();
        assertEquals(Banner_web.class.getName(), web.getComponent().getClassName());
        clickBanner(brush, 2);
        Banner_web_three share = open(awaitStarted(), Banner_web_three.class);

        WebView page = share.findViewById(R.id.banner_web);
        // The data parameter is a URL-encoded JSON array of two JSON strings, one with a title and
        // one with a detail.
        String data = java.net.URLEncoder.encode("[\"{\\\"title\\\":\\\"刷题中心\\\"}\",\"{\\\"detail\\\":\\\"一起来刷题\\\"}\"]", "UTF-8");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "js://share?data=" + data + "&icon=https://h5.quizbank.example/i.png"));
        assertEquals("com.tencent.mm", awaitStarted().getComponent().getPackageName());
        // The share is recorded on the server asynchronously under the user and "2", so the test
        // waits for the count to reach 1.
        await(() -> server.shares("13800000001", "2") == 1);
    }

    @Test public void newerVersionOffersDownload() {
        server.setLatestVersion("3.1.0", "修复已知问题");
        // Storage and audio permissions are granted in advance so the update dialog is not held
        // back by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        mainScreen("13800000001", "3001");
        Dialog update = awaitDialog(com.zalberia.doorknowquestionbank.base.CustomDialog.class);
        assertEquals("是否升级到3.1.0版本?", text(update.getWindow().getDecorView(), R.id.dialog_tv_title));
        update.findViewById(R.id.btn_upgrade).performClick();
        // The stand-in's file is no APK signed like this app, so the integrity check refuses it.
        awaitToast("下载最新版本失败");
        // After the failed download, the dialog is dismissed as well as the toast being shown.
        assertTrue(!update.isShowing());
    }

    @Test public void guideOnceThenAddTeacherDialogAndDontShowAgain() {
        MainActivity main = mainScreen("13800000001", "3001");
        View brush = brushView(main);
        // The user reads the guide while the tab loads its exam.
        await(() -> text(brush, R.id.tv_brushTitle).equals("建设工程经济"));
        ViewGroup content = main.findViewById(android.R.id.content);
        View[] next = new View[1];
        // The guide is added to the window's root view rather than the content view, so it is
        // looked up from getRootView. The found view is captured through the array.
        await(() -> (next[0] = content.getRootView().findViewById(R.id.tv_guide_next)) != null);
        next[0].performClick();
        await(() -> content.getRootView().findViewById(R.id.tv_guide_know) != null);
        content.getRootView().findViewById(R.id.tv_guide_know).performClick();

        AddTeacherDialog teacher = awaitDialog(AddTeacherDialog.class);
        // Choosing "don't show" asks for confirmation, and only the confirmation writes -1 to
        // check_display and hides action_btn.
        teacher.findViewById(R.id.non_show).performClick();
        TipsShowDialog confirm = awaitDialog(TipsShowDialog.class);
        confirm.findViewById(R.id.option_sure).performClick();
        assertEquals(-1, MMKV.defaultMMKV().decodeInt("check_display"));
        assertEquals(View.GONE, brush.findViewById(R.id.action_btn).getVisibility());

        // A fresh main screen reads check_display again, so action_btn must stay hidden there too.
        View again = brushView(mainScreen("13800000001", "3001"));
        assertEquals(View.GONE, again.findViewById(R.id.action_btn).getVisibility());
        assertTrue(main.getWindow().getDecorView().getRootView().findViewById(R.id.tv_guide_next) == null
                || main.findViewById(R.id.tv_guide_next) == null);
    }
}
