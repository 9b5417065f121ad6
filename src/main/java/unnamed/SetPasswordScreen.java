/*
 * Collects a new password of up to five characters and saves it into the Contraseña record store,
 * the same store that DeletePasswordScreen reads and deletes. submit rejects empty input.
 * savePassword writes the bytes and, on success, shows a confirmation and returns through the
 * owner. On failure it shows an error message and leaves the form in place.
 */
package unnamed;

import com.capacus.ilock.Launcher;

import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class SetPasswordScreen
{
    private ScreenOwner owner;
    private PasswordField passwordField;

    public SetPasswordScreen(ScreenOwner owner)
    {
        this.owner = owner;
    }

    public final void showForm()
    {
        Form form = new Form("iLock");
        form.setLayout(new ColumnLayout(2));

        form.append(new Label("Introduce la contraseña:"));

        passwordField = new PasswordField(5);
        passwordField.setMaxSize(5);
        passwordField.constraints = TextField.PASSWORD;
        form.append(passwordField);

        form.addCommand(new ActionCommand("Guardar")
        {
            public final void onAction(Holder holder)
            {
                submit();
            }

        });

        form.addCommand(new ActionCommand("Atrás")
        {
            public final void onAction(Holder holder)
            {
                // Back goes to the launcher's form rather than through owner.
                Launcher.getInstance().showForm();
            }
        });

        form.show();
    }

    public final void submit()
    {
        // Only the empty string is rejected; any text up to the field's five-character cap is
        // accepted.
        if(passwordField.text.length() == 0)
        {
            showMessage("Error", "Por favor, escriba la contraseña.", 3);
            return;
        }

        savePassword();
    }

    private void savePassword()
    {
        try
        {
            // Opened with create set to true, so the first save makes the store. Each save appends
            // a new record, and the finally block closes the store even when addRecord throws.
            RecordStore recordStore = RecordStore.openRecordStore("Contraseña", true);
            try
            {
                recordStore.addRecord(passwordField.text.getBytes(), 0, passwordField.text.getBytes().length);
            }
            finally
            {
                recordStore.closeRecordStore();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            showMessage("Error", "Error al guardar la contraseña. Error:" + ex.getMessage(), 3);
            // This return skips the success message and owner.back, so the form stays open for
            // another attempt.
            return;
        }

        showMessage("Info", "Contraseña guardada.", 4);
        owner.back();
    }

    private void showMessage(String title, String message, int messageType)
    {
        final Alert2 messageAlert = new Alert2(title);
        messageAlert.type = messageType;
        messageAlert.setLayout(new BorderLayout());
        TextBox messageTextBox = new TextBox(5, 20, 0);
        messageTextBox.setText(message);
        messageTextBox.setEditable(false);
        messageTextBox.setFocusable(true);
        messageAlert.add("Center", messageTextBox);
        messageAlert.addCommand(new ActionCommand("Ok")
        {
            public final void onAction(Holder holder)
            {
                messageAlert.dismiss();
            }

        });
        messageAlert.show();
    }

}
