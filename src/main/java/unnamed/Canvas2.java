/*
 * Wraps one platform graphics object, kept in physical, together with the application's shared
 * Graphics backend, and forwards each drawing call to that backend along with the object. It keeps
 * a software translation: translate adds to offsetX and offsetY, and every coordinate-based call
 * adds them before delegating. When Graphics.isNative() holds, translate does nothing, the offsets
 * stay zero, and the getters report the backend's own translation instead. Colour, thickness and
 * clip state live in the backend, while colour and font are also kept here so that brighten,
 * darken and drawString can read them.
 */
package unnamed;

public final class Canvas2{

    private int offsetX;
    private int offsetY;
    public int color;
    private Font font=Font.empty();
    private Graphics graphics;
    /**
     * The platform object passed as the first argument to every backend call; drawImage also hands
     * it to the bitmap.
     */
    public Object physical;
    /**
     * Stored for callers only; no drawing method here reads it.
     */
    private int alpha=0xFF;

    public Canvas2(Object g){
            physical=g;
        graphics=App.getInstance().graphics;
    }

    /**
     * Offsets accumulate, so translate(5, 0) followed by translate(-5, 0) restores the origin.
     */
    public final void translate(int x,int y){
        if(Graphics.isNative())return;
        offsetX+=x;
        offsetY+=y;
    }

    public final int getOffsetX(){
        if(Graphics.isNative())return graphics.getTranslateX();

        return offsetX;
    }



    public final int getOffsetY(){
        if(Graphics.isNative())return graphics.getTranslateY();
        return offsetY;
    }

    public final void setColor(int col){
        // The mask drops the top byte, so 0x80FF0000 is stored and sent as 0xFF0000.
        color=col&0xffffff;
        graphics.setColor(physical, color);
    }

    public final void setFont(Font f){
        font=f;
        // Only a FontHandle reaches the backend; any other font is merely stored and draws its own
        // characters in drawString.
        if(f instanceof FontHandle)
        graphics.setFont(physical,((FontHandle)f).handle);
    }

    public final int getClipX(){
        // The backend clip is in translated coordinates, so subtracting the offset reports it in
        // this canvas's coordinates; width and height need no correction.
        return graphics.getClipX(physical)-offsetX;
    }

    public final int getClipY(){
        return graphics.getClipY(physical)-offsetY;
    }

    public final int getClipWidth(){
        return graphics.getClipWidth(physical);
    }

    public final int getClipHeight(){
        return graphics.getClipHeight(physical);
    }

    public final void fillRect(int x,int y,int w,int h){
        graphics.fillRect(physical, offsetX+x, offsetY+y, w, h);
    }

    public final void drawRect(int x,int y,int w,int h){
        graphics.drawRect(physical, offsetX+x, offsetY+y, w, h);
    }

    public final void drawLine(int sx,int sy,int ex,int ey){
        graphics.drawLine(physical, offsetX+sx,offsetY+ sy, offsetX+ex, offsetY+ey);
    }

    public final void drawArc(int x,int y,int w,int h){
        graphics.drawArc(physical, offsetX+x, offsetY+y, w, h);
    }

    public final void fillArc(int x,int y,int w,int h){
        graphics.fillArc(physical, offsetX+x, offsetY+y, w, h);
    }

    public final void drawRoundRect(int x,int y,int w,int h,int aw,int ah){
        graphics.drawRoundRect(physical, offsetX+x,offsetY+y,w,h,aw,ah);
    }

    /**
     * Adds amount to each channel and clamps at 255. For example, 0xF01010 brightened by 0x20
     * gives red 0x110, clamped to 0xFF, so the result is 0xFF3030.
     */
    public final void brighten(int amount){
        int s=color;
        int r=Math.min(255,((s >> 16) & 0xFF)+amount);
        int g=Math.min(255,((s >> 8) & 0xFF)+amount);
        int b=Math.min(255,(s&0xFF)+amount);
        int res=((r<<16)&0xFF0000)|((g<<8)&0xFF00)|(b&0xFF);
        setColor(res);
    }

