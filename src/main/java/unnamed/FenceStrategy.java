/*
 * Tracks whether the device's location lies inside any of a set of geofence areas, and reports
 * each change of that inside/outside state through the inherited callback. On start it registers a
 * location listener and loads the default fence's file from internal storage, downloading it when
 * the file is missing or fails verification. When enabled is true, that file is a list of remote
 * fences parsed into remoteFences; the first remote fence that contains a later location becomes
 * activeFence, and its own file fills loadedFences. When enabled is false, the default file fills
 * loadedFences directly. Each later location is tested against loadedFences, and the result is
 * kept in currentState.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FenceStrategy extends LooperTask {
    /**
     * When true, the default fence file is read as a remote-fence list and location checks wait
     * until activeFence is chosen; when false, checks start at once.
     */
    public boolean enabled;
    public AreaInfo defaultFence;
    /**
     * Set from remoteFences on the first matching location; nothing in this class resets it, so
     * later locations only test loadedFences.
     */
    public AreaInfo activeFence;
    /**
     * Copy-on-write lists, so an iteration already in progress is unaffected by entries appended
     * while it runs.
     */
    public List<AreaInfo> loadedFences = new CopyOnWriteArrayList<>();
    public List<AreaInfo> remoteFences = new CopyOnWriteArrayList<>();

    public AmapLocationListener locationListener = new AmapLocationListener("FenceStgy") {
        @Override
        public void onLocationChanged(final AmapLocation location) {
            // Null locations are dropped. Others are handled on the inherited handler's thread,
            // and are also dropped when no handler is set.
            if (location != null) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!enabled || activeFence != null) {
                                currentState = isInsideLoadedFences(location) ? 1 : 0;
                                // The callback fires only on a transition: with lastState 0, an
                                // inside fix gives currentState 1 and one call; further inside
                                // fixes make no call until a fix falls outside.
                                if (lastState != currentState) {
                                    callback.onStateChanged();
                                }

                                lastState = currentState;
                            } else if (activeFence == null) {
                                // No state update happens on this fix; loading the found fence
                                // fills loadedFences, possibly later if it must be downloaded, and
                                // testing begins with the next fix.
                                activeFence = findRemoteFence(location);
                                if (activeFence != null) {
                                    loadFence(activeFence, false);
                                }
                            }

                        }
                    });
                }

            }
        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status) {}
    };

    public FenceStrategy(AmapLooper looper, CollectionCallback callback, boolean enabled, AreaInfo defaultFence) {
        super(looper, callback);
        this.enabled = enabled;
        this.defaultFence = defaultFence;
    }

    @Override
    public boolean isRunning() {
        // Reports 1 only while the most recent handled location was inside a loaded fence; a
        // failed remote-list download also forces it to 0.
        return this.currentState == 1;
    }

    @Override
    public void start() {
        // The listener is registered before loading, so fixes that arrive before the fence lists
        // are filled find no match.
        IcecreamHostUtils.addLocationListener(this.locationListener);
        this.loadFence(this.defaultFence, this.enabled);
    }

    @Override
    public void stop() {
        // Only unregisters the listener; loaded fences, activeFence and currentState are kept, so
        // a later start reloads the default fence and appends to the lists again.
        IcecreamHostUtils.removeLocationListener(this.locationListener);
    }

    /**
     * Returns true at the first fence containing the location, and false when none does, including
     * when the list is empty.
     */
    public final boolean isInsideLoadedFences(AmapLocation location) {
        Iterator iterator = this.loadedFences.iterator();

        AreaInfo info;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            info = (AreaInfo) iterator.next();
        } while (!info.contains(location));

        return true;
    }

    /**
     * Same first-match scan over remoteFences, returning the matching area or null.
     */
    public final AreaInfo findRemoteFence(AmapLocation location) {
        Iterator iterator = this.remoteFences.iterator();

        AreaInfo info;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            info = (AreaInfo) iterator.next();
        } while (!info.contains(location));

        return info;
    }

    /**
     * Each array element is an object whose g value is parsed by AreaInfo.parse; elements that are
     * null or fail to parse are skipped. The md5, url and c values are stored as areaId, areaName
     * and areaCode, which loadFence later uses as the verification value, download URL and local
     * file name. Returns false only when an exception occurs, and fences added before it stay in
     * the list.
     */
    public final boolean parseRemoteFences(String gpsRemoteList) {
        try {
            JSONArray jaArr = new JSONArray(gpsRemoteList);
            if (jaArr.length() > 0) {
                for (int index = 0; index < jaArr.length(); ++index) {
                    JSONObject jo = (JSONObject) jaArr.opt(index);
                    if (jo != null) {
                        AreaInfo info = AreaInfo.parse(jo.optString("g", ""));
                        if (info != null) {
                            info.areaId = jo.optString("md5");
                            info.areaName = jo.optString("url");
                            info.areaCode = jo.optString("c");
                            this.remoteFences.add(info);
                        }
                    }
                }
            }

            return true;
        } catch (Exception e) {
            ALLog.d(e);
            return false;
        }
    }

    /**
     * Reads the fence's file, named by areaCode, under the pca directory of internal storage; the
     * remote flag decides whether it is parsed as a remote-fence list or as fences to test. A file
     * that exists and passes FileVerifier.check against areaId is used at once. Otherwise it is
     * downloaded from areaName when that is not empty, and parsed only if the downloaded file
     * verifies. A null areaInfo does nothing, and any exception is logged.
     */
    public final void loadFence(AreaInfo areaInfo, boolean remote) {
        if (areaInfo != null) {
            try {
                String conPath = FileUtils.getInnerStoragePath() + File.separator + "pca/";
                File con = new File(conPath);
                // If the directory neither exists nor can be created, nothing is loaded.
                if (con.exists() || con.mkdir()) {
                    File f = new File(conPath + areaInfo.areaCode);
                    boolean needDownload = true;
                    if (f.exists() && FileVerifier.check(f, areaInfo.areaId)) {
                        needDownload = false;
                        if (remote) {
                            this.parseRemoteFences(FileContent.read(f));
                        } else {
                            this.loadFencesFromJson(FileContent.read(f));
                        }
                    }

                    if (needDownload && !TextUtils.isEmpty(areaInfo.areaName)) {
                        final String filePath = f.getAbsolutePath();
                        HttpRequest request = new HttpRequest();
                        request.url = areaInfo.areaName;
                        HttpDownloader.getInstance().download(request, filePath, new HttpDownloader.DownloadCallback() {
                            @Override
                            public void onDownloaded(int flag, int errCode, Throwable throwable) {
                                // Flag 1 is treated as a finished download; the file is verified
                                // again, so content that fails the check is not parsed.
                                if (flag == 1) {
                                    if (FileVerifier.check(f, areaInfo.areaId)) {
                                        if (remote) {
                                            String contentx = FileContent.read(f);
                                            FenceStrategy.this.parseRemoteFences(contentx);
                                        } else {
                                            String contentx = FileContent.read(f);
                                            FenceStrategy.this.loadFencesFromJson(contentx);
                                        }
                                    }
                                } else if (remote) {
                                    currentState = 0;
                                }

                            }
                        });
                    }

                }
            } catch (Exception e) {
                ALLog.d("ice_gather", "尝试加载围栏异常:" + e);
            }
        }
    }

    /**
     * Reads a JSON array whose objects carry a fence string; parsing stops at the first entry
     * AreaInfo.parse rejects, keeping the entries added before it. Entries are appended without
     * clearing, so loading the same file twice adds its fences twice.
     */
    public final void loadFencesFromJson(String iceFences) {
        try {
            JSONArray jaArr = new JSONArray(iceFences);

            for (int index = 0; index < jaArr.length(); ++index) {
                JSONObject ojo = (JSONObject) jaArr.get(index);
                String fence = ojo.optString("fence", "");
                AreaInfo info = AreaInfo.parse(fence);
                if (info == null) {
                    break;
                }

                this.loadedFences.add(info);
            }
        } catch (Exception e) {
            ALLog.d("ice_gather", "load fence error " + e);
        }


    }
}
