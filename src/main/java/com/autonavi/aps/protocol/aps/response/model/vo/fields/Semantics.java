package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * What a position means: scene and the places around it.
 */
public class Semantics {
    /**
     * Position of the answer in degrees, separate from the lat and lon each place carries.
     */
    private double lat;
    private double lon;
    private String scenes;
    private String scode;
    /**
     * Defaults to 0, and extConfidence on each place is a separate value.
     */
    private float confidence;
    /**
     * poi, building, block and area each stay null unless set, so check every one before use.
     */
    private Poi poi;
    private Building building;
    private Block block;
    private Area area;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    /**
     * A place: id, name, position, categories and confidence.
     */
    public abstract static class BasePoi {
        /**
         * Shared fields for all four place kinds. Being abstract, it is only used through Poi,
         * Building, Block or Area.
         */
        private String id;
        private String name;
        private double lat;
        private double lon;
        /**
         * One String, not a list. Any splitting is left to the reader.
         */
        private String categoryIds;
        private float extConfidence;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getCategoryIds() {
            return categoryIds;
        }

        public void setCategoryIds(String categoryIds) {
            this.categoryIds = categoryIds;
        }

        public float getExtConfidence() {
            return extConfidence;
        }

        public void setExtConfidence(float extConfidence) {
            this.extConfidence = extConfidence;
        }
    }

    /**
     * The POI the device is in, with its floor.
     */
    public static class Poi extends BasePoi {
        /**
         * Only Poi adds a field. Building, Block and Area hold nothing beyond BasePoi, and floor
         * defaults to 0.
         */
        private int floor;

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }
    }

    /**
     * The building of the position.
     */
    public static class Building extends BasePoi {
    }

    /**
     * The block of the position.
     */
    public static class Block extends BasePoi {
    }

    /**
     * The area of the position.
     */
    public static class Area extends BasePoi {
    }
}
