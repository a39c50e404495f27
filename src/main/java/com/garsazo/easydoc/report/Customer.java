/*
 * Holds one customer's data (a billing block, three shipping slots, contact details, terms,
 * discount and notes) and turns it into XML text and back, and into a flat key used for equality.
 * toXml writes one customer element whose tag names are the ones fromXml reads back. toBatchXml
 * and fromBatchXml carry lists under batch tag names, and toCustomerListXml wraps customers with a
 * timestamp, page size and category XML for report output. loadAll, insert and update pass
 * database work to CustomerStore. normalizeShippingAddresses and the two shift methods move filled
 * shipping slots toward the first one, and the emptiness tests and getDisplayAddress read the same
 * fields.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Mutable holder whose string fields the no-argument constructor sets to "" rather than null. The
 * address-line builders and emptiness tests call length() or trim() on these fields directly, so
 * they throw NullPointerException once a setter has stored null.
 */
public final class Customer
{
    /**
     * Defaults to -1. fromXml also leaves -1 when the id tag is missing or is not a whole number.
     * It is not part of toRecord, so equals ignores it.
     */
    private long id;
    /**
     * Comes first in both toString and toRecord. equals compares it without regard to case.
     */
    private String customerId;
    private String inputId;
    /**
     * billTo and the six billing lines decide isBillingEmpty. billTo is also the first choice of
     * getDisplayAddress.
     */
    private String billTo;
    private String billingAddress1;
    private String billingAddress2;
    private String billingAddress3;
    private String billingAddress4;
    private String billingAddress5;
    private String billingAddress6;
    /**
     * Billing phone and VAT appear in toXml and toString but are not counted by isBillingEmpty.
     * billingTel is one of the eight toRecord fields; billingVat is not.
     */
    private String billingTel;
    private String billingVat;
    /**
     * Primary shipping slot: a name, six lines, a phone and a VAT value. The B and C groups below
     * repeat this layout field for field, and normalizeShippingAddresses moves whole groups
     * between slots.
     */
    private String shipTo;
    private String shippingAddress1;
    private String shippingAddress2;
    private String shippingAddress3;
    private String shippingAddress4;
    private String shippingAddress5;
    private String shippingAddress6;
    private String shippingTel;
    private String shippingVat;
    /**
     * Second shipping slot. getSecondaryShippingAddress joins it for emptiness checks, and it can
     * be filled from slot C or emptied into slot A.
     */
    private String shipToB;
    private String shippingbAddress1;
    private String shippingbAddress2;
    private String shippingbAddress3;
    private String shippingbAddress4;
    private String shippingbAddress5;
    private String shippingbAddress6;
    private String shippingbTel;
    private String shippingbVat;
    /**
     * Third shipping slot. The code here only moves it into slot A or slot B; nothing is ever
     * moved into it.
     */
    private String shipToC;
    private String shippingcAddress1;
    private String shippingcAddress2;
    private String shippingcAddress3;
    private String shippingcAddress4;
    private String shippingcAddress5;
    private String shippingcAddress6;
    private String shippingcTel;
    private String shippingcVat;
    /**
     * Contact fields that go through the constructors, toXml, fromXml and toString only. No
     * emptiness test, toRecord or equals reads them.
     */
    private String phone;
    private String fax;
    private String email;
    /**
     * Free-text terms, stored and written out exactly as set.
     */
    private String cusPaymentTerm;
    private String cusShippingTerm;
    /**
     * Written with Java's default double-to-text form (5 becomes "5.0"), which Double.parseDouble
     * in fromXml reads back. An unreadable value leaves 0.
     */
    private double discount;
    /**
     * Defaults to 0, while id and itmCatId default to -1. fromXml keeps 0 when cat_id is missing
     * or is not a whole number.
     */
    private long catId;
    /**
     * Defaults to -1. It is copied and written by toXml, but toString leaves it out.
     */
    private long itmCatId ;
    /**
     * Copied and written by toXml like itmCatId, but also left out of toString.
     */
    private String itmCategory ;
    /**
     * Last element of toXml and last part of toString. No other logic reads it.
     */
    private String cusNotes ;
    
    /**
     * All strings start as "", which the trim and length calls elsewhere depend on. id and
     * itmCatId start at -1, and catId and discount at 0.
     */
    public Customer()
    {
        id = -1;
        customerId = "";
        inputId = "";
        billTo = "";
        billingAddress1 = "";
        billingAddress2 = "";
        billingAddress3 = "";
        billingAddress4 = "";
        billingAddress5 = "";
        billingAddress6 = "";
        billingTel = "";
        billingVat = "";
        shipTo = "";
        shippingAddress1 = "";
        shippingAddress2 = "";
        shippingAddress3 = "";
        shippingAddress4 = "";
        shippingAddress5 = "";
        shippingAddress6 = "";
        shippingTel = "" ;
        shippingVat = "" ;
        shipToB = "" ;
        shippingbAddress1 = "" ;
        shippingbAddress2 = "" ;
        shippingbAddress3 = "" ;
        shippingbAddress4 = "" ;
        shippingbAddress5 = "" ;
        shippingbAddress6 = "" ;
        shippingbTel = "" ;
        shippingbVat = "" ;
        shipToC = "" ;
        shippingcAddress1 = "" ;
        shippingcAddress2 = "" ;
        shippingcAddress3 = "" ;
        shippingcAddress4 = "" ;
        shippingcAddress5 = "" ;
        shippingcAddress6 = "" ;
        shippingcTel = "" ;
        shippingcVat = "" ;
        phone = "" ;
        fax = "";
        email = "" ;
        cusPaymentTerm = "" ;
        cusShippingTerm = "" ;
        catId = 0 ;
        discount = 0 ;
        itmCatId = -1 ;
        itmCategory = "" ;
        cusNotes = "" ;
    }
    
