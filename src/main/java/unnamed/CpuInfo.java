/*
 * Reads device statistics from Android services, sysfs, procfs and a one-shot run of top. The
 * maximum CPU frequency and the hardware name are cached in static fields after the first
 * successful read. Each method swallows its failures and falls back to 0, false or an empty string
 * instead of throwing, so callers cannot tell an error from a real zero.
 */
package unnamed;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * 通过系统接口获取CPU信息
 */
public class CpuInfo {
    /**
     * Empty means not read yet, so getHardware keeps rereading /proc/cpuinfo until it finds a
     * non-empty value.
     */
    public static String hardware = "";
    /**
     * Cached result of getMaxCpuFreq; 0 means it has not been found yet.
     */
    public static int maxFreq;

    /**
     * 获取电池电量百分比
     * @see BatteryManager#BATTERY_PROPERTY_CAPACITY
     */
    public static int getBatteryLevel(Context context) {
        // Any failure, including a missing battery service, leaves this 0.
        int level = 0;
        try {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Throwable ignore) {
        }
        return level;
    }

    public static class CpuDirFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            try {
                // Pattern.matches must match the whole name, so cpu0 to cpu9 are accepted and
                // cpufreq, cpuidle and cpu10 are not.
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
            } catch (Throwable ignore) {
            }
            return false;
        }
    }

    /**
     * 寻找CPU列在top输出中的索引值
     */
    public static int findCpuIndex(String line) {
        // Returns the position of the first whitespace-separated token that contains "CPU". For
        // the header "PID USER PR NI VIRT RES SHR S %CPU", the tokens are indexed from 0 and
        // "%CPU" is at index 8. A line without "CPU" gives -1.
        int index = -1;
        if (line.contains("CPU")) {
            String[] split = line.split("\\s+");
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("CPU")) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 获取最大CPU频率
     */
    public static int getMaxCpuFreq() {
        // A positive cached value skips all file reads; a result of 0 is recomputed on every call.
        if (maxFreq > 0) return maxFreq;
        byte[] buffer = new byte[128];
        try {
            // The core count is recomputed on each pass of the loop, and cores whose
            // cpuinfo_max_freq file is missing are skipped.
            for (int i = 0; i < getCpuCoreCount(); i++) {
                String file = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File freq = new File(file);
                if (!freq.exists()) continue;
                int read;
                FileInputStream input = new FileInputStream(freq);
                try {
                    input.read(buffer);
                    read = 0;
                    // Scans the leading ASCII digit bytes, so "1804800\n" parses as 1804800. A
                    // file that starts with no digit gives an empty string, and its
                    // NumberFormatException is ignored for that core only.
                    while ((0x30 <= buffer[read] && 0x39 >= buffer[read])) {
                        if (read == 128) break;
                        read++;
                    }
                    int index = Integer.parseInt(new String(buffer, 0, read));
                    if (index > maxFreq) {
                        maxFreq = index;
                    }
                } catch (NumberFormatException ignore) {
                } finally {
                    input.close();
                }
            }
        } catch (IOException e) {
            // An I/O failure on any core discards the maximum found so far and returns 0.
            maxFreq = 0;
        }
        return maxFreq;
    }

    /**
     * 获取CPU核数
     */
    public static int getCpuCoreCount() {
        int cores = 0;
        try {
            // listFiles returns null if the directory cannot be read; the resulting exception is
            // caught and the count stays 0.
            File[] file = new File("/sys/devices/system/cpu").listFiles(new CpuDirFilter());
            cores = file.length;
        } catch (Throwable ignore) {
        }
        return cores;
    }

    /**
     * 获取CPU使用率
     */
    public static int getCpuUsage() {
        // Scans the output of one top run. The header row fixes which column holds CPU, and the
        // first later row starting with this process id supplies the value. That value is divided
        // by the number of available processors. For example, "48.0%" on 8 processors returns 6.
        Process p = null;
        float cpuUsage = 0;
        int core = 0;
        int cpuIndex = -1;
        try {
            p = Runtime.getRuntime().exec("top -n 1");
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                String trim = line.trim();
                if (TextUtils.isEmpty(trim)) {
                    continue;
                }
                // Header lines set the column and are skipped, so a data row is read only after
                // some header has been seen.
                int i = findCpuIndex(trim);
                if (i != -1) {
                    cpuIndex = i;
                    continue;
                }
                int pid = android.os.Process.myPid();
                if (trim.startsWith(String.valueOf(pid)) && cpuIndex != -1) {
                    String[] split = trim.split("\\s+");
                    if (split.length <= cpuIndex) {
                        continue;
                    }
                    String cpu = split[cpuIndex];
                    if (cpu.endsWith("%")) {
                        cpu = cpu.substring(0, cpu.lastIndexOf("%"));
                    }
                    cpuUsage = Float.parseFloat(cpu);
                    core = Runtime.getRuntime().availableProcessors();
                    break;
                }
            }
        } catch (Throwable ignore) {
        } finally {
            if (p != null) {
                // Destroying the process in finally ends top even when a matching row stops the
                // loop early.
                p.destroy();
            }
        }
        // If no row matched, core is still 0 and 0f / 0 is NaN, which the int cast turns into 0.
        return (int) (cpuUsage / core);
    }

    /**
     * 获取设备Hardware信息
     */
    public static String getHardware() {
        if (!TextUtils.isEmpty(hardware)) {
            return hardware;
        }
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // The split limit of 2 keeps any further colons inside the value, so "Hardware :
                // A:B" gives "A:B".
                String[] split = line.split(":\\s+", 2);
                String key = split[0].trim();
                if (TextUtils.equals(key, "Hardware")) {
                    hardware = split[1];
                    break;
                }
            }
            br.close();
            fr.close();
        } catch (IOException ignore) {
        }
        return hardware;
    }

    /**
     * Android 8.0及以上才获取CPU使用率，否则返回0
     */
    public static int getCpuUsageCompat() {
        int usage = 0;
        // Below API 26 the top-based reading is never attempted and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            usage = CpuInfo.getCpuUsage();
        }
        return usage;
    }

    public static boolean isHarmonyOs() {
        try {
            // Looks up a vendor build class by reflection and compares its reported OS brand to a
            // fixed string. Any missing class, missing method or other failure gives false.
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = c.getMethod("getOsBrand").invoke(c);
            return "harmony".equals(osBrand);
        } catch (Throwable ignore) {
        }
        return false;
    }

}
