/*
 * Watches the device image media store for new entries and reports those that look like fresh
 * screenshots to one listener. startListening registers a MediaObserver on the internal and on the
 * external image collection, with callbacks delivered on the main-thread handler. Each change runs
 * queryLatestMedia, or scanAllMedia for one device model, which read the path, date taken and size
 * of the newest row and pass them to onScreenshotFound. That method filters through isScreenshot
 * and drops repeats through checkAndRecord before calling the listener. init must run before the
 * singleton is first used, because the constructor throws while the static application or screen
 * size is null.
 */
package unnamed;

import android.app.Application;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  截屏监听管理类
 */
public class ScreenShotListenManager {
    private static final String TAG = "ScreenShotListenManager";
    /**
     * Scratch state for scanAllMedia only, keyed by date taken; both maps are cleared in its
     * finally block, so every scan starts empty.
     */
    public Map<Long, Cursor> cursorMap = new HashMap();
    public Map<Long, Integer> positionMap = new HashMap();

    /** 媒体库观察者 */
    public class MediaObserver extends ContentObserver {
        /**
         * The collection this observer was registered on, passed back to the query so a change is
         * read from the same table.
         */
        public Uri uri;

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Only a device whose model string equals this exact value takes the full scan; every
            // other device reads just the newest row.
            if (TextUtils.equals("COL-AL10", Build.MODEL)){
                scanAllMedia(uri);
            } else {
                queryLatestMedia(uri);
            }
        }
    }

    public interface ScreenshotListener {
        void onScreenshot(String storageFilePath);
    }

    /**
     * Used only by scanAllMedia below JELLY_BEAN, where the width and height columns are not
     * requested.
     */
    public static final String[] DATA_PROJECTION = {MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN,};

    public static final String[] FULL_PROJECTION = {MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};

    /**
     * Matched as substrings of the lowercased path, so a path containing "Screenshots" matches
     * "screenshot".
     */
    public static final String[] SCREENSHOT_KEYWORDS = {"screenshot", "screen_shot", "screen-shot",
        "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture",
        "screencap", "screen_cap", "screen-cap", "screen cap"};

    /**
     * Static and set by init; the constructor check and every query read it.
     */
    public static Application application;
    public static Point screenSize;
    public MediaObserver externalObserver;
    public MediaObserver internalObserver;
    public ScreenshotListener listener;
    /**
     * Milliseconds at the last startListening; isScreenshot rejects images taken earlier, and
     * stopListening resets it to 0.
     */
    public long startTime;
    public final List<String> handledPaths = new ArrayList<>();
    /**
     * Observer callbacks are posted to the main looper, so the queries and the listener call run
     * on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean started = false;

    public static final class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, so init must have run by then, or the
         * constructor's exception fails class initialization.
         */
        public static final ScreenShotListenManager INSTANCE = new ScreenShotListenManager();

        public static ScreenShotListenManager get() {
            return INSTANCE;
        }
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            // Index 3 is taken as the frame worth reporting; the length check keeps a short trace
            // from throwing inside the error path.
            if (elements != null && elements.length >= 4) {
                methodMsg = elements[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

    /**
     * 屏幕快照监控单例
     * @return 返回监控实例
     */
    public static ScreenShotListenManager getInstance() {
        ScreenShotListenManager.checkMainThread();
        return InstanceHolder.get();
    }

    /**
     * @param app Application
     * @param point 屏幕尺寸
     */
    public static void init(
        Application app,
        Point point) {
        application = app;
        screenSize = point;
    }

    public ScreenShotListenManager() {
        if (application == null || screenSize == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
    }

    /**
     * 判断path是否处理过
     * @param path String 文件路径
     * @return 是否处理过path对应的这个路径
     */
    public final boolean checkAndRecord(String path) {
        // A known path returns true, so onScreenshotFound skips the listener and a file reported
        // again by a later change reaches it only once.
        if (handledPaths.contains(path)) {
            return true;
        }
        // Keeps the history bounded: at 20 entries the five oldest are dropped before adding,
        // leaving 16, so the list never grows past 20.
        if (handledPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                handledPaths.remove(0);
            }
        }
        handledPaths.add(path);
        return false;
    }


    /**
     * path和size对应的媒体是不是截图
     * @param path String 文件路径
     * @param dateTaken long 文件拍摄时间
     * @param width int 文件图片宽
     * @param height int 文件图片高
     * @return 是否是快照截屏
     */
    public final boolean isScreenshot(String path, long dateTaken, int width, int height) {

        // 开始监听之前的快照和十秒之前的快照不认定为快照
        if (dateTaken < startTime || System.currentTimeMillis() - dateTaken > 10 * 1000) {
            return false;
        }
        // Rejects only an image that fits the screen in neither orientation; with a 1080 by 2400
        // screen, 2400 by 1080 passes via the second test, while 1200 by 2400 fails both.
        if (screenSize != null && ((width > screenSize.x || height > screenSize.y)
            && (height > screenSize.x || width > screenSize.y))) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // The keywords are all lowercase, so lowering the path makes the match case-insensitive.
        path = path.toLowerCase();
        for (String keyWork : SCREENSHOT_KEYWORDS) {
            if (path.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 根据文件路径解码出图片尺寸
     * @param filePath String 文件路径
     * @return 文件图片宽和高
     */
    public final Point decodeImageSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is read and no bitmap is allocated; outWidth and outHeight stay -1
        // if the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new Point(options.outWidth, options.outHeight);
    }


    /**
     * 查询媒体库中最新添加的一条记录
     * @param uri Uri 文件uri
     */
    public final void queryLatestMedia(Uri uri) {
        Cursor cursor = null;
        try {
            // From O the sort order and the one-row limit go through query arguments; below O the
            // limit is appended to the sort order text instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Bundle queryArgs = new Bundle();
                // 按添加时间排序
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS,
                    new String[]{MediaStore.Images.Media.DATE_ADDED});
                // 降序
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                    ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                // 只取最新一条
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                cursor = application.getContentResolver().query(uri,
                    FULL_PROJECTION,
                    queryArgs,
                    null);
            } else {
                cursor = application.getContentResolver()
                    .query(uri, FULL_PROJECTION, null, null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
            }

            if (cursor == null) {
                Logger2.logDebug(TAG, "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                Logger2.logDebug(TAG, "Cursor no data.");
                return;
            }

            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int widthIndex = -1;
            int heightIndex = -1;
            // Width and height columns are read only from JELLY_BEAN on; a missing index makes the
            // code decode the file's header for its size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
            }

            String path = cursor.getString(dataIndex);
            // DATE_TAKEN is in milliseconds, the same unit isScreenshot compares against
            // System.currentTimeMillis.
            long dateTaken = cursor.getLong(dateTakenIndex);
            int width = 0;
            int height = 0;
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                Point size = decodeImageSize(path);
                width = size.x;
                height = size.y;
            }
            onScreenshotFound(path, dateTaken, width, height);
        } catch (Exception e) {
            // Any failure in the query or reads is logged and swallowed, so it never escapes into
            // the observer callback.
            Logger2.logException(e);
        } finally {
            // Runs on every path, including the early returns for a null or empty cursor.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 获取当前媒体库中本应用路径下最新的媒体文件
     * @param uri Uri 文件uri
     */
    public final void scanAllMedia(Uri uri) {
        Cursor cursor = null;
        try {
            // 获取ContentResolver
            ContentResolver cr = application.getContentResolver();
            // 查询内容
            cursor = cr.query(uri, Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                ? DATA_PROJECTION : FULL_PROJECTION, null, null, "date_added desc");
            if (cursor == null) {
                Logger2.logDebug(TAG, "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                Logger2.logDebug(TAG, "Cursor no data.");
                return;
            }
            // 遍历数据
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                // 拿到文件路径
                String file = cursor.getString(dataIndex);
                // Only files whose path contains this app's package name are kept; a later row
                // with the same date taken replaces an earlier one.
                if (file.contains(application.getPackageName())) {
                    // 如果当前path路径包含本包名，然后给放到map中
                    cursorMap.put(cursor.getLong(dateTakenIndex), cursor);
                    positionMap.put(cursor.getLong(dateTakenIndex), cursor.getPosition());
                }
            }
            // No row under the package path means nothing is reported for this change.
            if (cursorMap.size() == 0) {
                return;
            }
            List<Long> list = new ArrayList<>();
            for (Map.Entry<Long, Cursor> entry : cursorMap.entrySet()) {
                list.add(entry.getKey());
            }
            // Sorting the dates ascending puts the latest last; for keys 300, 100 and 200 the
            // order is 100, 200, 300 and index 2 selects 300.
            Collections.sort(list);
            int index = list.size() - 1;
            // Every map value is this same cursor, so it must be moved back to the stored row
            // before the reads below use it.
            cursor.moveToPosition(positionMap.get(list.get(index)));

            int dataIndex = cursorMap.get(list.get(index))
                .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursorMap.get(list.get(index))
                .getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

            int widthIndex = -1;
            int heightIndex = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                widthIndex = cursorMap.get(list.get(index))
                    .getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                heightIndex = cursorMap.get(list.get(index))
                    .getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
            }

            String path = cursorMap.get(list.get(index)).getString(dataIndex);
            long dateTaken = cursorMap.get(list.get(index)).getLong(dateTakenIndex);
            int width = 0;
            int height = 0;
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursorMap.get(list.get(index)).getInt(widthIndex);
                height = cursorMap.get(list.get(index)).getInt(heightIndex);
            } else {
                Point size = decodeImageSize(path);
                width = size.x;
                height = size.y;
            }
            onScreenshotFound(path, dateTaken, width, height);
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            // Cleared even after an exception, since the maps hold the cursor that is closed just
            // below.
            cursorMap.clear();
            positionMap.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 截屏找到调用函数
     * @param path String 截屏生成的文件路径
     * @param dateTaken long 截屏生成时间戳
     * @param width int 截屏生成的文件宽
     * @param height int 截屏生成的文件高
     */
    public final void onScreenshotFound(String path, long dateTaken, int width, int height) {
        // 判断media变动是不是截屏
        if (isScreenshot(path, dateTaken, width, height)) {
            Logger2.logDebug(TAG, "ScreenShot: path = " + path + "; size = " + width + " * " + height
                + "; date = " + dateTaken);
            // checkAndRecord is reached only when a listener is set, so with no listener the path
            // is not recorded and can still be reported once one is set.
            if (listener != null && !checkAndRecord(path)) {
                listener.onScreenshot(path);
            }
        } else {
            Logger2.logDebug(TAG, "Media content changed, but not screenshot: path = " + path
                + "; size = " + width + " * " + height + "; date = " + dateTaken);
        }
    }

    /**
     * 设置监听回调
     * @param screenshotListener ScreenShotListenManager.ScreenshotListener
     */
    public void setListener(ScreenShotListenManager.ScreenshotListener screenshotListener) {
        listener = screenshotListener;
    }

    /**
     * 开始监听媒体库数据改变
     */
    public void startListening() {
        checkMainThread();
        // A second start while running is ignored; a fresh start clears the history and moves
        // startTime, so older images are never reported.
        if (started) {
            return;
        }
        started = true;
        // 清空已处理的路径
        handledPaths.clear();
        // 记录当前监控启动时间
        startTime = System.currentTimeMillis();
        // 创建内部和外部存储的观察者
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        // Above P the observers also receive changes on descendant URIs such as single-item URIs;
        // at P and below only changes to the collection URI itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            application.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true,
                    internalObserver);
            application.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                    externalObserver);
        } else {
            application.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false,
                    internalObserver);
            application.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
                    externalObserver);
        }

    }

    /**
     *  停止监听
     */
    public void stopListening() {
        ScreenShotListenManager.checkMainThread();
        if (!started) {
            return;
        }
        started = false;
        // Unregister failures are logged and ignored so the remaining cleanup still runs.
        if (internalObserver != null) {
            try {
                application.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                Logger2.logException(e);
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                application.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                Logger2.logException(e);
            }
            externalObserver = null;
        }
        startTime = 0;
        handledPaths.clear();
        // The listener is dropped, so setListener must be called again before the next start
        // delivers anything.
        listener = null;
    }
}
