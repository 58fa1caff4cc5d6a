/*
 * Converts an HTML string into a Spanned for a TextView, making links clickable and fetching
 * images through URLImageGetter, with URLTagHandler handling tags. The overloads differ only in
 * how the image getter is built.
 */
package com.zalberia.doorknowquestionbank.tool.html;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class HtmlUtils {

    @SuppressWarnings("deprecation")
    public static Spanned getHtml(Context context, TextView textView, String htmlString) {
        // Set on the view so link spans in the returned text respond to taps once the caller sets
        // it.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        URLImageGetter urlImageGetter = new URLImageGetter(textView, context,0,0);

        return Html.fromHtml(htmlString, urlImageGetter, new URLTagHandler(context));
    }
    @SuppressWarnings("deprecation")
    public static Spanned getHtml(Context context, TextView textView, String htmlString, int maxheight, int maxwidth) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // When both maxheight and maxwidth are nonzero, every loaded image is forced to that size
        // in dp; zero in either keeps screen-based sizing.
        URLImageGetter urlImageGetter = new URLImageGetter(textView, context,maxheight,maxwidth);
        return Html.fromHtml(htmlString, urlImageGetter, new URLTagHandler(context));
    }

    // 全解析
    @SuppressWarnings("deprecation")
    public static Spanned getFullHtml(Context context, TextView textView, String htmlString) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        URLImageGetter urlImageGetter = new URLImageGetter(textView, context, true);
        return Html.fromHtml(htmlString, urlImageGetter, new URLTagHandler(context));
    }
}
