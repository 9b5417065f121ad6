/*
 * Builds and shows a form listing each picture record of the "Imágenes" store, which is created if
 * absent, in the order RecordNameComparator gives. Firing an entry opens that picture's bytes and
 * record id in ImageViewScreen. The back command calls showForm on the MainScreen given to the
 * constructor.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/** The list of stored pictures, by name; choosing one shows it in ImageViewScreen. */
public final class ImageOwner {
    private MainScreen main;

    public ImageOwner(MainScreen main) {
        this.main = main;
    }

    public final void showList() {
        Form form = new Form("Imágenes");
        try {
            RecordStore store = RecordStore.openRecordStore("Imágenes", true);
            RecordEnumeration records = store.enumerateRecords(null, new RecordNameComparator(), false);
            while (records.hasNextElement()) {
                final int id = records.nextRecordId();
                // Reads the layout that ImageStore.save writes: a UTF name, an int length, then
                // that many bytes.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                ListItem item = new ListItem(in.readUTF());
                final byte[] data = new byte[in.readInt()];
                in.readFully(data);
                item.setAction(new ActionListener() {
                    public final void onAction(Holder holder) {
                        new ImageViewScreen(ImageOwner.this).showImage(data, id);
                    }
                });
                form.append(item);
            }
            records.destroy();
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        form.addCommand(new ActionCommand(""));
        form.addCommand(new ActionCommand("Atrás") {
            public final void onAction(Holder holder) {
                main.showForm();
            }
        });
        form.show();
    }
}
