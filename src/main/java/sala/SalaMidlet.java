/*
 * Runs a MIDlet that computes daily prayer times for a stored location and keeps its settings in
 * two record stores. The constructor opens both stores and writes default settings when the
 * location store is empty. It then copies record 1 of the settings store into the public fields,
 * computes the day's times with GeoMath, and starts an AlarmChecker and a PrayerTimesCanvas, both
 * of which receive this MIDlet. startApp fills the location store from the bundled data.ar
 * resource when needed and shows the canvas. saveData and loadData move every setting between the
 * public fields and the shared dataIni record, and exitMIDlet saves them before closing the
 * stores.
 */
package sala;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.RecordManager;
import unnamed.GeoMath;
import unnamed.SplashCanvas;
import unnamed.RecordManager2;
import unnamed.LocationEntry;
import unnamed.Bearing;
import unnamed.AlarmChecker;
import unnamed.PrayerTimesCanvas;
import unnamed.RecordData;

public class SalaMidlet extends MIDlet {
    /**
     * Shared by init, Find_nom_file and CloseTextFile; each reader call reassigns it to a fresh
     * stream over data.ar.
     */
    public InputStream dataStream;    
    public String varr;
    /**
     * Set by the constructor on a first run and cleared by startApp once init has filled the
     * location store.
     */
    public boolean needsInit = false;
    public AlarmChecker process;
    public PrayerTimesCanvas canvas;
    public String fajerName;
    public String dhohurName;
    public String asrName;
    public String maghrebName;
    public String ishaName;
    /**
     * 0 selects the Latin prayer names; any other value selects the Arabic ones.
     */
    public int var_lang = 0;
    /**
     * Location used by Affiche2; its numeric fields are kept as strings and parsed on every
     * computation.
     */
    public LocationEntry data_cur;
    public GeoMath prayerCalc;
    public SplashCanvas canvas2;
    public Display display;
    public Display display2;
    public Display display3;
    public String a_fajer;
    public String a_isha;
    public int met_aser;
    public int met_pre = 0;
    /**
     * 0 sets GeoMath.summerTime to 0; any other value sets it to 1.
     */
    public int met_sum;
    public int met_thr;
    public int ad_fajer;
    public int ad_shuroq;
    public int ad_dhohur;
    public int ad_aser;
    public int ad_maghreb;
    public int ad_isha;
    public int met_ang;
    public RecordManager dataStore;
    public RecordManager2 locationStore;
    /**
     * Transfer record shared by init2, saveData and loadData, so its contents reflect whichever of
     * them ran last.
     */
    public RecordData dataIni;
    
    public SalaMidlet() throws IOException, RecordStoreException {
        prayerCalc = new GeoMath();
        data_cur = new LocationEntry();
        locationStore = new RecordManager2();
        // The location store must be open before count() is called on it.
        locationStore.open();
        dataIni = new RecordData();
        dataStore = new RecordManager();
        dataStore.open();
        // An empty location store means first run: write the default settings
        if (locationStore.count() == 0) {
            needsInit = true;
            init2();
        }
        // Settings must be loaded before Affiche2 and AlarmChecker, which read the fields filled
        // here.
        loadData();
        Affiche2();
        process = new AlarmChecker(this);
        process.start();
        // The display is fetched here so that about() and startApp can use it.
        display = Display.getDisplay(this);
        canvas = new PrayerTimesCanvas(this);
    }
    
    /**
     * Returns only the current calendar year from Calendar.getInstance(), formatted by
     * Integer.toString.
     */
    public String get_date(){
        Calendar cal = Calendar.getInstance();
        final Date dt = new Date();
        int appYear = cal.get(Calendar.YEAR);
        int appMonth = cal.get(Calendar.MONTH);
        int appDay = cal.get(Calendar.DATE);
        String date2 = Integer.toString(appYear);
        return date2;
    }
    
    public final void setPrayerNames(int lang){
        if (lang==0) {
            fajerName = "Sobeh";
            dhohurName = "Dhohur";
            asrName = "Aser";
            maghrebName = "Maghreb";
            ishaName = "Isha";   
        }
        else {
            fajerName="الصبح" ;
            dhohurName="الظهر"  ;
            asrName="العصر" ;
            maghrebName="المغرب";
            ishaName="العشاء" ;
        }
    }
    
