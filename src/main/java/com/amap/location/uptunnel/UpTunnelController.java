/*
 * Owns up to five upload channels: one count channel, plus four event channels for block, data,
 * log and key records. It fans lifecycle, network-state and message calls out to whichever
 * channels were configured. init must run first, because it stores the network state and creates a
 * channel only for each non-null config. Later calls skip any channel left null. dispatchMessage
 * routes a record by channel number 1 to 5, while handleCommand prepares the log or key channel
 * and then runs an upload command on its own thread.
 */
package com.amap.location.uptunnel;

import com.amap.location.uptunnel.ChannelConfig;
import com.amap.location.uptunnel.command.Command;
import com.amap.location.uptunnel.command.UploadCommand;
import com.amap.location.uptunnel.command.task.CommandTask;
import com.amap.location.uptunnel.core.channel.CountChannel;
import com.amap.location.uptunnel.core.channel.EventChannel;
import com.amap.location.support.handler.AmapLooper;

import java.nio.charset.Charset;

public class UpTunnelController {
    /**
     * Shared encoder for key-channel records, which arrive as String bodies rather than byte
     * arrays.
     */
    private static Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Set by init and read without a null check by applyState and handleCommand.
     */
    private NetworkState state;

    private CountChannel countChannel;
    private EventChannel blockChannel;
    private EventChannel dataChannel;
    private EventChannel logChannel;
    private EventChannel keyChannel;

    public void init(NetworkState state, ChannelConfig channelConfig
            , AmapLooper looper) {
        // If any argument is null, returns before setting anything, so every channel stays null
        // and later fan-out calls do nothing to channels.
        if (state == null || channelConfig == null || looper == null) {
            return;
        }

        this.state = state;

        if (channelConfig.countConfig != null) {
            countChannel = new CountChannel();
            countChannel.init(this.state, channelConfig.countConfig, looper);
        }
        if (channelConfig.blockConfig != null) {
            blockChannel = new EventChannel();
            // The number given to each event channel matches the channel number dispatchMessage
            // routes on: block 2, data 5, log 3, key 4.
            blockChannel.init(this.state, channelConfig.blockConfig
                    , 2, looper);
        }
        if (channelConfig.dataConfig != null) {
            dataChannel = new EventChannel();
            dataChannel.init(this.state, channelConfig.dataConfig
                    , 5, looper);
        }
        if (channelConfig.logConfig != null) {
            logChannel = new EventChannel();
            logChannel.init(this.state, channelConfig.logConfig
                    , 3, looper);
        }
        if (channelConfig.keyConfig != null) {
            keyChannel = new EventChannel();
            keyChannel.init(this.state, channelConfig.keyConfig
                    , 4, looper);
        }
    }

    public void stop() {
        if (countChannel != null) {
            countChannel.stop();
        }
        if (blockChannel != null) {
            blockChannel.stop();
        }
        if (dataChannel != null) {
            dataChannel.stop();
        }
        if (logChannel != null) {
            logChannel.stop();
        }
        if (keyChannel != null) {
            keyChannel.stop();
        }
    }

    public void applyState() {
        // The network type is read once and the same value goes to every configured channel, so
        // all of them see one consistent type per call.
        int type = state.getNetworkType();
        if (countChannel != null) {
            countChannel.applyNetworkState(type);
        }
        if (blockChannel != null) {
            blockChannel.applyNetworkState(type);
        }
        if (logChannel != null) {
            logChannel.applyNetworkState(type);
        }
        if (keyChannel != null) {
            keyChannel.applyNetworkState(type);
        }
        if (dataChannel != null) {
            dataChannel.applyNetworkState(type);
        }
    }

    public void pause() {
        if (countChannel != null) {
            countChannel.pause();
        }
        if (blockChannel != null) {
            blockChannel.pause();
        }
        if (logChannel != null) {
            logChannel.pause();
        }
        if (keyChannel != null) {
            keyChannel.pause();
        }
        if (dataChannel != null) {
            dataChannel.pause();
        }
    }

    public void start() {
        if (countChannel != null) {
            countChannel.start();
        }
        if (blockChannel != null) {
            blockChannel.start();
        }
        if (dataChannel != null) {
            dataChannel.start();
        }
        if (logChannel != null) {
            logChannel.start();
        }
        if (keyChannel != null) {
            keyChannel.start();
        }
    }

    /**
     * msg is not read. channel picks the target (1 count, 2 block, 3 log, 4 key, 5 data), and any
     * other value is dropped silently. For the count channel, ab is passed to recordCount and body
     * is ignored; for event channels, ab is written along with the payload. body must be a byte[]
     * on channels 2, 3 and 5 and a String on channel 4, or the cast throws ClassCastException.
     */
    public void dispatchMessage(int msg, int channel, int ab, Object body) {
        switch (channel) {
            case 1:
                if (countChannel != null) {
                    countChannel.recordCount(ab);
                }
                break;
            case 2:
                if (blockChannel != null) {
                    blockChannel.write(ab, (byte[]) body);
                }
                break;
            case 3:
                if (logChannel != null) {
                    logChannel.write(ab, (byte[]) body);
                }
                break;
            case 4:
                if (keyChannel != null) {
                    // Key strings become UTF-8 bytes here so the key channel writes bytes like the
                    // other event channels.
                    keyChannel.write(ab, ((String) body).getBytes(utf8Charset));
                }
                break;
            case 5:
                if (dataChannel != null) {
                    dataChannel.write(ab, (byte[]) body);
                }
                break;
        }
    }

    public void handleCommand(Command cmd) {
        // Commands that are not UploadCommand are ignored, and a network type of 0 drops the
        // upload before any channel is touched.
        if (cmd instanceof UploadCommand) {
            if (state.getNetworkType() == 0) {
                return;
            }
            UploadCommand uploadCmd = (UploadCommand) cmd;
            // Only command types 3 and 4, the log and key channel numbers, get beforeCommand. It
            // runs on the caller's thread before the task thread starts, so the channel is
            // prepared before CommandTask runs.
            switch (uploadCmd.getCommandType()) {
                case 3:
                    if (logChannel != null) {
                        logChannel.beforeCommand();
                    }
                    break;
                case 4:
                    if (keyChannel != null) {
                        keyChannel.beforeCommand();
                    }
                    break;
            }
            // Each upload gets a new thread that nothing joins, so handleCommand returns before
            // the upload finishes.
            Thread commandThread = new Thread(new CommandTask(state, uploadCmd), "command_thread");
            commandThread.start();
        }
    }
}
