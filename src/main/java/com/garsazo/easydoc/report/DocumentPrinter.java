/*
 * Prints a list of text blocks as a grid of cells through java.awt.print, putting the layout's
 * columns times rows cells on each page in list order. Each print callback first works out whether
 * the page exists. It then clears the page and turns it a quarter turn for landscape. For each
 * cell it picks a font size, either fitted to the cell or taken from the setting, places the cell
 * from the margins, cell size and gaps, and draws the cell's lines from top to bottom. Positions
 * come from PageLayout measures passed through DateUtils.toInches and scaled by 72 points per
 * inch. The graphics, font and size fields are overwritten for every cell, so they only hold the
 * state of the last cell drawn.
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
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;

public final class DocumentPrinter
implements Printable {
    private static float POINTS_PER_INCH = 72.0f;
    private static int printedCount = 0;
    private static int printedPages = 0;
    /**
     * Sizes run from largest to smallest, so the Auto search stops at the first fitting size,
     * which is also the biggest. The search loop's bound of 14 and its fallback index 13 match
     * this array's length.
     */
    private final int[] fontSizes = new int[]{18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5};
    private PageLayout layout;
    private boolean antiAlias = true;
    private int fontSizeIndex;
    /**
     * Each element is a String[] holding one cell's lines, and the list order is the cell order
     * across pages.
     */
    private ArrayList rows = new ArrayList();
    private Graphics2D graphics;
    private int yOffset = 0;
    private String fontName = "SansSerif";
    private String fontSizeSetting;
    private int fontSize;
    private Font font = null;

    public DocumentPrinter(PageLayout layout, ArrayList rows, String fontName, String fontSizeSetting) {
        this.layout = layout;
        this.rows = rows;
        this.fontName = fontName;
        this.fontSizeSetting = fontSizeSetting;
    }

    @Override
    public final int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        Graphics2D g2d;
        // The page count is the entry count divided by cells per page, rounded up. For example, 25
        // entries on a 3-column by 4-row layout give ceil(25/12) = 3 pages, so page index 3
        // returns NO_SUCH_PAGE (1) and ends the job.
        if (pageIndex >= (int)Math.ceil((float)this.rows.size() / (this.layout.getColumns() * this.layout.getRows()))) {
            return 1;
        }
        this.graphics = g2d = (Graphics2D)graphics;
        int wth = (int)this.layout.getPageWidth();
        int hght = (int)this.layout.getPageHeight();
        // Subtracting the page height from itself makes the offset zero, so cell tops start at the
        // top margin.
        this.yOffset = (int)this.layout.getPageHeight() - (int)this.layout.getPageHeight();
        float width = DateUtils.toInches(wth) * POINTS_PER_INCH;
        float height = DateUtils.toInches(hght) * POINTS_PER_INCH;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setBackground(Color.WHITE);
        // This clear covers the full page size in points before any rotation is applied.
        g2d.clearRect(0, 0, (int)width, (int)height);
        if (this.layout.isLandscape()) {
            double sinValue = Math.abs(Math.sin(1.5707963249999999));
            double cosValue = Math.abs(Math.cos(1.5707963249999999));
            // The angle is a quarter turn, so the sine is about 1 and the cosine about 0. That
            // makes newX about the page height and newY about the page width.
            float newX = (float)((double)width * cosValue) + (float)((double)height * sinValue);
            float newY = (float)((double)height * cosValue) + (float)((double)width * sinValue);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Translating by half the size difference and then rotating a quarter turn about the
            // page centre lays the content out sideways.
            g2d.translate((newX - width) / 2.0f, (newY - height) / 2.0f);
            g2d.rotate(1.5707963249999999, width / 2.0f, height / 2.0f);
        }
        int col = 1;
        int row = 1;
        float clearWidth = DateUtils.toInches((int)this.layout.getPageWidth()) * POINTS_PER_INCH;
        float clearHeight = DateUtils.toInches((int)this.layout.getPageHeight()) * POINTS_PER_INCH;
        this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        this.graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        this.graphics.setBackground(Color.WHITE);
        // This second clear comes after the transform, so in landscape it clears the rotated area.
        this.graphics.clearRect(0, 0, (int)clearWidth, (int)clearHeight);
        int rowCount = (int)(this.layout.getRows() * this.layout.getColumns());
        // This page's entries run from pageIndex times cells-per-page up to the next page's start,
        // capped at the list end. With 12 cells per page, page 2 draws entries 24 to 35.
        for (int rowIndex = pageIndex * rowCount; rowIndex < (pageIndex + 1) * rowCount && rowIndex < this.rows.size(); ++rowIndex) {
            String[] rowData = (String[])this.rows.get(rowIndex);
            // The font used for measuring is always SansSerif at 12, whatever font name was
            // configured.
            this.font = new Font("SansSerif", Font.PLAIN, 12);
            if (this.fontSizeSetting.equalsIgnoreCase("Auto")) {
                this.fontSize = 12;
                int maxIndex = 0;
                for (int w = 0; w < rowData.length; ++w) {
                    // Keeps the first of the longest entries, because a later entry of equal
                    // length does not replace it.
                    if (rowData[maxIndex].length() >= rowData[w].length()) continue;
                    maxIndex = w;
                }
                // The fit box is the cell size less 3 units on each axis, converted to points.
                float w = DateUtils.toInches((int)this.layout.getCellWidth() - 3) * POINTS_PER_INCH;
                float h = DateUtils.toInches((int)this.layout.getCellHeight() - 3) * POINTS_PER_INCH;
                // If the longest entry is empty, the search below is skipped, so fontSizeIndex
                // stays -1 and fontSize stays 12.
                this.fontSizeIndex = -1;
                // pick the largest size at which the longest line fits the cell, else the smallest
                if (rowData[maxIndex].length() > 0) {
                    for (int i = 0; i < 14; ++i) {
                        TextLayout textLayout = new TextLayout(rowData[maxIndex], this.font.deriveFont((float)this.fontSizes[i]), new FontRenderContext(null, this.antiAlias, true));
                        float lineWidth = textLayout.getAdvance();
                        float lineHeight = textLayout.getAscent();
                        // Height is tested as the ascent times the line count, which matches how
                        // the drawing loop below advances by ascent only.
                        if (lineWidth <= w && lineHeight * (float)rowData.length <= h || i == 13) {
                            this.fontSizeIndex = i;
                            // One point is taken off the fitted size, so a fit at 14 is drawn at
                            // 13 and the size-5 fallback at 4.
                            this.fontSize = this.fontSizes[this.fontSizeIndex] - 1;
                            break;
                        }
                    }
                }
            } else {
                try {
                    // A numeric setting is used as given, and any other text falls back to 12
                    // points.
                    this.fontSize = Integer.parseInt(this.fontSizeSetting);
                }
                catch (NumberFormatException ex) {
                    this.fontSize = 12;
                }
            }
            this.font = new Font("SansSerif", Font.PLAIN, this.fontSize);
            // The name "Default Font", in any letter case, keeps SansSerif; any other name is
            // passed to Font as is.
            if (!this.fontName.equalsIgnoreCase("Default Font")) {
                this.font = new Font(this.fontName, Font.PLAIN, this.fontSize);
            }
            // For example, a left margin of 10, cell width 60 and column gap 5 put the third
            // column at 10 + 2 × 65 = 140 before conversion to points. cellTop works the same way
            // with rows and row gaps.
            int cellLeft = (int)this.layout.getLeftMargin() + (col - 1) * ((int)this.layout.getCellWidth() + (int)this.layout.getColumnGap());
            int cellTop = (int)this.layout.getTopMargin() + this.yOffset + (row - 1) * ((int)this.layout.getCellHeight() + (int)this.layout.getRowGap());
            float x = DateUtils.toInches(cellLeft) * POINTS_PER_INCH;
            float y = DateUtils.toInches(cellTop) * POINTS_PER_INCH;
            for (int lineIndex = 0; lineIndex < rowData.length; ++lineIndex) {
                // Each non-blank line is drawn with its baseline at y plus its ascent. y then
                // moves down by that ascent only, with no descent or leading between lines.
                if (rowData[lineIndex].trim().length() > 0) {
                    this.graphics.setPaint(Color.BLACK);
                    TextLayout textLayout = new TextLayout(rowData[lineIndex], this.font.deriveFont((float)this.fontSize), new FontRenderContext(null, this.antiAlias, true));
                    float ascent = textLayout.getAscent();
                    textLayout.draw(this.graphics, x, y + ascent);
                    y += ascent;
                    continue;
                }
                // A blank line draws nothing but still takes the ascent of "." at the current
                // size, so the lines after it keep their spacing.
                this.graphics.setPaint(Color.WHITE);
                TextLayout textLayout = new TextLayout(".", this.font.deriveFont((float)this.fontSize), new FontRenderContext(null, this.antiAlias, true));
                y += textLayout.getAscent();
            }
            // The column advances first, and passing the last column wraps to column 1 of the next
            // row.
            if ((col += 1) > this.layout.getColumns()) {
                col = 1;
                row += 1;
            }
            // Past the last row the position goes back to the first cell. The page range also ends
            // there, so this reset only lines up with the end of the loop.
            if (row <= this.layout.getRows()) continue;
            col = 1;
            row = 1;
        }
        // Reaching this point means the page was drawn, which is reported as PAGE_EXISTS (0).
        return 0;
    }
}
