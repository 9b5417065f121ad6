package unnamed;

import java.util.Vector;

/**
 * A screen: a title bar over its components, laid out by its Layout, and its commands on the soft
 * keys. One component at a time has the focus; the form scrolls to keep it in sight.
 */
public class Form extends LayoutContainer {
    public String title;
    public Transition transition;
    public Vector commands = new Vector();
    private Form previous;
    private int focus = -1;
    private int scroll;

    public Form(String title) {
        this.title = title;
        // A 16-pixel font gives a top inset of 22, and paint fills the top 20 of it as the title
        // bar.
        inset[0] = font().getHeight() + 6;
        inset[1] = inset[2] = inset[3] = 2;
    }

    public void addCommand(ActionCommand command) {
        commands.addElement(command);
        // The soft keys change at once only while this form is the one shown.
        App.getInstance().commandsChanged(this);
    }

    /** Removes all the commands. */
    public void deleteAll() {
        commands.removeAllElements();
        App.getInstance().commandsChanged(this);
    }

    /** Removes all the components. */
    public void clearItems() {
        while (size() > 0) {
            remove(get(0));
        }
        // The old focus index and scroll point at components that are gone, so both reset.
        focus = -1;
        scroll = 0;
    }

    public void refresh() {
        invalidate();
    }

    public void show() {
        Form shown = App.getInstance().current;
        // Showing the form again keeps it from becoming its own previous, which dismiss would
        // return to.
        if (shown != this) {
            previous = shown;
        }
        App.getInstance().show(this);
    }

    /** The form that was showing before this one. */
    public Form getPrevious() {
        return previous;
    }

    public Bounds getFocused() {
        return focus >= 0 && focus < size() ? get(focus) : null;
    }

    /** Moves the focus to the next focusable component, step 1 down or -1 up. */
    public void moveFocus(int step) {
        // The loop stops at either end without wrapping. With nothing focusable in that direction,
        // the focus stays put.
        for (int i = focus + step; i >= 0 && i < size(); i += step) {
            if (get(i).focusable) {
                setFocus(i);
                return;
            }
        }
    }

    private void setFocus(int i) {
        Bounds old = getFocused();
        if (old != null) {
            old.focused = false;
        }
        focus = i;
        Bounds c = get(i);
        c.focused = true;
        // The form lays out first, so the component's y and height are current.
        validate();
        int view = getHeight() - getInset(0);
        // If the component's bottom is below the screen, its bottom is scrolled to the screen's
        // bottom. At height 200, y 250 and height 30, scroll becomes 80.
        if (c.getY() + c.getHeight() - scroll > getHeight()) {
            scroll = c.getY() + c.getHeight() - getHeight();
        }
        // A component hidden under the title bar, or taller than the view, gets its top aligned
        // under the bar. This check runs after the bottom one and wins over it.
        if (c.getY() - scroll < getInset(0) || c.getHeight() > view) {
            scroll = c.getY() - getInset(0);
        }
        App.getInstance().repaint();
    }

    public void paint(Canvas2 canvas) {
        canvas.translate(0, -scroll);
        paintContent(canvas);
        // The title is drawn after the content, unscrolled, so it covers any content scrolled
        // under it.
        canvas.translate(0, scroll);
        canvas.setColor(titleColor());
        canvas.fillRect(0, 0, getWidth(), getInset(0) - 2);
        canvas.setColor(0xFFFFFF);
        canvas.setFont(font());
        canvas.drawString(title, 3, 2);
    }

    protected int titleColor() {
        return 0x204080;
    }
}
