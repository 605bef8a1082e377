package unnamed;

import android.os.Build;
import com.bumptech.glide.load.Option;

/**
 * Provides strategies to downsample given image dimensions to target dimensions.
 */
public abstract class DownsampleStrategy {
    /**
     * Scales so that the whole image fits into the requested size.
     */
    public static final DownsampleStrategy DEFAULT_STRATEGY = new DefaultStrategy();
    /**
     * Like {@link #DEFAULT_STRATEGY}, but never scales up.
     */
    public static final DownsampleStrategy FILL_STRATEGY = new ClampedStrategy();
    /**
     * Scales so that neither dimension is smaller than the requested size.
     */
    public static final DownsampleStrategy DEFAULT_FALLBACK_STRATEGY = new FillStrategy();

    /**
     * Does not downsample image, uses original size.
     */
    public static final DownsampleStrategy NO_SCALE_STRATEGY = new NoScaleStrategy();
    /**
     * DEFAULT is the FillStrategy instance, not DEFAULT_STRATEGY.
     */
    public static final DownsampleStrategy DEFAULT = DEFAULT_FALLBACK_STRATEGY;
    /**
     * An option that selects the strategy, {@link #DEFAULT} if not set.
     */
    public static final Option<DownsampleStrategy> DOWNSAMPLE_STRATEGY_OPTION =
            Option.memory(
                    "com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", DEFAULT);
    public static final boolean IS_KITKAT_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public abstract SampleRounding calculateRounding(
            int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);

    public abstract float calculateScale(
            int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);

    /**
     * An enum describing how intermediate values are rounded to integers after scaling.
     */
    public enum SampleRounding {
        /**
         * Favors the size that will result in the least memory being used.
         */
        MEMORY,

        /**
         * Favors the size that will result in the highest quality resulting image.
         */
        QUALITY,
    }

    public static class DefaultStrategy extends DownsampleStrategy {
        @Override
        public SampleRounding calculateRounding(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return IS_KITKAT_OR_LATER ? SampleRounding.QUALITY : SampleRounding.MEMORY;
        }

        @Override
        public float calculateScale(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            if (IS_KITKAT_OR_LATER) {
                // The smaller ratio makes the whole image fit. For 1000x500 into 200x200, the
                // ratios are 0.2 and 0.4, giving 0.2.
                float widthPercent = requestedWidth / (float) sourceWidth;
                float heightPercent = requestedHeight / (float) sourceHeight;
                return Math.min(widthPercent, heightPercent);
            } else {
                // The result of dividing two ints is an int, which is the effect we want.
                int widthScaleInt = sourceWidth / requestedWidth;
                int heightScaleInt = sourceHeight / requestedHeight;
                int scaleInt = Math.max(widthScaleInt, heightScaleInt);
                // When the source is smaller than requested, both quotients are 0 and the scale
                // stays at 1, so there is no upscaling.
                return scaleInt == 0 ? 1f : 1f / Integer.highestOneBit(scaleInt);
            }
        }
    }

    /**
     * Downsamples so that neither dimension is smaller than the target.
     */
    public static class FillStrategy extends DownsampleStrategy {
        @Override
        public SampleRounding calculateRounding(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return SampleRounding.QUALITY;
        }

        @Override
        public float calculateScale(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            float widthPercentage = requestedWidth / (float) sourceWidth;
            float heightPercentage = requestedHeight / (float) sourceHeight;
            // The larger ratio makes both sides cover the target. For 1000x500 into 200x200, the
            // scale is 0.4, giving 400x200.
            return Math.max(widthPercentage, heightPercentage);
        }
    }

    /**
     * Do not downsample, do not rounding needed.
     */
    public static class NoScaleStrategy extends DownsampleStrategy {
        @Override
        public SampleRounding calculateRounding(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return SampleRounding.QUALITY;
        }

        @Override
        public float calculateScale(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return 1f;
        }
    }

    public static class ClampedStrategy extends DownsampleStrategy {
        @Override
        public SampleRounding calculateRounding(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            float scaleFactor = calculateScale(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
            // Exactly 1 only when the default scale was at least 1, meaning the image is kept at
            // its own size.
            return scaleFactor == 1f
                    ? SampleRounding.QUALITY
                    : DEFAULT_STRATEGY.calculateRounding(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
        }

        @Override
        public float calculateScale(
                int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            // Capped at 1, so images smaller than the request are never scaled up.
            return Math.min(
                    1f,
                    DEFAULT_STRATEGY.calculateScale(sourceWidth, sourceHeight, requestedWidth, requestedHeight));
        }
    }
}
