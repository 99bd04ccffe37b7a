/*
 * Holds a latitude and longitude in degrees tagged with a datum, moves it between WGS84 and OSGB36
 * in place, and projects it onto National Grid metres. translateToOsgb36 and translateToWgs84 both
 * go through helmert, which rewrites the two fields and the datum together, so every holder of the
 * object sees the change. convertToOSRef reads the ellipsoid of whatever datum the position is
 * currently on, so a WGS84 position is normally translated first. The projection constants and
 * meridionalArc are package-visible so OsPos can run the inverse projection with the same values.
 */
package com.garlenia.coords;

/**
 * A latitude and longitude in degrees on a datum, WGS84 unless translated.
 */
public class LatLngPos extends CoordSystem {

    /** National Grid projection: scale on the central meridian, true origin and false origin. */
    static final double F0 = 0.9996012717;
    /**
     * LAT0 and LNG0 are kept in radians, 49° and -2°, so they subtract straight from phi and
     * lambda; E0 and N0 are the false origin in metres, added to every easting and northing.
     */
    static final double LAT0 = Math.toRadians(49);
    static final double LNG0 = Math.toRadians(-2);
    static final double E0 = 400000;
    static final double N0 = -100000;

    /**
     * Not final: helmert overwrites both, so a position's value depends on which translations have
     * already run on it.
     */
    private double latitude;
    private double longitude;

    public LatLngPos(final double latitude, final double longitude) {
        // Without an explicit datum the position is taken as WGS84.
        this(latitude, longitude, WGS84Datum.getInstance());
    }

