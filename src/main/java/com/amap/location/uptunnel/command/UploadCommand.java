package com.amap.location.uptunnel.command;

import com.amap.location.uptunnel.ChannelConfig;

/**
 * Upload one channel now; the command type is the channel id (1 count ... 5 data).
 */
public class UploadCommand extends Command {
    private final int commandType;
    public final ChannelConfig.Item config;

    /**
     * config holds the channel's limits: maxCount caps the rows in one upload and timeoutMs bounds
     * the request.
     */
    public UploadCommand(int commandType, ChannelConfig.Item config) {
        this.commandType = commandType;
        this.config = config;
    }

    public int getCommandType() {
        return commandType;
    }
}
