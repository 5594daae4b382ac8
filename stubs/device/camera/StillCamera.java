/*
 * Stand-in for the device camera and the on-device vision models (text recognition, face
 * detection), which Robolectric lacks. The camera films one still scene: a picture, the text
 * printed in it and where faces are in it. Each frame is a copy of the picture with a little
 * sensor noise; the "models" answer from the scene the frame was taken of. A test (or a person
 * trying the app) sets the scene with show(). The torch only keeps its state.
 */
package device.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class StillCamera {
    private static final class Scene {
        final Bitmap picture;
        final String text;
        final List<Rect> faces;

        Scene(Bitmap picture, String text, List<Rect> faces) {
            this.picture = picture;
            this.text = text;
            this.faces = faces;
        }
    }

    private static volatile Scene scene = new Scene(null, "", Collections.emptyList());
    private static final Map<Bitmap, Scene> FRAMES = Collections.synchronizedMap(new WeakHashMap<>());
    private static int shot;
    private static volatile boolean torch;

    private StillCamera() {
    }

    /** Puts a scene in front of the camera. */
    public static void show(Bitmap picture, String text, Rect... faces) {
        scene = new Scene(picture, text != null ? text : "", Arrays.asList(faces));
    }

    /** Turns the camera's torch on or off. */
    public static void setTorch(boolean on) {
        torch = on;
    }

    public static boolean isTorchOn() {
        return torch;
    }

    /** Whether the device has a camera that can be opened. */
    public static boolean isAvailable() {
        return true;
    }

    /** Takes one frame of the given size. */
    public static synchronized Bitmap frame(int width, int height) {
        Scene s = scene;
        Bitmap frame = s.picture != null ? s.picture.copy(Bitmap.Config.ARGB_8888, true) : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (s.picture == null) frame.eraseColor(Color.DKGRAY);
        shot++;
        for (int y = shot % 16; y < frame.getHeight(); y += 16) {
            for (int x = (shot * 7) % 16; x < frame.getWidth(); x += 16) {
                frame.setPixel(x, y, frame.getPixel(x, y) ^ 0x00030303);
            }
        }
        FRAMES.put(frame, s);
        return frame;
    }

    /** The text the recognizer reads in a frame. */
    public static String textIn(Bitmap frame) {
        Scene s = FRAMES.get(frame);
        if (s == null && scene.picture != null && scene.picture.sameAs(frame)) s = scene;
        return s != null ? s.text : "";
    }

    /** The face boxes the detector finds in a frame, in the frame's pixels. */
    public static List<Rect> facesIn(Bitmap frame) {
        Scene s = FRAMES.get(frame);
        return s != null ? s.faces : Collections.emptyList();
    }
}
