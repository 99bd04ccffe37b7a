/*
 * Sets the WGS84 name and ellipsoid and no Helmert fields; getInstance creates the single instance
 * on its first call, and this is the object LatLngPos compares datums against by reference.
 */
package com.garlenia.coords;

/**
 * The WGS84 datum used by GPS, on the WGS84 ellipsoid. It is the reference the other datums'
 * Helmert parameters are given against, so its own are all zero.
 */
public class WGS84Datum extends Datm {

    private static WGS84Datum ref = null;

    private WGS84Datum() {
        name = "WGS84";
        ellipsoid = Wgs84Ellipse.getInstance();
    }

    public static WGS84Datum getInstance() {
        if (ref == null) {
            ref = new WGS84Datum();
        }

        return ref;
    }
}
