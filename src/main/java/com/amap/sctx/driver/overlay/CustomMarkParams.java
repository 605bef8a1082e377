/*
 * Image source and box for a marker card. The builder requires either a bitmap or a texture URL,
 * which is stored with the navigation suffix appended. The box defaults to 100 by 100 pixels and
 * the anchor to 0, 0.
 */
package com.amap.sctx.driver.overlay;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class CustomMarkParams extends CustomBaseParams {
    public int width = 100;
    public int height = 100;
    public float anchorX;
    public float anchorY;

    public static class Builder {
        private final CustomMarkParams CustomPicBubbleParams = new CustomMarkParams();

        /**
         * Only this constructor sets textureUrl; an instance built from a bitmap keeps it null
         * until createTextureUrl is called.
         */
        public Builder(@NonNull String textureUrl) {
            CustomPicBubbleParams.textureUrl = textureUrl + NAVI_RESOURCE_SUFFIX;
        }

        public Builder(@NonNull Bitmap textureBitmap) {
            CustomPicBubbleParams.textureBitmap = textureBitmap;
        }

        public Builder height(int height) {
            CustomPicBubbleParams.height = height;
            return this;
        }

        public Builder width(int width) {
            CustomPicBubbleParams.width = width;
            return this;
        }

        public Builder anchor(float anchorX, float anchorY) {
            CustomPicBubbleParams.anchorX = anchorX;
            CustomPicBubbleParams.anchorY = anchorY;
            return this;
        }

        public CustomMarkParams build() {
            return CustomPicBubbleParams;
        }
    }
}
