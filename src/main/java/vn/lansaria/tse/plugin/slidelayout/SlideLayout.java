/*
 * A touch on the child named by childId starts a slide. Each move turns the finger's offset into a
 * progress value through SlideSlider, draws it through SlideRenderer and tells every listener.
 * Lifting or cancelling compares the last progress with threshold. A refused slide calls reset,
 * which renders progress 0; an accepted one leaves the child where it is until reset is called.
 * setChildId must come before any touch, since getChild's result is used without a null check.
 */
package vn.lansaria.tse.plugin.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import slide.SlideListener;
import slide.SlideRenderer;
import slide.SlideSlider;

/**
 * Frame holding the slide-to-confirm control: the child with the given id is dragged along it;
 * released short of the threshold it springs back, slid far enough it is accepted.
 */
public class SlideLayout extends FrameLayout {
    private final List<SlideListener> listeners = new ArrayList<>();
    private SlideRenderer renderer = new SlideRenderer();
    private SlideSlider slider = new SlideSlider();
    private int childId;
    /**
     * threshold defaults to 1, so by default only a progress of at least 1 counts as accepted.
     */
    private float threshold = 1f, downX, downY, progress;
    private boolean sliding;

    public SlideLayout(Context context) {
        super(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(SlideRenderer renderer) {
        this.renderer = renderer;
    }

    public void setSlider(SlideSlider slider) {
        this.slider = slider;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public View getChild() {
        return findViewById(childId);
    }

    public void addSlideListener(SlideListener listener) {
        listeners.add(listener);
    }

    /** The child back at the start. */
    public void reset() {
        progress = 0f;
        renderer.render(getChild(), 0f, room());
    }

    /**
     * The padded inner width less the child's width: a 500 px frame with 20 px padding on each
     * side and a 100 px child leaves 360.
     */
    private int room() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - getChild().getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = getChild();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taking off the child's translation compares the touch with where the child now
                // appears, not with its layout bounds.
                float x = event.getX() - child.getTranslationX();
                sliding = x >= child.getLeft() && x <= child.getRight();
                // downX keeps that offset, so on a move event.getX() - downX starts from the
                // current translation: child at 40, finger down at 150 gives downX 110, and a move
                // to 200 gives 90.
                downX = event.getX() - child.getTranslationX();
                downY = event.getY();
                if (sliding) for (SlideListener l : listeners) l.onSlideStart(this);
                // Returning false on a down outside the child means this view gets no more events
                // of that gesture.
                return sliding;
            case MotionEvent.ACTION_MOVE:
                if (!sliding) return false;
                progress = slider.progress(event.getX() - downX, event.getY() - downY, room());
                renderer.render(child, progress, room());
                for (SlideListener l : listeners) {
                    l.onSlide(this, progress);
                    l.onSlideProgress(this, progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!sliding) return false;
                sliding = false;
                // progress is the value from the last move.
                boolean accepted = progress >= threshold;
                for (SlideListener l : listeners) {
                    l.onSlideComplete(this, accepted);
                    l.onSlideRelease(this, accepted);
                }
                if (!accepted) reset();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
