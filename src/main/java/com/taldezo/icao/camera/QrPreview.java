/*
 * Builds a square scanning screen from three full-size layers: a camera preview, a graphic
 * overlay, and a ViewFinderView on top. initViews reads frame color and size from XML through the
 * MrzPreview attribute set. It then fixes the frame to a 1:1 ratio at size 0.5 before adding the
 * viewfinder. onLayout and onSizeChanged stretch every layer over this view, and setFrameColor
 * forwards to the viewfinder after construction.
 */
package com.taldezo.icao.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldezo.core.CameraPreview;
import com.taldezo.core.GraphicOverlay;
import com.taldezo.core.R;
import com.taldezo.core.ViewFinderView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;

public class QrPreview extends FrameLayout {


    public CameraPreview preview;
    public GraphicOverlay graphicOverlay;
    public ViewFinderView viewFinderView;

    public QrPreview(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public QrPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public QrPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    public final void initViews(@NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        preview = new CameraPreview(context);
        preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(preview);

        graphicOverlay = new GraphicOverlay(context);
        graphicOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(graphicOverlay);

        // Applied only when frameColor is absent from the XML and the theme.
        int defaultColor = Color.parseColor("#229bd6");
        viewFinderView = new ViewFinderView(context);
        viewFinderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Views built in code skip this block, so only the fixed ratio and size below are applied.
        if (attrs != null) {
            TypedArray a = null;
            try {
                // Reads the MrzPreview styleable, so the frameColor and frameSize attributes for
                // this view are declared under that name.
                a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MrzPreview, defStyleAttr, 0);
                int color = a.getColor(R.styleable.MrzPreview_frameColor, defaultColor);
                // Falls back to 0.9 when frameSize is absent, but the size set after this block
                // replaces it.
                float size = a.getFloat(R.styleable.MrzPreview_frameSize, 0.9f);
                viewFinderView.setFrameColor(color);
                viewFinderView.setFrameSize(size);

            } finally {
                if (a != null)
                    a.recycle();
            }
        }

        // These calls run after the attribute block, so every instance ends with a square frame at
        // size 0.5 whatever frameSize says. Only the color from XML survives.
        viewFinderView.setFrameRatio(1.0f, 1.0f);
        viewFinderView.setFrameSize(0.5f);
        // Added after styling, so the viewfinder draws on top and is already configured for its
        // first layout.
        addView(viewFinderView);
    }

    public GraphicOverlay getGraphicOverlay() {
        return graphicOverlay;
    }

    public CameraPreview getPreview() {
        return preview;
    }

    public ViewFinderView getViewFinderView() {
        return viewFinderView;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        preview.layout(0, 0, (right - left), (bottom - top));
        graphicOverlay.layout(0, 0, (right - left), (bottom - top));
        viewFinderView.layout(0, 0, (right - left), (bottom - top));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Relays out the layers at the new size at once. w and h are already relative to this
        // view.
        super.onSizeChanged(w, h, oldw, oldh);
        preview.layout(0, 0, w, h);
        graphicOverlay.layout(0, 0, w, h);
        viewFinderView.layout(0, 0, w , h);
    }

    public void setFrameColor(int color) {
        this.viewFinderView.setFrameColor(color);
    }

}