    /**
     * Copies field by field. String and primitive fields carry no shared mutable state, so later
     * setter calls on either object do not affect the other. A null argument throws
     * NullPointerException at the first field read.
     */
    public Customer(Customer c)
    {
        id = c.id;
        customerId = c.customerId;
        inputId = c.inputId;
        billTo = c.billTo;
        billingAddress1 = c.billingAddress1;
        billingAddress2 = c.billingAddress2;
        billingAddress3 = c.billingAddress3;
        billingAddress4 = c.billingAddress4;
        billingAddress5 = c.billingAddress5;
        billingAddress6 = c.billingAddress6;
        billingTel = c.billingTel ;
        billingVat = c.billingVat ;
        shipTo = c.shipTo;
        shippingAddress1 = c.shippingAddress1;
        shippingAddress2 = c.shippingAddress2;
        shippingAddress3 = c.shippingAddress3;
        shippingAddress4 = c.shippingAddress4;
        shippingAddress5 = c.shippingAddress5;
        shippingAddress6 = c.shippingAddress6;
        shippingTel = c.shippingTel ;
        shippingVat = c.shippingVat ;
        shipToB = c.shipToB ;
        shippingbAddress1 = c.shippingbAddress1 ;
        shippingbAddress2 = c.shippingbAddress2 ;
        shippingbAddress3 = c.shippingbAddress3 ;
        shippingbAddress4 = c.shippingbAddress4 ;
        shippingbAddress5 = c.shippingbAddress5 ;
        shippingbAddress6 = c.shippingbAddress6 ;
        shippingbTel = c.shippingbTel ;
        shippingbVat = c.shippingbVat ;
        shipToC = c.shipToC ;
        shippingcAddress1 = c.shippingcAddress1 ;
        shippingcAddress2 = c.shippingcAddress2 ;
        shippingcAddress3 = c.shippingcAddress3 ;
        shippingcAddress4 = c.shippingcAddress4 ;
        shippingcAddress5 = c.shippingcAddress5 ;
        shippingcAddress6 = c.shippingcAddress6 ;
        shippingcTel = c.shippingcTel ;
        shippingcVat = c.shippingcVat ;
        phone = c.phone;
        fax = c.fax;
        email = c.email ;
        cusPaymentTerm = c.cusPaymentTerm;
        cusShippingTerm = c.cusShippingTerm;
        catId = c.catId;
        discount = c.discount ;
        itmCatId = c.itmCatId ;
        itmCategory = c.itmCategory ;
        cusNotes = c.cusNotes ;
    }
    
    /**
     * Concatenates almost every field with no separator, in an order that differs from the
     * declarations (catId comes right after email). id, itmCatId and itmCategory are left out.
     */
    @Override
    public final String toString()
    {
        // With no separators, the boundary between fields is lost: billTo "ab" with
        // billingAddress1 "c" prints the same as billTo "a" with billingAddress1 "bc".
        return customerId + inputId + billTo +
            billingAddress1 + billingAddress2 + billingAddress3 + 
            billingAddress4 + billingAddress5 + billingAddress6 + 
            billingTel + billingVat + shipTo +
            shippingAddress1 + shippingAddress2 + shippingAddress3 +
            shippingAddress4 + shippingAddress5 + shippingAddress6 +
            shippingTel + shippingVat + phone + fax + email + catId + cusPaymentTerm +
            cusShippingTerm + discount + shipToB + shippingbAddress1 +
            shippingbAddress2 + shippingbAddress3 + shippingbAddress4 +
            shippingbAddress5 + shippingbAddress6 + shippingbTel + shippingbVat +
            shipToC + shippingcAddress1 + shippingcAddress2 + shippingcAddress3 +
            shippingcAddress4 + shippingcAddress5 + shippingcAddress6 + 
            shippingcTel + shippingcVat + cusNotes ;
            
    }
    
    /**
     * Builds the key that equals compares. The eight values are joined with the marker ":_:_:" so
     * that neighbouring values stay apart in the text.
     */
    public final String toRecord()
    {
        // Example: customerId "C7", inputId "A", billTo "Smith" and the other five empty give
        // "C7:_:_:A:_:_:Smith" followed by five more markers. Adding a field here or reordering
        // these changes which customers count as equal.
        return customerId + ":_:_:" + inputId + ":_:_:" +
                billTo + ":_:_:" + shipTo + ":_:_:" + billingTel + ":_:_:" + 
                shippingTel + ":_:_:" + billingAddress1 + ":_:_:" + shippingAddress1;
    }
    
    /**
     * Returns one customer element with a child tag per field. The tag names must stay in step
     * with the names fromXml looks up; a renamed tag silently leaves that field at its default
     * when read back.
     */
    public final String toXml()
    {
    	final StringBuffer buffer = new StringBuffer();
        buffer.append("<customer>");
        // The numeric id, discount, catId and itmCatId are appended as Java prints them, without
        // escaping. id appears even when it is still -1.
        buffer.append("<id>" + id + "</id>");
        // Every string field goes through DateUtils.escapeXml before it is placed between tags.
        buffer.append("<customer_id>" + DateUtils.escapeXml(customerId) + "</customer_id>");
        buffer.append("<input_id>" + DateUtils.escapeXml(inputId) + "</input_id>");
        buffer.append("<billto>" + DateUtils.escapeXml(billTo) + "</billto>");
        buffer.append("<billing_address1>" + DateUtils.escapeXml(billingAddress1) + "</billing_address1>");
        buffer.append("<billing_address2>" + DateUtils.escapeXml(billingAddress2) + "</billing_address2>");
        buffer.append("<billing_address3>" + DateUtils.escapeXml(billingAddress3) + "</billing_address3>");
        buffer.append("<billing_address4>" + DateUtils.escapeXml(billingAddress4) + "</billing_address4>");
        buffer.append("<billing_address5>" + DateUtils.escapeXml(billingAddress5) + "</billing_address5>");
        buffer.append("<billing_address6>" + DateUtils.escapeXml(billingAddress6) + "</billing_address6>");
        buffer.append("<billing_tel>" + DateUtils.escapeXml(billingTel) + "</billing_tel>");
        buffer.append("<billing_vat>" + DateUtils.escapeXml(billingVat) + "</billing_vat>");
        buffer.append("<shipto>" + DateUtils.escapeXml(shipTo) + "</shipto>");
        buffer.append("<shipping_address1>" + DateUtils.escapeXml(shippingAddress1) + "</shipping_address1>");
        buffer.append("<shipping_address2>" + DateUtils.escapeXml(shippingAddress2) + "</shipping_address2>");
        buffer.append("<shipping_address3>" + DateUtils.escapeXml(shippingAddress3) + "</shipping_address3>");
        buffer.append("<shipping_address4>" + DateUtils.escapeXml(shippingAddress4) + "</shipping_address4>");
        buffer.append("<shipping_address5>" + DateUtils.escapeXml(shippingAddress5) + "</shipping_address5>");
        buffer.append("<shipping_address6>" + DateUtils.escapeXml(shippingAddress6) + "</shipping_address6>");
        buffer.append("<shipping_tel>" + DateUtils.escapeXml(shippingTel) + "</shipping_tel>");
        buffer.append("<shipping_vat>" + DateUtils.escapeXml(shippingVat) + "</shipping_vat>");
        buffer.append("<shiptob>" + DateUtils.escapeXml(shipToB) + "</shiptob>");
        buffer.append("<shippingb_address1>" + DateUtils.escapeXml(shippingbAddress1) + "</shippingb_address1>");
        buffer.append("<shippingb_address2>" + DateUtils.escapeXml(shippingbAddress2) + "</shippingb_address2>");
        buffer.append("<shippingb_address3>" + DateUtils.escapeXml(shippingbAddress3) + "</shippingb_address3>");
        buffer.append("<shippingb_address4>" + DateUtils.escapeXml(shippingbAddress4) + "</shippingb_address4>");
        buffer.append("<shippingb_address5>" + DateUtils.escapeXml(shippingbAddress5) + "</shippingb_address5>");
        buffer.append("<shippingb_address6>" + DateUtils.escapeXml(shippingbAddress6) + "</shippingb_address6>");
        buffer.append("<shippingb_tel>" + DateUtils.escapeXml(shippingbTel) + "</shippingb_tel>");
        buffer.append("<shippingb_vat>" + DateUtils.escapeXml(shippingbVat) + "</shippingb_vat>");
        buffer.append("<shiptoc>" + DateUtils.escapeXml(shipToC) + "</shiptoc>");
        buffer.append("<shippingc_address1>" + DateUtils.escapeXml(shippingcAddress1) + "</shippingc_address1>");
        buffer.append("<shippingc_address2>" + DateUtils.escapeXml(shippingcAddress2) + "</shippingc_address2>");
        buffer.append("<shippingc_address3>" + DateUtils.escapeXml(shippingcAddress3) + "</shippingc_address3>");
        buffer.append("<shippingc_address4>" + DateUtils.escapeXml(shippingcAddress4) + "</shippingc_address4>");
        buffer.append("<shippingc_address5>" + DateUtils.escapeXml(shippingcAddress5) + "</shippingc_address5>");
        buffer.append("<shippingc_address6>" + DateUtils.escapeXml(shippingcAddress6) + "</shippingc_address6>");
        buffer.append("<shippingc_tel>" + DateUtils.escapeXml(shippingcTel) + "</shippingc_tel>");
        buffer.append("<shippingc_vat>" + DateUtils.escapeXml(shippingcVat) + "</shippingc_vat>");
        buffer.append("<phone>" + DateUtils.escapeXml(phone) + "</phone>");
        buffer.append("<fax>" + DateUtils.escapeXml(fax) + "</fax>");
        buffer.append("<email>" + DateUtils.escapeXml(email) + "</email>");
        buffer.append("<cus_payment_term>" + DateUtils.escapeXml(cusPaymentTerm) + "</cus_payment_term>");
        buffer.append("<cus_shipping_term>" + DateUtils.escapeXml(cusShippingTerm) + "</cus_shipping_term>");
        // The tag names here (cus_discount, cat_id and so on) do not match the field names.
        // fromXml uses the same tag names.
        buffer.append("<cus_discount>" + discount + "</cus_discount>");
        buffer.append("<cat_id>" + catId + "</cat_id>");
        buffer.append("<itm_cat_id>" + itmCatId + "</itm_cat_id>");
        // itm_category and cus_notes follow the numeric fields, and the customer element closes
        // right after them.
        buffer.append("<itm_category>" + DateUtils.escapeXml(itmCategory) + "</itm_category>");
        buffer.append("<cus_notes>" + DateUtils.escapeXml(cusNotes) + "</cus_notes>");
        buffer.append("</customer>");
        return buffer.toString();
    }
    
