package com.torretro.dazhongcx.model.eventBusEntity;

import com.torretro.dazhongcx.model.BaseEntity;

public class DirectionEntity extends BaseEntity {
    /**
     * Boxed Doubles: each is null when the response omits it, so check before unboxing.
     */
    private Double duration;
    private Double distance;

    public Double getDistance() {
        return distance;
    }

    public Double getDuration() {
        return duration;
    }
}
