/*
 * A menu form that offers to create, change or delete the stored password, with an Atrás command
 * back to the Launcher's form. Each item checks whether the record store named Contraseña exists
 * before opening the matching screen with this menu as its owner. If the check fails, it shows an
 * informational alert naming the option to use instead. refresh and back just show the same form
 * again, so show must have built it first.
 */
package unnamed;

import com.capacus.ilock.Launcher;

import javax.microedition.rms.RecordStore;

public final class PasswordMenu implements ScreenOwner {

    private ListItem changeItem;
    private ListItem deleteItem;
    private ListItem createItem;
    private Form screen;

    

    public final void show() {

        screen = new Form("iLock");
        screen.setLayout(new ColumnLayout(2));
        createItem = new ListItem("Crear nueva contraseña");
        createItem.setAction(new ActionListener() {

                    
                    public final void onAction(Holder t) {
                        createPassword();
                    }
                });
        screen.append(createItem);
        changeItem = new ListItem("Cambiar Contraseña");
        changeItem.setAction(new ActionListener() {

                    
                    public final void onAction(Holder t) {
                        changePassword();
                    }
                });

        screen.append(changeItem);
        deleteItem = new ListItem("Borrar contraseña");
        deleteItem.setAction(new ActionListener() {

                    
                    public final void onAction(Holder t) {
                        deletePassword();
                    }
                });
                screen.append(deleteItem);
        screen.addCommand(new ActionCommand(""));
        screen.addCommand(new ActionCommand("Atrás") {

                    
                    public final void onAction(Holder t) {
                        Launcher.getInstance().showForm();
                    }
                });
        screen.show();


    }

    /**
     * Shows the form built by show again; screen is null before show has run.
     */
    public final void refresh(){

        screen.show();
    }

    public final void back() {
        refresh();
    }

    /**
     * Opening without creation throws when the store is missing, so existence alone decides the
     * result, and any other failure is also reported as false. The store's content is never read.
     */
    private static boolean passwordExists() {
        try {
            RecordStore rs = RecordStore.openRecordStore("Contraseña", false);
            rs.closeRecordStore();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private void createPassword() {
        // Creation is refused while a store exists, so an existing password is replaced only
        // through the change screen.
        if (passwordExists()) {
            showMessage("Info", "Ya hay contraseña. Use cambiar contraseña.", 4);
            return;
        }
        SetPasswordScreen cpf = new SetPasswordScreen(this);
        cpf.showForm();
    }

    private void changePassword() {
        if (!passwordExists()) {
            this.showMessage("Info", "No hay contraseña. Use crear nueva contraseña.", 4);
            return;
        }

        PasswordChanger pc = new PasswordChanger(this);
        pc.showForm();

    }

    /**
     * Deletion, like changing, requires an existing store.
     */
    private void deletePassword() {
        if (!passwordExists()) {
            this.showMessage("Info", "No hay contraseña. Use crear nueva contraseña.", 4);
            return;
        }
        DeletePasswordScreen dpf=new DeletePasswordScreen(this);
        dpf.showForm();
        
    }

    private void showMessage(String title, String message, int type) {
        final Alert2 info = new Alert2(title);
        info.type = type;
        info.setLayout(new BorderLayout());
        TextBox box=new TextBox(5, 20, 0);
        box.setText(message);
        box.setEditable(false);
        box.setFocusable(true);
        info.add("Center", box);
        info.addCommand(new ActionCommand("Ok") {

                    
                    public final void onAction(Holder t) {
                        info.dismiss();
                    }
                });
        info.show();
    }
}
