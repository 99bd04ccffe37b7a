package com.garlenia.coords;

/**
 *  A coordinate system from which 
 *  a latitude and longitude can be found.
 */
public abstract class CoordSystem {
    /**
     * May be null; neither the constructor nor setDatum checks the value.
     */
    private Datm datum;
    
    /**
     * Coordinate system constructor.
     * @param datum The datum to use in this coordinate system.
     */
    public CoordSystem(Datm datum) {
        // Goes through setDatum, so a subclass overriding it also sees the datum passed at
        // construction.
        this.setDatum(datum);
    }
    
    /**
     * Set the datum of this coordinate system.
     * @param datum The datum to use.
     */
    public void setDatum(Datm datum) {
        this.datum = datum;
    }

    /**
     * Get the datum used in this coordinate system.
     * @return The datm used in this coordinate system.
     */
    public Datm getDatum() {
        return this.datum;
    }

    /**
     * Translate this coordinate system into a latitude/longitude position L{@link LatLngPos}.
     * @return The latitude longitude position.
     */
    abstract public LatLngPos convertToLatLng();
}
