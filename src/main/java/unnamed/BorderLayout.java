/*
 * Lays out five regions (North, South, East, West and Center), each holding at most one Bounds.
 * Adding to an occupied region removes the previous component from the container. layoutContainer
 * places North and South first across the full inner width and shrinks the vertical span. East and
 * West then get that remaining span, and Center fills what is left. getPreferredSize puts East,
 * West and Center side by side and stacks North and South around them. Margin and inset indices
 * are used as 0 top, 1 left, 2 bottom and 3 right.
 */
package unnamed;

public final class BorderLayout extends Layout {
    private Bounds north;
    private Bounds south;
    private Bounds east;
    private Bounds west;
    private Bounds center;
        
    /**
     * Constraints are matched by exact, case-sensitive string equality. Anything else, including
     * null, throws. Adding the same component again to its own region leaves it in the container.
     */
    public final void addLayoutComponent(Object constraint,Bounds component,LayoutContainer con){
        Bounds prev = null;
        if("Center".equals(constraint)){
            prev = center;
            center = component;
        }
        else if("North".equals(constraint)){
            prev = north;
            north = component;
        }
        else if("South".equals(constraint)){
            prev = south;
            south = component;
        }
        else if("East".equals(constraint)){
            prev = east;
            east = component;
        }
        else if("West".equals(constraint)){
            prev = west;
            west = component;
        }
        else{
            throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + constraint);
        }
        if(prev!=null && prev != component){
            con.remove(prev);
        }
    }

    /**
     * Matches by identity, and a component that is in no region is ignored.
     */
    public final void removeLayoutComponent(Bounds component){
        if(component == center){
            center = null;
        }
        else if(component == north){
            north = null;
        }
        else if(component == south){
            south = null;
        }
        else if(component == east){
            east = null;
        }
        else if(component == west){
            west = null;
        }
    }

    /**
     * Any component that is not in the first four regions reports "West", even one that was never
     * added.
     */
    public final Object getConstraints(Bounds component){
        if(component == center){
            return "Center";
        }
        if(component == north){
            return "North";
        }
        if(component == south){
            return "South";
        }
        if(component == east){
            return "East";
        }
        return "West";
    }

    public final void layoutContainer(LayoutContainer con){
        int top = con.getInsets().getInset(0);
        // bottom and right are coordinates of the inner edges. The title height and title width
        // are subtracted from the far edges only.
        int bottom = con.getHeight() - con.getTitleHeight() - con.getInsets().getInset(2);
        int left = con.getInsets().getInset(1);
        int right = con.getWidth()-con.getTitleWidth() - con.getInsets().getInset(3);
        // These maxima cap the preferred height of North and South and the preferred width of East
        // and West.
        int prefW = con.getMaxWidth();
        int prefH = con.getMaxHeight();
        Bounds abc;
        if(north != null){
            abc = north;
            // Example: top inset 2, North height 20, top and bottom margins 1 each. North is
            // placed at y=3, and top moves on to 2+20+1+1=24.
            layoutHorizontal(abc,right,left, prefH);
            abc.setY(top + abc.getInsets().getMargin(0));
            top+=abc.getHeight()+abc.getInsets().getMargin(0)+abc.getInsets().getMargin(2);
        }
        if(south != null){
            abc = south;
            layoutHorizontal(abc, right, left, prefH);
            // South is placed so that its bottom margin ends exactly at bottom, and bottom then
            // moves up past it.
            abc.setY(bottom - abc.getHeight() - abc.getInsets().getMargin(2));
            bottom-=abc.getHeight()+abc.getInsets().getMargin(0)+abc.getInsets().getMargin(2);
        }
        if(east != null){
            abc = east;
            // East and West use the span between top and bottom after North and South have taken
            // theirs, so that order fixes the side heights.
            layoutVertical(abc,prefW,bottom,top);
            abc.setX(right - abc.getWidth() - abc.getInsets().getMargin(3));
            right-=abc.getWidth()+abc.getInsets().getMargin(1)+abc.getInsets().getMargin(3);
        }
        if(west != null){
            abc = west;
            layoutVertical(abc,prefW,bottom,top);
            abc.setX(left + abc.getInsets().getMargin(1));
            left+=abc.getWidth()+abc.getInsets().getMargin(1)+abc.getInsets().getMargin(3);
        }
        if(center != null){
            abc = center;
            // Center gets the rectangle left over, minus its own margins. Nothing clamps these at
            // zero, so sides larger than the container give Center a negative size.
            abc.setWidth(right - left - abc.getInsets().getMargin(1) - abc.getInsets().getMargin(3));
            abc.setHeight(bottom - top - abc.getInsets().getMargin(0) - abc.getInsets().getMargin(2));
            abc.setX(left + abc.getInsets().getMargin(1));
            abc.setY(top + abc.getInsets().getMargin(0));
        }
    }
    
    /**
     * Width is the preferred width capped at prefW, and height fills the given span minus the
     * vertical margins. x is set by the caller.
     */
    private static void layoutVertical(Bounds abc,int prefW,int bottom,int top){
        int actw = Math.min(prefW,abc.getPreferredWidth());
        int acth = bottom - top - abc.getInsets().getMargin(0) - abc.getInsets().getMargin(2);
        abc.setWidth(actw);
        abc.setHeight(acth);
        abc.setY(top + abc.getInsets().getMargin(0));
    }

    /**
     * Width fills the span minus the horizontal margins, and height is the preferred height capped
     * at prefH. y is set by the caller.
     */
    private static void layoutHorizontal(Bounds abc,int right,int left,int prefH){
        int actw = right - left - abc.getInsets().getMargin(1) - abc.getInsets().getMargin(3);
        int acth = Math.min(prefH,abc.getPreferredHeight());
        abc.setWidth(actw);
        abc.setHeight(acth);
        abc.setX(left + abc.getInsets().getMargin(1));
    }
    
    /**
     * Example with zero margins and insets: East 30 wide and Center 100 wide give a width of 130,
     * and a North 150 wide raises it to 150. Height is the tallest of the side and center regions
     * plus the North and South heights.
     */
    public final LayoutSize getPreferredSize(LayoutContainer parent){
        LayoutSize s = new LayoutSize(0,0);
        Bounds abc;
        if(east != null){
            abc = east;
            s.width+=abc.getPreferredWidth()+abc.getInsets().getMargin(1)+abc.getInsets().getMargin(3);
            s.height = Math.max(abc.getPreferredHeight()+abc.getInsets().getMargin(0)+abc.getInsets().getMargin(2),s.height);
        }
        if(west != null){
            abc = west;
            s.width+=abc.getPreferredWidth()+abc.getInsets().getMargin(1)+abc.getInsets().getMargin(3);
            s.height = Math.max(abc.getPreferredHeight()+abc.getInsets().getMargin(0)+abc.getInsets().getMargin(2),s.height);
        }
        if(center != null){
            abc = center;
            s.width+=abc.getPreferredWidth()+abc.getInsets().getMargin(1)+abc.getInsets().getMargin(3);
            s.height = Math.max(abc.getPreferredHeight()+abc.getInsets().getMargin(0)+abc.getInsets().getMargin(2),s.height);
        }
        if(north != null){
            abc = north;
            s.width = Math.max(abc.getPreferredWidth()+abc.getInsets().getMargin(1)+abc.getInsets().getMargin(3),s.width);
            s.height+=abc.getPreferredHeight()+abc.getInsets().getMargin(0)+abc.getInsets().getMargin(2);
        }
        if(south != null){
            abc = south;
            s.width = Math.max(abc.getPreferredWidth()+abc.getInsets().getMargin(1)+abc.getInsets().getMargin(3),s.width);
            s.height+=abc.getPreferredHeight()+abc.getInsets().getMargin(0)+abc.getInsets().getMargin(2);
        }
        // The container insets are added last, around the summed content.
        s.width += parent.getInsets().getInset(1) + parent.getInsets().getInset(3);
        s.height += parent.getInsets().getInset(0) + parent.getInsets().getInset(2);
        return s;
    }
}
