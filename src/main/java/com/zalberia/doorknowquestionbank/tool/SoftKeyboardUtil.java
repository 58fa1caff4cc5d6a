/*
 * Opens and closes the input method through InputMethodManager. The touch-based hide checks the
 * focused field's visible rectangle to decide whether a tap landed outside it.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class SoftKeyboardUtil {

    /**
     * Hides the keyboard of the activity's window, whichever view has the focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view still supplies the window token, so the keyboard
        // can be hidden anyway.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void showInput(Context context, EditText editText) {
        // A field made unfocusable elsewhere would ignore requestFocus, so both focusable flags
        // are set first. showSoftInput acts only on a view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Same as hideSoftKeyboard, under a shorter name.
     */
    public static void hide(Activity activity) {
        hideSoftKeyboard(activity);
    }

    /**
     * For dispatchTouchEvent: a finger put down outside the focused text field hides the
     * keyboard. Other touches, and touches on the field itself, change nothing.
     */
    public static void hide(Activity activity, MotionEvent event) {
        // Only a finger going down counts, so a drag that starts inside the field and leaves it
        // does not hide the keyboard.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return;
        View focus = activity.getCurrentFocus();
        if (!(focus instanceof EditText)) return;
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        // The raw touch point is tested against the field's visible rectangle. The field keeps its
        // focus after the keyboard is hidden.
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            hideSoftKeyboard(activity);
        }
    }
}
