/*
 * A mutable width-and-height pair with value-based equality and hashing.
 */
package unnamed;

public final class LayoutSize{

    public int width;
    public int height;

    public LayoutSize(){
    }
    
    public LayoutSize(int w,int h){
        width=w;
        height=h;
    }

    
    public final String toString() {
    return "width = "+width+" height = "+height;
    }

    
    public final int hashCode() {
        int hash=0;
        // For example, width 10 and height 5 give 71 × 223 + 5 = 15838.
        hash=71*(213+width)+height;
        return hash;
    }

    
    public final boolean equals(Object object) {
        return ((LayoutSize)object).width==width && ((LayoutSize)object).height==height;
    }

}
