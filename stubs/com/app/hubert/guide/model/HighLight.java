// Stand-in for NewbieGuide's HighLight (com.app.hubert.guide.model): a view left undimmed by a
// guide page, with the shape of the clear area, its corner radius and its padding around the view.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        RECTANGLE, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;

    HighLight(View view, Shape shape, int round, int padding) {
        this.view = view;
        this.shape = shape == null ? Shape.RECTANGLE : shape;
        this.round = round;
        this.padding = padding;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public int getPadding() {
        return padding;
    }

    /** The clear area in the coordinates of the given overlay, or null if the view is gone or not laid out. */
    public RectF getRectF(View overlay) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        int[] own = new int[2];
        int[] target = new int[2];
        overlay.getLocationInWindow(own);
        view.getLocationInWindow(target);
        float left = target[0] - own[0];
        float top = target[1] - own[1];
        return new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
    }
}
