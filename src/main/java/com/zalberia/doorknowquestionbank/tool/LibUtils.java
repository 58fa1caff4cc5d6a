/*
 * Static helpers with no shared state that act on the views, windows and contexts passed in;
 * isNewToken is the only one with an effect outside its arguments, saving a token through SpTool.
 * Several rely on the caller's layout: the sizing methods cast layout params to
 * LinearLayout.LayoutParams, so the view's parent must be a LinearLayout, and the keyboard helpers
 * need a view attached to a window.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberia.doorknowquestionbank.base.BaseActivity;
import com.zalberia.doorknowquestionbank.base.old.AbstractActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Locale;

/**
 * 自定义工具集合
 */
public class LibUtils {
    /**
     * Private constructor keeps the class static-only.
     */
    private LibUtils(){}

    /**
     * 配置RecyclerView
     */
    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager){
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Declares that adapter changes never alter the RecyclerView's own size, so item changes
        // need not relayout the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * bgAlpha sets the whole window's alpha from 0 (transparent) to 1 (opaque); FLAG_DIM_BEHIND is
     * added each call and never cleared here, so it stays after a call with 1f.
     */
    public static void setBackgroundAlpha(float bgAlpha, BaseActivity activity){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Same steps as the BaseActivity overload, for AbstractActivity callers.
     */
    public static void setBackgroundAlpha(float bgAlpha, AbstractActivity activity){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 获取版本号的方法
     */
    public static String getVersionName(Context context) {
        // Any exception from the package lookup yields an empty string instead of propagating.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 让EditText只显示两位小数
     */
    public static void setDomin2(final EditText mEditText){
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: "3.14159" splits into "3" and "14159", the fraction has more than two
                // digits, so the text becomes "3.14"; text with two or fewer decimals is left
                // alone.
                String content=editable.toString().trim();
                // "12." yields one element because split drops trailing empty strings, so a
                // trailing dot is kept.
                if (content.contains(".") && content.split("\\.").length>1){
                    if (content.split("\\.")[1].length()>2){
                        try {
                            //字符串转数字类型
                            float number = Float.parseFloat(content);
                            //将float类型仅保留两位小数
                            String result = String.format(Locale.US, "%.2f", number);
                            // setText fires afterTextChanged again, but the new text has two
                            // decimals, so the second pass makes no change and the loop ends.
                            mEditText.setText(result);
                        } catch (NumberFormatException e) {
                            // 非法数字时保持原样
                        }
                    }
                }

            }
        });
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context,EditText editText){
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so it only acts while that EditText is attached to a
        // window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(BaseActivity activity){
        View view = activity.getCurrentFocus();
        //如果在activity中第一次点击即为null要进行的处理
        if (view == null) {
            // Falls back to a new View when nothing has focus, so the token call below never
            // dereferences null.
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; the method then returns without hiding anything.
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 设置控件栏目 设置AutoUtils实现自适应重置控件width height 和以及textSize
     */
    public static void setTextSize(TextView textView, byte percent){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, written into the existing params object.
        lp.height=-2;
        lp.width=-1;
        // At API 19 and above the params are copied and set again, which requests a relayout;
        // below it only the mutated original params remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            textView.setLayoutParams(new LinearLayout.LayoutParams(lp));
        }
        // Size is applied in raw pixels from AutoUtils' height-based value for the percent.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(percent));
    }

    /**
     * 设置控件栏目 设置AutoUtils实现自适应重置控件width height 和以及textSize
     */
    public static void setTextSize(TextView textView, byte percent,CharSequence text){
        // Same sizing as the two-argument overload, then the text is replaced.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        lp.height=-2;
        lp.width=-1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            textView.setLayoutParams(new LinearLayout.LayoutParams(lp));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(percent));
        textView.setText(text);
    }

    /**
     * 设置控件栏目 设置AutoUtils实现自适应重置控件width height 和以及textSize
     */
    public static void setEditTextSize(EditText editText, byte percent, CharSequence text){
        // EditText variant of the same sizing, also replacing the text.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editText.getLayoutParams();
        lp.height=-2;
        lp.width=-1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            editText.setLayoutParams(new LinearLayout.LayoutParams(lp));
        }
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(percent));
        editText.setText(text);
    }

    /**
     * 验证字符串
     */
    public static String confirmString(String string){
        // Maps null, empty and the literal "null" to ""; any other string, whitespace included, is
        // returned as is.
        if(TextUtils.isEmpty(string)|| TextUtils.equals("null",string)) return "";
        return string;
    }

    /**
     * 打电话
     */
    public static void callPhone(Context context,String phone){
        // ACTION_DIAL only opens the dialer with the number filled in; startActivity throws if no
        // app handles it, and a non-Activity context also needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 相应网络请求是否已经更新过token
     */
    public static boolean isNewToken(String token) {
        // Null, empty or "null" gives false without saving; any other value is saved and gives
        // true, even if it matches the stored token.
        if(TextUtils.isEmpty(token)|| TextUtils.equals("null",token)) return false;
        SpTool.INSTANCE.saveToken(token);
        return true;
    }


}
