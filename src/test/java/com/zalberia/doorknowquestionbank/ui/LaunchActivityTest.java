/*
 * Covers LaunchActivity's first-run privacy dialog and its later routing. On first launch the
 * dialog text comes from the backend, or from the bundled string when the request fails. Accepting
 * stores consent, sets up push with its notification channel and starts the guide; declining
 * starts the guide with neither. Once consent and the guide are stored, the dialog is skipped, and
 * the saved login, category and token decide the next screen: login, main, industry choice with
 * purchased packages posted as a sticky EventBus event, or main with STATUS 1 when the token is
 * rejected.
 */
package com.zalberia.doorknowquestionbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.brush.BrushChooseIndustryActivity;
import com.zalberia.doorknowquestionbank.ui.login.IsBuy;
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LaunchActivityTest extends AppTestBase {

    private static Dialog awaitPrivacyDialog() {
        Dialog[] dialog = new Dialog[1];
        // The latest dialog is read again on every check because the privacy dialog appears only
        // after its text request returns; it must also be showing, not only created.
        await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        return dialog[0];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The notification channel is the visible sign that push was set up, so its presence or
     * absence tells whether consent took effect.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test public void firstLaunchShowsBackendPrivacyTextAndAcceptSavesConsent() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Dialog dialog = awaitPrivacyDialog();
        assertTrue(text(dialog, R.id.content).startsWith("欢迎使用题库！我们依据《隐私政策》"));

        dialog.findViewById(R.id.privacy_str).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.quizbank.example/agreement/privacy.html", web.getStringExtra("url"));

        dialog.findViewById(R.id.privacy_btn_ok).performClick();
        // Accepting dismisses the dialog before consent and push state are checked and the guide
        // is started.
        assertFalse(dialog.isShowing());
        assertTrue(SpTool.INSTANCE.getPrivacyStatus());
        assertTrue(SpTool.INSTANCE.isInitPush());
        assertNotNull(notifications().getNotificationChannel("doorknowquestionbank"));
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test public void declineRoutesOnWithoutConsentAndNetworkErrorShowsBundledText() {
        // The server property is redirected so the text request fails, which makes the dialog fall
        // back to R.string.privacy_content.
        System.setProperty("questionbank.server", "http://127.0.0.1:1");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Dialog dialog = awaitPrivacyDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_content), text(dialog, R.id.content));

        dialog.findViewById(R.id.privacy_btn_cancle).performClick();
        assertFalse(SpTool.INSTANCE.getPrivacyStatus());
        // Declining creates no push channel, yet routing still goes on to the guide.
        assertNull(notifications().getNotificationChannel("doorknowquestionbank"));
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test public void laterLaunchSkipsDialogAndRoutesByLoginState() {
        // With consent and the guide stored but no login, the dialog is skipped and the route is
        // login.
        SpTool.INSTANCE.savePrivacyStatus(true);
        SpTool.INSTANCE.saveIsGuideFinished(true);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // Login and default category stored together route a second launch to main instead.
        SpTool.INSTANCE.saveLoginStatus(true);
        SpTool.INSTANCE.saveDefaultCategoryStatus(true);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test public void signedInWithoutCategoryGetsPurchasedPackagesFromBackend() throws Exception {
        SpTool.INSTANCE.savePrivacyStatus(true);
        SpTool.INSTANCE.saveIsGuideFinished(true);
        SpTool.INSTANCE.saveLoginStatus(true);
        // The package is granted before logging in, and the token comes from the server's own
        // login, so the launch's package request is authenticated and returns that one package.
        server.grantPackage("13800000003", "2101");
        SpTool.INSTANCE.saveToken(server.login("13800000003"));
        Robolectric.buildActivity(LaunchActivity.class).setup();

        Intent started = awaitStarted();
        assertEquals(BrushChooseIndustryActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("IS_LOGIN", false));
        // removeStickyEvent returns the sticky event and removes it, so it is both checked here
        // and kept from later EventBus subscribers.
        IsBuy isBuy = EventBus.getDefault().removeStickyEvent(IsBuy.class);
        JSONArray packages = new JSONArray(isBuy.getData());
        assertEquals(1, packages.length());
        assertEquals("初级会计职称", packages.getJSONObject(0).getString("examinationName"));
    }

    @Test public void expiredTokenLogsOut() {
        SpTool.INSTANCE.savePrivacyStatus(true);
        SpTool.INSTANCE.saveIsGuideFinished(true);
        SpTool.INSTANCE.saveLoginStatus(true);
        // The server never issued this token, so the launch's check is rejected: login is cleared
        // and main is started with STATUS 1.
        SpTool.INSTANCE.saveToken("no-such-token");
        Robolectric.buildActivity(LaunchActivity.class).setup();

        Intent started = awaitStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("STATUS", 0));
        assertFalse(SpTool.INSTANCE.getLoginStatus());
    }
}
