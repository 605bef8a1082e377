/*
 * Implements ImageLoader2 with Glide; each method builds one request from the context and the
 * source and loads the result into the ImageView.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class GlideImageLoader implements ImageLoader2 {
    @Override
    public void loadUri(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    @Override
    public void loadResized(Context context, int width, int height, ImageView imageView, Uri uri) {
        // Unlike the other loaders, this forces GIF decoding, and it overrides the target size to
        // width by height.
        Glide.with(context).load(uri).asGif().override(width, height).priority(Priority.HIGH).into(imageView);
    }

    @Override
    public void loadWithPlaceholder(Context context, int size, Drawable placeHolder, ImageView imageView, Uri uri) {
        // Gives a square size-by-size bitmap, centre-cropped, with the drawable shown until it
        // loads; no priority is set.
        Glide.with(context).load(uri).asBitmap().placeholder(placeHolder).override(size, size).centerCrop().into(imageView);
    }

    @Override
    public void loadResizedWithError(Context context, int width, int height, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).override(width, height).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    @Override
    public void loadResourceId(Context context, ImageView imageView, Integer resourceId) {
        Glide.with(context).load(resourceId).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    @Override
    public void loadPath(Context context, ImageView imageView, String path) {
        Glide.with(context).load(path).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    @Override
    public void loadWithErrorDrawable(Context context, int size, Drawable placeHolder, ImageView imageView, Uri uri) {
        // Builds exactly the same request as loadWithPlaceholder, so the drawable serves only as a
        // placeholder.
        Glide.with(context).load(uri).asBitmap().placeholder(placeHolder).override(size, size).centerCrop().into(imageView);
    }
}
