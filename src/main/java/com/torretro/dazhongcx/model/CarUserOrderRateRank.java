/*
 * Wraps a list of monthly order-rate rank entries, each made of a month string and a rank string,
 * in a BaseEntity subclass.
 */
package com.torretro.dazhongcx.model;

import java.util.List;

public class CarUserOrderRateRank extends BaseEntity{

    private List<OrderRateRankInfo> carUserOrderRateRankDtos;

    public List<OrderRateRankInfo> getCarUserOrderRateRankDtos() {
        return carUserOrderRateRankDtos;
    }

    public void setCarUserOrderRateRankDtos(List<OrderRateRankInfo> carUserOrderRateRankDtos) {
        this.carUserOrderRateRankDtos = carUserOrderRateRankDtos;
    }

    public static class OrderRateRankInfo{
        /**
         *  1990-10
         *  月份表示
         */
        private String month;

        /**
         * 16.6% 如排名为零,则此处应该是空
         */
        private String orderRateRank;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        /**
         * Can return null as well as the empty value described in the field note, so display code
         * has to handle both.
         */
        public String getOrderRateRank() {
            return orderRateRank;
        }

        public void setOrderRateRank(String orderRateRank) {
            this.orderRateRank = orderRateRank;
        }
    }
}
