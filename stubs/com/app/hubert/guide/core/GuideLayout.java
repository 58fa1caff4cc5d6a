// Part of the NewbieGuide stand-in (com.app.hubert.guide.core): the overlay of one guide page. It
// dims everything but its page's highlighted views, holds the page's layout and passes the clicks
// that go on to the next page to the Controller.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Draws one guide page over the screen: onDraw fills an even-odd path made of the whole view plus
 * each laid-out highlight's rectangle, so the highlights stay clear, and clicks on the listed ids,
 * or anywhere if the page allows it, call Controller.next().
 */
class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    GuideLayout(Context context, GuidePage page, final Controller controller) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(page.getBackgroundColor());
        paint.setStyle(Paint.Style.FILL);
        OnClickListener next = new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.next();
            }
        };
        if (page.getLayoutResId() != 0) {
            View layout = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(layout);
            for (int id : page.getClickToDismissIds()) {
                View target = layout.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(next);
                }
            }
        }
        if (page.isEverywhereCancelable()) {
            setOnClickListener(next);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            if (rect == null) {
                continue;
            }
            if (highLight.getShape() == HighLight.Shape.ROUND_RECTANGLE) {
                path.addRoundRect(rect, highLight.getRound(), highLight.getRound(), Path.Direction.CW);
            } else {
                path.addRect(rect, Path.Direction.CW);
            }
        }
        canvas.drawPath(path, paint);
    }
}
