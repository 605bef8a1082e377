package unnamed;

/**
 * Holds up to three parts; any part never set stays null, and the getters return whatever was last
 * assigned.
 */
public class PageComponents {
    public TtsEventReporter a;
    public SecondPart b;
    public SpeedConfig c;

    public SpeedConfig getThirdPart() {
        return this.c;
    }

    public TtsEventReporter getFirstPart() {
        return this.a;
    }

    public SecondPart getSecondPart() {
        return this.b;
    }

    public static class Builder {
        /**
         * Each builder owns one instance, so build() returns that same object every time and later
         * with* calls still change it.
         */
        public final PageComponents a = new PageComponents();

        public PageComponents build() {
            return this.a;
        }

        public Builder withFirstPart(TtsEventReporter firstPart) {
            PageComponents.setFirstPart(this.a, firstPart);
            return this;
        }

        public Builder withSecondPart(SecondPart secondPart) {
            PageComponents.setSecondPart(this.a, secondPart);
            return this;
        }

        public Builder withThirdPart(SpeedConfig thirdPart) {
            PageComponents.setThirdPart(this.a, thirdPart);
            return this;
        }
    }

    /**
     * Assigns the part and returns the value passed in, so a call can be chained or used as an
     * expression.
     */
    public static TtsEventReporter setFirstPart(PageComponents pageComponents, TtsEventReporter firstPart) {
        pageComponents.a = firstPart;
        return firstPart;
    }

    public static SecondPart setSecondPart(PageComponents pageComponents, SecondPart secondPart) {
        pageComponents.b = secondPart;
        return secondPart;
    }

    public static SpeedConfig setThirdPart(PageComponents pageComponents, SpeedConfig thirdPart) {
        pageComponents.c = thirdPart;
        return thirdPart;
    }
}
