/*
 * Keeps one user-renamable label of a document type and, in static tables, the column layout that
 * each type's line-item editor shows. For every type code there are three index-aligned arrays:
 * item keys, default shown flags and setting names. loadColumnSettings reads saved positions from
 * the database, copies each position into a static index field of that type's editor class, and
 * permutes the three arrays in place to match. The XML builders walk those arrays together with
 * AppSettings.products to mark each label shown or hidden and to attach a column width. The
 * loaders fetch labels through LabelDao, filtered by each type's charge settings, with pai labels
 * following inv and pat labels following int. Because the tables are shared static state, what
 * toLabelListXml and getColumnWidth see depends on whether loadColumnSettings has already run.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.DocumentEditor;
import com.garsazo.easydoc.app.DocumentEditFrame;
import com.garsazo.easydoc.app.SalesDocumentPanel;
import com.garsazo.easydoc.app.DocumentEditPanel;
import com.garsazo.easydoc.app.DocumentWindow;
import com.garsazo.easydoc.app.InvoiceFrame;
import com.garsazo.easydoc.app.DocumentEditPanel2;
import com.garsazo.easydoc.app.QuoteDocumentFrame;
import com.garsazo.easydoc.app.TransactionFrame;
import com.garsazo.easydoc.app.PaymentDetailsFrame;
import com.garsazo.easydoc.app.DocumentEditPanel3;
import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.DocumentEditorPanel;
import com.garsazo.easydoc.app.DocumentPanel;
import com.garsazo.easydoc.dao.LabelDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One label of a document type: a code, its name and a user rename. The class also holds the
 * static per-type column tables that the editors and the label XML read.
 */
public final class DocLabel {

    /**
     * Starts at -1 until setId replaces it.
     */
    private long id = -1;
    /**
     * The type code of the label, such as "inv" or "hed". toLabelListXml reads it from the first
     * label of a list to choose the key and column tables for the whole list. toLabelXml writes it
     * through DateUtils.escapeXml as the doc_name element. It starts as an empty string rather
     * than null, so a label built with the no-argument constructor writes an empty element.
     */
    private String docName = "";
    /**
     * Matched exactly, with case, against the keys of the type in toLabelXml. Only such a match
     * gives the label a width element and lets a false flag hide it. The map loaders use it as the
     * HashMap key, so labels that share a code collapse into one entry, and the one put last wins.
     */
    private String code = "";
    /**
     * Written into both XML forms through DateUtils.escapeXml. It is never used for lookup, as a
     * map key or for matching, so changing it affects only the name element of the output.
     */
    private String name = "";
    /**
     * The user's text for the label. A line break is held as the two characters backslash and n.
     * The XML builders turn each one into &#10;. loadLabelMap, loadPlainLabelMap and loadHeaderMap
     * turn it into a space. loadLabelMapWithMode with allowMultiline true returns it unchanged.
     */
    private String rename = "";

    /**
     * Each document type has three parallel arrays. The keys are the names that stored column
     * items are matched against. The flags give each column's default shown state. The column
     * names are the setting names used for visibility and width. Entry i in all three describes
     * the same column, so the arrays must keep the same length and order. loadColumnSettings
     * reorders them in place. The column arrays are public and mutable, so outside writes change
     * what getColumnNames returns.
     */
    private static String[] quoKeys = {"quoPhoto", "quoLineNumber", "quoID", "quoDescription", "quoSupplier", "quoLength", "quoWidth", "quoHeight", "quoNW", "quoGW", "quoSize", "quoInfo1", "quoInfo2", "quoInfo3", "quoUnit", "quoPrice", "quoQty", "quoDiscountColumn", "quoTaxable", "quoTotal", "quoLitRate", "quoLitAmount", "quoLitTotal"};
    /**
     * Only the description column, index 3, is shown by default.
     */
    private static boolean[] quoFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Setting names, index-aligned with quoKeys, used to read AppSettings.products. The plain name
     * gives the shown state and the name with a leading W gives the width. No text rule turns a
     * key into its setting name: "quoDiscountColumn" pairs with "COLUMN_QUO_DISCOUNT". So a key
     * reaches its setting only through the shared index, and a reorder of one array without the
     * others would pair keys with the wrong settings.
     */
    public static String[] quoColumns = {"COLUMN_QUO_PHOTO", "COLUMN_QUO_LINE_NUMBER", "COLUMN_QUO_ID", "COLUMN_QUO_DESCRIPTION", "COLUMN_QUO_SUPPLIER", "COLUMN_QUO_LENGTH", "COLUMN_QUO_WIDTH", "COLUMN_QUO_HEIGHT", "COLUMN_QUO_NW", "COLUMN_QUO_GW", "COLUMN_QUO_SIZE", "COLUMN_QUO_INFO1", "COLUMN_QUO_INFO2", "COLUMN_QUO_INFO3", "COLUMN_QUO_UNIT", "COLUMN_QUO_PRICE", "COLUMN_QUO_QTY", "COLUMN_QUO_DISCOUNT", "COLUMN_QUO_TAXABLE", "COLUMN_QUO_TOTAL", "COLUMN_QUO_LIT_RATE", "COLUMN_QUO_LIT_AMOUNT", "COLUMN_QUO_LIT_TOTAL"};

    /**
     * The inp tables use the same 23-entry layout as quo. loadColumnSettings copies each stored
     * position for this type into InvoiceFrame.COLUMN_n, where n is the key's index in this
     * declared order. For example, "inpPrice" at index 15 goes to COLUMN_15 and "inpLitTotal" at
     * index 22 goes to COLUMN_22.
     */
    private static String[] inpKeys = {"inpPhoto", "inpLineNumber", "inpID", "inpDescription", "inpSupplier", "inpLength", "inpWidth", "inpHeight", "inpNW", "inpGW", "inpSize", "inpInfo1", "inpInfo2", "inpInfo3", "inpUnit", "inpPrice", "inpQty", "inpDiscountColumn", "inpTaxable", "inpTotal", "inpLitRate", "inpLitAmount", "inpLitTotal"};
    /**
     * Twenty-three flags for the twenty-three inp keys, with only the description at index 3
     * starting as shown, the same pattern as quoFlags.
     */
    private static boolean[] inpFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Reached by toLabelListXml and getColumnWidth through getColumnNames("inp").
     * loadColumnSettings writes into it in place, so after a pass the entry at index i names the
     * setting of whichever key now sits at inpKeys[i].
     */
    public static String[] inpColumns = {"COLUMN_INP_PHOTO", "COLUMN_INP_LINE_NUMBER", "COLUMN_INP_ID", "COLUMN_INP_DESCRIPTION", "COLUMN_INP_SUPPLIER", "COLUMN_INP_LENGTH", "COLUMN_INP_WIDTH", "COLUMN_INP_HEIGHT", "COLUMN_INP_NW", "COLUMN_INP_GW", "COLUMN_INP_SIZE", "COLUMN_INP_INFO1", "COLUMN_INP_INFO2", "COLUMN_INP_INFO3", "COLUMN_INP_UNIT", "COLUMN_INP_PRICE", "COLUMN_INP_QTY", "COLUMN_INP_DISCOUNT", "COLUMN_INP_TAXABLE", "COLUMN_INP_TOTAL", "COLUMN_INP_LIT_RATE", "COLUMN_INP_LIT_AMOUNT", "COLUMN_INP_LIT_TOTAL"};

    /**
     * The inv tables also have 23 entries in the quo order. Here loadColumnSettings writes to
     * named fields of DocumentEditFrame instead of numbered ones: "invNW" goes to NET_WEIGHT and
     * "invGW" to GROSS_WEIGHT. A label list that starts with an inv label uses these inv keys even
     * for the pai labels appended to it, which therefore match nothing.
     */
    private static String[] invKeys = {"invPhoto", "invLineNumber", "invID", "invDescription", "invSupplier", "invLength", "invWidth", "invHeight", "invNW", "invGW", "invSize", "invInfo1", "invInfo2", "invInfo3", "invUnit", "invPrice", "invQty", "invDiscountColumn", "invTaxable", "invTotal", "invLitRate", "invLitAmount", "invLitTotal"};
    /**
     * Default shown flags for inv, index-aligned with invKeys. Only index 3, the description,
     * starts true. loadColumnSettings moves each flag with its key, so after a reorder the true
     * entry follows "invDescription" to its stored position.
     */
    private static boolean[] invFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Setting names for inv. "invQty" at index 16 pairs with "COLUMN_INV_QTY", so
     * getColumnWidth("invQty") checks that name for "TRUE" and parses "WCOLUMN_INV_QTY".
     */
    public static String[] invColumns = {"COLUMN_INV_PHOTO", "COLUMN_INV_LINE_NUMBER", "COLUMN_INV_ID", "COLUMN_INV_DESCRIPTION", "COLUMN_INV_SUPPLIER", "COLUMN_INV_LENGTH", "COLUMN_INV_WIDTH", "COLUMN_INV_HEIGHT", "COLUMN_INV_NW", "COLUMN_INV_GW", "COLUMN_INV_SIZE", "COLUMN_INV_INFO1", "COLUMN_INV_INFO2", "COLUMN_INV_INFO3", "COLUMN_INV_UNIT", "COLUMN_INV_PRICE", "COLUMN_INV_QTY", "COLUMN_INV_DISCOUNT", "COLUMN_INV_TAXABLE", "COLUMN_INV_TOTAL", "COLUMN_INV_LIT_RATE", "COLUMN_INV_LIT_AMOUNT", "COLUMN_INV_LIT_TOTAL"};

