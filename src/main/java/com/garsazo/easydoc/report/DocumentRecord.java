/*
 * Holds one document or report definition and keeps static lists of all such definitions, which
 * loadAll rebuilds from the "easydoc" database. A definition covers an extension, display names, a
 * barcode, total-field names and selected fields. loadAll reads the language setting, loads
 * records through DocumentDao and sets each record's display name. It then sorts the records into
 * document, visible, listed and report lists, plus arrays indexed per extension. findByExt,
 * isDocument, isReport and getSelectedFields read those statics, so they give empty or fallback
 * results until loadAll has run. Instance methods write a record back through DocumentDao or
 * render it as XML.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.dao.DocumentDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.Messages;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.lang3.ArrayUtils;

public final class DocumentRecord
implements Cloneable {
    /**
     * Every DOCUMENT-type record, hidden ones included.
     */
    public static ArrayList documents;
    /**
     * DOCUMENT-type records that are not hidden.
     */
    public static ArrayList<DocumentRecord> registeredDocuments;
    /**
     * Visible records of any type from the document load, leaving out payment types whose invoice
     * type is hidden earlier in the list.
     */
    public static ArrayList unlistedDocuments;
    /**
     * Reports that have at least one selected field naming a visible document extension.
     */
    public static ArrayList reportDocuments;
    /**
     * documentExts and the four arrays after it are filled in the same loop, so index i in each of
     * them refers to the same visible document.
     */
    public static String[] documentExts;
    public static String[] reportExts;
    public static String[] documentSubunits;
    public static String[] documentHeaders;
    public static String[] documentSubtotals;
    public static String[] documentTotals;
    /**
     * Stays null when no record from listDocuments has an extension in documentExts. Otherwise it
     * holds each matching record's index into documentExts.
     */
    public static int[] priceColumnIndexes;
    public static final String[] defaultTypeCodes = {"quo", "inp", "inv", "int", "rec", "puo"};
    public static final String[] fallbackTypeCodes = {"quo", "inp", "inv", "int", "rec", "puo"};
    public static final String[] legacyTypeCodes = {"quo", "inp", "inv", "int", "rec", "puo"};
    public static final String[] shortTypeCodes = {"quo", "inp", "inv", "int"};
    public static final String[] allTypeCodes = {"quo", "inp", "inv", "int", "rec", "puo", "crd", "deb"};
    /**
     * Entries line up by position with allTypeCodes. Where a type has more than one field, the
     * fields are comma-separated in one string.
     */
    public static final String[] totalFieldNames = {"quoOverallTotal", "inpOverallTotal,inpBalanceDue",
            "invOverallTotal,invBalanceDue", "intOverallTotal,intBalanceDue", "recOverallTotal,recTotalDue",
            "puoOverallTotal", "crdGrandTotal", "debGrandTotal"};
    /**
     * Paired by index with paymentTypes: a hidden "inv" blocks "pai", and a hidden "int" blocks
     * "pat".
     */
    private static final String[] invoiceTypes = {"inv", "int"};
    private static final String[] paymentTypes = {"pai", "pat"};
    private long id = -1;
    private String name = "";
    private String rename = "";
    private String ext = "";
    private String barcode = "";
    private String customRename = "";
    private String type;
    private String label;
    private String format;
    private String separator;
    private String sourceField;
    private String subtotalField;
    private String totalField;
    private String dueField;
    private String grandField;
    private boolean registered;
    private boolean printed;
    private boolean hidden = false;
    private String selectedFields;

    @Override
    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public final String toString() {
        return this.rename;
    }

    /**
     * Copies only id, rename, ext, barcode, customRename and hidden. Name, type, the field names,
     * the registered and printed flags and the selected fields keep this record's values.
     */
    public final void copyFrom(DocumentRecord source) {
        this.id = source.id;
        this.rename = source.rename;
        this.ext = source.ext;
        this.barcode = source.barcode;
        this.customRename = source.customRename;
        this.hidden = source.hidden;
    }

    public static void loadAll() {
        Connection con;
        // Every static is reset first, so a failed or skipped load leaves empty lists and arrays
        // rather than values from an earlier call.
        documents = new ArrayList();
        registeredDocuments = new ArrayList();
        unlistedDocuments = new ArrayList();
        reportDocuments = new ArrayList();
        documentExts = new String[0];
        reportExts = new String[0];
        documentSubunits = new String[0];
        documentHeaders = new String[0];
        documentSubtotals = new String[0];
        documentTotals = new String[0];
        priceColumnIndexes = null;
        ArrayList allDocuments = new ArrayList();
        ArrayList documentsOnly = new ArrayList();
        ArrayList reportsOnly = new ArrayList();
        // Messages uses "EN" unless the LANG setting holds a non-empty value.
        String lang = "EN";
        try {
            con = DatabaseManager.connectExisting("easydoc");
            // No workspace database yet (a first start): the lists stay empty.
            if (con == null) {
                return;
            }
            ProductInfo lanProduct = new ProductInfo();
            lanProduct.setCode("LANG");
            lanProduct.loadFromDb(con);
            if (lanProduct.getValue().length() > 0) {
                lang = lanProduct.getValue();
            }
            // The language read uses its own connection, which is closed before a fresh one is
            // opened for the three record loads.
            con.close();
            con = DatabaseManager.connectExisting("easydoc");
            allDocuments = DocumentRecord.loadDocuments(con, "DOCUMENT");
            DocumentDao documentDao = new DocumentDao();
            documentsOnly = documentDao.listDocuments(con);
            reportsOnly = DocumentRecord.loadDocuments(con, "REPORT");
            con.close();
        }
        catch (DatabaseException ex) {
            ex.printStackTrace();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        Messages messages = new Messages(lang);
        for (DocumentRecord document : (ArrayList<DocumentRecord>) allDocuments) {
            // Hidden records and non-DOCUMENT types are left out of these arrays. Note the
            // pairing: subtotalField goes to documentSubunits, totalField to documentHeaders,
            // dueField to documentSubtotals and grandField to documentTotals.
            if (document.hidden || !document.type.equalsIgnoreCase("DOCUMENT")) continue;
            documentExts = ArrayUtils.add(documentExts, document.ext);
            documentSubunits = ArrayUtils.add(documentSubunits, document.subtotalField);
            documentHeaders = ArrayUtils.add(documentHeaders, document.totalField);
            documentSubtotals = ArrayUtils.add(documentSubtotals, document.dueField);
            documentTotals = ArrayUtils.add(documentTotals, document.grandField);
        }
        for (DocumentRecord document : (ArrayList<DocumentRecord>) documentsOnly) {
            for (int i = 0; i < documentExts.length; ++i) {
                if (!document.ext.equals(documentExts[i])) continue;
                // ArrayUtils.add on a null int[] starts a new one-element array, and the break
                // records only the first matching index.
                priceColumnIndexes = ArrayUtils.add(priceColumnIndexes, i);
                break;
            }
        }
        // a hidden invoice type also hides its matching payment type
        String[] docExts = new String[0];
        // docExts grows as this loop runs. A payment record is therefore kept out of
        // unlistedDocuments only if its hidden invoice record comes earlier in allDocuments.
        for (DocumentRecord document2 : (ArrayList<DocumentRecord>) allDocuments) {
            // A non-empty custom name takes priority over the translated source field.
            if (document2.customRename.length() > 0) {
                document2.rename = document2.customRename;
            } else {
                document2.rename = messages.translate(document2.sourceField);
            }
            if (document2.type.equalsIgnoreCase("DOCUMENT")) {
                documents.add(document2);
            }
            // A visible record is listed unless its extension is already blocked. Hidden records
            // are never listed and only add to the block list.
            if (!document2.hidden) {
                if (document2.type.equalsIgnoreCase("DOCUMENT")) {
                    registeredDocuments.add(document2);
                }
                if (Arrays.asList(docExts).contains(document2.ext)) continue;
                unlistedDocuments.add(document2);
                continue;
            }
            for (int i = 0; i < 2; ++i) {
                if (!invoiceTypes[i].equalsIgnoreCase(document2.ext)) continue;
                docExts = ArrayUtils.add(docExts, paymentTypes[i]);
            }
        }
        for (DocumentRecord report : (ArrayList<DocumentRecord>) reportsOnly) {
            boolean include = false;
            // getSelectedFields already keeps only visible document extensions, so a report is
            // included exactly when one of its selected fields names one. For example, "inv,xyz"
            // with "inv" visible is included.
            String[] fields = report.getSelectedFields().split(",");
            for (int i = 0; i < fields.length; ++i) {
                if (!Arrays.asList(documentExts).contains(fields[i])) continue;
                include = true;
                break;
            }
            if (include) {
                reportDocuments.add(report);
            }
            // Every report's extension goes into reportExts, whether or not the report was
            // included.
            reportExts = ArrayUtils.add(reportExts, report.ext);
        }
    }

    // returns the last listed record when no extension matches
    public static DocumentRecord findByExt(String ext) {
        // unlistedDocuments is searched before reportDocuments, so a match in the first list wins
        // over one in the second.
        ArrayList fullList = new ArrayList();
        fullList.addAll(unlistedDocuments);
        fullList.addAll(reportDocuments);
        // With both lists empty, this new record is returned with a null type and an empty ext, and
        // isDocument then throws for an empty extension.
        DocumentRecord documentRecord = new DocumentRecord();
        for (DocumentRecord document : (ArrayList<DocumentRecord>) fullList) {
            documentRecord = document;
            if (document.ext.equalsIgnoreCase(ext)) break;
        }
        return documentRecord;
    }

    public final void update(Connection con) throws DatabaseException {
        // Makes the same DocumentDao.update call as save.
        DocumentDao dao = new DocumentDao();
        dao.update(con, this);
    }

    public static boolean isDocument(String ext) {
        // findByExt falls back to the last listed record, so its extension must match too.
        DocumentRecord document = DocumentRecord.findByExt(ext);
        return document.ext.equalsIgnoreCase(ext) && document.type.equalsIgnoreCase("DOCUMENT");
    }

    public static boolean isReport(String ext) {
        // reportExts holds every report, also one whose documents are all hidden and so unlisted.
        return Arrays.asList(reportExts).contains(ext);
    }

    /**
     * Writes this record back through DocumentDao.update on the caller's connection.
     */
    public final void save(Connection connection) throws DatabaseException {
        DocumentDao documentDao = new DocumentDao();
        documentDao.update(connection, this);
    }

    /**
     * name, rename and customRename are XML-escaped, while ext and barcode are inserted as they
     * are. The format values come from AppSettings statics.
     */
    public final String toXml() {
        StringBuffer xml = new StringBuffer();
        xml.append("<documentation>");
        // registered is written as true whatever the registered field holds.
        xml.append("<registered>true</registered>");
        xml.append("<id>" + this.id + "</id>");
        xml.append("<name>" + DateUtils.escapeXml(this.name) + "</name>");
        xml.append("<rename>" + DateUtils.escapeXml(this.rename) + "</rename>");
        xml.append("<ext>" + this.ext + "</ext>");
        xml.append("<subunit>" + AppSettings.amountFormat + "</subunit>");
        xml.append("<subunit_lineitem>" + AppSettings.quantityFormat + "</subunit_lineitem>");
        xml.append("<currency_separator>" + AppSettings.currencySeparator + "</currency_separator>");
        xml.append("<doc_barcode>" + this.barcode + "</doc_barcode>");
        xml.append("<cus_rename>" + DateUtils.escapeXml(this.customRename) + "</cus_rename>");
        xml.append("</documentation>");
        return xml.toString();
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getRename() {
        return this.rename;
    }

    public final void setRename(String rename) {
        this.rename = rename;
    }

    public final String getExt() {
        return this.ext;
    }

    public final void setExt(String ext) {
        // Extensions stored through here are lowercase. isReport and the documentExts lookups
        // compare case-sensitively, so looking up an upper-case extension misses them.
        this.ext = ext.toLowerCase();
    }

    public final String getBarcode() {
        // toXml reads the field directly, so only this getter turns null into "".
        if (this.barcode == null) {
            return "";
        }
        return this.barcode;
    }

    public final void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public final String getCustomRename() {
        return this.customRename;
    }

    public final void setCustomRename(String customRename) {
        this.customRename = customRename;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getFormat() {
        return this.format;
    }

    public final void setFormat(String format) {
        this.format = format;
    }

    public final String getSeparator() {
        return this.separator;
    }

    public final void setSeparator(String separator) {
        this.separator = separator;
    }

    public final String getSourceField() {
        return this.sourceField;
    }

    public final void setSourceField(String sourceField) {
        this.sourceField = sourceField;
    }

    public final String getSubtotalField() {
        return this.subtotalField;
    }

    public final void setSubtotalField(String subtotalField) {
        this.subtotalField = subtotalField;
    }

    public final String getTotalField() {
        return this.totalField;
    }

    public final void setTotalField(String totalField) {
        this.totalField = totalField;
    }

    public final String getDueField() {
        return this.dueField;
    }

    public final void setDueField(String dueField) {
        this.dueField = dueField;
    }

    public final String getGrandField() {
        return this.grandField;
    }

    public final void setGrandField(String grandField) {
        this.grandField = grandField;
    }

    public final boolean isRegistered() {
        return this.registered;
    }

    public final void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public final boolean isPrinted() {
        return this.printed;
    }

    public final void setPrinted(boolean printed) {
        this.printed = printed;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    private static ArrayList loadDocuments(Connection con, String type) throws DatabaseException {
        DocumentDao dao = new DocumentDao();
        // DocumentDao.searchByType decides which records come back for a type.
        return dao.searchByType(con, type);
    }

    public final String getSelectedFields() {
        // Filters the stored comma list down to entries found in documentExts, keeping their
        // order. For example, "inv,xyz,quo" with documentExts {quo, inv} gives "inv,quo". Before
        // loadAll has filled documentExts, this returns "".
        String[] fields = this.selectedFields.split(",");
        String selectedFields = "";
        for (int i = 0; i < fields.length; ++i) {
            if (!Arrays.asList(documentExts).contains(fields[i])) continue;
            if (selectedFields.length() > 0) {
                selectedFields = String.valueOf(selectedFields) + ",";
            }
            selectedFields = String.valueOf(selectedFields) + fields[i];
        }
        return selectedFields;
    }

    public final int countSelectedFields() {
        // The length check matters because splitting an empty string gives one empty element. For
        // example, "inv,quo" counts 2 and "" counts 0.
        if (this.getSelectedFields().length() > 0) {
            String[] fields = this.getSelectedFields().split(",");
            return fields.length;
        }
        return 0;
    }

    public final void setSelectedFields(String selectedFields) {
        this.selectedFields = selectedFields;
    }

    public static HashMap mapPriceColumns(Connection con, String ext) {
        // Only these nine field names make it into the map.
        String[] priceFields = new String[]{"price", "qty", "discountcolumn", "length", "width", "height", "nw", "gw", "taxable"};
        HashMap priceColumns = new HashMap();
        ArrayList items = new ArrayList();
        try {
            // If loading fails, the trace is printed and an empty map is returned.
            items = DisplayItem.loadItems(con, ext);
        }
        catch (DatabaseException ex) {
            ex.printStackTrace();
        }
        for (DisplayItem item : (ArrayList<DisplayItem>) items) {
            // item names carry a three-letter document prefix
            String fieldName = item.getName().substring(3).toLowerCase();
            if (!Arrays.asList(priceFields).contains(fieldName)) continue;
            // Maps the stripped name to the item's visibility, so "invPrice" becomes the key
            // "price". A later item with the same stripped name overwrites an earlier one.
            priceColumns.put(fieldName, item.isVisible());
        }
        return priceColumns;
    }
}
