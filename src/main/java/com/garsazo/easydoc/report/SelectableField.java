package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.CustomFieldStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.NestingChecker;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * A custom field type where the user can select or deselect the field.
 * Mirrors the CustomField class.
 *
 */
public final class SelectableField implements Cloneable {
    /**
     * toXml dereferences name and value, so these defaults keep them non-null. position,
     * defaultValue and note are never written to or read from XML.
     */
    private String name = "";
    private int position = 1;
    private String value = "";
    private boolean selected = false;
    private String defaultValue = "";
    private String note = "";

    /**
     * The copy is shallow, but all fields are immutable Strings, ints or booleans, so nothing
     * mutable is shared. The class implements Cloneable, so the catch branch is not reached in
     * practice.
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
    public static SelectableField copy(SelectableField field) {
        return (SelectableField)field.clone();
    }

    /**
     * Fetches all SelectableFields with the specified report id
     * @param conn a JDBC Connection
     * @param which_report_id the report ID
     * @return ArrayList all SelectableFields with the specified report id
     * @throws DatabaseException on error
     */
    public static ArrayList loadAll(Connection conn, String which_report_id)
    throws DatabaseException {
        CustomFieldStore store = new CustomFieldStore();
        return store.loadFields(conn, which_report_id);
    }

    /**
     * Removes all SelectableFields with the specified report id from the DB
     * @param conn a JDBC Connection
     * @param which_report_id the report ID
     * @throws DatabaseException when an error occurs
     */
    public static void deleteAll(Connection conn, String which_report_id)
    throws DatabaseException {
        CustomFieldStore store = new CustomFieldStore();
        store.deleteFields(conn, which_report_id);
    }

    /**
     * Markup SelectableFields for output, one field per row.
     * If hide_empty_fields is set to true then empty fields will be marked hidden.
     *
     * @param columns an ArrayList of SelectableFields
     * @param hide_empty_fields whether to hide fields that have no value
     * @return String XML output of the SelectableFields
     */
    public static String toXml(ArrayList columns, boolean hide_empty_fields) {
        // iterate through the fields
        int index = 1;
        StringBuffer sb = new StringBuffer();
        sb.append("<custom_field2_list>");
        // Unlike CustomField there is no width packing: each field gets its own row, and ids are
        // 1-based list positions.
        Iterator itr = columns.iterator();
        while (itr.hasNext()) {
            SelectableField field = (SelectableField)itr.next();
            // create a new row
            sb.append("<custom_field2_row>");
            // determine if field is hidden
            boolean hidden = false;
            // A value of only whitespace counts as empty.
            if (hide_empty_fields && field.value.trim().length()==0) {
                hidden = true;
            }
            // create a new field
            StringBuffer sb2 = new StringBuffer();
            if (index == -1) {
                sb2.append("<custom_field2>");
            }
            else {
                sb2.append(String.format("<custom_field2 id=\"%s\" hidden=\"%s\">", index, hidden));
            }
            sb2.append(String.format("<custom_field2_name>%s</custom_field2_name>", DateUtils.escapeXml(field.name)));
            sb2.append(String.format("<custom_field2_selected>%s</custom_field2_selected>", field.selected));
            // markup values are written as they are, anything else is escaped
            if (NestingChecker.isNested(field.value)) {
                sb2.append(String.format("<custom_field2_value>%s</custom_field2_value>", NestingChecker.toXml(field.value)));
            }
            else {
                sb2.append(String.format("<custom_field2_value>%s</custom_field2_value>", DateUtils.escapeXml(field.value)));
            }
            sb2.append("</custom_field2>");
            sb.append(sb2.toString());

            index++;
            // close the row
            sb.append("</custom_field2_row>");
        }
        sb.append("</custom_field2_list>");
        // custom_field2 values are always reported as absent
        sb.append(String.format("<has_custom_field2>%s</has_custom_field2>", "false"));
        return sb.toString();
    }

    /**
     * Parses custom_field2 elements from every custom_field2_row into one flat list in document
     * order. A null element yields an empty list, and missing children keep their defaults.
     */
    public static ArrayList fromXml(Element rowListNode) {
        ArrayList columns = new ArrayList();

        if (rowListNode==null) {
            return columns;
        }

        // parse the xml
        List rowList = rowListNode.getChildren("custom_field2_row");
        Iterator itr = rowList.iterator();
        while (itr.hasNext()) {
            Element rowNode = (Element)itr.next();
            List columnList = rowNode.getChildren("custom_field2");
            Iterator itr2 = columnList.iterator();
            while (itr2.hasNext()) {
                Element colNode = (Element)itr2.next();
                SelectableField field = new SelectableField();
                // The value is read as serialized child content rather than text, so nested markup
                // written by toXml survives the round trip. Name and selected are read as
                // normalized text.
                Element value = colNode.getChild("custom_field2_value");
                if (value != null) {
                    field.value = SelectableField.contentToString(value.getContent());
                }
                if (colNode.getChild("custom_field2_name")!=null) {
                    field.name = colNode.getChildTextNormalize("custom_field2_name");
                }
                if (colNode.getChild("custom_field2_selected")!=null) {
                    // Only the text "true", in any case, selects the field; any other text
                    // deselects it. A missing element leaves it unselected.
                    if (colNode.getChildTextNormalize("custom_field2_selected").equalsIgnoreCase("true")) {
                        field.selected = true;
                    }
                    else {
                        field.selected = false;
                    }
                }
                columns.add(field);
            }
        }
        return columns;
    }

    /**
     * Serializes mixed element content back to a string. Raw format adds no indentation or line
     * breaks, so the value keeps its own whitespace before normalizeXml runs. On an IOException
     * the value becomes empty.
     */
    private static String contentToString(List list) {
        try {
            // create XMLOutputter with raw formatting
            XMLOutputter out = new XMLOutputter();
            out.setFormat(Format.getRawFormat());
            // write the content into a string
            StringWriter sw = new StringWriter();
            out.output(list, sw);
            return DateUtils.normalizeXml(sw.toString());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Get readable String representation of this object
     * @return String
     */
    @Override
    public final String toString() {
        return name;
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
     * Get position
     * @return int
     */
    public final int getPosition() {
        return position;
    }

    /**
     * Set position
     * @param position
     */
    public final void setPosition(int position) {
        this.position = position;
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
     * Get default value
     * @return String
     */
    public final String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Set default value
     * @param defaultValue
     */
    public final void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Get selected flag
     * @return boolean selected
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * Set selected flag
     * @param selected
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Get note
     * @return String note
     */
    public final String getNote() {
        return note;
    }

    /**
     * Set note
     * @param note
     */
    public final void setNote(String note) {
        this.note = note;
    }
}