    /**
     * The int tables repeat the 23-entry layout. Stored positions for this type go to
     * PaymentDetailsFrame.FLAG_0 through FLAG_22, numbered by the key's index in this declared
     * order. For example, "intTaxable" at index 18 goes to FLAG_18.
     */
    private static String[] intKeys = {"intPhoto", "intLineNumber", "intID", "intDescription", "intSupplier", "intLength", "intWidth", "intHeight", "intNW", "intGW", "intSize", "intInfo1", "intInfo2", "intInfo3", "intUnit", "intPrice", "intQty", "intDiscountColumn", "intTaxable", "intTotal", "intLitRate", "intLitAmount", "intLitTotal"};
    private static boolean[] intFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Setting names for int, read by toLabelListXml when the first label of a list has docName
     * "int". The pat labels that loadLabels appends to int lists are matched against these int
     * keys, find none, and are written shown and without width.
     */
    public static String[] intColumns = {"COLUMN_INT_PHOTO", "COLUMN_INT_LINE_NUMBER", "COLUMN_INT_ID", "COLUMN_INT_DESCRIPTION", "COLUMN_INT_SUPPLIER", "COLUMN_INT_LENGTH", "COLUMN_INT_WIDTH", "COLUMN_INT_HEIGHT", "COLUMN_INT_NW", "COLUMN_INT_GW", "COLUMN_INT_SIZE", "COLUMN_INT_INFO1", "COLUMN_INT_INFO2", "COLUMN_INT_INFO3", "COLUMN_INT_UNIT", "COLUMN_INT_PRICE", "COLUMN_INT_QTY", "COLUMN_INT_DISCOUNT", "COLUMN_INT_TAXABLE", "COLUMN_INT_TOTAL", "COLUMN_INT_LIT_RATE", "COLUMN_INT_LIT_AMOUNT", "COLUMN_INT_LIT_TOTAL"};

    /**
     * The puo tables repeat the 23-entry layout. Positions go to DocumentEditPanel2.INDEX_n, with
     * the first two numbers exchanged as the note in loadColumnSettings describes. From "puoID"
     * on, n equals the key's index here.
     */
    private static String[] puoKeys = {"puoPhoto", "puoLineNumber", "puoID", "puoDescription", "puoSupplier", "puoLength", "puoWidth", "puoHeight", "puoNW", "puoGW", "puoSize", "puoInfo1", "puoInfo2", "puoInfo3", "puoUnit", "puoPrice", "puoQty", "puoDiscountColumn", "puoTaxable", "puoTotal", "puoLitRate", "puoLitAmount", "puoLitTotal"};
    private static boolean[] puoFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Setting names for puo, moved in place together with puoKeys and puoFlags whenever
     * loadColumnSettings processes this type.
     */
    public static String[] puoColumns = {"COLUMN_PUO_PHOTO", "COLUMN_PUO_LINE_NUMBER", "COLUMN_PUO_ID", "COLUMN_PUO_DESCRIPTION", "COLUMN_PUO_SUPPLIER", "COLUMN_PUO_LENGTH", "COLUMN_PUO_WIDTH", "COLUMN_PUO_HEIGHT", "COLUMN_PUO_NW", "COLUMN_PUO_GW", "COLUMN_PUO_SIZE", "COLUMN_PUO_INFO1", "COLUMN_PUO_INFO2", "COLUMN_PUO_INFO3", "COLUMN_PUO_UNIT", "COLUMN_PUO_PRICE", "COLUMN_PUO_QTY", "COLUMN_PUO_DISCOUNT", "COLUMN_PUO_TAXABLE", "COLUMN_PUO_TOTAL", "COLUMN_PUO_LIT_RATE", "COLUMN_PUO_LIT_AMOUNT", "COLUMN_PUO_LIT_TOTAL"};

    /**
     * The rec tables repeat the 23-entry layout. Positions go to TransactionFrame.FIELD_n, with n
     * the key's index here, so "recLitTotal" at index 22 goes to FIELD_22.
     */
    private static String[] recKeys = {"recPhoto", "recLineNumber", "recID", "recDescription", "recSupplier", "recLength", "recWidth", "recHeight", "recNW", "recGW", "recSize", "recInfo1", "recInfo2", "recInfo3", "recUnit", "recPrice", "recQty", "recDiscountColumn", "recTaxable", "recTotal", "recLitRate", "recLitAmount", "recLitTotal"};
    private static boolean[] recFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Setting names for rec. Their suffixes differ from the keys in places, for example
     * "recDiscountColumn" pairs with "COLUMN_REC_DISCOUNT", so code must look them up by index and
     * never by rewriting the key.
     */
    public static String[] recColumns = {"COLUMN_REC_PHOTO", "COLUMN_REC_LINE_NUMBER", "COLUMN_REC_ID", "COLUMN_REC_DESCRIPTION", "COLUMN_REC_SUPPLIER", "COLUMN_REC_LENGTH", "COLUMN_REC_WIDTH", "COLUMN_REC_HEIGHT", "COLUMN_REC_NW", "COLUMN_REC_GW", "COLUMN_REC_SIZE", "COLUMN_REC_INFO1", "COLUMN_REC_INFO2", "COLUMN_REC_INFO3", "COLUMN_REC_UNIT", "COLUMN_REC_PRICE", "COLUMN_REC_QTY", "COLUMN_REC_DISCOUNT", "COLUMN_REC_TAXABLE", "COLUMN_REC_TOTAL", "COLUMN_REC_LIT_RATE", "COLUMN_REC_LIT_AMOUNT", "COLUMN_REC_LIT_TOTAL"};

    /**
     * The "den" tables have 16 entries and no price, discount, taxable or total columns, so
     * positions stored for this type must stay below 16.
     */
    private static String[] denKeys = {"denPhoto", "denLineNumber", "denID", "denDescription", "denSupplier", "denLength", "denWidth", "denHeight", "denNW", "denGW", "denSize", "denInfo1", "denInfo2", "denInfo3", "denUnit", "denQty"};
    /**
     * Sixteen flags to pair with the sixteen den keys. As in every table except epl, only index 3,
     * the description, starts as shown.
     */
    private static boolean[] denFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Setting names for den. loadColumnSettings sends positions for this type to
     * DocumentEditor.TYPE_n. The line number takes TYPE_0 and the photo TYPE_1, the reverse of
     * their key order, and "denQty" at index 15 takes TYPE_15.
     */
    public static String[] denColumns = {"COLUMN_DEN_PHOTO", "COLUMN_DEN_LINE_NUMBER", "COLUMN_DEN_ID", "COLUMN_DEN_DESCRIPTION", "COLUMN_DEN_SUPPLIER", "COLUMN_DEN_LENGTH", "COLUMN_DEN_WIDTH", "COLUMN_DEN_HEIGHT", "COLUMN_DEN_NW", "COLUMN_DEN_GW", "COLUMN_DEN_SIZE", "COLUMN_DEN_INFO1", "COLUMN_DEN_INFO2", "COLUMN_DEN_INFO3", "COLUMN_DEN_UNIT", "COLUMN_DEN_QTY"};

    /**
     * The "pks" and "ord" tables have 17 entries each; their last two columns differ from the
     * other types.
     */
    private static String[] pksKeys = {"pksPhoto", "pksLineNumber", "pksID", "pksDescription", "pksSupplier", "pksLength", "pksWidth", "pksHeight", "pksNW", "pksGW", "pksSize", "pksInfo1", "pksInfo2", "pksInfo3", "pksUnit", "pksOrderQuantity", "pksShipQuantity"};
    /**
     * Seventeen flags for the seventeen pks keys, with the description at index 3 the only one
     * shown by default.
     */
    private static boolean[] pksFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Setting names for pks. The two quantity keys pair with shortened names, "pksOrderQuantity"
     * with "COLUMN_PKS_ORDER_QTY" and "pksShipQuantity" with "COLUMN_PKS_SHIP_QTY", so here too
     * only the shared index links a key to its setting.
     */
    public static String[] pksColumns = {"COLUMN_PKS_PHOTO", "COLUMN_PKS_LINE_NUMBER", "COLUMN_PKS_ID", "COLUMN_PKS_DESCRIPTION", "COLUMN_PKS_SUPPLIER", "COLUMN_PKS_LENGTH", "COLUMN_PKS_WIDTH", "COLUMN_PKS_HEIGHT", "COLUMN_PKS_NW", "COLUMN_PKS_GW", "COLUMN_PKS_SIZE", "COLUMN_PKS_INFO1", "COLUMN_PKS_INFO2", "COLUMN_PKS_INFO3", "COLUMN_PKS_UNIT", "COLUMN_PKS_ORDER_QTY", "COLUMN_PKS_SHIP_QTY"};
    
    /**
     * ord has no unit key. "ordQty" sits at index 14, where quo, den and pks keep the unit, and
     * the two dates fill indexes 15 and 16. Code that assumes one index per column across all
     * types must allow for this.
     */
    private static String[] ordKeys = {"ordPhoto", "ordLineNumber", "ordID", "ordDescription", "ordSupplier", "ordLength", "ordWidth", "ordHeight", "ordNW", "ordGW", "ordSize", "ordInfo1", "ordInfo2", "ordInfo3", "ordQty", "ordDateOrdered", "ordDateReceived"};
    /**
     * Flags for ord, seventeen long, with index 3 the only default true.
     */
    private static boolean[] ordFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Setting names for ord. Stored positions go to SalesDocumentPanel.FIELD_n, with line number
     * on FIELD_0 and photo on FIELD_1. That is swapped against the key order, as for puo and den.
     */
    public static String[] ordColumns = {"COLUMN_ORD_PHOTO", "COLUMN_ORD_LINE_NUMBER", "COLUMN_ORD_ID", "COLUMN_ORD_DESCRIPTION", "COLUMN_ORD_SUPPLIER", "COLUMN_ORD_LENGTH", "COLUMN_ORD_WIDTH", "COLUMN_ORD_HEIGHT", "COLUMN_ORD_NW", "COLUMN_ORD_GW", "COLUMN_ORD_SIZE", "COLUMN_ORD_INFO1", "COLUMN_ORD_INFO2", "COLUMN_ORD_INFO3", "COLUMN_ORD_QTY", "COLUMN_ORD_ORDER_DATE", "COLUMN_ORD_RECEIVE_DATE"};

