/*
 * Callbacks for a download's progress, received chunks, completion and failure, with failure
 * reported as two integer codes.
 */
package unnamed;

public abstract interface DownloadListener {
  public abstract void onProgressUpdate(final long current, final long total);

  public abstract void onFinish();

  public abstract void onError(int errorCode, int errorDetail);

  public abstract void onChunkReceived(long current, final int length);
}
