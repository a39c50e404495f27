package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.dao.SupplierDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatabaseManager;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

/**
 * This class is used to store Supplier information.
 */
public final class Supplier {

    /**
     * Database id index.
     */
    private long id = -1;

    /**
     * Supplier ID.
     */
    private String supplierId = "";

    /**
     * supplier name.
     */
    private String inputId = "";

    /**
     * bill to business name.
     */
    private String billto = "";

    /**
     * billing address line 1.
     */
    private String billingAddress1 = "";

    /**
     * billing address line 2.
     */
    private String billingAddress2 = "";

    /**
     * billing address line 3.
     */
    private String billingAddress3 = "";

    /**
     * billing address line 4.
     */
    private String billingAddress4 = "";

    /**
     * billing address line 5.
     */
    private String billingAddress5 = "";

    /**
     * billing address line 6.
     */
    private String billingAddress6 = "";

    /**
     * billing phone number.
     */
    private String billingTel = "";

    /**
     * vat number.
     */
    private String billingVat = "";

    /**
     * phone number.
     */
    private String phone = "";

    /**
     * fax number.
     */
    private String fax = "";

    /**
     * email address.
     */
    private String email = "";

    /**
     * payment term description.
     */
    private String paymentTerm = "";

    /**
     * Category id for this supplier.
     */
    private long catId = 0;

    /**
     * Supplier notes.
     */
    private String notes = "";

    /**
     * Show the value of the inputId as the display text.
     * @return inputId (supplier name)
     */
    @Override
    public String toString() {
        return this.inputId;
    }

    /**
     * @return key built from supplier id, input id and billto
     */
    public String getKey() {
        // The separator ":_:_:" keeps the three parts apart. For example, supplierId "S1", inputId
        // "Acme" and an empty billto give "S1:_:_:Acme:_:_:". equals compares this key ignoring
        // case.
        return this.supplierId + ":_:_:" + this.inputId + ":_:_:" + this.billto;
    }

    /**
     * get the flat string of the input labels.
     * @return flat text
     */
    public String getFlatText() {
        // The fields are joined with no separator, so boundaries are lost: "AB" + "C" and "A" +
        // "BC" give the same text. id and catId are not included.
        String flatText = this.supplierId + this.inputId + this.billto;
        flatText += this.billingAddress1 + this.billingAddress2;
        flatText += this.billingAddress3 + this.billingAddress4;
        flatText += this.billingAddress5 + this.billingAddress6;
        flatText += this.billingTel + this.billingVat;
        flatText += this.phone + this.fax + this.email + this.paymentTerm;
        flatText += this.notes;
        return flatText;
    }

