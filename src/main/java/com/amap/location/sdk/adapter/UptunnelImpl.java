package com.amap.location.sdk.adapter;

import com.amap.location.support.AmapContext;
import com.amap.location.support.uptunnel.IUptunnel;
import com.amap.location.uptunnel.ChannelConfig;
import com.amap.location.uptunnel.NetworkState;
import com.amap.location.uptunnel.UpTunnelController;

/**
 * The tunnel behind UpTunnel: one controller with all channels on the framework's work looper.
 * Counts go to channel 1, blocks to 2, events to 5.
 */
public class UptunnelImpl implements IUptunnel {
    private final UpTunnelController controller = new UpTunnelController();

    public UptunnelImpl() {
        controller.init(new NetworkState(), ChannelConfig.defaults(), AmapContext.getWorkLooper());
        controller.start();
    }

    @Override
    public void addCount(int type) {
        controller.dispatchMessage(0, 1, type, null);
    }

    @Override
    public void reportBlockData(int type, byte[] data) {
        controller.dispatchMessage(0, 2, type, data);
    }

    @Override
    public void reportEvent(int type, byte[] data) {
        controller.dispatchMessage(0, 5, type, data);
    }
}
