/*
 * Covers LoginRegisteredActivity, the form that the login screen opens both for registering and
 * for resetting a password, titled accordingly. sendCode types the mobile, asks for a code, and
 * reads the code back from the fake server. submit fills in mobile, code and password, then taps
 * submit. Each test finishes by signing in on the login screen that opened the form, so the form's
 * effect is checked on the account itself.
 */
package com.zalberia.doorknowquestionbank.ui.login;

import static org.junit.Assert.assertEquals;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.SpTool;
import com.zalberia.doorknowquestionbank.ui.LaunchActivity;
import com.zalberia.doorknowquestionbank.ui.brush.BrushChooseIndustryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginRegisteredActivityTest extends AppTestBase {

    /**
     * Same path as LoginActivityTest's helper: consent and guide are saved first, then the launch
     * starts LoginActivity.
     */
    private static LoginActivity signInScreen() {
        SpTool.INSTANCE.savePrivacyStatus(true);
        SpTool.INSTANCE.saveIsGuideFinished(true);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        return open(awaitStarted(), LoginActivity.class);
    }

    /** Fills the form with the SMS code that the backend sent, and submits. */
    private static void submit(LoginRegisteredActivity form, String mobile, String code, String password) {
        type(form, R.id.et_mobile, mobile);
        type(form, R.id.et_code, code);
        type(form, R.id.et_password, password);
        form.findViewById(R.id.tv_submit).performClick();
    }

    private static String sendCode(LoginRegisteredActivity form, String mobile) {
        type(form, R.id.et_mobile, mobile);
        form.findViewById(R.id.tv_getSmsCode).performClick();
        // The server records the code it sends, and it is null until the request arrives.
        await(() -> server.smsCode(mobile) != null);
        // The code has arrived, and so has the app's reply to sending it (its toast 发送成功).
        awaitReplies();
        // Returns the code the server sent, for submit to use.
        return server.smsCode(mobile);
    }

    @Test public void registerFillsThePhoneAndTheNewAccountSignsIn() {
        LoginActivity login = signInScreen();
        login.findViewById(R.id.tv_registered).performClick();
        LoginRegisteredActivity form = open(nextStarted(), LoginRegisteredActivity.class);
        assertEquals("注册", text(form.getWindow().getDecorView(), R.id.tv_title));

        submit(form, "13912345678", sendCode(form, "13912345678"), "abc12345");
        // On success the form finishes, and the login screen's mobile field is filled with the
        // registered number.
        await(form::isFinishing);
        assertEquals("13912345678", text(login.getWindow().getDecorView(), R.id.et_mobile));

        // The password set at registration signs the new account in.
        type(login, R.id.et_password, "abc12345");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(BrushChooseIndustryActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test public void resetPasswordNeedsTheSentCode() {
        LoginActivity login = signInScreen();
        login.findViewById(R.id.tv_forgetPassword).performClick();
        LoginRegisteredActivity form = open(nextStarted(), LoginRegisteredActivity.class);
        assertEquals("重置密码", text(form.getWindow().getDecorView(), R.id.tv_title));

        String code = sendCode(form, "13800000001");
        // The wrong code is chosen so that it never equals the sent one: if the sent code is
        // 000000 it uses 111111, otherwise 000000.
        submit(form, "13800000001", code.equals("000000") ? "111111" : "000000", "newpass1");
        awaitToast("验证码错误");
        submit(form, "13800000001", code, "newpass1");
        await(form::isFinishing);

        // After the reset, the old password is refused and the new one signs in.
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        awaitToast("账号或密码错误");
        type(login, R.id.et_password, "newpass1");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(BrushChooseIndustryActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
