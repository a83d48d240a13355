/*
 * Stores RecordData objects in one MIDP record store, "db_init", as byte records whose fields are
 * written and read in one fixed order. add and update serialise a record with a DataOutputStream,
 * and read walks the stored records from id 1 upwards and decodes each one back. open must run
 * first, because every other method uses the recordstore field it sets. Every failure is caught
 * inside the method and only logged to standard error, so callers get no exception and no error
 * result.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** 
 * Application database
 */
public final class RecordManager {

    /** 
     * Record store
     */
    public RecordStore recordstore = null;

    /** 
     * Current record
     */
    public RecordData record;

    /** 
     * Open database
     */
    public final void open() {
        // The true flag creates the store when it does not exist yet. If opening fails,
        // recordstore keeps its previous value (null at first), and later calls fail inside their
        // own try blocks and are only logged.
        try {
            recordstore = RecordStore.openRecordStore("db_init", true);
        } catch (Exception exception) {
            log(exception.toString());
        }
    }

    /** 
     * Close database
     */
    public final void close() {
        // Called without a successful open, recordstore is null; the NullPointerException is
        // caught here and logged.
        try {
            recordstore.closeRecordStore();
        } catch (Exception exception) {
            log(exception.toString());
        }
    }

    /** 
     * Add a record to the database
     */
    public final void add(RecordData recorditem) {
        // The store assigns the new record's id itself, so the id written into the bytes need not
        // match the record store id.
        try {
            // Instantiate stream
            ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(
                    byteoutputstream);
            // The layout is one int, then 16 UTF strings, then 12 ints. update and read use
            // exactly this order, so any field added, removed or moved must change all three
            // together, or read will decode misaligned values.
            dataoutputstream.writeInt(recorditem.id);
            // writeUTF throws on a null string, so every string field must be set; otherwise
            // nothing is stored and the error is only logged.
            dataoutputstream.writeUTF(recorditem.name);
            dataoutputstream.writeUTF(recorditem.lonDegrees);
            dataoutputstream.writeUTF(recorditem.lonMinutes);
            dataoutputstream.writeUTF(recorditem.lonSeconds);
            dataoutputstream.writeUTF(recorditem.lonDirection);
            dataoutputstream.writeUTF(recorditem.latDegrees);
            dataoutputstream.writeUTF(recorditem.latMinutes);
            dataoutputstream.writeUTF(recorditem.latSeconds);
            dataoutputstream.writeUTF(recorditem.latDirection);
            dataoutputstream.writeUTF(recorditem.timeZone);
            dataoutputstream.writeUTF(recorditem.pressure);
            dataoutputstream.writeUTF(recorditem.temperature);
            dataoutputstream.writeUTF(recorditem.elevation);
            dataoutputstream.writeUTF(recorditem.arabicName);
            dataoutputstream.writeUTF(recorditem.fajerCorrection);
            dataoutputstream.writeUTF(recorditem.ishaCorrection);
            dataoutputstream.writeInt(recorditem.lang);
            dataoutputstream.writeInt(recorditem.asrMethod);
            dataoutputstream.writeInt(recorditem.preMethod);
            dataoutputstream.writeInt(recorditem.summerMethod);
            dataoutputstream.writeInt(recorditem.thrMethod);
            dataoutputstream.writeInt(recorditem.fajerAdd);
            dataoutputstream.writeInt(recorditem.shuroqAdd);
            dataoutputstream.writeInt(recorditem.dhohurAdd);
            dataoutputstream.writeInt(recorditem.aserAdd);
            dataoutputstream.writeInt(recorditem.maghrebAdd);
            dataoutputstream.writeInt(recorditem.ishaAdd);
            dataoutputstream.writeInt(recorditem.angleMethod);
            // The bytes are taken only after flush, so every field written above is in the array.
            dataoutputstream.flush();
            // Add record to database
            byte[] data = byteoutputstream.toByteArray();
            // addRecord stores a copy of data with a new id.
            recordstore.addRecord(data, 0, data.length);
            byteoutputstream.reset();
            byteoutputstream.close();
            dataoutputstream.close();
        } catch (Exception exception) {
            log(exception.toString());
        }
    }

