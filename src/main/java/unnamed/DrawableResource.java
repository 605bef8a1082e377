package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Resource;

/**
 * A base {@link Resource} class used to wrap resources that provide
 * {@link Drawable}s (like {@link com.bumptech.glide.load.resource.gif.GifDrawable}) so that they
 * can take advantage of {@link Initializable} optimizations.
 *
 * @param <T> The specific type of the wrapped {@link Drawable}.
 */
public abstract class DrawableResource<T extends Drawable>
        implements Resource<T>, Initializable {

    public final T drawable;

    /**
     * The drawable must not be null, because get() and initialize() dereference it without checks.
     */
    public DrawableResource(T drawable) {
        Preconditions.checkNotNull(drawable);
        this.drawable = drawable;
    }

    @NonNull
    @Override
    public final T get() {
        // A drawable with a constant state is copied, so each caller gets its own instance and
        // bounds or alpha changes stay local. Without a constant state, the one shared instance is
        // returned.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    /**
     * Prepares the bitmap, or a GIF's first frame, for drawing before its first draw. Other
     * drawable types are left untouched.
     */
    @Override
    public void initialize() {
        T current = this.drawable;
        if (current instanceof BitmapDrawable) {
            ((BitmapDrawable) current).getBitmap().prepareToDraw();
        } else if (current instanceof GifDrawable) {
            ((GifDrawable) current).getFirstFrame().prepareToDraw();
        }
    }
}
