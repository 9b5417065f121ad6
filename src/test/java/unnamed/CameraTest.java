/*
 * Takes two photos through the camera screen, names and saves them, and checks the picture store.
 * Each record holds a UTF name, an int length and that many image bytes, the list sorts by name,
 * each picture is the viewfinder size less 16 by 12, and the two captures differ.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class CameraTest {

    private static CameraCanvas viewfinder() throws Exception {
        Phone.waitFor(() -> Phone.screen() instanceof CameraCanvas);
        return (CameraCanvas) Phone.screen();
    }

    private static void takeAndSave(String name) throws Exception {
        CameraCanvas camera = viewfinder();
        // The capture command is sent straight to the canvas instead of through a key press.
        camera.commandAction(camera.captureCommand, camera);
        Phone.field();
        Phone.softKey("Guardar");
        // The first save, with no name typed, is refused with this alert before the name is
        // entered.
        Phone.alert("Por favor introduce el nombre.");
        Phone.field();
        Phone.type(name);
        Phone.softKey("Guardar");
        Phone.alert("Imágen guardada.");
    }

    @Test
    public void photosAreTakenNamedAndStored() throws Exception {
        Phone.forget("Imágenes");
        Phone.login();
        Phone.choose("Hacer foto");
        takeAndSave("sol");
        takeAndSave("luna");
        CameraCanvas camera = viewfinder();
        // Saved pictures are expected to be 16 pixels narrower and 12 pixels lower than the
        // viewfinder canvas.
        int width = camera.getWidth() - 16;
        int height = camera.getHeight() - 12;
        camera.commandAction(camera.backCommand, camera);
        Phone.choose("Ver imágenes");
        // Sorted by name, so "luna" comes before "sol" although it was saved second.
        assertEquals("luna,sol", Phone.storedImages());

        RecordStore store = RecordStore.openRecordStore("Imágenes", false);
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        byte[][] pictures = new byte[2][];
        for (int i = 0; i < 2; i++) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
            // Skips the name; the int that follows gives the image byte count.
            in.readUTF();
            pictures[i] = new byte[in.readInt()];
            in.readFully(pictures[i]);
            Image picture = Image.createImage(pictures[i], 0, pictures[i].length);
            assertEquals(width, picture.getWidth());
            assertEquals(height, picture.getHeight());
        }
        store.closeRecordStore();
        assertEquals("two captures, two pictures", false, java.util.Arrays.equals(pictures[0], pictures[1]));
    }
}