    /**
     * Wraps the given customers in a customer_list root for report output. Every element of list
     * must be a Customer, or the cast in the loop throws ClassCastException.
     */
    public static String toCustomerListXml(final ArrayList list)
    {
    	final StringBuffer buffer = new StringBuffer();
        // java.sql.Timestamp prints in the form yyyy-mm-dd hh:mm:ss.fffffffff. That text goes into
        // the datetime attribute as is, taken at the moment of the call.
        final Timestamp timestamp = new Timestamp(Calendar.getInstance().getTimeInMillis());
        buffer.append("<customer_list datetime=\""+
                timestamp + "\">");
        // Reads the shared application paper size on every call, so each output reflects the
        // current setting.
        final PaperSize size = AppSettings.paperSizes;
        buffer.append("<width>" + size.getWidth() + "</width>");
        buffer.append("<height>" + size.getHeight() + "</height>");
        // Splits any width beyond 210 evenly between the two sides: a width of 250 gives a side
        // margin of 20. A width of 210 or less gives 0, so the margin is never negative.
        if(size.getWidth() > 210) {
            buffer.append("<side_margin>" + ((size.getWidth() - 210)/2) + "</side_margin>");
        } else {
            buffer.append("<side_margin>0</side_margin>");
        }
        // Category XML is loaded fresh on each call and placed before the customer elements.
        buffer.append(Category.toXml(Category.loadAll()));
        Customer customer;
        // The for-update clause appends after the body has cast the next element, so each customer
        // is written once, in list order. An empty list still produces the timestamp, size and
        // category parts.
        for(final Iterator iterator = list.iterator(); iterator.hasNext(); buffer.append(customer.toXml()))
            customer = (Customer)iterator.next();

        buffer.append("</customer_list>");
        return buffer.toString();
    }
    
    /**
     * Produces the format fromBatchXml reads, with each customer element renamed to
     * batch_customer. Unlike toCustomerListXml, it adds no timestamp, page size or categories.
     */
    public static String toBatchXml(final ArrayList list)
    {
    	final StringBuffer buffer = new StringBuffer();
    	
        buffer.append("<batch_customer_list>");
        // Because of type erasure, the unchecked cast only fails when the loop reaches an element
        // that is not a Customer, which throws ClassCastException at that point.
        for (final Customer customer : (ArrayList<Customer>) list) {
        	String x1 = customer.toXml() ;
        	// The patterns include the closing angle bracket, so child tags such as <customer_id>
        	// do not contain them. The renaming step must come after toXml, which writes the plain
        	// customer tags.
        	String x2 = DateUtils.replace(x1, "<customer>", "<batch_customer>") ;
        	String x3 = DateUtils.replace(x2, "</customer>", "</batch_customer>") ;
        	buffer.append(x3) ;
		}
        
        buffer.append("</batch_customer_list>");
        return buffer.toString();
    }
    
    /**
     * Reads only the direct batch_customer children of the given element, in document order, each
     * through fromXml. Plain customer children are ignored. A null element, or one with no
     * batch_customer children, gives an empty list.
     */
    public static ArrayList fromBatchXml(org.jdom2.Element customerList)
    {
        final ArrayList list = new ArrayList();
        if(customerList == null)
            return list;
        org.jdom2.Element customerElement;
        // The update clause adds each element only after the body has cast it, so the list keeps
        // the document order.
        for(Iterator iterator = customerList.getChildren("batch_customer").iterator(); iterator.hasNext(); list.add(fromXml(customerElement)))
            customerElement = (org.jdom2.Element)iterator.next();

        return list;
    }
    
