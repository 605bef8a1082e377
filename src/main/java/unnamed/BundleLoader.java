package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valdevia.utils.MD5Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches the bundle patches an update answer names ({"publishOrderId", "packages": [patch...]},
 * see AjxRequest) for BundleUpdateManager: each file is downloaded into the temp dir off the main
 * thread (two tries), checked against its md5 and moved into the diff dir (diff patches) or the
 * base bundle dir; the fetched patches then go to the manager on the main thread (the SaaS set in
 * SaaS mode, else the single set). Fetched patches not yet handed over are recorded under
 * "local_bundle_version" of the engine's prefs, so a later scan can hand them over.
 */
public class BundleLoader {
    private static final String LOCAL_RECORD = "local_bundle_version";

    public final Context context;
    /** The publish order of the last answer. */
    public volatile String publishId = "";
    /** The patches of the current run still to fetch. */
    public final List<AjxRequest> downloadQueue = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean running;
    /** Bumped by every cancel: a run of an older generation hands nothing over. */
    private volatile int generation;
    private volatile long firstElapsed;
    private volatile long totalElapsed;

    public BundleLoader(Context context) {
        this.context = context;
    }

    public boolean isBusy() {
        return running;
    }

    public boolean isDownloading() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Of the last finished run: ms until its first patch was in place, ms until all were. */
    public long[] getTimings() {
        return new long[]{firstElapsed, totalElapsed};
    }

    /** The check answer of the foreground update: every answer is handed over, one with no patches as such. */
    public void handleUpdateResponse(String publishRes, boolean forced) {
        UpdateResult result = new UpdateResult();
        parseResponse(publishRes, forced, result);
        if (result.code == 0) {
            // Only an answer with no patches to fetch is delivered here; fetchAll delivers the
            // others. It goes out as an empty list under the current generation.
            deliver(new ArrayList<>(), generation);
        }
    }

    /**
     * Reads an answer: result.code is the number of patches to fetch (forced: also those the
     * bundle already runs), whose download starts; for the others only the check interval is taken.
     */
    public void parseResponse(String publishRes, boolean forced, UpdateResult result) {
        List<AjxRequest> patches;
        try {
            JSONObject json = new JSONObject(publishRes);
            publishId = json.optString("publishOrderId");
            patches = AjxRequest.parseList(json.optJSONArray("packages"));
        } catch (JSONException e) {
            Logger2.logException(e);
            return;
        }
        BundleUpdateManager manager = BundleUpdateManager.getInstance();
        boolean saas = AccessibilityUtil.isSaasMode();
        List<AjxRequest> toFetch = new ArrayList<>();
        for (AjxRequest patch : patches) {
            BundleInfo bundle = manager.getBundle(patch.name);
            if (bundle != null) {
                // The file the bundle ran before, kept so that a failed apply can go back to it.
                patch.previousFile = bundle.currentFile;
                patch.previousMd5 = bundle.currentMd5;
            }
            // Current means the patch names the file the bundle already runs, or its built-in
            // file.
            boolean current = bundle != null && (patch.fileName.equals(bundle.currentFile) || patch.fileName.equals(bundle.fileName));
            // With no file name or url, or already current and not forced, only the check interval
            // is taken.
            if (TextUtils.isEmpty(patch.fileName) || TextUtils.isEmpty(patch.url) || (current && !forced)) {
                if (saas) {
                    manager.updateMultiCheckInterval(patch);
                } else {
                    manager.updateEngineCheckInterval(patch);
                }
            } else {
                toFetch.add(patch);
            }
        }
        result.code = toFetch.size();
        if (toFetch.isEmpty()) {
            return;
        }
        // Appended to the shared queue; a run already going takes from it too.
        downloadQueue.addAll(toFetch);
        running = true;
        // Captured now: a cancel bumps generation, so this run stops and hands nothing over.
        final int run = generation;
        final File tmpDir = saas ? manager.cpDiffTmpDir : manager.diffTmpDir;
        final String diffDir = manager.getDiffDirPath();
        final String baseDir = manager.getBaseBundleDir();
        // The dirs are read on the calling thread, before the task runs.
        TaskExecutor.getInstance().execute(() -> fetchAll(run, tmpDir, diffDir, baseDir));
    }

    private void fetchAll(int run, File tmpDir, String diffDir, String baseDir) {
        long start = SystemClock.elapsedRealtime();
        long first = 0;
        List<AjxRequest> loaded = new ArrayList<>();
        boolean failed = false;
        // A cancel stops the run between files.
        while (run == generation && !downloadQueue.isEmpty()) {
            AjxRequest patch = downloadQueue.remove(0);
            File tmp = new File(tmpDir, patch.fileName);
            boolean ok = false;
            // At most two tries; a cancel stops further tries. requestCount records which try this
            // is.
            for (int attempt = 1; attempt <= 2 && !ok && run == generation; attempt++) {
                patch.requestCount = attempt;
                // An empty md5 skips the check; the comparison ignores case.
                ok = fetch(patch.url, tmp) && (TextUtils.isEmpty(patch.md5) || patch.md5.equalsIgnoreCase(MD5Util.getFileMD5(tmp)));
            }
            // Type 0 is a diff patch and goes to the diff dir; any other type goes to the base
            // bundle dir.
            File target = new File(patch.type == 0 ? diffDir : baseDir, patch.fileName);
            if (ok && moveTo(tmp, target)) {
                loaded.add(patch);
                // The time until the first patch is in place; it stays 0 when none is.
                if (first == 0) {
                    first = SystemClock.elapsedRealtime() - start;
                }
            } else {
                // The failed file is deleted from the temp dir; the run goes on with the rest.
                failed = true;
                FileUtils3.deleteFile(tmp);
            }
        }
        if (run != generation) {
            // A cancelled run changes nothing, not even the timings.
            return;
        }
        firstElapsed = first;
        totalElapsed = SystemClock.elapsedRealtime() - start;
        if (!loaded.isEmpty()) {
            // Recorded before delivery, so patches not yet handed over can be handed over by a
            // later scan.
            writeRecord(AccessibilityUtil.isSaasMode(), loaded);
        }
        // null only when every file failed; a partly failed run still hands over what loaded.
        deliver(failed && loaded.isEmpty() ? null : loaded, run);
    }

