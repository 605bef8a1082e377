package com.dalberen.securitydefence.service;

import com.dalberen.securitydefence.delegate.ILogDelegate;
import com.dalberen.securitydefence.delegate.INetworkDelegate;
import com.dalberen.securitydefence.delegate.ISecurityServiceDelegate;

/**
 * The app's side of the service: network, log and the service's callbacks.
 */
public class SecurityDefenceDelegate {
    public final INetworkDelegate networkDelegate;
    public final ILogDelegate logDelegate;
    public final ISecurityServiceDelegate serviceDelegate;

    /**
     * Bundles the three app-side delegates so the config carries one object. The fields are final
     * and stored without null checks.
     */
    public SecurityDefenceDelegate(INetworkDelegate networkDelegate, ILogDelegate logDelegate,
                                   ISecurityServiceDelegate serviceDelegate) {
        this.networkDelegate = networkDelegate;
        this.logDelegate = logDelegate;
        this.serviceDelegate = serviceDelegate;
    }
}
