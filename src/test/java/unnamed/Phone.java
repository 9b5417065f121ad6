package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import com.capacus.ilock.Launcher;

import standin.AdServer;

/**
 * The app as a user has it: MicroEmulator headless in this JVM, started once for all tests with
 * the stand-in ad server and file system, driven by keys and soft keys into App.
 */
final class Phone {
    /**
     * Started by the first start and kept for all later ones, even after the app exits.
     */
    static AdServer ads;
    /** False before the start and after the app's exit. */
    static boolean running;

    /**
     * Synchronized, so two callers can't launch two emulators.
     */
    static synchronized void start() throws Exception {
        if (running) {
            return;
        }
        if (ads == null) {
            ads = AdServer.start("src/test/resources/ads.txt");
        }
        // The App from before this start, if any; the wait below holds until a new one shows a
        // form.
        final App old = App.getInstance();
        Thread phone = new Thread() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--impl",
                        "standin.LockFileSystem", "com.capacus.ilock.Launcher"});
            }
        };
        // A daemon thread, so it won't keep the JVM alive once the tests end.
        phone.setDaemon(true);
        phone.start();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return App.getInstance() != old && App.getInstance().current != null;
            }
        });
        // Set only once the new App shows a form, so callers can drive it right away.
        running = true;
    }

    /** Starts the phone if needed and brings up the first menu. */
    static App home() throws Exception {
        start();
        Launcher.getInstance().showForm();
        return App.getInstance();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Every wait gives up after 15 seconds and fails naming what is on screen; the condition
        // is polled every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out on " + describe());
            }
            Thread.sleep(20);
        }
    }

    private static String describe() {
        // The title, then each component's text, with "?" for anything that is neither a label nor
        // a text box.
        StringBuffer s = new StringBuffer(current() == null ? "nothing" : current().title);
        for (int i = 0; current() != null && i < current().size(); i++) {
            Bounds c = current().get(i);
            s.append(" | ").append(c instanceof Label ? ((Label) c).text : c instanceof TextBox ? ((TextBox) c).text : "?");
        }
        return s.append(" on ").append(screen()).toString();
    }

    /** Waits for the focus on an editable field of the form on screen and returns it. */
    static TextBox field() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only while App is on screen, since the phone's own editor hides it while a field
                // is edited.
                return screen() == App.getInstance() && current().getFocused() instanceof TextBox
                        && ((TextBox) current().getFocused()).editable;
            }
        });
        return (TextBox) current().getFocused();
    }

    static Form current() {
        return App.getInstance().current;
    }

    static Displayable screen() {
        return Display.getDisplay(Launcher.getInstance()).getCurrent();
    }

    static void key(int gameAction) {
        App app = App.getInstance();
        // Game actions are turned into this device's key codes first.
        app.keyPressed(app.getKeyCode(gameAction));
    }

    /**
     * Up to the top, down to the item that reads text, then fire: the keys run after whatever
     * built the form, on the event thread, in order.
     */
    static void choose(final String text) throws Exception {
        // The focusable components above the item give the number of DOWNs needed from the top.
        Bounds item = showing(text);
        int downs = 0;
        for (int i = 0; current().get(i) != item; i++) {
            downs += current().get(i).focusable ? 1 : 0;
        }
        // One UP more than the form holds reaches the top from wherever the focus is.
        for (int i = 0; i <= current().size(); i++) {
            key(Canvas.UP);
        }
        for (int i = 0; i < downs; i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
    }

    static Bounds find(String text) {
        for (int i = 0; i < current().size(); i++) {
            Bounds c = current().get(i);
            // Only labels and text boxes, matched on their whole text.
            if (c instanceof Label && text.equals(((Label) c).text) || c instanceof TextBox && text.equals(((TextBox) c).text)) {
                return c;
            }
        }
        return null;
    }

    /** Presses the soft key of the command with this label, once the current form has it. */
    static void softKey(final String label) throws Exception {
        final Command[] key = new Command[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Enumerated under the table's lock, and a match counts only while App is on
                // screen, so a hidden form's key is never pressed.
                synchronized (App.getInstance().softKeys) {
                    for (Enumeration e = App.getInstance().softKeys.keys(); e.hasMoreElements();) {
                        Command c = (Command) e.nextElement();
                        if (c.getLabel().equals(label) && screen() == App.getInstance()) {
                            key[0] = c;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // The command is fired straight into App, as the soft key would fire it.
        App.getInstance().commandAction(key[0], App.getInstance());
    }

    /** Fire on the focused text field, text typed in the phone's text box, OK. */
    static void type(String text) throws Exception {
        // Fire opens the phone's own editor for the focused field.
        key(Canvas.FIRE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen() instanceof javax.microedition.lcdui.TextBox;
            }
        });
        ((javax.microedition.lcdui.TextBox) screen()).setString(text);
        // App's ok command ends the editor; the wait holds until App is back on screen.
        App.getInstance().commandAction(App.getInstance().ok, screen());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen() == App.getInstance();
            }
        });
    }

    /** Waits for the current form to hold a component that reads text. */
    static Bounds showing(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(text) != null;
            }
        });
        return find(text);
    }

    /** Waits for a form with this title to be shown. */
    static Form shown(final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen() == App.getInstance() && current() != null && current().title.equals(title);
            }
        });
        return current();
    }

    /** Waits for an alert, checks its message and presses its Ok. */
    static void alert(String message) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return current() instanceof Alert2;
            }
        });
        // The message is the alert's first component. Only its start is checked, since some
        // messages go on with details.
        String text = ((TextBox) current().get(0)).text;
        assertTrue(text, text.startsWith(message));
        // Waits for the alert to go, so the next step sees the form behind it.
        softKey("Ok");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !(current() instanceof Alert2);
            }
        });
    }

    /** Starts the phone if needed and deletes the record store, if there is one. */
    static void forget(String store) throws Exception {
        start();
        try {
            // A store that doesn't exist is fine.
            RecordStore.deleteRecordStore(store);
        } catch (Exception none) {
        }
    }

    /** A port of 127.0.0.1 that nothing listens on. */
    static int freePort() throws Exception {
        // Port 0 gets a free port, and closing it leaves that port with no listener.
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        free.close();
        return free.getLocalPort();
    }

    /**
     * A black picture of the given size, encoded as PNG.
     */
    static byte[] png(int width, int height) throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    /** The names of the stored pictures, in the order the list shows them. */
    static String storedImages() throws Exception {
        Form list = shown("Imágenes");
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            names.append(i > 0 ? "," : "").append(((Label) list.get(i)).text);
        }
        return names.toString();
    }

    /** The labels of the current form's commands. */
    static String commands() {
        StringBuffer labels = new StringBuffer();
        for (int i = 0; i < current().commands.size(); i++) {
            // Joined by commas, so a blank first command gives a leading comma, as in ",Atrás".
            labels.append(i > 0 ? "," : "").append(current().commands.elementAt(i));
        }
        return labels.toString();
    }

    /** Makes sure a password is stored, then logs in to the main menu. */
    static void login() throws Exception {
        home();
        // The store is created if needed, and 1234 is stored when it is empty, so any test can log
        // in.
        RecordStore store = RecordStore.openRecordStore("Contraseña", true);
        if (store.getNumRecords() == 0) {
            store.addRecord("1234".getBytes(), 0, 4);
        }
        // Logs in with whatever password record 1 holds.
        String password = new String(store.getRecord(1));
        store.closeRecordStore();
        choose("Introducir contraseña");
        field();
        type(password);
        softKey("Enter");
        // "Hacer foto" shows that the main menu is up.
        showing("Hacer foto");
    }
}
