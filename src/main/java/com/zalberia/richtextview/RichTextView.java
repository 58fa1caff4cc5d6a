/*
 * Adds nothing to TextView; its one constructor is the one layout inflation calls, so it can be
 * declared in XML.
 */
package com.zalberia.richtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the question rows: it shows the rich (HTML) text that HtmlUtils builds.
 */
public class RichTextView extends TextView {
    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
