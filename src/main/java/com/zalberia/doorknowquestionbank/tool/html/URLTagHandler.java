/*
 * Html.fromHtml calls handleTag for the tags it does not handle itself. At the document's end,
 * this handler lays an ImageLink over each ImageSpan's range, and a tap on it starts a VIEW intent
 * for the picture's address.
 */
package com.zalberia.doorknowquestionbank.tool.html;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.zalberia.doorknowquestionbank.Tools.ImgPath;

import org.xml.sax.XMLReader;

/**
 * Makes the pictures of HTML text tappable: when the document closes, every picture gets a link
 * that opens its address in the phone's viewer (a browser or gallery). HtmlUtils sets the text
 * view's LinkMovementMethod, which makes the taps reach these links.
 */
public class URLTagHandler implements Html.TagHandler {
    private final Context context;

    public URLTagHandler(Context context) {
        // Keeps the application context so the spans left in the text do not hold an activity;
        // when there is none, the given context is kept.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Html passes the tags it does not know itself, among them the closing "html" and "body"
        // of every document: by then all pictures are in the text.
        if (opening || !("body".equalsIgnoreCase(tag) || "html".equalsIgnoreCase(tag))) return;
        for (ImageSpan image : output.getSpans(0, output.length(), ImageSpan.class)) {
            String source = image.getSource();
            // Pictures without a source get no link.
            if (source == null || source.isEmpty()) continue;
            int start = output.getSpanStart(image);
            int end = output.getSpanEnd(image);
            // Both a closing html and a closing body arrive, so the second pass finds the link
            // already there and adds none.
            if (output.getSpans(start, end, ImageLink.class).length > 0) continue;
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either end from joining the link.
            output.setSpan(new ImageLink(source), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class ImageLink extends ClickableSpan {
        private final String source;

        ImageLink(String source) {
            this.source = source;
        }

        @Override
        public void onClick(View widget) {
            // The address goes through ImgPath the same way ImageLoad's does, so the tap opens the
            // address the picture was loaded from.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ImgPath.Companion.Header(source)));
            // Starting an activity from a non-activity context, such as the application context,
            // requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the phone can show it; the tap does nothing.
            }
        }
    }
}
