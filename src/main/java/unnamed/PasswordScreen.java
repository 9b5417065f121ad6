package unnamed;

import com.capacus.ilock.Launcher;

import javax.microedition.rms.RecordStore;

public final class PasswordScreen {
   private PasswordField passwordField;

   public final void showPasswordPrompt() {
      Form passwordForm;
      (passwordForm = new Form("Secure")).setLayout(new ColumnLayout(2));
      passwordForm.append(new Label("Introduce la contraseña:"));
      passwordField = new PasswordField(5);
      passwordField.setMaxSize(5);
      ((TextBox) passwordField).constraints = 65536;
      passwordForm.append(passwordField);
      passwordForm.addCommand(new ActionCommand("Enter") {
         private final PasswordScreen screen;
         {
            screen = PasswordScreen.this;
         }
         public final void onAction(Holder holder) {
            PasswordScreen.handleEnter(screen);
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
      boolean matches;
      final Alert2 errorAlert;
      if (!(matches = this.matchesStoredPassword())) {
         (errorAlert = new Alert2("Error")).type = 3;
         errorAlert.setLayout(new BorderLayout());
         TextBox message;
         (message = new TextBox(5, 20, 0)).setText("Contraseña incorrecta, inténtelo de nuevo.");
         message.setEditable(false);
         errorAlert.add("Center", message);
         errorAlert.addCommand(new ActionCommand("Ok") {
            private final Alert2 alert;
            {
               this.alert = errorAlert;
            }
            public final void onAction(Holder holder) {
               this.alert.dismiss();
            }
         });
         errorAlert.show();
      } else {
         MainScreen mainScreen;
         (mainScreen = new MainScreen()).showForm();
      }
   }

   private boolean matchesStoredPassword() {
      try {
         // record 1 holds the saved password
         RecordStore store = RecordStore.openRecordStore("Contraseña", false);
         String stored = new String(store.getRecord(1));
         store.closeRecordStore();
         return stored.equals(((TextBox) this.passwordField).text);
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   public static void handleEnter(PasswordScreen screen) {
      screen.checkPassword();
   }
}
