/*
 * Exercises the settings screen opened from the Mine tab's settings icon. The first test fills the
 * app cache with a known file and checks the shown size before and after clearing. It then
 * confirms the record-sync dialog and signs out, checking that the stored token and mobile become
 * blank. The second test sets a newer latest version on the backend and finds the update dialog
 * that belongs to this screen. It follows the upgrade to the installer intent and reads the
 * downloaded file back through its content Uri.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.base.CustomDialog;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Settings from the Mine tab: clearing the cache, syncing the question records and signing out. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineSetActivityTest extends AppTestBase {
    @Test public void cacheIsClearedRecordsSyncAndTheUserSignsOut() throws Exception {
        MainActivity main = MineFragmentTest.mineTab("13800000001");
        // The password sign-in stores the account's mobile.
        SpTool.INSTANCE.saveMobile("13800000001");
        File cached = new File(main.getCacheDir(), "page.html");
        // Writes 4096 zero bytes into the cache dir. 4096 / 1024 = 4 kilobytes, so the screen's
        // size text must start with "4.".
        Files.write(cached.toPath(), new byte[4096]);
        main.findViewById(R.id.iv_set).performClick();
        MineSetActivity set = open(awaitStarted(), MineSetActivity.class);
        assertTrue(text(set.getWindow().getDecorView(), R.id.hc).startsWith("4."));

        set.findViewById(R.id.clear_now).performClick();
        // The clear confirmation is taken as the current dialog, and its 确定 button is tapped by
        // its text.
        tap(dialog().getWindow().getDecorView(), "确定");
        awaitToast("清除成功");
        // Clearing deletes the file itself, and the size text is recomputed as 0K.
        assertTrue(!cached.exists());
        assertEquals("0K", text(set.getWindow().getDecorView(), R.id.hc));

        set.findViewById(R.id.Question_History).performClick();
        android.app.Dialog sync = null;
        // Several dialogs may have been shown. The sync confirmation is the last one that is still
        // showing and has tv_option_confirm. If none matches, sync stays null and the click below
        // throws.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_option_confirm) != null) sync = d;
        sync.findViewById(R.id.tv_option_confirm).performClick();
        awaitToast("同步成功！");

        set.findViewById(R.id.tv_loginOut).performClick();
        Intent start = awaitStarted();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // Signing out restarts MainActivity and stores empty strings, not nulls, for the token and
        // the mobile.
        assertEquals("", SpTool.INSTANCE.getToken());
        assertEquals("", SpTool.INSTANCE.getMobile());
    }

    @Test public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The backend reports 3.1.0 with this note as the latest version, so opening the screen
        // leads to an update dialog.
        server.setLatestVersion("3.1.0", "新增夜间模式");
        MineFragmentTest.mineTab("13800000001").findViewById(R.id.iv_set).performClick();
        MineSetActivity set = open(awaitStarted(), MineSetActivity.class);
        // The brush tab behind offers the same update in a dialog of its own.
        CustomDialog[] shown = new CustomDialog[1];
        // Only a CustomDialog whose context wraps this settings screen is taken; the tab's dialog
        // has a different base context. The loop keeps the last match, and the wait repeats until
        // one appears.
        await(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof CustomDialog && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == set) shown[0] = (CustomDialog) d;
            return shown[0] != null;
        });
        CustomDialog update = shown[0];
        // The title names the offered version, and the note is shown as given to the backend.
        await(() -> text(update.getDialogView(), R.id.dialog_tv_title).equals("是否升级到3.1.0版本?"));
        assertEquals("新增夜间模式", text(update.getDialogView(), R.id.dialog_tv_update_info));
        // Storage permissions are granted before the tap, so upgrading goes on to the download
        // rather than to a permission request.
        shadowOf(set.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.getDialogView().findViewById(R.id.btn_upgrade).performClick();
        // The downloaded APK goes to the installer through the app's own file provider.
        Intent install = awaitStarted();
        // The data Uri's authority must be the app's own fileprovider. Reading it through the
        // content resolver yields the exact bytes the backend serves for 3.1.0.
        assertEquals("com.zalberia.doorknowquestionbank.fileprovider", install.getData().getAuthority());
        try (InputStream apk = set.getContentResolver().openInputStream(install.getData())) {
            assertEquals("questionbank stand-in apk 3.1.0\n", new String(apk.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
