package unnamed;

/** 
 * Direction of a body in ecliptic coordinates
 */
public final class EclipticVector {

    /** 
     * Obliquity of the ecliptic, 23.4393 degrees, in radians
     */
    private static final Bearing OBLIQUITY = Bearing.toRadians(new Bearing(234393L, -4L));

    /** 
     * Ecliptic longitude in radians
     */
    public Bearing longitude;

    /** 
     * Ecliptic latitude in radians
     */
    public Bearing latitude;

    /** 
     * Initialization
     */
    public EclipticVector(Bearing longitude, Bearing latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /** 
     * Equatorial position: right ascension and declination in radians
     */
    public final HorizontalConverter toEquatorial() {
        // Unit vector turned about the x axis by the obliquity
        Bearing x = Bearing.cos(latitude).multiply(Bearing.cos(longitude));
        Bearing y0 = Bearing.cos(latitude).multiply(Bearing.sin(longitude));
        Bearing z0 = Bearing.sin(latitude);
        // Rotation about the x axis: y = y0·cos ε − z0·sin ε.
        Bearing y = y0.multiply(Bearing.cos(OBLIQUITY)).subtract(z0.multiply(Bearing.sin(OBLIQUITY)));
        // z = y0·sin ε + z0·cos ε. x is unchanged by the rotation.
        Bearing z = y0.multiply(Bearing.sin(OBLIQUITY)).add(z0.multiply(Bearing.cos(OBLIQUITY)));
        // Right ascension comes from atan2 in −π to π; declination comes from asin of the unit
        // vector's z component.
        return new HorizontalConverter(Bearing.atan2(y, x), Bearing.asin(z));
    }
} // end class : EclipticVector
