/*
 * Stores splash-ad data from the server and the list of downloaded ad files in preference stores,
 * and decides whether a stored ad may be shown. saveServiceData keeps the raw JSON, parseAdData
 * turns it into an AdConfig with one AdItem per scroll entry, and applyAdData checks login, the
 * time window and the cached-file list before writing local file paths into the items. When
 * SchemeRouter.isPcMode is true, data lives in a separate store: one entry per tenant id, plus a
 * comma-joined index of those entry keys. The cleanup methods read every indexed entry so that an
 * image still used by another stored config is kept, and they delete files found at the session
 * root path under the image MD5.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.core.network.impl.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdCacheManager {
    /**
     * Public static flag that only setEnabled writes and isEnabled reads; no other method in this
     * class consults it.
     */
    public static boolean enabled;

    /**
     * Empties only the non-PC store; the store used when isPcMode is true is left untouched.
     */
    public static void clearAdPreferences() {
        PrefsStore store = new PrefsStore("yy_sp_ad");
        store.clear();
        store.apply();
    }

    public static void setEnabled(boolean enabled) {
        AdCacheManager.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 判断API是否返回投放广告数据
     */
    public static boolean applyAdData(AdConfig adConfigInfo) {
        // Any of these early exits means "do not show". adItems must be non-null because both the
        // sharing check and the path-filling loop below iterate it.
        if (adConfigInfo == null) return false;
        if(adConfigInfo.adItems == null) return false;
        if (!hasToken()) return false;

        //广告投放未到时间或投放结束：PC模式下，若其他广告仍在使用相同图片且尚未结束则保留，否则删除该广告的图片
        String startStartTime = adConfigInfo.startTime;
        // startTime and endTime are epoch-millisecond strings. Long.parseLong throws
        // NumberFormatException on an empty or non-numeric value, and that exception reaches the
        // caller.
        String endStartTime = adConfigInfo.endTime;
        Date startDate = new Date(Long.parseLong(startStartTime));
        Date endDate = new Date(Long.parseLong(endStartTime));
        Date now = new Date();
        // The window is open at both ends. With start=1000 and end=2000, now=1500 passes on to the
        // file checks, while now=1000 or now=2000 takes this expired branch and the method returns
        // false.
        if(!now.before(endDate) || !now.after(startDate)) {
            // Outside PC mode an expired ad only returns false, and its files stay on disk.
            if (SchemeRouter.isPcMode()) {
                PrefsStore store = new PrefsStore("yy_sp_ad_pc");
                // The index entry holds a comma-separated list of per-tenant keys written by
                // saveServiceData. An empty index means there is nothing to compare against and
                // nothing is deleted.
                String dataMapKey = store.getString("yy_sp_key_service_data_pc_name", "");
                if (!TextUtils.isEmpty(dataMapKey)) {
                    String[] split = dataMapKey.split(",");
                    Set<String> stringSet = new HashSet<>();
                    List<AdConfig> splashAdConfigList = new ArrayList<>();
                    // The HashSet drops repeated key names, so each stored config is parsed once.
                    // Entries that parse to null are skipped.
                    Collections.addAll(stringSet,split);
                    for (String key : stringSet) {
                        String serviceData = store.getString(key, "");
                        AdConfig splashAdConfig = parseAdData(serviceData);
                        if (splashAdConfig != null) {
                            splashAdConfigList.add(splashAdConfig);
                        }
                    }

                    // When no indexed entry parses, this block is skipped and no files are
                    // deleted.
                    if (splashAdConfigList.size() > 0) {
                        int adConfigSize = splashAdConfigList.size();
                        int serviceAdItemSize = adConfigInfo.adItems.size();
                        // Collects the end times of every stored config that shares at least one
                        // non-empty image MD5 with this expired config.
                        Set<Long> endTimesSet = new HashSet<>();
                        for (int i = 0;i < adConfigSize;i++) {
                            List<AdItem> adItemList = splashAdConfigList.get(i).adItems;
                            if (adItemList == null || adItemList.size() <= 0) continue;
                            for (int j = 0;j < adItemList.size();j++) {
                                for (int k = 0;k < serviceAdItemSize;k++) {
                                    if (!TextUtils.isEmpty(adItemList.get(j).backgroundImageMd5) && !TextUtils.isEmpty(adConfigInfo.adItems.get(k).backgroundImageMd5) && TextUtils.equals(adItemList.get(j).backgroundImageMd5,adConfigInfo.adItems.get(k).backgroundImageMd5)) {
                                        // The same Long.parseLong rule applies here: a stored
                                        // config with a non-numeric endTime throws to the caller.
                                        endTimesSet.add(Long.parseLong(splashAdConfigList.get(i).endTime));
                                    }
                                }
                            }
                        }
                        if (!endTimesSet.isEmpty()) {
                            Iterator<Long> iterator = endTimesSet.iterator();
                            long[] endTimes = new long[endTimesSet.size()];
                            int index = 0;
                            //共用图片的广告的结束时间
                            while (iterator.hasNext()) {
                                Long next = iterator.next();
                                endTimes[index++] = next;
                            }
                            // The latest shared end time decides the outcome, so the files survive
                            // while any config using them is still running. With shared end times
                            // {1000, 5000}, now=3000 keeps the files and now=5000 deletes them.
                            Date endTime = new Date(getMaxLong(endTimes));
                            Date date = new Date();
                            if (!date.before(endTime)) {
                                deleteAdFiles(adConfigInfo);
                            }
                        } else {
                            // No stored config uses any of these images, so they are removed at
                            // once.
                            deleteAdFiles(adConfigInfo);
                        }
                    }
                }
            }
            // An expired ad is never shown, whatever happened to its files.
            return false;
        }

        //广告正在投放，检查图片下载情况，如果下载不完整则不展示
        List<CachedFile> fileCache = parseFileList(getFileCache());
        if(fileCache == null || fileCache.size() <= 0) {
            return false;
        }
        // Maps cached-file id to path. The id is compared with an item's image MD5, and a repeated
        // id keeps its last path.
        HashMap<String, String> idToPathMap = new HashMap<>();
        for (CachedFile f : fileCache) {
            idToPathMap.put(f.id, f.filePath);
        }

        //补充资源信息
        for(AdItem adItem : adConfigInfo.adItems){
            try {
                // Items lacking a URL or an MD5 have nothing to check; they get no file path but
                // do not block showing.
                if((TextUtils.isEmpty(adItem.backgroundImgUrl) || TextUtils.isEmpty(adItem.backgroundImageMd5))) {
                    continue;
                }

                // One missing image makes the whole config unshowable. Items earlier in the loop
                // may already have had their path filled in by then.
                if(!idToPathMap.containsKey(adItem.backgroundImageMd5)) {
                    return false;
                }

                // adType chooses which AdItem field receives the path: 1 static image, 2 GIF, 3
                // video. Any other value sets no field but still lets the method return true.
                int type = adConfigInfo.adType;
                if (type == 1) {
                    adItem.staticImgFilePath = idToPathMap.get(adItem.backgroundImageMd5);
                }else if(type == 2) {
                    adItem.gifImgFilePath = idToPathMap.get(adItem.backgroundImageMd5);
                }else if(type == 3){
                    adItem.videoFilePath = idToPathMap.get(adItem.backgroundImageMd5);
                }
            }catch (Exception e){
                // A failure on one item is logged and the loop moves to the next item.
                Logger2.logException(e);
            }
        }

        // Reaching here means every item with a URL and an MD5 has a local file, and their path
        // fields have been filled in place on adConfigInfo.
        return true;
    }

    /**
     * Runs only in PC mode with oldEnabled true and a non-empty index. It deletes images named by
     * stored PC configs whose MD5 appears in no item of serviceConfig, so the new config's files
     * stay on disk.
     */
    public static void cleanOldAdFiles(AdConfig serviceConfig, boolean oldEnabled) {
        if (SchemeRouter.isPcMode() && oldEnabled) {
            PrefsStore store = new PrefsStore("yy_sp_ad_pc");
            String dataMapKey = store.getString("yy_sp_key_service_data_pc_name", "");
            if (!TextUtils.isEmpty(dataMapKey)) {
                String[] split = dataMapKey.split(",");
                Set<String> stringSet = new HashSet<>();
                List<AdConfig> splashAdConfigList = new ArrayList<>();
                Collections.addAll(stringSet,split);
                for (String key : stringSet) {
                    String serviceData = store.getString(key, "");
                    AdConfig splashAdConfig = parseAdData(serviceData);
                    if (splashAdConfig != null) {
                        splashAdConfigList.add(splashAdConfig);
                    }
                }

                // When the index names keys but none of them parses, serviceConfig's own image
                // files are deleted instead.
                if (splashAdConfigList.isEmpty() || splashAdConfigList.size() <= 0) {
                    deleteAdFiles(serviceConfig);
                    return;
                }

                int adConfigSize = splashAdConfigList.size();
                // serviceConfig.adItems must be non-null here because its size is read directly.
                int serviceAdItemSize = serviceConfig.adItems.size();
                List<AdItem> adItems = new ArrayList<>();
                for (int i = 0; i < adConfigSize; i++) {
                    if (splashAdConfigList.get(i).adItems != null && splashAdConfigList.get(i).adItems.size() > 0) {
                        adItems.addAll(splashAdConfigList.get(i).adItems);
                    }
                }
                for (int i = 0; i < adItems.size(); i++) {
                    String md5 = adItems.get(i).backgroundImageMd5;
                    // Counts how many items of the new config use this image. Zero means the file
                    // is no longer needed.
                    int isConfigurationParameter = 0;
                    for (int j = 0;j < serviceAdItemSize;j++) {
                        String md52 = serviceConfig.adItems.get(j).backgroundImageMd5;
                        if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(md52) && TextUtils.equals(md5,md52)) {
                            isConfigurationParameter++;
                        }
                    }
                    if (isConfigurationParameter == 0 && !TextUtils.isEmpty(md5)) {
                        // The file is addressed as rootPath/md5. If several stored items name the
                        // same MD5, the exists() check skips the file after its first deletion.
                        File oldFile = new File(SessionManager.getInstance().getRootPath() + File.separator + adItems.get(i).backgroundImageMd5);
                        if (oldFile.exists() && oldFile.isFile()) {
                            FileUtils3.deleteFile(oldFile);
                        }
                    }
                }
            }
        }
    }

    /**
     * adItems must be non-null. Each item with a non-empty MD5 has the file rootPath/md5 deleted
     * when it exists as a regular file.
     */
    public static void deleteAdFiles(AdConfig serviceConfig) {
        List<AdItem> adItems = serviceConfig.adItems;
        int adItemSize = adItems.size();
        if (!adItems.isEmpty()) {
            for (int i = 0;i < adItemSize;i++) {
                if (TextUtils.isEmpty(adItems.get(i).backgroundImageMd5)) {
                    continue;
                }
                File oldFile = new File(SessionManager.getInstance().getRootPath() + File.separator + adItems.get(i).backgroundImageMd5);
                if (oldFile.exists() && oldFile.isFile()){
                    FileUtils3.deleteFile(oldFile);
                }
            }
        }
    }

    /**
     * arr must hold at least one element, since arr[0] is read first. For example, {3, 9, 4}
     * returns 9.
     */
    public static long getMaxLong(long[] arr) {
        long max = arr[0];
        for (int i = 1; i < arr.length; i++) {
            if (arr[i] > max) {
                max = arr[i];
            }
        }
        return max;
    }

    /**
     * Streams the file through MD5 in 1 KB blocks and returns the digest as 32 lowercase hex
     * characters. Any failure, such as a missing file, is logged and null is returned.
     */
    public static final String fileMd5(File file) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            byte[] result = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Masking turns the signed byte into 0..255. Values under 16 get a leading zero so
                // every byte yields two digits, for example 0x0a gives "0a".
                int temp = b & 0xff;
                if (temp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(temp));
            }

            return sb.toString();
        } catch (Throwable t) {
            Logger2.logException(t);
        } finally {
            // Runs on both success and failure. is is still null when the FileInputStream
            // constructor threw.
            IOUtils.closeQuietly(is);
        }

        return null;
    }

    /**
     * Returns null for an empty string or the literal text "null" in any case. That text is what
     * org.json's optString yields for a JSON null, so parsed fields end up either null or real.
     */
    public static String nullIfEmpty(String s) {
        if (TextUtils.isEmpty(s)) return null;
        if ("null".equalsIgnoreCase(s)) return null;
        return s;
    }

    /**
     * 保存广告投放数据
     *
     * @param serviceData 广告投放数据
     */
    public static void saveServiceData(String serviceData) {
        // An empty response is ignored, so it never overwrites data already stored.
        if (TextUtils.isEmpty(serviceData)) return;

        if (!SchemeRouter.isPcMode()) {
            PrefsStore store = new PrefsStore("yy_sp_ad");
            store.putEncryptedString("yy_sp_key_data_400", serviceData);
        } else {
            PrefsStore store = new PrefsStore("yy_sp_ad_pc");
            String dataMapKey = store.getString("yy_sp_key_service_data_pc_name", "");
            // In PC mode each tenant id (getYyEid) gets its own entry, and the index below records
            // that entry's key.
            store.putEncryptedString("yy_sp_key_service_data_pc_" + AccessibilityUtil.getYyEid(), serviceData);
            if (!TextUtils.isEmpty(dataMapKey)) {
                String[] split = dataMapKey.split(",");
                // flag counts index names that differ from this key, so flag equal to split.length
                // means the key is absent and gets appended. With index "k_A" and key "k_B", flag
                // is 1 and the index becomes "k_A,k_B"; saving under "k_A" again gives flag 0 and
                // leaves the index as it is.
                int flag = 0;
                for (String str : split) {
                    if (!TextUtils.equals("yy_sp_key_service_data_pc_" + AccessibilityUtil.getYyEid(), str)){
                        flag ++;
                    }
                }
                if (flag == split.length) {
                    store.putEncryptedString("yy_sp_key_service_data_pc_name", dataMapKey + ",yy_sp_key_service_data_pc_" + AccessibilityUtil.getYyEid());
                }
            } else {
                // The first save in PC mode starts the index with this single key and no comma.
                store.putEncryptedString("yy_sp_key_service_data_pc_name", "yy_sp_key_service_data_pc_" + AccessibilityUtil.getYyEid());
            }
        }
    }

    /**
     * 获取API请求返回与投放广告的json数据
     *
     * @return 广告投放数据
     */
    public static String getServiceData() {
        // Returns "" when nothing is stored. In PC mode only the current tenant's entry is read.
        if (!SchemeRouter.isPcMode()) {
            return new PrefsStore("yy_sp_ad").getString("yy_sp_key_data_400", "");
        } else {
            return new PrefsStore("yy_sp_ad_pc").getString("yy_sp_key_service_data_pc_" + AccessibilityUtil.getYyEid(), "");
        }
    }

    /**
     * 保存已缓存文件的json数据
     *
     * @param fileCacheJson 已缓存文件列表
     */
    public static void saveFileCache(String fileCacheJson) {
        // Unlike the service data, the PC file cache is one entry shared by all tenants.
        if (TextUtils.isEmpty(fileCacheJson)) return;

        if (!SchemeRouter.isPcMode()) {
            PrefsStore store = new PrefsStore("yy_sp_ad");
            store.putEncryptedString("yy_sp_key_file_cache", fileCacheJson);
        } else {
            PrefsStore store = new PrefsStore("yy_sp_ad_pc");
            store.putEncryptedString("yy_sp_key_file_cache_pc", fileCacheJson);
        }
    }

    public static String getFileCache() {
        if (!SchemeRouter.isPcMode()) {
            return new PrefsStore("yy_sp_ad").getString("yy_sp_key_file_cache", "");
        } else {
            return new PrefsStore("yy_sp_ad_pc").getString("yy_sp_key_file_cache_pc", "");
        }
    }


    /**
     * Reads the token from AppServiceLifecycle.getTitle. A missing service or an empty value both
     * count as logged out.
     */
    public static boolean hasToken() {
        AppServiceLifecycle loginService = ServiceLocator.getService(AppServiceLifecycle.class);
        if (loginService == null) return false;
        String token = loginService.getTitle();
        return !TextUtils.isEmpty(token);
    }

    public static List<CachedFile> getCachedFiles() {
        String fileCache = getFileCache();
        return parseFileList(fileCache);
    }

    /**
     * Never returns null: empty input or JSON that fails to parse gives an empty list.
     */
    public static ArrayList<CachedFile> parseFileList(String json) {
        ArrayList<CachedFile> result = new ArrayList<>();
        if(TextUtils.isEmpty(json)) return result;

        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                CachedFile f = new CachedFile();
                f.id = obj.optString("id");
                f.filePath = obj.optString("file_path");
                // Entries whose file is gone are dropped. A missing file_path reads as "", and new
                // File("").exists() is false, so those entries are dropped too.
                if(new File(f.filePath).exists()) result.add(f);
            }
        }catch (JSONException e) {
            Logger2.logException(e);
        }
        return result;
    }

    public static void setGuideViewShow(boolean show) {
        // The flag is stored as the string "1" or "0" rather than as a boolean.
        new PrefsStore("_native").putEncryptedString("_guideview_show", show ? "1" : "0");
    }

    /**
     * Reads only the first element of the JSON array. Returns null for empty input, the literal
     * "null", a config without scroll entries, or any parse failure.
     */
    public static AdConfig parseAdData(String serviceData) {
        if (TextUtils.isEmpty(serviceData) || "null".equals(serviceData)) {
            String parseServerData = "parseServerData" + serviceData;
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(serviceData);
            // On an empty array optJSONObject gives null, so the next read throws; the catch below
            // turns that into a null result.
            JSONObject serviceJsonObject = jsonArray.optJSONObject(0);
            AdConfig config = new AdConfig();
            config.adType = serviceJsonObject.optInt("adType");
            config.startTime = serviceJsonObject.optString("startTime");
            config.endTime = serviceJsonObject.optString("endTime");
            long serviceTenantId = serviceJsonObject.optLong("tenantId");
            config.operationId = serviceJsonObject.optLong("operationId");
            long serviceParentId = serviceJsonObject.optLong("parentId");
            config.channelId = serviceJsonObject.optString("channelId");
            config.channel = serviceJsonObject.optInt("channel");
            String serviceAdcode = serviceJsonObject.optString("adcode");
            config.sort = serviceJsonObject.optInt("sort");
            config.limitedByPersonalization = serviceJsonObject.optInt("limitedByPersonalization");
            config.showTime = serviceJsonObject.optInt("showTime");
            config.advertisingLabel = serviceJsonObject.optInt("advertisingLabel");
            int serviceShowSize = serviceJsonObject.optInt("showSize");
            int servicePriority = serviceJsonObject.optInt("priority");
            int serviceBusinessType = serviceJsonObject.optInt("businessType");
            List<AdItem> adItems = new ArrayList<>();
            // 判断是否存在滑动页结构
            JSONArray scroll = serviceJsonObject.optJSONArray("scroll");
            // A config without scroll entries is rejected, so a non-null result always carries a
            // non-empty adItems list.
            if (scroll == null || scroll.length() <= 0) {
                return null;
            }
            for (int i = 0; i < scroll.length(); i++) {
                JSONObject json = scroll.optJSONObject(i);
                AdItem adItem = new AdItem();
                // Every item field passes through nullIfEmpty, so the TextUtils.isEmpty checks
                // elsewhere treat absent and JSON-null values alike.
                adItem.backgroundColor = nullIfEmpty(json.optString("backgroundColor"));
                adItem.backgroundImgUrl = nullIfEmpty(json.optString("backgroundImgUrl")); // 服务端返回的原始URL
                adItem.backgroundImageMd5 = nullIfEmpty(json.optString("backgroundImgMd5"));
                adItem.jumpLink = nullIfEmpty(json.optString("jumpLink"));
                adItems.add(adItem);
            }
            config.adItems = adItems;
            return config;
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
}
