package com.autonavi.aps.protocol.aps.impl.v56.message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The v5.6 location answer: positions first-best, location detail, codes, authorisation, semantics and raw bytes, read in that fixed order (objects behind a presence byte, lists behind their size).
 */
public class V56Message {
    public LocationInfo location;
    public List<Position> positions = new ArrayList<>();
    public CodeInfo codeInfo;
    public StationInfo stationInfo;
    public AuthInfo authInfo;
    public List<SemanticsInfo> semantics;
    public byte[] rawBytes;

    /**
     * Fields are read in exactly this order. It must match the sender of the answer, or every
     * later field is misread.
     */
    public V56Message decode(ByteReader r) throws IOException {
        // A zero presence byte means no object. Any other value, not only 1, means one follows.
        location = r.readByte() == 0 ? null : new LocationInfo().decode(r);
        // A negative count gives a null list and zero an empty one. Either way the list set at
        // construction is replaced.
        int positionsCount = r.readInt();
        positions = positionsCount < 0 ? null : new ArrayList<Position>();
        // Each Position is two ints and a float, 12 bytes, with no per-item marker.
        for (int i = 0; i < positionsCount; i++) {
            positions.add(new Position().decode(r));
        }
        codeInfo = r.readByte() == 0 ? null : new CodeInfo().decode(r);
        stationInfo = r.readByte() == 0 ? null : new StationInfo().decode(r);
        authInfo = r.readByte() == 0 ? null : new AuthInfo().decode(r);
        int semanticsCount = r.readInt();
        semantics = semanticsCount < 0 ? null : new ArrayList<SemanticsInfo>();
        for (int i = 0; i < semanticsCount; i++) {
            semantics.add(new SemanticsInfo().decode(r));
        }
        // The trailing raw bytes come last. A negative length decodes to null, zero to an empty
        // array.
        rawBytes = r.readBytes();
        return this;
    }

    /**
     * Where the position is: place codes and names.
     */
    public static class LocationInfo {
        public int code;
        public int type;
        public String category;
        public String tag;
        public int height;
        public String zone;
        public int flag;
        public String tip;
        public String name;
        public int level;
        public String extra;
        public List<Item> items = new ArrayList<>();

        /**
         * Ints and strings alternate in this fixed sequence. Strings are length-prefixed UTF-8 and
         * are null when the length is negative.
         */
        public LocationInfo decode(ByteReader r) throws IOException {
            code = r.readInt();
            type = r.readInt();
            category = r.readString();
            tag = r.readString();
            height = r.readInt();
            zone = r.readString();
            flag = r.readInt();
            tip = r.readString();
            name = r.readString();
            level = r.readInt();
            extra = r.readString();
            int itemsCount = r.readInt();
            // As with the outer lists, a negative count leaves items null, not empty.
            items = itemsCount < 0 ? null : new ArrayList<Item>();
            for (int i = 0; i < itemsCount; i++) {
                items.add(new Item().decode(r));
            }
            return this;
        }

        /**
         * One line of the location detail.
         */
        public static class Item {
            public String value;

            public Item decode(ByteReader r) throws IOException {
                value = r.readString();
                return this;
            }
        }
    }

    /**
     * A position: lat and lon x1e6, accuracy in metres.
     */
    public static class Position {
        public int lat;
        public int lon;
        public float accuracy;

        /**
         * Example: lat 39908692 stands for 39.908692 degrees under the x1e6 scale.
         */
        public Position decode(ByteReader r) throws IOException {
            lat = r.readInt();
            lon = r.readInt();
            accuracy = r.readFloat();
            return this;
        }
    }

    /**
     * Error text and district of the answer.
     */
    public static class CodeInfo {
        public String errorInfo;
        public String district;

        public CodeInfo decode(ByteReader r) throws IOException {
            errorInfo = r.readString();
            district = r.readString();
            return this;
        }
    }

    /**
     * Answer codes: header desc, result type, retype, error code and text.
     */
    public static class StationInfo {
        public int headerDesc;
        public int resultType;
        public int headerRetype;
        public int errorCode;
        public String errorDesc;

        public StationInfo decode(ByteReader r) throws IOException {
            headerDesc = r.readInt();
            resultType = r.readInt();
            headerRetype = r.readInt();
            errorCode = r.readInt();
            errorDesc = r.readString();
            return this;
        }
    }

    /**
     * Authorisation result: "eab*ctl*..." text and its error.
     */
    public static class AuthInfo {
        public String authString;
        public String errorInfo;

        public AuthInfo decode(ByteReader r) throws IOException {
            authString = r.readString();
            errorInfo = r.readString();
            return this;
        }
    }

    /**
     * What the position means: scene, POI, building, block, area.
     */
    public static class SemanticsInfo {
        public double lat;
        public double lon;
        public String scenes;
        public String scode;
        public float confidence;
        public PoiInfo poi;
        public PoiItem building;
        public PoiItem block;
        public PoiItem area;

        public SemanticsInfo decode(ByteReader r) throws IOException {
            // Here coordinates are read as 8-byte doubles, not as scaled ints as in Position.
            lat = r.readDouble();
            lon = r.readDouble();
            scenes = r.readString();
            scode = r.readString();
            confidence = r.readFloat();
            // Four optional places, each behind its own presence byte, read in the order poi,
            // building, block, area.
            poi = r.readByte() == 0 ? null : new PoiInfo().decode(r);
            building = r.readByte() == 0 ? null : new PoiItem().decode(r);
            block = r.readByte() == 0 ? null : new PoiItem().decode(r);
            area = r.readByte() == 0 ? null : new PoiItem().decode(r);
            return this;
        }

        /**
         * A place near the position.
         */
        public static class PoiItem {
            public String id;
            public String name;
            public double lat;
            public double lon;
            public String categoryIds;
            public float extConfidence;

            public PoiItem decode(ByteReader r) throws IOException {
                id = r.readString();
                name = r.readString();
                lat = r.readDouble();
                lon = r.readDouble();
                categoryIds = r.readString();
                extConfidence = r.readFloat();
                return this;
            }
        }

        /**
         * The POI the device is in, with its floor.
         */
        public static class PoiInfo extends PoiItem {
            public int floor;

            /**
             * The shared PoiItem fields come first and the floor int last. The writer must keep
             * that order.
             */
            public PoiInfo decode(ByteReader r) throws IOException {
                super.decode(r);
                floor = r.readInt();
                return this;
            }
        }
    }
}
