/*
 * Draws the same text lines into the cells of a label-paper page, either onto an offscreen image
 * (render, then getImage) or onto a printer page (print). Both entry points set the shared
 * graphics field and rendering hints, then call renderText, which resolves the font size (fitted
 * by fitFontSize or parsed from the setting) and the font, then calls drawCell for one cell or for
 * every cell. drawCell places each cell from the layout's margins, sizes and gaps, which the
 * constructor computes on the caller's layout object, so that object is changed. getImage returns
 * null until render has run.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

// A class to print text items
public final class PagePrinter implements Printable
{

    /**
     * Multiplies inch values from DateUtils.toInches into Java2D points, so layout units become
     * drawing coordinates.
     */
    public static float POINTS_PER_INCH = 72;

    // Page layout information
    private PageLayout layout;

    // Graphics context
    private Graphics2D graphics;

    private BufferedImage image;

    /**
     * Added to every cell's top edge in drawCell; print sets it, render leaves it at 0.
     */
    private int yOffset = 0;

    private String[] lines = null;

    private String fontName = "SansSerif";
    private String fontSizeSetting;

    // Candidate font sizes, largest first
    private final int[] fontSizes = {18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6};
    /**
     * Index into fontSizes of the size fitFontSize chose, or -1 when nothing was measured.
     */
    private int fontSizeIndex;
    private int fontSize;
    private Font font = null;
    /**
     * Passed to every FontRenderContext, so text is measured in fitFontSize with the same settings
     * it is drawn with in drawCell.
     */
    private boolean antiAliased = true;
    
    private static int pageCount = 0;
    private static int lineCount = 0;
    
    private int cellColumn, cellRow;

    /**
     * cellColumn and cellRow are 1-based; passing 0 for both draws the text in every cell.
     * fontName and fontSize must be non-null, because renderText calls equalsIgnoreCase on them.
     */
    public PagePrinter(PageLayout layout, String[] lines, int cellColumn,
            int cellRow, String fontName, String fontSize)
    {
        this.layout = layout;
        // Gaps must exist before drawCell runs, so they are derived here from the layout's current
        // dimensions.
        this.layout.computeGaps();

        this.lines = lines;
        
        this.cellColumn = cellColumn;
        this.cellRow = cellRow;
        
        this.fontName = fontName;
        this.fontSizeSetting = fontSize;

    }

    private void renderText()
    {
        if (lines == null || lines.length == 0)
        	return;

        // This SansSerif 12 font is what fitFontSize derives its trial sizes from, so fitting
        // measures SansSerif even when a custom font is drawn later.
        font = new Font("SansSerif", Font.PLAIN, 12);

        // Automatically select optimal font size
        if (fontSizeSetting.equalsIgnoreCase("Auto"))
        {

            fitFontSize();

        } else
        {

            try
            {
                this.fontSize = Integer.parseInt(fontSizeSetting);
            } catch (NumberFormatException e)
            {
                // A setting that is neither "Auto" nor an integer falls back to 12.
                this.fontSize = 12;
            }

        }

        double scale = 1;

        font = new Font("SansSerif", Font.PLAIN, (int) (scale * fontSize));

        // Use custom font
        if (!fontName.equalsIgnoreCase("Default Font"))
        {
            font = new Font(fontName, Font.PLAIN, (int) (scale * fontSize));
        }

        // Loops rows outer and columns inner from 1 to the layout's counts, so with 3 rows and 2
        // columns it draws (1,1), (2,1), (1,2) and so on.
        if (cellColumn == 0 && cellRow == 0)
        {
            for (int j = 1; j <= layout.getRows(); j++)
            {
                for (int i = 1; i <= layout.getColumns(); i++)
                {
                    drawCell(i, j);
                }
            }
        } else
        {
            drawCell(this.cellColumn, this.cellRow);
        }

    }

    /**
     * Measures only the line with the most characters; on ties the earliest such line is kept
     * because the comparison is strict. It tries sizes from 18 down and takes the first whose
     * advance fits the cell width and whose ascent times the line count fits the cell height. Both
     * limits are the cell size minus 3 units. The result is one point below the size that fit,
     * e.g. 14 fits, so 13 is used. If the longest line is empty, the size stays 12.
     */
    private void fitFontSize()
    {

    	fontSize = 12;
    	
    	int lengthiestLine = 0;
        
    	for (int i = 0; i < lines.length; i++)
        {
            if (lines[lengthiestLine].length() < lines[i].length())
            {
                lengthiestLine = i;
            }
        }

        TextLayout tl;
        String line = lines[lengthiestLine];

        float maxWidth = DateUtils.toInches((int) layout.getCellWidth() - 3)
                * POINTS_PER_INCH;
        float maxHeight = DateUtils.toInches((int) layout.getCellHeight() - 3)
                * POINTS_PER_INCH;
        float elementWidth = 0;
        float elementHeight = 0;
        fontSizeIndex = -1;
        
        if (line.length() > 0)
        {

            for (int i = 0; i < fontSizes.length; i++)
            {
                tl = new TextLayout(line, font.deriveFont((float) fontSizes[i]),
                        new FontRenderContext(null, antiAliased, true));

                elementWidth = tl.getAdvance();
                elementHeight = tl.getAscent();
                // The smallest size is taken even if it does not fit
                if ((elementWidth > maxWidth || elementHeight * lines.length > maxHeight)
                        && i != (fontSizes.length - 1))
                {
                } else
                {
                    fontSizeIndex = i;
                    fontSize = fontSizes[fontSizeIndex] - 1;
                    break;
                }
            }
        }

    }

    /**
     * Cell origin is leftMargin + (column - 1) * (cellWidth + columnGap); with margin 10, width
     * 60, gap 5 and column 3 that is 140, plus 1 unit before conversion to points. Each non-blank
     * line's baseline sits one ascent below the current y, and y then moves down by that ascent
     * only, with no descent or leading added. Blank lines draw nothing and advance by the ascent
     * of "." at the same size.
     */
    private void drawCell(int currentColumn, int currentRow)
    {

        int x = 0;

        x +=
                (int) layout.getLeftMargin() + (currentColumn - 1)
                        * ((int) layout.getCellWidth() + (int) layout.getColumnGap());

        int y = 0;

        y +=
                (int) layout.getTopMargin() + yOffset + (currentRow - 1)
                        * ((int) layout.getCellHeight() + (int) layout.getRowGap());

        float posX = DateUtils.toInches((x + 1)) * POINTS_PER_INCH;
        float posY = DateUtils.toInches((y)) * POINTS_PER_INCH;

        TextLayout tl = null;

        float ascent = 0;

        // Draw text
        for (int i = 0; i < lines.length; i++)
        {
            if (lines[i].trim().length() > 0)
            {
                graphics.setPaint(Color.BLACK);
                tl =
                        new TextLayout(lines[i], font.deriveFont((float) fontSize),
                                new FontRenderContext(null, antiAliased, true));
                ascent = tl.getAscent();
                tl.draw(graphics, posX, posY + ascent);
                posY += ascent;
            } else
            { // handling blank lines

                graphics.setPaint(Color.WHITE);
                tl =
                        new TextLayout(".", font.deriveFont((float) fontSize),
                                new FontRenderContext(null, antiAliased, true));
                ascent = tl.getAscent();

                posY += ascent;

            }
        }

    }

    /**
     * Sizes the image from the page dimensions in points and clears it to white before drawing;
     * getImage then returns the result.
     */
    public final void render()
    {
        float width =
                DateUtils.toInches((int) layout.getPageWidth()) * POINTS_PER_INCH;
        float height =
                DateUtils.toInches((int) layout.getPageHeight()) * POINTS_PER_INCH;

        // An empty layout (no label paper stored) has no size and gets a blank one-pixel image.
        image =
                new BufferedImage(Math.max(1, (int) width), Math.max(1, (int) height),
                        BufferedImage.TYPE_INT_RGB);

        graphics = image.createGraphics();

        // Set up antialiasing
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);

        // Set white background
        graphics.setBackground(Color.white);

        // Clear canvas
        graphics.clearRect(0, 0, (int) width, (int) height);

        // Draw text
        renderText();
    }

    @Override
    public final int print(Graphics printGraphics, PageFormat pageFormat,
            int pageIndex)
    {

        if (pageIndex > 0)
        {
            return NO_SUCH_PAGE;
        }
        // Drawing goes straight to the printer's graphics instead of the offscreen image.
        this.graphics = (Graphics2D) printGraphics;

        int width = (int) layout.getPageWidth();
        int height = (int) layout.getPageHeight();

        // Both operands are the page height, so the offset is 0.
        this.yOffset = (int) layout.getPageHeight() - (int) layout.getPageHeight();

        float pixelWidth =
                DateUtils.toInches(width) * POINTS_PER_INCH;
        float pixelHeight =
                DateUtils.toInches(height) * POINTS_PER_INCH;

        // Set up antialiasing
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        
		// Set white background
        graphics.setBackground(Color.white);

        // Clear canvas
        graphics.clearRect(0, 0, (int) pixelWidth, (int) pixelHeight);
        
        // Printing in landscape mode is harder as we need to transform
        // ourselves
        if (layout.isLandscape())
        {
            // The absolute sine and cosine give the page's bounding box after rotation. The
            // translate moves the origin by half the difference between that box and the page
            // size. The rotate then turns the drawing about the page centre by the same angle.
            double sin = Math.abs(Math.sin(1.5707963249999999));
            double cos = Math.abs(Math.cos(1.5707963249999999));

            float paperWidth = pixelWidth;
            float paperHeight = pixelHeight;

            // compute image size after rotation to get the transformation values
            float rotatedWidth = (float) (paperWidth * cos) + (float) (paperHeight * sin);
            float rotatedHeight = (float) (paperHeight * cos) + (float) (paperWidth * sin);

            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            graphics.translate((rotatedWidth - paperWidth) / 2,
                    (rotatedHeight - paperHeight) / 2);
          graphics.rotate(1.5707963249999999, paperWidth / 2, paperHeight / 2);
        }

        // Draw text
        renderText();
        // Only page index 0 exists, so a print job gets a single page.
        return Printable.PAGE_EXISTS;
    }

    public final BufferedImage getImage()
    {
        return this.image;
    }
}
