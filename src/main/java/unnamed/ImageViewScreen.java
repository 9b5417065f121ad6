/*
 * Shows one stored image and lets the user delete it. showImage decodes the given bytes into a
 * label and wires the delete and back commands. deleteImage removes the record from the Imágenes
 * store before returning to the owner's list. The index passed to showImage is captured by the
 * delete command and used directly as the record ID.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class ImageViewScreen
{
    private ImageOwner owner;
    private Form form;

    public ImageViewScreen(ImageOwner owner)
    {
        this.owner = owner;
    }

    public final void showImage(final byte[] buffer, final int index)
    {
        form = new Form("iLock");
        form.setLayout(new ColumnLayout(2));

        Label label = new Label();
        label.setImage(ImageStore.toImage(Bitmap.create(buffer, 0, buffer.length)));
        form.append(label);

        form.addCommand(new ActionCommand("Borrar")
        {
            public final void onAction(Holder holder)
            {
                deleteImage(index);
            }
        });

        form.addCommand(new ActionCommand("Atrás")
        {
            public final void onAction(Holder holder)
            {
                owner.showList();
            }
        });

        form.show();
    }

    private void deleteImage(final int index)
    {
        try
        {
            // Opened without create, so a missing store throws and ends in the error alert.
            RecordStore recordStore = RecordStore.openRecordStore("Imágenes", false);
            RecordEnumeration enumeration = recordStore.enumerateRecords(null, new RecordNameComparator(), true);
            try
            {
                // index is treated as a record ID. The finally block closes the enumeration and
                // the store whether or not the delete throws.
                recordStore.deleteRecord(index);
            }
            finally
            {
                enumeration.destroy();
                recordStore.closeRecordStore();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            final Alert2 alert = new Alert2("Error");
            alert.type = 3;
            alert.setLayout(new BorderLayout());
            TextBox textBox = new TextBox(5, 20, 0);
            textBox.setText("Error al borrar la imágen.");
            textBox.setEditable(false);
            textBox.setFocusable(true);
            alert.add("Center", textBox);
            alert.addCommand(new ActionCommand("Ok")
            {
                public final void onAction(Holder holder)
                {
                    alert.dismiss();
                }
            });
            alert.show();
            // Returning here keeps the error alert up instead of navigating back to the list.
            return;
        }

        owner.showList();
    }

}
