/*
 * A font backed by a native font object that the application's Graphics backend creates and
 * measures. Its drawChar and drawChars do nothing, because Canvas2.drawString sends FontHandle
 * text straight to the backend. EMPTY wraps a null handle.
 */
package unnamed;

public final class FontHandle extends Font{

    public Object handle;

    public static Font EMPTY=new FontHandle((Object)null);

    public FontHandle(int face,int style,int size) {
        super();
        this.handle=App.getInstance().graphics.createFont(face, style, size);
    }

    public FontHandle(Object handle){
        this.handle=handle;
    }

    
    public final void drawChar(Canvas2 canvas, char ch, int x, int y) {
        
    }

    
    public final void drawChars(Canvas2 canvas, char[] ch, int offset, int length, int x, int y) {
        
    }

    
    public int charWidth(char ch) {
        return App.getInstance().graphics.charWidth(handle, ch);
        
    }

    
    public int charsWidth(char[] ch, int offset, int length) {
        return App.getInstance().graphics.charsWidth(handle, ch, offset, length);
    }

    public int substringWidth(String s,int offset,int length){
        // Measures length characters starting at offset; for example, "hello", 1, 3 measures
        // "ell".
        return App.getInstance().graphics.stringWidth(handle, s.substring(offset, offset+length));
    }

    
    public int stringWidth(String str) {

        return App.getInstance().graphics.stringWidth(handle, str);
    
        
    }

    
    public int getHeight() {
        return App.getInstance().graphics.getHeight(handle);
    }



}