    /**
     * The "crd" and "deb" tables have 22 entries and no discount column, so positions for them
     * must stay below 22.
     */
    private static String[] crdKeys = {"crdPhoto", "crdLineNumber", "crdID", "crdDescription", "crdSupplier", "crdLength", "crdWidth", "crdHeight", "crdNW", "crdGW", "crdSize", "crdInfo1", "crdInfo2", "crdInfo3", "crdUnit", "crdPrice", "crdQty", "crdTaxable", "crdTotal", "crdLitRate", "crdLitAmount", "crdLitTotal"};
    /**
     * crd flags, 22 entries like the keys. With no discount entry, every key after "crdQty" sits
     * one index lower than in quo, so "crdTaxable" is at 17 and "crdLitTotal" at 21.
     */
    private static boolean[] crdFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Setting names for crd. Positions go to DocumentEditorPanel.INDEX_n, with n matching the
     * key's index in crdKeys. So "crdTaxable" goes to INDEX_17, where inp's taxable goes to
     * COLUMN_18.
     */
    public static String[] crdColumns = {"COLUMN_CRD_PHOTO", "COLUMN_CRD_LINE_NUMBER", "COLUMN_CRD_ID", "COLUMN_CRD_DESCRIPTION", "COLUMN_CRD_SUPPLIER", "COLUMN_CRD_LENGTH", "COLUMN_CRD_WIDTH", "COLUMN_CRD_HEIGHT", "COLUMN_CRD_NW", "COLUMN_CRD_GW", "COLUMN_CRD_SIZE", "COLUMN_CRD_INFO1", "COLUMN_CRD_INFO2", "COLUMN_CRD_INFO3", "COLUMN_CRD_UNIT", "COLUMN_CRD_PRICE", "COLUMN_CRD_QTY", "COLUMN_CRD_TAXABLE", "COLUMN_CRD_TOTAL", "COLUMN_CRD_LIT_RATE", "COLUMN_CRD_LIT_AMOUNT", "COLUMN_CRD_LIT_TOTAL"};

    /**
     * deb keys mirror crd entry for entry: 22 long and without a discount key. Positions go to
     * DocumentPanel.COLUMN_n in key order, so "debTotal" at index 18 goes to COLUMN_18.
     */
    private static String[] debKeys = {"debPhoto", "debLineNumber", "debID", "debDescription", "debSupplier", "debLength", "debWidth", "debHeight", "debNW", "debGW", "debSize", "debInfo1", "debInfo2", "debInfo3", "debUnit", "debPrice", "debQty", "debTaxable", "debTotal", "debLitRate", "debLitAmount", "debLitTotal"};
    private static boolean[] debFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Setting names for deb, index-aligned with debKeys and debFlags and rewritten in place by
     * loadColumnSettings.
     */
    public static String[] debColumns = {"COLUMN_DEB_PHOTO", "COLUMN_DEB_LINE_NUMBER", "COLUMN_DEB_ID", "COLUMN_DEB_DESCRIPTION", "COLUMN_DEB_SUPPLIER", "COLUMN_DEB_LENGTH", "COLUMN_DEB_WIDTH", "COLUMN_DEB_HEIGHT", "COLUMN_DEB_NW", "COLUMN_DEB_GW", "COLUMN_DEB_SIZE", "COLUMN_DEB_INFO1", "COLUMN_DEB_INFO2", "COLUMN_DEB_INFO3", "COLUMN_DEB_UNIT", "COLUMN_DEB_PRICE", "COLUMN_DEB_QTY", "COLUMN_DEB_TAXABLE", "COLUMN_DEB_TOTAL", "COLUMN_DEB_LIT_RATE", "COLUMN_DEB_LIT_AMOUNT", "COLUMN_DEB_LIT_TOTAL"};

    /**
     * For "epl" the entries at indexes 3, 9, 10 and 11 (eplDescription, eplNoCTN, eplQtyPerCTN,
     * eplQuantity) are shown by default.
     */
    private static String[] eplKeys = {"eplPhoto", "eplMarks", "eplCartonNo", "eplDescription", "eplBarCode", "eplSize", "eplInfo1", "eplInfo2", "eplInfo3", "eplNoCTN", "eplQtyPerCTN", "eplQuantity", "eplGW", "eplNW", "eplGWTotal", "eplNWTotal", "eplLength", "eplWidth", "eplHeight", "eplCBMPerCTN", "eplCBM"};
    private static boolean[] eplFlags = {false, false, false, true, false, false, false, false, false, true, true, true, false, false, false, false, false, false, false, false, false};
    /**
     * epl column names. The description key "eplDescription" pairs with "COLUMN_EPL_ITEM", and
     * "eplMarks" sits at index 1, where other types keep the line number. Positions go to
     * DocumentEditPanel.columnIndexN, with N the key's index, so "eplCBM" at index 20 goes to
     * columnIndex20.
     */
    public static String[] eplColumns = {"COLUMN_EPL_PHOTO", "COLUMN_EPL_MARKS", "COLUMN_EPL_CARTON_NO", "COLUMN_EPL_ITEM", "COLUMN_EPL_BAR_CODE", "COLUMN_EPL_SIZE", "COLUMN_EPL_INFO1", "COLUMN_EPL_INFO2", "COLUMN_EPL_INFO3", "COLUMN_EPL_NO_CTN", "COLUMN_EPL_QTY_PER_CTN", "COLUMN_EPL_QUANTITY", "COLUMN_EPL_GW", "COLUMN_EPL_NW", "COLUMN_EPL_GW_TOTAL", "COLUMN_EPL_NW_TOTAL", "COLUMN_EPL_LENGTH", "COLUMN_EPL_WIDTH", "COLUMN_EPL_HEIGHT", "COLUMN_EPL_CBM_PER_CTN", "COLUMN_EPL_CBM"};

