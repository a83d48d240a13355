/*
 * Opens the sky compass, CompassCanvas2, for a place through the main screen's "Qibla" command and
 * works its options list. It checks the list's rows, and that a choice is saved on Back and loaded
 * again by a new QiblaData. It also checks the details Alert: sun and moon lines, a percentage,
 * and a last line giving the Qibla bearing in whole degrees from North.
 */
package sala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

import unnamed.CompassCanvas2;
import unnamed.OptionsScreen;
import unnamed.QiblaData;

public class QiblaCompassTest {

    private SalaMidlet midlet;

    @Before
    public void openCompassForTunis() throws Exception {
        midlet = Host.start();
        // The place is set before Qibla is pressed, because the compass is built from the current
        // place.
        midlet.data_cur = midlet.locationStore.find("Tunisia:Tunis", 0);
        Host.press(midlet.canvas, "Qibla");
    }

    private OptionsScreen options(CompassCanvas2 compass) throws Exception {
        Host.press(compass, "Options");
        return (OptionsScreen) Host.current(OptionsScreen.class);
    }

    /**
     * Row 3 opens the details. The list's select command is sent straight to its listener, the
     * same way a tap on an implicit list arrives. The Alert's title is expected to be the current
     * place name.
     */
    private String details(CompassCanvas2 compass) throws Exception {
        OptionsScreen options = options(compass);
        options.setSelectedIndex(3, true);
        options.commandAction(List.SELECT_COMMAND, options);
        // the host paints the "Please Wait" screen, which then computes and shows the details
        Alert alert = (Alert) Host.current(Alert.class);
        assertEquals(midlet.data_cur.name, alert.getTitle());
        return alert.getString();
    }

    @Test
    public void optionsChoiceTurnsTheCompassAndIsLoadedAgainAfterBack() throws Exception {
        CompassCanvas2 compass = (CompassCanvas2) Host.current(CompassCanvas2.class);
        OptionsScreen options = options(compass);
        // Four rows are expected. Row 2 matches selectedOption 2, which CompassCanvas2 uses to put
        // the Qibla at the top.
        assertEquals(4, options.size());
        assertEquals("Qibla(Top)", options.getString(2));
        options.setSelectedIndex(2, true);
        options.commandAction(List.SELECT_COMMAND, options);
        Host.current(compass);
        Host.press(compass, "Back");
        Host.current(midlet.canvas);
        // Back passes selectedOption to QiblaData.save, so a freshly built QiblaData is expected
        // to start with option 2.
        assertEquals(2, new QiblaData().selectedOption);
    }

    @Test
    public void detailsShowsSunMoonAndQiblaDirection() throws Exception {
        String text = details((CompassCanvas2) Host.current(CompassCanvas2.class));
        assertTrue(text, text.indexOf("Sun azimuth:") > 0 && text.indexOf("Moon altitude:") > 0);
        assertTrue(text, text.indexOf("%\n") > 0);
        // Tunis is expected to give 111 degrees as the last line.
        assertTrue(text, text.endsWith("\n111\u00b0 From North"));
    }

    @Test
    public void qiblaDirectionTakesTheSignsOfWesternAndSouthernPlaces() throws Exception {
        // A place west of Makkah and one south of the equator and east of it. The details show
        // whole degrees, 295 for Jakarta where the classic dial shows 295.2.
        String[][] places = {{"United Kingdom:London", "119"}, {"Indonesia:Jakarta", "295"}};
        for (int i = 0; i < places.length; i++) {
            // Each round goes back to the main canvas first, because Qibla is a command of that
            // screen.
            midlet.display.setCurrent(midlet.canvas);
            midlet.data_cur = midlet.locationStore.find(places[i][0], 0);
            String text = details((CompassCanvas2) Host.press(Host.current(midlet.canvas), "Qibla"));
            assertTrue(text, text.endsWith("\n" + places[i][1] + "\u00b0 From North"));
        }
    }
}
