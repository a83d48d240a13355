/*
 * Drives the main prayer-times screen of the shared SalaMidlet through its commands and keys, as a
 * user would. It checks the times shown, the location list and its editor, the Config and
 * Additions forms, the language switch, the classic Qibla dial, the About and date alerts and the
 * prayer alert. Each test starts from the state that the @Before method sets, then presses
 * commands through Host and waits for the next screen. The MIDlet and its record stores live for
 * the whole JVM, so places that are added, changed or deleted here stay for the tests that follow.
 */
package sala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

import unnamed.CompassCanvas;
import unnamed.GeoMath;
import unnamed.PrayerTimesCanvas;

public class PrayerTimesCanvasTest {

    private SalaMidlet midlet;
    private PrayerTimesCanvas canvas;

    /**
     * The MIDlet is shared, so every setting that the tests below change is put back here. These
     * are English, the first Asr method, no precision, summer time or alert method, angle method
     * 0, angles "108" and zero additions, with Makkah as the place.
     */
    @Before
    public void mainScreenForMakkah() {
        midlet = Host.start();
        canvas = midlet.canvas;
        midlet.var_lang = 0;
        midlet.met_aser = 1;
        midlet.met_pre = midlet.met_sum = midlet.met_thr = midlet.met_ang = 0;
        midlet.a_fajer = midlet.a_isha = "108";
        midlet.ad_fajer = midlet.ad_shuroq = midlet.ad_dhohur = midlet.ad_aser = midlet.ad_maghreb = midlet.ad_isha = 0;
        midlet.data_cur = midlet.locationStore.find("Saudi Arabia:Makkah", 0);
        // Affiche2 recomputes prayerCalc from the fields set above; without it, the raw times
        // would still belong to whatever the previous test left.
        midlet.Affiche2();
        canvas.title = midlet.data_cur.name;
        midlet.display.setCurrent(canvas);
        // setCurrent can take effect later, so the test waits until the display reports the canvas
        // before any command is pressed on it.
        Host.current(canvas);
    }

    private List locations() throws Exception {
        return (List) Host.press(canvas, "Location");
    }

    private static boolean listed(List list, String name) {
        for (int i = 0; i < list.size(); i++)
            if (list.getString(i).equals(name))
                return true;
        return false;
    }

    /**
     * The canvas fields are filled when it paints, so the test waits for a repaint. With met_pre 0
     * only the first five characters are expected, for example "04:12" of "04:12:37". With met_pre
     * 1 the whole raw string is expected, seconds included.
     */
    @Test
    public void mainScreenShowsSixTimesToTheMinuteOrTheSecond() {
        canvas.repaint();
        assertTrue(Host.until(() -> midlet.prayerCalc.fajrRaw.substring(0, 5).equals(canvas.fajrTime)));
        assertEquals(midlet.prayerCalc.ishaRaw.substring(0, 5), canvas.ishaTime);
        midlet.met_pre = 1;
        canvas.repaint();
        assertTrue(Host.until(() -> midlet.prayerCalc.shuroqRaw.equals(canvas.shuroqTime)));
        assertEquals(midlet.prayerCalc.maghrebRaw, canvas.maghrebTime);
        assertEquals("Saudi Arabia:Makkah", canvas.title);
    }

