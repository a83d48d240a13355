/*
 * Starts the midlet through Host on a first run. It then checks that every line of the bundled
 * place list reached the location store, that settings record 1 holds the Makkah values, and that
 * the canvas Host shows carries the same title.
 */
package sala;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;

import unnamed.LocationEntry;
import unnamed.RecordData;

public class SalaMidletTest {

    @Test
    public void firstRunImportsThePlacesWritesTheSettingsAndShowsTheMainCanvas() throws Exception {
        SalaMidlet midlet = Host.start();
        // The list is decoded as windows-1256, so the Arabic name in field 13 compares as text
        // with the stored arabicName.
        BufferedReader lines = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/sala/data.ar"), "windows-1256"));
        int count = 0;
        // count++ sits in the update clause, so it runs once per line read and ends equal to the
        // number of lines.
        for (String line = lines.readLine(); line != null; line = lines.readLine(), count++) {
            String[] fields = line.split(";");
            LocationEntry stored = midlet.locationStore.find(fields[0], 0);
            assertEquals(fields[0], stored.name);
            assertEquals(fields[5], stored.latDegrees);
            assertEquals(fields[13], stored.arabicName);
        }
        assertEquals(count, midlet.locationStore.count());
        RecordData settings = midlet.dataStore.read(1);
        assertEquals("Saudi Arabia:Makkah", settings.name);
        assertEquals("108", settings.fajerCorrection);
        Host.current(midlet.canvas);
        assertEquals("Saudi Arabia:Makkah", midlet.canvas.title);
    }
}
