package unnamed;

/** 
 * Positions computed for the given data
 */
public final class Chart {

    /** 
     * Preset coordinates, picked by a one-based index
     */
    private static final Coordinates[] SAMPLES = {
            new Coordinates(32, 55, 35, 4),
            new Coordinates(31, 46, 35, 14),
            new Coordinates(21, 25, 39, 49)};

    /** 
     * Current location
     */
    private Location location;

    /** 
     * Sun's position
     */
    public Position sun;

    /** 
     * Moon's position
     */
    public Position moon;

    /** 
     * Half of one plus the cosine of pi minus the ecliptic longitude difference
     */
    public Bearing fraction;

    /** 
     * Result towards the selected preset, or null when none is selected
     */
    public Cell direction;

    /** 
     * Initialization
     */
    public Chart(QiblaData data) {
        // Current location
        this.location = new Location(data.timeZone, data.summerTime);
        // Observer coordinates
        Coordinates coordinates = new Coordinates(data.latitude, data.longitude);
        // Current time
        Bearing time = location.toJulianDay();
        // Calculate the sun's position
        EclipticVector eclipticvector = Astronomy.sunPosition(time);
        // The sun's ecliptic position turns into equatorial coordinates, then into a position for
        // these observer coordinates at the same time.
        this.sun = eclipticvector.toEquatorial().computeHorizontal(coordinates, time);
        // Calculate the moon's position
        EclipticVector eclipticvector1 = Astronomy.moonPosition(time);
        this.moon = eclipticvector1.toEquatorial().computeHorizontal(coordinates, time);
        // Calculate fraction
        Bearing difference = eclipticvector.longitude.subtract(eclipticvector1.longitude);
        // fraction = (1 + cos(PI - difference)) / 2, so it stays between 0 and 1; a difference of
        // 0 gives (1 - 1) / 2 = 0, and a difference of PI gives (1 + 1) / 2 = 1.
        Bearing supplement = Bearing.PI.subtract(difference);
        Bearing cosine = Bearing.cos(supplement);
        Bearing sum = cosine.add(new Bearing(1L));
        this.fraction = sum.divide(new Bearing(2L));
        // A sample of 0 means no preset; 1 to 3 pick SAMPLES[0] to SAMPLES[2], and any other value
        // throws ArrayIndexOutOfBoundsException.
        if (data.sample == 0) {
            this.direction = null;
        } else {
            // Result towards the selected preset
            this.direction = coordinates.bearingTo(SAMPLES[data.sample - 1]);
        }
    }
} // end class : Chart
