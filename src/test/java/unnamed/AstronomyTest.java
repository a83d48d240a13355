/*
 * Checks the sun-position chain and Bearing arithmetic against known values. A day value goes
 * through sunPosition, then toEquatorial, then computeHorizontal at a place, and the resulting
 * azimuth and elevation must match almanac figures within one degree.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AstronomyTest {

    /**
     * Bearing's text form is parsed back to a double so assertEquals can apply a tolerance.
     */
    private static double degrees(Bearing value) {
        return Double.parseDouble(value.toString());
    }

    /**
     * Latitude and longitude are whole arc minutes with west negative, so -7 puts London at 0°07'
     * W. The same day Bearing feeds both the sun position and the horizontal conversion.
     */
    private static Position sun(long mjdTimes1000, int latMinutes, int lonMinutes) {
        Bearing day = new Bearing(mjdTimes1000, -3L);
        return Astronomy.sunPosition(day).toEquatorial().computeHorizontal(new Coordinates(latMinutes, lonMinutes), day);
    }

    @Test
    public void sunAzimuthAndAltitudeMatchTheAlmanacWithinADegree() {
        // London, 2025-06-21 12:00 UT: azimuth 178.86, altitude 61.93
        Position london = sun(60847500L, 51 * 60 + 30, -7);
        assertEquals(178.86, degrees(london.azimuth), 1.0);
        assertEquals(61.93, degrees(london.elevation), 1.0);
        // Tunis, 2023-02-25 09:00 UT: azimuth 134.21, altitude 31.82
        Position tunis = sun(60000375L, 36 * 60 + 48, 10 * 60 + 11);
        assertEquals(134.21, degrees(tunis.azimuth), 1.0);
        assertEquals(31.82, degrees(tunis.elevation), 1.0);
    }

    @Test
    public void bearingToTheKaabaInWholeDegrees() {
        Coordinates kaaba = new Coordinates(21, 25, 39, 49);
        // The four-argument Coordinates takes degrees then minutes for latitude and longitude, and
        // the bearing's value is compared as whole degrees.
        assertEquals(119, new Coordinates(51 * 60, 0).bearingTo(kaaba).value);
        assertEquals(111, new Coordinates(36 * 60, 10 * 60).bearingTo(kaaba).value);
    }

    @Test
    public void arcTangentOfTwoValuesTakesTheHalfPlaneOfANegativeY() {
        // The first argument acts as y. With y 0 and x -1 the result is pi, and with y -1 and x -1
        // it is -3pi/4, in the lower half-plane.
        assertEquals(Math.PI, degrees(Bearing.atan2(new Bearing(0), new Bearing(-1))), 1e-6);
        assertEquals(-0.75 * Math.PI, degrees(Bearing.atan2(new Bearing(-1), new Bearing(-1))), 1e-3);
    }
}
