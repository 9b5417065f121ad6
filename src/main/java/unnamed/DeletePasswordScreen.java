/*
 * Lets the user delete the stored password only after retyping it. The form's delete command
 * compares the typed text with record ID 1 of the Contraseña record store. On a match, it deletes
 * that whole store and returns through the owner. Confirmation and failure messages go through a
 * shared helper.
 */
package unnamed;

import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class DeletePasswordScreen
{
    private ScreenOwner owner;
    private PasswordField passwordField;

    public DeletePasswordScreen(ScreenOwner owner)
    {
        this.owner = owner;
    }

    public final void showForm()
    {
        Form form = new Form("iLock");
        form.setLayout(new ColumnLayout(2));

        form.append(new Label("Introduce vieja contraseña:"));
        passwordField = new PasswordField(5);
        passwordField.setMaxSize(5);
        passwordField.constraints = TextField.PASSWORD;
        form.append(passwordField);

        form.addCommand(new ActionCommand("Borrar")
        {
            public final void onAction(Holder holder)
            {
                confirmDelete();
            }

        });

        form.addCommand(new ActionCommand("Atrás")
        {
            public final void onAction(Holder holder)
            {
                owner.back();
            }
        });

        form.show();
    }

    private void confirmDelete()
    {
        // A wrong password keeps the form open; only a match deletes the store and navigates back.
        if(checkPassword())
        {
            deleteRecordStore();

            showMessage("Info", "Contraseña borrada.", 4);
            owner.back();
        }
        else
        {
            showMessage("Info", "Contraseña incorrecta.", 4);
        }
    }

    private static void deleteRecordStore()
    {
        try
        {
            // Deletes the entire store, not just the record. A failure is only printed, so the
            // success message still appears.
            RecordStore.deleteRecordStore("Contraseña");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private boolean checkPassword()
    {
        try
        {
            RecordStore recordStore = RecordStore.openRecordStore("Contraseña", false);
            // Decoded with the platform default encoding, matching getBytes in SetPasswordScreen,
            // and compared against record ID 1 only.
            String storedPassword = new String(recordStore.getRecord(1));
            recordStore.closeRecordStore();

            if(storedPassword.equals(passwordField.text))
            {
                return true;
            }
        }
        catch(Exception ex)
        {
            // Any exception, including a missing store, counts as a mismatch, so the method
            // returns false.
            ex.printStackTrace();
        }

        return false;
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
