/*
 * Stores location entries in the MIDP record store db_1, one record per entry. Each record is an
 * int id followed by fourteen UTF strings in a fixed order: name, the longitude parts and
 * direction, the latitude parts and direction, time zone, pressure, temperature, elevation and
 * Arabic name. addRecord and updateRecord write this layout, and loadList and find read it back in
 * the same order, so all four must change together. open must be called first; until then store is
 * null and the other methods catch the resulting exception.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public final class RecordManager2  {

public RecordStore store = null;
/**
 * find replaces this with a fresh entry on each call, then overwrites its fields with each live
 * record it reads.
 */
public LocationEntry found;

public final void open() {
try {
// Open up a record store
store = RecordStore.openRecordStore("db_1", true);
} catch (Exception e) {
logError(e.toString());
}	
}
/**
* Close the record store.
*/
public final void close() {

try {
store.closeRecordStore();
} catch (Exception e) {
logError(e.toString());
}
}
/**
 * Appends a new record. writeUTF throws on a null field; in that case the exception is logged and
 * nothing is added.
 */
public final void addRecord(LocationEntry data) {
try {
ByteArrayOutputStream baos = new ByteArrayOutputStream();
DataOutputStream dos = new DataOutputStream(baos);
dos.writeInt(data.id);
dos.writeUTF(data.name);
dos.writeUTF(data.lonDegrees);
dos.writeUTF(data.lonMinutes);
dos.writeUTF(data.lonSeconds);
dos.writeUTF(data.lonDirection);
dos.writeUTF(data.latDegrees);
dos.writeUTF(data.latMinutes);
dos.writeUTF(data.latSeconds);
dos.writeUTF(data.latDirection);
dos.writeUTF(data.timeZone);
dos.writeUTF(data.pressure);
dos.writeUTF(data.temperature);
dos.writeUTF(data.elevation);
dos.writeUTF(data.arabicName);
dos.flush();
byte[] b = baos.toByteArray();
store.addRecord(b, 0, b.length);
baos.reset();
baos.close();
dos.close();
} catch (Exception e) {
logError(e.toString());
}
}
/**
 * s is the record ID to overwrite, such as the position find stores in found.id. The bytes follow
 * the same layout as addRecord.
 */
public final void updateRecord(LocationEntry data,int s) {
try {
ByteArrayOutputStream baos = new ByteArrayOutputStream();
DataOutputStream dos = new DataOutputStream(baos);
dos.writeInt(data.id);
dos.writeUTF(data.name);
dos.writeUTF(data.lonDegrees);
dos.writeUTF(data.lonMinutes);
dos.writeUTF(data.lonSeconds);
dos.writeUTF(data.lonDirection);
dos.writeUTF(data.latDegrees);
dos.writeUTF(data.latMinutes);
dos.writeUTF(data.latSeconds);
dos.writeUTF(data.latDirection);
dos.writeUTF(data.timeZone);
dos.writeUTF(data.pressure);
dos.writeUTF(data.temperature);
dos.writeUTF(data.elevation);
dos.writeUTF(data.arabicName);
dos.flush();
byte[] b = baos.toByteArray();
store.setRecord(s, b, 0, b.length);
baos.reset();
baos.close();
dos.close();
} catch (Exception e) {
logError(e.toString());
}
}
/**
 * With t 0, each live entry's name is appended to myList; with t 1, its Arabic name is appended.
 * Records whose id is -1 are left out.
 */
public final void loadList(List myList,int t) {
try {
byte[] c = new byte[50];
ByteArrayInputStream bais = new ByteArrayInputStream(c);
DataInputStream dis = new DataInputStream(bais);
int id=0;
if (t==0) {
// Record IDs are taken to run from 1 to getNumRecords. An ID that does not exist throws, which
// ends the whole listing and is logged.
for (int i = 1; i <= store.getNumRecords(); i++) {
byte[] b = new byte[store.getRecordSize(i)];
store.getRecord(i, b, 0);
bais = new ByteArrayInputStream(b);
dis = new DataInputStream(bais);
id=dis.readInt();
if (id!=-1)
myList.append(dis.readUTF(),null);
bais.reset();
}
}
else if (t==1) {
for (int i = 1; i <= store.getNumRecords(); i++) {
byte[] b = new byte[store.getRecordSize(i)];
store.getRecord(i, b, 0);
bais = new ByteArrayInputStream(b);
dis = new DataInputStream(bais);
id=dis.readInt();
if (id!=-1) {
// skip to the last field, the Arabic name
dis.readUTF();
// Together with the read above, these thirteen reads pass over name through elevation.
dis.readUTF();
dis.readUTF();
dis.readUTF();
dis.readUTF();
dis.readUTF();
dis.readUTF();
dis.readUTF();
dis.readUTF();
dis.readUTF();
dis.readUTF();
dis.readUTF();
dis.readUTF();
myList.append(dis.readUTF(),null);
}
bais.reset();
}
}
bais.close();
dis.close();
} catch (Exception e) {
logError(e.toString());
}
}
/**
 * Returns the first live record whose name (t 0) or Arabic name (t 1) equals s. If nothing
 * matches, the loop ends and found is returned holding the last live record read, or still blank
 * if none was read.
 */
public final LocationEntry find(String s,int t) {
found=new LocationEntry();
try {
byte[] c = new byte[70];
ByteArrayInputStream bais = new ByteArrayInputStream(c);
DataInputStream dis = new DataInputStream(bais);
int id=0;
for (int i = 1; i <= store.getNumRecords(); i++) {
byte[] b = new byte[store.getRecordSize(i)];
store.getRecord(i, b, 0);
bais = new ByteArrayInputStream(b);
dis = new DataInputStream(bais);
id=dis.readInt();
// records marked with -1 are skipped
if (id!=-1) {
// id becomes the store position i, not the id stored in the record, so it can be passed
// straight to updateRecord.
found.id=i;
found.name=dis.readUTF();
found.lonDegrees=dis.readUTF();
found.lonMinutes=dis.readUTF();
found.lonSeconds=dis.readUTF();
found.lonDirection=dis.readUTF();
found.latDegrees=dis.readUTF();
found.latMinutes=dis.readUTF();
found.latSeconds=dis.readUTF();
found.latDirection=dis.readUTF();
found.timeZone=dis.readUTF();
found.pressure=dis.readUTF();
found.temperature=dis.readUTF();
found.elevation=dis.readUTF();
found.arabicName=dis.readUTF();
// compareTo returning 0 means an exact, case-sensitive match.
if ((t==0 && found.name.compareTo(s)==0) || (t==1 && found.arabicName.compareTo(s)==0)) {
return found;
}
}
bais.reset();
}
bais.close();
dis.close();
} catch (Exception e) {
logError(e.toString());
}

return found;

}
/**
 * Any failure, including a store that was never opened, gives 0 with nothing logged.
 */
public final int count() {
int a=0;
try {
a=store.getNumRecords();
} catch (Exception e){}
return a;
}
/**
 * Every other caught exception in this class ends up here as a prefixed line on standard error.
 */
private static void logError(String msg) {
System.err.println("Msg: " + msg);
}

}