    /**
     * Builds a customer from a customer or batch_customer element. A null element gives a customer
     * with every constructor default. Each field is set only when its tag is present; otherwise it
     * keeps its default.
     */
    protected static Customer fromXml(org.jdom2.Element element)
    {
        final Customer customer = new Customer();
        
        if(element == null)
            return customer;
        // Presence is checked first because JDOM's getChildTextNormalize returns null for a
        // missing child. A present but blank or non-numeric id, such as "" or "12a", makes
        // parseLong throw; the trace is printed and id stays -1.
        if(element.getChild("id") != null)
            try
            {
                final long id = Long.parseLong(element.getChildTextNormalize("id"));
                customer.id = id;
            }
            catch(NumberFormatException ex)
            {
                (ex).printStackTrace();
            }
        // Text fields take the child text trimmed, with inner whitespace runs collapsed to one
        // space: "  12   Main St " becomes "12 Main St". An empty tag sets "", not null.
        if(element.getChild("customer_id") != null)
        {
            final String customerId = element.getChildTextNormalize("customer_id");
            customer.customerId = customerId;
        }
        if(element.getChild("input_id") != null)
        {
            final String inputId = element.getChildTextNormalize("input_id");
            customer.inputId = inputId;
        }
        if(element.getChild("billto") != null)
        {
            final String billTo = element.getChildTextNormalize("billto");
            customer.billTo = billTo;
        }
        // Each billing line is read on its own: a document holding only billing_address2 fills
        // that line and leaves the others "".
        if(element.getChild("billing_address1") != null)
        {
            final String billingAddress1 = element.getChildTextNormalize("billing_address1");
            customer.billingAddress1 = billingAddress1;
        }
        if(element.getChild("billing_address2") != null)
        {
            final String billingAddress2 = element.getChildTextNormalize("billing_address2");
            customer.billingAddress2 = billingAddress2;
        }
        if(element.getChild("billing_address3") != null)
        {
            final String billingAddress3 = element.getChildTextNormalize("billing_address3");
            customer.billingAddress3 = billingAddress3;
        }
        if(element.getChild("billing_address4") != null)
        {
            final String billingAddress4 = element.getChildTextNormalize("billing_address4");
            customer.billingAddress4 = billingAddress4;
        }
        if(element.getChild("billing_address5") != null)
        {
            final String billingAddress5 = element.getChildTextNormalize("billing_address5");
            customer.billingAddress5 = billingAddress5;
        }
        if(element.getChild("billing_address6") != null)
        {
            final String billingAddress6 = element.getChildTextNormalize("billing_address6");
            customer.billingAddress6 = billingAddress6;
        }
        if(element.getChild("billing_tel") != null)
        {
            final String billingTel = element.getChildTextNormalize("billing_tel");
            customer.billingTel = billingTel;
        }
        if(element.getChild("billing_vat") != null)
        {
            final String billingVat = element.getChildTextNormalize("billing_vat");
            customer.billingVat = billingVat;
        }
        // The primary shipping slot is read the same way. Tags missing from older documents simply
        // leave "".
        if(element.getChild("shipto") != null)
        {
            final String shipTo = element.getChildTextNormalize("shipto");
            customer.shipTo = shipTo;
        }
        if(element.getChild("shipping_address1") != null)
        {
            final String shippingAddress1 = element.getChildTextNormalize("shipping_address1");
            customer.shippingAddress1 = shippingAddress1;
        }
        if(element.getChild("shipping_address2") != null)
        {
            final String shippingAddress2 = element.getChildTextNormalize("shipping_address2");
            customer.shippingAddress2 = shippingAddress2;
        }
        if(element.getChild("shipping_address3") != null)
        {
            final String shippingAddress3 = element.getChildTextNormalize("shipping_address3");
            customer.shippingAddress3 = shippingAddress3;
        }
        if(element.getChild("shipping_address4") != null)
        {
            final String shippingAddress4 = element.getChildTextNormalize("shipping_address4");
            customer.shippingAddress4 = shippingAddress4;
        }
        if(element.getChild("shipping_address5") != null)
        {
            final String shippingAddress5 = element.getChildTextNormalize("shipping_address5");
            customer.shippingAddress5 = shippingAddress5;
        }
        if(element.getChild("shipping_address6") != null)
        {
            final String shippingAddress6 = element.getChildTextNormalize("shipping_address6");
            customer.shippingAddress6 = shippingAddress6;
        }
        if(element.getChild("shipping_tel") != null)
        {
            final String shippingTel = element.getChildTextNormalize("shipping_tel");
            customer.shippingTel = shippingTel;
        }
        if(element.getChild("shipping_vat") != null)
        {
            final String shippingVat = element.getChildTextNormalize("shipping_vat");
            customer.shippingVat = shippingVat;
        }
        // Slot B tags use the shiptob and shippingb_ prefixes written by toXml.
        if(element.getChild("shiptob") != null)
        {
            final String shipToB = element.getChildTextNormalize("shiptob");
            customer.shipToB = shipToB;
        }
        if(element.getChild("shippingb_address1") != null)
        {
            final String shippingbAddress1 = element.getChildTextNormalize("shippingb_address1");
            customer.shippingbAddress1 = shippingbAddress1;
        }
        if(element.getChild("shippingb_address2") != null)
        {
            final String shippingbAddress2 = element.getChildTextNormalize("shippingb_address2");
            customer.shippingbAddress2 = shippingbAddress2;
        }
        if(element.getChild("shippingb_address3") != null)
        {
            final String shippingbAddress3 = element.getChildTextNormalize("shippingb_address3");
            customer.shippingbAddress3 = shippingbAddress3;
        }
        if(element.getChild("shippingb_address4") != null)
        {
            final String shippingbAddress4 = element.getChildTextNormalize("shippingb_address4");
            customer.shippingbAddress4 = shippingbAddress4;
        }
        if(element.getChild("shippingb_address5") != null)
        {
            final String shippingbAddress5 = element.getChildTextNormalize("shippingb_address5");
            customer.shippingbAddress5 = shippingbAddress5;
        }
        if(element.getChild("shippingb_address6") != null)
        {
            final String shippingbAddress6 = element.getChildTextNormalize("shippingb_address6");
            customer.shippingbAddress6 = shippingbAddress6;
        }
        if(element.getChild("shippingb_tel") != null)
        {
            final String shippingbTel = element.getChildTextNormalize("shippingb_tel");
            customer.shippingbTel = shippingbTel;
        }
        if(element.getChild("shippingb_vat") != null)
        {
            final String shippingbVat = element.getChildTextNormalize("shippingb_vat");
            customer.shippingbVat = shippingbVat;
        }
        // Slot C tags use the shiptoc and shippingc_ prefixes. No slot is normalized here; that is
        // left to normalizeShippingAddresses.
        if(element.getChild("shiptoc") != null)
        {
            final String shipToC = element.getChildTextNormalize("shiptoc");
            customer.shipToC = shipToC;
        }
        if(element.getChild("shippingc_address1") != null)
        {
            final String shippingcAddress1 = element.getChildTextNormalize("shippingc_address1");
            customer.shippingcAddress1 = shippingcAddress1;
        }
        if(element.getChild("shippingc_address2") != null)
        {
            final String shippingcAddress2 = element.getChildTextNormalize("shippingc_address2");
            customer.shippingcAddress2 = shippingcAddress2;
        }
        if(element.getChild("shippingc_address3") != null)
        {
            final String shippingcAddress3 = element.getChildTextNormalize("shippingc_address3");
            customer.shippingcAddress3 = shippingcAddress3;
        }
        if(element.getChild("shippingc_address4") != null)
        {
            final String shippingcAddress4 = element.getChildTextNormalize("shippingc_address4");
            customer.shippingcAddress4 = shippingcAddress4;
        }
        if(element.getChild("shippingc_address5") != null)
        {
            final String shippingcAddress5 = element.getChildTextNormalize("shippingc_address5");
            customer.shippingcAddress5 = shippingcAddress5;
        }
        if(element.getChild("shippingc_address6") != null)
        {
            final String shippingcAddress6 = element.getChildTextNormalize("shippingc_address6");
            customer.shippingcAddress6 = shippingcAddress6;
        }
        if(element.getChild("shippingc_tel") != null)
        {
            final String shippingcTel = element.getChildTextNormalize("shippingc_tel");
            customer.shippingcTel = shippingcTel;
        }
        if(element.getChild("shippingc_vat") != null)
        {
            final String shippingcVat = element.getChildTextNormalize("shippingc_vat");
            customer.shippingcVat = shippingcVat;
        }
        if(element.getChild("phone") != null)
        {
            final String phone = element.getChildTextNormalize("phone");
            customer.phone = phone;
        }
        if(element.getChild("fax") != null)
        {
            final String fax = element.getChildTextNormalize("fax");
            customer.fax = fax;
        }
        if(element.getChild("email") != null)
        {
            final String email = element.getChildTextNormalize("email");
            customer.email = email;
        }
        if(element.getChild("cus_payment_term") != null)
        {
            final String paymentTerm = element.getChildTextNormalize("cus_payment_term");
            customer.cusPaymentTerm = paymentTerm;
        }
        if(element.getChild("cus_shipping_term") != null)
        {
            final String shippingTerm = element.getChildTextNormalize("cus_shipping_term");
            customer.cusShippingTerm = shippingTerm;
        }
        // "12.5" parses to 12.5. An unreadable value prints a trace and keeps 0, so a bad discount
        // reads back as no discount.
        if(element.getChild("cus_discount") != null)
            try
            {
                final double discount = Double.parseDouble(element.getChildTextNormalize("cus_discount"));
                customer.discount = discount;
            }
            catch(NumberFormatException ex)
            {
                (ex).printStackTrace();
            }
        // A missing or non-numeric cat_id keeps the default 0, not -1.
        if(element.getChild("cat_id") != null)
            try
            {
                final long catId = Long.parseLong(element.getChildTextNormalize("cat_id"));
                customer.catId = catId;
            }
            catch(NumberFormatException ex)
            {
                (ex).printStackTrace();
            }
        
        // A missing or non-numeric itm_cat_id keeps the default -1.
        if(element.getChild("itm_cat_id") != null)
            try
            {
                final long itmCatId = Long.parseLong(element.getChildTextNormalize("itm_cat_id"));
                customer.itmCatId = itmCatId;
            }
            catch(NumberFormatException ex)
            {
                (ex).printStackTrace();
            }
        if(element.getChild("itm_category") != null)
        {
            final String itmCategory = element.getChildTextNormalize("itm_category");
            customer.itmCategory = itmCategory;
        }
        if(element.getChild("cus_notes") != null)
        {
            final String cusNotes = element.getChildTextNormalize("cus_notes");
            customer.cusNotes = cusNotes;
        }
        
        // Parsing errors never escape this method: any field that could not be read keeps its
        // constructor default.
        return customer;
    }
    
