package com.garlenia.coords;

/**
 * A datum is a mathematical model of the 
 * compressed geoid that most closely approximates the mean sea level. 
 * A horizontal datum consists of an ellipsoid with a specific size and 
 * shape with the center of the ellipsoid located at center of the mass of the Earth.
 */
public abstract class Datm {
    /** name of the datm system. */
    protected String name;

    /** the ellipsoid that this datm uses. */
    protected Ellipse ellipsoid;

    /**
     * These have no accessors and no assignment here; only subclasses and this package can read or
     * set them.
     */
    protected double rx, ry, rz, dx, dy, dz, ds;
    
    /**
     * Null unless a subclass assigns name, since this class never sets it.
     */
    public String getName() {
        return this.name;
    }
    
    /**
     * Get the reference ellipsoid that this datm uses.
     * @return The L{Ellipse} that this datm approximates.
     */
    public Ellipse getReferenceEllipsoid() {
        return this.ellipsoid;
    }
}