    /**
     * Recomputes the prayer times for today in the device's local calendar, using data_cur and the
     * method and offset fields that loadData filled.
     */
    public void Affiche2(){
        
        if (var_lang==0) setPrayerNames(0) ; else setPrayerNames(1);
        
        Calendar cal = Calendar.getInstance();
        
        // Setting the time explicitly pins the calendar to the current millisecond before the
        // fields are read.
        cal.setTime(new Date(System.currentTimeMillis()));
        
        int appYear = cal.get(Calendar.YEAR);
        int appMonth = cal.get(Calendar.MONTH);
        int appDay = cal.get(Calendar.DATE);
        int appHour = cal.get(Calendar.HOUR_OF_DAY);

        if (met_sum==0) 
            prayerCalc.summerTime = 0;
        else
            prayerCalc.summerTime = 1;
        
        // Calendar.MONTH is zero-based, so the +1 passes January as 1. Each parseInt throws
        // NumberFormatException on a non-numeric field. toCharArray()[0] takes only the first
        // letter of the direction, so "E" gives 'E', and an empty direction string throws
        // ArrayIndexOutOfBoundsException.
        prayerCalc.computeTimes(appYear, appMonth + 1, appDay, 
                Integer.parseInt(data_cur.lonDegrees), 
                Integer.parseInt(data_cur.lonMinutes),
                new Bearing(Integer.parseInt(data_cur.lonSeconds)), 
                data_cur.lonDirection.toCharArray()[0], 
                
                Integer.parseInt(data_cur.latDegrees), 
                Integer.parseInt(data_cur.latMinutes), 
                new Bearing(Integer.parseInt(data_cur.latSeconds)),
                data_cur.latDirection.toCharArray()[0], 
                Integer.parseInt(data_cur.timeZone)
                ,new Bearing(Integer.parseInt(data_cur.pressure)),new Bearing(Integer.parseInt(data_cur.temperature)),new Bearing(Integer.parseInt(data_cur.elevation))
                ,met_aser,  
                ad_fajer,ad_shuroq,ad_dhohur,ad_aser,ad_maghreb,ad_isha,
                Integer.parseInt(a_fajer),Integer.parseInt(a_isha),
                met_pre
                );
    }
    
    /**
     * Shows a SplashCanvas titled str and blocks the calling thread for timeout milliseconds; any
     * exception, including an interrupted sleep, is swallowed.
     */
    public void about(String str, int timeout) {
        try{
        canvas2=new SplashCanvas(this);
        canvas2.title=str;
        display.setCurrent(canvas2);
        Thread.sleep(timeout); 
        }
        catch(Exception e){}
    }    

    // Copies the current location and settings into record 1 of the settings store
    public final void saveData() {
        dataIni.id = data_cur.id;
        dataIni.name = data_cur.name;
        dataIni.lonDegrees = data_cur.lonDegrees;
        dataIni.lonMinutes = data_cur.lonMinutes;
        dataIni.lonSeconds = data_cur.lonSeconds;
        dataIni.lonDirection = data_cur.lonDirection;
        dataIni.latDegrees = data_cur.latDegrees;
        dataIni.latMinutes = data_cur.latMinutes;
        dataIni.latSeconds = data_cur.latSeconds;
        dataIni.latDirection = data_cur.latDirection;
        dataIni.timeZone = data_cur.timeZone;
        dataIni.pressure = data_cur.pressure;
        dataIni.temperature = data_cur.temperature;
        dataIni.elevation = data_cur.elevation;
        dataIni.arabicName = data_cur.arabicName;

        dataIni.lang = var_lang ;
        dataIni.asrMethod = met_aser;
        dataIni.preMethod = met_pre ;
        dataIni.summerMethod = met_sum ;
        dataIni.thrMethod = met_thr ;
        dataIni.fajerAdd = ad_fajer ;
        dataIni.shuroqAdd = ad_shuroq ;
        dataIni.dhohurAdd = ad_dhohur ;
        dataIni.aserAdd = ad_aser;
        dataIni.maghrebAdd = ad_maghreb ;
        dataIni.ishaAdd = ad_isha;
        dataIni.angleMethod = met_ang;
        dataIni.fajerCorrection = a_fajer;        
        dataIni.ishaCorrection = a_isha;

        // Overwrites record 1 of the settings store, which loadData reads at the next start.
        dataStore.update(dataIni, 1);        
    }

