/*
 * Tests the stored-picture list and RecordNameComparator. storeOnly replaces the store with
 * generated PNGs of known sizes. The tests check that the list is sorted by name, that choosing an
 * entry shows that picture, and that "Borrar" deletes one record or alerts when the store is gone.
 * The comparator must order raw records by their leading UTF name alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ImagesTest {

    private static void storeOnly(String... names) throws Exception {
        Phone.forget("Imágenes");
        for (int i = 0; i < names.length; i++) {
            // The i-th name gets a picture of 10+i by 20+i pixels, so "perro", saved first, is 10
            // by 20.
            ImageStore.save(names[i], Phone.png(10 + i, 20 + i));
        }
    }

    @Test
    public void mainMenuHasItsFourEntriesAndBackReturnsToTheFirstMenu() throws Exception {
        Phone.login();
        assertNotNull(Phone.find("Hacer foto"));
        assertNotNull(Phone.find("Descargar imagen"));
        assertNotNull(Phone.find("Ver imágenes"));
        assertNotNull(Phone.find("Bloquear archivos"));
        Phone.softKey("Atrás");
        Phone.showing("Contraseñas");
    }

    @Test
    public void storedImagesAreListedByNameAndShown() throws Exception {
        storeOnly("perro", "gato");
        Phone.login();
        Phone.choose("Ver imágenes");
        // Shown sorted by name, not in the order the pictures were saved.
        assertEquals("gato,perro", Phone.storedImages());
        Phone.choose("perro");
        Bitmap shown = ((Label) Phone.shown("iLock").get(0)).image;
        assertEquals(10, shown.getWidth());
        assertEquals(20, shown.getHeight());
        Phone.softKey("Atrás");
        assertEquals("gato,perro", Phone.storedImages());
    }

    @Test
    public void deleteRemovesThePictureAndSaysWhenItCannot() throws Exception {
        storeOnly("uno", "dos", "tres");
        Phone.login();
        Phone.choose("Ver imágenes");
        Phone.choose("dos");
        Phone.softKey("Borrar");
        // Deletion and the refreshed list come after the key press, so the test polls for them.
        Phone.waitFor(() -> "tres,uno".equals(Phone.storedImages()));
        RecordStore store = RecordStore.openRecordStore("Imágenes", false);
        assertEquals(2, store.getNumRecords());
        store.closeRecordStore();
        Phone.choose("uno");
        Phone.shown("iLock");
        // Removing the whole store under the open picture makes the next delete fail.
        RecordStore.deleteRecordStore("Imágenes");
        Phone.softKey("Borrar");
        Phone.alert("Error al borrar la imágen.");
    }

    /**
     * Builds a record in the picture layout: a UTF name, an int length and that many zero bytes.
     */
    private static byte[] record(String name, int length) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(name);
        out.writeInt(length);
        out.write(new byte[length]);
        return bytes.toByteArray();
    }

    @Test
    public void recordsCompareByTheirNamesOnly() throws Exception {
        RecordNameComparator names = new RecordNameComparator();
        assertEquals(RecordComparator.PRECEDES, names.compare(record("abeja", 5), record("zorro", 1)));
        assertEquals(RecordComparator.FOLLOWS, names.compare(record("zorro", 1), record("abeja", 5)));
        // Equal names compare as equivalent whatever their lengths.
        assertEquals(RecordComparator.EQUIVALENT, names.compare(record("mar", 3), record("mar", 9)));
        // A single byte cannot hold a UTF name, and such a record compares as equal to anything.
        assertEquals("unreadable records count as equal", RecordComparator.EQUIVALENT, names.compare(new byte[1], record("mar", 3)));
    }
}
