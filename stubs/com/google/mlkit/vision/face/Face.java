// Stand-in for ML Kit face detection (com.google.mlkit, not served): one face found in a frame,
// with the values the detector measured (box, head angles, eye and smile probabilities).
package com.google.mlkit.vision.face;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public final class Face {
    private final Rect boundingBox;
    private final float headEulerAngleX, headEulerAngleY, headEulerAngleZ;
    private final Float leftEyeOpenProbability, rightEyeOpenProbability, smilingProbability;
    private final Integer trackingId;
    private final Map<Integer, FaceLandmark> landmarks = new HashMap<>();

    /**
     * Public here so a run can build faces; ML Kit's faces come only from its detector.
     */
    public Face(Rect boundingBox, float headEulerAngleX, float headEulerAngleY, float headEulerAngleZ,
                Float leftEyeOpenProbability, Float rightEyeOpenProbability, Float smilingProbability,
                Integer trackingId) {
        this.boundingBox = boundingBox;
        this.headEulerAngleX = headEulerAngleX;
        this.headEulerAngleY = headEulerAngleY;
        this.headEulerAngleZ = headEulerAngleZ;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.smilingProbability = smilingProbability;
        this.trackingId = trackingId;
    }

    public Rect getBoundingBox() { return boundingBox; }
    public float getHeadEulerAngleX() { return headEulerAngleX; }
    public float getHeadEulerAngleY() { return headEulerAngleY; }
    public float getHeadEulerAngleZ() { return headEulerAngleZ; }
    public Float getLeftEyeOpenProbability() { return leftEyeOpenProbability; }
    public Float getRightEyeOpenProbability() { return rightEyeOpenProbability; }
    public Float getSmilingProbability() { return smilingProbability; }
    public Integer getTrackingId() { return trackingId; }
    public FaceLandmark getLandmark(int type) { return landmarks.get(type); }

    /** A landmark the detector found on this face (the run places it). */
    public Face withLandmark(int type, float x, float y) {
        landmarks.put(type, new FaceLandmark(type, new PointF(x, y)));
        return this;
    }
}
