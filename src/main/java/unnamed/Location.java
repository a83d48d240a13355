/*
 * Captures the current moment as calendar fields in the default time zone, taken back by a given
 * number of minutes and by one more hour on request. From those fields it derives a day count and,
 * through a static helper, a sidereal angle. The constructor reads the clock once, and toString
 * and toJulianDay then work from the stored fields. toSiderealTime uses only its argument and the
 * constants, so it needs no instance.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class Location
  {
  private static final Bearing secondsPerDay = new Bearing(86400L); //60*60*24
  private static final Bearing j2000Epoch = new Bearing(515445L, -1); //51544.5 J2000.0
  private static final Bearing daysPerCentury = new Bearing(36525L); //36525 days/century

  private static final Bearing gmstTerm1 = new Bearing(2411054841L, -5); //24110.5484100
  private static final Bearing gmstTerm2 = new Bearing(8640184812866L, -6); //8640184.812866
  private static final Bearing gmstTerm3 = new Bearing(10027379093L, -10); //1.0027379093

  private static final Bearing gmstTerm4 = new Bearing(93104L, -6); //0.093104
  private static final Bearing gmstTerm5 = new Bearing(62L, -7); //0.0000062
  private int year;
  private int month;
  private int day;
  private int hour;
  private int minute;
  private int timezoneOffset;
  /**
   * The moment before the timezoneOffset shift; only the summer-time hour has been taken off it.
   */
  public Date date;

  /**
   * @param timezoneOffset minutes subtracted from the current time
   * @param summerTime whether one more hour is subtracted
   */
  public Location(int timezoneOffset, boolean summerTime)
    {
    this.timezoneOffset = timezoneOffset;
    if (summerTime)
      date = new Date(System.currentTimeMillis() - 3600000L);
    else
      date = new Date(System.currentTimeMillis());

    Calendar cal = Calendar.getInstance();
    cal.setTimeZone(TimeZone.getDefault());
    Date date2 = new Date();
    // timezoneOffset minutes are subtracted as milliseconds, e.g. 180 gives 10,800,000; a negative
    // offset moves the time forward.
    date2.setTime(date.getTime() - (this.timezoneOffset * 60000));
    cal.setTime(date2);
    readCalendar(cal);
    }

  /** Formats the date and time as year-month-day hour:minute. */
  public final String toString()
    {
    StringBuffer destination = new StringBuffer();
    destination.append(year);
    destination.append('-');
    destination.append(month);
    destination.append('-');
    destination.append(day);
    destination.append(' ');
    destination.append(hour);
    destination.append(':');
    if(minute < 10)
      destination.append('0');
    destination.append(minute);
    return destination.toString();
    }

  private void readCalendar(Calendar calendar)
    {
    year = calendar.get(Calendar.YEAR);
    // Calendar months count from 0, so 1 is added to store 1..12.
    month = calendar.get(Calendar.MONTH) + 1;
    day = calendar.get(Calendar.DAY_OF_MONTH);
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = calendar.get(Calendar.MINUTE);
    calendar.get(Calendar.SECOND);
    }

  public final Bearing toJulianDay()
    {
    // January and February become months 13 and 14 of the previous year. The fields change in
    // place, and because month is then above 2, a second call gives the same result.
    if(month <= 2)
      {
      month += 12;
      year--;
      }
    // Integer division counts the leap days up to the shifted year. 306001*(month + 1)/10000 is
    // the whole part of 30.6001*(month + 1), e.g. 122 for month 3. The -679004 term puts the total
    // on the same scale as j2000Epoch.
    int leapDays = year / 400 - year / 100 + (year / 4);
    long unitsYear = 365L * year;
    long unitsYearMinus = unitsYear - 679004L;
    long unitsYearLeap = unitsYearMinus + leapDays;
    long unitsYearLeapMinus = unitsYearLeap + (306001L * (month + 1) / 10000L);
    long julianDay = unitsYearLeapMinus + day;
    // The time of day is added as a fraction of a day, e.g. 18:30 gives 18.5/24, about 0.7708.
    Bearing dayTime = new Bearing(hour).add(new Bearing(minute).divideBy(60L)).divideBy(24L); 
    return new Bearing(julianDay).add(dayTime);
    }

  /** Returns the sidereal angle in radians for the given day number. */
  public static Bearing toSiderealTime(Bearing julianDay)
    {
    // centuriesFloor, taken at the start of the day, feeds the linear term. fractionSeconds adds
    // the elapsed part of the day at the rate 1.0027379093, and centuries feeds the squared term.
    // The sum is in seconds.
    Bearing dayStart = Bearing.floor(julianDay);
    Bearing fractionSeconds = secondsPerDay.multiply(julianDay.subtract(dayStart));
    Bearing centuriesFloor = dayStart.subtract(j2000Epoch).divide(daysPerCentury);
    Bearing centuries = julianDay.subtract(j2000Epoch).divide(daysPerCentury);
    Bearing sidereal =
        gmstTerm1.add(gmstTerm2.multiply(centuriesFloor)).
        add(gmstTerm3.multiply(fractionSeconds)).
        add(gmstTerm4.subtract(gmstTerm5.multiply(centuries)).multiply(centuries).multiply(centuries));
    // wrapDays keeps the sum within one day of seconds, and 2*pi/86400 turns seconds into radians,
    // so 43200 seconds gives pi.
    return Bearing.TWO_PI.divide(secondsPerDay).multiply(wrapDays(sidereal, secondsPerDay));
    }

  /**
   * Keeps the part of value beyond whole days, e.g. 100000 seconds gives 13600.
   */
  private static Bearing wrapDays(Bearing value, Bearing secondsPerDay)
    {
    return secondsPerDay.multiply(Bearing.fraction(value.divide(secondsPerDay)));
    }
  }