    // Reads record 1 of the settings store back into the current location and settings
    public final void loadData() {
        // Replaces dataIni with the stored record before copying its fields out, so later saveData
        // calls reuse this object.
        dataIni = dataStore.read(1);
        
        data_cur.name = dataIni.name;
        data_cur.lonDegrees = dataIni.lonDegrees;
        data_cur.lonMinutes = dataIni.lonMinutes;
        data_cur.lonSeconds = dataIni.lonSeconds;
        data_cur.lonDirection = dataIni.lonDirection;
        data_cur.latDegrees = dataIni.latDegrees;
        data_cur.latMinutes = dataIni.latMinutes;
        data_cur.latSeconds = dataIni.latSeconds;
        data_cur.latDirection = dataIni.latDirection;
        data_cur.timeZone = dataIni.timeZone;
        data_cur.pressure = dataIni.pressure;
        data_cur.temperature = dataIni.temperature;
        data_cur.elevation = dataIni.elevation;
        data_cur.arabicName = dataIni.arabicName;
        
        a_fajer = dataIni.fajerCorrection;        
        a_isha = dataIni.ishaCorrection;
        
        var_lang = dataIni.lang ;
        met_aser = dataIni.asrMethod;
        met_pre = dataIni.preMethod ;
        met_sum = dataIni.summerMethod;
        met_thr = dataIni.thrMethod ;
        ad_fajer = dataIni.fajerAdd ;
        ad_shuroq = dataIni.shuroqAdd ;
        ad_dhohur = dataIni.dhohurAdd ;
        ad_aser = dataIni.aserAdd;
        ad_maghreb = dataIni.maghrebAdd;
        ad_isha = dataIni.ishaAdd;
        met_ang =dataIni.angleMethod;
    }
    
    /**
     * Fills dataIni with the default location and settings. The numeric location fields and both
     * corrections are strings because Affiche2 later parses them with Integer.parseInt.
     */
    public void init2(){
        dataIni.id =  34;
        dataIni.name =  "Saudi Arabia:Makkah";
        dataIni.lonDegrees =  "39";
        dataIni.lonMinutes =  "49";
        dataIni.lonSeconds =  "31";
        dataIni.lonDirection =  "E";
        dataIni.latDegrees =  "21";
        dataIni.latMinutes =  "25";
        dataIni.latSeconds =  "22";
        dataIni.latDirection =  "N";
        dataIni.timeZone =  "3";        
        dataIni.pressure =  "1010";   
        dataIni.temperature =  "10";                      
        dataIni.elevation =  "240";           
        dataIni.arabicName =  "السعودية: مكة";
        dataIni.fajerCorrection =  "108";        
        dataIni.ishaCorrection =  "108";
        dataIni.lang =  0;
        dataIni.asrMethod =  1;
        dataIni.preMethod =  0;
        dataIni.summerMethod =  0;
        dataIni.thrMethod =  0;
        dataIni.fajerAdd =  0;
        dataIni.shuroqAdd =  0;
        dataIni.dhohurAdd =  0;
        dataIni.aserAdd =  0;
        dataIni.maghrebAdd =  0;    
        dataIni.ishaAdd =  0;                      
        dataIni.angleMethod =  0;           
        // Appends rather than updates, because on a first run the settings store has no record to
        // overwrite yet.
        dataStore.add(dataIni);        
    }
    
