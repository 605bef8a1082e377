/*
 * Style values for one line: anchors, width, texture length, fill color, cap and point spacing,
 * with a texture from a URL or a bitmap. When neither texture source is given, the builder's build
 * supplies a white square texture and a horizontal-midline anchor.
 */
package com.amap.sctx.driver.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

public class CustomLineParams extends CustomBaseParams {
    //x偏移起始比例
    public float anchorX1 = 0f;
    //y偏移起始比例
    public float anchorY1 = 0f;
    //x偏移结束比例
    public float anchorX2 = 1.0f;
    //y偏移结束比例
    public float anchorY2 = 1.0f;
    //线宽
    public int lineWidth = 18;
    //纹理长度
    public int textureLen = 18;
    //填充色
    public String fillColor = "0xFFFFFFFF";
    //是否带线帽
    public boolean useCap = false;
    //点线间隔
    public float pointDistance;

    public static class Builder {
        private final CustomLineParams customLineParams = new CustomLineParams();

        public Builder anchor(float anchorX1, float anchorY1, float anchorX2, float anchorY2) {
            customLineParams.anchorX1 = anchorX1;
            customLineParams.anchorY1 = anchorY1;
            customLineParams.anchorX2 = anchorX2;
            customLineParams.anchorY2 = anchorY2;
            return this;
        }

        public Builder lineWidth(int lineWidth) {
            customLineParams.lineWidth = lineWidth;
            return this;
        }

        public Builder textureLen(int textureLen) {
            customLineParams.textureLen = textureLen;
            return this;
        }

        public Builder fillColor(String fillColor) {
            customLineParams.fillColor = fillColor;
            return this;
        }

        public Builder useCap(boolean useCap) {
            customLineParams.useCap = useCap;
            return this;
        }

        public Builder pointDistance(float pointDistance) {
            customLineParams.pointDistance = pointDistance;
            return this;
        }

        public Builder textureUrl(String textureUrl) {
            // The suffix is appended to whatever is passed, so the stored URL always ends with it.
            customLineParams.textureUrl = textureUrl + NAVI_RESOURCE_SUFFIX;
            return this;
        }

        public Builder textureBitmap(Bitmap textureBitmap) {
            customLineParams.textureBitmap = textureBitmap;
            return this;
        }

        public CustomLineParams build() {
            // This fallback overrides any anchor() call with (0, 0.5) to (1, 0.5). Its bitmap is
            // sized from lineWidth, so lineWidth must be set before build; e.g. lineWidth 18 gives
            // an 18x18 texture.
            if (TextUtils.isEmpty(customLineParams.textureUrl) && customLineParams.textureBitmap == null) {
                customLineParams.createWhiteBitmap();
                customLineParams.anchorX1 = 0f;
                customLineParams.anchorY1 = 0.5f;
                customLineParams.anchorX2 = 1f;
                customLineParams.anchorY2 = 0.5f;
            }
            return customLineParams;
        }
    }

    /**
     * 创建白色纹理框。
     *
     */
    public void createWhiteBitmap() {
        try {
            // The URL is created first, so it exists even if creating the bitmap below fails.
            createTextureUrl();
            // A lineWidth of 0 or less makes createBitmap throw; the exception is swallowed and
            // textureBitmap stays unset.
            Bitmap mBitmap = Bitmap.createBitmap(lineWidth, lineWidth, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mBitmap);
            Paint mPaint = new Paint();
            mPaint.setColor(0xFFFFFFFF);
            // drawPaint fills the whole bitmap with opaque white.
            mCanvas.drawPaint(mPaint);
            textureBitmap = mBitmap;
        } catch (Exception ignored) {
        }
    }
}
