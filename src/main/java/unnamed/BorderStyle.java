/*
 * Describes how a rectangular border is painted and paints it onto a Canvas2. A style is a mutable
 * set of public fields filled in by the static factories, and the int kind picks the painting
 * branch: 1 nested step rects, 2 rounded rect, 3 rounded rect inset by one pixel, 4 outline, 5
 * bevel, 6 frame, 7 corners, 8 nine-part bitmap. drawPatch fills the area for kinds 2, 3 and 8,
 * drawOutline strokes kinds 1 to 7, and both take the rectangle and fill from a Bounds and put the
 * canvas color back before returning. Adaptive styles derive their colors at draw time from the
 * canvas or the bounds' fill rather than from the stored color fields. getAdvanced maps a style to
 * its paired variant.
 */
package unnamed;

public final class BorderStyle
{
	public BorderStyle()
	{
	}

	/**
	 * Built in the static initializer as a non-adaptive bevel; getDefault returns this one
	 * instance, so writes to its public fields are seen by every caller of getDefault.
	 */
	private static BorderStyle defaultInstance = ofColoredBevel( 0x020202,  0xbbbbbb);


	/**
	 * Selects the painting branch; 0, as left by create, matches no case in either draw method, so
	 * such a style draws nothing.
	 */
	public int kind;
	public int steps;
	/**
	 * When true, drawOutline keeps the canvas's current color (kinds 1 to 5) or derives shades
	 * from the bounds' fill color (kinds 6 and 7) instead of using color to color4.
	 */
	public boolean adaptive;

	/**
	 * Fixed colors used when adaptive is false: drawOutline uses only color for kinds 1 to 3,
	 * color and color2 for kinds 4 and 5, and all four for kinds 6 and 7.
	 */
	public int color;
	public int color2;
	public int color3;
	public int color4;

	public BorderStyle original;
	/**
	 * When set, getAdvanced returns it as is instead of building a new variant.
	 */
	public BorderStyle advanced;

	/**
	 * For kinds 2 and 3 these are the corner arc sizes passed to the round-rect calls; the
	 * border's own size always comes from the Bounds.
	 */
	public int width;
	public int height;

	/**
	 * Nine bitmaps for kind 8 in the order top, bottom, left, right, topLeft, topRight,
	 * bottomLeft, bottomRight, center; drawPatch reads them by these indices.
	 */
	public Bitmap[] patches;

	private static BorderStyle sharedInstance;

	/**
	 * Creates an empty kind 0 style on the first call and returns that same instance afterwards;
	 * it is a different object from getDefault's bevel.
	 */
	public static BorderStyle getShared()
	{
		if(sharedInstance == null)
		{
			sharedInstance = create();
		}
		return sharedInstance;
	}

	public static BorderStyle create()
	{
		return new BorderStyle();
	}

	/**
	 * Creates a nine-part patch bitmap border style.
	 */
	public static BorderStyle ofNineParts(Bitmap top, Bitmap bottom, Bitmap left, Bitmap right,
									Bitmap topLeft, Bitmap topRight, Bitmap bottomLeft, Bitmap bottomRight,
									Bitmap center)
	{
		BorderStyle nineParts = create();
		nineParts.kind = 8;

		// The array order must match the indices drawPatch reads; center may be null because
		// drawPatch skips tiling it, but the other eight parts are all dereferenced while drawing.
		nineParts.patches = new Bitmap[] { top, bottom, left, right, topLeft, topRight,
											bottomLeft, bottomRight, center, };

		return nineParts;
	}

	/**
	 * Creates a nine-part patch bitmap border style. The other edges and
	 * corners are created by rotating the given edge and corner.
	 */
	public static BorderStyle ofRotatedEdges(Bitmap edge, Bitmap corner, Bitmap center)
	{
		BorderStyle nineParts = create();
		nineParts.kind = 8;

		// The given edge serves as the top and the corner as the top-left, with the other six
		// parts produced by rotation, so edge and corner must be non-null.
		nineParts.patches = new Bitmap[] { edge, edge.rotated(180), edge.rotated(270), edge.rotated(90), corner, corner.rotated(90),
										corner.rotated(270), corner.rotated(180), center, };

		return nineParts;
	}

