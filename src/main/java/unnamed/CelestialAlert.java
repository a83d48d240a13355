/*
 * Builds a text report of the sun's and moon's azimuth and altitude, the moon's phase and, when
 * present, a direction from north, and shows it in an alert that stays up until dismissed. run
 * computes a Chart from the settings and opens the alert over parentDisplayable. buildMessage
 * reads the chart's sun, moon, fraction and direction values, and appendAngle prints each number
 * to one decimal place. settings.language chooses the labels: 1 picks the non-English set, and any
 * other value picks the English one.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class CelestialAlert extends WaitScreen
  {
  /**
   * Read when the alert is built, for its title, the language code and the Chart input.
   */
  private QiblaData settings;
  private Displayable parentDisplayable;
  private Chart calculation;

  /**
   * settings must not be null, since its language is read for the superclass before anything else
   * runs.
   */
  public CelestialAlert(Display disp, Displayable parentDisplayable, QiblaData settings)
    {
    super(disp, settings.language);
    this.settings = settings;
    this.parentDisplayable = parentDisplayable;
    }

  /**
   * The chart is computed when run is invoked rather than in the constructor. Passing
   * parentDisplayable to setCurrent makes the display return to that screen once the alert is
   * dismissed.
   */
  public final void run()
    {
    calculation = new Chart(settings);
    Alert theAlert = new Alert(settings.name);
    theAlert.setTimeout(Alert.FOREVER);
    theAlert.setString(buildMessage());
    super.display.setCurrent(theAlert, parentDisplayable);
    }

  private String buildMessage()
    {
    final StringBuffer report = new StringBuffer();
    // Without a chart the report is the empty string.
    if (calculation != null)
      {
      report.append("\n");
      Position sun = calculation.sun;
      Position moon = calculation.moon;
      Bearing phase = calculation.fraction;
      Cell direction = calculation.direction;

      if (settings.language == 1)
        { report.append("\u0633\u0645\u062a \u0627\u0644\u0634\u0645\u0633:\n"); }
      else { report.append("Sun azimuth:\n"); }
      appendAngle(report, sun.azimuth, 1);
      report.append('\u00B0');
      report.append('\n');

      if (settings.language == 1)
        { report.append("\u0627\u0631\u062a\u0641\u0627\u0639 \u0627\u0644\u0634\u0645\u0633:\n"); }
      else { report.append("Sun altitude:\n"); }
      appendAngle(report, sun.elevation, 1);
      report.append('\u00B0');
      report.append('\n');

      if (settings.language == 1)
        { report.append("\u0633\u0645\u062a \u0627\u0644\u0642\u0645\u0631:\n"); }
      else { report.append("Moon azimuth:\n"); }
      appendAngle(report, moon.azimuth, 1);
      report.append('\u00B0');
      report.append('\n');

      if (settings.language == 1)
        { report.append("\u0627\u0631\u062a\u0641\u0627\u0639 \u0627\u0644\u0642\u0645\u0631:\n"); }
      else { report.append("Moon altitude:\n"); }
      appendAngle(report, moon.elevation, 1);
      report.append('\u00B0');
      report.append('\n');

      if (settings.language == 1)
        { report.append("\u0637\u0648\u0631 \u0627\u0644\u0642\u0645\u0631:\n"); }
      else { report.append("Moon phase:\n"); }
      // phase is a fraction, shown as a percentage.
      appendAngle(report, phase.multiplyBy(100), 1);
      report.append('%');
      report.append('\n');

      // The direction line is left out when the chart has none, and its value is appended as it
      // is, without appendAngle's one-decimal formatting.
      if (direction != null)
        {
        report.append(direction.value);
        report.append('\u00B0');
        if (settings.language == 1)
          { report.append(" \u0645\u0646 \u0627\u0644\u0634\u0645\u0627\u0644"); }
        else { report.append(" From North"); }
        }
      }
    return report.toString();
    }

  /**
   * Appends the whole part, then places digits of the fraction, each truncated rather than
   * rounded, e.g. 12.37 with one place gives "12.3". The fraction comes from the absolute value so
   * the sign is printed once, before a whole part of 0 too, e.g. -0.5 gives "-0.5".
   */
  private static void appendAngle(StringBuffer report, Bearing a, int places)
    {
    if (a.isLess(Bearing.ZERO) && Bearing.truncate(a).toLong() == 0L)
      report.append('-');
    report.append(Bearing.truncate(a).toLong());
    report.append('.');
    // Each pass multiplies the remaining fraction by 10, prints its whole digit and keeps the new
    // fraction, e.g. 0.37 prints 3 and leaves 0.7 for the next place.
    for (a = Bearing.fraction(Bearing.abs(a));
        places-- > 0;
        a = Bearing.fraction(a.multiplyBy(10)))
      report.append(Bearing.truncate(a.multiplyBy(10)).toLong());
    }
  }