    /** 
     * Update a record in the database
     */
    public final void update(RecordData recorditem, int recordId) {
        // Uses the same byte layout as add but replaces the contents of an existing record instead
        // of creating one.
        try {
            // Instantiate stream
            ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(
                    byteoutputstream);
            dataoutputstream.writeInt(recorditem.id);
            dataoutputstream.writeUTF(recorditem.name);
            dataoutputstream.writeUTF(recorditem.lonDegrees);
            dataoutputstream.writeUTF(recorditem.lonMinutes);
            dataoutputstream.writeUTF(recorditem.lonSeconds);
            dataoutputstream.writeUTF(recorditem.lonDirection);
            dataoutputstream.writeUTF(recorditem.latDegrees);
            dataoutputstream.writeUTF(recorditem.latMinutes);
            dataoutputstream.writeUTF(recorditem.latSeconds);
            dataoutputstream.writeUTF(recorditem.latDirection);
            dataoutputstream.writeUTF(recorditem.timeZone);
            dataoutputstream.writeUTF(recorditem.pressure);
            dataoutputstream.writeUTF(recorditem.temperature);
            dataoutputstream.writeUTF(recorditem.elevation);
            dataoutputstream.writeUTF(recorditem.arabicName);
            dataoutputstream.writeUTF(recorditem.fajerCorrection);
            dataoutputstream.writeUTF(recorditem.ishaCorrection);
            dataoutputstream.writeInt(recorditem.lang);
            dataoutputstream.writeInt(recorditem.asrMethod);
            dataoutputstream.writeInt(recorditem.preMethod);
            dataoutputstream.writeInt(recorditem.summerMethod);
            dataoutputstream.writeInt(recorditem.thrMethod);
            dataoutputstream.writeInt(recorditem.fajerAdd);
            dataoutputstream.writeInt(recorditem.shuroqAdd);
            dataoutputstream.writeInt(recorditem.dhohurAdd);
            dataoutputstream.writeInt(recorditem.aserAdd);
            dataoutputstream.writeInt(recorditem.maghrebAdd);
            dataoutputstream.writeInt(recorditem.ishaAdd);
            dataoutputstream.writeInt(recorditem.angleMethod);
            dataoutputstream.flush();
            // Update record in database
            byte[] data = byteoutputstream.toByteArray();
            // If recordId does not exist, setRecord throws, the exception is logged and the store
            // is unchanged.
            recordstore.setRecord(recordId, data, 0, data.length);
            byteoutputstream.reset();
            byteoutputstream.close();
            dataoutputstream.close();
        } catch (Exception exception) {
            log(exception.toString());
        }
    }

    /** 
     * Read a record from the database
     */
    public final RecordData read(int index) {
        // Instantiate record
        record = new RecordData();
        try {
            // This 50-byte buffer and its streams are replaced inside the loop before any read
            // happens.
            byte[] address = new byte[50];
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
                    address);
            DataInputStream datainputstream = new DataInputStream(
                    bytearrayinputstream);
            // Ids 1 through getNumRecords are read in turn, and every one before index is fully
            // decoded as well. If any id in that range is missing, getRecord throws and the method
            // returns what it has decoded so far.
            for (int recordIndex = 1; recordIndex <= recordstore.getNumRecords(); recordIndex++) {
                byte[] thedata = new byte[recordstore.getRecordSize(recordIndex)];
                recordstore.getRecord(recordIndex, thedata, 0);
                bytearrayinputstream = new ByteArrayInputStream(thedata);
                datainputstream = new DataInputStream(bytearrayinputstream);
                // Each pass overwrites the fields of the same record object, which is also kept in
                // the record field.
                record.id = datainputstream.readInt();
                record.name = datainputstream.readUTF();
                record.lonDegrees = datainputstream.readUTF();
                record.lonMinutes = datainputstream.readUTF();
                record.lonSeconds = datainputstream.readUTF();
                record.lonDirection = datainputstream.readUTF();
                record.latDegrees = datainputstream.readUTF();
                record.latMinutes = datainputstream.readUTF();
                record.latSeconds = datainputstream.readUTF();
                record.latDirection = datainputstream.readUTF();
                record.timeZone = datainputstream.readUTF();
                record.pressure = datainputstream.readUTF();
                record.temperature = datainputstream.readUTF();
                record.elevation = datainputstream.readUTF();
                record.arabicName = datainputstream.readUTF();
                record.fajerCorrection = datainputstream.readUTF();
                record.ishaCorrection = datainputstream.readUTF();
                record.lang = datainputstream.readInt();
                record.asrMethod = datainputstream.readInt();
                record.preMethod = datainputstream.readInt();
                record.summerMethod = datainputstream.readInt();
                record.thrMethod = datainputstream.readInt();
                record.fajerAdd = datainputstream.readInt();
                record.shuroqAdd = datainputstream.readInt();
                record.dhohurAdd = datainputstream.readInt();
                record.aserAdd = datainputstream.readInt();
                record.maghrebAdd = datainputstream.readInt();
                record.ishaAdd = datainputstream.readInt();
                record.angleMethod = datainputstream.readInt();
                // Example: with three stored records and index 2, records 1 and 2 are decoded and
                // record 2's values are returned.
                if (index == recordIndex) {
                    return record;
                }
                bytearrayinputstream.reset();
            }
            bytearrayinputstream.close();
            datainputstream.close();
        } catch (Exception exception) {
            log(exception.toString());
        }
        // If index is above the number of records, this returns the last record decoded, for
        // example record 3 for index 5 with three records; with an empty store it returns a
        // RecordData that was never filled.
        return record;
    }

    /** 
     * Write log message
     */
    private static void log(String amessage) {
        // Every error in this class ends here as a single line on standard error prefixed "Msg: ".
        System.err.println("Msg: " + amessage);
    }
} // end class : RecordManager
