// Stand-in for the native ALC logger (com.cynetia.jni.alc / bundle.logs / AppInterfaces): keeps
// records in memory per group and hands a group's records to the network service on upload.
package com.cynetia;

import com.cynetia.network.api.INetworkService;

public class AppInterfaces {
    private static volatile INetworkService networkService;

    public static void setupNetworkService(INetworkService service) {
        networkService = service;
    }

    public static INetworkService getNetworkService() {
        return networkService;
    }
}
