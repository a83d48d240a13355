/*
 * Draws the main prayer-times screen from the strings held in midlet.prayerCalc and hosts the menu
 * commands that open the location, calculation-settings, minute-additions, language, qibla and
 * about screens. All seven lists and forms built here register midlet.canvas as their command
 * listener. commandAction then tells them apart first by the command and then by which screen
 * object raised it, because Save, Back and Select are shared. Changes are written into shared
 * fields of the midlet (var_lang, met_*, ad_*, a_*, data_cur), and most saves then call Affiche2
 * and switch back to the main canvas. The two location lists are built once and patched in place
 * afterwards, so their rows must stay in the same order as the record store.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

import sala.SalaMidlet;

/**
 * Acts as both the drawing surface and the command listener, so one commandAction routes events
 * from the canvas menu and from every secondary screen.
 */
public final class PrayerTimesCanvas extends Canvas implements
		CommandListener {
	/**
	 * Qibla input built from the current location each time the qibla command fires, then handed
	 * to CompassCanvas2.
	 */
	private QiblaData qibla;
	private CompassCanvas2 qiblaCanvas;
	/**
	 * Whole degrees parsed from midlet.data_cur in the qibla command; the other coordinate parts
	 * below are filled in the same place.
	 */
	public int latDegrees;

	public int latMinutes;

	public int lngDegrees;

	public int lngMinutes;

	/**
	 * Seconds wrapped in a Bearing because GeoMath.computeCoordinate takes them in that form.
	 */
	public Bearing latSeconds;

	public Bearing lngSeconds;

	/**
	 * Result of GeoMath.computeCoordinate before the hemisphere sign and the factor of 60 are
	 * applied.
	 */
	public Bearing latCorrection;

	public Bearing lngCorrection;

	/**
	 * Corrected longitude times 60, negated for a west direction; only its low 16 bits reach
	 * QiblaData through the short cast.
	 */
	public long lngOffset;

	public long latOffset;

	public Command qiblaCommand;
	public Command qiblaClassicCommand;
	public Command exitCommand; //exit application
	public Command locationCommand; //manage locations
	public Command configCommand; //calculation settings
	public Command langCommand; //set the language
	public Command aboutCommand;
	public Command backCommand;
	public Command addCommand; //add new location
	/**
	 * Save is created with type BACK but is matched by identity, so the screen it came from
	 * decides whether it saves a location, the settings or the additions.
	 */
	public Command saveCommand;
	public Command deleteCommand;
	public Command selectCommand;
	public Command modifCommand; //modify location info
	public Command additionsCommand;

	/**
	 * Last icon loaded for the about and date alerts; it stays at its previous value when loading
	 * fails.
	 */
	public Image icon = null;

	/**
	 * Recomputed from midlet.prayerCalc on every paint; the five fields below are filled the same
	 * way.
	 */
	public String fajrTime;

	public String shuroqTime;

	public String dhuhrTime;

	public String aserTime;

	public String maghrebTime;

	public String ishaTime;

	/**
	 * Entry currently being edited or added; Delete and Save on the edit form act on it.
	 */
	public LocationEntry location;

	/**
	 * Row index of the edited entry in the list it was picked from; Delete removes this row from
	 * both cached lists.
	 */
	public int editIndex;

	private SalaMidlet midlet;

	/**
	 * English-name location list, built once on first use and then kept in step with the store by
	 * the add and delete handlers.
	 */
	public List locationList;

	/**
	 * Arabic-name counterpart of locationList, loaded with language 1 and kept in the same row
	 * order.
	 */
	public List arabicLocationList;

	public List languageList;

	public Form locationEditForm;

	public Form addLocationForm;

	public Form configForm;

	public Form additionsForm;

	public TextField countryField;

	public TextField lonDegField;

	public TextField lonMinField;

	public TextField lonSecField;

	public TextField latDegField;

	public TextField latMinField;

	public TextField latSecField;

	public TextField timeZoneField;

	public TextField pressureField;

	public TextField temperatureField;

	public TextField elevationField;

	public TextField fajrField;

	public TextField shuroqField;

	public TextField dhohurField;

	public TextField aserField;

	public TextField maghrebField;

	public TextField ishaField;

	public ChoiceGroup lonHemisphereGroup;

	public ChoiceGroup latHemisphereGroup;

	public ChoiceGroup aserPrayerGroup;

	public ChoiceGroup angleGroup;

	public ChoiceGroup precisionGroup;

	public ChoiceGroup summerTimeGroup;

	public ChoiceGroup alertGroup;

	/**
	 * Shared by the about alert and the date alert; each call replaces it.
	 */
	public Alert alert;

	public String selectedName;

	/**
	 * Header text drawn by paint; every place that sets it picks the English or Arabic name of
	 * data_cur to match var_lang.
	 */
	public String title;

	private DateField dateField;

	public Date today;

	

	/**
	 * Commands must exist before showMainCanvas runs, because it may attach them; midlet.data_cur
	 * must already be set for the title.
	 */
	public PrayerTimesCanvas (SalaMidlet midlet) {

		this.midlet = midlet; //store the midlet
		exitCommand = new Command("Exit", Command.EXIT, 1);
		locationCommand = new Command("Location", Command.OK, 1);
		configCommand = new Command("Config", Command.OK, 1);
		qiblaCommand = new Command("Qibla", Command.OK, 1);
		qiblaClassicCommand = new Command("Qibla_Classic", Command.OK, 1);
		langCommand = new Command("Lang", Command.OK, 1);
		aboutCommand = new Command("About", Command.OK, 1);
		addCommand = new Command("Add", Command.OK, 1);
		saveCommand = new Command("Save", Command.BACK, 1);
		deleteCommand = new Command("Delete", Command.OK, 1);
		selectCommand = new Command("Select", Command.OK, 1);
		modifCommand = new Command("Modif", Command.OK, 1);
		additionsCommand = new Command("Additions", Command.OK, 1);
		backCommand = new Command("Back", Command.OK, 2);
		// A var_lang of 0 means English; any other value takes the Arabic name.
		if (midlet.var_lang == 0)
			title = midlet.data_cur.name;

		else
			title = midlet.data_cur.arabicName;

		showMainCanvas();

	}

	
	/**
	 * Attaches the main menu and listener only while midlet.canvas is null; once the midlet holds
	 * a canvas, calls only switch the display back to it.
	 */
	private void showMainCanvas() {
		
		if (midlet.canvas == null) {
			addCommand(exitCommand);
			addCommand(qiblaCommand);
			addCommand(qiblaClassicCommand);
			addCommand(locationCommand);
			addCommand(langCommand);
			addCommand(configCommand);
			addCommand(additionsCommand);
			addCommand(aboutCommand);
			setCommandListener(this); //see commandAction
		}
		midlet.display.setCurrent(midlet.canvas);
	}

	
	private void updateAboutTitle(int lang) {
		if (lang == 0) {
			this.alert.setTitle("About");
		}
		else {
			this.alert.setTitle("نبذة عن");
		}
	}
	
	/**
	 * A failed icon load is ignored and the alert uses whatever icon holds, null at first. With
	 * FOREVER the user must dismiss it, and the display then returns to the screen that was
	 * current.
	 */
	private void showAbout() {
			try {
				icon = Image.createImage("/sala/icon.PNG");
			} catch (Exception e) {
			}
			alert = new Alert("About", "SALA Mobile V2.1\ninfo@prayer-app.example", icon,
					AlertType.INFO);
			updateAboutTitle(midlet.var_lang);
			this.alert.setTimeout(Alert.FOREVER);
			midlet.display.setCurrent(this.alert);
	}
	
	/**
	 * Looks the entry up by the visible row text, so a row must read exactly as the stored name in
	 * that language; the text is also kept in selectedName.
	 */
	private LocationEntry getSelectedLocation(List locList) {
		this.selectedName = locList.getString(locList.getSelectedIndex());
		return midlet.locationStore.find(this.selectedName, midlet.var_lang);
	}

	/**
	 * The first call fills the list from the store with language 0; later calls reuse the cached
	 * list and only display it.
	 */
	private Screen showLocationList() {
		if (this.locationList == null) {
			this.locationList = new List("Location", List.IMPLICIT);
			midlet.locationStore.loadList(this.locationList, 0);
			locationList.addCommand(selectCommand);
			locationList.addCommand(modifCommand);
			locationList.addCommand(addCommand);
			locationList.addCommand(backCommand);
			locationList.setCommandListener(midlet.canvas);
		}
		midlet.display.setCurrent(this.locationList);
		return this.locationList;
	}

		private Screen showArabicLocationList() {
			if (this.arabicLocationList == null) {
				this.arabicLocationList = new List("الموقع", List.IMPLICIT);
				midlet.locationStore.loadList(this.arabicLocationList, 1);
				arabicLocationList.addCommand(selectCommand);
				arabicLocationList.addCommand(modifCommand);
				arabicLocationList.addCommand(addCommand);
				arabicLocationList.addCommand(backCommand);
				arabicLocationList.setCommandListener(midlet.canvas);
			}
			midlet.display.setCurrent(this.arabicLocationList);
			return this.arabicLocationList;
		}

		/**
		 * Must run after the two hemisphere groups and four fields exist. It rewrites element text
		 * in place, so index 0 always means east or north and index 1 west or south in both
		 * languages.
		 */
		private void setLocationLabels(int lang) {
			if (lang == 0) {
				this.lonHemisphereGroup.setLabel("Longitude");
				this.lonHemisphereGroup.set(0,"E",null);
				this.lonHemisphereGroup.set(1,"W",null);
				this.latHemisphereGroup.setLabel("Latitude");
				this.latHemisphereGroup.set(0,"N",null);
				this.latHemisphereGroup.set(1,"S",null);
				
				this.timeZoneField.setLabel("Time Zone");
				this.pressureField.setLabel("Pressure (mBar)");
				this.temperatureField.setLabel("Temperature (°C)");
				this.elevationField.setLabel("Elevation (m)");
			}
			else
			{
				this.lonHemisphereGroup.setLabel("خط الطول");
				this.lonHemisphereGroup.set(0,"ش",null);
				this.lonHemisphereGroup.set(1,"غ",null);
				this.latHemisphereGroup.setLabel("خط العرض");
				this.latHemisphereGroup.set(0,"ش",null);
				this.latHemisphereGroup.set(1,"ج",null);
				
				this.timeZoneField.setLabel("النطاق الزمني");
				this.pressureField.setLabel("الضغط (مل بار)");
				this.temperatureField.setLabel("الحرارة (م)");
				this.elevationField.setLabel("الارتفاع (م)");
			}
		}

		/**
		 * Builds a new edit form for the entry whose name matches loc. The form title follows the
		 * lang argument while the labels follow midlet.var_lang.
		 */
		private Screen showLocationEditor(int i, String loc, int lang) {
			editIndex = i;
			RecordManager2 store = midlet.locationStore;
			location = new LocationEntry();
			location = store.find(loc, lang);
			lonDegField = new TextField("°", location.lonDegrees, 3, TextField.NUMERIC);
			lonMinField = new TextField("'", location.lonMinutes, 3, TextField.NUMERIC);
			lonSecField = new TextField("''", location.lonSeconds, 3, TextField.NUMERIC);
			lonHemisphereGroup = new ChoiceGroup("Longitude", ChoiceGroup.EXCLUSIVE);
			lonHemisphereGroup.append("E",null);
			lonHemisphereGroup.append("W",null);
			// Only an exact "E" selects east; any other stored value, lowercase included, shows
			// west. Latitude below follows the same rule with "N".
			if (location.lonDirection.compareTo("E") == 0)
				lonHemisphereGroup.setSelectedIndex(0, true);
			else
				lonHemisphereGroup.setSelectedIndex(1, true);
			latDegField = new TextField("°", location.latDegrees, 3, TextField.NUMERIC);
			latMinField = new TextField("'", location.latMinutes, 3, TextField.NUMERIC);
			latSecField = new TextField("''", location.latSeconds, 3, TextField.NUMERIC);
			latHemisphereGroup = new ChoiceGroup("Latitude", ChoiceGroup.EXCLUSIVE);
			latHemisphereGroup.append("N",null);
			latHemisphereGroup.append("S",null);
			if (location.latDirection.compareTo("N") == 0)
				latHemisphereGroup.setSelectedIndex(0, true);
			else
				latHemisphereGroup.setSelectedIndex(1, true);
			// The time zone is limited to 3 characters and the pressure, temperature and elevation
			// to 10; the NUMERIC constraint still allows a leading minus sign.
			timeZoneField = new TextField("Time Zone", location.timeZone, 3, TextField.NUMERIC);
			pressureField = new TextField("Pressure(mBar)", location.pressure, 10, TextField.NUMERIC);
			temperatureField = new TextField("Temperature(°C)", location.temperature, 10, TextField.NUMERIC);
			elevationField = new TextField("Elevation", location.elevation, 10, TextField.NUMERIC);

			locationEditForm = new Form("");
			if (lang == 0) {
				this.locationEditForm.setTitle(location.name);
			}
			else {
				this.locationEditForm.setTitle(location.arabicName);
			}
			setLocationLabels(midlet.var_lang);
			locationEditForm.append(lonHemisphereGroup);
			locationEditForm.append(lonDegField);
			locationEditForm.append(lonMinField);
			locationEditForm.append(lonSecField);
			locationEditForm.append(latHemisphereGroup);
			locationEditForm.append(latDegField);
			locationEditForm.append(latMinField);
			locationEditForm.append(latSecField);
			locationEditForm.append(timeZoneField);
			locationEditForm.append(pressureField);	
			locationEditForm.append(temperatureField);
			locationEditForm.append(elevationField);
			locationEditForm.addCommand(saveCommand);
			locationEditForm.addCommand(deleteCommand);
			locationEditForm.addCommand(backCommand);
			locationEditForm.setCommandListener(midlet.canvas);
			midlet.display.setCurrent(locationEditForm);
			return locationEditForm;
		}

		/**
		 * countryField and addLocationForm must already exist when this runs.
		 */
		private void setAddTitleAndLabels(int lang) {
			if (lang == 0) {
				this.countryField.setLabel("Location");
				this.addLocationForm.setTitle("Added");
			}
			else {
				this.countryField.setLabel("الموقع");
				this.addLocationForm.setTitle("إضافة");
			}
		}
		
		/**
		 * Builds an empty add form with every number set to "0" and east and north preselected;
		 * the name field takes up to 60 characters of any kind.
		 */
		private Screen showAddLocation() {
			location = new LocationEntry();
			countryField = new TextField("Country", "", 60, TextField.ANY);
			lonDegField = new TextField("°", "0", 3, TextField.NUMERIC);
			lonMinField = new TextField("'", "0", 3, TextField.NUMERIC);
			lonSecField = new TextField("''", "0", 3, TextField.NUMERIC);
			lonHemisphereGroup = new ChoiceGroup("Longitude", ChoiceGroup.EXCLUSIVE);
			lonHemisphereGroup.append("E",null);
			lonHemisphereGroup.append("W",null);
			lonHemisphereGroup.setSelectedIndex(0, true);
			latDegField = new TextField("°", "0", 3, TextField.NUMERIC);
			latMinField = new TextField("'", "0", 3, TextField.NUMERIC);
			latSecField = new TextField("''", "0", 3, TextField.NUMERIC);
			latHemisphereGroup = new ChoiceGroup("Latitude", ChoiceGroup.EXCLUSIVE);
			latHemisphereGroup.append("N",null);
			latHemisphereGroup.append("S",null);
			latHemisphereGroup.setSelectedIndex(0, true);
			timeZoneField = new TextField("Time Zone", "0", 3, TextField.NUMERIC);
			pressureField = new TextField("Pressure(mBar)", "0", 10, TextField.NUMERIC);
			temperatureField = new TextField("Temperature(°C)", "0", 10, TextField.NUMERIC);
			elevationField = new TextField("Elevation", "0", 10, TextField.NUMERIC);

			addLocationForm = new Form("Add");
			setAddTitleAndLabels(midlet.var_lang);
			setLocationLabels(midlet.var_lang);
			addLocationForm.append(countryField);
			addLocationForm.append(lonHemisphereGroup);
			addLocationForm.append(lonDegField);
			addLocationForm.append(lonMinField);
			addLocationForm.append(lonSecField);
			addLocationForm.append(latHemisphereGroup);
			addLocationForm.append(latDegField);
			addLocationForm.append(latMinField);
			addLocationForm.append(latSecField);
			addLocationForm.append(timeZoneField);
			addLocationForm.append(pressureField);	
			addLocationForm.append(temperatureField);
			addLocationForm.append(elevationField);
			addLocationForm.addCommand(saveCommand);
			addLocationForm.addCommand(backCommand);
			addLocationForm.setCommandListener(midlet.canvas);
			midlet.display.setCurrent(addLocationForm);
			
			return addLocationForm;

		}

		
		
		/**
		 * Shows midlet.process.dateText as the alert title and its timeText below it for 1000 ms.
		 * Both calls share one try block, so an exception while loading the icon also skips
		 * checkAlarms.
		 */
		private void showDateAlert() {
			
			today = new Date(System.currentTimeMillis());
			dateField = new DateField("", DateField.DATE_TIME);
			dateField.setDate(today);
			try {
				icon = Image.createImage("/sala/icon.PNG");
				midlet.process.checkAlarms();
			} catch (Exception e) {
			}
			alert = new Alert(midlet.process.dateText, "\n     " + midlet.process.timeText, null,
					AlertType.INFO);
			alert.setTimeout(1000);
			midlet.display.setCurrent(alert);
		}
		

		/**
		 * English writes the captions of the three checkbox groups into their labels, while Arabic
		 * writes them into each group's single element text and leaves the labels as they were.
		 */
		private void setConfigLabels(int lang) {
			if (lang == 0) {
				this.configForm.setTitle("Config");
				this.aserPrayerGroup.setLabel("Aser Prayer");
				this.aserPrayerGroup.set(0,"Standard",null);
				this.aserPrayerGroup.set(1,"Hanfai",null);
				this.precisionGroup.setLabel("Precision");
				this.summerTimeGroup.setLabel("Summer Time");
				this.alertGroup.setLabel("Alert");
				this.angleGroup.setLabel("Fajer and Isha");
				this.angleGroup.set(0,"Standard",null);
				this.angleGroup.set(1,"Egyptian General Authority of Survey",null);
				this.angleGroup.set(2,"Islamic Society of North America",null);
				this.angleGroup.set(3,"Muslim World League",null);
				this.angleGroup.set(4,"University Of Islamic Sciences,Karachi",null);
			}
			else
			{
				this.configForm.setTitle("تعديل دقيق");
				this.aserPrayerGroup.setLabel("صلآة العصر");
				this.aserPrayerGroup.set(0,"عام",null);
				this.aserPrayerGroup.set(1,"حنفي",null);
				this.precisionGroup.set(0,"الدقة",null);
				this.summerTimeGroup.set(0,"التوقيت الصيفي",null);
				this.alertGroup.set(0,"تنبيه",null);
				this.angleGroup.setLabel("الفجر و العشاء");
				this.angleGroup.set(0,"عام",null);
				this.angleGroup.set(1,"مصر",null);
				this.angleGroup.set(2,"  الجمعية الاسلامية شمال أمريكيا",null);
				this.angleGroup.set(3,"رابطة العالم الاسلامي",null);
				this.angleGroup.set(4,"الجامعة الاسلامية بكراتشي",null);
			}
		}
		/**
		 * Rebuilds the form on every call, so its controls always start from the midlet's current
		 * met_* values.
		 */
		private Screen showConfig() {
			
			this.configForm = new Form("Expert");
			this.aserPrayerGroup = new ChoiceGroup("Aser Prayer", ChoiceGroup.EXCLUSIVE);
			this.aserPrayerGroup.append("Standard",null);
			this.aserPrayerGroup.append("Hanfai",null);
			// met_aser 1 selects Standard (index 0) and any other value selects Hanfai; the save
			// handler writes back 1 or 2.
			if (midlet.met_aser == 1)
				aserPrayerGroup.setSelectedIndex(0, true);
			else
				aserPrayerGroup.setSelectedIndex(1, true);
			this.precisionGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
			this.precisionGroup.append("",null);
			if (midlet.met_pre == 1)
				precisionGroup.setSelectedIndex(0, true);
			this.summerTimeGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
			this.summerTimeGroup.append("",null);
			if (midlet.met_sum == 1)
				summerTimeGroup.setSelectedIndex(0, true);
			this.alertGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
			this.alertGroup.append("Alert",null);
			if (midlet.met_thr == 1)
				alertGroup.setSelectedIndex(0, true);
			this.angleGroup = new ChoiceGroup("Angle", ChoiceGroup.EXCLUSIVE);
			this.angleGroup.append("Standard",null);
			this.angleGroup.append("Egyptian General Authority of Survey",null);
			this.angleGroup.append("Islamic Society of North America",null);
			this.angleGroup.append("Muslim World League",null);
			this.angleGroup.append("University Of Islamic Sciences,Karachi",null);
			
			// met_ang values 0 to 3 select the row with the same index; any other value falls
			// through to row 4.
			if (midlet.met_ang == 0)
				angleGroup.setSelectedIndex(0, true);
			else if (midlet.met_ang == 1)
				angleGroup.setSelectedIndex(1, true);
			else if (midlet.met_ang == 2)
				angleGroup.setSelectedIndex(2, true);
			else if (midlet.met_ang == 3)
				angleGroup.setSelectedIndex(3, true);
			else
				angleGroup.setSelectedIndex(4, true);
			setConfigLabels(midlet.var_lang);
			configForm.append(aserPrayerGroup);
			configForm.append(precisionGroup);
			configForm.append(summerTimeGroup);
			configForm.append(alertGroup);
			configForm.append(angleGroup);
			configForm.addCommand(saveCommand);
			configForm.addCommand(backCommand);
			configForm.setCommandListener(midlet.canvas);
			midlet.display.setCurrent(configForm);

			return configForm;
			
		}
		/**
		 * Drops the last three characters; for example "12:34:56" becomes "12:34". The input needs
		 * at least three characters, or append throws an IndexOutOfBoundsException.
		 */
		private static String removeLastThreeChars(String str) {
			StringBuffer sb = new StringBuffer();

			char[] chars = str.toCharArray();

			sb.append(chars, 0, str.length() - 3);

			return sb.toString();
		}
		
		
		private void setAdditionsLabels(int lang) {
			if (lang == 0) {
				this.additionsForm.setTitle("Additions(+/-)Mn");
				this.fajrField.setLabel("Fajer");
				this.shuroqField.setLabel("Shuroq");
				this.dhohurField.setLabel("Dhohur");
				this.aserField.setLabel("Aser");
				this.maghrebField.setLabel("Maghreb");
				this.ishaField.setLabel("Isha");
			}
			else
			{
				this.additionsForm.setTitle("اضافة (-/+) دق");
				this.fajrField.setLabel("الفجر");
				this.shuroqField.setLabel("الشروق");
				this.dhohurField.setLabel("الظهر");
				this.aserField.setLabel("العصر");
				this.maghrebField.setLabel("المغرب");
				this.ishaField.setLabel("العشاء");
			}
		}
		
		/**
		 * Prefills each field with the midlet's current offset for that prayer; three characters
		 * fit values such as "-15" or "120".
		 */
		private Screen showAdditions() {

			additionsForm = new Form("Additions(+/-)Mn");
			fajrField = new TextField("Fajer", Integer.toString(midlet.ad_fajer), 3, TextField.NUMERIC);
			shuroqField = new TextField("Shuroq", Integer.toString(midlet.ad_shuroq), 3, TextField.NUMERIC);
			dhohurField = new TextField("Dhohur", Integer.toString(midlet.ad_dhohur), 3, TextField.NUMERIC);
			aserField = new TextField("Aser", Integer.toString(midlet.ad_aser), 3, TextField.NUMERIC);
			maghrebField = new TextField("Maghreb", Integer.toString(midlet.ad_maghreb), 3, TextField.NUMERIC);
			ishaField = new TextField("Isha", Integer.toString(midlet.ad_isha), 3, TextField.NUMERIC);
			setAdditionsLabels(midlet.var_lang);
			additionsForm.append(fajrField);
			additionsForm.append(shuroqField);
			additionsForm.append(dhohurField);
			additionsForm.append(aserField);
			additionsForm.append(maghrebField);
			additionsForm.append(ishaField);
			additionsForm.addCommand(saveCommand);
			additionsForm.addCommand(backCommand);
			additionsForm.setCommandListener(midlet.canvas);
			midlet.display.setCurrent(additionsForm);
			return additionsForm;
		}
		
	
		/**
		 * Called before a new location is chosen, so offsets from the previous location do not
		 * carry over.
		 */
		private void resetAdditions()
		{
			midlet.ad_fajer = midlet.ad_shuroq = midlet.ad_dhohur = midlet.ad_aser = midlet.ad_maghreb = midlet.ad_isha = 0;
		}
		
		// fixed minute offsets applied to locations whose name starts with "Tunisia:"
		private void setTunisiaAdditions()
		{
			midlet.ad_fajer = midlet.ad_shuroq = midlet.ad_aser = midlet.ad_isha = 0;
			midlet.ad_dhohur = 7;
			midlet.ad_maghreb = 2;
		}
		
		private void setLanguageTitle(int lang) {
			if (lang == 0) {
				languageList.setTitle("Language");
			}
			else {
				languageList.setTitle("اللغة");
			}
		}

		/**
		 * Arabic sits at index 0 and English at index 1, the reverse of var_lang, so the
		 * preselection maps var_lang 0 to row 1. The leading U+200F right-to-left mark is there
		 * for displaying the Arabic label.
		 */
		private Screen showLanguage() {
			languageList = new List("Language", List.IMPLICIT);
			setLanguageTitle(midlet.var_lang);
			languageList.append("\u200fعربية", null);
			languageList.append("English", null);
			languageList.addCommand(selectCommand);
			if (midlet.var_lang == 0)
				languageList.setSelectedIndex(1, true);
			else
				languageList.setSelectedIndex(0, true);
			languageList.addCommand(backCommand);
			languageList.setCommandListener(midlet.canvas);
			midlet.display.setCurrent(languageList);
			return languageList;
		}
		
		// Main canvas paint function
		public final void paint(Graphics g) {
			// Screens 176 pixels wide or more get the medium bold system font; narrower ones get
			// the small one.
			int fontSize = 0;
			if (getWidth() >= 176) {
				fontSize = Font.SIZE_MEDIUM;
			}
			else {
				fontSize = Font.SIZE_SMALL;
			}
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, fontSize));
			g.setColor(255, 255, 255); // white
			g.fillRect(0, 0, getWidth(), getHeight());

			g.setColor(32, 94, 117); // header bar
			// The header bar is 12 pixels high below width 176, 18 from 176 to 239 and 30 from 240
			// up.
			if (getWidth() >= 176 && getWidth() < 240)
				g.fillRect(0, 0, getWidth(), 18);//head color
			else if (getWidth() >= 240)
				g.fillRect(0, 0, getWidth(), 30);
			else
				g.fillRect(0, 0, getWidth(), 12);
			
			g.setColor(255, 255, 255); // header text color
			g.drawString(title, getWidth() / 2, 1, Graphics.TOP | Graphics.HCENTER);

			g.setColor(0, 0, 0); //text color
			// met_pre 1 shows the raw strings in full; otherwise each loses its last three
			// characters.
			if (midlet.met_pre == 1) {
				this.fajrTime = midlet.prayerCalc.fajrRaw;
				this.shuroqTime = midlet.prayerCalc.shuroqRaw;
				this.dhuhrTime = midlet.prayerCalc.dhuhrRaw;
				this.aserTime = midlet.prayerCalc.aserRaw;
				this.maghrebTime = midlet.prayerCalc.maghrebRaw;
				this.ishaTime = midlet.prayerCalc.ishaRaw;
			}
			else
			{
				this.fajrTime = removeLastThreeChars(midlet.prayerCalc.fajrRaw);
				this.shuroqTime = removeLastThreeChars(midlet.prayerCalc.shuroqRaw);
				this.dhuhrTime = removeLastThreeChars(midlet.prayerCalc.dhuhrRaw);
				this.aserTime = removeLastThreeChars(midlet.prayerCalc.aserRaw);
				this.maghrebTime = removeLastThreeChars(midlet.prayerCalc.maghrebRaw);
				this.ishaTime = removeLastThreeChars(midlet.prayerCalc.ishaRaw);
			}
			String r1 = null;
			String r2 = null;
			String r3 = null;
			String r4 = null;
			String r5 = null;
			String r6 = null;
			
			// English puts the time before the name and Arabic puts the name first; the sunrise
			// row is always the time followed by "<=".
			if (midlet.var_lang == 0) {
				
				r1 = fajrTime + " " + midlet.fajerName;
				r2 = shuroqTime + " " + "<=";
				
				r3 = dhuhrTime + " " + midlet.dhohurName;
				r4 = aserTime + " " + midlet.asrName;
				r5 = maghrebTime + " " + midlet.maghrebName;
				r6 = ishaTime + " " + midlet.ishaName;
				
			} else {
				
				r1 = midlet.fajerName + " " + fajrTime;
				r2 = shuroqTime + " " + "<=";
				r3 = midlet.dhohurName + " " + dhuhrTime;
				r4 = midlet.asrName + " " + aserTime;
				r5 = midlet.maghrebName + " " + maghrebTime;
				r6 = midlet.ishaName + " " + ishaTime;
				
			}

			// Every row starts at one x that roughly centres the maghreb row, taking 6, 8 or 5
			// pixels per character by width band. For example, at width 176 a 13-character r5
			// gives 13 / 2 * 6 = 36, so xPos = 88 - 36 = 52.
			int padding = 0;
			int delta = 0;
			int xPos;
			
			if (getWidth() >= 176 && getWidth() < 240) {
				padding = 3;
				xPos = (getWidth() / 2) - r5.length() / 2 * 6;
			} else if (getWidth() >= 240) {
				padding = 27;
				xPos = (getWidth() / 2) - r5.length() / 2 * 8;
			} else {
				xPos = (getWidth() / 2) - r5.length() / 2 * 5;
			}

			// Wide screens space the rows 20 or 30 pixels apart from padding + 15; narrow screens
			// use 10 or 15.
			if (getWidth() >= 176) {
				g.drawString(r1, xPos, padding + 15, Graphics.TOP | Graphics.LEFT);
				g.drawString(r2, xPos, padding + 35, Graphics.TOP | Graphics.LEFT);
				g.drawString(r3, xPos, padding + 65, Graphics.TOP | Graphics.LEFT);
				g.drawString(r4, xPos, padding + 95, Graphics.TOP | Graphics.LEFT);
				g.drawString(r5, xPos, padding + 125, Graphics.TOP | Graphics.LEFT);
				g.drawString(r6, xPos, padding + 155, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString(r1, xPos, padding + 15, Graphics.TOP | Graphics.LEFT);
				g.drawString(r2, xPos, padding + 25, Graphics.TOP | Graphics.LEFT);
				g.drawString(r3, xPos, padding + 40, Graphics.TOP | Graphics.LEFT);
				g.drawString(r4, xPos, padding + 55, Graphics.TOP | Graphics.LEFT);
				g.drawString(r5, xPos, padding + 70, Graphics.TOP | Graphics.LEFT);
				g.drawString(r6, xPos, padding + 85, Graphics.TOP | Graphics.LEFT);
			}

		}

		//keys
		public final void keyPressed(int k) {
			// Keys 0, 2, 5, 8, # and * all open the date alert; every key press, listed or not,
			// ends with a repaint.
			switch (k) {
			case KEY_NUM0:
				showDateAlert();
				break;
			case KEY_NUM2:
				showDateAlert();
				break;
			case KEY_NUM5:
				showDateAlert();
				break;
			case KEY_NUM8:
				showDateAlert();
				break;
			case KEY_POUND:
				showDateAlert();
				break;
			case KEY_STAR:
				showDateAlert();
				break;
			}

			repaint();
		}

		//commandActions
		public final void commandAction(Command command, Displayable screen) {
			// The tests below are separate ifs rather than an else-if chain, so after exitMIDlet
			// returns the remaining checks still run.
			if (command == exitCommand) {
				midlet.exitMIDlet();
			}	
			if (command == this.locationCommand) {
				// A var_lang of 0 opens the English list and 1 the Arabic one; any other value
				// opens nothing.
				if (midlet.var_lang == 0) { 
					showLocationList();
				}
				else if (midlet.var_lang == 1) { 
					showArabicLocationList();
				}
			}
			if (command == configCommand) {
				showConfig();
			}
			if (command == additionsCommand) {
				showAdditions();
			}
			if (command == this.langCommand) {
				showLanguage();
			}	

			// Builds a new CompassCanvas on every use.
			if (command == qiblaClassicCommand) {
				CompassCanvas compassCanvas = new CompassCanvas(midlet);
				midlet.display.setCurrent(compassCanvas);
			}
			
			// Parses the current location's stored strings; a non-numeric value makes parseInt or
			// parseLong throw NumberFormatException.
			if (command == qiblaCommand) {
				this.qibla = new QiblaData();
				this.lngDegrees = Integer.parseInt(midlet.data_cur.lonDegrees);
				this.lngMinutes = Integer.parseInt(midlet.data_cur.lonMinutes);
				this.lngSeconds = new Bearing(Long.parseLong(midlet.data_cur.lonSeconds));
				this.latDegrees = Integer.parseInt(midlet.data_cur.latDegrees);
				this.latMinutes = Integer.parseInt(midlet.data_cur.latMinutes);
				this.latSeconds = new Bearing(Long.parseLong(midlet.data_cur.latSeconds));
				// Compute the lat and long offsets
				
				this.latCorrection = GeoMath.computeCoordinate(
						this.latDegrees, this.latMinutes, this.latSeconds);

				// South flips the sign: a corrected value k gives -60k for "S" and 60k otherwise.
				// Longitude below does the same for "W".
				if (midlet.data_cur.latDirection.equals("S"))
					this.latOffset = this.latCorrection.toLong() * -60L;
				else
					this.latOffset = this.latCorrection.toLong() * 60L;
					
				this.lngCorrection = GeoMath.computeCoordinate(
						this.lngDegrees, this.lngMinutes, this.lngSeconds);

				if (midlet.data_cur.lonDirection.equals("W")) {
					this.lngOffset = this.lngCorrection.toLong() * -60L;
				} else
					this.lngOffset = this.lngCorrection.toLong() * 60L;
				// The short cast keeps only the low 16 bits of each offset.
				this.qibla.longitude = (short) this.lngOffset;
				this.qibla.latitude = (short) this.latOffset;
				// The time zone string is multiplied by 60, so "1" gives 60 and "-5" gives -300.
				this.qibla.timeZone = (short) (Long.parseLong(midlet.data_cur.timeZone)*60);
				if (midlet.met_sum == 1)
					this.qibla.summerTime = true;
				else
					this.qibla.summerTime = false;
				this.qibla.language = midlet.var_lang;
				if (this.qibla.language == 1) {
					this.qibla.name = midlet.data_cur.arabicName;
				} else {
					this.qibla.name = midlet.data_cur.name;
				}
				this.qiblaCanvas = new CompassCanvas2(midlet.display,midlet,this.qibla);
				midlet.display.setCurrent(this.qiblaCanvas);
			}

			if (command == aboutCommand) {
				showAbout();
			}
			
			// Screen identity matters because Select, Add, Modif and Back are shared by both
			// location lists.
			if (screen == locationList) {
				if (command == this.selectCommand || command == List.SELECT_COMMAND) {
					// The reset runs first so that only the Tunisia rule below, and nothing left
					// from the previous location, sets the new offsets.
					resetAdditions();
					midlet.data_cur = getSelectedLocation(locationList);
					title = midlet.data_cur.name;
					// The prefix must start the English name, at index 0; a name containing it
					// elsewhere gets no Tunisia offsets.
					if (midlet.data_cur.name.indexOf("Tunisia:") ==0)
						setTunisiaAdditions();
					midlet.Affiche2();
					showMainCanvas();
				}
				if (command == addCommand) {
					showAddLocation();
				}
				if (command == modifCommand) {
					// The row index is kept in editIndex by showLocationEditor for a later Delete.
					int i = locationList.getSelectedIndex();
					selectedName = locationList.getString(i);
					showLocationEditor(i, selectedName, midlet.var_lang);
				}	
				if (command == backCommand) {
					showMainCanvas();
				}	
				
			}
			if (screen == arabicLocationList) {
				if (command == selectCommand || command == List.SELECT_COMMAND) {
					resetAdditions();
					midlet.data_cur = getSelectedLocation(arabicLocationList);
					title = midlet.data_cur.arabicName;
					// The Tunisia test checks the English name here too, even though this list
					// shows Arabic names.
					if (midlet.data_cur.name.indexOf("Tunisia:") ==0)
						setTunisiaAdditions();
					midlet.Affiche2();
					showMainCanvas();
				}
				if (command == modifCommand) {
					int i = arabicLocationList.getSelectedIndex();
					selectedName = arabicLocationList.getString(i);
					showLocationEditor(i, selectedName, midlet.var_lang);
				}	
				if (command == addCommand) {
					showAddLocation();
				}
				if (command == backCommand) {
					showMainCanvas();
				}	
			}
			if (screen == locationEditForm) {
				if (command == deleteCommand) {
					// Writes the entry back under its old record id with its own id set to -1,
					// then removes row editIndex from each cached list that exists.
					int id = location.id;
					location.id = -1;
					midlet.locationStore.updateRecord(location, id);
					if (locationList != null)
						locationList.delete(editIndex);
					if (arabicLocationList != null)
						arabicLocationList.delete(editIndex);
					// Shows whichever list matches the current language.
					if (midlet.var_lang == 0)
						showLocationList();
					if (midlet.var_lang == 1)
						showArabicLocationList();
				}
				//saveCommand
				if (command == saveCommand) {
					// Numeric entries pass through absoluteString before storage. Time zone and
					// temperature are stored as typed.
					location.lonDegrees = GeoMath.absoluteString(lonDegField.getString());
					location.lonMinutes = GeoMath.absoluteString(lonMinField.getString());
					location.lonSeconds = GeoMath.absoluteString(lonSecField.getString());
					// Index 0 of the hemisphere group maps to "E" and index 1 to "W"; latitude
					// maps to "N" and "S" the same way.
					if (lonHemisphereGroup.isSelected(0))
						location.lonDirection = "E";
					else
						location.lonDirection = "W";
					location.latDegrees = GeoMath.absoluteString(latDegField.getString());
					location.latMinutes = GeoMath.absoluteString(latMinField.getString());
					location.latSeconds = GeoMath.absoluteString(latSecField.getString());
					if (latHemisphereGroup.isSelected(0))
						location.latDirection = "N";
					else
						location.latDirection = "S";
					location.timeZone = timeZoneField.getString();
					location.pressure = GeoMath.absoluteString(pressureField.getString());	
					location.temperature = temperatureField.getString();
					location.elevation = GeoMath.absoluteString(elevationField.getString());
					// Rewrites the record under the id the entry was loaded with.
					midlet.locationStore.updateRecord(location, location.id);
					if (midlet.var_lang == 0)
						showLocationList();
					if (midlet.var_lang == 1)
						showArabicLocationList();
				}
				//backCommand
				if (command == backCommand) {
					if (midlet.var_lang == 0)
						showLocationList();
					if (midlet.var_lang == 1)
						showArabicLocationList();
				}
			}
			if (screen == addLocationForm) {
				if (command == saveCommand) {
					// A fresh entry is built, so the default lonDegrees value is overwritten by
					// the field a few lines below.
					location = new LocationEntry();
					location.lonDegrees = "0";
					// Both the English and Arabic names take the same typed text, so the entry
					// appears under it in both lists.
					location.name = countryField.getString();
					location.arabicName = countryField.getString();
					location.lonDegrees = GeoMath.absoluteString(lonDegField.getString());
					location.lonMinutes = GeoMath.absoluteString(lonMinField.getString());
					location.lonSeconds = GeoMath.absoluteString(lonSecField.getString());
					if (lonHemisphereGroup.isSelected(0))
						location.lonDirection = "E";
					else
						location.lonDirection = "W";
					location.latDegrees = GeoMath.absoluteString(latDegField.getString());
					location.latMinutes = GeoMath.absoluteString(latMinField.getString());
					location.latSeconds = GeoMath.absoluteString(latSecField.getString());
					
					if (latHemisphereGroup.isSelected(0))
						location.latDirection = "N";
					else
						location.latDirection = "S";
					location.timeZone = timeZoneField.getString();
					location.pressure = GeoMath.absoluteString(pressureField.getString());
					location.temperature = temperatureField.getString();
					location.elevation = GeoMath.absoluteString(elevationField.getString());
					midlet.locationStore.addRecord(location);
					// The entry is appended to both cached lists, so that they keep the order of
					// the store, which a deletion relies on.
					if (midlet.var_lang == 0) {
						if (arabicLocationList != null)
							arabicLocationList.append(location.arabicName, null);
						// The list for the active language gets the new row, is shown, and then
						// has its last row, the new entry, selected.
						locationList.append(location.name, null);
						showLocationList();
						locationList.setSelectedIndex(locationList.size() - 1, true);
					}
					if (midlet.var_lang == 1) {
						if (locationList != null)
							locationList.append(location.name, null);
						arabicLocationList.append(location.arabicName, null);
						showArabicLocationList();
						arabicLocationList.setSelectedIndex(arabicLocationList.size() - 1, true);
					}
				}
				if (command == backCommand) {
					if (midlet.var_lang == 0)
						showLocationList();
					if (midlet.var_lang == 1)
						showArabicLocationList();
				}
			}
			if (screen == configForm) {
				if (command == saveCommand) {
					// Index 0 (Standard) stores 1 and index 1 (Hanfai) stores 2, the values
					// showConfig reads back.
					if (aserPrayerGroup.isSelected(0))
						midlet.met_aser = 1;
					else
						midlet.met_aser = 2;
					if (precisionGroup.isSelected(0))
						midlet.met_pre = 1;
					else
						midlet.met_pre = 0;
					if (summerTimeGroup.isSelected(0))
						midlet.met_sum = 1;
					else
						midlet.met_sum = 0;
					// process.start is called on every save with Alert ticked, not only when the
					// setting changes.
					if (alertGroup.isSelected(0)) {
						midlet.met_thr = 1;
						midlet.process.start();
					}
					else {
						midlet.met_thr = 0;
					}
					// The group is EXCLUSIVE, so exactly one of the five branches runs and met_ang
					// records its index for showConfig.
					if (angleGroup.isSelected(0)) {
						midlet.a_fajer = "108"; //حسب اإاوقف العام
						midlet.a_isha = "108"; //حسب اإاوقف العام
						midlet.met_ang = 0; //حسب اإاوقف العام
					}
					else if (angleGroup.isSelected(1))
					{
						midlet.a_fajer = "109"; //حسب اإاوقف مصر
						midlet.a_isha = "107"; //حسب اإاوقف مصر
						midlet.met_ang = 1; //حسب اإاوقف مصر
					}
					else if (angleGroup.isSelected(2))
					{
						midlet.a_fajer = "105"; //حسب اإاوقف الجمعية الإسلامية شمال أمريكا
						midlet.a_isha = "105"; //حسب اإاوقف الجمعية الإسلامية شمال أمريكا
						midlet.met_ang = 2; //حسب اإاوقف الجمعية الإسلامية شمال أمريكا
					}
					else if (angleGroup.isSelected(3))
					{
						midlet.a_fajer = "108"; //حسب اإاوقف رابطة العالم الإسلامي
						midlet.a_isha = "107"; //حسب اإاوقف رابطة العالم الإسلامي
						midlet.met_ang = 3; //حسب اإاوقف رابطة العالم الإسلامي
					}
					else if (angleGroup.isSelected(4))
					{
						midlet.a_fajer = "108"; //حسب اإاوقف الجامعة الإسلامية بكراتشي
						midlet.a_isha = "108"; //حسب اإاوقف الجامعة الإسلامية بكراتشي
						midlet.met_ang = 4; //حسب اإاوقف الجامعة الإسلامية بكراتشي
					}
						
					// Affiche2 runs only after every setting above is written, and before the main
					// canvas is shown again.
					midlet.Affiche2();
					showMainCanvas();
						
				}
			
				
				//backCommand
				if (command == backCommand) {
					showMainCanvas();
				}
			}
			if (screen == additionsForm) {
				if (command == saveCommand) {
					// The fields are parsed one by one into the midlet, so an empty field throws
					// NumberFormatException there, keeps the offsets already written, and skips
					// Affiche2.
					midlet.ad_fajer = Integer.parseInt(fajrField.getString());
					midlet.ad_shuroq = Integer.parseInt(shuroqField.getString());
					midlet.ad_dhohur = Integer.parseInt(dhohurField.getString());
					midlet.ad_aser = Integer.parseInt(aserField.getString());
					midlet.ad_maghreb = Integer.parseInt(maghrebField.getString());
					midlet.ad_isha = Integer.parseInt(ishaField.getString());
					midlet.Affiche2();
					showMainCanvas();
				}
				
				//backCommand
				if (command == backCommand) {
					showMainCanvas();
				}
			}
			if (screen == languageList) {
				if (command == selectCommand || command == List.SELECT_COMMAND) {
					// Row 0 (Arabic) sets var_lang to 1 and row 1 (English) sets 0, the reverse of
					// the preselection in showLanguage.
					if (languageList.getSelectedIndex() == 0) {
						midlet.var_lang = 1;
						midlet.setPrayerNames(1);
						title = midlet.data_cur.arabicName;
					}
					else
					{
						midlet.var_lang = 0;
						midlet.setPrayerNames(0);
						title = midlet.data_cur.name;
					}
					// Language change renames the prayers and the header but does not call
					// Affiche2.
					showMainCanvas();
				}
				if (command == backCommand) {
					showMainCanvas();
				}
			}
		}
	

}
