/*
 * A custom view that computes a centred rectangle from a size fraction and a width:height ratio.
 * It dims everything around that rectangle with a translucent black mask and outlines the
 * rectangle with a coloured stroke. The rectangle is recomputed whenever the view size, the
 * fraction or the ratio changes, and getFrameRect exposes it.
 */
package com.taldezo.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/** Dims the preview outside a centred frame where the document's MRZ is to be held. */
public class ViewFinderView extends View {
    private final Paint frame = new Paint(), mask = new Paint();
    private float size = 0.9f, ratioWidth = 1.58f, ratioHeight = 1f;
    private Rect frameRect;

    public ViewFinderView(Context context) {
        super(context);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(6);
        frame.setColor(Color.parseColor("#229bd6"));
        mask.setColor(0x99000000);
    }

    public void setFrameColor(int color) {
        frame.setColor(color);
        invalidate();
    }

    public void setFrameSize(float size) {
        this.size = size;
        updateFrame(getWidth(), getHeight());
    }

    public void setFrameRatio(float width, float height) {
        ratioWidth = width;
        ratioHeight = height;
        updateFrame(getWidth(), getHeight());
    }

    /** The frame in view pixels, or null before the view is laid out. */
    public Rect getFrameRect() {
        return frameRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateFrame(w, h);
    }

    private void updateFrame(int w, int h) {
        // Before layout the size is zero, so setters called early leave frameRect null until
        // onSizeChanged computes it.
        if (w <= 0 || h <= 0) return;
        // Width comes first: for a 1000x800 view at 0.9 with ratio 1.58:1, fw is 900 and fh is
        // 569. If fh had exceeded 0.9 of the view height, the height would be fixed at that limit
        // and the width derived from it instead.
        int fw = (int) (w * size), fh = (int) (fw * ratioHeight / ratioWidth);
        if (fh > h * size) {
            fh = (int) (h * size);
            fw = (int) (fh * ratioWidth / ratioHeight);
        }
        frameRect = new Rect((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = frameRect;
        if (r == null) return;
        // Four bands cover the areas above, below, left and right of the frame, leaving the frame
        // itself undimmed.
        canvas.drawRect(0, 0, getWidth(), r.top, mask);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), mask);
        canvas.drawRect(0, r.top, r.left, r.bottom, mask);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, mask);
        canvas.drawRect(r, frame);
    }
}