    /**
     * @return the XML version of the object
     */
    protected String toXml() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<supplier>");
        // These tag names must match the ones parseNode recognises for the XML to read back into
        // the same fields. id and cat_id are numbers, so they are not escaped.
        buffer.append("<id>" + this.id + "</id>");
        buffer.append("<supplier_id>" +
                DateUtils.escapeXml(this.supplierId) + "</supplier_id>");
        buffer.append("<input_id>" + DateUtils.escapeXml(this.inputId) + "</input_id>");
        buffer.append("<billto>" + DateUtils.escapeXml(this.billto) + "</billto>");
        buffer.append("<billing_address1>" +
                DateUtils.escapeXml(this.billingAddress1) + "</billing_address1>");
        buffer.append("<billing_address2>" +
                DateUtils.escapeXml(this.billingAddress2) + "</billing_address2>");
        buffer.append("<billing_address3>" +
                DateUtils.escapeXml(this.billingAddress3) + "</billing_address3>");
        buffer.append("<billing_address4>" +
                DateUtils.escapeXml(this.billingAddress4) + "</billing_address4>");
        buffer.append("<billing_address5>" +
                DateUtils.escapeXml(this.billingAddress5) + "</billing_address5>");
        buffer.append("<billing_address6>" +
                DateUtils.escapeXml(this.billingAddress6) + "</billing_address6>");
        buffer.append("<billing_tel>" +
                DateUtils.escapeXml(this.billingTel) + "</billing_tel>");
        buffer.append("<billing_vat>" +
                DateUtils.escapeXml(this.billingVat) + "</billing_vat>");
        buffer.append("<phone>" + DateUtils.escapeXml(this.phone) + "</phone>");
        buffer.append("<fax>" + DateUtils.escapeXml(this.fax) + "</fax>");
        buffer.append("<email>" + DateUtils.escapeXml(this.email) + "</email>");
        buffer.append("<sup_payment_term>" +
                DateUtils.escapeXml(this.paymentTerm) + "</sup_payment_term>");
        buffer.append("<cat_id>" + this.catId + "</cat_id>");
        buffer.append("<sup_notes>" + DateUtils.escapeXml(this.notes) + "</sup_notes>");
        buffer.append("</supplier>");
        return buffer.toString();
    }

    /**
     * @param supplierList list of suppliers
     * @return xml string containing the all array elements
     */
    public static String toXmlList(final ArrayList supplierList) {
        StringBuffer buffer = new StringBuffer();
        // The timestamp is written in Timestamp.toString form, such as "2000-01-02 03:04:05.6",
        // and records when the XML was built.
        Timestamp datetime = new Timestamp(
                Calendar.getInstance().getTimeInMillis());
        buffer.append("<supplier_list datetime=\"" + datetime + "\">");

        PaperSize paperSizes = AppSettings.paperSizes;
        buffer.append("<width>" + paperSizes.getWidth() + "</width>");
        buffer.append("<height>" + paperSizes.getHeight() + "</height>");
        // Widths over 210 get a margin of half the excess on each side; 210 or less gives 0. For
        // example, width 300 gives (300 - 210) / 2 = 45.
        if (paperSizes.getWidth() > 210) {
            buffer.append("<side_margin>" +
                    ((paperSizes.getWidth() - 210) / 2) +
                    "</side_margin>");
        } else {
            buffer.append("<side_margin>0</side_margin>");
        }

        // The category list loads through its own connection on every call and is written before
        // any supplier element.
        buffer.append(SupplierCategory.toXml(SupplierCategory.loadAll()));

        // Each element is cast to Supplier, so any other type throws ClassCastException.
        for (int index = 0; index < supplierList.size(); index++) {
            Supplier obj = (Supplier) supplierList.get(index);
            buffer.append(obj.toXml());
        }
        buffer.append("</supplier_list>");
        return buffer.toString();
    }

    /**
     * indexNameById creates indexed object of the id and name
     * of the object.
     * @param supplierList list of suppliers
     * @return hashmap
     */
    public static HashMap indexNameById(final ArrayList supplierList) {
        HashMap hashmap = new HashMap();
        for (int index = 0; index < supplierList.size(); index++) {
            Supplier obj = (Supplier) supplierList.get(index);
            // Keys are boxed Long ids. Entries with a repeated id overwrite earlier ones, so the
            // last name wins.
            hashmap.put(obj.id, obj.inputId);
        }
        return hashmap;
    }

    /**
     * parse XML to list.
     * @param strXml XML string
     * @return list of Supplier object
     */
    protected static ArrayList parseXml(final String strXml) {
        StringReader stringIn = new StringReader(strXml);
        ArrayList resultList = new ArrayList();
        // Blank or whitespace-only input returns an empty list without parsing. A null string
        // throws NullPointerException when the StringReader is created.
        if (strXml.trim().length() > 0) {
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities or DTDs
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // A malformed document fails inside build, before parseNode runs. The error is printed
            // and an empty list is returned.
            try {
                Document doc = builder.build(stringIn);
                String parentTag = "";
                // This placeholder only receives text found outside any supplier element and is
                // never added to the list.
                Supplier mySupplier = new Supplier();
                parseNode(resultList, mySupplier, parentTag, doc, 0);
            } catch (JDOMException excp) {
                excp.printStackTrace();
            } catch (IOException excp) {
                excp.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * parse an XML node recursively.
     * @param objectList list of Supplier object
     * @param obj Supplier object
     * @param parentTag XML parent tag
     * @param node node/element
     * @param level object level
     */
    private static void parseNode(final ArrayList objectList,
            final Supplier obj,
            final String parentTag,
            final Object node,
            final int level) {
        if (node instanceof Element) {
            Element e = (Element) node;
            Supplier localObject = obj;
            // Each supplier element gets a fresh object that its child elements fill in.
            if (e.getName().equals("supplier")) {
                localObject = new Supplier();
            }
            // The element's own name becomes the parent tag for its children. Text is therefore
            // matched only against its immediate enclosing element, and whitespace between child
            // tags falls through every branch.
            String localParentTag = e.getName();
            List children = e.getContent();
            for (Object child : children) {
                parseNode(objectList, localObject, localParentTag, child,
                        level + 1);
            }
            // The object is added only after all its children are read, so list order follows
            // document order.
            if (e.getName().equalsIgnoreCase("supplier")) {
                objectList.add(localObject);
            }
        } else if (node instanceof Document) {
            Document doc = (Document) node;
            List children = doc.getContent();
            for (Object child : children) {
                parseNode(objectList, obj, parentTag, child, level + 1);
            }
        } else if (node instanceof Text) {
            Text text = (Text) node;
            // If an element holds several text nodes, each assigns the field again and the last
            // one wins.
            if (parentTag.equals("id")) {
                try {
                    // parseLong does not trim, so " 12" fails. A failed parse is printed and the
                    // id keeps its previous value, -1 for a fresh object.
                    obj.id = Long.parseLong(text.getText());
                } catch (NumberFormatException excp) {
                    excp.printStackTrace();
                }
            } else if (parentTag.equals("supplier_id")) {
                obj.supplierId = text.getText();
            } else if (parentTag.equals("input_id")) {
                obj.inputId = text.getText();
            } else if (parentTag.equals("billto")) {
                obj.billto = text.getText();
            } else if (parentTag.equals("billing_address1")) {
                obj.billingAddress1 = text.getText();
            } else if (parentTag.equals("billing_address2")) {
                obj.billingAddress2 = text.getText();
            } else if (parentTag.equals("billing_address3")) {
                obj.billingAddress3 = text.getText();
            } else if (parentTag.equals("billing_address4")) {
                obj.billingAddress4 = text.getText();
            } else if (parentTag.equals("billing_address5")) {
                obj.billingAddress5 = text.getText();
            } else if (parentTag.equals("billing_address6")) {
                obj.billingAddress6 = text.getText();
            } else if (parentTag.equals("billing_tel")) {
                obj.billingTel = text.getText();
            } else if (parentTag.equals("billing_vat")) {
                obj.billingVat = text.getText();
            } else if (parentTag.equals("phone")) {
                obj.phone = text.getText();
            } else if (parentTag.equals("fax")) {
                obj.fax = text.getText();
            } else if (parentTag.equals("email")) {
                obj.email = text.getText();
            } else if (parentTag.equals("sup_payment_term")) {
                obj.paymentTerm = text.getText();
            } else if (parentTag.equals("cat_id")) {
                try {
                    obj.catId = Long.parseLong(text.getText());
                } catch (NumberFormatException excp) {
                    excp.printStackTrace();
                }
            } else if (parentTag.equals("sup_notes")) {
                obj.notes = text.getText();
            }
        }
    }

    /**
     * @return Returns the supplierId.
     */
    public String getSupplierId() {
        return this.supplierId;
    }

    /**
     * @param newSupplierId The supplierId to set.
     */
    public void setSupplierId(final String newSupplierId) {
        this.supplierId = newSupplierId;
    }

    /**
     * loadAll loads all supplier from database.
     * @return supplierList list of object
     */
    public static ArrayList loadAll() {
        ArrayList resultList = new ArrayList();
        Connection con = null;
        try {
            // The connection is opened here and always closed in finally. A database error is
            // printed and an empty list is returned instead.
            con = DatabaseManager.connectExisting("easydoc-supplier");
            SupplierDao supplierDao = new SupplierDao();
            resultList = supplierDao.findAll(con);
        } catch (DatabaseException excp) {
            excp.printStackTrace();
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException excp) {
                    excp.printStackTrace();
                }
            }
        }
        return resultList;
    }

    /**
     * findAll loads all suppliers on the caller's connection.
     * @param con Database connection
     * @return supplierList list of object
     */
    public static ArrayList findAll(final Connection con) throws DatabaseException {
        SupplierDao supplierDao = new SupplierDao();
        return supplierDao.findAll(con);
    }

    /**
     * getNameIdMap maps each supplier name (inputId) to its id, read on the caller's connection.
     * @param con Database connection
     * @return idByName map
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, Long> getNameIdMap(final Connection con) throws DatabaseException {
        HashMap<String, Long> result = new HashMap<String, Long>();
        for (Supplier obj: (ArrayList<Supplier>) findAll(con)) {
            result.put(obj.inputId, obj.id);
        }
        return result;
    }

    /**
     * loadNameById loads name by id map.
     * @return nameById map
     */
    @SuppressWarnings("unchecked")
    public static HashMap loadNameById() {
        HashMap result = new HashMap();
        ArrayList supplierList = Supplier.loadAll();
        for (Supplier obj: (ArrayList<Supplier>) supplierList) {
            // Every call reloads the whole list from the database. Repeated ids keep the last
            // name.
            result.put(obj.id, obj.inputId);
        }
        return result;
    }

    /**
     * loadIdByName loads id by name map.
     * @return idByName map
     */
    @SuppressWarnings("unchecked")
    public static HashMap loadIdByName() {
        HashMap result = new HashMap();
        ArrayList supplierList = Supplier.loadAll();
        for (Supplier obj: (ArrayList<Supplier>) supplierList) {
            // Keys are names, so suppliers sharing an inputId collapse to the last one's id.
            result.put(obj.inputId, obj.id);
        }
        return result;
    }

    /**
     * save supplier callback to database.
     * @param con Database connection
     */
    public void save(final Connection con) {
        SupplierDao supplierDao = new SupplierDao();
        // Unlike update, this method declares no DatabaseException, and anything the DAO throws
        // unchecked passes through.
        supplierDao.insert(con, this);
    }

    /**
     * update supplier callback to database.
     * @param con Database connection
     * @throws DatabaseException Database exception
     */
    public void update(final Connection con) throws DatabaseException {
        SupplierDao supplierDao = new SupplierDao();
        supplierDao.update(con, this);
    }

    /**
     * @return the billingAddress
     */
    public String getBillingAddress1() {
        return this.billingAddress1;
    }

    /**
     * @param newBillingAddress The billingAddress to set.
     */
    public void setBillingAddress1(final String newBillingAddress) {
        this.billingAddress1 = newBillingAddress;
    }

    /**
     * @return the billingAddress
     */
    public String getBillingAddress2() {
        return this.billingAddress2;
    }

    /**
     * set billingAddress2.
     * @param newBillingAddress The billingAddress to set.
     */
    public void setBillingAddress2(final String newBillingAddress) {
        this.billingAddress2 = newBillingAddress;
    }

    /**
     * @return the billingAddress3
     */
    public String getBillingAddress3() {
        return this.billingAddress3;
    }

    /**
     * set billingAddress3.
     * @param newBillingAddress The billingAddress to set.
     */
    public void setBillingAddress3(final String newBillingAddress) {
        this.billingAddress3 = newBillingAddress;
    }

    /**
     * @return the billto
     */
    public String getBillto() {
        return this.billto;
    }

    /**
     * set billto.
     * @param newBillto  to set.
     */
    public void setBillto(final String newBillto) {
        this.billto = newBillto;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return this.email;
    }

    /**
     * set email.
     * @param newEmail  to set.
     */
    public void setEmail(final String newEmail) {
        this.email = newEmail;
    }

    /**
     * @return the fax
     */
    public String getFax() {
        return this.fax;
    }

    /**
     * set fax.
     * @param newFax  to set.
     */
    public void setFax(final String newFax) {
        this.fax = newFax;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return this.phone;
    }

    /**
     * set phone.
     * @param newPhone  to set.
     */
    public void setPhone(final String newPhone) {
        this.phone = newPhone;
    }

    /**
     * @return the inputId
     */
    public String getInputId() {
        return this.inputId;
    }

    /**
     * set inputId.
     * @param newInputId  to set.
     */
    public void setInputId(final String newInputId) {
        this.inputId = newInputId;
    }

    /**
     * @return the billingAddress4
     */
    public String getBillingAddress4() {
        return this.billingAddress4;
    }

    /**
     * set billingAddress4.
     * @param newBillingAddress  to set.
     */
    public void setBillingAddress4(final String newBillingAddress) {
        this.billingAddress4 = newBillingAddress;
    }

    /**
     * @return the billingAddress5
     */
    public String getBillingAddress5() {
        return this.billingAddress5;
    }

    /**
     * set billingAddress5.
     * @param newBillingAddress  to set.
     */
    public void setBillingAddress5(final String newBillingAddress) {
        this.billingAddress5 = newBillingAddress;
    }

    /**
     * @return the billingAddress6
     */
    public String getBillingAddress6() {
        return this.billingAddress6;
    }

    /**
     * set billingAddress6.
     * @param newBillingAddress  to set.
     */
    public void setBillingAddress6(final String newBillingAddress) {
        this.billingAddress6 = newBillingAddress;
    }

    /**
     * @return the paymentTerm
     */
    public String getPaymentTerm() {
        return this.paymentTerm;
    }

    /**
     * set paymentTerm.
     * @param newPaymentTerm  to set.
     */
    public void setPaymentTerm(final String newPaymentTerm) {
        this.paymentTerm = newPaymentTerm;
    }

    /**
     * @return the billingTel
     */
    public String getBillingTel() {
        return this.billingTel;
    }

    /**
     * set billingTel.
     * @param newBillingTel  to set.
     */
    public void setBillingTel(final String newBillingTel) {
        this.billingTel = newBillingTel;
    }

    /**
     * @return the billingVat
     */
    public String getBillingVat() {
        return this.billingVat;
    }

    /**
     * set billingVat.
     * @param newBillingVat  to set.
     */
    public void setBillingVat(final String newBillingVat) {
        this.billingVat = newBillingVat;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return this.notes;
    }

    /**
     * set notes.
     * @param newNotes  to set.
     */
    public void setNotes(final String newNotes) {
        this.notes = newNotes;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param newId the id to set
     */
    public void setId(final long newId) {
        this.id = newId;
    }

    /**
     * @return the supplier address.
     */
    public String getFullAddress() {
        String result = "";
        // Non-empty lines are joined by single spaces. For example, "1 Main St", "" and "Town"
        // give "1 Main St Town". The final trim drops the leading space when line 1 is empty. A
        // null line throws NullPointerException on length().
        if (this.billingAddress1.length() > 0) {
            result += this.billingAddress1;
        }
        if (this.billingAddress2.length() > 0) {
            result += " " + this.billingAddress2;
        }
        if (this.billingAddress3.length() > 0) {
            result += " " + this.billingAddress3;
        }
        if (this.billingAddress4.length() > 0) {
            result += " " + this.billingAddress4;
        }
        if (this.billingAddress5.length() > 0) {
            result += " " + this.billingAddress5;
        }
        if (this.billingAddress6.length() > 0) {
            result += " " + this.billingAddress6;
        }
        result = result.trim();
        return result;
    }

    /**
     * @return the catId
     */
    public long getCatId() {
        return this.catId;
    }

    /**
     * @param newCatId the catId to set
     */
    public void setCatId(final long newCatId) {
        this.catId = newCatId;
    }

    /**
     * compare Object/Supplier.
     * @param obj Object to compare
     * @return bool true if the object is the same, otherwise false
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Supplier other = (Supplier) obj;
        // Equality rests only on the key, ignoring case. id, category, addresses and contact
        // fields play no part, so two records with different ids but the same key compare equal.
        if (!this.getKey().equalsIgnoreCase(other.getKey())) {
            return false;
        }
        return true;
    }

    /**
     * hash code consistent with equals (key, ignoring case).
     * @return hash code
     */
    @Override
    public int hashCode() {
        String key = this.getKey();
        int hash = 0;
        for (int i = 0; i < key.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
        }
        return hash;
    }
}
