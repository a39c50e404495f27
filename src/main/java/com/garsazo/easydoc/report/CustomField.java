package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DateUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;

/**
 * Report custom fields
 *
 */
public final class CustomField implements Cloneable {
    /**
     * toXml and toString dereference name, type and value directly, so they must stay non-null;
     * these defaults keep them so when the database or XML supplies nothing.
     */
    private String name = "";
    private String type = "";
    private int width = 1;
    private int index = 1;
    private String value = "";
    private String caption = "";
    private String tooltip = "";

    /**
     * The copy is shallow, but every field is an immutable String or an int, so the clone shares
     * nothing mutable with the original. The class implements Cloneable, so the catch branch is
     * not reached in practice.
     */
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

    /**
     * Throws NullPointerException if field is null.
     */
    public static CustomField copy(CustomField field) {
        return (CustomField)field.clone();
    }

    /**
     * Fetchs an ArrayList of CustomFields from the database
     * @param conn a JDBC Connection
     * @param which_report_id the report ID
     * @return an ArrayList of CustomFields
     * @throws DatabaseException on error
     */
    public static ArrayList loadAll(Connection conn, String which_report_id)
    throws DatabaseException {
        CustomFieldDao dao = new CustomFieldDao();
        return dao.loadCustomFields(conn, which_report_id);
    }

    /**
     * Removes all custom fields from the database for the given report ID
     * @param conn a JDBC Connection
     * @param which_report_id the report ID
     * @throws DatabaseException on error
     */
    public static void deleteAll(Connection conn, String which_report_id)
    throws DatabaseException {

        // clean up all old custom fields
        CustomFieldDao dao = new CustomFieldDao();
        dao.deleteCustomFields(conn, which_report_id);
    }

    /**
     * Markup ArrayList of CustomFields as XML, organized into rows of 1-3 columns.
     * If hide_empty_fields is set to true then empty fields will be marked hidden.
     *
     * @param fields an ArrayList of CustomFields
     * @param hide_empty_fields whether to hide, or show, empty custom fields
     * @return String XML output of the custom fields
     */
    public static String toXml(ArrayList fields, boolean hide_empty_fields) {

        // iterate through the list of custom fields
        int total_width = 0;
        // open_row is false exactly while a custom_field_row element is open. It starts true, so
        // an empty list emits no closing row tag.
        boolean new_row = true;
        boolean open_row = true;
        // Ids written to the XML are 1-based list positions, not the field's own index property.
        int index = 1;
        boolean custom_fields_exist = false;
        StringBuffer sb = new StringBuffer();
        sb.append("<custom_field_list>");
        Iterator itr = fields.iterator();
        while (itr.hasNext()) {
            CustomField field = (CustomField)itr.next();
            // Widths 1, 2, 2 give rows [1, 2] and [2]. After the third field the sum is 5, which
            // exceeds 3, so the row closes and the count restarts at 2.
            total_width += field.width;
            // if the sum of the widths is > 3 then begin a new row
            if (total_width > 3) {
                open_row = true;
                sb.append("</custom_field_row>");
                total_width = field.width;
                new_row = true;
            }
            // create a new row
            if (new_row) {
                new_row = false;
                open_row = false;
                sb.append("<custom_field_row>");
            }
            // determine if field is hidden
            boolean hidden = false;
            // A value of only whitespace counts as empty.
            if (hide_empty_fields && field.value.trim().length()==0) {
                hidden = true;
            }
            // create a new field
            StringBuffer sb2 = new StringBuffer();
            if (index == -1) {
                sb2.append("<custom_field>");
            }
            else {
                sb2.append(String.format("<custom_field id=\"%s\" hidden=\"%s\">", index, hidden));
            }
            sb2.append(String.format("<custom_field_name>%s</custom_field_name>", DateUtils.escapeXml(field.name)));
            sb2.append(String.format("<custom_field_type>%s</custom_field_type>", DateUtils.escapeXml(field.type)));
            sb2.append(String.format("<custom_field_width>%s</custom_field_width>", field.width));
            sb2.append(String.format("<custom_field_value>%s</custom_field_value>", DateUtils.escapeXml(field.value)));
            sb2.append("</custom_field>");
            sb.append(sb2.toString());
            // indicate whether the report contains custom fields with values
            if (hide_empty_fields) {
                if (field.value.trim().length() != 0) {
                    custom_fields_exist = true;
                }
            }
            else {
                custom_fields_exist = true;
            }
            index++;
        }
        // close the open row
        if (!open_row) {
            sb.append("</custom_field_row>");
        }
        sb.append("</custom_field_list>");
        // indicate whether the report contains custom fields with values
        sb.append(String.format("<has_custom_field>%s</has_custom_field>", custom_fields_exist));
        return sb.toString();
    }

