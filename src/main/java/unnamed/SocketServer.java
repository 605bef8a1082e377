/*
 * Receives files over TCP, either by listening on a port or by connecting out to an address, and
 * saves each incoming stream as a timestamped .zip file in FileStore's directory, reporting the
 * result through a FileListener. Every setup step runs on one HandlerThread as a message to
 * WifiP2pHandler, while the blocking accept and read run on SingletonThreadPool. When a transfer
 * ends, the pool task posts a message back to start the next one, so listening and reconnecting
 * continue in a loop. The socket and serverSocket fields are shared between the handler thread and
 * the pool tasks. init starts the listening role and initClient the connecting role; unInit drops
 * pending messages and closes both sockets.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketServer {
    /**
     * Message codes for WifiP2pHandler.handleMessage; MSG_SUBSCRIBE_FILE_MESSAGE and
     * MSG_SEND_MESSAGE are only logged when handled.
     */
    private static final int MSG_SERVER_INIT = 1;
    private static final int MSG_SERVER_READ_DATA = 2;
    private static final int MSG_SUBSCRIBE_FILE_MESSAGE = 4;
    private static final int MSG_SEND_MESSAGE = 5;
    private static final int MSG_INIT_CLIENT = 6;
    private static final int MSG_INIT_CLIENT_READ_DATA = 7;
    private static final int MSG_UN_INIT = 8;

    /**
     * Bound to the looper of the "SocketServer" HandlerThread, so every message sent here is
     * handled in order on that one thread.
     */
    public final Handler handler;
    public final int port;

    /**
     * The handler keeps its own final copy of the listener taken in the constructor, so assigning
     * this field later does not change where results are reported.
     */
    public FileStore.FileListener listener;

    public SocketServer(int port, FileStore.FileListener listener) {
        this.port = port;
        this.listener = listener;
        HandlerThread mHandlerThread = new HandlerThread("SocketServer");
        mHandlerThread.start();
        handler = new WifiP2pHandler(mHandlerThread.getLooper(), port, listener);
    }

    public void init() {
        LogBridge.logInfo(SocketServer.class.getSimpleName(), "init() port:" + port);
        handler.sendEmptyMessage(MSG_SERVER_INIT);
    }

    public void initClient(String address) {
        LogBridge.logInfo(SocketServer.class.getSimpleName(), "initClient() address:" + address);
        Message msg = handler.obtainMessage(MSG_INIT_CLIENT);
        msg.obj = address;
        // The address travels in msg.obj; initClientSocket only treats a message with a non-null
        // obj as a new connection request, and one without it as a reconnect to the stored
        // address.
        handler.sendMessageDelayed(msg, 500);
    }

    public void unInit() {
        LogBridge.logInfo(SocketServer.class.getSimpleName(), "unInit()");
        // Dropping every pending message, including a delayed MSG_INIT_CLIENT or a MSG_SERVER_INIT
        // retry, makes MSG_UN_INIT the next thing handled; tasks already running on the pool are
        // not cancelled and may still post messages afterwards.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_UN_INIT);
    }

    public static class WifiP2pHandler extends Handler {
        private static final String TAG = "SocketServer-WifiP2pHandler";

        /**
         * Connection for the connecting role, replaced on each reconnect; it is also closed in the
         * finally block of the listening role's pool task.
         */
        public Socket socket;
        public ServerSocket serverSocket;
        public final FileStore.FileListener listener;

        public String address = "";
        public int port;
        /**
         * Counts transfers that read to the end of the stream without an exception, including ones
         * whose files were too short to report; it is only logged.
         */
        public long fileCount = 0;

        public WifiP2pHandler(Looper looper, int port, FileStore.FileListener listener) {
            super(looper);
            this.port = port;
            this.listener = listener;
        }

        /**
         * 服务端连接
         */
        public final void initServerSocket() {
            // A new server socket is built only when none exists or the old one is closed;
            // otherwise this falls straight through to queueing another accept on the existing
            // one.
            try {
                LogBridge.logInfo(TAG, "initServerAndPrePareReadData() mPort:" + port);
                if (serverSocket == null || serverSocket.isClosed()) {
                    LogBridge.logInfo(TAG, "initServerAndPrePareReadData() mServerSocket is null or closed.");
                    /*
                     * 先关闭旧的ServerSocket
                     */
                    if (serverSocket != null) {
                        LogBridge.logInfo(TAG, "initServerAndPrePareReadData() mServerSocket.close() start");
                        serverSocket.close();
                        serverSocket = null;
                        LogBridge.logInfo(TAG, "initServerAndPrePareReadData() mServerSocket.close() end");
                    }

                    // Reuse must be enabled before bind to take effect. accept then waits at most
                    // 120000 ms (two minutes) before it throws.
                    try {
                        /*
                         * 将socket绑定到端口
                         */
                        serverSocket = new ServerSocket();
                        /*
                         * setReuseAddress(true) 方法必须要在bind之前设置，
                         * 要不然不起作用
                         */
                        serverSocket.setReuseAddress(true);
                        /*
                         * 设置accept的超时时间
                         */
                        serverSocket.setSoTimeout(1000 * 60 * 2);
                        serverSocket.bind(new InetSocketAddress(port));
                    } catch (Exception e) {
                        LogBridge.logError(TAG, "initServerAndPrePareReadData() mServerSocket.bind exception:" + Log.getStackTraceString(e));
                        if (serverSocket != null) {
                            serverSocket.close();
                            serverSocket = null;
                        }
                        // The failure is thrown again as an IOException so that the outer catch
                        // can look for EADDRINUSE; serverSocket is already null at that point.
                        throw e instanceof IOException ? (IOException) e : new IOException(e);
                    }

                    // Right after a successful bind the server socket is open, so the first test
                    // holds and socket is never read; onError(8, "") is reported, the same code
                    // initClientSocket reports after connecting.
                    if (!serverSocket.isClosed() || socket.isBound()) {
                        listener.onError(8, "");
                    }
                }
                // serviceSocket准备好listener了，可以while(true)形式accpet了
                sendEmptyMessage(MSG_SERVER_READ_DATA);
            } catch (IOException ioException) {
                String message = "initServerAndPrePareReadData ioException:" + Log.getStackTraceString(ioException);
                LogBridge.logError(TAG, message);
                // The error is recognised by searching the stack trace text. A failed bind has
                // already set serverSocket to null, so a busy port takes the else branch and
                // retries every 2000 ms until the bind succeeds; any other error is reported as
                // onError(5, message) and nothing is retried.
                if (message.contains("EADDRINUSE")) {
                    if (serverSocket != null) {
                        LogBridge.logInfo(TAG, "initServerAndPrePareReadData() EADDRINUSE mServerSocket is not null");
                        sendEmptyMessage(MSG_SERVER_READ_DATA);
                    } else {
                        LogBridge.logInfo(TAG, "initServerAndPrePareReadData() EADDRINUSE mServerSocket is null");
                        sendEmptyMessageDelayed(MSG_SERVER_INIT, 2000);
                    }
                } else {
                    listener.onError(5, message);
                }
            }
        }

        /**
         * Connecting role: reads the whole stream from socket on a pool thread, then posts
         * MSG_INIT_CLIENT with no obj, so initClientSocket reconnects to the address set earlier
         * and a new read is queued, giving one file per connection.
         */
        public final void readDataWhileConnected() {

            LogBridge.logInfo(TAG, "readingDataWhile()");
            try {
                // The outer catch only covers the pool refusing the task; errors inside run() are
                // caught there, and the socket is closed in finally even if the read failed.
                SingletonThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogBridge.logInfo(TAG, "readingDataWhile()-run() mSocket.isConnected:" + socket.isConnected());
                            readDataAndSaveFile(socket);
                            sendEmptyMessage(MSG_INIT_CLIENT);
                        } catch (Exception e) {
                            LogBridge.logError(TAG, "readingDataWhile()-run() exception:" + Log.getStackTraceString(e));
                        } finally {
                            try {
                                if (socket != null) {
                                    LogBridge.logInfo(TAG, "readingDataWhile()-run() socket close.");
                                    socket.close();
                                }
                            } catch (IOException e) {
                                LogBridge.logError(TAG, "readingDataWhile()-run() socket close exception:" + Log.getStackTraceString(e));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                LogBridge.logError(TAG, "readingDataWhile()-run() exception:" + Log.getStackTraceString(e));
            }
        }

        /**
         * Listening role: each pool task accepts one connection, saves its stream, then posts
         * MSG_SERVER_READ_DATA to queue the next accept, so connections are handled one at a time
         * in order.
         */
        public final void readDataWhileByServer() {
            try {
                SingletonThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogBridge.logInfo(TAG, "readDataWhileByServer()-run()");
                            Socket acceptSocket = null;
                            // If the server socket is already closed no accept is tried,
                            // acceptSocket stays null and the check below queues MSG_SERVER_INIT,
                            // which rebuilds the socket because it is closed.
                            if (!serverSocket.isClosed()) {
                                try {
                                    // accept会阻塞，直到有连接或超时才会返回
                                    LogBridge.logInfo(TAG, "readDataWhileByServer()-run() accept before");
                                    serverSocket.setReuseAddress(true);
                                    acceptSocket = serverSocket.accept();
                                    LogBridge.logInfo(TAG, "readDataWhileByServer()-run() accept after.");
                                } catch (Exception e) {
                                    String message = "readDataWhileByServer()-run() accept exception:" + Log.getStackTraceString(e);
                                    LogBridge.logError(TAG, message);

                                    // An EAGAIN failure gets exactly one more accept; if that also
                                    // fails the task ends and no further accept is queued.
                                    if (message.contains("EAGAIN")) {
                                        try {
                                            LogBridge.logInfo(TAG, "readDataWhileByServer()-run() accept before EAGAIN");
                                            acceptSocket = serverSocket.accept();
                                            LogBridge.logInfo(TAG, "readDataWhileByServer()-run() accept after EAGAIN");
                                        } catch (Exception eagain) {
                                            LogBridge.logInfo(TAG, "readDataWhileByServer()-run() accept EAGAIN exception:" + Log.getStackTraceString(eagain));
                                            return;
                                        }
                                    } else if (message.contains("Socket closed")) {
                                        LogBridge.logInfo(TAG, "readDataWhileByServer()-run() accept Socket closed.");
                                        return;
                                    } else if (message.contains("Socket is not bound yet")) {
                                        LogBridge.logInfo(TAG, "readDataWhileByServer()-run() accept Socket is not bound yet.");
                                        return;
                                    }
                                }
                            }

                            // Example: after a two-minute timeout acceptSocket is null, so
                            // MSG_SERVER_INIT is posted after 1000 ms; the server socket is still
                            // open, so initServerSocket only queues a new accept, and listening
                            // resumes about a second later.
                            if (acceptSocket == null || acceptSocket.isClosed() || !acceptSocket.isBound()) {
                                LogBridge.logError(TAG, "readDataWhileByServer()-run() socket is null or closed");
                                if (serverSocket != null) {
                                    sendEmptyMessageDelayed(MSG_SERVER_INIT, 1000);
                                }
                                return;
                            }

                            /**
                             * 读数据且存储到文件目录,
                             */
                            readDataAndSaveFile(acceptSocket);
                            // 这里我们仍然需要server在等待去读数据
                            if (serverSocket != null) {
                                sendEmptyMessage(MSG_SERVER_READ_DATA);
                            }
                        } catch (Exception e) {
                            LogBridge.logError(TAG, "init()-run() exception:" + Log.getStackTraceString(e));
                        } finally {
                            try {
                                if (socket != null) {
                                    socket.close();
                                }
                            } catch (IOException e) {
                                LogBridge.logError(TAG, "init()-run() socket close exception:" + Log.getStackTraceString(e));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                LogBridge.logError(TAG, "readDataWhileByServer()-run() exception:" + Log.getStackTraceString(e));
            }
        }

        /**
         * 客户端连接
         */
        public final void initClientSocket(Message msg) {
            // With obj set, a request is ignored while the current socket is connected; otherwise
            // the address is stored and handed to SocketClient before connecting. With obj null,
            // the re-arm path from readDataWhileConnected, a new socket is made from the settings
            // SocketClient already holds.
            LogBridge.logInfo(TAG, "initClientAndPrepareReadData()");
            if (msg.obj != null) {
                if (socket != null && socket.isConnected()) {
                    LogBridge.logInfo(TAG, "initClientAndPrepareReadData() socket is connected ignore this action");
                    return;
                }
                address = (String) msg.obj;
                LogBridge.logInfo(TAG, "initClientAndPrepareReadData() mAddress:" + address + ",mPort:" + port);
                SocketClient.getInstance().setAddress(address, port);
                socket = SocketClient.getInstance().createSocket();

                // socket 连接成功
                if (socket != null && socket.isConnected()) {
                    listener.onError(8, "");
                }
            } else {
                socket = SocketClient.getInstance().createSocket();
            }

            // When no socket could be made the client loop stops here; nothing is retried until
            // initClient is called again.
            if (socket == null || socket.isClosed()) {
                LogBridge.logError(TAG, "initClientAndPrepareReadData() socket is null or isClosed");
                return;
            }


            sendEmptyMessage(MSG_INIT_CLIENT_READ_DATA);
        }

        /**
         * 保存文件
         */
        public final void readDataAndSaveFile(Socket clientSocket) {
            // Copies everything from clientSocket into a new file named by the current time in
            // milliseconds plus ".zip", reports the result, and always closes the streams and
            // clientSocket in finally.
            LogBridge.logInfo(TAG, "readDataAndSaveFile() socket:" + clientSocket);

            LogBridge.logInfo(TAG, "readDataAndSaveFile()-run() socket:" + clientSocket);
            DataInputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = new DataInputStream(clientSocket.getInputStream());
                File targetFile = new File(FileStore.getInstance().getDirectory(), System.currentTimeMillis() + ".zip");
                fileOutputStream = new FileOutputStream(targetFile);
                byte[] bytes = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop; isConnected stays true
                // once a socket has connected, even after the peer closes, so end of stream is
                // what stops the copy.
                while (clientSocket.isConnected() && (len = inputStream.read(bytes)) > 0) {
                    fileOutputStream.write(bytes, 0, len);
                }
                fileCount++;
                String filePath = targetFile.getAbsolutePath();
                LogBridge.logInfo(TAG, "readDataAndSaveFile() filePath:" + filePath + ",fileSize:" + targetFile.length() + ",mFileSize:" + fileCount);
                // Example: a 40-byte file counts as empty, so onSuccess gets an empty string and
                // the file is only marked for deletion when the process exits; a 5000-byte file is
                // reported by its absolute path. If an exception is thrown before this point the
                // listener is not called at all.
                if (targetFile.length() < 100) {
                    LogBridge.logInfo(TAG, "readDataAndSaveFile onFileListener before targetFile.length() is 0.");
                    targetFile.deleteOnExit();
                    listener.onSuccess("");
                    LogBridge.logInfo(TAG, "readDataAndSaveFile onFileListener after");
                } else {
                    LogBridge.logInfo(TAG, "readDataAndSaveFile() onFileListener before targetFile.length():" + targetFile.length());
                    listener.onSuccess(filePath);
                    LogBridge.logInfo(TAG, "readDataAndSaveFile() onFileListener after");
                }
            } catch (Exception e) {
                LogBridge.logError(TAG, "readDataAndSaveFile() exception:" + Log.getStackTraceString(e));
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (clientSocket != null) {
                        clientSocket.close();
                    }
                } catch (IOException e) {
                    LogBridge.logError(TAG, "readDataAndSaveFile() fileOutputStream.close() exception:" + Log.getStackTraceString(e));

                }
            }

        }


        /**
         * close socket and set null
         */
        public final void unInitSockets() {
            // Closing serverSocket makes an accept blocked on a pool thread throw "Socket closed",
            // which ends the listening loop; both fields are set to null, so the next init builds
            // everything again.
            try {
                LogBridge.logInfo(TAG, "unInit() start");
                if (socket != null) {
                    LogBridge.logInfo(TAG, "unInit() mSocket.close() start");
                    socket.close();
                    socket = null;
                    LogBridge.logInfo(TAG, "unInit() mSocket.close() end");
                }
                if (serverSocket != null) {
                    LogBridge.logInfo(TAG, "unInit() mServerSocket.close() start");
                    serverSocket.setReuseAddress(true);
                    serverSocket.close();
                    serverSocket = null;
                    LogBridge.logInfo(TAG, "unInit() mServerSocket.close() end");
                }
                LogBridge.logInfo(TAG, "unInit() end");
            } catch (IOException e) {
                LogBridge.logError(TAG, "unInit() exception:" + Log.getStackTraceString(e));
            }
        }


        /**
         * Runs on the HandlerThread; the blocking accept and read are handed to the pool, so the
         * looper stays free to handle MSG_UN_INIT while a transfer is in progress.
         */
        @Override
        public void handleMessage(@NonNull final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SERVER_INIT:
                    LogBridge.logInfo(TAG, "MSG_SERVER_INIT");
                    initServerSocket();
                    break;
                case MSG_SERVER_READ_DATA:
                    LogBridge.logInfo(TAG, "MSG_SERVER_READ_DATA");
                    readDataWhileByServer();
                    break;
                case MSG_INIT_CLIENT:
                    LogBridge.logInfo(TAG, "MSG_INIT_CLIENT()");
                    initClientSocket(msg);
                    break;
                case MSG_INIT_CLIENT_READ_DATA:
                    LogBridge.logInfo(TAG, "MSG_INIT_CLIENT_READ_DATA()");
                    readDataWhileConnected();
                    break;
                case MSG_SUBSCRIBE_FILE_MESSAGE:
                    LogBridge.logInfo(TAG, "MSG_SUBSCRIBE_FILE_MESSAGE");
                    break;
                case MSG_SEND_MESSAGE:
                    LogBridge.logInfo(TAG, "MSG_SEND_MESSAGE");
                    break;
                case MSG_UN_INIT:
                    LogBridge.logInfo(TAG, "MSG_UN_INIT");
                    unInitSockets();
                    break;
                default:
                    LogBridge.logError(TAG, "handleMessage() what is invalid:" + msg.what);
                    break;
            }
        }
    }
}
