/*
 * Holds a National Grid easting and northing in metres, always on OSGB36, and converts back to
 * latitude and longitude. The constructor is the only range check, so every OsPos lies on the
 * grid, including those made by LatLngPos.convertToOSRef. convertToLatLng reuses the projection
 * constants and meridionalArc from LatLngPos: it first solves for the latitude whose meridional
 * arc matches the northing, then applies the inverse series in the easting offset.
 */
package com.garlenia.coords;

/**
 * An Ordnance Survey National Grid reference in metres, on OSGB36.
 */
public class OsPos extends CoordSystem {

    /** The grid covers 700 km east and 1300 km north of its false origin. */
    private static final double MAX_EASTING = 700000;
    private static final double MAX_NORTHING = 1300000;

    private double easting;
    private double northing;

    /**
     * @throws IllegalArgumentException when the reference lies off the National Grid
     */
    public OsPos(final double easting, final double northing) {
        super(OSGB36Datum.getInstance());
        // Written as a negated range test so that NaN, which fails every comparison, is refused as
        // well; the upper bounds are exclusive, so an easting of exactly 700000 is off the grid.
        if (!(easting >= 0 && easting < MAX_EASTING && northing >= 0 && northing < MAX_NORTHING)) {
            throw new IllegalArgumentException("Not on the National Grid: " + easting + ", " + northing);
        }
        this.easting = easting;
        this.northing = northing;
    }

    public double getEasting() {
        return easting;
    }

    public double getNorthing() {
        return northing;
    }

    /**
     * The inverse Transverse Mercator projection, giving a position on OSGB36.
     */
    @Override
    public LatLngPos convertToLatLng() {
        Ellipse ell = getDatum().getReferenceEllipsoid();
        double a = ell.getSemiMjrAxis();
        double b = ell.getSemiMnrAxis();
        double e2 = ell.getEccSquared();
        double n = (a - b) / (a + b);
        double f0 = LatLngPos.F0;

        // The first guess treats the arc as a circle of radius a·F0; each pass adds the remaining
        // northing gap, divided the same way, until M differs from northing - N0 by less than
        // 0.00001 m.
        double phi = (northing - LatLngPos.N0) / (a * f0) + LatLngPos.LAT0;
        double m = LatLngPos.meridionalArc(b, n, phi);
        while (Math.abs(northing - LatLngPos.N0 - m) >= 0.00001) {
            phi += (northing - LatLngPos.N0 - m) / (a * f0);
            m = LatLngPos.meridionalArc(b, n, phi);
        }

        double nu = a * f0 / Math.sqrt(1 - e2 * MathUtils.sinSqd(phi));
        double rho = a * f0 * (1 - e2) * Math.pow(1 - e2 * MathUtils.sinSqd(phi), -1.5);
        double eta2 = nu / rho - 1;
        double tan = Math.tan(phi);
        double tan2 = tan * tan;
        double sec = MathUtils.sec(phi);

        // vii to xiia are the inverse series coefficients, and they depend only on the latitude
        // found above.
        double vii = tan / (2 * rho * nu);
        double viii = tan / (24 * rho * Math.pow(nu, 3)) * (5 + 3 * tan2 + eta2 - 9 * tan2 * eta2);
        double ix = tan / (720 * rho * Math.pow(nu, 5)) * (61 + 90 * tan2 + 45 * tan2 * tan2);
        double x = sec / nu;
        double xi = sec / (6 * Math.pow(nu, 3)) * (nu / rho + 2 * tan2);
        double xii = sec / (120 * Math.pow(nu, 5)) * (5 + 28 * tan2 + 24 * tan2 * tan2);
        double xiia = sec / (5040 * Math.pow(nu, 7)) * (61 + 662 * tan2 + 1320 * tan2 * tan2 + 720 * Math.pow(tan, 6));

        // de is measured from the false origin's easting, so an easting of 400000 gives de = 0:
        // the latitude is then phi itself and the longitude 2°W.
        double de = easting - LatLngPos.E0;
        double lat = phi - vii * de * de + viii * Math.pow(de, 4) - ix * Math.pow(de, 6);
        double lng = LatLngPos.LNG0 + x * de - xi * Math.pow(de, 3) + xii * Math.pow(de, 5) - xiia * Math.pow(de, 7);

        // The result carries this reference's datum, OSGB36; translateToWgs84 turns it into a
        // WGS84 position.
        return new LatLngPos(Math.toDegrees(lat), Math.toDegrees(lng), getDatum());
    }
}
