package com.amap.location.uptunnel.command.task;

import com.amap.location.uptunnel.NetworkState;
import com.amap.location.uptunnel.command.UploadCommand;
import com.amap.location.uptunnel.core.channel.EventChannel;

/**
 * Runs an upload command off the work thread.
 */
public class CommandTask implements Runnable {
    private final NetworkState state;
    private final UploadCommand command;

    public CommandTask(NetworkState state, UploadCommand command) {
        this.state = state;
        this.command = command;
    }

    /**
     * Checks the network when the task runs, not when it was queued. With no network the command
     * is dropped, not retried.
     */
    @Override
    public void run() {
        if (state.getNetworkType() != 0) {
            // Static and synchronized, so this never overlaps a channel's own upload of the same
            // rows.
            EventChannel.upload(command.getCommandType(), command.config);
        }
    }
}
