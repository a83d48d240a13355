package unnamed;

/** 
 * Place on the Earth, north and east positive
 */
public final class Coordinates {

    /** 
     * Latitude in degrees
     */
    public Bearing latitude;

    /** 
     * Longitude in degrees
     */
    public Bearing longitude;

    /** 
     * Initialization from arc minutes
     */
    public Coordinates(int latitude, int longitude) {
        // Arc minutes to degrees: 2208 becomes 36.8.
        this.latitude = new Bearing(latitude).divideBy(60L);
        this.longitude = new Bearing(longitude).divideBy(60L);
    }

    /** 
     * Initialization from degrees and arc minutes
     */
    public Coordinates(int latDeg, int latMin, int lonDeg, int lonMin) {
        // Minutes are added to degrees × 60 as given: 36°48′ gives 2208.
        this(latDeg * 60 + latMin, lonDeg * 60 + lonMin);
    }

    /** 
     * Initial great-circle bearing towards target, in whole degrees 0 to 359 clockwise from true
     * North
     */
    public final Cell bearingTo(Coordinates target) {
        Bearing lat1 = Bearing.toRadians(latitude);
        Bearing lat2 = Bearing.toRadians(target.latitude);
        // Longitude difference, positive when the target lies east.
        Bearing delta = Bearing.toRadians(target.longitude.subtract(longitude));
        // tan(bearing) = x / y, with the quadrant taken from the signs of x and y
        Bearing x = Bearing.sin(delta).multiply(Bearing.cos(lat2));
        Bearing y = Bearing.cos(lat1).multiply(Bearing.sin(lat2)).subtract(
                Bearing.sin(lat1).multiply(Bearing.cos(lat2)).multiply(Bearing.cos(delta)));
        // atan2 gives −180 to 180 degrees after rounding.
        int degrees = (int) Bearing.round(Bearing.toDegrees(Bearing.atan2(x, y))).toLong();
        // Adding 360 before the modulo maps negatives into 0 to 359: −65 becomes 295.
        return new Cell((degrees + 360) % 360, 0);
    }
} // end class : Coordinates
