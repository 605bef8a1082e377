/*
 * Hands out numeric bizType ids from three separate ranges, one for each overlay source: server
 * 50000–55000, custom 55001–59000 and map 59001–60000. Each source keeps its own list of issued
 * ids, and a new id is one more than the last entry of that list. When an id would pass the top of
 * its range, that source's list is emptied and counting starts again at the range minimum. Every
 * method that allocates or mutates holds the class lock, so ids are issued one at a time. The
 * async clear removes only the ids that were recorded when it was called.
 */
package com.amap.sctx.driver.overlay.correlation;

import com.amap.sctx.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CustomOverlayBizTypeUtils {

    /**
     * Server ids lie in 50000–55000; the custom and map ranges start just above the previous
     * maximum, so the three ranges never overlap.
     */
    private static final int SERVER_BIZ_TYPE_MIN = 50000;
    private static final int SERVER_BIZ_TYPE_MAX = 55000;
    private static final int CUSTOM_BIZ_TYPE_MIN = 55001;
    private static final int CUSTOM_BIZ_TYPE_MAX = 59000;

    // 按来源分别维护已分配的 bizType
    private static final CopyOnWriteArrayList<Integer> SERVER_BIZ_TYPE_LIST = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Ids are appended in increasing order between wraps, so the last element is the highest id
     * still recorded and is the base for the next allocation.
     */
    private static final CopyOnWriteArrayList<Integer> CUSTOM_BIZ_TYPE_LIST = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<Integer> MAP_BIZ_TYPE_LIST = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static final int MAP_BIZ_TYPE_MIN = 59001;
    private static final int MAP_BIZ_TYPE_MAX = 60000;

    // 异步清空所有 list
    public static synchronized void clearAllBizTypeList(){
        // Runs later on the overlay pool and removes only the ids recorded at the time of this call.
        final List<Integer> serverIds = new ArrayList<>(SERVER_BIZ_TYPE_LIST);
        final List<Integer> customIds = new ArrayList<>(CUSTOM_BIZ_TYPE_LIST);
        final List<Integer> mapIds = new ArrayList<>(MAP_BIZ_TYPE_LIST);
        // If ids are allocated before the posted task runs, they are missing from the snapshots
        // and survive the removal, so later allocations continue from them.
        ThreadPoolManager.getInstance().postOverlay(() -> {
            synchronized (CustomOverlayBizTypeUtils.class) {
                SERVER_BIZ_TYPE_LIST.removeAll(serverIds);
                CUSTOM_BIZ_TYPE_LIST.removeAll(customIds);
                MAP_BIZ_TYPE_LIST.removeAll(mapIds);
            }
        });
    }

    // 清空fromTo维度下的 list
    public static synchronized void clearBizTypeList(int fromTo){
        // An unknown fromTo leaves every list unchanged. Unlike clearAllBizTypeList, this clear
        // runs at once on the calling thread.
        if (fromTo == CustomOverlayConstants.FROM_SERVER){
            SERVER_BIZ_TYPE_LIST.clear();
        } else if (fromTo == CustomOverlayConstants.FROM_MAP){
            MAP_BIZ_TYPE_LIST.clear();
        } else if (fromTo == CustomOverlayConstants.FROM_CUSTOM){
            CUSTOM_BIZ_TYPE_LIST.clear();
        }
    }

    // 获得fromTo维度下的新的 BizType,  fromTo = 0 custom / 1 server / 2 map
    public static int getBizType(int fromTo) {
        // This method is not synchronized itself, but each delegate is. An unknown source gets -1,
        // which lies outside all three ranges.
        if (fromTo == CustomOverlayConstants.FROM_SERVER){
            return getServerBizType();
        } else if (fromTo == CustomOverlayConstants.FROM_MAP){
            return getMapBizType();
        } else if (fromTo == CustomOverlayConstants.FROM_CUSTOM){
            return getCustomBizType();
        } else {
            return -1;
        }
    }

    // 获得fromTo维度下的bizTypeList,  fromTo = 0 custom / 1 server / 2 map
    public static synchronized CopyOnWriteArrayList<Integer> getBizTypeList(int fromTo) {
        if (fromTo == CustomOverlayConstants.FROM_SERVER){
            return SERVER_BIZ_TYPE_LIST;
        } else if (fromTo == CustomOverlayConstants.FROM_MAP){
            return MAP_BIZ_TYPE_LIST;
        } else if (fromTo == CustomOverlayConstants.FROM_CUSTOM){
            return CUSTOM_BIZ_TYPE_LIST;
        } else {
            return null;
        }
    }

    // 获得自定义组件的bizType
    public static synchronized int getCustomBizType() {
        int lastBizType;
        // Example: with an empty list the base is 55001, the else branch adds one, and the first
        // id issued is 55002. 55001 itself is issued only after a wrap.
        if (CUSTOM_BIZ_TYPE_LIST.size() > 0) {
            lastBizType = CUSTOM_BIZ_TYPE_LIST.get(CUSTOM_BIZ_TYPE_LIST.size() - 1);
        } else {
            lastBizType = CUSTOM_BIZ_TYPE_MIN;
        }
        // The base can fall below the minimum only if a smaller value was put into the list
        // through the list that getBizTypeList returns.
        if (lastBizType < CUSTOM_BIZ_TYPE_MIN) {
            lastBizType = CUSTOM_BIZ_TYPE_MIN;
        } else {
            lastBizType += 1;
        }

        // Example: a last id of 59000 gives 59001, which is above the maximum, so every recorded
        // custom id is dropped and 55001 is issued.
        if (lastBizType > CUSTOM_BIZ_TYPE_MAX) {
            // 超过上限，清除并返回下限值
            CUSTOM_BIZ_TYPE_LIST.clear();
            lastBizType = CUSTOM_BIZ_TYPE_MIN;
        }

        CUSTOM_BIZ_TYPE_LIST.add(lastBizType);
        return lastBizType;
    }


    // 获得服务端维度下服务端组建的bizType
    public static synchronized int getServerBizType() {
        int lastBizType;
        // Follows the same steps as the custom allocator: an empty list yields 50001 first, and
        // 55000 + 1 wraps to 50000.
        if (SERVER_BIZ_TYPE_LIST.size() > 0) {
            lastBizType = SERVER_BIZ_TYPE_LIST.get(SERVER_BIZ_TYPE_LIST.size() - 1);
        } else {
            lastBizType = SERVER_BIZ_TYPE_MIN;
        }
        if (lastBizType < SERVER_BIZ_TYPE_MIN) {
            lastBizType = SERVER_BIZ_TYPE_MIN;
        } else {
            lastBizType += 1;
        }

        if (lastBizType > SERVER_BIZ_TYPE_MAX) {
            SERVER_BIZ_TYPE_LIST.clear();
            lastBizType = SERVER_BIZ_TYPE_MIN;
        }

        SERVER_BIZ_TYPE_LIST.add(lastBizType);
        return lastBizType;
    }

    /**
     * Map ids follow the same scheme: an empty list yields 59002 first, and 60000 + 1 wraps to
     * 59001.
     */
    public static synchronized int getMapBizType() {
        int lastBizType;
        if (MAP_BIZ_TYPE_LIST.size() > 0) {
            lastBizType = MAP_BIZ_TYPE_LIST.get(MAP_BIZ_TYPE_LIST.size() - 1);
        } else {
            lastBizType = MAP_BIZ_TYPE_MIN;
        }
        if (lastBizType < MAP_BIZ_TYPE_MIN) {
            lastBizType = MAP_BIZ_TYPE_MIN;
        } else {
            lastBizType += 1;
        }

        if (lastBizType > MAP_BIZ_TYPE_MAX) {
            // 超过上限，清除并返回下限值
            MAP_BIZ_TYPE_LIST.clear();
            lastBizType = MAP_BIZ_TYPE_MIN;
        }

        MAP_BIZ_TYPE_LIST.add(lastBizType);
        return lastBizType;
    }


    // 移除单个指定的 bizType
    public static synchronized void removeBizType(Integer type, int fromTo) {
        // Because type is an Integer, List.remove removes the matching value rather than the
        // element at that index. An id that is not in the list is ignored.
        if (fromTo == CustomOverlayConstants.FROM_SERVER){
            SERVER_BIZ_TYPE_LIST.remove(type);
        } else if (fromTo == CustomOverlayConstants.FROM_MAP){
            MAP_BIZ_TYPE_LIST.remove(type);
        } else if (fromTo == CustomOverlayConstants.FROM_CUSTOM){
            CUSTOM_BIZ_TYPE_LIST.remove(type);
        }
    }


}
