package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sala.Host;

public class GeoMathTest {

    /** Makkah as init2 writes it, on 2025-03-21, with standard Asr and 18 degree Fajr and Isha. */
    private static GeoMath makkah(int fajrAdd, int shuroqAdd, int ishaAdd, int precision) {
        GeoMath times = new GeoMath();
        times.computeTimes(2025, 3, 21, 39, 49, new Bearing(31), 'E', 21, 25, new Bearing(22), 'N', 3,
                new Bearing(1010), new Bearing(10), new Bearing(240), 1,
                fajrAdd, shuroqAdd, 0, 0, 0, ishaAdd, 108, 108, precision);
        return times;
    }

    private static void near(String published, String computed) {
        assertEquals(published + " / " + computed, Host.minutes(published), Host.minutes(computed), 2);
    }

    @Test
    public void makkahTimesMatchPublishedTimesAndPrecisionZeroRoundsToTheMinute() {
        GeoMath times = makkah(0, 0, 0, 0);
        near("05:10", times.fajrRaw);
        near("06:22", times.shuroqRaw);
        near("12:28", times.dhuhrRaw);
        near("15:53", times.aserRaw);
        near("18:34", times.maghrebRaw);
        near("19:46", times.ishaRaw);
        assertEquals("12:27:48", makkah(0, 0, 0, 1).dhuhrRaw);
        assertEquals("12:28:00", times.dhuhrRaw);
    }

    @Test
    public void minuteAdditionsWrapPastMidnightAndBorrowTheHour() {
        GeoMath times = makkah(-319, -22, 264, 1);
        assertEquals("23:50:30", times.fajrRaw);
        assertEquals("05:59:10", times.shuroqRaw);
        assertEquals("00:10:06", times.ishaRaw);
    }
}
