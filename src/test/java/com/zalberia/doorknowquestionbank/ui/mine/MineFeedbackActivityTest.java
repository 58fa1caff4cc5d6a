/*
 * Fills in feedback from the Mine tab and attaches a picture through a faked picker result. It
 * then submits and checks the record the server stored. The submit button starts out disabled on
 * an empty form.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Feedback from the Mine tab: a type, the text, a contact and a picture are sent; no text, no sending. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineFeedbackActivityTest extends AppTestBase {
    @Test public void feedbackWithAPictureIsSentOnlyWithText() throws Exception {
        MineFragmentTest.mineTab("13800000001").findViewById(R.id.fl_feedback).performClick();
        MineFeedbackActivity feedback = open(awaitStarted(), MineFeedbackActivity.class);
        assertFalse(feedback.findViewById(R.id.tv_submit).isEnabled());

        // Choosing this feedback type is what the server later records as type 1.
        feedback.findViewById(R.id.tv_recommendations).performClick();
        ((EditText) feedback.findViewById(R.id.et_recommendations)).setText("希望增加夜间模式");
        ((EditText) feedback.findViewById(R.id.et_mobile)).setText("13800000001");
        // A small temporary file that starts with the PNG signature bytes.
        File picture = File.createTempFile("screen", ".png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        feedback.findViewById(R.id.iv_add).performClick();
        // Replies to the picker intent that iv_add started, handing back the file's URI as a
        // successful result. The first thumbnail then becomes visible.
        shadowOf(feedback).receiveResult(awaitStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> feedback.findViewById(R.id.iv_img1).getVisibility() == View.VISIBLE);
        feedback.findViewById(R.id.tv_submit).performClick();
        awaitToast("反馈成功");
        // The first stored feedback carries the text, the contact, type 1 and exactly one file.
        Map<String, Object> sent = server.feedback().get(0);
        assertEquals("希望增加夜间模式", sent.get("content"));
        assertEquals("13800000001", sent.get("contact"));
        assertEquals(1, ((Number) sent.get("type")).intValue());
        assertEquals(1, ((java.util.List<?>) sent.get("files")).size());
    }
}
