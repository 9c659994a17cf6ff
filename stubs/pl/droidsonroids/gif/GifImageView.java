package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView (an ImageView). The library's decoder is native
 * and cannot load on this host, so every image set on it (src or setImageResource) is shown as is,
 * wrapped in the stand-in GifDrawable so that getDrawable() gives a GifDrawable as it does with
 * the library.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(resId == 0 ? null : getResources().getDrawable(resId, getContext().getTheme()));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Also called from ImageView's constructor for android:src.
        if (drawable instanceof BitmapDrawable && !(drawable instanceof GifDrawable)) {
            drawable = new GifDrawable(getResources(), ((BitmapDrawable) drawable).getBitmap());
        }
        super.setImageDrawable(drawable);
    }
}
