/*
 * Reads one fixed asset path through an AssetManager and passes the result to a data callback,
 * with subclasses supplying readData to open the data and closeData to release it. loadData reads
 * synchronously, keeps the result in data and reports either the result or the IOException.
 * cleanup later closes whatever data holds. cancel has no effect, and the source is always
 * reported as local.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * A base class that uses {@link android.content.res.AssetManager} to fetch resources from the
 * android_asset system.
 *
 * @param <T> The type of data that will be fetched.
 */
public abstract class AssetPathFetcher<T> implements DataFetcher<T> {
  public final String assetPath;
  public final AssetManager assetManager;
  public T data;

  public AssetPathFetcher(AssetManager assetManager, String assetPath) {
    this.assetManager = assetManager;
    this.assetPath = assetPath;
  }

  public abstract T readData(AssetManager assetManager, String path) throws IOException;

  public abstract void closeData(T data) throws IOException;

  @Override
  public void loadData(
      @NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super T> callback) {
    try {
      // The result is stored before the callback runs so that cleanup can close it afterwards.
      data = readData(assetManager, assetPath);
      callback.onDataReady(data);
    } catch (IOException e) {
      Log.isLoggable("AssetPathFetcher", Log.DEBUG);
      callback.onLoadFailed(e);
    }
  }

  @Override
  public void cleanup() {
    // data stays null if loadData never ran or readData threw, so there is nothing to close.
    if (data == null) {
      return;
    }
    // A failure while closing is swallowed, so cleanup never throws.
    try {
      closeData(data);
    } catch (IOException e) {
      // Ignored.
    }
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  @NonNull
  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