    /**
     * Mirror of brighten that clamps each channel at zero. For example, 0x102040 darkened by 0x30
     * gives 0x000010.
     */
    public final void darken(int amount){
        int s=color;
        int r=Math.max(0,((s >> 16) & 0xFF)-amount);
        int g=Math.max(0,((s >> 8) & 0xFF)-amount);
        int b=Math.max(0,(s&0xFF)-amount);
        int res=((r<<16)&0xFF0000)|((g<<8)&0xFF00)|(b&0xFF);
        setColor(res);
    }

    public final void fillRoundRect(int x,int y,int w,int h,int aw,int ah){
        graphics.fillRoundRect(physical, offsetX+x,offsetY+y,w,h,aw,ah);
    }

    public final void drawString(String text,int x,int y){
        if(font instanceof FontHandle){
            graphics.drawString(physical, text, offsetX+x, offsetY+y);
        } else{
            char [] chars=text.toCharArray();
            font.drawChars(this, chars,0,chars.length,x,y);
        }
    }

    public final void drawImage(Bitmap image,int x,int y){
        // The bitmap receives untranslated coordinates and the physical object.
        image.drawFrame(this, physical,x,y);
    }

    private void drawObject(Object o,int x,int y){
        graphics.drawObject(physical,o,offsetX+x, offsetY+y);
    }

    public final void drawTile(Object o,int x,int y,int transform){
        // A zero transform takes the plain drawObject path instead of drawTile.
        if(transform!=0)
        graphics.drawTile(physical,o,offsetX+x,offsetY+y,transform);
        else
        drawObject(o,x,y);
    }

    public final void fillTriangle(int x1,int y1, int x2,int y2,int x3,int y3){
         graphics.fillTriangle(physical,offsetX+x1,offsetY+y1, offsetX+x2,offsetY+y2,offsetX+x3,offsetY+y3);
    }

    public final void drawRgb(int [] data,int offset,int x,int y,int width,int height,boolean alpha){
        graphics.drawRgb(physical, data, offset, offsetX+x, offsetY+y, width, height, alpha);
    }

    public final void drawRegion(int srcX,int srcY,int x,int y,int w,int h){
        graphics.drawRegion(physical, srcX, srcY, offsetX+x, offsetY+y, w, h);
    }

    public final void drawRgbImage(int srcX,int srcY,int x,int y,int w,int h,boolean alpha){
        graphics.drawRgbImage(physical,srcX,srcY,offsetX+x,offsetY+y,w,h,alpha);
    }

    /**
     * Dibuja una sombra
     * @param x la coordinada inicial horizontal
     * @param y la coordinada inicial vertical
     * @param w la anchura de la pequeña sombra
     * @param h la altura de la pequeña sombra
     * @param thick el grosor de la sombra
     */
    public final void drawShadow(int x,int y,int w,int h,byte thick){
        // Thickness is backend state, so it is saved and restored around the arc. thick & 0xFF
        // reads the byte as unsigned, so (byte)-56 becomes 200. A zero thickness draws nothing.
        if(thick!=0){
            int prevThickness=graphics.getThickness();
            graphics.setThickness(thick&0xFF);
            graphics.drawArc(physical, x+offsetX, y+offsetY, w, h);
            graphics.setThickness(prevThickness);
        }
    }

    public final boolean isFocused(){
        return Graphics.isFocused();
    }

    public final void setThickness(int thickness){
        graphics.setThickness(thickness);
    }

    public final int getThickness(){
        return graphics.getThickness();
    }

    public final void clipRect(int x,int y,int w,int h){
        graphics.clipRect(physical, offsetX+x, offsetY+y, w, h);
    }

    public final void setClip(int x,int y,int w,int h){
        graphics.setClip(physical, offsetX+x, offsetY+y, w, h);
    }

    // MIDP's Graphics draws opaque only: alpha goes through drawRgb.
    public final boolean supportsAlpha(){
        return false;
    }

    public final int getAlpha(){
        return alpha;
    }

    public final void setAlpha(int a){
        alpha=a;
    }

}
