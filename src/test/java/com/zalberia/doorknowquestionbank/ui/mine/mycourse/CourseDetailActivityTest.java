/*
 * Walks a premium course the user has not bought, from the Home tab's 精品课程 list into
 * CourseDetailActivity. It checks the shown title, summary and HTML details. It plays the free
 * first lecture, then the paid second one until the trial stops it. It checks what commenting, the
 * live timetable and the catalogue do for a non-buyer. Finally it picks another course of the
 * package through ChooseCourseDialog and buys it, ending on the pay screen with that course's
 * title.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.tencent.mmkv.MMKV;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.NewActivity.ExcellentChoiceActivity;
import com.zalberia.doorknowquestionbank.ui.mine.PayforActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.ChooseCourseDialog;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.NoPurchaseDialog;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.BroadActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A premium course not bought, from the Home tab's "精品课程": its details, a trial that ends at 6:00, another course of the package, and buying it. */
@Config(qualifiers = "w400dp-h2400dp")
public class CourseDetailActivityTest extends AppTestBase {
    static final String USER = "13800000001";

    @Test public void courseIsPreviewedSwitchedAndBought() {
        // Marks third-party setup as done, as PayforActivityTest.payScreen does, and waits for
        // studentIdeaList in MMKV before tapping the tile.
        SpTool.INSTANCE.saveThreePartyInit(1);
        MainActivity main = homeTab(USER);
        await(() -> MMKV.defaultMMKV().decodeStringSet("studentIdeaList") != null);
        ExcellentChoiceActivity packages = open(tapTile(main, "精品课程"), ExcellentChoiceActivity.class);
        RecyclerView list = packages.findViewById(R.id.rv_recycle);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Tapping the row itself opens the course detail, not the pay screen.
        row(list, 0).performClick();
        CourseDetailActivity course = open(awaitStarted(), CourseDetailActivity.class);
        View page = course.findViewById(android.R.id.content);
        // The title is compared trimmed, so whitespace around the shown text does not fail the
        // check.
        await(() -> text(page, R.id.home_push_item_one_title).trim().equals("一建全科精讲班"));
        assertEquals("一建四科系统精讲，配套章节练习。", text(page, R.id.jianjie));
        // The details go into a WebView through loadDataWithBaseURL. The shadow keeps the last
        // data given, and that data must contain 课程详情.
        assertTrue(shadowOf((WebView) course.findViewById(R.id.web_html_text)).getLastLoadDataWithBaseURL().data.contains("课程详情"));

        // The first lecture is free; the paid one plays for 6 minutes, then asks to buy.
        AliyunVodPlayerView player = course.findViewById(R.id.AliVedioPlayerView);
        await(() -> player.isPlaying() && "vid101".equals(player.getSource()));
        clickRow(course.findViewById(R.id.recycle_class), "技术方案经济效果评价");
        await(() -> player.isPlaying() && "vid102".equals(player.getSource()));
        assertEquals(View.VISIBLE, course.findViewById(R.id.TipView).getVisibility());
        // The trial limit is shown as 06:00, which is 360 seconds.
        assertEquals("此内容收费，可试看06:00", text(page, R.id.trySeeTime));
        // 359 000 ms leaves the player one second short of 360 seconds, so it still plays. The
        // next 1 000 ms reaches the limit, playback stops and tip_views shows.
        player.advance(359_000);
        assertTrue(player.isPlaying());
        player.advance(1_000);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, course.findViewById(R.id.tip_views).getVisibility());

        course.findViewById(R.id.message_write).performClick();
        // Writing a comment without buying opens NoPurchaseDialog instead of a comment box.
        awaitDialog(NoPurchaseDialog.class);
        course.findViewById(R.id.broad).performClick();
        Intent table = awaitStarted();
        assertEquals(BroadActivity.class.getName(), table.getComponent().getClassName());
        // Both entries start BroadActivity and differ only in the STATA extra: 直播课表 for the
        // timetable, 课程目录 for the catalogue.
        assertEquals("直播课表", table.getStringExtra("STATA"));
        course.findViewById(R.id.item_class).performClick();
        Intent catalogue = awaitStarted();
        assertEquals(BroadActivity.class.getName(), catalogue.getComponent().getClassName());
        assertEquals("课程目录", catalogue.getStringExtra("STATA"));

        // The package's other course: 单科 and 工程经济.
        course.findViewById(R.id.choose_class).performClick();
        ChooseCourseDialog choose = awaitDialog(ChooseCourseDialog.class);
        RecyclerView tags = choose.findViewById(R.id.fatherRecycle);
        // Tag row 0 picks the class type and row 1 the subject. The dialog's name shows the
        // matching course before choice_btn applies it.
        clickRow(row(tags, 0).findViewById(R.id.RecycleChildView), "单科");
        clickRow(row(tags, 1).findViewById(R.id.RecycleChildView), "工程经济");
        assertEquals("一级建造师工程经济单科班", text(choose.findViewById(android.R.id.content), R.id.class_name));
        choose.findViewById(R.id.choice_btn).performClick();
        // Applying the choice reloads the detail with the new course's title and its lecture list.
        await(() -> text(page, R.id.home_push_item_one_title).trim().equals("一建经济单科班"));
        await(() -> shows(course.findViewById(R.id.recycle_class), "名义利率与有效利率"));

        course.findViewById(R.id.buy).performClick();
        PayforActivity pay = open(awaitStarted(), PayforActivity.class);
        await(() -> pay.findViewById(R.id.push_item_one).getVisibility() == View.VISIBLE);
        // Buying hands the chosen course, not the package's first course, to PayforActivity.
        assertEquals("一级建造师工程经济单科班", text(pay.findViewById(android.R.id.content), R.id.home_push_item_one_title));
    }
}
