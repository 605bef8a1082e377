// Stand-in for the navigation SDK (com.amap.api.navi): a driving event (hard braking, sharp turn, ...) (value type).
package com.amap.api.navi.model;

public class AMapNaviDriveEvent {
    public EventType eventType = EventType.UNKNOWN;
    public long eventStartTime;
    public long eventEndTime;
    public double eventLatitude;
    public double eventLongitude;
    public int eventLevel;
    public float eventMaxSpeed;
    public float eventMaxAcc;

    public EventType getEventType() { return eventType; }

    public long getEventStartTime() { return eventStartTime; }

    public long getEventEndTime() { return eventEndTime; }

    public double getEventLatitude() { return eventLatitude; }

    public double getEventLongitude() { return eventLongitude; }

    public int getEventLevel() { return eventLevel; }

    public float getEventMaxSpeed() { return eventMaxSpeed; }

    public float getEventMaxAcc() { return eventMaxAcc; }

    public enum EventType {
        UNKNOWN(0), RAPID_ACCELERATION(1), RAPID_DECELERATION(2), SHARP_TURN(3), OVER_SPEED(4);

        private final int value;

        EventType(int value) { this.value = value; }

        public int getValue() { return value; }
    }
}
