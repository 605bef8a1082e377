// Stand-in for the app protector's native Frida checker (libna, a device-side native library that is
// not in the tree): the same checks done from the JVM, the port probe on the loopback address, the
// maps read from /proc/self/maps, the module scan over the files this process has mapped.
package com.valdevia.protector.frida.na;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

public class NaFridaChecker {

    /** True when something accepts a connection on 127.0.0.1:port (frida-server's default port). */
    public static boolean checkFridaByPort(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** This process's maps text, or null when it can't be read. */
    public static String nativeReadProcMaps() {
        return nativeReadProcMaps(false);
    }

    /** The customised-syscall read of the native library; here the same file read. */
    public static String nativeReadProcMaps(boolean customized) {
        try {
            return new String(Files.readAllBytes(new File("/proc/self/maps").toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when a native module mapped into this process (and, with includeFdSymlinks, a file that
     * one of its open descriptors points at) holds the signature bytes.
     */
    public static boolean scanModulesForSignature(String signature, boolean includeFdSymlinks) {
        Set<String> files = new LinkedHashSet<>();
        String maps = nativeReadProcMaps();
        if (maps != null) {
            for (String line : maps.split("\n")) {
                int slash = line.indexOf('/');
                if (slash >= 0 && line.endsWith(".so")) files.add(line.substring(slash));
            }
        }
        File[] fds = includeFdSymlinks ? new File("/proc/self/fd").listFiles() : null;
        if (fds != null) {
            for (File fd : fds) {
                try {
                    files.add(Files.readSymbolicLink(fd.toPath()).toString());
                } catch (Exception ignored) {
                }
            }
        }
        byte[] sig = signature.getBytes(StandardCharsets.UTF_8);
        for (String path : files) {
            if (fileContains(new File(path), sig)) return true;
        }
        return false;
    }

    private static boolean fileContains(File file, byte[] sig) {
        if (sig.length == 0 || !file.isFile()) return false;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            int matched = 0;
            int b;
            while ((b = in.read()) != -1) {
                if (b == (sig[matched] & 0xff)) {
                    if (++matched == sig.length) return true;
                } else {
                    matched = b == (sig[0] & 0xff) ? 1 : 0;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
