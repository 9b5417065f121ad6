package unnamed;

/** A rectangle handed to a Fill's painter. */
public final class Region {
    public int x;
    public int y;
    public int w;
    public int h;

    /**
     * The fields are kept as given, and painters may read or change them directly.
     */
    public Region(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
