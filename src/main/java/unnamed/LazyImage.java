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

    public static LazyImage fromBytes(byte[] data){
        if(data==null){
            throw new NullPointerException();
        }
        return new LazyImage(data);
    }

    private Bitmap theImage(){
        Bitmap first;
        if (delegateRef != null && (first = (Bitmap)delegateRef.get()) != null) {
            return first;
        }
        Bitmap secondImg;
        secondImg=Bitmap.create(data, 0, data.length);
        delegateRef=new WeakReference(secondImg);
        return secondImg;
    }

    
    public Bitmap rotated(int index) {
        return theImage().rotated(index);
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

    
    public void drawFrame(Canvas2 canvas, Object graphics, int frameIndex, int frame) {
        theImage().drawFrame(canvas, graphics, frameIndex, frame);
    }

    
    public boolean isAnimated() {
       return false;
    }

    
    public void drawRgb(int[]color, int index, int n,int x, int y, int z) {
        theImage().drawRgb(color, index, n, x, y, z);
    }

    
    public Bitmap getSubFrame(int index) {
        return theImage().getSubFrame(index);
    }

    
    public Bitmap getAlphaFrame(int index) {
    
        return theImage().getAlphaFrame(index);
    }

    
    public Bitmap scaledTo(int index, int index2) {
        return theImage().scaledTo(index, index2);
    }

    
    public void setFrameDelay(int index, int withIndex) {
        theImage().setFrameDelay(index, withIndex);
    }

    
    public boolean isOpaque() {
        if (evaluatedOpaque) {
            return opaque;
        }
        opaque = theImage().isOpaque();
        return opaque;
    }

   

}
