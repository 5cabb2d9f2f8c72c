/*
 * Decides whether text is right-to-left. A DirectionHeuristicBase optionally holds a detector.
 * isRtl validates its arguments and asks that detector for a direction code. With no detector, or
 * with code 2 for no strong character, it returns the fixed default from defaultIsRtl. The four
 * shared instances pair either no detector or FirstStrongDetector with a false or true default.
 */
package text.direction;

public final class TextDirectionHeuristics {
    public static final class FixedDirection extends DirectionHeuristicBase {
        public final boolean rtl;

        public FixedDirection(FirstStrongDetector algorithm, boolean rtl) {
            super(algorithm);
            this.rtl = rtl;
        }

        @Override
        public final boolean defaultIsRtl() {
            return this.rtl;
        }
    }

    public static final class FirstStrongDetector implements DirectionDetector {
        public static final FirstStrongDetector INSTANCE = new FirstStrongDetector();

        // Returns 0 for right-to-left, 1 for left-to-right and 2 when no strong character is found.
        @Override
        public final int detect(CharSequence cs, int i) {
            // end equals i, so the loop scans characters 0 to i-1 of cs, not characters from i
            // onward.
            int end = i + 0;
            int result = 2;
            // The result == 2 test ends the scan at the first strong character: for an English
            // letter followed by a Hebrew letter with i=2, the first char has directionality 0,
            // result becomes 1 and the second is never read.
            for (int j = 0; j < end && result == 2; j++) {
                byte b = Character.getDirectionality(cs.charAt(j));
                if (b == 0) {
                    result = 1;
                } else if (b == 1 || b == 2) {
                    result = 0;
                } else {
                    // Values 14 and 15 are Character's left-to-right embedding and override codes
                    // and 16 and 17 the right-to-left ones; like 0, 1 and 2 they settle the
                    // result, while every other class leaves it at 2.
                    switch (b) {
                        case 14:
                        case 15:
                            result = 1;
                            break;
                        case 16:
                        case 17:
                            result = 0;
                            break;
                        default:
                            result = 2;
                            break;
                    }
                }
            }
            return result;
        }
    }

    public abstract static class DirectionHeuristicBase implements TextDirectionHeuristic {
        public final DirectionDetector algorithm;

        public abstract boolean defaultIsRtl();

        public final boolean isRtl(CharSequence cs, int i) {
            int detect;
            // Rejects a null sequence, a negative i or an i beyond cs.length(); i equal to the
            // length is allowed.
            if (cs == null || i < 0 || cs.length() - i < 0) {
                throw new IllegalArgumentException();
            } else if (this.algorithm == null) {
                return defaultIsRtl();
            } else {
                detect = this.algorithm.detect(cs, i);
                // Only codes 0 and 1 count as a decision; code 2, as for a range of digits only or
                // i=0, falls back to defaultIsRtl.
                if (detect == 0 || detect == 1) {
                    return detect == 0;
                } else {
                    return defaultIsRtl();
                }
            }
        }

        public DirectionHeuristicBase(FirstStrongDetector algorithm) {
            this.algorithm = algorithm;
        }
    }

    public interface DirectionDetector {
        int detect(CharSequence charSequence, int i);
    }

    /**
     * ltr and rtl have no detector, so isRtl returns their fixed default for any valid input.
     */
    public static final FixedDirection ltr = new FixedDirection(null, false);
    public static final FixedDirection rtl = new FixedDirection(null, true);
    public static final FixedDirection firstStrongLtr;
    public static final FixedDirection firstStrongRtl;

    static {
        FirstStrongDetector firstStrongDetector = FirstStrongDetector.INSTANCE;
        // Both share the single FirstStrongDetector instance and differ only in the default used
        // when no strong character appears in range.
        firstStrongLtr = new FixedDirection(firstStrongDetector, false);
        firstStrongRtl = new FixedDirection(firstStrongDetector, true);
    }
}
