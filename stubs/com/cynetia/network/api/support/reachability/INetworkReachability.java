// Stand-in for the cynetia network API (com.cynetia.network.api): called members only.
package com.cynetia.network.api.support.reachability;

public interface INetworkReachability {
    enum NetworkStatus {
        UNKNOWN("UNKNOWN"), NONE("NONE"), WIFI("WIFI"), MOBILE("MOBILE");

        private final String text;

        NetworkStatus(String text) {
            this.text = text;
        }

        public String description() {
            return text;
        }
    }

    NetworkStatus getNetworkStatus();
}