	/**
	 * Creates an adaptive stepped series of rects of the specified number
	 * of steps.
	 * 
	 * @param steps
	 *            number of steps.
	 * @return BorderStyle
	 */
	public static BorderStyle ofSteps(int steps)
	{
		BorderStyle style = create();
		// Adaptive, so every step rect is drawn in whatever color the canvas holds when
		// drawOutline is called.
		style.kind = 1;
		style.adaptive = true;
		style.steps = steps;

		return style;
	}

	/**
	 * Creates a single-colored stepped series of rects of the specified number
	 * of steps.
	 * 
	 * @param steps
	 *            number of steps.
	 * @return BorderStyle
	 */
	public static BorderStyle ofColoredSteps(int steps, int color)
	{
		BorderStyle style = create();
		style.kind = 1;
		style.adaptive = false;
		style.steps = steps;
		style.color = color;

		return style;
	}

	public static BorderStyle ofRect(int width, int height)
	{
		BorderStyle style = create();
		style.kind = 2;
		style.adaptive = true;
		style.height = height;
		style.width = width;

		return style;
	}

	public static BorderStyle ofColoredRect(int width, int height, int color)
	{
		BorderStyle style = create();
		style.kind = 2;
		style.adaptive = false;
		style.color = color;
		style.height = height;
		style.width = width;

		return style;
	}

	public static BorderStyle ofOutline()
	{
		BorderStyle style = create();
		style.kind = 4;
		style.adaptive = true;

		return style;
	}

	/**
	 * The parameters arrive as (color2, color) but land in the matching fields, which keeps colors
	 * in place when getAdvanced turns a bevel into an outline.
	 */
	public static BorderStyle ofColoredOutline(int color2, int color)
	{
		BorderStyle style = create();
		style.kind = 4;
		style.adaptive = false;
		style.color = color;
		style.color2 = color2;

		return style;
	}

	public static BorderStyle ofBevel()
	{
		BorderStyle style = create();
		style.kind = 5;
		style.adaptive = true;

		return style;
	}

	public static BorderStyle ofColoredBevel( int color, int color2)
	{
		BorderStyle style = create();
		style.kind = 5;
		style.adaptive = false;
		style.color = color;
		style.color2 = color2;

		return style;
	}
	
	/**
	 * True for exactly the kinds drawPatch paints; for any other kind drawPatch leaves the canvas
	 * unchanged.
	 */
	public final boolean isSized()
	{
		return kind == 2 || kind == 3 || kind == 8;
	}

	public static BorderStyle ofCorners()
	{
		BorderStyle style = create();
		style.kind = 7;
		style.adaptive = true;

		return style;
	}

	public static BorderStyle ofColoredCorners( int color, int color2, int color3, int color4)
	{
		BorderStyle style = create();
		style.kind = 7;
		style.adaptive = false;

		style.color = color;
		style.color2 = color2;
		style.color3 = color3;
		style.color4 = color4;

		return style;
	}

	public static BorderStyle ofFrame()
	{
		BorderStyle style = create();
		style.kind = 6;
		style.adaptive = true;

		return style;
	}

	public static BorderStyle ofColoredFrame( int color,  int color2,  int color3,
									 int color4)
	{
		BorderStyle style = create();
		style.kind = 6;
		style.adaptive = false;

		style.color = color;
		style.color2 = color2;
		style.color3 = color3;
		style.color4 = color4;

		return style;
	}

	/**
	 * Gets the original style, or this one if none is set.
	 */
	public final BorderStyle getOriginal()
	{
		return original != null ? original : this;
	}

