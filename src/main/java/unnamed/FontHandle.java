package unnamed;

public final class FontHandle extends Font{

    public Object handle;

    public static Font EMPTY=new FontHandle((Object)null);

    public FontHandle(int f,int t,int n) {
        super();
        this.handle=App.getInstance().graphics.createFont(f, t, n);
    }

    public FontHandle(Object handle){
        this.handle=handle;
    }

    
    public final void drawChar(Canvas2 canvas, char ch, int x, int y) {
        
    }

    
    public final void drawChars(Canvas2 canvas, char[] ch, int offset, int length, int x, int y) {
        
    }

    
    public int indexOfChar(char ch) {
        return App.getInstance().graphics.indexOfChar(handle, ch);
        
    }

    
    public int indexOfChars(char[] ch, int offset, int length) {
        return App.getInstance().graphics.indexOfChars(handle, ch, offset, length);
    }

    public int indexOfSubstring(String s,int index,int end){
        return App.getInstance().graphics.indexOfString(handle, s.substring(index, index+end));
    }

    
    public int indexOfString(String str) {

        return App.getInstance().graphics.indexOfString(handle, str);
    
        
    }

    
    public int getLength() {
        return App.getInstance().graphics.getLength(handle);
    }



}
