/*
 * Shows a form asking for a password of at most five characters and compares it with record 1 of
 * the "Contraseña" record store. Enter runs checkPassword, which opens MainScreen on a match or
 * shows an error alert otherwise. Atrás returns to the Launcher form. The field is created in
 * showPasswordPrompt, so that method must run before any check.
 */
package unnamed;

import com.capacus.ilock.Launcher;

import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class PasswordScreen {
   private PasswordField passwordField;

   public final void showPasswordPrompt() {
      Form passwordForm = new Form("Secure");
      passwordForm.setLayout(new ColumnLayout(2));
      passwordForm.append(new Label("Introduce la contraseña:"));
      passwordField = new PasswordField(5);
      passwordField.setMaxSize(5);
      passwordField.constraints = TextField.PASSWORD;
      passwordForm.append(passwordField);
      passwordForm.addCommand(new ActionCommand("Enter") {
         public final void onAction(Holder holder) {
            checkPassword();
         }
      });
      passwordForm.addCommand(new ActionCommand("Atrás") {
         public final void onAction(Holder holder) {
            Launcher.getInstance().showForm();
         }
      });
      passwordForm.show();
   }

   private void checkPassword() {
      // Any failure while reading the store also counts as a mismatch, so the error alert is shown
      // instead of MainScreen.
      if (!this.matchesStoredPassword()) {
         final Alert2 errorAlert = new Alert2("Error");
         errorAlert.type = 3;
         errorAlert.setLayout(new BorderLayout());
         TextBox message = new TextBox(5, 20, 0);
         message.setText("Contraseña incorrecta, inténtelo de nuevo.");
         message.setEditable(false);
         errorAlert.add("Center", message);
         errorAlert.addCommand(new ActionCommand("Ok") {
            public final void onAction(Holder holder) {
               errorAlert.dismiss();
            }
         });
         errorAlert.show();
      } else {
         new MainScreen().showForm();
      }
   }

   private boolean matchesStoredPassword() {
      try {
         // record 1 holds the saved password
         RecordStore store = RecordStore.openRecordStore("Contraseña", false);
         // The bytes are decoded with the platform default encoding, and equals then compares them
         // exactly and case-sensitively with the typed text.
         String stored = new String(store.getRecord(1));
         store.closeRecordStore();
         return stored.equals(this.passwordField.text);
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }
}
