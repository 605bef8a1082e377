/*
 * Declares ways to show an image from a file path, resource id or Uri in an ImageView, with
 * variants taking a size, a width and height, or a placeholder or error Drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader2 {
    public void loadPath(Context context, ImageView imageView, String targetPath);
    public void loadWithErrorDrawable(Context context, int size, Drawable errorDrawable, ImageView imageView, Uri uri);
    public void loadResized(Context context, int width, int height, ImageView imageView, Uri uri);
    public void loadResourceId(Context context, ImageView imageView, Integer resourceId);
    public void loadUri(Context context, ImageView imageView, Uri uri);
    public void loadWithPlaceholder(Context context,int size, Drawable placeholderDrawable, ImageView imageView, Uri uri);
    /**
     * Unlike loadWithErrorDrawable, it takes no Drawable, and it gives width and height separately
     * instead of one size.
     */
    public void loadResizedWithError(Context context, int width, int height,ImageView imageView, Uri uri);
}
