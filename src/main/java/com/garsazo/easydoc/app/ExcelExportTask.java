/*
 * Holds the state of an Excel export over all loaded items. The page count, progress and the
 * finished and cancelled flags are package fields, shared between the factory that resets them and
 * code that polls them. The items split into pages of PAGE_SIZE. insertImage scales a PNG file
 * down to fit one sheet cell, centres it there and anchors it.
 */
package com.garsazo.easydoc.app;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.garsazo.easydoc.report.Item;

public final class ExcelExportTask {

  static int PAGE_SIZE = 600;

  int pageCount;
  int progress = 0;
  boolean finished = false;
  boolean cancelled = false;
  String title;
  File outputFile;

  /**
   * The constructor replaces this with the list from Item.loadAll.
   */
  ArrayList items = new ArrayList();

  /**
   * Copies items from index*PAGE_SIZE up to the next page boundary or the end of the list; with
   * 1300 items, page 2 holds 100. from must not exceed the list size, or subList throws.
   */
  private ArrayList getPage(int index) {
    ArrayList pg = new ArrayList();
    int from = index * PAGE_SIZE;
    int to = (index + 1) * PAGE_SIZE;
    if (to > this.items.size())
      to = this.items.size();
    pg.addAll(this.items.subList(from, to));
    return pg;
  }

  public ExcelExportTask(File file, String title) {
    this.outputFile = file;
    this.title = title;
    this.items = Item.loadAll();
    // Integer division plus one: 0 or 599 items give 1 page, and 600 give 2.
    this.pageCount = this.items.size() / PAGE_SIZE + 1;
  }

  public final int getPageCount() {
    return this.pageCount;
  }

  public final int getProgress() {
    return this.progress;
  }

  public final void cancel() {
    this.cancelled = true;
  }

  public final boolean isFinished() {
    return this.finished;
  }

  public final void setCancelled(boolean cancelled) {
    this.cancelled = true;
  }

  public final void setFinished(boolean finished) {
    this.finished = true;
  }

