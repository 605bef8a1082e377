package com.torretro.dazhongcx.model;

/**
 * Besides BaseEntity's code, message and upgrade fields, holds only date and time pairs, both kept
 * as text.
 */
public class CarUserWorkTimes extends BaseEntity {
    private java.util.List<WorkTimeInfo> carUserWorkTimeDtos;

    public java.util.List<WorkTimeInfo> getCarUserWorkTimeDtos() {
        return carUserWorkTimeDtos;
    }

    public static class WorkTimeInfo implements java.io.Serializable {
        private String workDate;
        private String workTime;

        public String getWorkDate() {
            return workDate;
        }

        public String getWorkTime() {
            return workTime;
        }
    }
}
