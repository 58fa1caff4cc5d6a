// Stand-in for PhotoViewer (com.wanglu.photoviewerlibrary), which Maven Central does not serve:
// shows one picture full screen over the activity, in a dialog with a black background. The
// caller's ShowImageViewInterface loads the picture's url into the viewer's ImageView; a tap
// closes the viewer.
package com.wanglu.photoviewerlibrary;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PhotoViewer {
    /** Loads a url into an ImageView of the viewer. */
    public interface ShowImageViewInterface {
        void show(ImageView iv, String url);
    }

    private static final PhotoViewer INSTANCE = new PhotoViewer();

    private String url;
    private ImageView clickedView;
    private ShowImageViewInterface showImageViewInterface;
    private Dialog dialog;

    private PhotoViewer() {
    }

    /** The one picture to show, and the view that was tapped to open it. */
    public static PhotoViewer setClickSingleImg(String url, ImageView view) {
        INSTANCE.url = url;
        INSTANCE.clickedView = view;
        return INSTANCE;
    }

    public PhotoViewer setShowImageViewInterface(ShowImageViewInterface showImageViewInterface) {
        this.showImageViewInterface = showImageViewInterface;
        return this;
    }

    public void start(AppCompatActivity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final Dialog viewer = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // A plain ImageView, so the picture cannot be zoomed or dragged, unlike the real viewer's
        // zoomable view, which also grows out of the tapped view.
        ImageView image = new ImageView(activity);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (clickedView != null && clickedView.getDrawable() != null) {
            image.setImageDrawable(clickedView.getDrawable().getConstantState() != null
                    ? clickedView.getDrawable().getConstantState().newDrawable() : clickedView.getDrawable());
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.dismiss();
            }
        });
        viewer.setContentView(image, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showImageViewInterface != null && url != null) {
            showImageViewInterface.show(image, url);
        }
        clickedView = null;
        viewer.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                if (dialog == viewer) {
                    dialog = null;
                }
            }
        });
        dialog = viewer;
        viewer.show();
    }
}
