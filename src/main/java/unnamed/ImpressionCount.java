package unnamed;

/** How many times the ad with this id was shown. */
public final class ImpressionCount {
    public int id;
    public int count;

    /**
     * The values are kept as given; nothing here checks or increments count.
     */
    public ImpressionCount(int id, int count) {
        this.id = id;
        this.count = count;
    }
}
