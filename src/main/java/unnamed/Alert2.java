package unnamed;

/**
 * A message form. Shown modal (the default), show() returns only after dismiss(), which brings
 * back the form that was showing before. type 3 is an error, 4 information.
 */
public final class Alert2 extends Form {
    public int type;
    private boolean modal = true;
    private boolean ready;

    public Alert2(String title) {
        super(title);
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        // ready is cleared first, so showing the same alert again waits again.
        ready = false;
        super.show();
        if (modal) {
            App.getInstance().waitFor(this);
        }
    }

    public void dismiss() {
        App.getInstance().show(getPrevious());
        // ready is set under App.lock, and notifyAll wakes any thread waiting in waitFor.
        synchronized (App.lock) {
            ready = true;
            App.lock.notifyAll();
        }
    }

    protected int titleColor() {
        return type == 3 ? 0xA02020 : 0x208040;
    }
}
