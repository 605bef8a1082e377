/*
 * Wraps a list of daily accept-order rank entries, each made of a work date and a rank, in a
 * BaseEntity subclass.
 */
package com.torretro.dazhongcx.model;

import java.util.List;

public class CarUserAcceptRank extends BaseEntity{

    /**
     * Stays null until the setter runs, so callers iterating it need a null check.
     */
    private List<AcceptRankInfo> carUserAcceptRankDto;


    public List<AcceptRankInfo> getCarUserAcceptRankDto() {
        return carUserAcceptRankDto;
    }

    public void setCarUserAcceptRankDto(List<AcceptRankInfo> carUserAcceptRankDto) {
        this.carUserAcceptRankDto = carUserAcceptRankDto;
    }

    /**
     * Both values are kept as text, such as a percent string, so any sorting or arithmetic must
     * parse them first.
     */
    public static class AcceptRankInfo{

        /**
         * 1991-06-17
         */
        private String workDate;

        /**
         * 20%
         */
        private String acceptOrderRank;

        public String getWorkDate() {
            return workDate;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public String getAcceptOrderRank() {
            return acceptOrderRank;
        }

        public void setAcceptOrderRank(String acceptOrderRank) {
            this.acceptOrderRank = acceptOrderRank;
        }
    }
}
