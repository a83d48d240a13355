/*
 * Checks that Exit writes the chosen place, the Config and Additions choices and the language, so
 * that a new SalaMidlet built outside the host starts with the same values. It also checks that
 * the new instance computes the same Isha time.
 */
package sala;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitWritesTheSettingsThatTheNextStartReadsBack() throws Exception {
        // Host.start returns the MIDlet shared by every test in the JVM, so the place and settings
        // chosen here stay for the tests that run after this one.
        SalaMidlet midlet = Host.start();
        Host.choose((List) Host.press(midlet.canvas, "Location"), "Indonesia:Jakarta", "Select");
        Form config = (Form) Host.press(midlet.canvas, "Config");
        // Index 1 of the Asr group should read back as met_aser 2, and angle index 3 as the Isha
        // angle "107".
        midlet.canvas.aserPrayerGroup.setSelectedIndex(1, true);
        midlet.canvas.angleGroup.setSelectedIndex(3, true);
        Host.press(config, "Save");
        Form additions = (Form) Host.press(midlet.canvas, "Additions");
        midlet.canvas.maghrebField.setString("4");
        Host.press(additions, "Save");
        List languages = (List) Host.press(midlet.canvas, "Lang");
        languages.setSelectedIndex(0, true);
        Host.press(languages, "Select");
        // Taken before Exit, so the restarted instance has to produce the same Isha time from the
        // stored settings alone.
        String isha = midlet.prayerCalc.ishaRaw;
        Host.press(midlet.canvas, "Exit");

        // Built directly rather than through Host, so it only sees what the stores kept.
        SalaMidlet next = new SalaMidlet();
        assertEquals("Indonesia:Jakarta", next.data_cur.name);
        assertEquals("S", next.data_cur.latDirection);
        assertEquals(2, next.met_aser);
        assertEquals(3, next.met_ang);
        assertEquals("107", next.a_isha);
        assertEquals(4, next.ad_maghreb);
        assertEquals(1, next.var_lang);
        assertEquals(next.data_cur.arabicName, next.canvas.title);
        assertEquals(isha, next.prayerCalc.ishaRaw);
    }
}
