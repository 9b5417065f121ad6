/*
 * Tests file locking through the emulator's file system, in a docs folder under the user's home.
 * Before each test, the folder is emptied, the stored current directory is forgotten, and the
 * browser is opened after logging in. Locking renames a file to name.loc and adds 1 to each of its
 * first 10 bytes, keeping its length; unlocking restores the name and the bytes. The browser also
 * moves between folders with "..", remembers the last folder it was in, and reports a file that
 * cannot be opened.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

public class FileBrowserTest {
    private File docs;

    @Before
    public void files() throws Exception {
        docs = new File(System.getProperty("user.home"), ".microemulator/filesystem/ilocktest/docs");
        docs.mkdirs();
        for (File old : docs.listFiles()) {
            old.delete();
        }
        // Without the remembered folder, the browser starts at the roots, so each test first
        // chooses "ilocktest/" and then "docs/".
        Phone.forget("currentdir");
        Phone.login();
        Phone.choose("Bloquear archivos");
    }

    @AfterClass
    public static void removeFiles() {
        File root = new File(System.getProperty("user.home"), ".microemulator/filesystem/ilocktest");
        for (File file : new File(root, "docs").listFiles()) {
            file.delete();
        }
        new File(root, "docs").delete();
        root.delete();
    }

    /**
     * Returns 25 bytes counting up from first, cast to byte; content(250) runs 250…255 and then
     * wraps to 0…18.
     */
    private static byte[] content(int first) {
        byte[] bytes = new byte[25];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (first + i);
        }
        return bytes;
    }

    @Test
    public void filesAreLockedAndUnlocked() throws Exception {
        // Starting at 250 makes some of the first ten bytes wrap when 1 is added: 255 stored as -1
        // becomes 0.
        Files.write(new File(docs, "carta.txt").toPath(), content(250));
        Files.write(new File(docs, "nota.txt").toPath(), content(65));
        // At 4 bytes, this file is shorter than the 10-byte span, so every byte is shifted.
        Files.write(new File(docs, "corto.txt").toPath(), new byte[] {1, 2, 3, 4});
        Phone.choose("ilocktest/");
        Phone.choose("docs/");
        for (String name : new String[] {"carta.txt", "nota.txt", "corto.txt"}) {
            byte[] original = Files.readAllBytes(new File(docs, name).toPath());
            Phone.choose(name);
            Phone.alert("Archivo bloqueado con éxito.");
            assertNotNull(Phone.showing(name + ".loc"));
            assertFalse(new File(docs, name).exists());
            byte[] locked = Files.readAllBytes(new File(docs, name + ".loc").toPath());
            assertEquals(original.length, locked.length);
            for (int i = 0; i < locked.length; i++) {
                // For example, the 'A' (65) at the start of nota.txt is stored as 'B' (66), while
                // byte index 10 onwards is unchanged.
                assertEquals((byte) (original[i] + (i < 10 ? 1 : 0)), locked[i]);
            }
            Phone.choose(name + ".loc");
            Phone.alert("Archivo desbloqueado con éxito.");
            Phone.showing(name);
            assertArrayEquals(original, Files.readAllBytes(new File(docs, name).toPath()));
        }
    }

    @Test
    public void foldersGoDownAndUpAndTheLastOneIsKept() throws Exception {
        Files.write(new File(docs, "x.txt").toPath(), content(0));
        Phone.choose("ilocktest/");
        Phone.choose("docs/");
        Phone.choose("..");
        Phone.showing("docs/");
        Phone.choose("docs/");
        Phone.showing("x.txt");
        // Leaving to the main menu and coming back must show docs again, because the last folder
        // is kept.
        Phone.softKey("Atrás");
        Phone.choose("Bloquear archivos");
        Phone.showing("x.txt");
        Phone.choose("..");
        Phone.showing("docs/");
        Phone.choose("..");
        Phone.showing("ilocktest/");
        // At the top level there is no entry to go up from.
        assertNull("the roots have no ..", Phone.find(".."));
    }

    @Test
    public void aFileThatCannotBeOpenedLeavesTheList() throws Exception {
        Files.write(new File(docs, "borrado.txt").toPath(), content(0));
        Phone.choose("ilocktest/");
        Phone.choose("docs/");
        Phone.showing("borrado.txt");
        // The file is removed after it is listed, so opening it fails.
        new File(docs, "borrado.txt").delete();
        Phone.choose("borrado.txt");
        Phone.alert("Error al procesar. El error es:");
        // After the error alert, the list is still shown with the entry.
        assertNotNull(Phone.showing("borrado.txt"));
    }
}
