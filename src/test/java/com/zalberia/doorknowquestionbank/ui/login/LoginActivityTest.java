/*
 * Covers sign-in with a password and with WeChat, and where the app goes next. `signInScreen` sets
 * the privacy and guide flags, so LaunchActivity goes straight to LoginActivity, and `signIn`
 * types both fields and taps login. The app then routes either to exam choice or to the main
 * screen, depending on whether the account has chosen a category or bought packages. After each
 * sign-in, SpTool and ToolData are checked against `server`.
 */
package com.zalberia.doorknowquestionbank.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.tool.ToolData;
import com.zalberia.doorknowquestionbank.ui.LaunchActivity;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.brush.BrushChooseIndustryActivity;
import com.zalberia.doorknowquestionbank.wxapi.WXEntryActivity;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTestBase {

    /** The sign-in screen as a returning user reaches it: launch, consent given, guide seen. */
    private static LoginActivity signInScreen() {
        // Without both flags, LaunchActivity would show consent or the guide rather than starting
        // the sign-in screen.
        SpTool.INSTANCE.savePrivacyStatus(true);
        SpTool.INSTANCE.saveIsGuideFinished(true);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        return open(awaitStarted(), LoginActivity.class);
    }

    private static void signIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test public void passwordSignInSavesSessionAndOpensExamChoice() {
        signIn(signInScreen(), "13800000003", "123456");

        Intent next = awaitStarted();
        assertEquals(BrushChooseIndustryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_LOGIN", false));
        assertTrue(SpTool.INSTANCE.getLoginStatus());
        assertEquals("10003", SpTool.INSTANCE.getUserId());
        assertEquals("新用户", SpTool.INSTANCE.getNickname());
        // The saved token must map on `server` back to the account that signed in, so the session
        // is real and not just flagged.
        assertEquals("13800000003", server.state().userForToken(SpTool.INSTANCE.getToken()).get("mobile"));
        // The password is kept only in the form sent, encrypted, never as typed.
        assertNotEquals("123456", ToolData.getInstance().get(RuntimeEnvironment.getApplication(), "password", ""));
    }

    @Test public void signInRoutesByChosenCategoryAndPurchasedPackages() throws Exception {
        // This account has chosen category 3002, so signing in goes to MainActivity and stores
        // exam 2001.
        server.state().select(server.state().user("13800000001"), Collections.singletonList("3002"));
        signIn(signInScreen(), "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("2001", ToolData.getInstance().get(RuntimeEnvironment.getApplication(), "exam", ""));

        // Clears the first session so the second account signs in fresh on a new sign-in screen.
        SpTool.INSTANCE.saveLoginStatus(false);
        // The second account has bought a package, so it is sent to exam choice with IS_LOGIN
        // false, and a sticky IsBuy event carries the package list.
        server.grantPackage("13800000002", "2101");
        signIn(signInScreen(), "13800000002", "123456");
        Intent next = awaitStarted();
        assertEquals(BrushChooseIndustryActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("IS_LOGIN", true));
        // The sticky event is removed while it is read, so it does not stay on the default
        // EventBus for later tests.
        IsBuy isBuy = EventBus.getDefault().removeStickyEvent(IsBuy.class);
        assertEquals("2101", new JSONArray(isBuy.getData()).getJSONObject(0).getString("examinationId"));
    }

    @Test public void wrongPasswordShowsBackendMessageAndBadInputIsRefused() {
        LoginActivity login = signInScreen();
        // Login stays disabled until both mobile and password are filled.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        type(login, R.id.et_mobile, "13800000003");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());

        signIn(login, "13800000003", "654321");
        // The backend's message is shown as a toast and the user stays signed out.
        awaitToast("账号或密码错误");
        assertFalse(SpTool.INSTANCE.getLoginStatus());

        signIn(login, "23800000003", "123456");
        // A number starting with 2 is refused with a toast and no request, so no screen is
        // started.
        awaitToast("手机号码格式不正确");
        assertNull(nextStarted());
    }

    @Test public void weChatSignIn() {
        LoginActivity login = signInScreen();
        login.findViewById(R.id.ll_weChat).performClick();
        // Tapping WeChat starts WeChat's own app to ask for authorisation.
        assertEquals("com.tencent.mm", awaitStarted().getComponent().getPackageName());

        // WeChat answers the SendAuth request through the app's WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // `server.wechatCode` gives a code tied to this mobile number, so the app's code exchange
        // resolves to user 10003.
        resp.code = server.wechatCode("13800000003");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        // WXEntryActivity finishes itself once it has handled the response.
        assertTrue(entry.isFinishing());

        assertEquals(BrushChooseIndustryActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("10003", SpTool.INSTANCE.getUserId());
        // The WeChat path stores "2" under ToolData's "ll" key.
        assertEquals("2", ToolData.getInstance().get(RuntimeEnvironment.getApplication(), "ll", ""));
    }
}
