/*
 * Models a named font family with up to three font files, and rebuilds the FOP configuration file
 * from every family stored in the database. FontDao loads and inserts the families. persist
 * inserts one family and then calls writeFopConfig. writeFopConfig reloads all families over its
 * own "easydoc" connection, puts the bundled kaiu font entries first, and writes fop-v2.xml into
 * the resource directory. Each family adds its entries to each of three renderers through
 * toFontXml, keyed by its numeric id. The static helpers print their database and file errors
 * instead of throwing them.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.FontDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This class models groups of fonts used for reports
 */
public final class FontFamily {
    /**
     * Stays -1 until setFontId is called. It becomes the font-triplet name in the generated XML,
     * so a family left at -1 would be registered under the name -1.
     */
    private long fontId = -1L;
    private String family = "";
    /**
     * The three file fields hold bare file names when set through setRegularFile, setBoldFile and
     * setItalicFile. An empty string means the style is absent, and toString and toFontXml test
     * for length, not null.
     */
    private String regularFile = "";
    private String boldFile = "";
    private String italicFile = "";

    /**
     * Constructor
     */
    public FontFamily() {
        this.fontId = -1;
        this.family = "";

        // also set filenames to zero length string
        this.regularFile = "";
        this.boldFile = "";
        this.italicFile = "";
    }

    /**
     * Constructor
     *
     * @param family Name of font family
     */
    public FontFamily(final String family) {
        // Only the name is set here; the id and file names keep their initializer defaults of -1
        // and empty strings, so the length checks elsewhere never meet null from this constructor.
        this.family = family;
    }

    /**
     * Formats as text to display
     *
     * @return String
     */
    @Override
    public String toString() {
        String s = this.family;
        // Files are listed only when a regular file is set; bold and italic are then appended with
        // commas. For example, "Serif" with regular "a.ttf", no bold and italic "c.ttf" gives
        // "Serif (a.ttf, c.ttf)". With no regular file, only the name is returned, even if bold or
        // italic is set.
        if (this.regularFile.length() > 0) {
            s += " (" + this.regularFile;
            if (this.boldFile.length() > 0) {
                s += ", " + this.boldFile;
            }
            if (this.italicFile.length() > 0) {
                s += ", " + this.italicFile;
            }
            s += ")";
        }
        return s;
    }

    /**
     * Loads all font families in the database
     *
     * @param conn Connection
     * @return ArrayList
     * @throws DatabaseException if unable to load
     */
    public static ArrayList loadFamilies(final Connection conn) throws DatabaseException {
        // Passes straight through to FontDao.listAvailable and leaves the connection open for the
        // caller. writeFopConfig casts each element to FontFamily.
        FontDao dao = new FontDao();
        ArrayList families = dao.listAvailable(conn);
        return families;
    }

