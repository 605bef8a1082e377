// Stand-in for the native ALC logger (com.cynetia.jni.alc / bundle.logs / AppInterfaces): keeps
// records in memory per group and hands a group's records to the network service on upload.
package com.cynetia.jni.alc;

import com.cynetia.AppInterfaces;
import com.cynetia.bundle.logs.LogConfig;
import com.cynetia.network.api.INetworkService;
import com.cynetia.network.api.http.body.RequestBinaryBody;
import com.cynetia.network.api.http.callback.cpp.NativeCallback;
import com.cynetia.network.api.http.exception.NetworkException;
import com.cynetia.network.api.http.request.HttpRequest;
import com.cynetia.network.api.http.response.Response;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ALCManager {
    private static final ALCManager INSTANCE = new ALCManager();
    private final Map<String, List<String[]>> records = new HashMap<>();
    private int levelMask = 0xff;

    public static ALCManager getInstance() {
        return INSTANCE;
    }

    public void init(LogConfig config) {
        levelMask = config.getRecordLogLevelMask();
    }

    public void setService() {
    }

    public void uninit() {
        synchronized (records) {
            records.clear();
        }
    }

    public void setRecordCloudConfig(String config) {
    }

    public void recordSlog(ALCLogLevel level, long groupId, String group, String module, String func,
                           String tid, String subTid, String adCode, String extra, int duration, String content) {
        if ((level.getNum() & levelMask) == 0) {
            return;
        }
        String line = System.currentTimeMillis() + "|" + level + "|" + module + "|" + func + "|" + tid + "|" + content;
        synchronized (records) {
            records.computeIfAbsent(group, g -> new ArrayList<>()).add(new String[]{String.valueOf(System.currentTimeMillis()), line});
        }
    }

    public void recordPrefSlog(ALCLogLevel level, long groupId, String group, String tag, String module, String func,
                               String tid, String adCode, String extra, int duration, String content) {
        recordSlog(level, groupId, group, module, func, tid, tag, adCode, extra, duration, content);
    }

    public void recordUpload(int triggerType) {
        List<String> groups;
        synchronized (records) {
            groups = new ArrayList<>(records.keySet());
        }
        for (String group : groups) {
            uploadGroupLog(group, 0);
        }
    }

    public void uploadGroupLog(String group, int flag) {
        uploadEx(group, 0, Long.MAX_VALUE);
    }

    /** Sends the group's records of [start, end] ms; they are dropped once the server took them. */
    public void uploadEx(String group, long start, long end) {
        INetworkService service = AppInterfaces.getNetworkService();
        List<String[]> picked = new ArrayList<>();
        synchronized (records) {
            for (String[] r : records.getOrDefault(group, new ArrayList<>())) {
                long t = Long.parseLong(r[0]);
                if (t >= start && t <= end) {
                    picked.add(r);
                }
            }
        }
        if (service == null || picked.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String[] r : picked) {
            sb.append(r[1]).append('\n');
        }
        HttpRequest request = new HttpRequest();
        request.addHeader("slog-group-name", group);
        request.setBody(new RequestBinaryBody(sb.toString().getBytes(StandardCharsets.UTF_8)));
        service.getHttpService().sendHttp(request, new NativeCallback() {
            @Override
            public void onSuccess(Response response) {
                synchronized (records) {
                    List<String[]> list = records.get(group);
                    if (list != null) {
                        list.removeAll(picked);
                    }
                }
            }

            @Override
            public void onFailure(Response response, NetworkException e) {
            }
        });
    }
}