    // Loads data.ar: one location per line, fields separated by ';'
    public void init(){
        LocationEntry e = new LocationEntry();

    // Line index in data.ar, stored as the id of each location entry.
    int counter;
   
    counter = 0;
    // Index of the field being read within the current line, from 0 (name) to 13 (Arabic name).
    int counter2 = 0;
    // Only element 0 is used: each read fills it with a single character.
    char[] n_char = new char[64] ;
    
    try {
      dataStream = getClass().getResourceAsStream("data.ar");
      InputStreamReader r = new InputStreamReader(dataStream);
      n_char[counter2]='0';
      int it=0;
      StringBuffer word=new StringBuffer();
      
        while ( it != -1 )
        {           

            // Reads one char into n_char[0]; at end of stream it returns -1, and a last line
            // without its line break is closed as if "\r\n" followed.
            it=r.read(n_char, 0, 1);
            if (it == -1)
                n_char[0] = '\r';
            
            if (n_char[0]!=';' && n_char[0]!='\n' &&n_char[0]!='\r')
               word.append(decodeChar(n_char[0]));
            
            // A ';' ends fields 0 to 12. The last field has no ';' after it, so it is ended by
            // '\r', but only once counter2 exceeds 12. For a line like
            // "A;39;49;31;E;21;25;22;N;3;1010;10;240;X\r\n", 13 semicolons bring counter2 to 13,
            // and the '\r' then stores "X" as arabicName.
            if (n_char[0]==';' || 
                (n_char[0]=='\r' && counter2>12 ))
            {
                if (counter2==0)
                    e.name = word.toString();
                if (counter2==1)
                    e.lonDegrees   = word.toString();
                if (counter2==2)
                    e.lonMinutes   = word.toString();
                if (counter2==3)
                    e.lonSeconds   = word.toString();
                if (counter2==4)
                    e.lonDirection   = word.toString();
                if (counter2==5)
                    e.latDegrees   = word.toString();
                if (counter2==6)
                    e.latMinutes   = word.toString();
                if (counter2==7)
                    e.latSeconds   = word.toString();
                if (counter2==8)
                    e.latDirection   = word.toString();
                // Field 9 clears the buffer inside its branch, and the buffer is cleared again
                // below for every field.
                if (counter2==9){
                    e.timeZone   = word.toString();
                    word.delete(0,word.length());
                }
                if (counter2==10)
                    e.pressure  = word.toString();    
                if (counter2==11)
                    e.temperature  = word.toString();
                if (counter2==12)
                    e.elevation  = word.toString();
                if (counter2==13)
                    e.arabicName  = word.toString();                
                // Clearing here keeps one field's characters from running into the next.
                word.delete(0,word.length());
                counter2++;
                
            }
            
            // A '\n', or the end of a last line without one, closes the line whatever field was
            // being read: the entry is stored with its line index as id, and the field count and
            // buffer are reset for the next line.
            if (n_char[0]=='\n' || (it == -1 && counter2 > 0))
            {
                // Any line that ends this way is stored, even one with fewer than 14 fields. When
                // the file ends right after a '\n', counter2 is 0 at end of stream, so no empty
                // entry is added.
                e.id  = counter;
                locationStore.addRecord(e);                    
                e=new LocationEntry();
                counter2 = 0;
                counter++;
                        word.delete(0,word.length());
            }
        }     
      
    } catch (IOException ioe) {
      // A read failure ends the load quietly, and entries stored before it remain in the location
      // store.
      return;
    }   
    
    }

    /**
     * On a first run the "Please Wait" splash is shown with a 0 ms timeout while init loads
     * data.ar. Setting i to 0 then skips the "SALA Mobile" splash, which is shown for 1000 ms only
     * when no load was needed.
     */
    public final void startApp() {
        int i=1;
        // The loop body runs at most once, because it clears needsInit.
        while(this.needsInit) {
            i=0;
            about("Please Wait",  i);
            init();
            this.needsInit = false;
        };
        if (i!=0) 
              about("SALA Mobile",  1000);
        display.setCurrent(this.canvas);
    }

    public final void pauseApp() {
	
    }