    /**
     * Loads every customer in two passes. First it builds a map from each LookupEntry id to its
     * name, then it passes that map to CustomerStore.loadAllCustomers. Failures are printed, not
     * thrown, so callers only see a list. If a DatabaseException comes from any step, that list is
     * the empty one created at the start.
     */
    public static ArrayList loadAll()
    {
    	Connection connection = null;
        CustomerStore customerStore;
        ArrayList customers = new ArrayList();
		try {
			final HashMap catIdMap = new HashMap();
			
			try {
				// The first connection is closed at the end of this block, before the second is
				// opened.
				connection = DatabaseManager.connectExisting("easydoc-item");
	            final ArrayList categories = LookupEntry.loadAll();
	            for(Iterator iterator = categories.iterator(); iterator.hasNext();) {
	                final LookupEntry category = (LookupEntry)iterator.next();
	                // If two entries share an id, the later name wins, because HashMap.put
	                // replaces the earlier value.
	                catIdMap.put(category.getId(), category.getName());
	            }
	            
	            connection.close() ;
	            
			}catch (SQLException e) {
				e.printStackTrace();
			}
			
			// Reassigning the variable lets the finally block close the customer connection after
			// the load.
			connection = DatabaseManager.connectExisting("easydoc-customer");
            customerStore = new CustomerStore();
			customers = customerStore.loadAllCustomers(connection, catIdMap);
            
		} catch (DatabaseException e) {
			e.printStackTrace();
		} finally {
			// The null check covers failures before any connection was assigned. A close failure
			// here is printed and does not change the returned list.
			if(connection != null){
        		try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
        	}
		}
		// Either the store's result or the empty list from the start, depending on whether
		// loadAllCustomers completed.
		return customers;
    }
    
    /**
     * Passes this customer to a new CustomerStore on the caller's connection. The caller opens and
     * closes that connection and receives any DatabaseException.
     */
    public final void insert(Connection connection) throws DatabaseException
    {
        CustomerStore customerStore = new CustomerStore();
        customerStore.insertCustomer(connection, this);
    }
    
    /**
     * Same pattern as insert, but calls updateCustomer. Any key the store matches on must already
     * be set on this object.
     */
    public final void update(Connection connection) throws DatabaseException
    {
        CustomerStore customerStore = new CustomerStore();
        customerStore.updateCustomer(connection, this);
    }

    public final String getBillingAddress1()
    {
        return billingAddress1;
    }

    /**
     * Setters store the value as given, with no trimming or null check. Values read by fromXml
     * arrive trimmed, but values set here do not.
     */
    public final void setBillingAddress1(String billingAddress1)
    {
        this.billingAddress1 = billingAddress1;
    }

    public final String getBillingAddress2()
    {
        return billingAddress2;
    }

