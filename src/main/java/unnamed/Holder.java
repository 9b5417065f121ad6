/*
 * Holds one object reference alongside a public flag that stays false until activate sets it.
 */
package unnamed;

public final class Holder {
    public boolean active;
    public Object value;

    public Holder(Object value) {
        this.value = value;
    }

    // The int argument is ignored.
    public Holder(Object value, int i) {
        this.value = value;
    }

    /**
     * Repeated calls leave the flag true.
     */
    public final void activate() {
        active = true;
    }
}
