/*
 * Writes a record through each of the MIDlet's two stores and reads it back field by field. These
 * are the settings record, RecordData in dataStore, and a place, LocationEntry in locationStore.
 * The place test also marks the new record with id -1 and checks that loadList then leaves it out.
 * Both tests use the shared MIDlet, so what they write stays in its stores for later tests.
 */
package sala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.LocationEntry;
import unnamed.RecordData;

public class RecordStoresTest {

    @Test
    public void settingsRecordSurvivesAWriteAndARead() {
        SalaMidlet midlet = Host.start();
        // Every text and every integer is distinct, t0 to t15 and 1 to 12. So a field written
        // into, or read from, the place of another one fails an assertion.
        RecordData written = new RecordData();
        String[] texts = new String[16];
        for (int i = 0; i < 16; i++)
            texts[i] = "t" + i;
        written.id = 9;
        written.name = texts[0]; written.lonDegrees = texts[1]; written.lonMinutes = texts[2];
        written.lonSeconds = texts[3]; written.lonDirection = texts[4]; written.latDegrees = texts[5];
        written.latMinutes = texts[6]; written.latSeconds = texts[7]; written.latDirection = texts[8];
        written.timeZone = texts[9]; written.pressure = texts[10]; written.temperature = texts[11];
        written.elevation = texts[12]; written.arabicName = texts[13];
        written.fajerCorrection = texts[14]; written.ishaCorrection = texts[15];
        written.lang = 1; written.asrMethod = 2; written.preMethod = 3; written.summerMethod = 4;
        written.thrMethod = 5; written.fajerAdd = 6; written.shuroqAdd = 7; written.dhohurAdd = 8;
        written.aserAdd = 9; written.maghrebAdd = 10; written.ishaAdd = 11; written.angleMethod = 12;
        // Overwrites record 1 of the settings store and reads the same record back.
        midlet.dataStore.update(written, 1);
        RecordData read = midlet.dataStore.read(1);
        assertEquals(9, read.id);
        String[] readTexts = {read.name, read.lonDegrees, read.lonMinutes, read.lonSeconds, read.lonDirection,
                read.latDegrees, read.latMinutes, read.latSeconds, read.latDirection, read.timeZone, read.pressure,
                read.temperature, read.elevation, read.arabicName, read.fajerCorrection, read.ishaCorrection};
        for (int i = 0; i < 16; i++)
            assertEquals(texts[i], readTexts[i]);
        int[] values = {read.lang, read.asrMethod, read.preMethod, read.summerMethod, read.thrMethod, read.fajerAdd,
                read.shuroqAdd, read.dhohurAdd, read.aserAdd, read.maghrebAdd, read.ishaAdd, read.angleMethod};
        for (int i = 0; i < 12; i++)
            assertEquals(i + 1, values[i]);
    }

    @Test
    public void locationRecordSurvivesAWriteAndAReadAndIsLeftOutOnceMarked() {
        SalaMidlet midlet = Host.start();
        LocationEntry place = new LocationEntry();
        place.name = "Peru:Lima"; place.lonDegrees = "77"; place.lonMinutes = "2"; place.lonSeconds = "3";
        place.lonDirection = "W"; place.latDegrees = "12"; place.latMinutes = "3"; place.latSeconds = "4";
        place.latDirection = "S"; place.timeZone = "-5"; place.pressure = "1012"; place.temperature = "18";
        place.elevation = "154"; place.arabicName = "\u0628\u064a\u0631\u0648: \u0644\u064a\u0645\u0627";
        // addRecord appends the place as a new record. The id read back must then equal count(),
        // the id of the last record.
        midlet.locationStore.addRecord(place);
        // Looked up by its Arabic name, with 1, so the Arabic field is also shown to survive the
        // round trip.
        LocationEntry read = midlet.locationStore.find(place.arabicName, 1);
        assertEquals(midlet.locationStore.count(), read.id);
        String[] expected = {place.name, "77", "2", "3", "W", "12", "3", "4", "S", "-5", "1012", "18", "154"};
        String[] found = {read.name, read.lonDegrees, read.lonMinutes, read.lonSeconds, read.lonDirection,
                read.latDegrees, read.latMinutes, read.latSeconds, read.latDirection, read.timeZone, read.pressure,
                read.temperature, read.elevation};
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], found[i]);
        // An id of -1 marks the entry. updateRecord writes it back to the last record. loadList is
        // then expected to list one name fewer than count() and never "Peru:Lima".
        read.id = -1;
        midlet.locationStore.updateRecord(read, midlet.locationStore.count());
        List names = new List("", List.IMPLICIT);
        midlet.locationStore.loadList(names, 0);
        assertEquals(midlet.locationStore.count() - 1, names.size());
        for (int i = 0; i < names.size(); i++)
            assertTrue(!names.getString(i).equals("Peru:Lima"));
    }
}