    /**
     * Parse all custom fields out of the XML and populate an ArrayList of
     * CustomFields with them.
     * @param rowListNode the element holding the custom field rows
     * @return ArrayList of CustomFields
     */
    public static ArrayList fromXml(Element rowListNode) {

        ArrayList fields = new ArrayList();

        // A null element yields an empty list rather than null.
        if (rowListNode==null) {
            return fields;
        }

        // parse the xml
        List rowList = rowListNode.getChildren("custom_field_row");
        Iterator itr = rowList.iterator();
        while (itr.hasNext()) {
            Element rowNode = (Element)itr.next();
            List columnList = rowNode.getChildren("custom_field");
            Iterator itr2 = columnList.iterator();
            while (itr2.hasNext()) {
                Element colNode = (Element)itr2.next();
                CustomField field = parseField(colNode);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Takes JDOM Element of a CustomField node and converts into a CustomField object
     * @param colNode a custom_field element
     * @return CustomField object
     */
    private static CustomField parseField(Element colNode) {
        CustomField field = new CustomField();
        // getChildTextNormalize trims and collapses inner whitespace. Only name, type, width and
        // value are read; index, caption and tooltip keep their defaults, as does any child that
        // is missing.
        if (colNode.getChild("custom_field_name")!=null) {
            field.name = colNode.getChildTextNormalize("custom_field_name");
        }
        if (colNode.getChild("custom_field_type")!=null) {
            field.type = colNode.getChildTextNormalize("custom_field_type");
        }
        if (colNode.getChild("custom_field_width")!=null) {
            try {
                // A non-numeric width is logged and the default of 1 is kept.
                field.width = Integer.parseInt(colNode.getChildTextNormalize("custom_field_width"));
            }
            catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        if (colNode.getChild("custom_field_value")!=null) {
            field.value = colNode.getChildTextNormalize("custom_field_value");
        }
        return field;
    }

    /**
     * Get name
     * @return String
     */
    public final String getName() {
        return name;
    }

    /**
     * Set name
     * @param name
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Get type
     * @return String
     */
    public final String getType() {
        return type;
    }

    /**
     * Set type
     * @param type
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Get width
     * @return int
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Set width
     * @param width
     */
    public final void setWidth(int width) {
        this.width = width;
    }

    /**
     * Get index
     * @return int
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Set index
     * @param index
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Get value
     * @return String
     */
    public final String getValue() {
        return value;
    }

    /**
     * Set value
     * @param value
     */
    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Get caption
     * @return String
     */
    public final String getCaption() {
        return caption;
    }

    /**
     * Set caption
     * @param caption
     */
    public final void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public final String toString() {
        // For example, name "Cost", type "text" and width 2 give "Cost [TEXT - 2]".
        return name+" ["+type.toUpperCase()+" - "+width+"]";
    }

    /**
     * Get readable notes as a tooltip
     * @return String tooltip notes
     */
    public final String getTooltip() {
        return tooltip;
    }

    /**
     * Set readable notes as a tooltip
     * @param tooltip
     */
    public final void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }
}
