package vn.lansaria.tse.client.register.withoutid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frame drawn over the camera preview to aim at the document: a card-shaped (1.58 : 1) outline
 * across most of the width, the rest of the preview dimmed.
 */
public class ViewFinderView extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG), dim = new Paint();

    public ViewFinderView(Context context) {
        this(context, null);
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(6);
        line.setColor(0xFF4CAF50);
        dim.setColor(0x88000000);
    }

    /** The frame in view pixels. */
    public RectF getFrameRect() {
        float w = getWidth() * 0.9f, h = Math.min(w / 1.58f, getHeight() * 0.9f);
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = getFrameRect();
        canvas.drawRect(0, 0, getWidth(), r.top, dim);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, r.top, r.left, r.bottom, dim);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dim);
        canvas.drawRoundRect(r, 16, 16, line);
    }
}
