/*
 * Posts a dynamic through CreateDynamicActivity, opened from the Discover tab's floating button.
 * Sending is refused until a type is confirmed in a dialog. Picking a topic fills the input with
 * the topic text, the typed text is appended, and a picture returned as an activity result is
 * uploaded. The new post is then read back from the server: its content, topic id, review status
 * and image path.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Posting a dynamic from the Discover tab's button: type, topic, text and a picture; it waits for review. */
@Config(qualifiers = "w400dp-h2400dp")
public class CreateDynamicActivityTest extends AppTestBase {
    @Test public void dynamicWithTypeTopicTextAndPictureIsSentForReview() throws Exception {
        MainActivity main = EventDetailActivityTest.discoverTab("13800000003");
        main.findViewById(R.id.floatingActionButton).performClick();
        CreateDynamicActivity create = open(awaitStarted(), CreateDynamicActivity.class);

        // Sending before a type is chosen only shows a toast; the later post count proves nothing
        // was posted.
        create.findViewById(R.id.fl_send).performClick();
        awaitToast("请选择动态类型哦");
        create.findViewById(R.id.fl_checkEventType).performClick();
        clickRow(dialog().findViewById(R.id.rv_rightList), "推荐");
        // The type is applied only when the dialog is confirmed, so the label is awaited after
        // that.
        dialog().findViewById(R.id.tv_Determine_check).performClick();
        await(() -> text(create.getWindow().getDecorView(), R.id.tv_QuestionType).equals("推荐"));

        create.findViewById(R.id.fl_event).performClick();
        // Choosing the topic writes its text into the input, so the final content is the topic
        // text followed by the typed text.
        clickRow(dialog().findViewById(R.id.rv_topicList), "#每日刷题打卡#");
        EditText input = create.findViewById(R.id.ed_input);
        await(() -> input.getText().toString().equals("#每日刷题打卡#"));
        input.append("第30天打卡");

        // The picker result only needs an existing file; the activity receives it as a file Uri.
        File picture = File.createTempFile("dynamic", ".png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        create.findViewById(R.id.fl_call).performClick();
        // The intent started by fl_call is answered with RESULT_OK and the file's Uri, as a picker
        // would; the pictures list then holds one item.
        shadowOf(create).receiveResult(awaitStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        RecyclerView pictures = create.findViewById(R.id.rv_addImg);
        await(() -> pictures.getAdapter().getItemCount() == 1);

        // The count is taken before sending, so the new post sits at that index: with 3 posts
        // already there, it is at index 3.
        int posts = server.posts().size();
        create.findViewById(R.id.fl_send).performClick();
        awaitToast("发布成功，请等待审核");
        List<Map<String, Object>> all = server.posts();
        assertEquals(posts + 1, all.size());
        Map<String, Object> sent = all.get(posts);
        assertEquals("#每日刷题打卡#第30天打卡", sent.get("content"));
        assertEquals("t1", sent.get("topicId"));
        // The post is stored with checkStatus CHECH_STATUS_NEW, matching the toast that says it
        // waits for review.
        assertEquals("CHECH_STATUS_NEW", sent.get("checkStatus"));
        // The images field must end with the path the server stored for the user's first uploaded
        // picture, which ties the post to the upload.
        assertTrue(sent.get("images").toString().endsWith(server.pictures("13800000003").get(0).get("path").toString()));
    }
}
