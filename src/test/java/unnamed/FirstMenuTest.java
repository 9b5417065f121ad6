/*
 * Checks the first menu's help screen and its exit. Help must show HelpForm's text in a read-only
 * wrapping box that spans several lines and ignores fire, and "Atrás" must return to the menu.
 * "Salir" must end the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import org.microemu.MIDletBridge;

import com.capacus.ilock.Launcher;

public class FirstMenuTest {

    @Test
    public void helpShowsItsTextReadOnlyAndBackReturnsToTheMenu() throws Exception {
        Phone.home();
        Phone.choose("Ayuda");
        Form help = Phone.shown("Ayuda");
        TextBox text = (TextBox) help.get(0);
        assertEquals(new HelpForm().helpText, text.text);
        assertTrue(text.wrap);
        assertTrue(Label.lines(text.text, text.getWidth() - 6, true).size() > 1);
        Phone.key(Canvas.FIRE);
        // Gives an editor time to open, if fire were to open one, before the display is checked.
        Thread.sleep(200);
        assertTrue("a read-only box opens no editor", Phone.screen() == App.getInstance());
        Phone.softKey("Atrás");
        Phone.showing("Contraseñas");
    }

    @Test
    public void exitEndsTheApp() throws Exception {
        Phone.home();
        assertTrue(MIDletBridge.getMIDletContext(Launcher.getInstance()) != null);
        Phone.softKey("Salir");
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MIDletBridge.getMIDletContext(Launcher.getInstance()) == null;
            }
        });
        // Marks the app as stopped, so the next Phone.start boots it again.
        Phone.running = false;
    }
}
