package unnamed;

/** 
 * Low-precision positions of the sun and the moon, good to about half a degree
 */
public final class Astronomy {

    /** 
     * Arc seconds in one radian
     */
    private static final Bearing ARC_SECONDS = new Bearing(2062648062L, -4L);

    /** 
     * Periodic terms of the moon's longitude in arc seconds: coefficient, then the multiples of
     * the moon's mean anomaly, the sun's mean anomaly, the elongation and the argument of latitude
     */
    private static final int[][] LONGITUDE_TERMS = {
            {22640, 1, 0, 0, 0}, {-4586, 1, 0, -2, 0}, {2370, 0, 0, 2, 0}, {769, 2, 0, 0, 0},
            {-668, 0, 1, 0, 0}, {-412, 0, 0, 0, 2}, {-212, 2, 0, -2, 0}, {-206, 1, 1, -2, 0},
            {192, 1, 0, 2, 0}, {-165, 0, 1, -2, 0}, {-125, 0, 0, 1, 0}, {-110, 1, 1, 0, 0},
            {148, 1, -1, 0, 0}, {-55, 0, 0, -2, 2}};

    /** 
     * Periodic terms of the moon's latitude beside the main one, laid out as above
     */
    private static final int[][] LATITUDE_TERMS = {
            {-526, 0, 0, -2, 1}, {44, 1, 0, -2, 1}, {-31, -1, 0, -2, 1}, {-23, 0, 1, -2, 1},
            {11, 0, -1, -2, 1}, {-25, -2, 0, 0, 1}, {21, -1, 0, 0, 1}};

    /** 
     * Sun's position for the modified Julian day
     */
    public static EclipticVector sunPosition(Bearing day) {
        // Julian centuries from J2000.0; all the rates below are per century.
        Bearing t = centuries(day);
        // Sun's mean anomaly in radians: 0.993133 of a turn at J2000.0, then 99.997361 turns per
        // century, so about one turn a year.
        Bearing anomaly = turns(993133L, 99997361L, t);
        // Equation of centre and precession, in arc seconds
        Bearing seconds = new Bearing(6893L).multiply(Bearing.sin(anomaly))
                .add(new Bearing(72L).multiply(Bearing.sin(anomaly.multiplyBy(2L))))
                .add(new Bearing(61912L, -1L).multiply(t));
        // Longitude in turns. 1296000 is the arc seconds in a full turn (360 × 3600), so a 6893″
        // term adds about 0.0053 of a turn.
        Bearing longitude = fraction(new Bearing(7859453L, -7L)
                .add(anomaly.divide(Bearing.TWO_PI)).add(seconds.divideBy(1296000L)));
        // Turns to radians. The sun's ecliptic latitude is taken as zero.
        return new EclipticVector(Bearing.TWO_PI.multiply(longitude), new Bearing());
    }

    /** 
     * Moon's position for the modified Julian day
     */
    public static EclipticVector moonPosition(Bearing day) {
        Bearing t = centuries(day);
        // The order must match columns 1 to 4 of the term tables: moon's anomaly, sun's anomaly,
        // elongation, argument of latitude.
        Bearing[] arguments = {
                turns(374897L, 1325552410L, t), turns(993133L, 99997361L, t),
                turns(827361L, 1236853086L, t), turns(259086L, 1342227825L, t)};
        // Moon's mean longitude in turns: 0.606433 at J2000.0, plus 1336.855225 turns per century.
        Bearing mean = fraction(new Bearing(606433L, -6L).add(new Bearing(1336855225L, -6L).multiply(t)));
        Bearing dL = series(LONGITUDE_TERMS, arguments);
        Bearing longitude = fraction(mean.add(dL.divideBy(1296000L)));
        // Argument of latitude corrected by arc-second terms. ARC_SECONDS is 206264.8062, so
        // dividing by it gives radians.
        Bearing s = arguments[3].add(dL.add(new Bearing(412L).multiply(Bearing.sin(arguments[3].multiplyBy(2L))))
                .add(new Bearing(541L).multiply(Bearing.sin(arguments[1]))).divide(ARC_SECONDS));
        // Main latitude term of 18520″ plus the smaller terms, converted from arc seconds to
        // radians.
        Bearing latitude = new Bearing(18520L).multiply(Bearing.sin(s)).add(series(LATITUDE_TERMS, arguments))
                .divide(ARC_SECONDS);
        return new EclipticVector(Bearing.TWO_PI.multiply(longitude), latitude);
    }

    /** 
     * Julian centuries since J2000.0
     */
    private static Bearing centuries(Bearing day) {
        // 51544.5 is the modified Julian day of J2000.0, and 36525 is the days in a Julian
        // century.
        return day.subtract(new Bearing(515445L, -1L)).divideBy(36525L);
    }

    /** 
     * 2 PI times the fractional part of (start + rate * t), both given in millionths
     */
    private static Bearing turns(long start, long rate, Bearing t) {
        // For example, start 993133 means 0.993133 of a turn; the whole turns are dropped before
        // scaling by 2π.
        return Bearing.TWO_PI.multiply(fraction(new Bearing(start, -6L).add(new Bearing(rate, -6L).multiply(t))));
    }

    /** 
     * Fractional part, from 0 up to 1
     */
    private static Bearing fraction(Bearing value) {
        Bearing part = Bearing.fraction(value);
        // A negative value can leave a negative part, which is moved into [0, 1) by adding one:
        // -0.25 becomes 0.75.
        if (part.isLess(Bearing.ZERO))
            part = part.add(Bearing.ONE);
        return part;
    }

    /** 
     * Sum of the coefficients times the sine of their combined arguments
     */
    private static Bearing series(int[][] terms, Bearing[] arguments) {
        Bearing sum = new Bearing();
        // Row layout: index 0 is the coefficient in arc seconds, and indexes 1 to 4 multiply
        // arguments 0 to 3. Arguments must have exactly four entries.
        for (int i = 0; i < terms.length; i++) {
            Bearing angle = new Bearing();
            for (int j = 0; j < arguments.length; j++)
                angle = angle.add(arguments[j].multiplyBy(terms[i][j + 1]));
            sum = sum.add(new Bearing(terms[i][0]).multiply(Bearing.sin(angle)));
        }
        return sum;
    }
} // end class : Astronomy