	/**
	 * Unless advanced is set, builds a fresh style on every call without caching it: steps gain
	 * one step, rect and inset rect swap, outline and bevel swap, frame and corners swap, each
	 * keeping the color fields and adaptive flag.
	 */
	public final BorderStyle getAdvanced()
	{
		if(this.advanced != null)
		{
			return this.advanced;
		}

		switch(kind)
		{
			case 1: // Steps
				{
					BorderStyle advanced = ofColoredSteps(steps + 1, color);
					// Copied after the factory call because the colored factories always set
					// adaptive to false.
					advanced.adaptive = adaptive;
					return advanced;
				}

			case 2: // Rect
				{
					BorderStyle advanced = ofColoredRect( width, height, color);
					advanced.adaptive = adaptive;
					// ofColoredRect always yields kind 2, so the inset kind is set afterwards;
					// case 3 relies on that same kind 2 result to go back.
					advanced.kind = 3;
					return advanced;
				}
			case 3: // C-Rect

				{
					BorderStyle advanced = ofColoredRect( width, height, color);
					advanced.adaptive = adaptive;
					return advanced;
				}
			case 4: // Outline
				{
					BorderStyle advanced = ofColoredBevel( color, color2);
					advanced.adaptive = adaptive;
					return advanced;
				}

			case 5: // Bevel
				{
					BorderStyle advanced = ofColoredOutline( color2, color);
					advanced.adaptive = adaptive;
					return advanced;
				}

			case 6:
				{
					// drawOutline walks the same four rings for frame and corners but assigns
					// color to color4 in opposite order, so keeping the fields while swapping the
					// kind moves color from the outer top-left lines to the inner bottom-right
					// ones.
					BorderStyle advanced = ofColoredCorners( color, color2, color3, color4);
					advanced.adaptive = adaptive;
					return advanced;
				}

			case 7:
				{
					BorderStyle advanced = ofColoredFrame( color, color2, color3, color4);
					advanced.adaptive = adaptive;
					return advanced;
				}

		}

		// Kinds without a pair, such as 0 and 8, are their own advanced form.
		return this;
	}

