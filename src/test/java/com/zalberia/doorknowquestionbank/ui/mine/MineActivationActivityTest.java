/*
 * Covers the activation path from the Mine tab's activation button. ActivationDialog sends the
 * typed code, and the backend refuses it. MineActivationActivity is then opened straight from an
 * intent carrying the package name, setmealId, JSON "data" and code. The form refuses to submit
 * until a specification and then a subject are picked, each in its own picker activity, and after
 * that the backend refuses the activation too. A WeChat user without a mobile is sent to bind one
 * instead.
 */
package com.zalberia.doorknowquestionbank.ui.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.AppTestBase;
import com.zalberia.doorknowquestionbank.R;
import com.zalberia.doorknowquestionbank.tool.ToolData;
import com.zalberia.doorknowquestionbank.ui.MainActivity;
import com.zalberia.doorknowquestionbank.ui.home.HomeBindMobileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Activation codes from the Mine tab: the backend refuses the code; behind that check, the form's choices and the refused activation. */
@Config(qualifiers = "w400dp-h2400dp")
public class MineActivationActivityTest extends AppTestBase {
    @Test public void codeIsRefusedAndTheActivationFormRefusesMissingChoicesAndIsRefusedToo() {
        MineFragmentTest.mineTab("13800000001").findViewById(R.id.activation).performClick();
        ActivationDialog code = awaitDialog(ActivationDialog.class);
        ((EditText) code.findViewById(R.id.ActivationText)).setText("ZX2027ABCD");
        code.findViewById(R.id.GoActivation).performClick();
        awaitToast("激活码无效");

        // Behind the refused check: the form a verified code would open, with the package's specifications.
        String verified = "{\"setmealName\":\"一级建造师题库套餐\",\"setmealId\":\"2001\","
                + "\"list\":[{\"name\":\"标准版\",\"id\":\"st20011\"},{\"name\":\"VIP版\",\"id\":\"st20012\"}]}";
        // The "list" inside "data" names the specifications, and the picker is then expected to
        // offer "标准版" from it.
        MineActivationActivity form = open(new Intent(RuntimeEnvironment.getApplication(), MineActivationActivity.class)
                .putExtra("Subject", "一级建造师题库套餐").putExtra("setmealId", "2001").putExtra("data", verified)
                .putExtra("code", "ZX2027ABCD"), MineActivationActivity.class);
        RecyclerView rows = form.findViewById(R.id.ARecycle);
        // Submitting with nothing chosen asks for the specification first; the subject is asked
        // for only once a specification is set.
        form.findViewById(R.id.activation).performClick();
        awaitToast("请选择激活规格");

        // Each form row shows its placeholder until a choice is confirmed in the picker. After
        // that the row shows the choice, which the following await checks.
        clickRow(rows, "请选择规格");
        SpecificationsActivity specs = open(awaitStarted(), SpecificationsActivity.class);
        clickRow(specs.findViewById(R.id.SpecificationsRecycle), "标准版");
        specs.findViewById(R.id.queren).performClick();
        await(() -> shows(rows, "标准版"));
        form.findViewById(R.id.activation).performClick();
        awaitToast("请选择激活科目");

        clickRow(rows, "请选择科目");
        SubjectSearchActivity subjects = open(awaitStarted(), SubjectSearchActivity.class);
        clickRow(subjects.findViewById(R.id.subject_Recycle), "建设工程经济");
        subjects.findViewById(R.id.que).performClick();
        await(() -> shows(rows, "建设工程经济"));
        form.findViewById(R.id.activation).performClick();
        // With both choices made, the request reaches the backend, which answers with the same
        // invalid-code toast as the dialog.
        awaitToast("激活码无效");
    }

    @Test public void unboundWeChatUserBindsAMobileFirst() {
        // The account key here is a WeChat one, not a mobile.
        MainActivity main = MineFragmentTest.mineTab("wx10009");
        // "ll" is set to "2" before activating. With it set, submitting the code starts
        // HomeBindMobileActivity.
        ToolData.getInstance().put(main, "ll", "2");
        main.findViewById(R.id.activation).performClick();
        ActivationDialog code = awaitDialog(ActivationDialog.class);
        ((EditText) code.findViewById(R.id.ActivationText)).setText("ZX2027ABCD");
        code.findViewById(R.id.GoActivation).performClick();
        assertEquals(HomeBindMobileActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
