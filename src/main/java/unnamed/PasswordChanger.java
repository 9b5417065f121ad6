/*
 * Shows a form for changing a password kept as record 1 of the record store Contraseña. The
 * Guardar command runs validateInput, which requires three non-empty fields, checks the old value
 * against the store, checks that the two new values match, and then replaces the store. Each
 * failure shows an alert and leaves the form open. Atrás and a successful save both return through
 * the navigator's refresh.
 */
package unnamed;

import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class PasswordChanger {
    private PasswordMenu navigator;
    private PasswordField oldPassword;
    private PasswordField newPassword;
    private PasswordField confirmPassword;

    public PasswordChanger(PasswordMenu navigator_) {
        this.navigator = navigator_;
    }

    /**
     * Each field accepts up to 5 characters as password input; the fields are kept so the commands
     * can read their text later.
     */
    public final void showForm() {
        Form form = new Form("iLock");
        form.setLayout(new ColumnLayout(2));
        form.append(new Label("Introduce la vieja contraseña:"));
        this.oldPassword = new PasswordField(5);
        oldPassword.setMaxSize(5);
        oldPassword.constraints = TextField.PASSWORD;
        form.append(this.oldPassword);
        form.append(new Label("Introduce la nueva contraseña:"));
        this.newPassword = new PasswordField(5);
        newPassword.setMaxSize(5);
        newPassword.constraints = TextField.PASSWORD;
        form.append(this.newPassword);
        form.append(new Label("Reescribe la nueva contraseña"));
        this.confirmPassword = new PasswordField(5);
        confirmPassword.setMaxSize(5);
        confirmPassword.constraints = TextField.PASSWORD;
        form.append(this.confirmPassword);

        form.addCommand(new ActionCommand("Guardar") {
            public final void onAction(Holder holder) {
                validateInput();
            }
        });
        form.addCommand(new ActionCommand("Atrás") {
            public final void onAction(Holder holder) {
                navigator.refresh();
            }
        });
        form.show();
    }

    /**
     * Checks run in order: blank fields first, then the stored old password, then the match of the
     * new pair, so one alert names the first rule that fails.
     */
    private void validateInput() {
        if(!oldPassword.text.equals("") && !newPassword.text.equals("") && !confirmPassword.text.equals("")) {
            if(!this.checkOldPassword()) {
                this.showMessage("Info", "La vieja contraseña es incorrecta", 3);
                return;
            }

            if(!newPassword.text.equals(this.confirmPassword.text)) {
                this.showMessage("Info", "Las nuevas contraseñas no coinciden", 3);
                return;
            }

            this.savePassword();
        } else {
            this.showMessage("Info", "Contraseña en blanco", 4);
        }
    }

    /**
     * Opens without creating, so a missing store throws and counts as a wrong old password, as
     * does any read error.
     */
    private boolean checkOldPassword() {
        try {
            RecordStore rs = RecordStore.openRecordStore("Contraseña", false);
            String restoredPassword = new String(rs.getRecord(1));
            rs.closeRecordStore();

            if(restoredPassword.equals(oldPassword.text)) {
                return true;
            }

            return false;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deleting the store first leaves the re-created store empty, so the new record gets id 1, the
     * record checkOldPassword reads. If the write fails, an error alert is shown and no refresh
     * happens.
     */
    private void savePassword() {
        deleteStore();

        try {
            RecordStore rs = RecordStore.openRecordStore("Contraseña", true);
            byte[] record = newPassword.text.getBytes();
            rs.addRecord(record, 0, record.length);
            rs.closeRecordStore();
        } catch(Exception e) {
            e.printStackTrace();
            this.showMessage("Info", "Error al guardar la contraseña. Error:" + e.getMessage(), 3);
            return;
        }

        this.showMessage("Info", "Contraseña cambiada.", 4);
        this.navigator.refresh();
    }

    /**
     * A missing store throws here; the error is only printed, and savePassword goes on.
     */
    private static void deleteStore() {
        try {
            RecordStore.deleteRecordStore("Contraseña");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg in a read-only wrapping text box in the centre of the alert, and Ok dismisses it;
     * type is passed on unchanged.
     */
    private void showMessage(String title, String msg, int type) {
        final Alert2 alert = new Alert2(title);
        alert.type = type;
        alert.setLayout(new BorderLayout());
        TextBox textBox = new TextBox(5, 20, 0);
        textBox.setText(msg);
        textBox.setEditable(false);
        textBox.setWrap(true);
        alert.add("Center", textBox);

        alert.addCommand(new ActionCommand("Ok") {
            public final void onAction(Holder holder) {
                alert.dismiss();
            }
        });
        alert.show();
    }
}
