package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** The stored pictures: one record each in "Imágenes", its name, its length and its bytes. */
public final class ImageStore {

    public static void save(String name, byte[] data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // writeUTF writes a two-byte length, so a name over 65535 encoded bytes throws
        // UTFDataFormatException. The int after it is four bytes, big-endian.
        out.writeUTF(name);
        out.writeInt(data.length);
        out.write(data);
        byte[] record = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore("Imágenes", true);
        // Every save adds a new record, so saving the same name twice lists it twice.
        store.addRecord(record, 0, record.length);
        store.closeRecordStore();
    }

    /** A Label shows a Bitmap as it is. */
    public static Bitmap toImage(Bitmap bitmap) {
        return bitmap;
    }
}
