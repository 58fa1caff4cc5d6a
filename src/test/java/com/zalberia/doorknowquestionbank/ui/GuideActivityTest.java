/*
 * Opens GuideActivity directly and checks that it marks the guide as finished as soon as it is
 * created, shows four pages with the experience button hidden, and that reaching the last page
 * reveals the button, which opens login and finishes the guide.
 */
package com.zalberia.doorknowquestionbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTestBase {

    @Test public void fourPagesThenExperienceOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The flag is already set right after setup, before any page is viewed or the button is
        // tapped.
        assertTrue(SpTool.INSTANCE.getIsGuideFinished());
        RecyclerView pages = guide.findViewById(R.id.rv_guide);
        assertEquals(4, pages.getAdapter().getItemCount());
        assertEquals("“全新界面改版”", ((TextView) pages.getChildAt(0).findViewById(R.id.tv_guideTitle)).getText().toString());
        View experience = guide.findViewById(R.id.tv_experience);
        assertEquals(View.GONE, experience.getVisibility());

        // Position 3 is the last of the four pages; only reaching it makes the button visible, so
        // its visibility is awaited rather than asserted.
        pages.scrollToPosition(3);
        await(() -> experience.getVisibility() == View.VISIBLE);
        experience.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