    /**
     * Checks to make sure all tables are ready
     *
     * @return boolean
     */
    public static boolean isSchemaReady() {
        // Stays false unless the DAO call completes, so a failed connect or query is printed and
        // reported as false. Otherwise it returns FontDao.hasMissingFile's answer on a fresh
        // "easydoc" connection.
        boolean flag = false;
        try {
            Connection conn = DatabaseManager.connectExisting("easydoc");
            FontDao dao = new FontDao();
            flag = dao.hasMissingFile(conn);
            conn.close();
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * Persists this to database
     *
     * @param conn Connection
     * @throws DatabaseException if unable to save
     */
    public final void persist(final Connection conn) throws DatabaseException {
        // The insert must come before writeFopConfig, because the config is rebuilt from the
        // database, not from this object. The new family appears only once the separate connection
        // opened by writeFopConfig can read its row.
        FontDao dao = new FontDao();
        dao.insert(conn, this);
        writeFopConfig();
    }

    //=====================================
    // Getters and Setters
    //=====================================

    /**
     * Gets fontId
     *
     * @return long
     */
    public final long getFontId() {
        return fontId;
    }

    /**
     * Sets font id
     *
     * @param id long
     */
    public final void setFontId(final long id) {
        this.fontId = id;
    }

    /**
     * Gets font family
     *
     * @return String
     */
    public final String getFamily() {
        return family;
    }

    /**
     * Sets font family
     *
     * @param s String
     */
    public final void setFamily(final String s) {
        this.family = s;
    }

    /**
     * Gets path to regular file
     *
     * @return String
     */
    public final String getRegularFile() {
        return this.regularFile;
    }

    /**
     * Sets path to regular file
     *
     * @param s String
     */
    public final void setRegularFile(final String s) {
        // Keeps only the last path segment, e.g. "/fonts/Serif.ttf" becomes "Serif.ttf", so
        // embed-url entries carry a bare name without a directory.
        File f = new File(s);
        this.regularFile = f.getName();
    }

    /**
     * Sets path to bold file
     *
     * @param s String
     */
    public final void setBoldFile(final String s) {
        // Strips the directory just as setRegularFile does.
        this.boldFile = new File(s).getName();
    }

    /**
     * Sets path to italic file
     *
     * @param s String
     */
    public final void setItalicFile(final String s) {
        this.italicFile = new File(s).getName();
    }


    /**
     * Exports this family as a FOP configuration xml
     *
     * @return String
     */
    private String toFontXml() {
        // The regular entry is always emitted, even when regularFile is empty; bold and italic
        // entries are added only when their names are non-empty. All of them use the numeric id as
        // the triplet name, so a style chosen under that id resolves to the matching file. No
        // bold-italic triplet is produced.
        StringBuffer xml = new StringBuffer();
        xml.append("<font kerning=\"yes\" embed-url=\"" + this.regularFile + "\">");
        xml.append("<font-triplet name=\"" + this.fontId + "\" style=\"normal\" weight=\"normal\" />");
        xml.append("</font>");

        if (this.boldFile.length() > 0) {
            xml.append("<font kerning=\"yes\" embed-url=\"" + this.boldFile + "\">");
            xml.append("<font-triplet name=\"" + this.fontId + "\" style=\"normal\" weight=\"bold\" />");
            xml.append("</font>");
        }

        if (this.italicFile.length() > 0) {
            xml.append("<font kerning=\"yes\" embed-url=\"" + this.italicFile + "\">");
            xml.append("<font-triplet name=\"" + this.fontId + "\" style=\"italic\" weight=\"normal\" />");
            xml.append("</font>");
        }

        return xml.toString();
    }


    /**
     * Writes current FOP XML configuration to file
     */
    public static void writeFopConfig() {
        // pick the custom font's file extension
        File f = new File(ProductInfo.getDirectory("resource"), "kaiu.otf");
        // Decides the bundled font's extension once: "otf" if kaiu.otf exists in the resource
        // directory, otherwise "ttf". The same extension then names both the regular and bold
        // bundled files.
        String fontExtension = "otf";
        if (!f.exists()) {
            fontExtension = "ttf";
        }

        // generate fop configuration
        ArrayList fonts = new ArrayList();
        try {
            Connection conn = DatabaseManager.connectExisting("easydoc");
            fonts = FontFamily.loadFamilies(conn);
            conn.close();
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Fixed settings are written unchanged on every call: 72 dpi source and target resolution,
        // strict configuration and validation, a default page size and a hyphenation pattern.
        String xml = "<fop version=\"1.0\">";
        xml += "<strict-configuration>true</strict-configuration>";
        xml += "<strict-validation>true</strict-validation>";
        xml += "<source-resolution>72</source-resolution>";
        xml += "<target-resolution>72</target-resolution>";
        xml += "<default-page-settings height=\"11in\" width=\"8.26in\" />";
        xml += "<hyphenation-pattern lang=\"nl\" country=\"BE\">nl_Bel";
        xml += "</hyphenation-pattern>";
        xml += "<renderers>";
        xml += "<renderer mime=\"application/pdf\">";
        xml += "<fonts>";

        // add custom font first, bold only if its file exists
        xml += "<font kerning=\"yes\" embed-url=\"kaiu." + fontExtension + "\">";
        xml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"normal\" />";
        xml += "</font>";
        // f now points to the bold bundled file. The print and PNG renderer blocks check this same
        // File again, so all three renderers list the bold entry under the same condition.
        f = new File(ProductInfo.getDirectory("resource"), "kaiu-bold." + fontExtension);
        if (f.exists()) {
            xml += "<font kerning=\"yes\" embed-url=\"kaiu-bold." + fontExtension + "\">";
            xml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"bold\" />";
            xml += "</font>";
        }

        // Stored families follow the bundled font in the order listAvailable returned them. The
        // same loop is repeated for every renderer, so each one knows the same fonts.
        for (int i = 0; i < fonts.size(); i++) {
            FontFamily fam = (FontFamily) fonts.get(i);
            xml += fam.toFontXml();
        }
        xml += "</fonts>";
        xml += "</renderer>";
        xml += "<renderer mime=\"application/X-fop-print\">";
        xml += "<fonts>";

        // add custom font first
        xml += "<font kerning=\"yes\" embed-url=\"kaiu." + fontExtension + "\">";
        xml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"normal\" />";
        xml += "</font>";
        if (f.exists()) {
            xml += "<font kerning=\"yes\" embed-url=\"kaiu-bold." + fontExtension + "\">";
            xml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"bold\" />";
            xml += "</font>";
        }

        for (int i = 0; i < fonts.size(); i++) {
            FontFamily fam = (FontFamily) fonts.get(i);
            xml += fam.toFontXml();
        }
        xml += "</fonts>";
        xml += "</renderer>";
        // Before its font list, the PNG renderer also gets RGB color, an opaque white background
        // and anti-aliasing.
        xml += "<renderer mime=\"image/png\">";
        xml += "<color-mode>rgb</color-mode>";
        xml += "<transparent-page-background>false</transparent-page-background>";
        xml += "<background-color>white</background-color>";
        xml += "<anti-aliasing>true</anti-aliasing>";
        xml += "<fonts>";

        // add custom font first
        xml += "<font kerning=\"yes\" embed-url=\"kaiu." + fontExtension + "\">";
        xml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"normal\" />";
        xml += "</font>";
        if (f.exists()) {
            xml += "<font kerning=\"yes\" embed-url=\"kaiu-bold." + fontExtension + "\">";
            xml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"bold\" />";
            xml += "</font>";
        }

        for (int i = 0; i < fonts.size(); i++) {
            FontFamily fam = (FontFamily) fonts.get(i);
            xml += fam.toFontXml();
        }
        xml += "</fonts>";
        xml += "</renderer>";
        xml += "</renderers>";
        xml += "</fop>";

        try {
            // A write failure is only printed and the method returns normally, so callers such as
            // persist never see it.
            f = new File(ProductInfo.getDirectory("resource"), "fop-v2.xml");
            FileOps.writeText(f, xml);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final String getBoldFile() {
        return boldFile;
    }

    /**
     * Unlike setBoldFile, this stores the string as given without stripping the directory, so a
     * full path ends up verbatim in embed-url.
     */
    public final void setBoldPath(final String s) {
        this.boldFile = s;
    }

    public final String getItalicFile() {
        return italicFile;
    }

    /**
     * Like setBoldPath, this keeps the string unchanged, unlike setItalicFile.
     */
    public final void setItalicPath(final String s) {
        this.italicFile = s;
    }


}
