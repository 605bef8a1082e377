// Stand-in for the map SDK (com.amap.api.maps): its checked exception.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
