/*
 * Computes a day's prayer times and the bearing from a place to the Kaaba, with Bearing doing all
 * the arithmetic. computeTimes is the entry point. It stores the zeniths and precision, then runs
 * computeSolarPosition for noon of the date, which fills the shared declination, equationOfTime
 * and sunSemiDiameter fields. computeDhuhr derives the transit, and the other times are offset
 * from it by hour angles for given zeniths or a shadow length. Each result is an angle in degrees
 * at 15 per hour; formatTime turns it into HH:MM:SS and adjustTime shifts it by minute corrections
 * into the ...Raw fields. Angles pass between methods in degrees and are converted to radians
 * around trig calls.
 */
package unnamed;

public final class GeoMath
  {
  /**
   * Zenith angles in degrees, copied in by computeTimes and read by computeFajr and computeIsha.
   */
  public int fajrZenith;
  public int ishaZenith;
  /**
   * 0 makes formatTime round to whole minutes; any other value keeps the truncated seconds.
   */
  public int precision;
  /**
   * These fields are filled by computeSolarPosition and read by the time methods afterwards; each
   * call overwrites them.
   */
  public Bearing daysSinceJ2000;
  public Bearing meanLongitude;
  public Bearing meanAnomaly;
  public Bearing sunLongitude;
  public Bearing obliquity;
  public Bearing declination;
  public Bearing equationOfTime;
  public Bearing sunDistance;
  public Bearing sunSemiDiameter;
  public Bearing rightAscension;
  public String fajrRaw;
  public String shuroqRaw;
  public String dhuhrRaw;
  public String aserRaw;
  public String maghrebRaw;
  public String ishaRaw;
  /**
   * When this is 1, computeTimes adds 60 minutes to every correction. computeTimes never sets it,
   * so it must be set beforehand.
   */
  public int summerTime;
  /**
   * Scratch state of adjustTime, overwritten on each call. timeChars holds the array last
   * returned; a later call makes a new array and replaces the field.
   */
  public StringBuffer hourText;
  public StringBuffer minuteText;
  public StringBuffer secondText;
  public int hour;
  public int minute;
  public char[] timeChars;
  
  /**
   * Returns the field-th piece of s split on delim, counting from 0, with \n and \r dropped;
   * asking past the last delimiter returns the last piece. Example: for splitField("12.3456", '.',
   * 1), "12" is cleared at the dot and the field count becomes 1, then "3456" is returned at the
   * end of the text. s must not be empty, because temp[0] is written on an array of s.length()
   * chars.
   */
  public static String splitField(String s, char delim, int field)
    {
    String ss;
    int x = 0;
    int y = 0;
    char[] temp = new char[s.length()];
    char ch;
    StringBuffer tempBuffer = new StringBuffer();
    temp[0] = '\0';
    while (x < s.length())
      {
      ch = s.charAt(x);
      if (ch != delim && ch != '\n' && ch != '\r')
        tempBuffer.append(s.charAt(x));
      x++;
      if (ch == delim)
        {
        if (y == field)
          {
          ss = tempBuffer.toString();
          return ss;
          }
        else
          {
          // Clears the piece just finished; s.length() is an upper bound on its size, since the
          // buffer only holds characters from s.
          tempBuffer.delete(0, s.length());
          y++;
          }
        }
      }
    ss = tempBuffer.toString();
    return ss;
    }
   
  /**
   * Values below 10 get a leading zero, e.g. 7 gives "07" and 12 gives "12".
   */
  private static String twoDigits(int i)
    {
    StringBuffer temp = new StringBuffer();
    if (i < 10)
      temp.append("0");
    temp.append(i);
    return (temp.toString());
    }
   
  /**
   * Expects the fixed "HH:MM:SS" layout from formatTime and shifts it by correction minutes,
   * keeping the hour in 0..23 and the seconds text untouched. Example: "23:50:10" with +20 gives
   * minute 70, hour 24, then "00:10:10". The dashes of a time the sun never reaches pass
   * unchanged.
   */
  private char[] adjustTime(char[] timeString, int correction)
    {
    if (timeString[0] == '-')
      return timeString;
    hourText = new StringBuffer();
    minuteText = new StringBuffer();
    secondText = new StringBuffer();
    // Offsets 0, 3 and 6 take the two-digit hour, minute and second between the colons.
    hourText.append(timeString, 0, 2);
    minuteText.append(timeString, 3, 2);
    secondText.append(timeString, 6, 2);
    hour = Integer.parseInt(hourText.toString());
    minute = Integer.parseInt(minuteText.toString());
    // A correction of 0 takes the else branch and leaves the time unchanged.
    if (correction > 0)
      {
      minute += correction;
      if (minute >= 60)
        {
        hour = (minute / 60) + hour; 
        minute = minute % 60;       
        }
      if (hour >= 24)
        hour %= 24;                  
      }
    else
      {
      // Example: "00:10:10" with -20 gives minute -10. One hour is borrowed, giving hour -1 and
      // minute 50, and the wrap below turns the result into "23:50:10".
      minute += correction;
      if (minute < 0)
        {
        // borrow whole hours so that the minutes end up in 0..59
        minute = Math.abs(minute);
        hour = hour - ((minute + 59) / 60); 
        minute = (60 - (minute % 60)) % 60;       
        }
      // A negative hour wraps back from 24, e.g. -1 gives 23.
      if (hour < 0)
        {
        hour = Math.abs(hour);
        hour = 24 - hour;
        }
      }
    StringBuffer correctedTime = new StringBuffer();
    correctedTime.append(twoDigits(hour));    
    correctedTime.append(':');
    correctedTime.append(twoDigits(minute));
    correctedTime.append(':');
    correctedTime.append(secondText);
    timeChars = correctedTime.toString().toCharArray();
    return timeChars;
    }
   
  /**
   * Turns degrees, minutes and seconds into decimal degrees at 0.016667 per minute and 0.000278217
   * per second. Unlike computeCoordinate, both factors first pass through parseDecimal, which
   * keeps four decimals of their text. If that text is 0.016667 and 0.000278217, the factors used
   * are 0.0166 and 0.0002.
   */
  private Bearing correctedCoordinate(int decimal, int min, Bearing sec)
    {
    Bearing maxMinute = new Bearing(16667L, -6); 
    Bearing maxSecond = new Bearing(278217L, -9); 
    Bearing dMinute = parseDecimal(maxMinute.toString());
    Bearing second = parseDecimal(maxSecond.toString());
    Bearing Minute = new Bearing(new Bearing(min).multiply(dMinute));
    Bearing Second = new Bearing(sec.multiply(second));
    Bearing coordinate = new Bearing(new Bearing(decimal).add(Minute).add(Second));
    return coordinate;
    }
  
  /**
   * Same conversion as correctedCoordinate, but with the factors used in full; min and sec are not
   * range-checked.
   */
  public static Bearing computeCoordinate(int decimal, int min, Bearing sec)
    {
    Bearing maxMinute = new Bearing(16667L, -6); 
    Bearing maxSecond = new Bearing(278217L, -9); 
    Bearing Minute = new Bearing(new Bearing(min).multiply(maxMinute));
    Bearing Second = new Bearing(sec.multiply(maxSecond));
    Bearing coordinate = new Bearing(new Bearing(decimal).add(Minute).add(Second));
    return coordinate;
    }
   
  /**
   * Gives arccot(a) in radians as pi/2 - atan(a), with pi/2 formed as 2*atan(1), so the result
   * lies between 0 and pi.
   */
  private static Bearing arcCotangent(Bearing a)
    {
    return new Bearing(2L).multiply(Bearing.atan(new Bearing(1L))).subtract(Bearing.atan(a));
    }
   
  /**
   * Converts a whole-hour time zone to degrees at 15 per hour for -12 through 12; any other value,
   * such as 13, gives 0.
   */
  private static int hourToDegrees(int h)
    {
    switch (h)
      {
      case 0: return 0;
      case 1: return 15;
      case 2: return 30;
      case 3: return 45;
      case 4: return 60;
      case 5: return 75;
      case 6: return 90;
      case 7: return 105;
      case 8: return 120;
      case 9: return 135;
      case 10: return 150;
      case 11: return 165;
      case 12: return 180;
      case -1: return -15;
      case -2: return -30;
      case -3: return -45;
      case -4: return -60;
      case -5: return -75;
      case -6: return -90;
      case -7: return -105;
      case -8: return -120;
      case -9: return -135;
      case -10: return -150;
      case -11: return -165;
      case -12: return -180;
      }
      return 0;
    }
   
  private Bearing computeDhuhr(Bearing timeZone, Bearing equationOfTime, Bearing longitude, char lonHemisphere)
    {
    // timeZone must print as a plain integer, or parseInt throws.
    Bearing timeZoneDegrees = new Bearing(hourToDegrees(Integer.parseInt(timeZone.toString())));
    Bearing temp;
    // Western longitudes are negated so that east counts as positive. equationOfTime is in minutes
    // and is turned into degrees at 4 minutes per degree.
    if (lonHemisphere == 'W')
      longitude = longitude.negate();
    // Example: time zone 3, east longitude 45, equation of time 8 gives 180 + 45 - 45 - 2 = 178.
    temp = new Bearing(180L).add(timeZoneDegrees.subtract(longitude)).subtract(equationOfTime.divideBy(4L));
    return temp;
    }
   
  /**
   * Builds a value with exactly four decimals from the text of number. The whole part and the
   * first four fraction digits are joined and read as an int over 10^4, cut rather than rounded,
   * e.g. "-1.57079" gives -15707 and so -1.5707. The text must hold a dot followed by at least
   * four digits, and the joined digits must fit an int.
   */
  private Bearing parseDecimal(String number)
    {
    Bearing temp = new Bearing();
    StringBuffer string1 = new StringBuffer();
    string1.append(splitField(number, '.', 0));
    string1.append(splitField(number, '.', 1).toCharArray(), 0, 4);
    temp.mantissa = Integer.parseInt(string1.toString());
    temp.exponent = -4;
    return temp;
    }
   
  /**
   * All three inputs are degrees; the quotient (cos zenith - sin declination*sin latitude) / (cos
   * latitude*cos declination) goes through Bearing.acos and back to degrees.
   */
  private static Bearing hourAngle(Bearing zenith, Bearing latitude, Bearing declination)
    {
    Bearing result;
    Bearing temp1 = new Bearing(Bearing.toRadians(zenith));
    Bearing temp2 = new Bearing(Bearing.toRadians(latitude));
    Bearing temp3 = Bearing.toRadians(declination);
    Bearing temp4 = Bearing.sin(temp3).multiply(Bearing.sin(temp2));
    Bearing temp5 = new Bearing(Bearing.cos(temp1).subtract(temp4));
    Bearing temp6 = new Bearing(Bearing.cos(temp2).multiply(Bearing.cos(temp3)));
    result = new Bearing(Bearing.toDegrees(Bearing.acos(temp5.divide(temp6))));
    return result;
    }

  /**
   * Each stage is cut to four decimals by parseDecimal, so the values must stay within its range.
   * An 'S' in latHemisphere negates the latitude.
   */
  private Bearing computeAsr(Bearing transit, Bearing latitude, Bearing declination, int shadowLength, char latHemisphere)
    {
    Bearing latitudeRadian;
    Bearing declinationRadian;
    Bearing result;
    latitudeRadian = new Bearing(Bearing.toRadians(latitude));
    declinationRadian = new Bearing(Bearing.toRadians(declination));
    Bearing latitudeAngle = parseDecimal(latitudeRadian.toString());
    Bearing declinationAngle = parseDecimal(declinationRadian.toString());
    if (latHemisphere == 'S')
      latitudeAngle = latitudeAngle.negate();
    // sin(lat)sin(dec) + cos(lat)cos(dec) equals cos(lat - dec), so temp4 is the sun's altitude at
    // transit in radians, 90 degrees minus |lat - dec|.
    Bearing temp1 = Bearing.sin(latitudeAngle).multiply(Bearing.sin(declinationAngle));
    Bearing temp2 = Bearing.cos(latitudeAngle).multiply(Bearing.cos(declinationAngle));
    Bearing temp4 = parseDecimal(new Bearing(Bearing.asin(temp1.add(temp2))).toString());
    Bearing angle2 = Bearing.toRadians(new Bearing(90L)); // in radians
    // 1/tan of the noon altitude is the noon shadow of an object of height 1. shadowLength is
    // added to it, and arcCotangent gives the altitude at which the shadow reaches that total.
    // Example: altitude 45 gives noon shadow 1, and with shadowLength 1 the total is 2, giving an
    // altitude of about 26.57 degrees.
    Bearing noonShadow = new Bearing(new Bearing(1L).divide(Bearing.tan(temp4)));
    Bearing shadow = new Bearing(parseDecimal(new Bearing(shadowLength).add(noonShadow).toString()));
    Bearing angle1 = arcCotangent(shadow);
    // 90 degrees minus that altitude is the zenith angle passed to hourAngle, e.g. 63.43 for the
    // 26.57 above.
    Bearing temp5 = new Bearing(Bearing.toDegrees(angle2.subtract(angle1)));
    Bearing temp6 = new Bearing(Bearing.abs(temp5)); 
    // Despite their names, these now hold the latitude and declination back in degrees, which is
    // what hourAngle expects.
    latitudeRadian = new Bearing(Bearing.toDegrees(latitudeAngle));
    declinationRadian = new Bearing(Bearing.toDegrees(declinationAngle));
    result = new Bearing(hourAngle(parseDecimal(temp6.toString()), parseDecimal(latitudeRadian.toString()), parseDecimal(declinationRadian.toString())));
    // The hour angle is added, placing Asr after the transit.
    result = new Bearing(transit.add(result));
    return (result);
    }
      
  /**
   * Takes the whole part of x from its text up to the dot, truncated toward zero, e.g. -2.7 gives
   * -2; text without a dot is read whole.
   */
  private int intPart(Bearing x)
    {
    return (Integer.parseInt(splitField(x.toString(), '.', 0)));
    }
  
  private Bearing julianDay(int year, int month, int day, int hour, int minute, int second)
    {
    long a, b, c, e;
    long y = year;
    long m1 = month;
    Bearing jDay;
    Bearing gregorianBoundary = new Bearing(15821015L);
    // January and February count as months 13 and 14 of the previous year, so the leap day falls
    // at the end of the counted year.
    if (m1 == 1 || m1 == 2)
      {
      y -= 1;
      m1 += 12;
      }
    a = y / 100;
    // Compares year*10000 + month*100 + day, using the unshifted year and month, with 15821015.
    // Later dates get the century correction b = 2 - a + a/4, and earlier ones get none.
    if (new Bearing(year).multiplyBy(10000L).add(new Bearing(month).multiplyBy(100L)).add(new Bearing(day)).isGreater(gregorianBoundary)) 
      { b = 2 - a + a / 4; }
    else
      { b = 0; }
    // c is the whole days in y years at 365.25 each, and e is the day offset for month m1, e.g.
    // 122 for m1 3 from 30.6001*4 = 122.4. 1720994.5 shifts the sum onto the Julian day scale,
    // whose days begin at noon, hence the .5.
    c = intPart(new Bearing(36525L, -2).multiplyBy(y));
    e = intPart(new Bearing(306001L, -4).multiplyBy(m1 + 1));
    jDay = new Bearing(new Bearing(17209945L, -1).add(new Bearing(b + c + e + day)));
    // The time of day is added as hour/24 + minute/1440 + second/86400; computeTimes passes
    // 12:00:00, which adds 0.5.
    Bearing minuteFraction = new Bearing(minute).divideBy(1440L);
    Bearing secondFraction = new Bearing(second).divideBy(86400L);
    return jDay.add(new Bearing(hour).divideBy(24L)).add(minuteFraction).add(secondFraction);
    }
   
  private void computeSolarPosition(Bearing jD)
    {
    // Days counted from Julian day 2451545; negative for earlier days.
    daysSinceJ2000 = new Bearing(jD.subtract(new Bearing(2451545L)));
    meanLongitude = new Bearing(new Bearing(280466L, -3).add(new Bearing(9856474L, -7).multiply(daysSinceJ2000)));
    Bearing longitudeTurns = new Bearing(intPart(meanLongitude.divideBy(360L)));
    // Brings the value into 0..360: 725 has intPart 2 and becomes 5, while -30 has intPart 0 and
    // becomes 330, and -400 has intPart -1 and becomes 320.
    if (meanLongitude.isGreater(new Bearing(0L)))  
      meanLongitude = new Bearing(meanLongitude.subtract(Bearing.abs(longitudeTurns).multiplyBy(360L)));  
    else
      meanLongitude = new Bearing(meanLongitude.add(Bearing.abs(longitudeTurns).add(new Bearing(1L)).multiplyBy(360L)));

    meanAnomaly = new Bearing(new Bearing(357528L, -3).add(new Bearing(9856003L, -7).multiply(daysSinceJ2000)));
    Bearing anomalyTurns = new Bearing(intPart(meanAnomaly.divideBy(360L)));
    // A value of exactly 0 fails isGreater and takes the else branch, coming out as 360.
    if (meanAnomaly.isGreater(new Bearing(0L)))
      meanAnomaly = new Bearing(meanAnomaly.subtract(Bearing.abs(anomalyTurns).multiplyBy(360L)));  
    else
      meanAnomaly = new Bearing(meanAnomaly.add(Bearing.abs(anomalyTurns).add(new Bearing(1L)).multiplyBy(360L)));

    // Equation of center, 1.915*sin(g) + 0.02*sin(2g), where g is the mean anomaly. It is passed
    // through toRadians and back, so the amount added to meanLongitude is in degrees.
    Bearing ma1 = new Bearing(Bearing.toRadians(new Bearing(1915L, -3).multiply(Bearing.sin(Bearing.toRadians(meanAnomaly)))));
    Bearing ma2 = new Bearing(Bearing.toRadians(new Bearing(2L, -2).multiply(Bearing.sin(Bearing.toRadians(meanAnomaly.multiplyBy(2L))))));
    sunLongitude = new Bearing(meanLongitude.add(Bearing.toDegrees(ma1.add(ma2))));

    // obliquity of the ecliptic
    obliquity = new Bearing(new Bearing(23440L, -3).subtract(new Bearing(4L, -7).multiply(daysSinceJ2000)));
    // atan of cos(obliquity)*tan(longitude) yields right ascension only within -90..90 degrees,
    // while meanLongitude runs over 0..360, so their difference can be off by a multiple of 180.
    Bearing temp = new Bearing(Bearing.cos(Bearing.toRadians(obliquity)));
    Bearing temp2 = new Bearing(Bearing.tan(Bearing.toRadians(sunLongitude)));
    rightAscension = new Bearing(Bearing.toDegrees(Bearing.atan(temp.multiply(temp2))));
    temp = new Bearing(Bearing.sin(Bearing.toRadians(obliquity)));
    temp2 = new Bearing(Bearing.sin(Bearing.toRadians(sunLongitude)));
    declination = new Bearing(Bearing.toDegrees(Bearing.asin(temp.multiply(temp2))));
    // Multiplying by 4 turns degrees into minutes. Whole multiples of 360 minutes are then
    // removed, and one more 360 if the value is still above 30. Example: 185 and 5.5 give 718;
    // intPart(718/360) is 1, leaving 358, which then becomes -2.
    equationOfTime = new Bearing(meanLongitude.subtract(rightAscension).multiplyBy(4L));
    Bearing equationTurns = new Bearing(intPart(equationOfTime.divideBy(360L)));
    if (equationOfTime.isGreater(new Bearing(30L))) equationOfTime = new Bearing(equationOfTime.subtract(Bearing.abs(equationTurns).multiplyBy(360L)));
    if (equationOfTime.isGreater(new Bearing(30L))) equationOfTime = new Bearing(equationOfTime.subtract(new Bearing(360L)));
    // Sun distance is 1.00014 - 0.01671*cos(g) - 0.00014*cos(2g), because the toRadians/toDegrees
    // pairs cancel. The semi-diameter is 0.2666 divided by that distance.
    Bearing temp1 = new Bearing(Bearing.toRadians(new Bearing(1671L, -5)).multiply(Bearing.cos(Bearing.toRadians(meanAnomaly))));
    Bearing ee = new Bearing(Bearing.toRadians(new Bearing(14L, -5)).multiply(Bearing.cos(Bearing.toRadians(meanAnomaly).multiplyBy(2L))));
    sunDistance = new Bearing(Bearing.toDegrees(Bearing.toRadians(new Bearing(100014L, -5)).subtract(temp1).subtract(ee)));
    sunSemiDiameter = new Bearing(new Bearing(2666L, -4).divide(sunDistance));
    }
    
  /**
   * Fajr is the hour angle of the Fajr zenith before the transit, and Isha in computeIsha the
   * same angle of the Isha zenith after it; both negate the latitude for 'S'.
   */
  private Bearing computeFajr(Bearing transit, Bearing latitude, char latHemisphere)
    {
    if (latHemisphere == 'S')
      latitude = latitude.negate();
    return transit.subtract(hourAngle(new Bearing(fajrZenith), latitude, declination));
    }
   
  private Bearing computeIsha(Bearing transit, Bearing latitude, char latHemisphere)
    {
    if (latHemisphere == 'S')
      latitude = latitude.negate();
    return transit.add(hourAngle(new Bearing(ishaZenith), latitude, declination));
    }
   
  /**
   * Sunrise is the hour angle before the transit, and sunset in computeSunset the same angle
   * after it, at the zenith 90 + sunSemiDiameter + 0.569333*(0.28*pressure/(temperature + 273)) +
   * 0.035333*sqrt(elevation) - 0.0024.
   */
  private Bearing computeSunrise(Bearing transit, Bearing latitude, char latHemisphere, Bearing pressure, Bearing temperature, Bearing elevation)
    {
    Bearing zenith;
    // temperature + 273 is a divisor, so temperature must differ from -273. A larger pressure or
    // elevation raises the zenith and so moves sunrise earlier.
    Bearing temp1 = new Bearing(new Bearing(28L, -2).multiply(pressure).divide(temperature.add(new Bearing(273L))));
    Bearing temp2 = new Bearing(new Bearing(35333L, -6).multiply(Bearing.sqrt(elevation)));
    zenith = new Bearing(new Bearing(90L).add(sunSemiDiameter).add(new Bearing(569333L, -6).multiply(temp1)).add(temp2).subtract(new Bearing(24L, -4)));
    if (latHemisphere == 'S')
      latitude = latitude.negate();
    return transit.subtract(hourAngle(zenith, latitude, declination));
    }
   
  /**
   * Uses the same zenith as computeSunrise, but adds the hour angle to the transit instead of
   * subtracting it.
   */
  private Bearing computeSunset(Bearing transit, Bearing latitude, char latHemisphere, Bearing pressure, Bearing temperature, Bearing elevation)
    {
    Bearing zenith;
    Bearing temp1 = new Bearing(new Bearing(28L, -2).multiply(pressure).divide(temperature.add(new Bearing(273L))));
    Bearing temp2 = new Bearing(new Bearing(35333L, -6).multiply(Bearing.sqrt(elevation)));
    zenith = new Bearing(new Bearing(90L).add(sunSemiDiameter).add(new Bearing(569333L, -6).multiply(temp1)).add(temp2).subtract(new Bearing(24L, -4)));
    if (latHemisphere == 'S')
      latitude = latitude.negate();
    return transit.add(hourAngle(zenith, latitude, declination));
    }

  /**
   * Turns degrees into HH:MM:SS at 15 degrees per hour, truncating each part, e.g. 187.5 gives
   * "12:30:00". When precision is 0, seconds above 30 round the minute up and the seconds are
   * cleared.
   */
  private String formatTime(Bearing h)
    {
    StringBuffer e = new StringBuffer();
    StringBuffer f = new StringBuffer();
    StringBuffer g = new StringBuffer();
    Bearing y;
    // A time the sun never reaches that day, such as Fajr far north in summer, shows as dashes.
    if (h.isNaN())
      return "--:--:--";
    // Example: 187.9/15 = 12.5267 gives n 12, 0.5267*60 = 31.6 gives o 31, and 0.6*60 = 36 gives p
    // 36. With precision 0 the result rounds up to "12:32:00".
    y = new Bearing(h.divide(new Bearing(15L)));
    int n = intPart(y);
    y = new Bearing(y.subtract(new Bearing(n)).multiplyBy(60L));
    int o = intPart(y);
    int p = intPart(y.subtract(new Bearing(o)).multiplyBy(60L));
    if (precision == 0) 
      {
      // round to whole minutes and clear the seconds
      if (p > 30) 
        {
        o++; 
        if (o == 60) 
          {
          o = 0;
          n += 1;
          }
        // A carried hour of 24 wraps to 0. 25 arises only when n was already 24, for inputs of 360
        // degrees or more, and wraps to 1.
        if (n == 24)
          n = 0;
        if (n == 25)
          n = 1;
        }
      p = 0;
      }
    if (n < 10) {e.append('0'); e.append(n);} else e.append(n);
    if (o < 10) {f.append('0'); f.append(o);} else f.append(o);
    if (p < 10) {g.append('0'); g.append(p);} else g.append(p);
    e.append(':');
    e.append(f);
    e.append(':');
    e.append(g);
    return e.toString();
    }
   
  /**
   * Pads year, month and day below 10 to two digits and joins them year first with separator
   * between; years from 10 up are written as they are.
   */
  public static String formatDate(int year, int month, int day, char separator)
    {
    StringBuffer sYear = new StringBuffer();
    StringBuffer sMonth = new StringBuffer();
    StringBuffer sDay = new StringBuffer();
    if (year < 10)
      {
      sYear.append('0');
      sYear.append(year);
      }
    else
      sYear.append(year);
    if (month < 10)
      {
      sMonth.append('0');
      sMonth.append(month);           
      }
    else
      sMonth.append(month);
    if (day < 10)
      {
      sDay.append('0');
      sDay.append(day);
      }
    else
      sDay.append(day);
    sYear.append(separator);
    sYear.append(sMonth);
    sYear.append(separator);
    sYear.append(sDay);
    return sYear.toString();
    }

  /**
   * year, month and day give the Julian day taken at 12:00. fajrZenith and ishaZenith are the
   * sun's zenith angles in degrees at Fajr and Isha, and precision 0 makes formatTime round to the
   * minute. The ...Add arguments are minute corrections, one per output time.
   */
  public final void computeTimes
    (int year, int month, int day,
    int long_, int longMin, Bearing longSec, char longHemisphere,                 
    int lat,  int latMin, Bearing latSec, char latHemisphere,             
    int timeZone, Bearing pressure, Bearing temperature, Bearing elevation,                   
    int shadowLength, int fajrAdd, int shuroqAdd, int dhuhrAdd, int aserAdd, 
    int maghrebAdd, int ishaAdd, int fajrZenith, int ishaZenith, int precision)
    {
    // These must be stored before the calls below, which read fajrZenith, ishaZenith and
    // precision.
    this.fajrZenith = fajrZenith;
    this.ishaZenith = ishaZenith;
    this.precision = precision;
    StringBuffer temp = new StringBuffer();
    // Sun position at 12:00 of the day fills declination, equationOfTime and sunSemiDiameter,
    // which the compute calls below read, so this must run first.
    computeSolarPosition(julianDay(year, month, day, 12, 0, 0));
    Bearing lon = correctedCoordinate(long_, longMin, longSec);
    // The transit in degrees is the base that every other time is offset from.
    Bearing transit = computeDhuhr(new Bearing(timeZone), equationOfTime, lon, longHemisphere);
    Bearing aserAngle = new Bearing(computeAsr(transit, correctedCoordinate(lat, latMin, latSec), declination, shadowLength, latHemisphere));
    Bearing fajrAngle = new Bearing(computeFajr(transit, correctedCoordinate(lat, latMin, latSec), latHemisphere));
    Bearing shuroqAngle = new Bearing(computeSunrise(transit, correctedCoordinate(lat, latMin, latSec), latHemisphere, pressure, temperature, elevation));
    Bearing maghrebAngle = new Bearing(computeSunset(transit, correctedCoordinate(lat, latMin, latSec), latHemisphere, pressure, temperature, elevation));
    Bearing ishaAngle = new Bearing(computeIsha(transit, correctedCoordinate(lat, latMin, latSec), latHemisphere));

    // The summer-time hour is applied through the minute corrections rather than the angles.
    if (summerTime == 1) 
      {
      fajrAdd += 60;
      shuroqAdd += 60;
      dhuhrAdd += 60;
      aserAdd += 60;
      maghrebAdd += 60;
      ishaAdd += 60;
      }

    // temp is reused: delete(0, 10) removes the previous 8-character result, whether a time or
    // dashes, before the next append.
    fajrRaw = temp.append(adjustTime(formatTime(fajrAngle).toCharArray(), fajrAdd)).toString();
    temp.delete(0, 10);
    shuroqRaw = temp.append(adjustTime(formatTime(shuroqAngle).toCharArray(), shuroqAdd)).toString();
    temp.delete(0, 10);
    dhuhrRaw = temp.append(adjustTime(formatTime(transit).toCharArray(), dhuhrAdd)).toString();
    temp.delete(0, 10);
    aserRaw = temp.append(adjustTime(formatTime(aserAngle).toCharArray(), aserAdd)).toString();
    temp.delete(0, 10);
    maghrebRaw = temp.append(adjustTime(formatTime(maghrebAngle).toCharArray(), maghrebAdd)).toString();
    temp.delete(0, 10);
    ishaRaw = temp.append(adjustTime(formatTime(ishaAngle).toCharArray(), ishaAdd)).toString();
    }

  /**
   * Returns the magnitude of an integer string, e.g. "-15" gives "15". The empty string gives "0",
   * and any non-integer text makes parseInt throw NumberFormatException.
   */
  public static String absoluteString(String number)
    {
    int temp;
    StringBuffer string1 = new StringBuffer();
    if ("".equals(number))
      return "0";
    temp = Integer.parseInt(number);
    temp = Math.abs(temp);
    string1.append(temp);
    return string1.toString();
    }

  /**
   * Bearing in degrees from the given point to the Kaaba at kaabaLatitude/kaabaLongitude, with
   * north and east taken as positive.
   */
  public final Bearing computeAzimuth(int lat, int latMin, Bearing latSec, char latHemisphere,
    int long_, int longMin, Bearing longSec, char longHemisphere)
    {
    Bearing a1, b1, angledelta;
    if (latHemisphere == 'N')
      a1 = new Bearing(correctedCoordinate(lat, latMin, latSec));
    else
      a1 = new Bearing(correctedCoordinate(lat, latMin, latSec).negate());
    if (longHemisphere == 'E')
      b1 = new Bearing(correctedCoordinate(long_, longMin, longSec));
    else 
      b1 = new Bearing(correctedCoordinate(long_, longMin, longSec).negate());
    Bearing kaabaLatitude = new Bearing(21423333L, -6);
    Bearing kaabaLongitude = new Bearing(39823333L, -6);
    // Bearing formula atan(sin(dLon) / (cos(lat)*tan(kaabaLatitude) - sin(lat)*cos(dLon))), where
    // dLon is the Kaaba's longitude minus the point's.
    angledelta = new Bearing(Bearing.sin(Bearing.toRadians(kaabaLongitude.subtract(b1))));
    Bearing temp1 = new Bearing(Bearing.cos(Bearing.toRadians(a1)));
    Bearing temp2 = new Bearing(Bearing.tan(Bearing.toRadians(kaabaLatitude)));
    Bearing temp3 = new Bearing(temp1.multiply(temp2));
    temp1 = new Bearing(Bearing.sin(Bearing.toRadians(a1)));
    temp2 = new Bearing(Bearing.cos(Bearing.toRadians(kaabaLongitude.subtract(b1))));
    temp3 = new Bearing(temp3.subtract(temp1.multiply(temp2)));
    temp1 = new Bearing(angledelta.divide(temp3));
    Bearing azimuth = new Bearing(Bearing.toDegrees(Bearing.atan(temp1)));
    // atan gives only -90..90, so the signs of numerator and denominator pick the quadrant. A
    // negative denominator adds 180, and a negative numerator with a positive denominator adds
    // 360. Example: numerator 1 and denominator -1 give -45, then 135; numerator -1 and
    // denominator 1 give -45, then 315.
    if (angledelta.isGreater(new Bearing(0L)) && temp3.isLess(new Bearing(0L))) 
      {
      azimuth = azimuth.add(new Bearing(180L));
      }
    else if (angledelta.isLess(new Bearing(0L)) && temp3.isLess(new Bearing(0L)))
      {
      azimuth = azimuth.add(new Bearing(180L));
      }
    else if (angledelta.isLess(new Bearing(0L)) && temp3.isGreater(new Bearing(0L))) 
      {
      azimuth = new Bearing(360L).add(azimuth);
      }
    return azimuth;
    }

  }
