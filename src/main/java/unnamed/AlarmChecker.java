package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import sala.SalaMidlet;

public final class AlarmChecker implements Runnable {

	private SalaMidlet app;
	public String timeText;
    public String dateText;
    public Alert alert;
    private String alertedAt;
	public AlarmChecker(SalaMidlet app) {
		this.app = app;
	}	

	public final void run() {
		try {
			// checkAlarms runs repeatedly with no pause. The loop ends only when an exception
			// escapes, which is printed to standard error.
			for (;;)
				checkAlarms();
		} catch (Exception exception) {
			System.err.println(exception.toString());
		}
	}

	public final void start() {
		Thread thread = new Thread(this);
		try {
			thread.start();
		} catch (Exception exception) {
		}
	}
	
	public final synchronized void checkAlarms() throws IOException {
		
		Calendar c = Calendar.getInstance();
         c.setTime(new Date(System.currentTimeMillis()));
         int curSecond = c.get(Calendar.SECOND);
         int currentMinut = c.get(Calendar.MINUTE);
         int currentHour = c.get(Calendar.HOUR_OF_DAY);
         int currentYear = c.get(Calendar.YEAR);
		 // Calendar.MONTH is zero-based, so 1 is added.
		 int currentMonth = c.get(Calendar.MONTH) + 1;
		 int currentDay = c.get(Calendar.DATE);
         dateText = GeoMath.formatDate(currentYear, currentMonth, currentDay, '/');
         timeText = GeoMath.formatDate(currentHour, currentMinut, curSecond, ':');
         
        if(app.met_thr == 1 && !timeText.equals(alertedAt)){
// Prayer times are matched as strings by exact equality, so they must use the same formatting as
// timeText. A time that has raised its alert is not matched again in the same second, by this
// thread or by another that the Config screen's Save started on this object.
if(app.prayerCalc.fajrRaw.compareTo(timeText)== 0){
	showAlert(app.fajerName );
}
if(app.prayerCalc.dhuhrRaw.compareTo(timeText) == 0){
	showAlert(app.dhohurName);
}
if(app.prayerCalc.aserRaw.compareTo(timeText)== 0){
	showAlert(app.asrName);
}
if(app.prayerCalc.maghrebRaw.compareTo(timeText) == 0){
	showAlert(app.maghrebName);
}
if(app.prayerCalc.ishaRaw.compareTo(timeText) == 0){
	showAlert(app.ishaName);
}         
     }
        
	}
	
	private void showAlert(String msg)
	{
		alertedAt = timeText;
		// A language value of 0 gives an English title; any other value gives an Arabic one.
		if (app.var_lang == 0) 
		alert = new Alert("Alert",
                msg,
                null, AlertType.INFO);
		else 
		alert = new Alert("تنبيه",
                msg,
                null, AlertType.INFO);
		
		    // The alert stays up until the user dismisses it. The sound played is
		    // AlertType.ERROR's, whatever the alert's own type.
		    alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.ALARM);
            AlertType.ERROR.playSound(app.display);
            app.display.setCurrent(alert);
	}
	
	
}
