/*
 * Drives MainActivity's five tabs and its exits. Tabs are fragments created on their first tap and
 * afterwards hidden or shown, and shown() picks out the visible one. The STATUS extra passed to
 * onNewIntent selects a tab or sends the user to login. The back key must be pressed twice to
 * finish. A maintenance setting on the server opens SystemMaintainingActivity, and an offline push
 * message or an expired token leads to one offline dialog and then to login with the session
 * cleared.
 */
package com.zalberia.doorknowquestionbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.Fragment.HomeFragment;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.receiver.AliPushReceiver;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.brush.BrushFragment;
import com.zalberia.doorknowquestionbank.ui.classification.ClassificationFragment;
import com.zalberia.doorknowquestionbank.ui.discover.DiscoverFragment;
import com.zalberia.doorknowquestionbank.ui.home.adapter.Off_Online;
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity;
import com.zalberia.doorknowquestionbank.ui.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    /**
     * A tab counts only when it has a view and is not hidden; switching hides tabs without
     * removing them, so matching the class alone would also find hidden ones.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && !f.isHidden() && f.getView() != null) return tab.cast(f);
        }
        return null;
    }

    /**
     * requireView throws when the tab has no view, so this is only called on tabs returned by
     * shown().
     */
    private static String screenText(Fragment tab, int id) {
        return text(tab.requireView(), id);
    }

    @Test public void fiveTabsOpenOnFirstTapAndSwitch() {
        MainActivity main = mainScreen("13800000001", "3001");
        BrushFragment brush = shown(main, BrushFragment.class);
        // The brush tab is the one shown at start; its title filling in marks that its data has
        // loaded.
        await(() -> screenText(brush, R.id.tv_brushTitle).equals("建设工程经济"));

        main.findViewById(R.id.ll_mine).performClick();
        // The mine tab is created by its first tap, so it is awaited before being fetched.
        await(() -> shown(main, MineFragment.class) != null);
        MineFragment mine = shown(main, MineFragment.class);
        assertEquals("备考小王", screenText(mine, R.id.tv_nickname));
        // The coin count is awaited rather than asserted, since it may fill in after the nickname.
        await(() -> screenText(mine, R.id.tv_cCoin).contains("120"));
        // The earlier tab is hidden, not removed, which is why the same brush instance can be
        // shown again at the end.
        assertTrue(brush.isHidden());

        main.findViewById(R.id.ll_home).performClick();
        await(() -> shown(main, HomeFragment.class) != null);
        main.findViewById(R.id.ll_classification).performClick();
        await(() -> shown(main, ClassificationFragment.class) != null);
        main.findViewById(R.id.ll_discover).performClick();
        await(() -> shown(main, DiscoverFragment.class) != null);
        await(() -> ((RecyclerView) main.findViewById(R.id.rv_discoverType)).getAdapter().getItemCount() == 2);
        assertTrue(mine.isHidden());

        // The brush tab must come back as the very same fragment object, proving it was kept and
        // not recreated.
        main.findViewById(R.id.iv_brush).performClick();
        await(() -> shown(main, BrushFragment.class) == brush);
    }

    @Test public void newIntentRoutesAndDoubleBackExits() {
        MainActivity main = mainScreen("13800000001", "3001");
        main.findViewById(R.id.ll_mine).performClick();
        // STATUS 4 shows home and STATUS 2 shows brush, even while another tab is open.
        main.onNewIntent(new Intent().putExtra("STATUS", 4));
        await(() -> shown(main, HomeFragment.class) != null);
        main.onNewIntent(new Intent().putExtra("STATUS", 2));
        await(() -> shown(main, BrushFragment.class) != null);

        // The first back press only shows a toast; the second press, sent straight after, finishes
        // the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // A fresh main screen is needed because the first one is finishing; STATUS 1 then starts
        // login and finishes main.
        MainActivity again = mainScreen("13800000001", "3001");
        again.onNewIntent(new Intent().putExtra("STATUS", 1));
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test public void maintenanceNoticeOpensFromUpdateConfig() {
        // The notice text joins the message, start and end with the separators asserted below, so
        // changing the format breaks this check.
        server.setMaintenance("系统升级维护", "2026-12-15 00:00", "2026-12-15 06:00");
        mainScreen("13800000001", "3001");
        SystemMaintainingActivity notice = open(awaitStarted(), SystemMaintainingActivity.class);
        assertEquals("系统升级维护，维护时间：\n2026-12-15 00:00 至 2026-12-15 06:00\n",
                text(notice.getWindow().getDecorView(), R.id.tv_maintaining_top));
        notice.findViewById(R.id.tv_maintaining_back).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test public void pushOfflineMessageLogsOut() {
        MainActivity main = mainScreen("13800000001", "3001");
        // The receiver is called directly with a push intent whose JSON content has msg_type
        // LOGIN_OFF_LINE; instead of showing anything itself, it starts main with STATUS 10.
        new AliPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(MessageReceiver.ACTION_RECEIVE)
                .putExtra(MessageReceiver.EXTRA_TITLE, "下线").putExtra(MessageReceiver.EXTRA_CONTENT, "{\"msg_type\":\"LOGIN_OFF_LINE\"}"));
        Intent offline = awaitStarted();
        assertEquals(10, offline.getIntExtra("STATUS", 0));
        // Passing that intent back to main shows the offline dialog. Login is already cleared when
        // it appears, and its no button opens login and empties the token.
        main.onNewIntent(offline);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(SpTool.INSTANCE.getLoginStatus());
        dialog.findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("", SpTool.INSTANCE.getToken());
    }

    @Test public void expiredSessionShowsOneOfflineDialogThenLogin() {
        // With login and category stored but a token the server rejects, launch routes to main,
        // and main raises the offline dialog.
        signedIn("13800000001");
        SpTool.INSTANCE.saveDefaultCategoryStatus(true);
        SpTool.INSTANCE.saveToken("expired-token");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        MainActivity main = open(awaitStarted(), MainActivity.class);
        // Counting Off_Online dialogs among all shown ones checks that exactly one appears, not
        // one per rejected request.
        await(() -> offlineDialogs() == 1);
        assertFalse(SpTool.INSTANCE.getLoginStatus());

        Off_Online dialog = (Off_Online) ShadowDialog.getLatestDialog();
        // The yes button starts main with STATUS 1 without raising a second dialog; passing that
        // intent to main then opens login.
        dialog.findViewById(R.id.yes).performClick();
        Intent toMain = awaitStarted();
        assertEquals(1, toMain.getIntExtra("STATUS", 0));
        assertEquals(1, offlineDialogs());
        main.onNewIntent(toMain);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    private static long offlineDialogs() {
        // getShownDialogs keeps every dialog shown during the test, so dismissed ones are counted
        // as well.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof Off_Online).count();
    }
}
