// Stand-in for NewbieGuide's Controller (com.app.hubert.guide.core). On the main thread's next turn
// it lays the guide's pages, one at a time, over the activity's content (android.R.id.content):
// each page dims the screen except around its highlighted views and shows its layout. A click on
// one of the page's given view ids (or anywhere, if the page is everywhere-cancelable) goes on to
// the next page; after the last one the guide is removed. The listener hears onShowed when the
// guide appears and onRemoved when it is gone. Unless alwaysShow is set, a label shown once is
// remembered in the SharedPreferences file "NewbieGuide" and not shown again. Enter animations
// are played; exit animations are not (a page leaves at once).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    public static final String PREFS_NAME = "NewbieGuide";

    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup content;
    private GuideLayout current;
    private int index = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
    }

    private Activity activity() {
        return builder.fragment.getActivity();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Shows the guide from its first page, unless it has no pages or its label was shown already. */
    public void show() {
        final Activity activity = activity();
        if (activity == null || showing || builder.pages.isEmpty()) {
            return;
        }
        if (!builder.alwaysShow && prefs(activity).getBoolean(builder.label, false)) {
            return;
        }
        showing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    showing = false;
                    return;
                }
                content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                prefs(activity).edit().putBoolean(builder.label, true).apply();
                showPage(0);
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
            }
        });
    }

    /** Replaces the page on screen with the page at that position. */
    public void showPage(int position) {
        if (content == null || position < 0 || position >= builder.pages.size()) {
            return;
        }
        if (current != null) {
            content.removeView(current);
        }
        index = position;
        GuidePage page = builder.pages.get(position);
        current = new GuideLayout(content.getContext(), page, this);
        content.addView(current, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getEnterAnimation() != null) {
            current.startAnimation(page.getEnterAnimation());
        }
    }

    /** Goes on to the next page, or removes the guide after the last one. */
    void next() {
        if (index + 1 < builder.pages.size()) {
            showPage(index + 1);
        } else {
            remove();
        }
    }

    /** Takes the guide off the screen and tells the listener. */
    public void remove() {
        if (current != null && content != null) {
            content.removeView(current);
        }
        current = null;
        if (!showing) {
            return;
        }
        showing = false;
        index = -1;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
