/*
 * Writes a BitmapDrawable to a file by handing its bitmap to a wrapped Bitmap encoder. The
 * drawable's bitmap is wrapped in a BitmapResource tied to the shared pool, and the wrapped
 * encoder both writes the file and chooses the encode strategy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import java.io.File;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {
  public final BitmapPool bitmapPool;
  public final ResourceEncoder<Bitmap> bitmapEncoder;

  public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceEncoder<Bitmap> encoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapEncoder = encoder;
  }

  @NonNull
  @Override
  public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
    return bitmapEncoder.getEncodeStrategy(options);
  }

  @Override
  public boolean encode(@NonNull Resource<BitmapDrawable> resource, @NonNull File file,
      @NonNull Options options) {
    // Only the drawable's bitmap is encoded, and the boolean from the bitmap encoder is returned
    // unchanged as this encoder's result.
    return bitmapEncoder.encode(new BitmapResource(resource.get().getBitmap(), bitmapPool), file, options);
  }
}