    public LatLngPos(final double latitude, final double longitude, final Datm datum) {
        super(datum);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public LatLngPos convertToLatLng() {
        // Returns this same object, not a copy, so translating the result also moves the receiver.
        return this;
    }

    /**
     * Moves this position onto OSGB36 with the Helmert transformation; nothing happens when it is
     * already there.
     */
    public void translateToOsgb36() {
        // Datums are compared by identity, which works because each datum class hands out a single
        // instance.
        if (getDatum() != OSGB36Datum.getInstance()) {
            helmert(OSGB36Datum.getInstance(), 1);
        }
    }

    /**
     * Moves this position onto WGS84 with the inverse Helmert transformation of its datum.
     */
    public void translateToWgs84() {
        if (getDatum() != WGS84Datum.getInstance()) {
            // The current datum supplies the parameters and sign -1 runs them backwards, so the
            // target becomes WGS84.
            helmert(getDatum(), -1);
        }
    }

    /**
     * Shifts the position through cartesian coordinates, at zero height, with the parameters of
     * the given datum (sign 1: from WGS84 to it, sign -1: back to WGS84).
     */
    private void helmert(final Datm params, final int sign) {
        // The source ellipsoid is always the current datum's; the target is params for sign 1 and
        // WGS84 for sign -1.
        Ellipse from = getDatum().getReferenceEllipsoid();
        Datm target = sign > 0 ? params : WGS84Datum.getInstance();
        Ellipse to = target.getReferenceEllipsoid();

        double phi = Math.toRadians(latitude);
        double lambda = Math.toRadians(longitude);
        // nu is the radius of curvature in the prime vertical; with height taken as zero, x, y and
        // z are the earth-centred cartesian coordinates of the point on the source ellipsoid.
        double nu = from.getSemiMjrAxis() / Math.sqrt(1 - from.getEccSquared() * MathUtils.sinSqd(phi));
        double x = nu * Math.cos(phi) * Math.cos(lambda);
        double y = nu * Math.cos(phi) * Math.sin(lambda);
        double z = (1 - from.getEccSquared()) * nu * Math.sin(phi);

        // Parameters are stored as parts per million and arc seconds: ds 20.4894 gives s =
        // 1.0000204894 for sign 1 and 0.9999795106 for sign -1, and rz -0.8421 becomes about
        // -4.08e-6 rad. Negating every parameter gives the reverse shift.
        double s = 1 + sign * params.ds * 1e-6;
        double rx = Math.toRadians(sign * params.rx / 3600);
        double ry = Math.toRadians(sign * params.ry / 3600);
        double rz = Math.toRadians(sign * params.rz / 3600);
        // Small-angle rotation, with the angles themselves standing in the rotation matrix,
        // applied together with the scale and then the shift.
        double x2 = sign * params.dx + s * x - rz * y + ry * z;
        double y2 = sign * params.dy + rz * x + s * y - rx * z;
        double z2 = sign * params.dz - ry * x + rx * y + s * z;

        double a = to.getSemiMjrAxis();
        double e2 = to.getEccSquared();
        // p is the distance from the polar axis; the first latitude guess leaves out nu's
        // dependence on latitude, and each pass refines phi using the nu of the previous guess.
        // The loop always runs ten passes and has no convergence test.
        double p = Math.sqrt(x2 * x2 + y2 * y2);
        phi = Math.atan2(z2, p * (1 - e2));
        for (int i = 0; i < 10; i++) {
            nu = a / Math.sqrt(1 - e2 * MathUtils.sinSqd(phi));
            phi = Math.atan2(z2 + e2 * nu * Math.sin(phi), p);
        }

        latitude = Math.toDegrees(phi);
        // Longitude needs no iteration, and atan2 keeps it within -180..180 whatever quadrant x2
        // and y2 lie in. The datum is set last because from was read from the old datum at the
        // start.
        longitude = Math.toDegrees(Math.atan2(y2, x2));
        setDatum(target);
    }

    /**
     * Projects this position (which should be on OSGB36) onto the National Grid.
     *
     * @throws IllegalArgumentException when the position lies off the grid
     */
    public OsPos convertToOSRef() {
        // The ellipsoid comes from the current datum, so the figures are the National Grid's only
        // when the position is on OSGB36.
        Ellipse ell = getDatum().getReferenceEllipsoid();
        double a = ell.getSemiMjrAxis();
        double b = ell.getSemiMnrAxis();
        double e2 = ell.getEccSquared();
        // n, nu, rho and eta2 are the ellipsoid and curvature terms of the Transverse Mercator
        // series, with nu and rho already scaled by F0; m is the distance along the central
        // meridian from the true origin to phi.
        double n = (a - b) / (a + b);
        double phi = Math.toRadians(latitude);
        double lambda = Math.toRadians(longitude);

        double nu = a * F0 / Math.sqrt(1 - e2 * MathUtils.sinSqd(phi));
        double rho = a * F0 * (1 - e2) * Math.pow(1 - e2 * MathUtils.sinSqd(phi), -1.5);
        double eta2 = nu / rho - 1;
        double m = meridionalArc(b, n, phi);

        double cos = Math.cos(phi);
        double tan2 = MathUtils.tanSqd(phi);
        // i to vi are the coefficients of the series in the longitude difference: even powers
        // build the northing and odd powers the easting, up to the sixth and fifth power.
        double i = m + N0;
        double ii = nu / 2 * Math.sin(phi) * cos;
        double iii = nu / 24 * Math.sin(phi) * MathUtils.cosCbd(phi) * (5 - tan2 + 9 * eta2);
        double iiia = nu / 720 * Math.sin(phi) * Math.pow(cos, 5) * (61 - 58 * tan2 + tan2 * tan2);
        double iv = nu * cos;
        double v = nu / 6 * MathUtils.cosCbd(phi) * (nu / rho - tan2);
        double vi = nu / 120 * Math.pow(cos, 5) * (5 - 18 * tan2 + tan2 * tan2 + 14 * eta2 - 58 * tan2 * eta2);

        // dl is measured from the central meridian at 2°W, so a point on that meridian gets
        // easting E0 and northing m + N0.
        double dl = lambda - LNG0;
        double northing = i + ii * dl * dl + iii * Math.pow(dl, 4) + iiia * Math.pow(dl, 6);
        double easting = E0 + iv * dl + v * Math.pow(dl, 3) + vi * Math.pow(dl, 5);

        // The OsPos constructor rejects results outside 0..700 km east or 0..1300 km north with
        // IllegalArgumentException; that is how an off-grid position fails here.
        return new OsPos(easting, northing);
    }

    /**
     * The developed meridional arc M from the true origin's latitude to phi.
     */
    static double meridionalArc(final double b, final double n, final double phi) {
        // A series in n up to its third power, measured from LAT0: it is zero at phi = LAT0 and
        // negative south of it. OsPos calls it repeatedly while solving for the latitude of a
        // northing.
        double n2 = n * n;
        double n3 = n2 * n;
        return b * F0 * ((1 + n + 1.25 * n2 + 1.25 * n3) * (phi - LAT0)
                - (3 * n + 3 * n2 + 21.0 / 8 * n3) * Math.sin(phi - LAT0) * Math.cos(phi + LAT0)
                + (15.0 / 8 * n2 + 15.0 / 8 * n3) * Math.sin(2 * (phi - LAT0)) * Math.cos(2 * (phi + LAT0))
                - 35.0 / 24 * n3 * Math.sin(3 * (phi - LAT0)) * Math.cos(3 * (phi + LAT0)));
    }
}
