package com.garlenia.coords;

/**
 * Utility methods for Java ease.
 */
class MathUtils {

    /**
     * Find the sine squared of an angle.
     * @param x The angle to be sine'd.
     * @return The sin(x)^2.
     */
    protected static double sinSqd(final double x) {
        // The argument is in radians, as for Math.sin; sin is evaluated twice.
        return Math.sin(x) * Math.sin(x);
    }

    /**
     * Find the sin(x)^3 of an angle.
     * @param x The angle input in radians.
     * @return The sin(x)^3
     */
    protected static double sinCbd(final double x) {
        // sin³ is built as sin² × sin, so it keeps the sign of sin(x).
        return sinSqd(x) * Math.sin(x);
    }

    /**
     * Get the cos(x)^2, the cosine squared of an angle.
     * @param x The angle in radians.
     * @return The cos(x)^2
     */
    protected static double  cosSqd(final double x) {
        return Math.cos(x) * Math.cos(x);
    }

    /**
     * Get the cos(x)^3, the cosine cubed of an angle.
     * @param x The angle input in radians.
     * @return The cosine cubed of an angle.
     */
    protected static double cosCbd(final double x) {
        return cosSqd(x) * Math.cos(x);
    }

    /**
     * Get the tan(x)^2, the tangent squared of an angle.
     * @param x The angle input in radians.
     * @return tangent squared of an angle.
     */
    protected static double tanSqd(final double x) {
        // Grows very large near odd multiples of π/2, as Math.tan does.
        return Math.tan(x) * Math.tan(x);
    }

    /**
     * Get the secant of an angle.
     * @param x The angle input in radians.
     * @return The secant of the angle.
     */
    protected static double sec(final double x) {
        // Math.cos(Math.PI / 2) is about 6.1e-17, not zero, so the result there is about 1.6e16,
        // not infinity.
        return 1 / Math.cos(x);
    }
}
