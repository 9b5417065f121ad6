/*
 * Tests the password menu against the "Contraseña" record store, whose record 1 holds the password
 * bytes. The tests cover create, log in, change (old, new and repeated new) and delete, along with
 * each refusal message. The helpers seed or read the store directly and fill the form's password
 * fields one by one, moving the focus down between them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PasswordTest {

    static void setPassword(String password) throws Exception {
        Phone.forget("Contraseña");
        // null leaves no store at all, which is the "no password" state.
        if (password != null) {
            RecordStore store = RecordStore.openRecordStore("Contraseña", true);
            // password.length() serves as the byte count, which matches getBytes() for the ASCII
            // digits used here.
            store.addRecord(password.getBytes(), 0, password.length());
            store.closeRecordStore();
        }
    }

    static String storedPassword() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Contraseña", false);
        // The first record of a store has id 1.
        String password = new String(store.getRecord(1));
        store.closeRecordStore();
        return password;
    }

    static boolean passwordStored() {
        String[] stores = RecordStore.listRecordStores();
        // MIDP returns null rather than an empty array when no store exists.
        return stores != null && java.util.Arrays.asList(stores).contains("Contraseña");
    }

    private static void passwordMenu(String entry) throws Exception {
        Phone.home();
        Phone.choose("Contraseñas");
        Phone.choose(entry);
    }

    /** Types each text in the next password field, then presses the soft key. */
    private static void fill(String command, String... texts) throws Exception {
        for (int i = 0; i < texts.length; i++) {
            // The first field is already focused; each later field is reached by DOWN.
            final TextBox field = Phone.field();
            if (i > 0) {
                Phone.key(Canvas.DOWN);
                // Waits until the previous field has lost the focus, so the text lands in the next
                // field and not the old one.
                Phone.waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return !field.focused;
                    }
                });
            }
            // An empty entry skips typing, which leaves that field blank.
            if (texts[i].length() > 0) {
                Phone.type(texts[i]);
            }
        }
        Phone.softKey(command);
    }

    private static void logIn(String password) throws Exception {
        Phone.home();
        Phone.choose("Introducir contraseña");
        fill("Enter", password);
    }

    @Test
    public void createSavesThePasswordAndReturnsToThePasswordMenu() throws Exception {
        setPassword(null);
        passwordMenu("Crear nueva contraseña");
        PasswordField field = (PasswordField) Phone.field();
        Phone.type("4321");
        // Four typed characters show as four stars.
        assertEquals("****", field.shown());
        Phone.softKey("Guardar");
        Phone.alert("Contraseña guardada.");
        // Back on the password menu after saving.
        Phone.showing("Borrar contraseña");
        assertEquals("4321", storedPassword());
    }

    @Test
    public void createRefusesAnEmptyPasswordAndASecondOne() throws Exception {
        setPassword(null);
        passwordMenu("Crear nueva contraseña");
        fill("Guardar", "");
        Phone.alert("Por favor, escriba la contraseña.");
        assertFalse(passwordStored());
        setPassword("1111");
        passwordMenu("Crear nueva contraseña");
        // With a password already stored, choosing create alerts at once, before any field is
        // shown.
        Phone.alert("Ya hay contraseña. Use cambiar contraseña.");
        assertEquals("1111", storedPassword());
    }

    @Test
    public void logInOpensTheMainMenuOnlyWithTheRightPassword() throws Exception {
        setPassword("2468");
        logIn("1357");
        Phone.alert("Contraseña incorrecta, inténtelo de nuevo.");
        // After the wrong-password alert, the form is still shown, so the retry types into the
        // same field.
        fill("Enter", "2468");
        Phone.showing("Bloquear archivos");
    }

    @Test
    public void changeReplacesThePassword() throws Exception {
        setPassword("1111");
        passwordMenu("Cambiar Contraseña");
        // Old password first, then the new one twice.
        fill("Guardar", "1111", "2222", "2222");
        Phone.alert("Contraseña cambiada.");
        Phone.showing("Borrar contraseña");
        logIn("1111");
        Phone.alert("Contraseña incorrecta, inténtelo de nuevo.");
        logIn("2222");
        Phone.showing("Bloquear archivos");
    }

    @Test
    public void changeRefusesABlankFieldAWrongOldPasswordAndNewOnesThatDiffer() throws Exception {
        setPassword("1111");
        passwordMenu("Cambiar Contraseña");
        // A blank second field is refused before the old password is checked.
        fill("Guardar", "1111", "", "2222");
        Phone.alert("Contraseña en blanco");
        passwordMenu("Cambiar Contraseña");
        fill("Guardar", "9999", "2222", "2222");
        Phone.alert("La vieja contraseña es incorrecta");
        passwordMenu("Cambiar Contraseña");
        fill("Guardar", "1111", "2222", "3333");
        Phone.alert("Las nuevas contraseñas no coinciden");
        assertEquals("1111", storedPassword());
    }

    @Test
    public void deleteRemovesTheStoreWithTheRightPasswordOnly() throws Exception {
        setPassword("1111");
        passwordMenu("Borrar contraseña");
        fill("Borrar", "9999");
        Phone.alert("Contraseña incorrecta.");
        // The delete form stays up after a wrong password, so the right one is tried on it.
        fill("Borrar", "1111");
        Phone.alert("Contraseña borrada.");
        Phone.showing("Cambiar Contraseña");
        assertFalse(passwordStored());
    }

    @Test
    public void changeAndDeleteNeedAPassword() throws Exception {
        setPassword(null);
        passwordMenu("Cambiar Contraseña");
        // Change and delete both refuse to open while no password is stored.
        Phone.alert("No hay contraseña. Use crear nueva contraseña.");
        passwordMenu("Borrar contraseña");
        Phone.alert("No hay contraseña. Use crear nueva contraseña.");
    }
}