    public final void setBillingAddress2(String billingAddress2)
    {
        this.billingAddress2 = billingAddress2;
    }

    public final String getBillingAddress3()
    {
        return billingAddress3;
    }

    public final void setBillingAddress3(String billingAddress3)
    {
        this.billingAddress3 = billingAddress3;
    }

    public final String getBillTo()
    {
        return billTo;
    }

    public final void setBillTo(String billTo)
    {
        this.billTo = billTo;
    }

    public final String getEmail()
    {
        return email;
    }

    public final void setEmail(String email)
    {
        this.email = email;
    }

    public final String getFax()
    {
        return fax;
    }

    public final void setFax(String fax)
    {
        this.fax = fax;
    }

    public final long getId()
    {
        return id;
    }

    /**
     * Changing id does not affect equals, which works only from toRecord.
     */
    public final void setId(long id)
    {
        this.id = id;
    }

    public final String getPhone()
    {
        return phone;
    }

    public final void setPhone(String phone)
    {
        this.phone = phone;
    }

    public final String getShippingAddress1()
    {
        return shippingAddress1;
    }

    public final void setShippingAddress1(String shippingAddress1)
    {
        this.shippingAddress1 = shippingAddress1;
    }

    public final String getShippingAddress2()
    {
        return shippingAddress2;
    }

    public final void setShippingAddress2(String shippingAddress2)
    {
        this.shippingAddress2 = shippingAddress2;
    }

    public final String getShippingAddress3()
    {
        return shippingAddress3;
    }

    public final void setShippingAddress3(String shippingAddress3)
    {
        this.shippingAddress3 = shippingAddress3;
    }

    public final String getShipTo()
    {
        return shipTo;
    }

    public final void setShipTo(String shipTo)
    {
        this.shipTo = shipTo;
    }

    public final String getInputId()
    {
        return inputId;
    }

    public final void setInputId(String inputId)
    {
        this.inputId = inputId;
    }
    
    /**
     * Joins the non-empty billing lines with single spaces, in line order. Lines "", "12 Main St",
     * "", "Town" give " 12 Main St Town", which trim turns into "12 Main St Town". A line of
     * spaces is not skipped, so inner extra spaces can remain.
     */
    public final String getBillingAddressLine()
    {
        String billingAddressLine = "";
        if(this.billingAddress1.length() > 0)
            billingAddressLine += billingAddress1;
        if(this.billingAddress2.length() > 0)
            billingAddressLine += " " + billingAddress2;
        if(this.billingAddress3.length() > 0)
            billingAddressLine += " " + billingAddress3;
        if(this.billingAddress4.length() > 0)
            billingAddressLine += " " + billingAddress4;
        if(this.billingAddress5.length() > 0)
            billingAddressLine += " " + billingAddress5;
        if(this.billingAddress6.length() > 0)
            billingAddressLine += " " + billingAddress6;
        return billingAddressLine.trim();
    }
    
    /**
     * Same joining rule as the billing line, applied to the primary shipping slot.
     * getPrimaryShippingAddress uses it in its emptiness test.
     */
    public final String getShippingAddressLine()
    {
        String shippingAddressLine = "";
        if(shippingAddress1.length() > 0)
            shippingAddressLine += shippingAddress1;
        if(shippingAddress2.length() > 0)
            shippingAddressLine += " " + shippingAddress2;
        if(shippingAddress3.length() > 0)
            shippingAddressLine += " " + shippingAddress3;
        if(shippingAddress4.length() > 0)
            shippingAddressLine += " " + shippingAddress4;
        if(shippingAddress5.length() > 0)
            shippingAddressLine += " " + shippingAddress5;
        if(shippingAddress6.length() > 0)
            shippingAddressLine += " " + shippingAddress6;
        return shippingAddressLine.trim();
    }
    
    /**
     * Same joining rule for slot B, used by getSecondaryShippingAddress.
     */
    public final String getShippingbAddressLine()
    {
        String shippingbAddressLine = "" ;
        if(shippingbAddress1.length() > 0)
            shippingbAddressLine += shippingbAddress1 ;
        if(shippingbAddress2.length() > 0)
            shippingbAddressLine += " " + shippingbAddress2 ;
        if(shippingbAddress3.length() > 0)
            shippingbAddressLine += " " + shippingbAddress3 ;
        if(shippingbAddress4.length() > 0)
            shippingbAddressLine += " " + shippingbAddress4 ;
        if(shippingbAddress5.length() > 0)
            shippingbAddressLine += " " + shippingbAddress5 ;
        if (shippingbAddress6.length() > 0)
            shippingbAddressLine += " " + shippingbAddress6 ;
        return shippingbAddressLine.trim() ;
    }
    
    /**
     * Same joining rule for slot C, used by getTertiaryShippingAddress.
     */
    public final String getShippingcAddressLine()
    {
        String shippingcAddressLine = "" ;
        if(shippingcAddress1.length() > 0)
            shippingcAddressLine += shippingcAddress1 ;
        if(shippingcAddress2.length() > 0)
            shippingcAddressLine += " " + shippingcAddress2 ;
        if(shippingcAddress3.length() > 0)
            shippingcAddressLine += " " + shippingcAddress3 ;
        if(shippingcAddress4.length() > 0)
            shippingcAddressLine += " " + shippingcAddress4 ;
        if(shippingcAddress5.length() > 0)
            shippingcAddressLine += " " + shippingcAddress5 ;
        if (shippingcAddress6.length() > 0)
            shippingcAddressLine += " " + shippingcAddress6 ;
        return shippingcAddressLine.trim() ;
    }

    public final long getCatId()
    {
        return catId;
    }

    public final void setCatId(long catId)
    {
        this.catId = catId;
    }

    public final String getBillingAddress4()
    {
        return billingAddress4;
    }

    public final void setBillingAddress4(String billingAddress4)
    {
        this.billingAddress4 = billingAddress4;
    }

    public final String getBillingAddress5()
    {
        return billingAddress5;
    }

    public final void setBillingAddress5(String billingAddress5)
    {
        this.billingAddress5 = billingAddress5;
    }

    public final String getBillingAddress6()
    {
        return billingAddress6;
    }
    
    public final String getBillingTel()
    {
        return billingTel ;
    }
    
    public final void setBillingTel(String billingTel)
    {
        this.billingTel = billingTel ;
    }

    public final String getShippingTel()
    {
        return shippingTel ;
    }
    
    public final void setShippingTel(String shippingTel)
    {
        this.shippingTel = shippingTel ;
    }
    
    public final void setBillingAddress6(String billingAddress6)
    {
        this.billingAddress6 = billingAddress6;
    }

    public final String getShippingAddress4()
    {
        return shippingAddress4;
    }

    public final void setShippingAddress4(String shippingAddress4)
    {
        this.shippingAddress4 = shippingAddress4;
    }

