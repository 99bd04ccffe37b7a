/*
 * Sets the OSGB36 name, the Airy ellipsoid and the Helmert parameters once, in the private
 * constructor; getInstance creates that single object on the first call and returns it on every
 * later one. LatLngPos tests for OSGB36 by reference and relies on there being only this instance.
 */
package com.garlenia.coords;

/**
 * The OSGB36 datum of the Ordnance Survey National Grid, on the Airy 1830 ellipsoid. rx..ds hold
 * the Helmert transformation from WGS84 to OSGB36: rotations in arc seconds, shifts in metres and
 * the scale change in parts per million.
 */
public class OSGB36Datum extends Datm {

    private static OSGB36Datum ref = null;

    private OSGB36Datum() {
        name = "OSGB36";
        ellipsoid = Airy1830Ellipse.getInstance();
        dx = -446.448;
        dy = 125.157;
        dz = -542.060;
        ds = 20.4894;
        rx = -0.1502;
        ry = -0.2470;
        rz = -0.8421;
    }

    public static OSGB36Datum getInstance() {
        if (ref == null) {
            ref = new OSGB36Datum();
        }

        return ref;
    }
}
