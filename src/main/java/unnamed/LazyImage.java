/*
 * A Bitmap that holds encoded image bytes and decodes them only when needed, passing nearly every
 * operation on to the decoded Bitmap. theImage holds the decoded result only through a
 * WeakReference, so the garbage collector may reclaim it, and the next call then decodes the bytes
 * again. Width and height are kept after the first lookup, with -1 meaning not yet known, so later
 * size queries do not decode.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class LazyImage extends Bitmap{

    
    private byte[] data;
    private int cachedWidth=-1;
    private int cachedHeight=-1;
    private boolean evaluatedOpaque=false;
    private boolean opaque=false;
    private WeakReference delegateRef;

    private LazyImage(byte[] data) {
        super(null);
        this.data=data;
    }

    /**
     * Null is rejected here so that theImage never has a missing array to decode.
     */
    public static LazyImage fromBytes(byte[] data){
        if(data==null){
            throw new NullPointerException();
        }
        return new LazyImage(data);
    }

    private Bitmap theImage(){
        Bitmap cached;
        // The reference is read once into cached, so a collection between the check and the return
        // cannot yield null.
        if (delegateRef != null && (cached = (Bitmap)delegateRef.get()) != null) {
            return cached;
        }
        Bitmap decoded=Bitmap.create(data, 0, data.length);
        delegateRef=new WeakReference(decoded);
        return decoded;
    }

    
    public Bitmap rotated(int degrees) {
        return theImage().rotated(degrees);
    }

    
    public Canvas2 getCanvas() {
        return null;
    }

    
    public int getWidth() {
        if (cachedWidth > -1) {
            return cachedWidth;
        }
        cachedWidth = theImage().getWidth();
        return cachedWidth;
    }

    
    public int getHeight() {
        if (cachedHeight > -1) {
            return cachedHeight;
        }
        cachedHeight = theImage().getHeight();
        return cachedHeight;
    }

    
    public void drawFrame(Canvas2 canvas, Object graphics, int x, int y) {
        theImage().drawFrame(canvas, graphics, x, y);
    }

    
    /**
     * Reports false without decoding.
     */
    public boolean isAnimated() {
       return false;
    }

    
    public void drawRgb(int[]color, int index, int w,int x, int y, int h) {
        theImage().drawRgb(color, index, w, x, y, h);
    }

    
    public Bitmap getSubFrame(int index) {
        return theImage().getSubFrame(index);
    }

    
    public Bitmap getAlphaFrame(int index) {
    
        return theImage().getAlphaFrame(index);
    }

    
    public Bitmap scaledTo(int w, int h) {
        return theImage().scaledTo(w, h);
    }

    
    public void setFrameDelay(int index, int delay) {
        theImage().setFrameDelay(index, delay);
    }

    
    public boolean isOpaque() {
        if (evaluatedOpaque) {
            return opaque;
        }
        opaque = theImage().isOpaque();
        return opaque;
    }

   

}
