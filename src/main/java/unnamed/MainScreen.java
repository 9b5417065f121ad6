/*
 * Builds the main menu form: four items, each of whose actions opens another screen and passes
 * this MainScreen to it as the owner to return to. Two commands follow: one with a blank label and
 * no action of its own, and "Atrás", which returns to the launcher's first menu.
 */
package unnamed;

import com.capacus.ilock.Launcher;

/** The main menu, shown once the password is right. */
public final class MainScreen {

    public final void showForm() {
        Form form = new Form("iLock");
        ListItem photo = new ListItem("Hacer foto");
        photo.setAction(new ActionListener() {
            public final void onAction(Holder holder) {
                try {
                    // A failure to start the camera is only printed, so the menu stays on screen.
                    new CameraListener(MainScreen.this).startCamera();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        form.append(photo);
        ListItem download = new ListItem("Descargar imagen");
        download.setAction(new ActionListener() {
            public final void onAction(Holder holder) {
                new ImageUrlForm().show(MainScreen.this);
            }
        });
        form.append(download);
        ListItem images = new ListItem("Ver imágenes");
        images.setAction(new ActionListener() {
            public final void onAction(Holder holder) {
                new ImageOwner(MainScreen.this).showList();
            }
        });
        form.append(images);
        ListItem files = new ListItem("Bloquear archivos");
        files.setAction(new ActionListener() {
            public final void onAction(Holder holder) {
                new FileBrowser(MainScreen.this).show();
            }
        });
        form.append(files);
        form.addCommand(new ActionCommand(""));
        form.addCommand(new ActionCommand("Atrás") {
            public final void onAction(Holder holder) {
                Launcher.getInstance().showForm();
            }
        });
        form.show();
    }
}
