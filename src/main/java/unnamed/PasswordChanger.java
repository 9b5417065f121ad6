package unnamed;

import javax.microedition.rms.RecordStore;

public final class PasswordChanger {
    private PasswordMenu navigator;
    private PasswordField oldPassword;
    private PasswordField newPassword;
    private PasswordField confirmPassword;

    public PasswordChanger(PasswordMenu navigator_) {
        this.navigator = navigator_;
    }

    public final void showForm() {
        Form form = new Form("iLock");
        form.setLayout(new ColumnLayout(2));
        form.append(new Label("Introduce la vieja contraseña:"));
        this.oldPassword = new PasswordField(5);
        byte max = 5;
        oldPassword.setMaxSize(max);
        ((TextBox) oldPassword).constraints = 65536;
        form.append(this.oldPassword);
        form.append(new Label("Introduce la nueva contraseña:"));
        this.newPassword = new PasswordField(5);
        max = 5;
        newPassword.setMaxSize(max);
        ((TextBox) newPassword).constraints = 65536;
        form.append(this.newPassword);
        form.append(new Label("Reescribe la nueva contraseña"));
        this.confirmPassword = new PasswordField(5);
        max = 5;
        confirmPassword.setMaxSize(max);
        ((TextBox) confirmPassword).constraints = 65536;
        form.append(this.confirmPassword);

        ActionCommand command = new ActionCommand("Guardar") {
            private final PasswordChanger changer;

            {
                changer = PasswordChanger.this;
            }

            public final void onAction(Holder holder) {
                PasswordChanger.validate(changer);
            }
        };

        form.addCommand(command);
        ActionCommand command_ = new ActionCommand("Atrás") {
            private final PasswordChanger changer;

            {
                changer = PasswordChanger.this;
            }

            public final void onAction(Holder holder) {
                PasswordChanger.getNavigator(changer).refresh();
            }
        };

        form.addCommand(command_);
        form.show();
    }

    private void validateInput() {
        if(!((TextBox) oldPassword).text.equals("") && !((TextBox) newPassword).text.equals("") && !((TextBox) confirmPassword).text.equals("")) {
            boolean result;
            if(!(result = this.checkOldPassword())) {
                String title = "Info";
                String msg = "La vieja contraseña es incorrecta";
                byte timeout = 3;
                this.showMessage(title, msg, timeout);
                return;
            }

            if(!((TextBox) newPassword).text.equals(((TextBox) this.confirmPassword).text)) {
                String title = "Info";
                String msg = "Las nuevas contraseñas no coinciden";
                byte timeout = 3;
                this.showMessage(title, msg, timeout);
                return;
            }

            this.savePassword();
        } else {
            String title = "Info";
            String msg = "Contraseña en blanco";
            byte timeout = 4;
            this.showMessage(title, msg, timeout);
        }
    }

    private boolean checkOldPassword() {
        try {
            RecordStore rs = RecordStore.openRecordStore("Contraseña", false);
            String restoredPassword = new String(rs.getRecord(1));
            rs.closeRecordStore();

            if(restoredPassword.equals(((TextBox) oldPassword).text)) {
                return true;
            }

            return false;
        } catch(Exception Ex) {
            Exception e;
            (e = Ex).printStackTrace();
            return false;
        }
    }

    private void savePassword() {
        deleteStore();

        try {
            RecordStore rs = RecordStore.openRecordStore("Contraseña", true);
            String password = ((TextBox) newPassword).text;
            byte[] record = password.getBytes();
            int offset = 0;
            byte[] data = password.getBytes();
            int numBytes = data.length;
            rs.addRecord(record, offset, numBytes);
            rs.closeRecordStore();
        } catch(Exception e) {
            Exception Ex;
            (Ex = e).printStackTrace();
            String title = "Info";
            StringBuffer msg = new StringBuffer();
            msg = msg.append("Error al guardar la contraseña. Error:");
            String errorMessage = Ex.getMessage();
            msg = msg.append(errorMessage);
            byte timeout = 3;
            this.showMessage(title, msg.toString(), timeout);
            return;
        }

        String title = "Info";
        String msg = "Contraseña cambiada.";
        byte timeout = 4;
        this.showMessage(title, msg, timeout);
        this.navigator.refresh();
    }

    private static void deleteStore() {
        try {
            RecordStore.deleteRecordStore("Contraseña");
        } catch(Exception e) {
            Exception Ex;
            (Ex = e).printStackTrace();
        }
    }

    private void showMessage(String title, String msg, int timeout) {
        Alert2 alert;
        (alert = new Alert2(title)).type = timeout;
        alert.setLayout(new BorderLayout());
        TextBox textBox = new TextBox(5, 20, 0);
        textBox.setText(msg);
        textBox.setEditable(false);
        textBox.setWrap(true);
        alert.add("Center", textBox);

        ActionCommand command = new ActionCommand("Ok") {
            private final Alert2 dialog;

            {
                dialog = alert;
            }

            public final void onAction(Holder holder) {
                dialog.dismiss();
            }
        };

        alert.addCommand(command);
        alert.show();
    }

    public static void validate(PasswordChanger changer) {
        changer.validateInput();
    }

    public static PasswordMenu getNavigator(PasswordChanger changer) {
        return changer.navigator;
    }
}
