/*
 * Stacks three full-size children inside a FrameLayout: a camera preview at the bottom, a graphic
 * overlay above it, and an empty FrameLayout on top that callers can fill. Every constructor goes
 * through initViews, which builds the children in that order and then reads an optional corner
 * radius from XML attributes. onLayout stretches each child over the whole view, and the getters
 * hand out the children so callers can drive the camera or draw on the overlay.
 */
package com.taldezo.icao.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldezo.core.CameraPreview;
import com.taldezo.core.GraphicOverlay;
import com.taldezo.core.R;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public class DetectionPreview extends FrameLayout {
    public CameraPreview preview;
    public GraphicOverlay graphicOverlay;
    public FrameLayout frameView;
    /**
     * Pixel radius taken from the frameCornersRadius attribute. Nothing in this class draws with
     * it; it is only stored and returned.
     */
    public int cornerRadius = 0;

    public DetectionPreview(Context context) {
        super(context);
        initViews(context, null, 0, 0);
    }

    public DetectionPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0, 0);
    }

    public DetectionPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr, 0);
    }

    public DetectionPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * The order of addView calls sets drawing order, since later children draw over earlier ones,
     * so frameView ends up topmost.
     */
    public final void initViews(@NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        preview = new CameraPreview(context);
        preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(preview);

        graphicOverlay = new GraphicOverlay(context);
        graphicOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(graphicOverlay);

        frameView = new FrameLayout(context);
        frameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(frameView);

        // A view built in code has no attribute set, so the XML read is skipped and cornerRadius
        // stays 0.
        if (attrs != null) {
            final int defaultRadius = 0;
            TypedArray a = null;
            try {
                a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DetectionPreview, defStyleAttr, defStyleRes);
                // getDimensionPixelOffset converts the dimension to whole pixels by truncating, so
                // 12.7px becomes 12.
                cornerRadius = a.getDimensionPixelOffset(R.styleable.DetectionPreview_frameCornersRadius, defaultRadius);
            } finally {
                // Recycling sits in finally so the TypedArray is released even if reading an
                // attribute throws.
                if (a != null)
                    a.recycle();
            }
        }
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public CameraPreview getPreview() {
        return preview;
    }

    public GraphicOverlay getGraphicOverlay() {
        return graphicOverlay;
    }

    public FrameLayout getFrameView() {
        return frameView;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Child bounds are relative to this view, so each child spans from 0,0 to this view's
        // width and height. For bounds 100,200 to 500,900 that gives 400 by 700.
        preview.layout(0, 0, (right - left), (bottom - top));
        graphicOverlay.layout(0, 0, (right - left), (bottom - top));
        frameView.layout(0, 0, (right - left), (bottom - top));
    }

}