	public final void drawPatch(Canvas2 canvas, Bounds bounds)
	{
		int color = canvas.color;

		int x, y;
		int w, h;

		x = bounds.getX();
		y = bounds.getY();
		w = bounds.getWidth();
		h = bounds.getHeight();

		switch(kind)
		{
			case 2: // Rect
			case 3: // C-Rect
				{
					// Shrinks the shape by one pixel on each side, e.g. bounds (10, 10, 50, 20)
					// become (11, 11, 48, 18), and the decrement below then gives 47 by 17.
					if(kind == 3) //reduces edges col, row
					{
						x++;
						y++;
						w -= 2;
						h -= 2;
					}

					w--;
					h--;

					Fill fill = bounds.getFill();
					// Since && binds tighter than ||, the bitmap path runs for a type 1 fill that
					// has a texture or for any type above 1, which is painted through
					// fill.painter.
					if(fill.texture != null && fill.type == 1 || fill.type > 1)
					{
						// The offscreen rounded rect in color 0 is only a shape mask: its top-left
						// pixel is taken as the outside color, and every pixel matching it is
						// cleared in the fill image.
						Bitmap maxPatch = Bitmap.create(w, h);
						Canvas2 maxCanvas = maxPatch.getCanvas();
						maxCanvas.setColor(0);
						maxCanvas.fillRoundRect(0, 0, w, h, width, height);

						int[] data = maxPatch.getPixels();
						int emptyMaxColor = data[0];

						int[] maskData;
						if(fill.type == 1)
						{
							// The texture is stretched to the whole shape size, not tiled.
							Bitmap patch = fill.texture.scaledTo(w, h);
							maskData = patch.getPixels();
						}
						else
						{
							Bitmap mask = Bitmap.create(w, h);
							fill.painter.paint(mask.getCanvas(), new Region(0, 0, w, h));
							maskData = mask.getPixels();
						}

						// pixels outside the rounded shape become transparent
						for(int i = 0, l = data.length; i < l; i++)
						{
							if(data[i] == emptyMaxColor)
							{
								maskData[i] = 0;
							}
						}

						canvas.drawRgb(maskData, 0, x, y, w, h, true);
					}
					else
					{
						int paint = canvas.color;

						canvas.setColor(fill.color);
						// An alpha of -1 means an opaque fill painted straight onto the canvas.
						if(fill.getAlpha() == -1)
						{
							canvas.fillRoundRect(x, y, w, h, width, height);
						}
						else
						{
							if(canvas.supportsAlpha())
							{
								 // The previous canvas alpha is restored afterwards so later
								 // drawing is not left translucent.
								 int alpha = canvas.getAlpha();
								canvas.setAlpha(fill.getAlpha() & 0xFF);

								canvas.fillRoundRect(x, y, w, h, width, height);

								canvas.setAlpha(alpha);
							}
							else if(fill.getAlpha() != 0)
							{
								// Without canvas alpha support the translucent shape is built as
								// ARGB pixels by hand; when the fill alpha is 0 this branch is
								// skipped and nothing is drawn.
								int[] data;
								int color0;
								Bitmap maxPatch = Bitmap.create(w, h);
								// For white the bitmap is first filled with 0 before the shape is
								// drawn, otherwise the shape goes straight onto the new bitmap;
								// either way data[0] is then taken as the outside color.
								if(canvas.color != 0xFFffff)
								{
									Canvas2 maxCanvas = maxPatch.getCanvas();
									maxCanvas.setColor(canvas.color);
									maxCanvas.fillRoundRect(0, 0, w, h, width, height);
									data = maxPatch.getPixels();
								}
								else
								{
									Canvas2 maxCanvas = maxPatch.getCanvas();
									maxCanvas.setColor(0);
									maxCanvas.fillRect(0, 0, w, h);
									maxCanvas.setColor(canvas.color);
									maxCanvas.fillRoundRect(0, 0, w, h, width, height);
									data = maxPatch.getPixels();
								}

								color0 = data[0];

								int a1 = 0xFF & fill.getAlpha();
								// Only the low byte of the fill alpha is moved into the alpha
								// channel, e.g. alpha 0x80 gives 0x80000000 and turns a shape
								// pixel 0xFF3366AA into 0x803366AA.
								int color1 = a1 << 24 & 0xff000000;

								int an = w * h;
								for(int i = 0; i < an; i++)
								{
									// Outside pixels become fully transparent, while shape pixels
									// whose alpha is already zero keep their value.
									if(color0 == data[i])
									{
										data[i] = 0;
									}
									else if((data[i] & 0xff000000) != 0)
									{
										data[i] = data[i] & 0x00ffffff | color1;
									}
								}

								canvas.drawRgb(data, 0, x, y, w, h, true);
							}
						}

						canvas.setColor(paint);
					}
				}
				break;

			case 8: // 9-Part
				{
					// The clip is saved because each stage below narrows it with clipRect, and it
					// has to be restored before the next stage.
					final int dX = canvas.getClipX();
					final int dY = canvas.getClipY();
					final int dW = canvas.getClipWidth();
					final int dH = canvas.getClipHeight();

					Bitmap topLeft = patches[4];
					Bitmap topRight = patches[5];
					Bitmap bottomLeft = patches[6];
					Bitmap tile = patches[8];

					// Inner area left between the corners, e.g. bounds (0, 0, 100, 60) with 8 by 8
					// corners gives (8, 8, 84, 44); center tiles start there and the clip trims
					// the last partial row and column.
					x += topLeft.getWidth();
					y += topLeft.getHeight();
					w -= topLeft.getWidth() + topRight.getWidth();
					h -= topLeft.getHeight() + bottomLeft.getHeight();

					canvas.clipRect(x, y, w, h);

					if(tile != null)
					{
						int xadv, yadv;
						xadv = tile.getWidth();
						yadv = tile.getHeight();
						for(int xm = x, mx = x + w; xm < mx; xm += xadv)
						{
							for(int ym = y, my = y + h; ym < my; ym += yadv)
							{
								canvas.drawImage(tile, xm, ym);
							}
						}
					}

					Bitmap top = patches[0];
					Bitmap bottom = patches[1];
					Bitmap left = patches[2];
					Bitmap right = patches[3];
					Bitmap bottomRight = patches[7];

					canvas.setClip(dX, dY, dW, dH);

					x = bounds.getX();
					y = bounds.getY();
					w = bounds.getWidth();
					h = bounds.getHeight();

					// Corners are drawn under the original clip at the outer corners of the
					// bounds, each offset by its own size so the corners may differ.
					canvas.drawImage(topLeft, x, y);
					canvas.drawImage(bottomLeft, x, y + h - bottomLeft.getHeight());
					canvas.drawImage(topRight, x + w - topRight.getWidth(), y);
					canvas.drawImage(bottomRight, x + w - bottomRight.getWidth(), y + h - bottomRight.getHeight());

					// Each edge call narrows the clip, so it is reset before every one; the bottom
					// and right edges sit flush with the far side using their own height or width.
					canvas.setClip(dX, dY, dW, dH);

					drawHorizontalEdge(canvas, topLeft, topRight, top, x, y, w);

					canvas.setClip(dX, dY, dW, dH);

					drawHorizontalEdge(canvas, bottomLeft, bottomRight, bottom, x, y + h - bottom.getHeight(), w);

					canvas.setClip(dX, dY, dW, dH);
					drawVerticalEdge(canvas, topLeft, bottomLeft, left, x, y, h);

					canvas.setClip(dX, dY, dW, dH);
					drawVerticalEdge(canvas, topRight, bottomRight, right, x + w - right.getWidth(), y, h);

					canvas.setClip(dX, dY, dW, dH);
				}
				break;
		}

		canvas.setColor(color);
	}