  protected final void insertImage(XSSFWorkbook wb, XSSFSheet sheet, File file, int row, int col) {
    // The target is the single cell at column index 18 of the given row; the loops below also
    // handle a wider block if these bounds are changed.
    int endCol = 18;
    int endRow = row;
    int startCol = 18;
    int startRow = row;

    try (InputStream is = new FileInputStream(file)) {
      byte[] bytes = IOUtils.toByteArray(is);
      int pictureIdx = wb.addPicture(bytes, Workbook.PICTURE_TYPE_PNG);

      CreationHelper helper = wb.getCreationHelper();
      Drawing drawing = sheet.createDrawingPatriarch();
      ClientAnchor anchor = helper.createClientAnchor();

      // 1. Determine cell width and height in EMUs
      long cellWidthEMU = 0;
      for (int i = startCol; i <= endCol; i++) {
        // Pixels become EMUs at 9525 per pixel, and row heights below use 12700 per point; a row
        // that was never created counts at the sheet's default height.
        cellWidthEMU += (long) (sheet.getColumnWidthInPixels(i) * 9525.0f);
      }

      long cellHeightEMU = 0;
      for (int i = startRow; i <= endRow; i++) {
        Row r = sheet.getRow(i);
        float height = (r != null) ? r.getHeightInPoints() : sheet.getDefaultRowHeightInPoints();
        cellHeightEMU += (long) (height * 12700f);
      }

      // 2. Read image dimensions
      BufferedImage img = ImageIO.read(file);
      // ImageIO.read returns null when no reader handles the file, so this call throws and the
      // picture is never anchored.
      int imgWidth = img.getWidth();
      int imgHeight = img.getHeight();

      long imgWidthEMU = imgWidth * 9525;
      long imgHeightEMU = imgHeight * 9525;

      // 3. Calculate scale factor preserving aspect ratio
      double scale = Math.min((double) cellWidthEMU / imgWidthEMU,
          (double) cellHeightEMU / imgHeightEMU);

      // Don't upscale beyond 100%
      if (scale > 1) scale = 1;

      // Example: a 100 px by 20 pt cell is 952500 by 254000 EMU, and a 200 by 50 px image is
      // 1905000 by 476250, so scale = min(0.5, 0.533) = 0.5, giving 952500 by 238125.
      long newImgWidthEMU = (long) (imgWidthEMU * scale);
      long newImgHeightEMU = (long) (imgHeightEMU * scale);

      // 4. Center image in cell
      long xOffsetEMU = (cellWidthEMU - newImgWidthEMU) / 2;
      // The offsets are never negative because scale keeps the image within the cell; in the
      // example xOffset is 0 and yOffset is (254000 - 238125) / 2 = 7937.
      long yOffsetEMU = (cellHeightEMU - newImgHeightEMU) / 2;

      // 5. Convert scaled offsets and sizes to column/row + DX/DY
      int col1 = startCol, row1 = startRow;
      int dx1 = 0, dy1 = 0;

      long offX = 0;
      for (int i = startCol; i <= endCol; i++) {
        long colWidth = (long) (sheet.getColumnWidthInPixels(i) * 9525.0f);
        // Strict > puts an offset lying exactly on a column boundary into the next column with dx1
        // 0; if no column qualifies, col1 stays startCol and dx1 stays 0.
        if (offX + colWidth > xOffsetEMU) {
          col1 = i;
          dx1 = (int) (xOffsetEMU - offX);
          break;
        }
        offX += colWidth;
      }

      int col2 = startCol, row2 = startRow;
      int dx2 = 0, dy2 = 0;
      long endX = xOffsetEMU + newImgWidthEMU;
      long accX = 0;
      for (int i = startCol; i <= endCol; i++) {
        long colWidth = (long) (sheet.getColumnWidthInPixels(i) * 9525.0f);
        // >= keeps an end lying exactly on a boundary in the earlier column, with dx2 equal to
        // that column's full width; in the example col2 is 18 and dx2 is 952500.
        if (accX + colWidth >= endX) {
          col2 = i;
          dx2 = (int) (endX - accX);
          break;
        }
        accX += colWidth;
      }

      long offY = 0;
      for (int i = startRow; i <= endRow; i++) {
        Row r = sheet.getRow(i);
        float height = (r != null) ? r.getHeightInPoints() : sheet.getDefaultRowHeightInPoints();
        long rowHeight = (long) (height * 12700f);
        // This is the same search over row heights; in the example row1 is the given row and dy1
        // is 7937.
        if (offY + rowHeight > yOffsetEMU) {
          row1 = i;
          dy1 = (int) (yOffsetEMU - offY);
          break;
        }
        offY += rowHeight;
      }

      long endY = yOffsetEMU + newImgHeightEMU;
      long accY = 0;
      for (int i = startRow; i <= endRow; i++) {
        Row r = sheet.getRow(i);
        float height = (r != null) ? r.getHeightInPoints() : sheet.getDefaultRowHeightInPoints();
        long rowHeight = (long) (height * 12700f);
        // In the example endY is 7937 + 238125 = 246062, which becomes dy2 in the same row.
        if (accY + rowHeight >= endY) {
          row2 = i;
          dy2 = (int) (endY - accY);
          break;
        }
        accY += rowHeight;
      }

      // 6. Apply anchor
      anchor.setCol1(col1);
      anchor.setRow1(row1);
      anchor.setDx1(dx1);
      anchor.setDy1(dy1);

      anchor.setCol2(col2);
      anchor.setRow2(row2);
      anchor.setDx2(dx2);
      anchor.setDy2(dy2);

      // The picture moves with its cells when rows or columns are inserted, but keeps its size
      // when they are resized.
      anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_DONT_RESIZE);

      // 7. Create picture
      drawing.createPicture(anchor, pictureIdx);

    } catch (Exception e) {
      // an image that cannot be read is left out
    }
  }

}
