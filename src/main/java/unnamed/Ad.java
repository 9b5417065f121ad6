package unnamed;

/**
 * One ad from the ad server: its id, the address of its picture and its text. Its state is 2 while
 * it holds its picture, 0 once released.
 */
public final class Ad {
    public int id;
    public String picture;
    public String text;
    public Bitmap image;
    public AdListener listener;

    public Ad(int id, String picture, String text) {
        this.id = id;
        this.picture = picture;
        this.text = text;
    }

    public int getState() {
        return image == null ? 0 : 2;
    }

    /**
     * Only the picture goes. The id, address and text stay, and getState turns 0.
     */
    public void release() {
        image = null;
    }
}