	public final void drawOutline(Canvas2 canvas, Bounds bounds)
	{
		int color = canvas.color;

		int x, y;
		int w, h;

		x = bounds.getX();
		y = bounds.getY();
		w = bounds.getWidth();
		h = bounds.getHeight();

		// Fixed styles start in color; adaptive ones keep whatever color the canvas already has.
		if(!adaptive)
		{
			canvas.setColor(this.color);
		}

		switch(kind)
		{
			case 1: // Steps
				{
					w--;
					h--;

					int step;
					// Each step draws one rect inset by one more pixel and two pixels smaller,
					// e.g. w = 10 with 3 steps draws widths 9, 7 and 5 at offsets 0, 1 and 2; zero
					// or negative steps draws nothing.
					for(step = 0; step < steps; step++)
					{

						canvas.drawRect(x + step, y + step, w, h);

						w -= 2;
						h -= 2;
					}
				}
				break;

			// Kind 3 insets by one pixel on each side, then falls through into the kind 2 drawing.
			case 3:
				x++;
				y++;
				w -= 2;
				h -= 2;

			case 2: // Rect
				{
					w--;
					h--;
					canvas.drawRoundRect(x, y, w, h, width, height);
				}
				break;

			case 5: // Bevel
			case 4: // Outline
				{
					// The first color draws the outer rect two pixels short; the second then draws
					// the inner top-left and outer bottom-right lines, darkened by 40 for an
					// adaptive bevel or brightened by 40 for an adaptive outline.
					canvas.drawRect(x, y, w - 2, h - 2);

					if(adaptive)
					{
						if(kind == 5)
						{
							canvas.darken(40);
						}
						else
						{
							canvas.brighten(40);
						}
					}
					else
					{
						canvas.setColor(color2);
					}

					canvas.drawLine(x + 1, y + h - 3, x + 1, y + 1);
					canvas.drawLine(x + 1, y + 1, x + w - 3, y + 1);

					canvas.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
					canvas.drawLine(x + w - 1, y + h - 1, x + w - 1, y);
				}
				break;

			case 6: // Frame
				{
					if(adaptive)
					{
						// Adaptive frames start from the bounds' fill color, not the canvas color,
						// and each later ring darkens further from this brightened shade.
						canvas.setColor(colorOf(bounds));
						canvas.brighten(50);
					}
					else
					{
						canvas.setColor(this.color);
					}

					// Rings are drawn outer top-left, inner top-left, outer bottom-right, inner
					// bottom-right, taking color through color4 in that order when fixed.
					canvas.drawLine(x, y, x, y + h - 2);
					canvas.drawLine(x + 1, y, x + w - 2, y);

					if(adaptive)
					{
						canvas.darken(25);
					}
					else
					{
						canvas.setColor(color2);
					}

					canvas.drawLine(x + 1, y + 1, x + 1, y + h - 3);
					canvas.drawLine(x + 2, y + 1, x + w - 3, y + 1);

					if(adaptive)
					{
						canvas.darken(50);
					}
					else
					{
						canvas.setColor(color3);
					}

					canvas.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
					canvas.drawLine(x + w - 1, y + 0, x + w - 1, y + h - 2);

					if(adaptive)
					{
						canvas.darken(25);
					}
					else
					{
						canvas.setColor(color4);
					}

					canvas.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
					canvas.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 3);
				}
				break;

			case 7: // Corners
				{
					if(adaptive)
					{
						// Corners walk the same four rings but begin dark and brighten, and take
						// color4 down to color, the reverse of the frame.
						canvas.setColor(colorOf(bounds));
						canvas.darken(50);
					}
					else
					{
						canvas.setColor(color4);
					}

					canvas.drawLine(x, y, x, y + h - 1);
					canvas.drawLine(x + 1, y, x + w - 1, y);

					if(adaptive)
					{
						canvas.brighten(25);
					}
					else
					{
						canvas.setColor(color3);
					}

					canvas.drawLine(x + 1, y + 1, x + 1, y + h - 2);
					canvas.drawLine(x + 2, y + 1, x + w - 2, y + 1);

					if(adaptive)
					{
						canvas.brighten(50);
					}
					else
					{
						canvas.setColor(color2);
					}

					canvas.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
					canvas.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2);

					if(adaptive)
					{
						canvas.brighten(25);
					}
					else
					{
						canvas.setColor(this.color);
					}

					canvas.drawLine(x + 2, y + h - 2, x + w - 2, y + h - 2);
					canvas.drawLine(x + w - 2, y + 2, x + w - 2, y + h - 3);
				}
				break;
		}

		canvas.setColor(color);
	}

	/**
	 * Returns the fill color of the given bounds.
	 */
	private static int colorOf(Bounds bounds)
	{
		// Reads only the fill's color field, whatever type the fill is.
		final Fill fill = bounds.getFill();
		return fill.color;
	}

	private static void drawHorizontalEdge(final Canvas2 canvas, Bitmap topLeft,
											Bitmap topRight, Bitmap edge, int x, int y, int w)
	{
		// w arrives as the full bounds width; tiles start after the left corner and the clip width
		// of w minus the left corner stops them at the right corner, e.g. x 0, w 100 and 8-pixel
		// corners clip to 8 through 92.
		w -= topRight.getWidth();
		if(w <= 0)
		{
			return;
		}
			final int fromX = x + topLeft.getWidth();
			final int toX = fromX + w;

			canvas.clipRect(fromX, y, w - topLeft.getWidth(), edge.getHeight());

			int xadv = edge.getWidth();
			for(int xm = fromX; xm < toX; xm += xadv)
			{
				canvas.drawImage(edge, xm, y);
			}
	}

	private static void drawVerticalEdge(final Canvas2 canvas, Bitmap topLeft,
										Bitmap bottomLeft, Bitmap edge, int x, int y, int h)
	{
		// Same scheme vertically: the corners passed are the ones above and below this edge, and
		// the clip ends the tiles where the lower corner begins.
		h -= bottomLeft.getHeight();
		if(h <= 0)
		{
			return;
		}
			final int fromY = y + topLeft.getHeight();
			final int toY = fromY + h;

			canvas.clipRect(x, fromY, edge.getWidth(), h - topLeft.getHeight());

			final int yadv = edge.getHeight();
			for(int ym = fromY; ym < toY; ym += yadv)
			{
				canvas.drawImage(edge, x, ym);
			}
	}

	public static BorderStyle getDefault()
	{
		return defaultInstance;
	}

}
