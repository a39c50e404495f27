/*
 * Describes a paper size by name, width and height in millimetres, scale and a default flag.
 * Static loaders read sizes through PaperDao: loadStandard keeps a fixed set of standard names in
 * a fixed order, and loadById indexes every size by id. loadDefault picks the flagged default from
 * the standard set and falls back to a built-in A4.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.dao.PaperDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PaperSize {

    private long id = -1;
    private String name = "";
    private int width = 1;
    private int height = 1;
    private boolean isDefault = false;
    private float scale = 1;

    /**
     * Returns the application-wide paper size held in AppSettings, not a database lookup.
     */
    public static PaperSize defaultPaperSize() {
            return AppSettings.paperSizes;
    }

    /**
     * Returns the first standard size flagged as default, or the built-in A4 of 210 by 297 mm with
     * id 0 when no standard size is flagged or a database error occurs. Sizes that are flagged
     * default but are not standard names are never chosen.
     */
    public static PaperSize loadDefault() {
        PaperSize a4 = new PaperSize();
        a4.id = 0;
        a4.name = "A4";
        a4.width = 210;
        a4.height = 297;
        a4.scale = 1;
        try {
            Connection conn = DatabaseManager.connectExisting("easydoc");
            ArrayList list = loadStandard(conn);
            conn.close();

            Iterator papersIt = list.iterator();
            PaperSize ps;
            do {
                if (!papersIt.hasNext()) {
                    return a4;
                }
                ps = (PaperSize)papersIt.next();
            } while (!ps.isDefault);
            return ps;
        } catch (DatabaseException ex) {
            ex.printStackTrace();
            return a4;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return a4;
        }
    }

    @Override
    public final String toString() {
        // When either dimension is still 1 (the field default), only the name is shown; otherwise
        // the result looks like "A4 (210mm x 297mm)".
        return this.width != 1 && this.height != 1 ? this.name + " (" + this.width + "mm x " + this.height + "mm)" : this.name;
    }

    /**
     * The output follows the order of the sizes array, not the database order. Names match
     * ignoring case, only the first matching row per name is kept, and names with no row are left
     * out.
     */
    public static ArrayList loadStandard(Connection conn) throws DatabaseException {
        PaperDao dao = new PaperDao();
        ArrayList list = dao.loadAll(conn);
        ArrayList paperNames = new ArrayList();
        String[] sizes = new String[]{"A4 PORTRAIT", "A4 LANDSCAPE", "A5 PORTRAIT", "A5 LANDSCAPE", "Letter", "Legal"};

        for (int i = 0; i < sizes.length; ++i) {
            for (int index = 0; index < list.size(); ++index) {
                PaperSize ps = (PaperSize)list.get(index);
                if (ps.name.equalsIgnoreCase(sizes[i])) {
                    paperNames.add(ps);
                    break;
                }
            }
        }

        return paperNames;
    }

    /**
     * Keys are ids converted to strings, for example id 3 becomes "3"; if two rows share an id,
     * the later one replaces the earlier.
     */
    public static HashMap loadById(Connection conn) throws DatabaseException {
        PaperDao dao = new PaperDao();
        ArrayList list = dao.loadAll(conn);
        HashMap map = new HashMap();

        PaperSize ps;
        for (Iterator it = list.iterator(); it.hasNext(); map.put(ps.id + "", ps)) {
            ps = (PaperSize)it.next();
        }

        return map;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long value) {
        this.id = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }
}
