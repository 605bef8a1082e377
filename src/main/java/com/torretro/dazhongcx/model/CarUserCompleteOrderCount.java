/*
 * Wraps a list of daily completed-order counts, each made of a work date and a count, in a
 * BaseEntity subclass.
 */
package com.torretro.dazhongcx.model;

import java.util.List;

public class CarUserCompleteOrderCount extends BaseEntity{

    private List<OrderCountInfo> carUserCopleteOrderCountDto;

    public List<OrderCountInfo> getCarUserCopleteOrderCountDto() {
        return carUserCopleteOrderCountDto;
    }

    public void setCarUserCopleteOrderCountDto(List<OrderCountInfo> carUserCopleteOrderCountDto) {
        this.carUserCopleteOrderCountDto = carUserCopleteOrderCountDto;
    }

    /**
     * The count is a String, not a number, so summing entries needs Integer.parseInt first, and
     * that throws NumberFormatException on a null or non-numeric value.
     */
    public static class OrderCountInfo{

        /**
         * 1990-06-17
         */
        private String workDate;

        /**
         * 7
         */
        private String orderCompleteCount;

        public String getWorkDate() {
            return workDate;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public String getOrderCompleteCount() {
            return orderCompleteCount;
        }

        public void setOrderCompleteCount(String orderCompleteCount) {
            this.orderCompleteCount = orderCompleteCount;
        }
    }
}
