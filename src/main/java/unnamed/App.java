package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The toolkit's display: one lcdui Canvas that shows the current form and its commands on the soft
 * keys. Keys and commands run one at a time on the toolkit's own event thread: up and down move
 * the focus, fire calls a list item's action or edits a text field in the phone's own text box.
 */
public final class App extends Canvas implements CommandListener, Runnable {
    /**
     * This is the monitor for Alert2's ready flag. waitFor blocks on it off the event thread.
     */
    public static final Object lock = new Object();
    private static App instance;

    public Graphics graphics = new Graphics();
    public Font font;
    public Form current;
    private MIDlet midlet;
    private Thread thread;
    private Vector events = new Vector();
    /** The soft keys of the current form, each with its command. */
    Hashtable softKeys = new Hashtable();
    /** The command of the phone's text box while a field is edited. */
    final Command ok = new Command("OK", Command.OK, 1);
    private javax.microedition.lcdui.TextBox editor;
    private TextBox edited;

    public App(MIDlet midlet) {
        instance = this;
        this.midlet = midlet;
        font = new FontHandle(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN,
                javax.microedition.lcdui.Font.SIZE_MEDIUM);
        setCommandListener(this);
        thread = new Thread(this);
        // The event thread starts here and runs for as long as the MIDlet does.
        thread.start();
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * The form is sized to the canvas and laid out. If nothing has the focus, the first focusable
     * component gets it. Then its commands take the soft keys.
     */
    public void show(Form form) {
        current = form;
        form.setWidth(getWidth());
        form.setHeight(getHeight());
        form.invalidate();
        if (form.getFocused() == null) {
            form.moveFocus(1);
        }
        commandsChanged(form);
        Display.getDisplay(midlet).setCurrent(this);
    }

    void commandsChanged(Form form) {
        // Only the form on screen owns the soft keys. Another form's commands appear when it is
        // shown.
        if (form != current) {
            return;
        }
        // All the old keys go and the new ones come in as one step.
        synchronized (softKeys) {
            for (java.util.Enumeration e = softKeys.keys(); e.hasMoreElements();) {
                removeCommand((Command) e.nextElement());
            }
            softKeys.clear();
            for (int i = 0; i < form.commands.size(); i++) {
                ActionCommand action = (ActionCommand) form.commands.elementAt(i);
                // Priority i + 1 keeps the form's order of commands on the soft keys.
                Command key = new Command(action.label, Command.SCREEN, i + 1);
                softKeys.put(key, action);
                addCommand(key);
            }
        }
    }

    protected void paint(javax.microedition.lcdui.Graphics g) {
        // paint runs on the lcdui thread while the event thread may be changing the form.
        Canvas2 canvas = new Canvas2(g);
        canvas.setColor(0xFFFFFF);
        canvas.fillRect(0, 0, getWidth(), getHeight());
        try {
            if (current != null) {
                current.paint(canvas);
            }
        } catch (RuntimeException e) {
            // the event thread changed the form while it was painted: paint it again
            repaint();
        }
    }

    protected void keyPressed(int keyCode) {
        // Keys go in as boxed game actions, and dispatch tells them from commands by type.
        post(new Integer(getGameAction(keyCode)));
    }

    public void commandAction(Command c, Displayable d) {
        // A command no longer in softKeys maps to null, and post drops it.
        post(c == ok ? c : softKeys.get(c));
    }

    private void post(Object event) {
        if (event != null) {
            synchronized (events) {
                events.addElement(event);
                // notify is enough here, because only the event thread waits on events.
                events.notify();
            }
        }
    }

    public void run() {
        while (true) {
            dispatch();
        }
    }

    /** Waits for the next key or command and runs it. */
    private void dispatch() {
        Object event;
        synchronized (events) {
            while (events.isEmpty()) {
                try {
                    events.wait();
                } catch (InterruptedException e) {
                }
            }
            // Events run in the order they were posted.
            event = events.elementAt(0);
            events.removeElementAt(0);
        }
        // A failing action is printed, and the loop goes on with the next event.
        try {
            // The phone's text goes back into the field. Showing the form again brings the canvas
            // back and lays out the new text.
            if (event == ok) {
                edited.setText(editor.getString());
                show(current);
            } else if (event instanceof ActionCommand) {
                ((ActionCommand) event).onAction(new Holder(current));
            } else {
                key(((Integer) event).intValue());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void key(int action) {
        if (action == UP || action == DOWN) {
            current.moveFocus(action == UP ? -1 : 1);
            return;
        }
        Bounds focused = current.getFocused();
        // Apart from up and down, only fire does anything, and only when a component has the
        // focus.
        if (action != FIRE || focused == null) {
            return;
        }
        if (focused instanceof ListItem && ((ListItem) focused).action != null) {
            ((ListItem) focused).action.onAction(new Holder(focused));
        } else if (focused instanceof TextBox && ((TextBox) focused).editable) {
            edited = (TextBox) focused;
            // The phone's text box takes the form's title and the field's text, size limit and
            // constraints. Its OK command returns through commandAction.
            editor = new javax.microedition.lcdui.TextBox(current.title, edited.text, edited.maxSize, edited.constraints);
            editor.addCommand(ok);
            editor.setCommandListener(this);
            Display.getDisplay(midlet).setCurrent(editor);
        }
    }

    /**
     * Returns once the alert is dismissed. On the event thread it goes on running keys and
     * commands meanwhile, so that the alert's own command can run.
     */
    void waitFor(Alert2 alert) {
        // On the event thread, waiting would stop the alert's command from ever running.
        if (Thread.currentThread() == thread) {
            while (!alert.isReady()) {
                dispatch();
            }
            return;
        }
        synchronized (lock) {
            while (!alert.isReady()) {
                try {
                    // The timed wait rechecks the flag every 40 ms, even without a notify.
                    lock.wait(40L);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