    private static boolean fetch(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s for the connect and for each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status but 200 counts as a failed try.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            FileUtils2.ensureDir(file.getParent());
            try (InputStream in = connection.getInputStream()) {
                // Replaces what an earlier try left in the temp file.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static boolean moveTo(File from, File to) {
        try {
            FileUtils2.ensureDir(to.getParent());
            // Replaces a file of the same name already in the target dir.
            Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        }
    }

    /** Hands fetched patches (null: the run failed) to the manager on the main thread. */
    private void deliver(List<AjxRequest> loaded, int run) {
        MainExecutor.getInstance().post(() -> {
            // A cancel after posting but before this runs drops the handover.
            if (run != generation) {
                return;
            }
            running = false;
            boolean saas = AccessibilityUtil.isSaasMode();
            // The record is cleared before the handover. Status "2" marks a fresh run and "1" a
            // scan.
            clearRecord(saas);
            handOver(saas, loaded, "2");
        });
    }

    private static void handOver(boolean saas, List<AjxRequest> loaded, String status) {
        BundleUpdateManager manager = BundleUpdateManager.getInstance();
        if (loaded != null) {
            // A fetched diff patch can be added to the running pages (applyPatches); if that fails
            // the bundle goes back to the file it ran before.
            for (AjxRequest patch : loaded) {
                if (patch.type == 0) {
                    manager.patchIds.add(manager.getDiffDirPath() + "/" + patch.fileName);
                    manager.rollbackPatches.add(Collections.singletonList(patch));
                }
            }
        }
        if (saas) {
            manager.onPatchesLoadedWithMode(loaded, status);
        } else {
            manager.onPatchesLoaded(loaded);
        }
    }

    /** Hands over the SaaS set's patches fetched earlier but not handed over yet. */
    public void scanLocalBundles() {
        // Cleared even when no recorded file is left, so a stale record is not read again.
        List<AjxRequest> local = readRecord(true);
        clearRecord(true);
        if (!local.isEmpty()) {
            handOver(true, local, "1");
        }
    }

    /** Hands over the single set's patches fetched earlier but not handed over yet. */
    public void scanLegacyLocalBundles() {
        List<AjxRequest> local = readRecord(false);
        clearRecord(false);
        if (!local.isEmpty()) {
            handOver(false, local, "1");
        }
    }

    private void cancel() {
        // Bumped first, so a running fetchAll and any posted delivery see the cancel.
        generation++;
        downloadQueue.clear();
        running = false;
    }

    public void cancelAll() {
        cancel();
    }

    public void cancelDownload() {
        cancel();
    }

    public void cancelPending() {
        cancel();
    }

    public void cancelQueued() {
        cancel();
    }

    public void stopAll() {
        cancel();
    }

    /** The prefs behind AjxPrefs.getLocalBundleVersion (SaaS set) and LegacyAjxPrefs.getLegacyLocalBundleVersion. */
    private SharedPreferences prefs(boolean saas) {
        // The SaaS set and the single set keep separate records.
        return context.getSharedPreferences(saas ? "ajx_prefs" : "ajx_legacy_prefs", Context.MODE_PRIVATE);
    }

    private void writeRecord(boolean saas, List<AjxRequest> loaded) {
        JSONArray array = new JSONArray();
        try {
            for (AjxRequest patch : loaded) {
                // A JSONException leaves the patches put so far; that partial array is still
                // written.
                array.put(patch.toJson());
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        // Overwrites any earlier record.
        prefs(saas).edit().putString(LOCAL_RECORD, array.toString()).apply();
    }

    private void clearRecord(boolean saas) {
        prefs(saas).edit().remove(LOCAL_RECORD).apply();
    }

    /** The recorded patches whose files are still there. */
    private List<AjxRequest> readRecord(boolean saas) {
        List<AjxRequest> local = new ArrayList<>();
        try {
            BundleUpdateManager manager = BundleUpdateManager.getInstance();
            for (AjxRequest patch : AjxRequest.parseList(new JSONArray(prefs(saas).getString(LOCAL_RECORD, "[]")))) {
                String dir = patch.type == 0 ? manager.getDiffDirPath() : manager.getBaseBundleDir();
                // Patches whose file has gone are left out.
                if (new File(dir, patch.fileName).isFile()) {
                    local.add(patch);
                }
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return local;
    }
}
