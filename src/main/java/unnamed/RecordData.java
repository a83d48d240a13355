package unnamed;

/**
 * The settings record of the "db_init" store: the current place, then the Fajr and Isha angles,
 * then the integer settings, in the order RecordManager writes them.
 */
public final class RecordData {
    /**
     * The same place fields as LocationEntry, in the same order, ahead of the angles and integer
     * settings.
     */
    public int id;
    public String name;
    public String lonDegrees;
    public String lonMinutes;
    public String lonSeconds;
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
    /**
     * The Fajr and Isha angles are kept as text such as "108", the same form as SalaMidlet's
     * a_fajer and a_isha.
     */
    public String fajerCorrection;
    public String ishaCorrection;
    /**
     * The twelve integer settings follow in this order, and each must survive a write and a read.
     */
    public int lang;
    public int asrMethod;
    public int preMethod;
    public int summerMethod;
    public int thrMethod;
    public int fajerAdd;
    public int shuroqAdd;
    public int dhohurAdd;
    public int aserAdd;
    public int maghrebAdd;
    public int ishaAdd;
    public int angleMethod;
}
