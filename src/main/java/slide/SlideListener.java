package slide;

import vn.lansaria.tse.plugin.slidelayout.SlideLayout;

/**
 * Told how a SlideLayout's child is slid. The request screens implement these under two sets of
 * names; the layout calls both, so each screen overrides only its own.
 */
public interface SlideListener {
    default void onSlideStart(SlideLayout layout) {
    }

    /** progress: 0 at the start, 1 at the far end. */
    default void onSlide(SlideLayout layout, float progress) {
    }

    /** On release; accepted when the child was slid as far as the layout's threshold. */
    default void onSlideComplete(SlideLayout layout, boolean accepted) {
    }

    default void onSlideProgress(SlideLayout layout, float progress) {
    }

    default void onSlideRelease(SlideLayout layout, boolean accepted) {
    }
}
