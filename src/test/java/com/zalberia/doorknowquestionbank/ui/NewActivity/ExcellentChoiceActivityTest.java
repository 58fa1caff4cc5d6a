/*
 * Drives the premium-course list in a Robolectric run on a tall screen. The signed-in Home tab
 * opens the list, and the first course row leads to a different screen depending on where it is
 * tapped. Each step waits for the screen before it, because the list only fills after the Home tab
 * has loaded its course data.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.tencent.mmkv.MMKV;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.mine.PayforActivity;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.CourseDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Premium video courses, from the Home tab's "精品课程" tile. */
@Config(qualifiers = "w400dp-h2400dp")
public class ExcellentChoiceActivityTest extends AppTestBase {
    @Test public void premiumCoursesOpenTheirDetailAndTheBuyCheck() {
        // The app started before with the policy accepted, so it set up its third-party libraries then.
        SpTool.INSTANCE.saveThreePartyInit(1);
        MainActivity main = homeTab("13800000001");
        // The Home tab keeps the exam's course ideas once its course cards load.
        await(() -> MMKV.defaultMMKV().decodeStringSet("studentIdeaList") != null);
        // The tile is tapped only once the idea set is stored, so the Home tab it is tapped on has
        // loaded.
        ExcellentChoiceActivity courses = open(tapTile(main, "精品课程"), ExcellentChoiceActivity.class);
        RecyclerView list = courses.findViewById(R.id.rv_recycle);
        await(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        assertEquals(CourseDetailActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The same row's shadow_bg_two area leads to PayforActivity instead of the detail page.
        row(list, 0).findViewById(R.id.shadow_bg_two).performClick();
        assertEquals(PayforActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