    public final String getShippingAddress5()
    {
        return shippingAddress5;
    }

    public final void setShippingAddress5(String shippingAddress5)
    {
        this.shippingAddress5 = shippingAddress5;
    }

    public final String getShippingAddress6()
    {
        return shippingAddress6;
    }

    public final void setShippingAddress6(String shippingAddress6)
    {
        this.shippingAddress6 = shippingAddress6;
    }

    public final String getCusPaymentTerm()
    {
        return cusPaymentTerm;
    }

    public final void setCusPaymentTerm(String cusPaymentTerm)
    {
        this.cusPaymentTerm = cusPaymentTerm;
    }

    public final String getShippingVat()
    {
        return shippingVat;
    }

    public final void setShippingVat(String shippingVat)
    {
        this.shippingVat = shippingVat;
    }

    public final String getBillingVat()
    {
        return billingVat;
    }

    public final void setBillingVat(String billingVat)
    {
        this.billingVat = billingVat;
    }

    public final double getDiscount()
    {
        return discount ;
    }

    public final void setDiscount(double discount)
    {
        this.discount = discount ;
    }
    
    /**
     * True only when the billing block and all three shipping slots are blank. Phone, fax, email,
     * terms and notes do not count.
     */
    public final boolean isEmpty()
    {
        if(isBillingEmpty() && isShippingEmpty())
            return true;
        else
            return false;
    }
    
    public final boolean isBillingEmpty()
    {
        // Whitespace-only values count as empty because the joined text is trimmed. billingTel and
        // billingVat are not included, so a customer with only a billing VAT number is still
        // billing-empty.
        if((billTo + billingAddress1 + billingAddress2 + billingAddress3 + billingAddress4 + billingAddress5 + billingAddress6).trim().length() == 0)
            return true;
        else
            return false;
    }
    
    public final boolean isShippingEmpty()
    {
        // Each slot string is already built from trimmed parts, so no further trim is needed.
        // Unlike billing, a slot's phone and VAT do count, so a slot holding only a VAT number
        // makes shipping non-empty.
        if((getPrimaryShippingAddress() + getSecondaryShippingAddress() + getTertiaryShippingAddress()).length() == 0)
            return true;
        else
            return false;
    }
    
    /**
     * Returns the primary slot's trimmed parts run together with no separators, for emptiness
     * tests rather than display. shipTo " " with every other part empty gives "".
     */
    public final String getPrimaryShippingAddress()
    {
        return shipTo.trim() + this.getShippingAddressLine().trim() +
               shippingTel.trim() + shippingVat.trim() ;
    }
    
    /**
     * Same construction for slot B. Both normalizeShippingAddresses and isShippingEmpty decide
     * from whether this text is empty.
     */
    public final String getSecondaryShippingAddress()
    {
        return shipToB.trim() + this.getShippingbAddressLine().trim() +
               shippingbTel.trim() + shippingbVat.trim() ;
    }
    
    /**
     * Same construction for slot C.
     */
    public final String getTertiaryShippingAddress()
    {
        return shipToC.trim() + this.getShippingcAddressLine().trim() +
               shippingcTel.trim() + shippingcVat.trim() ;
    }
    
    /**
     * The three checks run in a fixed order, and each one re-reads the slots after the previous
     * move. With A empty and B, C filled, step one moves B into A, then step three moves C into
     * the now-empty B. With only C filled, step two moves C straight to A. With A and C filled and
     * B empty, only step three runs.
     */
    public final void normalizeShippingAddresses()
    {
        // move filled shipping addresses up into empty slots
    	if(this.getPrimaryShippingAddress().isEmpty() && !this.getSecondaryShippingAddress().isEmpty())
            this.shiftSecondaryShippingUp() ;
        // Reached in practice only when B was already empty, since a filled B would have just been
        // moved into A.
        if(this.getPrimaryShippingAddress().isEmpty() && this.getSecondaryShippingAddress().isEmpty() &&
                !this.getTertiaryShippingAddress().isEmpty())
            this.shiftTertiaryShippingUp() ;
        // Must come after step one, which may have just emptied B. C is cleared after the copy so
        // the same address does not appear in two slots.
        if(this.getSecondaryShippingAddress().isEmpty() && !this.getTertiaryShippingAddress().isEmpty()) {
            this.shipToB = this.shipToC ;
            this.shippingbAddress1 = this.shippingcAddress1 ;
            this.shippingbAddress2 = this.shippingcAddress2 ;
            this.shippingbAddress3 = this.shippingcAddress3 ;
            this.shippingbAddress4 = this.shippingcAddress4 ;
            this.shippingbAddress5 = this.shippingcAddress5 ;
            this.shippingbAddress6 = this.shippingcAddress6 ;
            this.shippingbTel = this.shippingcTel ;
            this.shippingbVat = this.shippingcVat ;
            this.shipToC = "" ;
            this.shippingcAddress1 = "" ;
            this.shippingcAddress2 = "" ;
            this.shippingcAddress3 = "" ;
            this.shippingcAddress4 = "" ;
            this.shippingcAddress5 = "" ;
            this.shippingcAddress6 = "" ;
            this.shippingcTel = "" ;
            this.shippingcVat = "" ;

        }
    }
    
    /**
     * Copies slot B over slot A and clears B. Whatever A held is overwritten, not swapped, so a
     * caller should first confirm A is empty, as normalizeShippingAddresses does.
     */
    public final void shiftSecondaryShippingUp()
    {
        this.shipTo = this.shipToB ;
        this.shippingAddress1 = this.shippingbAddress1 ;
        this.shippingAddress2 = this.shippingbAddress2 ;
        this.shippingAddress3 = this.shippingbAddress3 ;
        this.shippingAddress4 = this.shippingbAddress4 ;
        this.shippingAddress5 = this.shippingbAddress5 ;
        this.shippingAddress6 = this.shippingbAddress6 ;
        this.shippingTel = this.shippingbTel ;
        this.shippingVat = this.shippingbVat ;
        this.shipToB = "" ;
        this.shippingbAddress1 = "" ;
        this.shippingbAddress2 = "" ;
        this.shippingbAddress3 = "" ;
        this.shippingbAddress4 = "" ;
        this.shippingbAddress5 = "" ;
        this.shippingbAddress6 = "" ;
        this.shippingbTel = "" ;
        this.shippingbVat = "" ;
    }
    
