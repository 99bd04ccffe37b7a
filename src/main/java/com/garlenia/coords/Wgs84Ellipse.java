package com.garlenia.coords;

/**
 * Wrapper class to represent WGS84 ellipsoid.
 *
 *         /---------\
 *        /           \
 *       |      O      | a
 *        \           /
 *         \---------/
 *              b
 */
public class Wgs84Ellipse extends Ellipse {

    private static Wgs84Ellipse ref = null;

    /**
     * Constructor for the WGS84 ellipse. Use getInstance() in place.
     */
    private Wgs84Ellipse() {
        // Semi-major and semi-minor axes in metres; flattening works out to about 0.0033528.
        super(6378137.d, 6356752.3142d);
    }

    /**
     * Get an instance of the WGS84 ellipse.
     * @return An instance of the Wgs84Ellipse.
     */
    public static Wgs84Ellipse getInstance() {
        // Creates the instance once and returns that same object on every later call.
        if (ref == null) {
            ref = new Wgs84Ellipse();
        }

        return ref;
    }
}