    /**
     * gpl keys, 17 entries. gpl has no NW or GW at 8 and 9, so "gplSize" sits at index 8 rather
     * than 10, and the four weight keys fill indexes 13 to 16. Positions go to
     * DocumentEditPanel3.FLAG_n, with n the key's index here.
     */
    private static String[] gplKeys = {"gplPhoto", "gplLineNumber", "gplID", "gplDescription", "gplSupplier", "gplLength", "gplWidth", "gplHeight", "gplSize", "gplInfo1", "gplInfo2", "gplInfo3", "gplQuantity", "gplNetWeight", "gplSubtotalNetWeight", "gplWeight", "gplSubtotalWeight"};
    /**
     * gpl flags, seventeen long, with only the description at index 3 true by default.
     */
    private static boolean[] gplFlags = {false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Unlike the other column arrays this one is private, so outside code reaches it only through
     * getColumnNames.
     */
    private static String[] gplColumns = {"COLUMN_GPL_PHOTO", "COLUMN_GPL_LINE_NUMBER", "COLUMN_GPL_ID", "COLUMN_GPL_DESCRIPTION", "COLUMN_GPL_SUPPLIER", "COLUMN_GPL_LENGTH", "COLUMN_GPL_WIDTH", "COLUMN_GPL_HEIGHT", "COLUMN_GPL_SIZE", "COLUMN_GPL_INFO1", "COLUMN_GPL_INFO2", "COLUMN_GPL_INFO3", "COLUMN_GPL_QUANTITY", "COLUMN_GPL_NET_WEIGHT", "COLUMN_GPL_TOTAL_NET_WEIGHT", "COLUMN_GPL_WEIGHT", "COLUMN_GPL_TOTAL_WEIGHT"};

    /**
     * Leaves every field at its declared default: id -1 and four empty strings. Callers fill the
     * label through the setters before saving or writing it out.
     */
    public DocLabel() {
    }

    /**
     * A new label prints as "[-1||||||||]".
     */
    @Override
    public String toString() {
        // Fields are joined with "||" and printed as stored, without the escaping the XML methods
        // apply, so backslash-n sequences in rename appear as written. A label with id 7, docName
        // "inv", code "price" and empty name and rename prints "[7||inv||price||||]".
        return "[" + id + "||" + docName + "||" + code + "||" + name + "||" + rename + "]";
    }

    // Reads the stored column order of every document type and moves the column
    // indexes of the editors and the key, flag and column arrays to those positions.
    public static void loadColumnSettings() {
        // One try spans every type. An SQLException or DatabaseException raised for one type ends
        // the whole pass, so no later type in documentExts is processed and those editors keep
        // their earlier indexes.
        try {
            // The connection is opened on each call and serves all document types.
            Connection connection = DatabaseManager.connectExisting("easydoc");
            // DocumentRecord.documentExts supplies the type codes and their order. Each type
            // writes only its own editor fields and arrays, so the order matters only for how far
            // the pass gets before a failure.
            String[] docs = DocumentRecord.documentExts;
            // getKeys, getFlags and getColumnNames compare the type code exactly. A code that is
            // not written exactly as they expect gets empty arrays, the inner search finds
            // nothing, and that type is left unchanged, even though the branches below compare
            // ignoring case.
            for (int j = 0; j < docs.length; j++) {
                // A raw list of the stored items for this one type. Each entry is cast to
                // DisplayItem below, so any other object in it throws ClassCastException, which
                // neither catch handles.
                ArrayList includedList = DisplayItem.loadItems(connection, docs[j]);
                String[] defaultKeys = getKeys(docs[j]);
                boolean[] defaultFlags = getFlags(docs[j]);
                String[] defaultColumns = getColumnNames(docs[j]);
                // The three copies are taken before anything is written, because the loop below
                // stores entries straight into the static arrays that getKeys, getFlags and
                // getColumnNames return. The lookup by index k must read the order as it stood
                // when this type started. Without the copies, moving one key to its new position
                // could overwrite a key that a later item still expects at its old index. That
                // item would then match nothing, or would carry the wrong flag and column name.
                defaultKeys = Arrays.copyOf(defaultKeys, defaultKeys.length);
                defaultFlags = Arrays.copyOf(defaultFlags, defaultFlags.length);
                defaultColumns = Arrays.copyOf(defaultColumns, defaultColumns.length);
                // Items are found by name rather than by index. Running this method again over
                // arrays that were already reordered therefore gives the same result for the same
                // stored positions.
                for (int i = 0; i < includedList.size(); i++) {
                    DisplayItem item = (DisplayItem) includedList.get(i);
                    // The scan runs over the copied defaults, not the live arrays, so k is the
                    // key's index in the order the type had when this pass began. On a first run
                    // that is the declared order. On a later run it is the order left by the
                    // previous pass, which is why the writes below reach the right entries either
                    // way.
                    for (int k = 0; k < defaultKeys.length; k++) {
                        // The stored name must equal a default key exactly, including case, before
                        // anything changes. Stored names that match no key of this type are
                        // skipped without an error. The editor fields and array slots they would
                        // have set keep their current values.
                        if (item.getName().equals(defaultKeys[k])) {
                            // Each branch copies the stored position into the static field that
                            // the matching editor class uses for this column. Only the field for
                            // the one matching name is set. All other fields keep the values they
                            // had from earlier calls or from their declarations.
                            if (docs[j].equalsIgnoreCase("quo")) {
                                // For quo each key lands in the paramSlot field whose number is
                                // the key's index in the declared quoKeys, so "quoDiscountColumn"
                                // at index 17 sets paramSlot17. The chain tests names ignoring
                                // case, but the exact match above has already fixed the case.
                                if (item.getName().equalsIgnoreCase("quoLineNumber")) {
                                    QuoteDocumentFrame.paramSlot1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoPhoto")) {
                                    QuoteDocumentFrame.paramSlot0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoID")) {
                                    QuoteDocumentFrame.paramSlot2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoDescription")) {
                                    QuoteDocumentFrame.paramSlot3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoSupplier")) {
                                    QuoteDocumentFrame.paramSlot4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoLength")) {
                                    QuoteDocumentFrame.paramSlot5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoWidth")) {
                                    QuoteDocumentFrame.paramSlot6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoHeight")) {
                                    QuoteDocumentFrame.paramSlot7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoNW")) {
                                    QuoteDocumentFrame.paramSlot8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoGW")) {
                                    QuoteDocumentFrame.paramSlot9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoSize")) {
                                    QuoteDocumentFrame.paramSlot10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoInfo1")) {
                                    QuoteDocumentFrame.paramSlot11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoInfo2")) {
                                    QuoteDocumentFrame.paramSlot12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoInfo3")) {
                                    QuoteDocumentFrame.paramSlot13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoUnit")) {
                                    QuoteDocumentFrame.paramSlot14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoPrice")) {
                                    QuoteDocumentFrame.paramSlot15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoQty")) {
                                    QuoteDocumentFrame.paramSlot16 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoDiscountColumn")) {
                                    QuoteDocumentFrame.paramSlot17 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoTaxable")) {
                                    QuoteDocumentFrame.paramSlot18 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoTotal")) {
                                    QuoteDocumentFrame.paramSlot19 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoLitRate")) {
                                    QuoteDocumentFrame.paramSlot20 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoLitAmount")) {
                                    QuoteDocumentFrame.paramSlot21 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("quoLitTotal")) {
                                    QuoteDocumentFrame.paramSlot22 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("inp")) {
                                // inp follows the quo pattern with InvoiceFrame.COLUMN_n. The
                                // line-number branch is tested before the photo branch, but each
                                // branch matches one name only, so the order of the chain never
                                // changes which field is set.
                                if (item.getName().equalsIgnoreCase("inpLineNumber")) {
                                    InvoiceFrame.COLUMN_1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpPhoto")) {
                                    InvoiceFrame.COLUMN_0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpID")) {
                                    InvoiceFrame.COLUMN_2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpDescription")) {
                                    InvoiceFrame.COLUMN_3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpSupplier")) {
                                    InvoiceFrame.COLUMN_4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpLength")) {
                                    InvoiceFrame.COLUMN_5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpWidth")) {
                                    InvoiceFrame.COLUMN_6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpHeight")) {
                                    InvoiceFrame.COLUMN_7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpNW")) {
                                    InvoiceFrame.COLUMN_8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpGW")) {
                                    InvoiceFrame.COLUMN_9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpSize")) {
                                    InvoiceFrame.COLUMN_10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpInfo1")) {
                                    InvoiceFrame.COLUMN_11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpInfo2")) {
                                    InvoiceFrame.COLUMN_12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpInfo3")) {
                                    InvoiceFrame.COLUMN_13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpUnit")) {
                                    InvoiceFrame.COLUMN_14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpPrice")) {
                                    InvoiceFrame.COLUMN_15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpQty")) {
                                    InvoiceFrame.COLUMN_16 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpDiscountColumn")) {
                                    InvoiceFrame.COLUMN_17 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpTaxable")) {
                                    InvoiceFrame.COLUMN_18 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpTotal")) {
                                    InvoiceFrame.COLUMN_19 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpLitRate")) {
                                    InvoiceFrame.COLUMN_20 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpLitAmount")) {
                                    InvoiceFrame.COLUMN_21 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("inpLitTotal")) {
                                    InvoiceFrame.COLUMN_22 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("inv")) {
                                // inv uses DocumentEditFrame's named fields. Example: a stored
                                // item "invQty" at position 4 sets QUANTITY to 4, and the write
                                // step below then puts "invQty", its flag and "COLUMN_INV_QTY" at
                                // index 4 of the inv arrays.
                                if (item.getName().equalsIgnoreCase("invLineNumber")) {
                                    DocumentEditFrame.LINE_NUMBER = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invPhoto")) {
                                    DocumentEditFrame.PHOTO = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invID")) {
                                    DocumentEditFrame.ID = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invDescription")) {
                                    DocumentEditFrame.DESCRIPTION = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invSupplier")) {
                                    DocumentEditFrame.SUPPLIER = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invLength")) {
                                    DocumentEditFrame.LENGTH = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invWidth")) {
                                    DocumentEditFrame.WIDTH = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invHeight")) {
                                    DocumentEditFrame.HEIGHT = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invNW")) {
                                    DocumentEditFrame.NET_WEIGHT = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invGW")) {
                                    DocumentEditFrame.GROSS_WEIGHT = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invSize")) {
                                    DocumentEditFrame.SIZE = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invInfo1")) {
                                    DocumentEditFrame.INFO1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invInfo2")) {
                                    DocumentEditFrame.INFO2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invInfo3")) {
                                    DocumentEditFrame.INFO3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invUnit")) {
                                    DocumentEditFrame.UNIT = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invPrice")) {
                                    DocumentEditFrame.PRICE = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invQty")) {
                                    DocumentEditFrame.QUANTITY = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invDiscountColumn")) {
                                    DocumentEditFrame.DISCOUNT = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invTaxable")) {
                                    DocumentEditFrame.TAXABLE = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invTotal")) {
                                    DocumentEditFrame.TOTAL = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invLitRate")) {
                                    DocumentEditFrame.LIT_RATE = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invLitAmount")) {
                                    DocumentEditFrame.LIT_AMOUNT = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("invLitTotal")) {
                                    DocumentEditFrame.LIT_TOTAL = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("int")) {
                                // int positions go to PaymentDetailsFrame.FLAG_0 through FLAG_22,
                                // numbered by the key's index in the declared intKeys. For
                                // example, a stored "intPrice" at position 2 sets FLAG_15 to 2.
                                if (item.getName().equalsIgnoreCase("intLineNumber")) {
                                    PaymentDetailsFrame.FLAG_1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intPhoto")) {
                                    PaymentDetailsFrame.FLAG_0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intID")) {
                                    PaymentDetailsFrame.FLAG_2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intDescription")) {
                                    PaymentDetailsFrame.FLAG_3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intSupplier")) {
                                    PaymentDetailsFrame.FLAG_4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intLength")) {
                                    PaymentDetailsFrame.FLAG_5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intWidth")) {
                                    PaymentDetailsFrame.FLAG_6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intHeight")) {
                                    PaymentDetailsFrame.FLAG_7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intNW")) {
                                    PaymentDetailsFrame.FLAG_8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intGW")) {
                                    PaymentDetailsFrame.FLAG_9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intSize")) {
                                    PaymentDetailsFrame.FLAG_10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intInfo1")) {
                                    PaymentDetailsFrame.FLAG_11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intInfo2")) {
                                    PaymentDetailsFrame.FLAG_12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intInfo3")) {
                                    PaymentDetailsFrame.FLAG_13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intUnit")) {
                                    PaymentDetailsFrame.FLAG_14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intPrice")) {
                                    PaymentDetailsFrame.FLAG_15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intQty")) {
                                    PaymentDetailsFrame.FLAG_16 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intDiscountColumn")) {
                                    PaymentDetailsFrame.FLAG_17 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intTaxable")) {
                                    PaymentDetailsFrame.FLAG_18 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intTotal")) {
                                    PaymentDetailsFrame.FLAG_19 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intLitRate")) {
                                    PaymentDetailsFrame.FLAG_20 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intLitAmount")) {
                                    PaymentDetailsFrame.FLAG_21 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("intLitTotal")) {
                                    PaymentDetailsFrame.FLAG_22 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("rec")) {
                                // rec positions go to TransactionFrame.FIELD_0 through FIELD_22 by
                                // declared key index. A stored "recPrice" at position 6 sets
                                // FIELD_15 to 6.
                                if (item.getName().equalsIgnoreCase("recLineNumber")) {
                                    TransactionFrame.FIELD_1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recPhoto")) {
                                    TransactionFrame.FIELD_0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recID")) {
                                    TransactionFrame.FIELD_2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recDescription")) {
                                    TransactionFrame.FIELD_3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recSupplier")) {
                                    TransactionFrame.FIELD_4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recLength")) {
                                    TransactionFrame.FIELD_5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recWidth")) {
                                    TransactionFrame.FIELD_6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recHeight")) {
                                    TransactionFrame.FIELD_7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recNW")) {
                                    TransactionFrame.FIELD_8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recGW")) {
                                    TransactionFrame.FIELD_9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recSize")) {
                                    TransactionFrame.FIELD_10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recInfo1")) {
                                    TransactionFrame.FIELD_11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recInfo2")) {
                                    TransactionFrame.FIELD_12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recInfo3")) {
                                    TransactionFrame.FIELD_13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recUnit")) {
                                    TransactionFrame.FIELD_14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recPrice")) {
                                    TransactionFrame.FIELD_15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recQty")) {
                                    TransactionFrame.FIELD_16 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recDiscountColumn")) {
                                    TransactionFrame.FIELD_17 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recTaxable")) {
                                    TransactionFrame.FIELD_18 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recTotal")) {
                                    TransactionFrame.FIELD_19 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recLitRate")) {
                                    TransactionFrame.FIELD_20 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recLitAmount")) {
                                    TransactionFrame.FIELD_21 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("recLitTotal")) {
                                    TransactionFrame.FIELD_22 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("puo")) {
                                // For "puo" the line number goes to INDEX_0 and the photo to
                                // INDEX_1, so the field numbers do not follow the key order. Each
                                // branch is tied to its name, not to the key's index.
                                if (item.getName().equalsIgnoreCase("puoLineNumber")) {
                                    DocumentEditPanel2.INDEX_0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoPhoto")) {
                                    DocumentEditPanel2.INDEX_1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoID")) {
                                    DocumentEditPanel2.INDEX_2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoDescription")) {
                                    DocumentEditPanel2.INDEX_3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoSupplier")) {
                                    DocumentEditPanel2.INDEX_4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoLength")) {
                                    DocumentEditPanel2.INDEX_5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoWidth")) {
                                    DocumentEditPanel2.INDEX_6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoHeight")) {
                                    DocumentEditPanel2.INDEX_7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoNW")) {
                                    DocumentEditPanel2.INDEX_8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoGW")) {
                                    DocumentEditPanel2.INDEX_9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoSize")) {
                                    DocumentEditPanel2.INDEX_10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoInfo1")) {
                                    DocumentEditPanel2.INDEX_11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoInfo2")) {
                                    DocumentEditPanel2.INDEX_12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoInfo3")) {
                                    DocumentEditPanel2.INDEX_13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoUnit")) {
                                    DocumentEditPanel2.INDEX_14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoPrice")) {
                                    DocumentEditPanel2.INDEX_15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoQty")) {
                                    DocumentEditPanel2.INDEX_16 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoDiscountColumn")) {
                                    DocumentEditPanel2.INDEX_17 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoTaxable")) {
                                    DocumentEditPanel2.INDEX_18 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoTotal")) {
                                    DocumentEditPanel2.INDEX_19 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoLitRate")) {
                                    DocumentEditPanel2.INDEX_20 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoLitAmount")) {
                                    DocumentEditPanel2.INDEX_21 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("puoLitTotal")) {
                                    DocumentEditPanel2.INDEX_22 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("den")) {
                                // den sends the line number to TYPE_0 and the photo to TYPE_1, as
                                // puo does. From denID on, TYPE_n follows the key index, ending
                                // with "denQty" on TYPE_15.
                                if (item.getName().equalsIgnoreCase("denLineNumber")) {
                                    DocumentEditor.TYPE_0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denPhoto")) {
                                    DocumentEditor.TYPE_1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denID")) {
                                    DocumentEditor.TYPE_2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denDescription")) {
                                    DocumentEditor.TYPE_3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denSupplier")) {
                                    DocumentEditor.TYPE_4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denLength")) {
                                    DocumentEditor.TYPE_5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denWidth")) {
                                    DocumentEditor.TYPE_6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denHeight")) {
                                    DocumentEditor.TYPE_7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denNW")) {
                                    DocumentEditor.TYPE_8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denGW")) {
                                    DocumentEditor.TYPE_9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denSize")) {
                                    DocumentEditor.TYPE_10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denInfo1")) {
                                    DocumentEditor.TYPE_11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denInfo2")) {
                                    DocumentEditor.TYPE_12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denInfo3")) {
                                    DocumentEditor.TYPE_13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denUnit")) {
                                    DocumentEditor.TYPE_14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("denQty")) {
                                    DocumentEditor.TYPE_15 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("pks")) {
                                // pks: DocumentWindow.CODE_n follows the declared key index for
                                // all seventeen keys, with the photo on CODE_0 and the line number
                                // on CODE_1.
                                if (item.getName().equalsIgnoreCase("pksLineNumber")) {
                                    DocumentWindow.CODE_1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksPhoto")) {
                                    DocumentWindow.CODE_0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksID")) {
                                    DocumentWindow.CODE_2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksDescription")) {
                                    DocumentWindow.CODE_3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksSupplier")) {
                                    DocumentWindow.CODE_4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksLength")) {
                                    DocumentWindow.CODE_5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksWidth")) {
                                    DocumentWindow.CODE_6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksHeight")) {
                                    DocumentWindow.CODE_7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksNW")) {
                                    DocumentWindow.CODE_8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksGW")) {
                                    DocumentWindow.CODE_9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksSize")) {
                                    DocumentWindow.CODE_10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksInfo1")) {
                                    DocumentWindow.CODE_11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksInfo2")) {
                                    DocumentWindow.CODE_12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksInfo3")) {
                                    DocumentWindow.CODE_13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksUnit")) {
                                    DocumentWindow.CODE_14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksOrderQuantity")) {
                                    DocumentWindow.CODE_15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("pksShipQuantity")) {
                                    DocumentWindow.CODE_16 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("ord")) {
                                // ord sends the line number to FIELD_0 and the photo to FIELD_1,
                                // swapped against the key order. The rest follow the key index,
                                // with "ordDateOrdered" on FIELD_15 and "ordDateReceived" on
                                // FIELD_16.
                                if (item.getName().equalsIgnoreCase("ordLineNumber")) {
                                    SalesDocumentPanel.FIELD_0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordPhoto")) {
                                    SalesDocumentPanel.FIELD_1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordID")) {
                                    SalesDocumentPanel.FIELD_2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordDescription")) {
                                    SalesDocumentPanel.FIELD_3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordSupplier")) {
                                    SalesDocumentPanel.FIELD_4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordLength")) {
                                    SalesDocumentPanel.FIELD_5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordWidth")) {
                                    SalesDocumentPanel.FIELD_6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordHeight")) {
                                    SalesDocumentPanel.FIELD_7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordNW")) {
                                    SalesDocumentPanel.FIELD_8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordGW")) {
                                    SalesDocumentPanel.FIELD_9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordSize")) {
                                    SalesDocumentPanel.FIELD_10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordInfo1")) {
                                    SalesDocumentPanel.FIELD_11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordInfo2")) {
                                    SalesDocumentPanel.FIELD_12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordInfo3")) {
                                    SalesDocumentPanel.FIELD_13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordQty")) {
                                    SalesDocumentPanel.FIELD_14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordDateOrdered")) {
                                    SalesDocumentPanel.FIELD_15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("ordDateReceived")) {
                                    SalesDocumentPanel.FIELD_16 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("epl")) {
                                // epl: DocumentEditPanel.columnIndexN follows the declared key
                                // index. Its second key is "eplMarks" rather than a line number,
                                // so columnIndex1 holds the marks column's position.
                                if (item.getName().equalsIgnoreCase("eplMarks")) {
                                    DocumentEditPanel.columnIndex1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplPhoto")) {
                                    DocumentEditPanel.columnIndex0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplCartonNo")) {
                                    DocumentEditPanel.columnIndex2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplDescription")) {
                                    DocumentEditPanel.columnIndex3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplBarCode")) {
                                    DocumentEditPanel.columnIndex4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplSize")) {
                                    DocumentEditPanel.columnIndex5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplInfo1")) {
                                    DocumentEditPanel.columnIndex6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplInfo2")) {
                                    DocumentEditPanel.columnIndex7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplInfo3")) {
                                    DocumentEditPanel.columnIndex8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplNoCTN")) {
                                    DocumentEditPanel.columnIndex9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplQtyPerCTN")) {
                                    DocumentEditPanel.columnIndex10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplQuantity")) {
                                    DocumentEditPanel.columnIndex11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplGW")) {
                                    DocumentEditPanel.columnIndex12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplNW")) {
                                    DocumentEditPanel.columnIndex13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplGWTotal")) {
                                    DocumentEditPanel.columnIndex14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplNWTotal")) {
                                    DocumentEditPanel.columnIndex15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplLength")) {
                                    DocumentEditPanel.columnIndex16 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplWidth")) {
                                    DocumentEditPanel.columnIndex17 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplHeight")) {
                                    DocumentEditPanel.columnIndex18 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplCBMPerCTN")) {
                                    DocumentEditPanel.columnIndex19 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("eplCBM")) {
                                    DocumentEditPanel.columnIndex20 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("gpl")) {
                                // gpl: DocumentEditPanel3.FLAG_n follows the key index. Since gpl
                                // lacks NW and GW at 8 and 9, "gplSize" sets FLAG_8 and
                                // "gplSubtotalWeight" sets FLAG_16.
                                if (item.getName().equalsIgnoreCase("gplLineNumber")) {
                                    DocumentEditPanel3.FLAG_1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplPhoto")) {
                                    DocumentEditPanel3.FLAG_0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplID")) {
                                    DocumentEditPanel3.FLAG_2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplDescription")) {
                                    DocumentEditPanel3.FLAG_3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplSupplier")) {
                                    DocumentEditPanel3.FLAG_4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplLength")) {
                                    DocumentEditPanel3.FLAG_5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplWidth")) {
                                    DocumentEditPanel3.FLAG_6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplHeight")) {
                                    DocumentEditPanel3.FLAG_7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplSize")) {
                                    DocumentEditPanel3.FLAG_8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplInfo1")) {
                                    DocumentEditPanel3.FLAG_9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplInfo2")) {
                                    DocumentEditPanel3.FLAG_10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplInfo3")) {
                                    DocumentEditPanel3.FLAG_11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplQuantity")) {
                                    DocumentEditPanel3.FLAG_12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplNetWeight")) {
                                    DocumentEditPanel3.FLAG_13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplSubtotalNetWeight")) {
                                    DocumentEditPanel3.FLAG_14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplWeight")) {
                                    DocumentEditPanel3.FLAG_15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("gplSubtotalWeight")) {
                                    DocumentEditPanel3.FLAG_16 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("crd")) {
                                // The comparison ignores case, so this matches the stored name
                                // "crdLineNumber" from crdKeys.
                                if (item.getName().equalsIgnoreCase("crdLineNUmber")) {
                                    DocumentEditorPanel.INDEX_1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdPhoto")) {
                                    DocumentEditorPanel.INDEX_0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdID")) {
                                    DocumentEditorPanel.INDEX_2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdDescription")) {
                                    DocumentEditorPanel.INDEX_3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdSupplier")) {
                                    DocumentEditorPanel.INDEX_4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdSize")) {
                                    // Sets INDEX_10, the key's index in crdKeys, even though this
                                    // branch sits after crdSupplier rather than after crdGW. Each
                                    // branch tests a single name, so its place in the chain does
                                    // not change the result.
                                    DocumentEditorPanel.INDEX_10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdLength")) {
                                    DocumentEditorPanel.INDEX_5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdWidth")) {
                                    DocumentEditorPanel.INDEX_6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdHeight")) {
                                    DocumentEditorPanel.INDEX_7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdNW")) {
                                    DocumentEditorPanel.INDEX_8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdGW")) {
                                    DocumentEditorPanel.INDEX_9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdInfo1")) {
                                    DocumentEditorPanel.INDEX_11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdInfo2")) {
                                    DocumentEditorPanel.INDEX_12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdInfo3")) {
                                    DocumentEditorPanel.INDEX_13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdUnit")) {
                                    DocumentEditorPanel.INDEX_14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdPrice")) {
                                    DocumentEditorPanel.INDEX_15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdQty")) {
                                    DocumentEditorPanel.INDEX_16 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdTaxable")) {
                                    DocumentEditorPanel.INDEX_17 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdTotal")) {
                                    DocumentEditorPanel.INDEX_18 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdLitRate")) {
                                    DocumentEditorPanel.INDEX_19 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdLitAmount")) {
                                    DocumentEditorPanel.INDEX_20 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("crdLitTotal")) {
                                    DocumentEditorPanel.INDEX_21 = (int) (item.getPosition());
                                }
                            } else if (docs[j].equalsIgnoreCase("deb")) {
                                // deb: DocumentPanel.COLUMN_n follows the key index in debKeys.
                                // With no discount key, "debTaxable" sets COLUMN_17.
                                if (item.getName().equalsIgnoreCase("debLineNumber")) {
                                    DocumentPanel.COLUMN_1 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debPhoto")) {
                                    DocumentPanel.COLUMN_0 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debID")) {
                                    DocumentPanel.COLUMN_2 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debDescription")) {
                                    DocumentPanel.COLUMN_3 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debSupplier")) {
                                    DocumentPanel.COLUMN_4 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debLength")) {
                                    DocumentPanel.COLUMN_5 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debWidth")) {
                                    DocumentPanel.COLUMN_6 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debHeight")) {
                                    DocumentPanel.COLUMN_7 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debNW")) {
                                    DocumentPanel.COLUMN_8 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debGW")) {
                                    DocumentPanel.COLUMN_9 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debSize")) {
                                    DocumentPanel.COLUMN_10 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debInfo1")) {
                                    DocumentPanel.COLUMN_11 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debInfo2")) {
                                    DocumentPanel.COLUMN_12 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debInfo3")) {
                                    DocumentPanel.COLUMN_13 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debUnit")) {
                                    DocumentPanel.COLUMN_14 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debPrice")) {
                                    DocumentPanel.COLUMN_15 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debQty")) {
                                    DocumentPanel.COLUMN_16 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debTaxable")) {
                                    DocumentPanel.COLUMN_17 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debTotal")) {
                                    DocumentPanel.COLUMN_18 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debLitRate")) {
                                    DocumentPanel.COLUMN_19 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debLitAmount")) {
                                    DocumentPanel.COLUMN_20 = (int) (item.getPosition());
                                } else if (item.getName().equalsIgnoreCase("debLitTotal")) {
                                    DocumentPanel.COLUMN_21 = (int) (item.getPosition());
                                }
                            }

                            // This step runs for every matched item, whichever editor field was
                            // set above, and chooses the arrays by the same type code.
                            if (docs[j].equalsIgnoreCase("quo")) {
                                // The key, its flag and its column name move together to the
                                // stored position, so index i in all three arrays still describes
                                // the same column. Example: a stored item "quoTotal" at position 2
                                // is found at k = 19 in the copies. quoKeys[2] becomes "quoTotal",
                                // quoFlags[2] becomes false and quoColumns[2] becomes
                                // "COLUMN_QUO_TOTAL". The position is cast to int and used as an
                                // index, so it must lie between 0 and the array length minus one.
                                // Anything else throws ArrayIndexOutOfBoundsException, which
                                // neither catch block below handles. Positions that no item writes
                                // keep their previous entry, so the arrays form a full reordering
                                // only when the stored items cover every position exactly once.
                                // When two items share a position, the later one stays.
                                quoKeys[(int) item.getPosition()] = defaultKeys[k];
                                quoFlags[(int) item.getPosition()] = defaultFlags[k];
                                quoColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("inp")) {
                                // Each type after quo repeats the same move with its own three
                                // arrays. The upper bound on the position is that type's array
                                // length: 23 for inp, inv, int, rec and puo, 16 for den, 17 for
                                // pks, ord and gpl, 21 for epl, and 22 for crd and deb.
                                inpKeys[(int) item.getPosition()] = defaultKeys[k];
                                inpFlags[(int) item.getPosition()] = defaultFlags[k];
                                inpColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("inv")) {
                                invKeys[(int) item.getPosition()] = defaultKeys[k];
                                invFlags[(int) item.getPosition()] = defaultFlags[k];
                                invColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("int")) {
                                intKeys[(int) item.getPosition()] = defaultKeys[k];
                                intFlags[(int) item.getPosition()] = defaultFlags[k];
                                intColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("rec")) {
                                recKeys[(int) item.getPosition()] = defaultKeys[k];
                                recFlags[(int) item.getPosition()] = defaultFlags[k];
                                recColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("puo")) {
                                puoKeys[(int) item.getPosition()] = defaultKeys[k];
                                puoFlags[(int) item.getPosition()] = defaultFlags[k];
                                puoColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("den")) {
                                // The key array is written first. An out-of-range position
                                // therefore throws before any of the three den arrays changes for
                                // that item, so the three stay aligned at every index already
                                // written.
                                denKeys[(int) item.getPosition()] = defaultKeys[k];
                                denFlags[(int) item.getPosition()] = defaultFlags[k];
                                denColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("pks")) {
                                pksKeys[(int) item.getPosition()] = defaultKeys[k];
                                pksFlags[(int) item.getPosition()] = defaultFlags[k];
                                pksColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("ord")) {
                                ordKeys[(int) item.getPosition()] = defaultKeys[k];
                                ordFlags[(int) item.getPosition()] = defaultFlags[k];
                                ordColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("epl")) {
                                eplKeys[(int) item.getPosition()] = defaultKeys[k];
                                eplFlags[(int) item.getPosition()] = defaultFlags[k];
                                eplColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("gpl")) {
                                // Within this class this is the only write to the private
                                // gplColumns, so it and getColumnNames are the only ways the gpl
                                // setting order changes.
                                gplKeys[(int) item.getPosition()] = defaultKeys[k];
                                gplFlags[(int) item.getPosition()] = defaultFlags[k];
                                gplColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("crd")) {
                                crdKeys[(int) item.getPosition()] = defaultKeys[k];
                                crdFlags[(int) item.getPosition()] = defaultFlags[k];
                                crdColumns[(int) item.getPosition()] = defaultColumns[k];
                            } else if (docs[j].equalsIgnoreCase("deb")) {
                                debKeys[(int) item.getPosition()] = defaultKeys[k];
                                debFlags[(int) item.getPosition()] = defaultFlags[k];
                                debColumns[(int) item.getPosition()] = defaultColumns[k];
                            }

                            // Keys are unique within one type, so nothing more can match after the
                            // first hit. Leaving the inner loop also stops the same item from
                            // being applied twice.
                            break;
                        }
                    }

                }
            }

            // Reached only when every type was processed without an exception.
            connection.close();
        } catch (SQLException sqlex) {
            // On failure the method prints the trace and returns. Editor fields and array entries
            // written before the failure stay in place, and the rest keep their earlier order.
            sqlex.printStackTrace();
        } catch (DatabaseException dex) {
            // Handled the same way as SQLException: the trace is printed and the method returns
            // normally. Being void, it gives the caller no sign that the layout was only partly
            // applied.
            dex.printStackTrace();
        }
    }

    /**
     * Builds the header label list as XML from the "hed" labels. Any exception while connecting,
     * loading or closing is swallowed. If it happens before loadLabels returns, labels stays the
     * empty list and the result is "<header_label_list></header_label_list>".
     */
    protected static String toHeaderListXml() {
        // Declared outside the try so that the try can assign it. Nothing after the try reads it.
        Connection connection = null;
        // Starts as an empty list so the loop below still has something to iterate when connecting
        // or loading throws.
        ArrayList labels = new ArrayList();

        try {
            connection = DatabaseManager.connectExisting("easydoc");
            // Goes through loadLabels, so the charge settings for "hed" and the current
            // AppSettings.loading value decide which header labels appear.
            labels = loadLabels(connection, "hed");
            connection.close();
        } catch (Exception ex) {
        }

        // The whole document is built in memory with no XML declaration and no whitespace between
        // elements.
        StringBuffer xml = new StringBuffer();
        xml.append("<header_label_list>");
        Iterator iterator = labels.iterator();
        DocLabel label = null;
        while (iterator.hasNext()) {
            // The cast is unchecked, so the list must hold only DocLabel objects.
            label = (DocLabel) iterator.next();
            xml.append("<header_label>");
            // The id and code are written unescaped; only name and rename go through escapeXml.
            xml.append("<id>" + label.id + "</id>");
            xml.append("<code>" + label.code + "</code>");
            // name goes through DateUtils.escapeXml, as doc_name does in toLabelXml.
            xml.append("<name>" + DateUtils.escapeXml(label.name) + "</name>");
            // Rename text holds line breaks as the two characters backslash and n. They become the
            // character reference &#10;, so "Bill\nTo" is written as "Bill&#10;To" and the break
            // survives in the XML. The replacement runs after escaping so the ampersand it inserts
            // is not escaped again.
            xml.append("<rename>" + DateUtils.replace(DateUtils.escapeXml(label.rename), "\\n", "&#10;") + "</rename>");
            xml.append("</header_label>");
        }
        xml.append("</header_label_list>");
        return xml.toString();
    }

    /**
     * Writes this label as a label element. show stays true unless the label's code equals a key
     * whose flag is false. A code that matches no key stays shown and gets no width element.
     */
    public final String toLabelXml(String[] keys, boolean[] flags, int[] columnWidths) {
        boolean visible = true;
        StringBuffer xml = new StringBuffer();
        xml.append("<label>");
        // The id goes out as a plain number, so a label that was never given one writes -1.
        xml.append("<id>" + id + "</id>");
        // doc_name is passed through DateUtils.escapeXml, unlike the code element below.
        xml.append("<doc_name>" + DateUtils.escapeXml(docName) + "</doc_name>");
        // The code is written unescaped, as in the header list.
        xml.append("<code>" + code + "</code>");
        xml.append("<name>" + DateUtils.escapeXml(name) + "</name>");
        // Same escape-then-replace order as the header list, for the same reason.
        xml.append("<rename>" + DateUtils.replace(DateUtils.escapeXml(rename), "\\n", "&#10;") + "</rename>");
        // flags must be at least as long as keys, and so must columnWidths when given, since both
        // are indexed by the key's position.
        if (keys != null && flags != null) {
            for (int i = 0; i < keys.length; i++) {
                // The comparison is exact and case-sensitive, unlike getColumnWidth, which ignores
                // case. A label with code "InvPrice" checked against the key "invPrice" stays
                // shown and gets no width.
                if (code.equals(keys[i])) {
                    if (!flags[i]) {
                        visible = false;
                    }
                    // Keys are unique per type, so at most one width element is written. A null
                    // columnWidths writes none.
                    if (columnWidths != null) {
                        // Example: when keys[5] equals the code and columnWidths[5] is 80, this
                        // appends "<width>80</width>" after the rename element.
                        xml.append("<width>" + columnWidths[i] + "</width>");
                    }
                }
            }
        }
        // Concatenating the boolean writes the text "true" or "false".
        xml.append("<show>" + visible + "</show>");
        xml.append("</label>");
        return xml.toString();
    }

    /**
     * Wraps each label's toLabelXml output in one label_list element. The shown states and widths
     * are read from AppSettings.products for the type of the first label in the list.
     */
    protected static String toLabelListXml(ArrayList labels) {
        String docName = "";
        if (labels.size() > 0) {
            // The document type, and with it the key and column tables, comes from the first label
            // only. Labels of another type in the same list match none of these keys. One case is
            // the "pai" labels that loadLabels appends for "inv". Such labels are written with
            // show true and no width. An empty list gives docName "", empty tables and just
            // "<label_list></label_list>".
            docName = ((DocLabel) labels.get(0)).docName;
        }
        // With docName "" getKeys returns a new empty array, so the flag and width arrays below
        // are empty too, and no label gets a width element.
        String[] keys = getKeys(docName);
        String[] columnNames = getColumnNames(docName);
        // These flags start false and are filled from the user settings below, not from the static
        // default flags. A column counts as shown only when its setting reads exactly "TRUE".
        boolean[] flags = new boolean[keys.length];
        // Widths stay 0 for any index the loop below does not reach.
        int[] columnWidth = new int[keys.length];
        // If a width fails to parse at index i, the loop stops there. flags[i] is already set,
        // while width i and every later flag and width keep false and 0. Example: for inv, a width
        // setting that is not a number at index 15 of the current order leaves that column and
        // every later one hidden in the output.
        try {
            // Index i of keys and columnNames refers to the same column because loadColumnSettings
            // reorders both arrays together.
            CaseInsensitiveMap userSettings = AppSettings.products;
            for (int i = 0; i < keys.length; i++) {
                String value = userSettings.getIgnoreCase(columnNames[i]);
                // Only the exact uppercase text "TRUE" counts. A stored "true" or "yes" leaves the
                // flag false and the column hidden.
                if (value.equals("TRUE")) {
                    flags[i] = true;
                }
                // The width setting name is the column name with a "W" in front. For
                // "COLUMN_INV_PRICE" it is "WCOLUMN_INV_PRICE".
                columnWidth[i] = Integer.parseInt(userSettings.getIgnoreCase("W" + columnNames[i]));
            }
        } catch (NumberFormatException ex) {
        }
        // XML assembly starts only after every flag and width is filled, so all labels are checked
        // against the same arrays.
        StringBuffer xml = new StringBuffer();
        xml.append("<label_list>");
        Iterator iterator = labels.iterator();
        DocLabel label = null;
        while (iterator.hasNext()) {
            label = (DocLabel) iterator.next();
            // Each label matches its own code against the shared keys and takes the flag and width
            // at the matched index.
            xml.append(label.toLabelXml(keys, flags, columnWidth));
        }
        xml.append("</label_list>");
        return xml.toString();
    }

    /**
     * Takes a key such as "invPrice", not a COLUMN_ name, and its first three characters choose
     * the type. Example: "invPrice" gives type "inv" and finds the key ignoring case. It then
     * checks "COLUMN_INV_PRICE" for "TRUE" and parses "WCOLUMN_INV_PRICE". The result is 0 for a
     * hidden column, an unknown key, an unknown type or a width that is not a number.
     */
    public static int getColumnWidth(String columnName) {
        try {
            // A name shorter than three characters throws StringIndexOutOfBoundsException, which
            // the catch below does not handle. The type prefix is matched case-sensitively by
            // getKeys. So "INVPrice" yields no keys and returns 0, even though the key comparison
            // below ignores case.
            String docName = columnName.substring(0, 3);
            String[] keys = getKeys(docName);
            String[] columnNames = getColumnNames(docName);
            CaseInsensitiveMap userSettings = AppSettings.products;
            for (int i = 0; i < keys.length; i++) {
                // Keys are compared ignoring case, so "invprice" finds "invPrice". The setting
                // name used is the one at the same index in the current column order, which
                // loadColumnSettings keeps aligned with the key.
                if (keys[i].equalsIgnoreCase(columnName)) {
                    String value = userSettings.getIgnoreCase(columnNames[i]);
                    // Only a shown column returns its width; a hidden one falls through to 0.
                    if (value.equals("TRUE")) {
                        // A width that is not a number drops to the catch below, which prints the
                        // trace and returns 0.
                        return Integer.parseInt(userSettings.getIgnoreCase("W" + columnNames[i]));
                    }
                }
            }
            return 0;
        } catch (NumberFormatException nex) {
            // The trace is printed but not rethrown, so callers see 0 as for a hidden column.
            nex.printStackTrace();
        }
        // Reached only after a width failed to parse.
        return 0;
    }

    /**
     * Passes the global AppSettings.loading value as the isTransaction argument, so the result
     * depends on that flag at call time.
     */
    public static ArrayList loadLabels(Connection connection, String docName) throws DatabaseException {
        // For inv and int the result also includes the pai or pat labels, appended by
        // loadLabelsFiltered.
        return loadLabelsFiltered(connection, docName, AppSettings.loading);
    }

    /**
     * Collects the labels of one document type that the DAO returns for the charge sections
     * enabled for that type.
     */
    private static ArrayList loadLabelsFiltered(Connection connection, String docName, boolean isTransaction) throws DatabaseException {
        // Holds whatever list the DAO returns, extended below for inv and int.
        ArrayList result;

        // Every optional section starts off. Only a charge setting whose value contains this
        // docName turns a section on.
        boolean showAmountInWord = false;
        boolean showInsurance = false;
        boolean showPackaging = false;
        boolean showRounding = false;
        boolean showPaymentLink = false;
        // Each optional section is checked against the charge settings of this docName only, so
        // "pai" and "pat" labels are filtered by their own settings when appended.
        if (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", docName)) {
            showAmountInWord = true;
        }
        if (AppSettings.chargeSettings.valueContains("INSURANCE", docName)) {
            showInsurance = true;
        }
        if (AppSettings.chargeSettings.valueContains("PACKAGING", docName)) {
            showPackaging = true;
        }
        if (AppSettings.chargeSettings.valueContains("PAYMENT_LINK", docName)) {
            showPaymentLink = true;
        }
        if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", docName)) {
            showRounding = true;
        }

        // A fresh LabelDao is built on each call, as in every DAO use in this class.
        LabelDao labelDao = new LabelDao();
        // The DAO takes the flags in the order amount in words, insurance, packaging, rounding,
        // payment link. This differs from the order they are checked above, so keep the arguments
        // in this order when changing either side.
        result = labelDao.findVisibleByDocName(connection, docName, isTransaction, showAmountInWord,
                showInsurance, showPackaging, showRounding, showPaymentLink);

        // "inv" labels are followed by the "pai" labels, and "int" labels by the "pat" labels.
        // Each set is loaded through loadLabels with that type's own charge settings. The
        // recursion stops after one level because neither "pai" nor "pat" appends anything. addAll
        // needs the list returned by the DAO to accept additions.
        if (docName.equalsIgnoreCase("inv")) {
            // The pai labels follow all inv labels, and the DAO's order is kept within each set.
            // They are loaded with AppSettings.loading as isTransaction, whatever value this call
            // received.
            result.addAll(loadLabels(connection, "pai"));
        }
        if (docName.equalsIgnoreCase("int")) {
            // The pat labels follow the int labels in the same way and take their filtering from
            // the pat charge settings.
            result.addAll(loadLabels(connection, "pat"));
        }
        return result;
    }

    /**
     * Maps label code to rename text for every label the DAO finds for the type. Unlike
     * loadLabelMapWithMode it skips the charge-setting checks and adds no "pai" or "pat" labels.
     * Database errors propagate as DatabaseException.
     */
    public static HashMap loadLabelMap(Connection connection, String docName) throws DatabaseException {
        // findByDocName takes no charge flags and no isTransaction value, so this map covers every
        // label the DAO returns for the type.
        LabelDao labelDao = new LabelDao();
        ArrayList labels = labelDao.findByDocName(connection, docName);

        // A raw HashMap from code to rename. Iteration order is not the label order.
        HashMap result = new HashMap();
        Iterator iterator = labels.iterator();
        DocLabel label = null;
        while (iterator.hasNext()) {
            label = (DocLabel) iterator.next();
            // Line breaks become spaces, so "Bill\nTo" turns into "Bill To". When two labels share
            // a code, the later one wins.
            result.put(label.code, DateUtils.replace(label.rename, "\\n", " "));
        }
        return result;
    }

    /**
     * Single-line variant: backslash-n in a rename becomes a space.
     */
    public static HashMap loadPlainLabelMap(Connection connection, String docName) throws DatabaseException {
        // Same result as calling loadLabelMapWithMode with allowMultiline false, including the pai
        // or pat entries for inv or int.
        return loadLabelMapWithMode(connection, docName, false);
    }

    /**
     * allowMultiline true keeps the backslash-n sequences in rename; false turns each into a
     * single space.
     */
    public static HashMap loadLabelMapWithMode(Connection connection, String docName, boolean allowMultiline) throws DatabaseException {
        // For inv and int this list already holds the pai or pat labels that loadLabelsFiltered
        // appends after the type's own labels.
        ArrayList labels = loadLabels(connection, docName);
        HashMap result = new HashMap();
        Iterator iterator = labels.iterator();
        DocLabel label = null;
        while (iterator.hasNext()) {
            label = (DocLabel) iterator.next();
            // The mode is checked for each label. With true, a rename "Bill\nTo" is stored as
            // written; with false it is stored as "Bill To".
            if (allowMultiline) {
                result.put(label.code, label.rename);
            } else {
                result.put(label.code, DateUtils.replace(label.rename, "\\n", " "));
            }
        }
        // Entries from "pai" are put after those of "inv", so when both have the same code, the
        // "pai" rename is the one kept.
        if (docName.equalsIgnoreCase("inv")) {
            // Fetched again through loadLabels, so the same charge settings and
            // AppSettings.loading apply as in the first pass.
            labels = loadLabels(connection, "pai");
            iterator = labels.iterator();
            while (iterator.hasNext()) {
                label = (DocLabel) iterator.next();
                if (allowMultiline) {
                    result.put(label.code, label.rename);
                } else {
                    result.put(label.code, DateUtils.replace(label.rename, "\\n", " "));
                }
            }
        }
        // Entries from "pat" are put after those of "int", so when both have the same code, the
        // "pat" rename is the one kept.
        if (docName.equalsIgnoreCase("int")) {
            // The pat labels are loaded with their own charge settings and put with the same
            // multiline rule as the int labels.
            labels = loadLabels(connection, "pat");
            iterator = labels.iterator();
            while (iterator.hasNext()) {
                label = (DocLabel) iterator.next();
                if (allowMultiline) {
                    result.put(label.code, label.rename);
                } else {
                    result.put(label.code, DateUtils.replace(label.rename, "\\n", " "));
                }
            }
        }
        return result;
    }

    /**
     * Maps code to rename for the "hed" labels, filtered as in loadLabels, with line breaks turned
     * into spaces.
     */
    public static HashMap loadHeaderMap(Connection connection) throws DatabaseException {
        // Unlike loadLabelMapWithMode, there is no multiline option: line breaks always become
        // spaces.
        ArrayList labels = loadLabels(connection, "hed");
        HashMap result = new HashMap();
        Iterator iterator = labels.iterator();
        DocLabel label = null;
        while (iterator.hasNext()) {
            label = (DocLabel) iterator.next();
            result.put(label.code, DateUtils.replace(label.rename, "\\n", " "));
        }
        return result;
    }

    /**
     * The "hed" labels as one label_list element, for the company header. A database error gives
     * "".
     */
    public static String getLabelsXml() {
        // Stays "" when connecting or loading throws.
        String xml = "";
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            // getKeys("hed") returns an empty array, so every header label is written with show
            // true and no width element, whatever the user settings hold.
            xml = toLabelListXml(loadLabels(connection, "hed"));
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return xml;
    }

    /**
     * Hands the labels string to the DAO unchanged; its format is defined there.
     */
    public static void saveRename(Connection connection, String docName, String labels) throws DatabaseException {
        LabelDao labelDao = new LabelDao();
        // swapIds receives the docName and the string exactly as passed. Database errors reach the
        // caller as DatabaseException.
        labelDao.swapIds(connection, docName, labels);
    }

    /**
     * Persists this label through the DAO; failures surface as DatabaseException.
     */
    public final void save(Connection connection) throws DatabaseException {
        LabelDao labelDao = new LabelDao();
        // updateRename receives this object itself, so whatever the setters last stored, including
        // id and rename, is what it works with.
        labelDao.updateRename(connection, this);
    }

    public final String getDocName() {
        return docName;
    }

    /**
     * Changing the type changes which tables toLabelListXml uses when this label is first in a
     * list.
     */
    public final void setDocName(String docName) {
        this.docName = docName;
    }

    public final long getId() {
        return id;
    }

    /**
     * Replaces the -1 default that toString and the XML output show for a label that was never
     * given an id.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getRename() {
        return rename;
    }

    /**
     * Backslash-n sequences in the text are what the loaders and XML builders treat as line
     * breaks.
     */
    public final void setRename(String rename) {
        this.rename = rename;
    }

    public final String getCode() {
        return code;
    }

    /**
     * The code must equal a key of the type exactly for toLabelXml to apply a flag or a width.
     */
    public final void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the live static array, not a copy, so a caller that writes into it changes what
     * every later caller sees. loadColumnSettings copies before writing for that reason. The match
     * is exact and case-sensitive. Any other code, including "hed", "pai" and "pat", gets a new
     * empty array. A null docName throws NullPointerException.
     */
    public static String[] getKeys(String docName) {
        // The codes are tested one by one with equals, so "Inv" or " inv" falls through to the
        // empty array.
        if (docName.equals("quo")) {
            return quoKeys;
        } else if (docName.equals("inp")) {
            return inpKeys;
        } else if (docName.equals("inv")) {
            return invKeys;
        } else if (docName.equals("int")) {
            return intKeys;
        } else if (docName.equals("rec")) {
            return recKeys;
        } else if (docName.equals("puo")) {
            return puoKeys;
        } else if (docName.equals("den")) {
            return denKeys;
        } else if (docName.equals("pks")) {
            return pksKeys;
        } else if (docName.equals("ord")) {
            return ordKeys;
        } else if (docName.equals("crd")) {
            return crdKeys;
        } else if (docName.equals("deb")) {
            return debKeys;
        } else if (docName.equals("epl")) {
            return eplKeys;
        } else if (docName.equals("gpl")) {
            return gplKeys;
        } else {
            // A new empty array on each call, so writing into it changes nothing shared, and loops
            // over it run zero times.
            return new String[]{};
        }
    }

    /**
     * Same matching as getKeys, and the result lines up index for index with getKeys for the same
     * type.
     */
    public static String[] getColumnNames(String docName) {
        // Lists the same thirteen codes in the same order as getKeys and getFlags. A type added to
        // one chain needs the matching branch in the other two, or its keys and setting names stop
        // lining up.
        if (docName.equals("quo")) {
            return quoColumns;
        } else if (docName.equals("inp")) {
            return inpColumns;
        } else if (docName.equals("inv")) {
            return invColumns;
        } else if (docName.equals("int")) {
            return intColumns;
        } else if (docName.equals("rec")) {
            return recColumns;
        } else if (docName.equals("puo")) {
            return puoColumns;
        } else if (docName.equals("den")) {
            return denColumns;
        } else if (docName.equals("pks")) {
            return pksColumns;
        } else if (docName.equals("ord")) {
            return ordColumns;
        } else if (docName.equals("crd")) {
            return crdColumns;
        } else if (docName.equals("deb")) {
            return debColumns;
        } else if (docName.equals("epl")) {
            return eplColumns;
        } else if (docName.equals("gpl")) {
            return gplColumns;
        } else {
            // Empty for unknown codes, so toLabelListXml reads no settings for such a type.
            return new String[]{};
        }
    }

    /**
     * Same matching as getKeys. These are the default shown flags, which toLabelListXml does not
     * read; it takes shown state from the user settings instead.
     */
    public static boolean[] getFlags(String docName) {
        // Within this class only loadColumnSettings reads these flags, and only to move them along
        // with their keys.
        if (docName.equals("quo")) {
            return quoFlags;
        } else if (docName.equals("inp")) {
            return inpFlags;
        } else if (docName.equals("inv")) {
            return invFlags;
        } else if (docName.equals("int")) {
            return intFlags;
        } else if (docName.equals("rec")) {
            return recFlags;
        } else if (docName.equals("puo")) {
            return puoFlags;
        } else if (docName.equals("den")) {
            return denFlags;
        } else if (docName.equals("pks")) {
            return pksFlags;
        } else if (docName.equals("ord")) {
            return ordFlags;
        } else if (docName.equals("crd")) {
            return crdFlags;
        } else if (docName.equals("deb")) {
            return debFlags;
        } else if (docName.equals("epl")) {
            return eplFlags;
        } else if (docName.equals("gpl")) {
            return gplFlags;
        } else {
            // A new empty array, matching the empty key array getKeys gives for the same code.
            return new boolean[]{};
        }
    }

}
