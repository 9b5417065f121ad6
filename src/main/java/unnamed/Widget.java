/*
 * An abstract drawable that can be copied and attached to a pair of Bounds.
 */
package unnamed;

public abstract class Widget implements Drawable{

    public Bounds first;
    public Bounds second;

    public abstract void paint(Canvas2 g2d);

    public abstract Widget copy();

    public abstract boolean isVisible();

    public final void setPair(Bounds first,Bounds second){
        this.first=first;
        this.second=second;
        // Each attached bound that is a LayoutContainer is invalidated; clearPair, in contrast,
        // invalidates nothing.
        if(first!=null&&first instanceof LayoutContainer){
            ((LayoutContainer)first).invalidate();
        }
        if(second!=null&&second instanceof LayoutContainer){
            ((LayoutContainer)second).invalidate();
        }
    }

    public void clearPair(){
        first=null;
        second=null;
    }

    public void onShow(){

    }

    
}
