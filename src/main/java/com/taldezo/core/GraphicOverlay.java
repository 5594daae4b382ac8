/*
 * Keeps a list of rectangles that setBoxes replaces from any thread and that onDraw strokes in
 * green. Both lock the list, so a draw never sees it half replaced.
 */
package com.taldezo.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Draws what the scanner found (face boxes) over the camera preview. */
public class GraphicOverlay extends View {
    private final Paint paint = new Paint();
    private final List<Rect> boxes = new ArrayList<>();

    public GraphicOverlay(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    public void setBoxes(List<Rect> found) {
        synchronized (boxes) {
            boxes.clear();
            boxes.addAll(found);
        }
        // postInvalidate is used rather than invalidate because setBoxes may run off the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (boxes) {
            for (Rect box : boxes) canvas.drawRect(box, paint);
        }
    }
}
