/*
 * Opens About us from the Mine tab and follows three links: an article row, the privacy agreement
 * row and the filing link. Each link is checked by the activity class and the "title" extra of the
 * intent it starts.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.WebActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** About us from the Mine tab: the company articles, the agreements and the filing page. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineAboutUsActivityTest extends AppTestBase {
    @Test public void articlesAgreementsAndFilingOpen() {
        MineFragmentTest.mineTab("13800000001").findViewById(R.id.fl_aboutUs).performClick();
        MineAboutUsActivity about = open(awaitStarted(), MineAboutUsActivity.class);
        // The first article title appearing is taken as the sign that the article list has loaded.
        await(() -> text(about.getWindow().getDecorView(), R.id.title1_tx).equals("官方网站"));

        // The row opens the article 500 ms on if it has arrived by then, else asks to try again, as a user would.
        Intent[] opened = new Intent[1];
        about.findViewById(R.id.ll_gfwz).performClick();
        await(() -> (opened[0] = nextStarted()) != null || "无法获取相关信息, 请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        if (opened[0] == null) {
            about.findViewById(R.id.ll_gfwz).performClick();
            opened[0] = awaitStarted();
        }
        Intent article = opened[0];
        // The article opens in MineZSDLActivity, titled with the row's text.
        assertEquals(MineZSDLActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("官方网站", article.getStringExtra("title"));

        // The privacy row is tapped only once it is visible.
        await(() -> about.findViewById(R.id.ll_ysxy).getVisibility() == View.VISIBLE);
        about.findViewById(R.id.ll_ysxy).performClick();
        Intent privacy = awaitStarted();
        // The privacy policy opens in WebActivity rather than in the article screen.
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));

        // The filing link opens MineBeianActivity.
        about.findViewById(R.id.tv_beian_link).performClick();
        assertEquals(MineBeianActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
