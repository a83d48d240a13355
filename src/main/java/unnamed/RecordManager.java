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
        try {
            // The store is created if it does not exist. On failure the error is only logged and
            // recordstore stays null, so later calls fail inside their own try blocks and are only
            // logged.
            recordstore = RecordStore.openRecordStore("db_init", true);
        } catch (Exception exception) {
            log(exception.toString());
        }
    }

    /** 
     * Close database
     */
    public final void close() {
        try {
            // Exceptions, including a null store, are logged and not rethrown.
            recordstore.closeRecordStore();
        } catch (Exception exception) {
            log(exception.toString());
        }
    }

    /** 
     * Add a record to the database
     */
    public final void add(RecordData recorditem) {
        try {
            // Instantiate stream
            ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(
                    byteoutputstream);
            // The write order here is the record format: one int, sixteen UTF strings, then twelve
            // ints. read() must parse in exactly this order, and update() must write the same way.
            // writeUTF throws on a null string or on text longer than 65535 encoded bytes; the
            // exception is logged and no record is written.
            dataoutputstream.writeInt(recorditem.header);
            dataoutputstream.writeUTF(recorditem.firstText);
            dataoutputstream.writeUTF(recorditem.secondText);
            dataoutputstream.writeUTF(recorditem.thirdText);
            dataoutputstream.writeUTF(recorditem.fourthText);
            dataoutputstream.writeUTF(recorditem.fifthText);
            dataoutputstream.writeUTF(recorditem.sixthText);
            dataoutputstream.writeUTF(recorditem.seventhText);
            dataoutputstream.writeUTF(recorditem.eighthText);
            dataoutputstream.writeUTF(recorditem.ninthText);
            dataoutputstream.writeUTF(recorditem.tenthText);
            dataoutputstream.writeUTF(recorditem.eleventhText);
            dataoutputstream.writeUTF(recorditem.twelfthText);
            dataoutputstream.writeUTF(recorditem.thirteenthText);
            dataoutputstream.writeUTF(recorditem.fourteenthText);
            dataoutputstream.writeUTF(recorditem.fifteenthText);
            dataoutputstream.writeUTF(recorditem.sixteenthText);
            dataoutputstream.writeInt(recorditem.firstValue);
            dataoutputstream.writeInt(recorditem.secondValue);
            dataoutputstream.writeInt(recorditem.thirdValue);
            dataoutputstream.writeInt(recorditem.fourthValue);
            dataoutputstream.writeInt(recorditem.fifthValue);
            dataoutputstream.writeInt(recorditem.sixthValue);
            dataoutputstream.writeInt(recorditem.seventhValue);
            dataoutputstream.writeInt(recorditem.eighthValue);
            dataoutputstream.writeInt(recorditem.ninthValue);
            dataoutputstream.writeInt(recorditem.tenthValue);
            dataoutputstream.writeInt(recorditem.eleventhValue);
            dataoutputstream.writeInt(recorditem.twelfthValue);
            dataoutputstream.flush();
            // Add record to database
            byte[] data = byteoutputstream.toByteArray();
            // addRecord gives the new record the next id from the store; the id is not returned to
            // the caller.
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
        try {
            // Instantiate stream
            ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(
                    byteoutputstream);
            dataoutputstream.writeInt(recorditem.header);
            dataoutputstream.writeUTF(recorditem.firstText);
            dataoutputstream.writeUTF(recorditem.secondText);
            dataoutputstream.writeUTF(recorditem.thirdText);
            dataoutputstream.writeUTF(recorditem.fourthText);
            dataoutputstream.writeUTF(recorditem.fifthText);
            dataoutputstream.writeUTF(recorditem.sixthText);
            dataoutputstream.writeUTF(recorditem.seventhText);
            dataoutputstream.writeUTF(recorditem.eighthText);
            dataoutputstream.writeUTF(recorditem.ninthText);
            dataoutputstream.writeUTF(recorditem.tenthText);
            dataoutputstream.writeUTF(recorditem.eleventhText);
            dataoutputstream.writeUTF(recorditem.twelfthText);
            dataoutputstream.writeUTF(recorditem.thirteenthText);
            dataoutputstream.writeUTF(recorditem.fourteenthText);
            dataoutputstream.writeUTF(recorditem.fifteenthText);
            dataoutputstream.writeUTF(recorditem.sixteenthText);
            dataoutputstream.writeInt(recorditem.firstValue);
            dataoutputstream.writeInt(recorditem.secondValue);
            dataoutputstream.writeInt(recorditem.thirdValue);
            dataoutputstream.writeInt(recorditem.fourthValue);
            dataoutputstream.writeInt(recorditem.fifthValue);
            dataoutputstream.writeInt(recorditem.sixthValue);
            dataoutputstream.writeInt(recorditem.seventhValue);
            dataoutputstream.writeInt(recorditem.eighthValue);
            dataoutputstream.writeInt(recorditem.ninthValue);
            dataoutputstream.writeInt(recorditem.tenthValue);
            dataoutputstream.writeInt(recorditem.eleventhValue);
            dataoutputstream.writeInt(recorditem.twelfthValue);
            dataoutputstream.flush();
            // Update record in database
            byte[] data = byteoutputstream.toByteArray();
            // setRecord replaces the bytes stored under recordId. An id that does not exist
            // throws, and the exception is only logged.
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
            // This buffer and its streams are replaced inside the loop before any read.
            byte[] address = new byte[50];
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
                    address);
            DataInputStream datainputstream = new DataInputStream(
                    bytearrayinputstream);
            // Record ids are walked from 1 to getNumRecords(), which matches the stored ids only
            // when they are consecutive. Every record up to the requested index is fully parsed.
            for (int recordIndex = 1; recordIndex <= recordstore.getNumRecords(); recordIndex++) {
                byte[] thedata = new byte[recordstore.getRecordSize(recordIndex)];
                recordstore.getRecord(recordIndex, thedata, 0);
                bytearrayinputstream = new ByteArrayInputStream(thedata);
                datainputstream = new DataInputStream(bytearrayinputstream);
                record.header = datainputstream.readInt();
                record.firstText = datainputstream.readUTF();
                record.secondText = datainputstream.readUTF();
                record.thirdText = datainputstream.readUTF();
                record.fourthText = datainputstream.readUTF();
                record.fifthText = datainputstream.readUTF();
                record.sixthText = datainputstream.readUTF();
                record.seventhText = datainputstream.readUTF();
                record.eighthText = datainputstream.readUTF();
                record.ninthText = datainputstream.readUTF();
                record.tenthText = datainputstream.readUTF();
                record.eleventhText = datainputstream.readUTF();
                record.twelfthText = datainputstream.readUTF();
                record.thirteenthText = datainputstream.readUTF();
                record.fourteenthText = datainputstream.readUTF();
                record.fifteenthText = datainputstream.readUTF();
                record.sixteenthText = datainputstream.readUTF();
                record.firstValue = datainputstream.readInt();
                record.secondValue = datainputstream.readInt();
                record.thirdValue = datainputstream.readInt();
                record.fourthValue = datainputstream.readInt();
                record.fifthValue = datainputstream.readInt();
                record.sixthValue = datainputstream.readInt();
                record.seventhValue = datainputstream.readInt();
                record.eighthValue = datainputstream.readInt();
                record.ninthValue = datainputstream.readInt();
                record.tenthValue = datainputstream.readInt();
                record.eleventhValue = datainputstream.readInt();
                record.twelfthValue = datainputstream.readInt();
                // The returned object is the shared record field, so a later read() replaces this
                // field with a new object.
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
        // When index is not reached or parsing fails, the caller still gets a record, holding the
        // last parsed values or the defaults.
        return record;
    }

    /** 
     * Write log message
     */
    private static void log(String amessage) {
        System.err.println("Msg: " + amessage);
    }
} // end class : RecordManager