    /**
     * Copies slot C over slot A and clears C, leaving B as it was. normalizeShippingAddresses
     * calls it only when A and B are both empty.
     */
    public final void shiftTertiaryShippingUp()
    {
        this.shipTo = this.shipToC ;
        this.shippingAddress1 = this.shippingcAddress1 ;
        this.shippingAddress2 = this.shippingcAddress2 ;
        this.shippingAddress3 = this.shippingcAddress3 ;
        this.shippingAddress4 = this.shippingcAddress4 ;
        this.shippingAddress5 = this.shippingcAddress5 ;
        this.shippingAddress6 = this.shippingcAddress6 ;
        this.shippingTel = this.shippingcTel ;
        this.shippingVat = this.shippingcVat ;
        this.shipToC = "" ;
        this.shippingcAddress1 = "" ;
        this.shippingcAddress2 = "" ;
        this.shippingcAddress3 = "" ;
        this.shippingcAddress4 = "" ;
        this.shippingcAddress5 = "" ;
        this.shippingcAddress6 = "" ;
        this.shippingcTel = "" ;
        this.shippingcVat = "" ;
    }
    
    public final String getCusShippingTerm()
    {
        return cusShippingTerm;
    }
    
    public final void setCusShippingTerm(String cusShippingTerm)
    {
        this.cusShippingTerm = cusShippingTerm;
    }

    public final String getShipToB()
    {
        return shipToB ;
    }
    
    public final void setShipToB(String shipToB)
    {
        this.shipToB = shipToB ;
    }
    
    public final String getShippingbAddress1()
    {
        return shippingbAddress1;
    }

    public final void setShippingbAddress1(String shippingbAddress1)
    {
        this.shippingbAddress1 = shippingbAddress1;
    }

    public final String getShippingbAddress2()
    {
        return shippingbAddress2 ;
    }

    public final void setShippingbAddress2(String shippingbAddress2)
    {
        this.shippingbAddress2 = shippingbAddress2 ;
    }

    public final String getShippingbAddress3()
    {
        return shippingbAddress3;
    }

    public final void setShippingbAddress3(String shippingbAddress3)
    {
        this.shippingbAddress3 = shippingbAddress3;
    }

    public final String getShippingbAddress4()
    {
        return shippingbAddress4;
    }

    public final void setShippingbAddress4(String shippingbAddress4)
    {
        this.shippingbAddress4 = shippingbAddress4;
    }

    public final String getShippingbAddress5()
    {
        return shippingbAddress5;
    }

    public final void setShippingbAddress5(String shippingbAddress5)
    {
        this.shippingbAddress5 = shippingbAddress5;
    }

    public final String getShippingbAddress6()
    {
        return shippingbAddress6;
    }
    
    public final void setShippingbAddress6(String shippingbAddress6)
    {
        this.shippingbAddress6 = shippingbAddress6 ;
    }
    
    public final String getShippingbTel()
    {
        return shippingbTel ;
    }
    
    public final void setShippingbTel(String shippingbTel)
    {
        this.shippingbTel = shippingbTel ;
    }
    
    public final String getShippingbVat()
    {
        return shippingbVat ;
    }
    
    public final void setShippingbVat(String shippingbVat)
    {
        this.shippingbVat = shippingbVat ;
    }
    
    public final String getShipToC()
    {
        return shipToC ;
    }
    
    public final void setShipToC(String shipToC)
    {
        this.shipToC = shipToC ;
    }
    
    public final String getShippingcAddress1()
    {
        return shippingcAddress1;
    }

    public final void setShippingcAddress1(String shippingcAddress1)
    {
        this.shippingcAddress1 = shippingcAddress1;
    }

    public final String getShippingcAddress2()
    {
        return shippingcAddress2 ;
    }

    public final void setShippingcAddress2(String shippingcAddress2)
    {
        this.shippingcAddress2 = shippingcAddress2 ;
    }

    public final String getShippingcAddress3()
    {
        return shippingcAddress3;
    }

    public final void setShippingcAddress3(String shippingcAddress3)
    {
        this.shippingcAddress3 = shippingcAddress3;
    }

    public final String getShippingcAddress4()
    {
        return shippingcAddress4;
    }

    public final void setShippingcAddress4(String shippingcAddress4)
    {
        this.shippingcAddress4 = shippingcAddress4;
    }

    public final String getShippingcAddress5()
    {
        return shippingcAddress5;
    }

    public final void setShippingcAddress5(String shippingcAddress5)
    {
        this.shippingcAddress5 = shippingcAddress5;
    }

    public final String getShippingcAddress6()
    {
        return shippingcAddress6;
    }
    
    public final void setShippingcAddress6(String shippingcAddress6)
    {
        this.shippingcAddress6 = shippingcAddress6 ;
    }
    
    public final String getShippingcTel()
    {
        return shippingcTel ;
    }
    
    public final void setShippingcTel(String shippingcTel)
    {
        this.shippingcTel = shippingcTel ;
    }
    
    public final String getShippingcVat()
    {
        return shippingcVat ;
    }
    
    public final void setShippingcVat(String shippingcVat)
    {
        this.shippingcVat = shippingcVat ;
    }
    
    public final long getItmCatId()
    {
        return itmCatId ;
    }
    
    /**
     * Stored as given. Only toXml and the copy constructor read it back here.
     */
    public final void setItmCatId(long itmCatId)
    {
        this.itmCatId = itmCatId ;
    }
    
    public final String getItmCategory()
    {
        return itmCategory ;
    }
    
    public final void setItmCategory(String itmCategory)
    {
        this.itmCategory = itmCategory ;
    }
    
    public final String getCusNotes()
    {
        return cusNotes ;
    }
    
    public final void setCusNotes(String cusNotes)
    {
        this.cusNotes = cusNotes ;
    }
    
    @Override
    public final boolean equals(final Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        // The getClass test rejects every other type. The class is final, so there are no
        // subclasses to treat differently.
        if(getClass() != obj.getClass())
            return false;
        final Customer other = (Customer)obj;
        // Case is ignored, so customerId "c1" and "C1" give equal records when the other seven
        // fields match.
        if(!toRecord().equalsIgnoreCase(other.toRecord()))
            return false;
        return true;
    }
    
    public final String getCustomerId()
    {
        return customerId ;
    }
    
    public final void setCustomerId(String customerId)
    {
        this.customerId = customerId ;
    }
    
    /**
     * Picks one short label for the customer: the billing name or first billing line when billing
     * is not empty, else the shipping name or first primary line when shipping is not empty, else
     * "".
     */
    public final String getDisplayAddress()
    {
        if(!isBillingEmpty()) {
            // This tests raw length, not trimmed length, so a billTo of only spaces is returned as
            // it stands.
            if(billTo.length() > 0)
                return billTo ;
            else
                return billingAddress1 ;
        } else if(!isShippingEmpty()) {
            // Shipping is used only when billing is empty. This reads the primary slot even when
            // only slot B or C made shipping non-empty.
            if(shipTo.length() > 0)
                return shipTo ;
            else
                return shippingAddress1 ;
        }
        // Returned when both blocks are blank under isBillingEmpty and isShippingEmpty.
        return "" ;
    }

}