    /**
     * Signals the platform that the MIDlet has ended, then closes both record stores.
     */
    public final void destroyApp(boolean unconditional) {
        
    notifyDestroyed();
	dataStore.close(); 
    locationStore.close();
    }
    /**
     * Settings go to record 1 before the stores close, so the next launch's loadData restores
     * them.
     */
    public void exitMIDlet() {
        saveData();
        
	dataStore.close();     
     locationStore.close();
        
        destroyApp(false);
	notifyDestroyed();
        
    }
    
/**
 * Rewrites, in place, each char above 127 in the caller's array using the same table as
 * decodeChar, then returns the whole array as a String.
 */
public String ReadNextChar(char[] car_data){
    String Read_Data_File="";
    StringBuffer result = new StringBuffer();
    char car_data_Temp;
    
    // CP-1256 characters from 0xC1 upward
    String var_ar_alph="\u0621\u0622\u0623\u0624\u0625\u0626\u0627\u0628\u0629\u062a\u062b\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u00d7\u0637\u0638\u0639\u063a"+
                      "\u0640\u0641\u0642\u0643\u00e0\u0644\u00e2\u0645\u0646\u0647\u0648\u00e7\u00e8\u00e9\u00ea\u00eb\u0649\u064a";
    
    for (int i=0;i<car_data.length ;i++){
        if (car_data[i]>127)
        {
            // 193 equals 0xC1, so char 193 maps to table index 0; values from 128 to 192, and
            // values past the table's end, make charAt throw StringIndexOutOfBoundsException.
            car_data_Temp=var_ar_alph.charAt(car_data[i]-193)  ; 
             car_data[i] = car_data_Temp ;
        }   
    }
            
    result.append(car_data);
    Read_Data_File = result.toString();
        
    return Read_Data_File ;
}
  
  /**
   * Maps one character read from data.ar into the text stored for a location; init and
   * Find_nom_file both use it.
   */
  private static char decodeChar(int c) throws EOFException, IOException {
      // ASCII characters map to themselves.
      if (c < 0x80) {
        return (char)c;
      }
      // Higher values follow the CP-1256 (Windows Arabic) mapping,
      // whose table starts at 0xC1.
      else
      {
      String var_ar_alph="\u0621\u0622\u0623\u0624\u0625\u0626\u0627\u0628\u0629\u062a\u062b\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u00d7\u0637\u0638\u0639\u063a"+
                    "\u0640\u0641\u0642\u0643\u00e0\u0644\u00e2\u0645\u0646\u0647\u0648\u00e7\u00e8\u00e9\u00ea\u00eb\u0649\u064a";
                    // Only values from 0xC1 up to 0xC1 plus the table length minus one are
                    // accepted; others throw StringIndexOutOfBoundsException.
                    return var_ar_alph.charAt(c-0xC1)  ; 
      }
   }
    
    
   /**
    * Scans data.ar line by line and returns the first raw line whose chosen field equals
    * var_name_find; code values other than 0 and 1 never match.
    */
   public String Find_nom_file(String var_name_find,int code) throws EOFException, IOException {
        String Nom_file=null;
        char[] car_data = new char[32] ;
        int it=0;
        StringBuffer word=new StringBuffer();
      
        try {
            dataStream = getClass().getResourceAsStream("data.ar");
            InputStreamReader r = new InputStreamReader(dataStream);
            
        while (it != -1)
        {           

            // Collects decoded characters up to '\n' or end of stream, so a '\r' before the '\n'
            // stays in the line text.
            while (((it=r.read(car_data, 0, 1)) > -1) && (car_data[0]!='\n'))   
            {
                word.append(decodeChar(car_data[0]));                    
            }
        
            // The whole line is kept, and GeoMath.splitField picks the ';'-separated field to
            // compare.
            Nom_file = word.toString()  ;
                
            // code 0 matches the first field, code 1 the Arabic name field
            if (code==0 && GeoMath.splitField(Nom_file,';',0).compareTo(var_name_find)==0) 
            {
             return Nom_file;
            }
            
            if (code==1 && GeoMath.splitField(Nom_file,';',13).compareTo(var_name_find)==0) 
            {
             return Nom_file;
            }
              
            word.delete(0,word.length());
        }
        }
        catch (IOException ioe) {
      // A read failure returns this message string instead of a line.
      return "Failed to load text";
    }   
            // When no line matches, the loop ends at end of stream and the text of the last line
            // read is returned.
            return Nom_file;
   }
   
 /**
  * Closes whichever stream init or Find_nom_file opened last; any close error is ignored.
  */
 public void CloseTextFile(){
    if (dataStream == null) return;
    try { dataStream.close(); } catch (Exception exc) {}
    }   
   
}
