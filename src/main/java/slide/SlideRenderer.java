package slide;

import android.view.View;

/**
 * Puts the slid child where its progress says: that share of the room, from the start.
 */
public class SlideRenderer {
    public void render(View child, float progress, int room) {
        child.setTranslationX(progress * room);
    }
}
