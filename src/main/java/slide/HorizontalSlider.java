package slide;

/**
 * SlideSlider under the name RequestInfoActivity gives it.
 */
public class HorizontalSlider extends SlideSlider {
}