    /**
     * The pound key is expected to raise an Alert titled with today's date, built by
     * GeoMath.formatDate with '/', and holding the time as HH:MM:SS.
     */
    @Test
    public void dateKeysShowTodaysDateAndTime() {
        Calendar now = Calendar.getInstance();
        canvas.keyPressed(Canvas.KEY_POUND);
        Alert alert = (Alert) Host.current(Alert.class);
        assertEquals(GeoMath.formatDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DATE), '/'), alert.getTitle());
        assertTrue(alert.getString(), alert.getString().trim().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * Choosing a place in Tunisia is expected to set the Dhuhr addition to 7 minutes and the
     * Maghreb addition to 2. The test clears both additions and recomputes. For example, a Dhuhr
     * time of 12:37 shown with the additions should come back as 12:30 without them.
     */
    @Test
    public void selectingATunisianPlaceShowsItsTimesWithTheTunisiaOffsets() throws Exception {
        assertSame(canvas, Host.choose(locations(), "Tunisia:Tunis", "Select"));
        assertEquals("Tunisia:Tunis", canvas.title);
        String dhuhr = midlet.prayerCalc.dhuhrRaw;
        String maghreb = midlet.prayerCalc.maghrebRaw;
        midlet.ad_dhohur = midlet.ad_maghreb = 0;
        midlet.Affiche2();
        assertEquals(Host.minutes(midlet.prayerCalc.dhuhrRaw) + 7, Host.minutes(dhuhr));
        assertEquals(Host.minutes(midlet.prayerCalc.maghrebRaw) + 2, Host.minutes(maghreb));
    }

    @Test
    public void addedPlaceIsStoredListedAndSelectable() throws Exception {
        Form form = (Form) Host.press(locations(), "Add");
        canvas.countryField.setString("Ghana:Accra");
        // An empty degrees field is expected to be stored as "0". Hemisphere index 1 is expected
        // to be stored as "W".
        canvas.lonDegField.setString("");
        canvas.lonMinField.setString("11");
        canvas.lonHemisphereGroup.setSelectedIndex(1, true);
        canvas.latDegField.setString("5");
        canvas.latMinField.setString("33");
        canvas.pressureField.setString("1010");
        canvas.temperatureField.setString("25");
        // Save returns to the location list with the new place already selected.
        List list = (List) Host.press(form, "Save");
        assertEquals("Ghana:Accra", list.getString(list.getSelectedIndex()));
        assertEquals("0", midlet.locationStore.find("Ghana:Accra", 0).lonDegrees);
        assertEquals("W", midlet.locationStore.find("Ghana:Accra", 0).lonDirection);
        assertSame(canvas, Host.choose(list, "Ghana:Accra", "Select"));
        assertEquals("Ghana:Accra", canvas.title);
        // the sun culminates near noon, UT, close to Greenwich
        int dhuhr = Host.minutes(midlet.prayerCalc.dhuhrRaw);
        assertTrue(midlet.prayerCalc.dhuhrRaw, dhuhr > 11 * 60 + 30 && dhuhr < 12 * 60 + 15);
    }

    /**
     * Modif should rewrite the existing record, so the number of records stays the same after
     * Save. Delete should remove the place from the list on screen. A fresh English loadList from
     * the store shows that the deletion was stored and that other places stay.
     */
    @Test
    public void modifiedPlaceIsWrittenBackAndADeletedOneLeavesTheList() throws Exception {
        int count = midlet.locationStore.count();
        Form editor = (Form) Host.choose(locations(), "Egypt:Cairo", "Modif");
        assertEquals("31", canvas.lonDegField.getString());
        assertEquals("30", canvas.latDegField.getString());
        canvas.elevationField.setString("75");
        Host.press(editor, "Save");
        assertEquals("75", midlet.locationStore.find("Egypt:Cairo", 0).elevation);
        assertEquals(count, midlet.locationStore.count());
        List list = (List) Host.press(Host.choose(locations(), "Egypt:Cairo", "Modif"), "Delete");
        assertTrue(!listed(list, "Egypt:Cairo"));
        List reloaded = new List("", List.IMPLICIT);
        midlet.locationStore.loadList(reloaded, 0);
        assertTrue(!listed(reloaded, "Egypt:Cairo") && listed(reloaded, "Tunisia:Tunis"));
    }

    /**
     * Opening the location list once in Arabic and leaving it means both language lists exist when
     * the place is added in English. The place is then deleted from the Arabic list. Both the
     * Arabic list and canvas.locationList are expected to lose the place and to stay the same
     * size.
     */
    @Test
    public void placeAddedWithBothListsShownIsDeletedFromEither() throws Exception {
        midlet.var_lang = 1;
        Host.press(Host.press(canvas, "Location"), "Back");
        midlet.var_lang = 0;
        Form form = (Form) Host.press(locations(), "Add");
        canvas.countryField.setString("Chile:Santiago");
        Host.press(form, "Save");
        midlet.var_lang = 1;
        midlet.display.setCurrent(canvas);
        List arabic = (List) Host.press(Host.current(canvas), "Location");
        List list = (List) Host.press(Host.choose(arabic, "Chile:Santiago", "Modif"), "Delete");
        assertSame(arabic, list);
        assertTrue(!listed(arabic, "Chile:Santiago") && !listed(canvas.locationList, "Chile:Santiago"));
        assertEquals(arabic.size(), canvas.locationList.size());
    }

    /**
     * The Config form is expected to map its choices to these values. Asr index 1 gives met_aser
     * 2. Precision index 0 gives met_pre 1. Summer time index 0 gives met_sum 1. Angle index 1
     * gives angles "109" and "107". Summer time moves Dhuhr exactly 60 minutes later. Asr must
     * move more than 90 minutes later: 60 minutes come from summer time and the rest from the
     * other Asr method.
     */
    @Test
    public void configSaveSetsTheMethodsAndRecomputesTheTimes() throws Exception {
        // the times before, read to the second as Save's precision shows them, then precision off again
        midlet.met_pre = 1;
        midlet.Affiche2();
        int dhuhr = Host.minutes(midlet.prayerCalc.dhuhrRaw);
        int asr = Host.minutes(midlet.prayerCalc.aserRaw);
        midlet.met_pre = 0;
        midlet.Affiche2();
        Form form = (Form) Host.press(canvas, "Config");
        canvas.aserPrayerGroup.setSelectedIndex(1, true);
        canvas.precisionGroup.setSelectedIndex(0, true);
        canvas.summerTimeGroup.setSelectedIndex(0, true);
        canvas.angleGroup.setSelectedIndex(1, true);
        assertSame(canvas, Host.press(form, "Save"));
        assertEquals(2, midlet.met_aser);
        assertEquals(1, midlet.met_pre);
        assertEquals(1, midlet.met_sum);
        assertEquals(0, midlet.met_thr);
        assertEquals(1, midlet.met_ang);
        assertEquals("109", midlet.a_fajer);
        assertEquals("107", midlet.a_isha);
        assertEquals(dhuhr + 60, Host.minutes(midlet.prayerCalc.dhuhrRaw));
        assertTrue(Host.minutes(midlet.prayerCalc.aserRaw) > asr + 60 + 30);
    }

    /**
     * The Additions fields are added in minutes, and a negative value is accepted. For example,
     * Fajr 04:10 becomes 04:15, and Isha 19:40 becomes 19:37.
     */
    @Test
    public void additionsSaveShiftsTheTimes() throws Exception {
        int fajr = Host.minutes(midlet.prayerCalc.fajrRaw);
        int isha = Host.minutes(midlet.prayerCalc.ishaRaw);
        Form form = (Form) Host.press(canvas, "Additions");
        canvas.fajrField.setString("5");
        canvas.ishaField.setString("-3");
        assertSame(canvas, Host.press(form, "Save"));
        assertEquals(fajr + 5, Host.minutes(midlet.prayerCalc.fajrRaw));
        assertEquals(isha - 3, Host.minutes(midlet.prayerCalc.ishaRaw));
    }

    /**
     * Row 0 of the language list is expected to select Arabic, which is var_lang 1. This changes
     * the prayer names and makes the title the place's Arabic name. The Arabic label chosen next
     * is expected to select Tunisia:Sfax and to apply the Tunisian Dhuhr addition of 7.
     */
    @Test
    public void arabicLanguageSwitchesNamesHeaderAndLocationList() throws Exception {
        List languages = (List) Host.press(canvas, "Lang");
        languages.setSelectedIndex(0, true);
        assertSame(canvas, Host.press(languages, "Select"));
        assertEquals(1, midlet.var_lang);
        assertEquals("\u0627\u0644\u0635\u0628\u062d", midlet.fajerName);
        assertEquals(midlet.data_cur.arabicName, canvas.title);
        String sfax = "\u062a\u0648\u0646\u0633: \u0635\u0641\u0627\u0642\u0633";
        assertSame(canvas, Host.choose(locations(), sfax, "Select"));
        assertEquals("Tunisia:Sfax", midlet.data_cur.name);
        assertEquals(sfax, canvas.title);
        assertEquals(7, midlet.ad_dhohur);
    }

    /**
     * The classic dial sets bearingText while it paints, so the test waits for it. The number is
     * expected with a decimal only when it has one, as in 119 for London and 295.2 for Jakarta.
     * Key 1 is expected to return to the main canvas.
     */
    @Test
    public void classicQiblaDialShowsTheBearingFromTrueNorth() throws Exception {
        midlet.data_cur = midlet.locationStore.find("United Kingdom:London", 0);
        CompassCanvas dial = (CompassCanvas) Host.press(canvas, "Qibla_Classic");
        Host.until(() -> dial.bearingText != null && dial.bearingText.endsWith("North"));
        assertEquals("119\u00b0 From true North", dial.bearingText);
        dial.keyPressed(Canvas.KEY_NUM1);
        Host.current(canvas);
        // east of Makkah, the bearing turns west of North
        midlet.data_cur = midlet.locationStore.find("Indonesia:Jakarta", 0);
        CompassCanvas east = (CompassCanvas) Host.press(canvas, "Qibla_Classic");
        Host.until(() -> east.bearingText != null && east.bearingText.endsWith("North"));
        assertEquals("295.2\u00b0 From true North", east.bearingText);
    }

    /**
     * About is expected to raise an Alert whose text begins with the version line.
     */
    @Test
    public void aboutShowsTheVersion() throws Exception {
        Host.press(canvas, "About");
        Alert alert = (Alert) Host.current(Alert.class);
        assertTrue(alert.getString().startsWith("SALA Mobile V2.1"));
    }

    /**
     * Alert choice 0 in Config turns the prayer alert on. Dhuhr is then set two seconds ahead,
     * formatted HH:MM:SS by GeoMath.formatDate with ':'. Host.current waits up to five seconds for
     * the Alert to appear. Its title is expected to be "Alert" and its text to be the Dhuhr name.
     */
    @Test
    public void prayerTimeRaisesTheAlert() throws Exception {
        Form form = (Form) Host.press(canvas, "Config");
        canvas.alertGroup.setSelectedIndex(0, true);
        Host.press(form, "Save");
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.SECOND, 2);
        midlet.prayerCalc.dhuhrRaw = GeoMath.formatDate(soon.get(Calendar.HOUR_OF_DAY),
                soon.get(Calendar.MINUTE), soon.get(Calendar.SECOND), ':');
        Alert alert = (Alert) Host.current(Alert.class);
        // raised once, not again on each check in the rest of its second
        Thread.sleep(1100);
        midlet.met_thr = 0;
        assertSame(alert, midlet.process.alert);
        assertEquals("Alert", alert.getTitle());
        assertEquals(midlet.dhohurName, alert.getString());
    }

    /**
     * The second argument picks the name that is matched: 0 the English name, 1 the Arabic name.
     * The line is expected in LocationEntry order, separated by ';'. For Tunis this is 10 degrees
     * 11 minutes E, 36 degrees 48 minutes N, time zone 1.
     */
    @Test
    public void placeLinesAreFoundByEnglishOrArabicName() throws Exception {
        assertTrue(midlet.Find_nom_file("Tunisia:Tunis", 0).startsWith("Tunisia:Tunis;10;11;0;E;36;48;0;N;1;"));
        assertTrue(midlet.Find_nom_file("\u062a\u0648\u0646\u0633: \u0635\u0641\u0627\u0642\u0633", 1)
                .startsWith("Tunisia:Sfax;"));
    }
}
