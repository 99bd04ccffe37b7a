package com.garlenia.coords;

/**
 * Base class to represent an ellipse.
 * 
 * <pre>
 *        /---------\
 *       /           \
 *      |      O      |      a
 *       \           /
 *        \---------/
 *             b
 * </pre>
 */
public abstract class Ellipse {

    /** length of the major axis of the ellipse. */
    protected double semiMjrAxis;

    /** length of the minor axis of the ellipse. */
    protected double semiMnrAxis;

    /** flatning of the ellipse. */
    protected double flatning;

    /** eccentricy squared of the ellipse. */
    protected double eccSquared;

    /**
     * Construct a new Ellipse.
     * 
     * @param semiMjrAxis
     *            length of the semiMjrAxis (half total width)
     * @param semiMnrAxis
     *            length of the semiMnrAxis (half total length)
     */
    public Ellipse(final double semiMjrAxis, final double semiMnrAxis) {
        this.semiMjrAxis = semiMjrAxis;
        this.semiMnrAxis = semiMnrAxis;
        double semiMajorAxisSquared = semiMjrAxis * semiMjrAxis;
        double semiMinorAxisSquared = semiMnrAxis * semiMnrAxis;

        // Worked value for WGS84: (6378137 - 6356752.3142) / 6378137 ≈ 0.0033528, about 1/298.257.
        // A zero semi-major axis divides by zero.
        this.flatning = (semiMjrAxis - semiMnrAxis) / semiMjrAxis;
        // e² = (a² - b²) / a², equal to f(2 - f); for WGS84 ≈ 0.00669438.
        this.eccSquared = (semiMajorAxisSquared - semiMinorAxisSquared)
                / semiMajorAxisSquared;
    }

    /**
     * Constructor for Ellipse.
     * @param semiMajorAxis The major axis of the ellipse.
     * @param semiMinorAxis The minor axis of the ellipse.
     * @param eccentricitySquared The eccentricity squared of the ellipse, NaN if unknown.
     */
    public Ellipse(final double semiMajorAxis, final double semiMinorAxis,
            final double eccentricitySquared) throws IllegalArgumentException {

        // Only the case where both values are NaN is rejected; semiMajorAxis is stored as given.
        if (Double.isNaN(semiMinorAxis) && Double.isNaN(eccentricitySquared)) {
            throw new IllegalArgumentException(
                "At least one of semiMinorAxis and eccentricitySquared must " +
                "be defined"
            );
        }

        this.semiMjrAxis = semiMajorAxis;
        double semiMajorAxisSquared = semiMajorAxis * semiMajorAxis;

        if (Double.isNaN(semiMinorAxis)) {
            // Inverse of e² = (a² - b²) / a², so b = a·sqrt(1 - e²).
            this.semiMnrAxis = Math.sqrt((1 - eccentricitySquared)*semiMajorAxisSquared);
        } else {
            this.semiMnrAxis = semiMinorAxis;
        }

        // Reads the field, so a b derived from e² also feeds flattening.
        double semiMinorAxisSquared = this.semiMnrAxis * this.semiMnrAxis;

        this.flatning = (this.semiMjrAxis - this.semiMnrAxis)
                / this.semiMjrAxis;

        // If both b and e² are given, both are stored as passed and are not reconciled.
        if (Double.isNaN(eccentricitySquared)) {
            this.eccSquared = (semiMajorAxisSquared - semiMinorAxisSquared)
                    / semiMajorAxisSquared;
        } else {
            this.eccSquared = eccentricitySquared;
        }
    }

    public double getEccSquared() {
        return this.eccSquared;
    }

    public double getFlatning() {
        return flatning;
    }

    public double getSemiMjrAxis() {
        return semiMjrAxis;
    }

    public double getSemiMnrAxis() {
        return semiMnrAxis;
    }
}
