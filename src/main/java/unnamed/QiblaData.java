package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Only selectedOption is persisted. Every other field is reset each time an instance is
 * constructed.
 */
public final class QiblaData{

	public short latitude; //arc minutes, north positive
	public short longitude; //arc minutes, east positive
	public short timeZone; //minutes
	public short sample; //one-based preset of Chart, 0 for none
	public short selectedOption;
	public int primaryColor;
	public int secondaryColor;
	public boolean showDetails;
	public boolean showLabels;
	public boolean summerTime;
	public int language; //0 in english, 1 in arabic
	public String name;
	public QiblaData(){
		initDefaults();
	}
	
	private void initDefaults(){
		// The int read from the store is narrowed to short without a range check.
		selectedOption = (short)load();
		sample = 3;
		primaryColor = 0xb9dfff;
		secondaryColor = 0x808080;
		showDetails = false;
		showLabels = true;
	}
		
	public static void save(int b){
		try {
			// The "compass" store holds a single record. Opening with true creates the store if it
			// is missing.
			RecordStore record = RecordStore.openRecordStore("compass", true);

			/* Buffer receiving the serialized value */
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			/* A Stream used to convert our variables
			 * into the byte array */
			DataOutputStream dataOut = new DataOutputStream(baos);
			

			try {
				/* Converting the value into
				 * a byte array */
				dataOut.writeInt(b);
				
				byte[] byteArray = baos.toByteArray();
				/* Checking if the Record store has any
				 * records, so we can either create new
				 * one, or overwrite the first one */
				if (record.getNumRecords() == 0) {
					record.addRecord(byteArray, 0,
							byteArray.length);
				} else {
					record.setRecord(1, byteArray, 0,
							byteArray.length);
				}
				/* Closing the DataOutputStream and
				 * RecordStore */
				dataOut.close();
				record.closeRecordStore();
			} catch (Exception e) {
				record.closeRecordStore();
			}

		} catch (RecordStoreException e) {
			
		}
	}

	/**
	 * Returns 0 when the store does not exist, the record is unreadable, or any other exception
	 * occurs.
	 */
	private static int load() {
		
		int b = 0;
		RecordStore record = null;
		try {
			/* Opening the existing RecordStore
			 * with the name of
			 * "compass" */
			record = RecordStore.openRecordStore(
					"compass", false);
			/* The records of the recordstore is
			 * returned as a byte array. We only
			 * have one record, so we will take the
			 * first one and read the stored int
			 * from it */
			byte[] byteArray = record.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(
					byteArray);
			DataInputStream dataIn = new DataInputStream(bais);
			b = dataIn.readInt();
			
			dataIn.close();
			record.closeRecordStore();
		} catch (Exception e) {
			try {
				record.closeRecordStore();
			} catch (Exception e2) {
			}
			return 0;
		}
		return b;
	}
}
