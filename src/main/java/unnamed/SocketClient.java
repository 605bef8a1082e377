/*
 * Keeps one shared target address and opens a new blocking TCP connection to it on each request.
 * The address must be set before createSocket is called, and a failed connect is logged and yields
 * null.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * TCP 连接客户端。
 * 持有可配置的 IP 地址与端口，并负责创建 Socket 连接。
 */
public class SocketClient {
    public String ipAddress;
    public int port;

    public SocketClient() {
    }

    public static SocketClient getInstance() {
        return SocketClient.SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: the class loader creates the single instance once, on first use.
     */
    public static class SingletonHolder {
        public static SocketClient getInstance() {
            return SocketClient.SingletonHolder.instance;
        }

        public static final SocketClient instance = new SocketClient();
    }

    /**
     * 设置目标地址和端口。
     */
    public void setAddress(String ip, int port) {
        this.ipAddress = ip;
        this.port = port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * 创建并连接 Socket。
     *
     * @return 已连接的 Socket，失败时返回 {@code null}
     */
    @Nullable
    public Socket createSocket() {
        // Each call makes a fresh socket that the caller owns and must close.
        Socket socket = new Socket();
        try {
            LogBridge.logInfo("SocketClient", "getSocket() mIpAddress:" + ipAddress + ",mPort:" + port);
            socket.setReuseAddress(true);
            SocketAddress address = new InetSocketAddress(ipAddress, port);
            // Connects without a timeout and blocks until done. A null or unresolvable host, or an
            // out-of-range port, throws and ends in null.
            socket.connect(address);
            return socket;
        } catch (Exception e) {
            LogBridge.logError("SocketClient", "getSocket() exception:" + Log.getStackTraceString(e));
            return null;
        }
    }
}
