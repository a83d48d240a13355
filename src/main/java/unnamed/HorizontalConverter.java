package unnamed;

/**
 * Turns equatorial coordinates into an angle from north and an altitude above the horizon for a
 * place.
 */
public final class HorizontalConverter
  {
  private Bearing rightAscension;
  private Bearing declination;

  /**
   * Both values are used as radians, without conversion.
   */
  public HorizontalConverter(Bearing fixedRightAscension, Bearing fixedDeclination)
    {
    rightAscension = fixedRightAscension;
    declination = fixedDeclination;
    }

  /**
   * The right ascension is subtracted from the local sidereal angle and the declination feeds the
   * cos/sin terms; coordinates.latitude and coordinates.longitude are in degrees.
   */
  public final Position computeHorizontal(Coordinates coordinates, Bearing julianDay)
    {
    Bearing siderealTime = Location.toSiderealTime(julianDay);
    Bearing latitude = Bearing.toRadians(coordinates.latitude);
    Bearing localSiderealTime = siderealTime.add(Bearing.toRadians(coordinates.longitude));
    Bearing hourAngle = localSiderealTime.subtract(rightAscension);
    Bearing latMeasured = Bearing.cos(hourAngle).multiply(Bearing.cos(declination));
    Bearing lonMeasured = Bearing.sin(hourAngle).multiply(Bearing.cos(declination));
    Bearing temp = Bearing.sin(declination);

    Bearing y = latMeasured.multiply(Bearing.sin(latitude)).subtract(temp.multiply(Bearing.cos(latitude)));
    Bearing x = lonMeasured;
    Bearing z = latMeasured.multiply(Bearing.cos(latitude)).add(temp.multiply(Bearing.sin(latitude)));

    Bearing azimuth = Bearing.atan2(x, y);
    if(azimuth.isGreater(Bearing.PI))
      { azimuth = azimuth.subtract(Bearing.PI); }
    else
      { azimuth = azimuth.add(Bearing.PI); }
    Bearing fromNorth = Bearing.toDegrees(azimuth);
    temp = Bearing.sqrt(y.multiply(y).add(x.multiply(x)));
    temp = Bearing.atan2(z, temp);
    Bearing altitude = Bearing.toDegrees(temp);

    return new Position(fromNorth, altitude);
    }  
  }
