package slide;

/**
 * How far a slid child has come: the finger's way along the x axis, as a share of the room the
 * layout leaves the child, from 0 to 1.
 */
public class SlideSlider {
    public float progress(float dx, float dy, int room) {
        return room <= 0 ? 1f : Math.max(0f, Math.min(1f, dx / room));
    }
}
