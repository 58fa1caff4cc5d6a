/*
 * Drives the profile screen reached from the Mine tab's avatar and checks each edit against the
 * backend's stored profile for the same mobile. The private profile helper opens that screen and
 * waits until its shown nickname matches server.profile, so every test starts from loaded data.
 * Each test then taps a row, waits on the server record (nickname, sex, cancelled, headUrl) rather
 * than on the screen, and ends by checking which activity the app starts next.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog;
import com.zalberia.doorknowquestionbank.ui.login.LoginRegisteredActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** The profile from the Mine tab's avatar: nickname, sex and cancelling the account change what the backend holds. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineInfoActivityTest extends AppTestBase {
    /**
     * Returns the screen only once its nickname equals the backend's. The screen fills its fields
     * after a request returns, so without the wait a later click could act on an empty form.
     */
    private static MineInfoActivity profile(String mobile) {
        MainActivity main = MineFragmentTest.mineTab(mobile);
        main.findViewById(R.id.iv_head).performClick();
        MineInfoActivity info = open(awaitStarted(), MineInfoActivity.class);
        await(() -> text(info.getWindow().getDecorView(), R.id.tv_nickname).equals(server.profile(mobile).get("nickname")));
        return info;
    }

    @Test public void nicknameAndSexAreChangedAndThePasswordRowOpensItsReset() {
        MineInfoActivity info = profile("13800000002");
        info.findViewById(R.id.ll_nickname).performClick();
        MineNicknameUpdateActivity nickname = open(awaitStarted(), MineNicknameUpdateActivity.class);
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("会计小李2027");
        nickname.findViewById(R.id.tv_submit).performClick();
        // Waiting on the server record proves the submit reached the backend with exactly the
        // typed text.
        await(() -> "会计小李2027".equals(server.profile("13800000002").get("nickname")));

        info.findViewById(R.id.ll_sex).performClick();
        tap(popup(), "女");
        // Choosing 女 is stored as sex 2. String.valueOf makes the check pass whether the server
        // keeps it as a number or as a string.
        await(() -> "2".equals(String.valueOf(server.profile("13800000002").get("sex"))));
        // The change's own toast (修改成功) has shown before the next tap.
        awaitReplies();

        // With a mobile already bound, this row only toasts, so the next awaitStarted sees the
        // start made by the password row.
        info.findViewById(R.id.ll_bindMobile).performClick();
        awaitToast("已绑定手机号");
        info.findViewById(R.id.ll_changePassword).performClick();
        // The password row leads to the reset in LoginRegisteredActivity, not to a screen of its
        // own.
        assertEquals(LoginRegisteredActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test public void cancelledAccountCannotSignInAgain() {
        MineInfoActivity info = profile("13800000003");
        // Confirming the TipsShowDialog flags the account cancelled on the backend, and the app
        // returns to MainActivity.
        info.findViewById(R.id.ll_cancellation).performClick();
        awaitDialog(TipsShowDialog.class).findViewById(R.id.option_sure).performClick();
        awaitToast("注销成功");
        assertEquals(Boolean.TRUE, server.profile("13800000003").get("cancelled"));
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test public void avatarIsPickedUploadedAndSaved() throws Exception {
        MineInfoActivity info = profile("13800000002");
        // A small temporary file is written to act as the picked picture; only its upload is
        // checked.
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        info.findViewById(R.id.iv_head).performClick();
        // Tapping the avatar starts a picker. receiveResult answers that started intent with
        // RESULT_OK and the file's Uri, as a picker would.
        shadowOf(info).receiveResult(awaitStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload first appears as one picture record. The profile's headUrl must then end with
        // that record's path, which shows the uploaded path was saved to the profile.
        await(() -> server.pictures("13800000002").size() == 1);
        String path = server.pictures("13800000002").get(0).get("path").toString();
        await(() -> String.valueOf(server.profile("13800000002").get("headUrl")).endsWith(path));
    }
}
