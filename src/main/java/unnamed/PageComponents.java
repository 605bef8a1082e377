/*
 * Groups three parts, a TtsEventReporter, a SecondPart and a SpeedConfig, which are assembled
 * through a fluent Builder. Each Builder method writes into one shared instance through the static
 * setters, so build returns that same object every time, and later with-calls still change it.
 */
package unnamed;

public class PageComponents {
    public TtsEventReporter firstPart;
    public SecondPart secondPart;
    public SpeedConfig thirdPart;

    public SpeedConfig getThirdPart() {
        return this.thirdPart;
    }

    public TtsEventReporter getFirstPart() {
        return this.firstPart;
    }

    public SecondPart getSecondPart() {
        return this.secondPart;
    }

    public static class Builder {
        /**
         * build hands out this instance itself rather than a copy, so one Builder yields exactly
         * one PageComponents.
         */
        public final PageComponents components = new PageComponents();

        public PageComponents build() {
            return this.components;
        }

        public Builder withFirstPart(TtsEventReporter firstPart) {
            PageComponents.setFirstPart(this.components, firstPart);
            return this;
        }

        public Builder withSecondPart(SecondPart secondPart) {
            PageComponents.setSecondPart(this.components, secondPart);
            return this;
        }

        public Builder withThirdPart(SpeedConfig thirdPart) {
            PageComponents.setThirdPart(this.components, thirdPart);
            return this;
        }
    }

    /**
     * Each static setter writes one field and returns the value it stored.
     */
    public static TtsEventReporter setFirstPart(PageComponents pageComponents, TtsEventReporter firstPart) {
        pageComponents.firstPart = firstPart;
        return firstPart;
    }

    public static SecondPart setSecondPart(PageComponents pageComponents, SecondPart secondPart) {
        pageComponents.secondPart = secondPart;
        return secondPart;
    }

    public static SpeedConfig setThirdPart(PageComponents pageComponents, SpeedConfig thirdPart) {
        pageComponents.thirdPart = thirdPart;
        return thirdPart;
    }
}
