/*
 * Checks with JUnit how the toolkit lays out, draws and schedules: border, grid and vertical
 * layouts, the border style kinds and their advanced forms, lazily decoded images, UI tasks and a
 * tall form that scrolls to its focus. Helpers build labels of an exact preferred size, fixed-size
 * containers and 10x10 bitmaps painted by one border style. Assertions then compare places,
 * preferred sizes and single pixel colors. The last three tests work through the App singleton's
 * current form and real threads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

public class ToolkitTest {

    /**
     * JUnit runs this before each test method, so every test, including those that show forms or
     * send keys, finds Phone started.
     */
    @Before
    public void phone() throws Exception {
        Phone.start();
    }

    /** A label whose preferred size is width x height: a picture and no text. */
    private static Label box(int width, int height) {
        Label label = new Label();
        // The picture is two pixels narrower than the size asked for, because the expected places
        // here count on the label's preferred width being its picture's width plus two; box(17, 5)
        // thus ends up 17 wide.
        label.setImage(Bitmap.create(width - 2, height));
        return label;
    }

    private static LayoutContainer container(Layout layout, int width, int height) {
        LayoutContainer c = new LayoutContainer();
        c.setLayout(layout);
        c.setWidth(width);
        c.setHeight(height);
        return c;
    }

    /**
     * Compares one "x,y WxH" string instead of four numbers, so a failure shows the whole expected
     * and actual place at once.
     */
    private static void assertPlace(Bounds b, int x, int y, int width, int height) {
        assertEquals(x + "," + y + " " + width + "x" + height,
                b.getX() + "," + b.getY() + " " + b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void borderLayoutPlacesTheFiveRegions() {
        LayoutContainer c = container(new BorderLayout(), 100, 200);
        Label north = box(10, 20), south = box(10, 30), east = box(17, 5), west = box(14, 5), center = box(5, 5);
        c.add("North", north);
        c.add("South", south);
        c.add("East", east);
        c.add("West", west);
        c.add("Center", center);
        c.validate();
        // For the 100x200 container, North and South keep their heights of 20 and 30, so South
        // starts at 200 - 30 = 170. East keeps width 17, so x = 100 - 17 = 83. The middle band is
        // 200 - 20 - 30 = 150 high, and Center gets 100 - 14 - 17 = 69 wide.
        assertPlace(north, 0, 0, 100, 20);
        assertPlace(south, 0, 170, 100, 30);
        assertPlace(east, 83, 20, 17, 150);
        assertPlace(west, 0, 20, 14, 150);
        assertPlace(center, 14, 20, 69, 150);

        // Adding to a region already in use replaces its component: the count stays 5 and the old
        // North is gone.
        Label newNorth = box(10, 10);
        c.add("North", newNorth);
        assertEquals(5, c.size());
        for (int i = 0; i < c.size(); i++) {
            assertTrue(c.get(i) != north);
        }
        // A name other than the five regions must throw IllegalArgumentException.
        try {
            c.add("Middle", box(1, 1));
            fail();
        } catch (IllegalArgumentException expected) {
        }

        LayoutContainer m = container(new BorderLayout(), 100, 200);
        Label mSouth = box(10, 30), mEast = box(17, 5);
        // South's y comes from index 2 of its margin, 200 - 30 - 5 = 165, and East's x comes from
        // index 3 of its margin, 100 - 17 - 6 = 77.
        mSouth.margin[0] = 2;
        mSouth.margin[2] = 5;
        mEast.margin[1] = 3;
        mEast.margin[3] = 6;
        m.add("South", mSouth);
        m.add("East", mEast);
        m.validate();
        assertEquals("South's bottom margin", 165, mSouth.getY());
        assertEquals("East's right margin", 77, mEast.getX());
    }

    @Test
    public void borderLayoutPrefersTheSumOfStackedAndSideBySideRegions() {
        // Expected preferred width is the wider of the two, max(100, 80) = 100. Expected height is
        // 50 + 20 + 3 = 73, so inset[0] counts in the height.
        LayoutContainer c = container(new BorderLayout(), 0, 0);
        c.add("Center", box(100, 50));
        c.add("North", box(80, 20));
        c.inset[0] = 3;
        assertEquals(new LayoutSize(100, 73), layoutSize(c));
    }

    private static LayoutSize layoutSize(LayoutContainer c) {
        return new LayoutSize(c.getPreferredWidth(), c.getPreferredHeight());
    }

    @Test
    public void gridLayoutAddsRowsForMoreComponents() {
        // Five components do not fit in 2x2, so a third row is expected. Each cell is 100 / 2 = 50
        // wide and 90 / 3 = 30 high, so component 3 sits at (50, 30) and component 4 starts row 2
        // at (0, 60).
        LayoutContainer c = container(new GridLayout(2, 2), 100, 90);
        for (int i = 0; i < 5; i++) {
            c.append(box(10 + i, 8));
        }
        c.validate();
        assertPlace(c.get(0), 0, 0, 50, 30);
        assertPlace(c.get(3), 50, 30, 50, 30);
        assertPlace(c.get(4), 0, 60, 50, 30);
        // The largest box, 14x8 (i = 4), times the columns and rows: 14 * 2 = 28 and 8 * 3 = 24.
        assertEquals(new LayoutSize(28, 24), layoutSize(c));
    }

    @Test
    public void verticalLayoutFlowsOntoTheNextLine() {
        // Two 40-wide boxes fit the 100-wide line (80 in all), while the third would need 120, so
        // it goes to the next line at y = 12, the tallest height on the first line. The 10-high
        // first box is centered in that 12-high line, hence y = 1.
        LayoutContainer c = container(new VerticalLayout(), 100, 100);
        c.append(box(40, 10));
        c.append(box(40, 12));
        c.append(box(40, 10));
        c.validate();
        assertPlace(c.get(0), 0, 1, 40, 10);
        assertPlace(c.get(1), 40, 0, 40, 12);
        assertPlace(c.get(2), 0, 12, 40, 10);
        // Preferred size puts all three side by side, 3 * 40 = 120, and takes the tallest, 12.
        assertEquals(new LayoutSize(120, 12), layoutSize(c));

        // inset[1] and padding[1] together push the first box right to 10 + 2 = 12. The second
        // follows right after it at 12 + 40 = 52, with no second 2 added.
        LayoutContainer inset = container(new VerticalLayout(), 100, 100);
        inset.inset[1] = 10;
        for (int i = 0; i < 2; i++) {
            inset.append(box(40, 10));
            inset.get(i).fill.padding[1] = 2;
        }
        inset.validate();
        assertPlace(inset.get(0), 12, 0, 40, 10);
        assertPlace(inset.get(1), 52, 0, 40, 10);
    }

    /**
     * Paints one style into a fresh 10x10 bitmap, as a patch or an outline, over bounds filled
     * green. The style must give back the canvas color it found.
     */
    private static int[] draw(BorderStyle style, boolean patch, int canvasColor) {
        Bitmap bitmap = Bitmap.create(10, 10);
        Canvas2 canvas = bitmap.getCanvas();
        canvas.setColor(canvasColor);
        Bounds bounds = new Bounds();
        bounds.setWidth(10);
        bounds.setHeight(10);
        bounds.fill.color = 0x00FF00;
        if (patch) {
            style.drawPatch(canvas, bounds);
        } else {
            style.drawOutline(canvas, bounds);
        }
        assertEquals("the canvas color comes back", canvasColor, canvas.color);
        return bitmap.getPixels();
    }

    /**
     * Pixels run row by row in a 10-wide array, so (x, y) is at y * 10 + x; the mask drops the
     * alpha byte.
     */
    private static int at(int[] pixels, int x, int y) {
        return pixels[y * 10 + x] & 0xFFFFFF;
    }

    @Test
    public void bordersDrawWhereTheirKindSays() {
        // Three steps paint rows and columns 0 to 2 and 7 to 9, and leave (3, 3) white.
        int[] steps = draw(BorderStyle.ofColoredSteps(3, 0xFF0000), false, 0);
        assertEquals(0xFF0000, at(steps, 2, 2));
        assertEquals(0xFF0000, at(steps, 7, 7));
        assertEquals(0xFFFFFF, at(steps, 3, 3));

        int[] rect = draw(BorderStyle.ofColoredRect(0, 0, 0xFF0000), false, 0);
        assertEquals(0xFF0000, at(rect, 0, 0));
        assertEquals(0xFF0000, at(rect, 9, 9));
        // The advanced rect is drawn one pixel in, so the corner stays white.
        int[] cRect = draw(BorderStyle.ofColoredRect(0, 0, 0xFF0000).getAdvanced(), false, 0);
        assertEquals(0xFFFFFF, at(cRect, 0, 0));
        assertEquals(0xFF0000, at(cRect, 1, 1));
        assertEquals(0xFF0000, at(cRect, 8, 8));

        int[] outline = draw(BorderStyle.ofColoredOutline(0x0000FF, 0xFF0000), false, 0);
        assertEquals(0xFF0000, at(outline, 0, 0));
        assertEquals(0x0000FF, at(outline, 1, 1));
        assertEquals(0x0000FF, at(outline, 9, 9));
        // On a 0x808080 canvas, (1, 1) is expected 0x28 lighter per channel for the outline
        // (0xA8A8A8) and 0x28 darker for the bevel (0x585858).
        assertEquals(0xA8A8A8, at(draw(BorderStyle.ofOutline(), false, 0x808080), 1, 1));
        assertEquals(0x585858, at(draw(BorderStyle.ofBevel(), false, 0x808080), 1, 1));

        // The frame's four colors go, in argument order, to outer top-left, inner top-left, outer
        // bottom-right and inner bottom-right; the corners style expects the same places in
        // reverse order.
        int[] frame = draw(BorderStyle.ofColoredFrame(0x110000, 0x220000, 0x330000, 0x440000), false, 0);
        assertEquals(0x110000, at(frame, 0, 0));
        assertEquals(0x220000, at(frame, 1, 1));
        assertEquals(0x330000, at(frame, 9, 9));
        assertEquals(0x440000, at(frame, 8, 8));
        int[] corners = draw(BorderStyle.ofColoredCorners(0x110000, 0x220000, 0x330000, 0x440000), false, 0);
        assertEquals(0x440000, at(corners, 0, 0));
        assertEquals(0x330000, at(corners, 1, 1));
        assertEquals(0x220000, at(corners, 9, 9));
        assertEquals(0x110000, at(corners, 8, 8));
        assertEquals(0x32FF32, at(draw(BorderStyle.ofFrame(), false, 0), 0, 0));

        // As a patch, the rect fills from (0, 0) with the bounds' fill color but leaves (9, 9)
        // white.
        int[] filled = draw(BorderStyle.ofRect(0, 0), true, 0);
        assertEquals(0x00FF00, at(filled, 0, 0));
        assertEquals(0xFFFFFF, at(filled, 9, 9));
    }

    private static Bitmap solid(int size, int color) {
        Bitmap b = Bitmap.create(size, size);
        Canvas2 canvas = b.getCanvas();
        canvas.setColor(color);
        canvas.fillRect(0, 0, size, size);
        return b;
    }

    @Test
    public void ninePartsDrawCornersEdgesAndCenter() {
        // Expected argument order is the top, bottom, left and right edges, then the top-left,
        // top-right, bottom-left and bottom-right corners, and the center last. Each part is a
        // solid color numbered by its position, so every pixel tells which part drew it.
        BorderStyle nine = BorderStyle.ofNineParts(solid(2, 0x01), solid(2, 0x02), solid(2, 0x03), solid(2, 0x04),
                solid(2, 0x05), solid(2, 0x06), solid(2, 0x07), solid(2, 0x08), solid(2, 0x09));
        int[] p = draw(nine, true, 0);
        assertEquals(0x05, at(p, 0, 0));
        assertEquals(0x06, at(p, 9, 0));
        assertEquals(0x07, at(p, 0, 9));
        assertEquals(0x08, at(p, 9, 9));
        assertEquals(0x01, at(p, 4, 0));
        assertEquals(0x02, at(p, 4, 9));
        assertEquals(0x03, at(p, 0, 4));
        assertEquals(0x04, at(p, 9, 4));
        assertEquals(0x09, at(p, 4, 4));
    }

    @Test
    public void advancedStylesPairTheKinds() {
        // Advancing ofColoredSteps(2, 7) is expected to add a step, giving 3. Advancing a rect
        // twice expects kind 2 after the first advance's 3. A rotated-edges style is its own
        // advanced form.
        BorderStyle steps = BorderStyle.ofColoredSteps(2, 7).getAdvanced();
        assertEquals(1, steps.kind);
        assertEquals(3, steps.steps);
        assertEquals(3, BorderStyle.ofRect(4, 4).getAdvanced().kind);
        assertTrue(BorderStyle.ofRect(4, 4).getAdvanced().adaptive);
        assertEquals(2, BorderStyle.ofRect(4, 4).getAdvanced().getAdvanced().kind);
        assertTrue(BorderStyle.ofSteps(2).getAdvanced().adaptive);
        assertEquals(5, BorderStyle.ofOutline().getAdvanced().kind);
        assertEquals(4, BorderStyle.ofBevel().getAdvanced().kind);
        BorderStyle outline = BorderStyle.ofColoredBevel(1, 2).getAdvanced();
        assertEquals(1, outline.color);
        assertEquals(2, outline.color2);
        assertEquals(7, BorderStyle.ofColoredFrame(1, 2, 3, 4).getAdvanced().kind);
        assertEquals(4, BorderStyle.ofColoredFrame(1, 2, 3, 4).getAdvanced().color4);
        assertEquals(6, BorderStyle.ofCorners().getAdvanced().kind);
        BorderStyle nine = BorderStyle.ofRotatedEdges(solid(2, 1), solid(2, 2), null);
        assertSame(nine, nine.getAdvanced());
    }

    @Test
    public void lazyImagesComeFromTheirDecodedPicture() throws Exception {
        // A 3x2 all-red PNG is encoded in memory, so LazyImage decodes real bytes.
        java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 3; x++) {
            red.setRGB(x, 0, 0xFF0000);
            red.setRGB(x, 1, 0xFF0000);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(red, "png", png);
        LazyImage lazy = LazyImage.fromBytes(png.toByteArray());
        // The second pass, after System.gc(), expects the same sizes, opacity and pixels.
        for (int i = 0; i < 2; i++) {
            assertEquals(3, lazy.getWidth());
            assertEquals(2, lazy.getHeight());
            // Rotating by 90 swaps the sides, so the 3x2 image becomes 2 wide.
            assertEquals(2, lazy.rotated(90).getWidth());
            assertTrue(lazy.isOpaque());
            Bitmap on = Bitmap.create(10, 10);
            // Drawn at (4, 5), the picture covers x 4 to 6 and y 5 to 6, so (7, 5), just past it,
            // stays white.
            on.getCanvas().drawImage(lazy, 4, 5);
            int[] p = on.getPixels();
            assertEquals(0xFF0000, at(p, 4, 5));
            assertEquals(0xFF0000, at(p, 6, 6));
            assertEquals(0xFFFFFF, at(p, 7, 5));
            System.gc();
        }
    }

    @Test
    public void uiTasksRunKeepErrorsAndWait() throws Exception {
        final boolean[] ran = new boolean[1];
        // The second argument picks the behavior checked. With 0, the task runs the action and
        // sets done. With 1, it keeps the thrown exception in error instead of letting it out of
        // run(). With 2, run() blocks until another thread sets done.
        UiTask run = new UiTask(() -> ran[0] = true, 0);
        run.run();
        assertTrue(ran[0] && run.done);

        UiTask failing = new UiTask(() -> {
            throw new IllegalStateException("no");
        }, 1);
        failing.run();
        assertEquals("no", failing.error.getMessage());

        UiTask waiting = new UiTask(() -> fail(), 2);
        Thread waiter = new Thread(waiting);
        waiter.start();
        waiter.join(200);
        assertTrue(waiter.isAlive());
        waiting.done = true;
        waiter.join(2000);
        assertFalse(waiter.isAlive());
    }

    @Test
    public void aUiTaskWithAnAlertWaitsForItsDismissal() throws Exception {
        Form before = new Form("antes");
        // Run on a form with a null transition, the task makes that form the App's current one.
        new UiTask(before, null).run();
        assertSame(before, App.getInstance().current);
        Alert2 alert = new Alert2("aviso");
        alert.setModal(false);
        alert.show();
        Bounds.Transition slide = new Bounds.Transition() {
        };
        // Given a showing alert, the task must wait: before gets no transition until dismiss(),
        // then gets slide and is current again.
        Thread waiter = new Thread(new UiTask(alert, slide));
        waiter.start();
        waiter.join(200);
        assertNull(before.transition);
        alert.dismiss();
        waiter.join(2000);
        assertSame(slide, before.transition);
        assertSame(before, App.getInstance().current);
    }

    @Test
    public void aTallFormScrollsWithTheFocus() throws Exception {
        Form tall = new Form("larga");
        // 39 DOWN presses move the focus from the first of the 40 rows to the last.
        for (int i = 0; i < 40; i++) {
            tall.append(new ListItem("fila " + i));
        }
        tall.show();
        final Bounds last = tall.get(39);
        for (int i = 0; i < 39; i++) {
            Phone.key(javax.microedition.lcdui.Canvas.DOWN);
        }
        // Waits for the last row's focus flag instead of assuming the keys were handled when key()
        // returned.
        Phone.waitFor(() -> last.focused);
        App app = App.getInstance();
        assertTrue(last.getY() > app.getHeight());
        Bitmap screen = Bitmap.create(app.getWidth(), app.getHeight());
        tall.paint(screen.getCanvas());
        // Counts highlight-colored pixels in the column 5 from the right edge, below the top
        // inset. The count must equal the focused row's height, so the whole row is on screen
        // although its y lies below the screen height.
        int highlighted = 0;
        int[] pixels = screen.getPixels();
        for (int y = tall.getInset(0); y < app.getHeight(); y++) {
            highlighted += (pixels[y * app.getWidth() + app.getWidth() - 5] & 0xFFFFFF) == 0x99BBEE ? 1 : 0;
        }
        assertEquals("the focused row is on screen", last.getHeight(), highlighted);
    }
}
