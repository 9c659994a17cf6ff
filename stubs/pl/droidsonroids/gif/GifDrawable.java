package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for android-gif-drawable's GifDrawable, whose decoder is a native library that cannot
 * load on this host. It shows a still image, that is an animation of one frame that never runs.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * A still image has no animation to stop.
     */
    public void stop() {
    }

    public int getNumberOfFrames() {
        return 1;
    }

    /**
     * Like the library, a negative index is refused and an index past the end shows the last
     * frame, which here is the only one.
     */
    public void seekToFrame(int frameIndex) {
        if (frameIndex < 0) {
            throw new IndexOutOfBoundsException("Frame index is not positive");
        }
    }
}
