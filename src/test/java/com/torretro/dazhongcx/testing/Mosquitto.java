package com.torretro.dazhongcx.testing;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Debian's mosquitto broker on a free port of 127.0.0.1, for the length of a test.
 */
public final class Mosquitto implements AutoCloseable {
    private final Process process;
    private final File config;
    public final int port;

    public Mosquitto() throws IOException, InterruptedException {
        // The port is taken from a throwaway socket and released, for mosquitto to bind.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        config = File.createTempFile("mosquitto", ".conf");
        // Loopback only, anonymous clients, and no persistence, so nothing carries over from one
        // test to the next.
        Files.write(config.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n")
                .getBytes(StandardCharsets.UTF_8));
        // Debian's path first, else whatever mosquitto is on the PATH.
        String exe = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        process = new ProcessBuilder(exe, "-c", config.getAbsolutePath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Up to 10 seconds, trying a connection every 50 ms. A process that has exited fails at
        // once instead of waiting out the time.
        long until = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (!process.isAlive() || System.currentTimeMillis() > until) {
                    close();
                    throw new IOException("mosquitto did not start on port " + port);
                }
                Thread.sleep(50);
            }
        }
    }

    /** host:port, as the app's MQTT config names the broker. */
    public String endPoint() {
        return "127.0.0.1:" + port;
    }

    @Override
    public void close() {
        // Kills the broker and removes its config; connected clients lose the connection.
        process.destroy();
        config.delete();
    }
}
