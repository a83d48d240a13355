package unnamed;

/**
 * One place of the location list, as data.ar and the "db_1" record store hold it; every value is
 * kept as the text that SalaMidlet.Affiche2 parses.
 */
public final class LocationEntry {
    /**
     * id is the record's place in the store. An id of −1 leaves the entry out of loadList.
     */
    public int id;
    public String name;
    public String lonDegrees;
    public String lonMinutes;
    public String lonSeconds;
    /**
     * Direction letters as stored, such as "E"/"W" for longitude and "N"/"S" for latitude.
     */
    public String lonDirection;
    public String latDegrees;
    public String latMinutes;
    public String latSeconds;
    public String latDirection;
    public String timeZone;
    public String pressure;
    public String temperature;
    public String elevation;
    public String arabicName;
}
