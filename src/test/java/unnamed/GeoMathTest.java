/*
 * Runs GeoMath.computeTimes for Makkah and London and checks the time strings it leaves in fields
 * such as dhuhrRaw. Published times must match within two minutes, compared through Host.minutes.
 * Per-prayer minute additions, the precision flag, a year before 2000 and a night when the sun
 * never sinks far enough are each checked against exact strings or dashes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sala.Host;

public class GeoMathTest {

    /** Makkah as init2 writes it, on 03-21, with standard Asr and 18 degree Fajr and Isha. */
    private static GeoMath makkah(int year, int fajrAdd, int shuroqAdd, int ishaAdd, int precision) {
        GeoMath times = new GeoMath();
        times.computeTimes(year, 3, 21, 39, 49, new Bearing(31), 'E', 21, 25, new Bearing(22), 'N', 3,
                new Bearing(1010), new Bearing(10), new Bearing(240), 1,
                fajrAdd, shuroqAdd, 0, 0, 0, ishaAdd, 108, 108, precision);
        return times;
    }

    private static void near(String published, String computed) {
        // The failure message shows both strings, and the tolerance of 2 applies to the values
        // Host.minutes returns.
        assertEquals(published + " / " + computed, Host.minutes(published), Host.minutes(computed), 2);
    }

    @Test
    public void makkahTimesMatchPublishedTimesAndPrecisionZeroRoundsToTheMinute() {
        GeoMath times = makkah(2025, 0, 0, 0, 0);
        near("05:10", times.fajrRaw);
        near("06:22", times.shuroqRaw);
        near("12:28", times.dhuhrRaw);
        near("15:53", times.aserRaw);
        near("18:34", times.maghrebRaw);
        near("19:46", times.ishaRaw);
        // With precision 1, Dhuhr carries seconds as 12:27:48, while precision 0 rounds the same
        // instant to 12:28:00.
        assertEquals("12:27:48", makkah(2025, 0, 0, 0, 1).dhuhrRaw);
        assertEquals("12:28:00", times.dhuhrRaw);
    }

    @Test
    public void minuteAdditionsWrapPastMidnightAndBorrowTheHour() {
        // Worked values: Fajr at 05:09:30 minus 319 minutes wraps back to 23:50:30. Shuroq at
        // 06:21:10 minus 22 borrows an hour to give 05:59:10. Isha at 19:46:06 plus 264 passes
        // midnight to give 00:10:06.
        GeoMath times = makkah(2025, -319, -22, 264, 1);
        assertEquals("23:50:30", times.fajrRaw);
        assertEquals("05:59:10", times.shuroqRaw);
        assertEquals("00:10:06", times.ishaRaw);
    }

    @Test
    public void timesBefore2000StayInTheDay() {
        near("12:28", makkah(1997, 0, 0, 0, 1).dhuhrRaw);
    }

    /**
     * The timeout fails the test if computeTimes does not return within ten seconds when Fajr and
     * Isha have no solution.
     */
    @Test(timeout = 10000)
    public void timesTheSunNeverReachesShowAsDashes() {
        // London on 2025-06-21: the sun stays above 18 degrees below the horizon all night
        GeoMath london = new GeoMath();
        london.computeTimes(2025, 6, 21, 0, 7, new Bearing(0), 'W', 51, 30, new Bearing(0), 'N', 0,
                new Bearing(1010), new Bearing(10), new Bearing(11), 1, 0, 0, 0, 0, 0, 0, 108, 108, 1);
        assertEquals("--:--:--", london.fajrRaw);
        assertEquals("--:--:--", london.ishaRaw);
        near("12:02", london.dhuhrRaw);
        near("03:43", london.shuroqRaw);
    }
}
