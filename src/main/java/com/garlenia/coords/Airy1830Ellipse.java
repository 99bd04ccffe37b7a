package com.garlenia.coords;

/**
 * Wrapper class to represent Airy 1830 ellipsoid.
 *
 *         /---------\
 *        /           \
 *       |      O      | a
 *        \           /
 *         \---------/
 *              b
 */
public class Airy1830Ellipse extends Ellipse {

    private static Airy1830Ellipse ref = null;

    /**
     * Constructor for the Airy 1830. Use getInstance() in place.
     */
    private Airy1830Ellipse() {
        // Axes in metres, semi-major a then semi-minor b; Ellipse derives flattening and
        // eccentricity squared from them.
        super(6377563.396, 6356256.909);
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static Airy1830Ellipse getInstance() {
        if (ref == null) {
            ref = new Airy1830Ellipse();
        }

        return ref;
    }

}
