/*
 * Sums receipts, invoices and tax invoices whose timestamps fall inside one date range into
 * running totals and a per-item summary, then renders the group as XML. Each accumulate overload
 * takes the same steps: a range check, adding the document's totals, then merging its line items
 * into a TreeMap keyed by description or by one shared key. The boolean result tells the caller
 * whether the document fell inside the range. The accumulate methods lock the instance, while
 * toXml reads the state as it stands.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * This class assists with grouping sales by a date range.
 * It aggregates receipts and invoices
 */
public final class SalesGroup {
    // date range
    private Timestamp start;
    private Timestamp end;

    /**
     * Counts accepted documents, not line items. The double fields below are plain sums of each
     * accepted document's values.
     */
    private long count;
    private double discount;
    private double service;
    private double tax1;
    private double tax2;
    private double tax3;
    private double total;
    /**
     * Maps a merge key to a LineItem owned by this group. The key is the description plus ":_:_:"
     * when grouping by item, or "" so that every line merges into one entry. Because it is a
     * TreeMap, toXml emits entries in key order.
     */
    private TreeMap items;

    /**
     * Constructor based on date range
     *
     * @param t1 Timestamp
     * @param t2 Timestamp
     */
    public SalesGroup(final Timestamp t1, final Timestamp t2) {
        this.count = 0;
        this.discount = 0.0;
        this.service = 0.0;
        this.tax1 = 0.0;
        this.tax2 = 0.0;
        this.tax3 = 0.0;
        this.total = 0.0;
        this.items = new TreeMap();

        // Both bounds must be non-null before accumulate is called, since it calls after and
        // before with them.
        this.start = t1;
        this.end = t2;
    }

    /**
     * Accumulates receipt sales to total
     *
     * @param rec      Receipt
     * @param byItem   boolean
     * @return boolean
     */
    public final synchronized boolean accumulate(final Receipt rec, final boolean byItem) {
        boolean accepted = false;
        // Both bounds are exclusive, so a receipt stamped exactly at start or end is rejected and
        // false is returned. Only documents inside the range change any field.
        if (rec.timestamp.after(this.start) && rec.timestamp.before(this.end)) {
            this.count++;

            // Receipts contribute getDiscountValue, while the invoice overloads use getDiscount.
            this.discount += rec.getDiscountValue();
            this.service += rec.getShipping();
            this.tax1 += rec.baseTax;
            this.tax2 += rec.baseTax2;
            this.tax3 += rec.baseTax3;
            this.total += rec.getTotal();
            accepted = true;

            LineItem it1;
            Iterator iter = rec.items.iterator();
            while (iter.hasNext()) {
                // The key is reset for each line. With byItem false, every line lands under "",
                // and the merged entry keeps the description of the first line ever added.
                String code = "";
                it1 = (LineItem) iter.next();
                if (byItem) {
                    code += it1.getDescription() + ":_:_:";
                }
                if (this.items.containsKey(code)) {
                    // item exists
                    LineItem it2 = (LineItem) this.items.get(code);
                    // Quantity is summed before the cost is parsed, so a formatted amount that is
                    // not a number still raises the quantity but leaves the cost unchanged. For
                    // example, entry "Tea" with quantity 2 and cost 3.0, plus a line with quantity
                    // 1 and amount "1.5", gives quantity 3 and cost 4.5.
                    it2.setQuantity("" + (it2.getQuantityValue() + it1.getQuantityValue()));
                    try {
                        // "rec" and the document version together select how formatAmount formats
                        // this line.
                        double cost = Double.parseDouble(it1.formatAmount("rec", rec.docVersion));
                        cost = it2.getCostValue() + cost;
                        it2.setCost("" + cost);
                    } catch (NumberFormatException e) {
                    }
                    this.items.put(code, it2);
                } else {
                    // new item
                    LineItem it2 = new LineItem();
                    it2.setDescription(it1.getDescription());
                    it2.setQuantity(it1.getQuantity());
                    String sCost = it1.formatAmount("rec", rec.docVersion);
                    it2.setCost(sCost);
                    this.items.put(code, it2);
                }
            }
        }
        return accepted;
    }

    /**
     * Accumulates invoice sales to total
     *
     * @param inv          Invoice
     * @param byItem  boolean
     * @return boolean
     */
    public final synchronized boolean accumulate(final Invoice inv, final boolean byItem) {
        boolean accepted = false;
        // Same range rule and merge steps as the receipt overload, formatting line amounts with
        // the code "inv".
        if (inv.timestamp.after(this.start) && inv.timestamp.before(this.end)) {
            this.count++;

            this.discount += inv.getDiscount();
            this.service += inv.getShipping();
            this.tax1 += inv.baseTax;
            this.tax2 += inv.baseTax2;
            this.tax3 += inv.baseTax3;
            this.total += inv.getTotal();
            accepted = true;

            LineItem it1;
            Iterator iter = inv.items.iterator();
            while (iter.hasNext()) {
                String code = "";
                it1 = (LineItem) iter.next();
                if (byItem) {
                    code += it1.getDescription() + ":_:_:";
                }
                if (this.items.containsKey(code)) {
                    // item exists
                    LineItem it2 = (LineItem) this.items.get(code);
                    it2.setQuantity("" + (it2.getQuantityValue() + it1.getQuantityValue()));
                    try {
                        double cost = Double.parseDouble(it1.formatAmount("inv", inv.docVersion));
                        cost = it2.getCostValue() + cost;
                        it2.setCost("" + cost);
                    } catch (NumberFormatException e) {
                    }
                    this.items.put(code, it2);
                } else {
                    // new item
                    LineItem it2 = new LineItem();
                    it2.setDescription(it1.getDescription());
                    it2.setQuantity(it1.getQuantity());
                    String sCost = it1.formatAmount("inv", inv.docVersion);
                    it2.setCost(sCost);
                    this.items.put(code, it2);
                }
            }
        }
        return accepted;
    }

    /**
     * Accumulates totals from a tax invoice
     *
     * @param tax      TaxInvoice
     * @param byItem   boolean
     * @return boolean
     */
    public final synchronized boolean accumulate(final TaxInvoice tax, final boolean byItem) {
        boolean accepted = false;
        // Same range rule and merge steps again, with the code "int" for tax invoice lines.
        if (tax.timestamp.after(this.start) && tax.timestamp.before(this.end)) {
            this.count++;

            this.discount += tax.getDiscount();
            this.service += tax.getShipping();
            this.tax1 += tax.baseTax;
            this.tax2 += tax.baseTax2;
            this.tax3 += tax.baseTax3;
            this.total += tax.getTotal();
            accepted = true;

            LineItem it1;
            Iterator iter = tax.items.iterator();
            while (iter.hasNext()) {
                String code = "";
                it1 = (LineItem) iter.next();
                if (byItem) {
                    code += it1.getDescription() + ":_:_:";
                }
                if (this.items.containsKey(code)) {
                    // item exists
                    LineItem it2 = (LineItem) this.items.get(code);
                    it2.setQuantity("" + (it2.getQuantityValue() + it1.getQuantityValue()));
                    try {
                        double cost = Double.parseDouble(it1.formatAmount("int", tax.docVersion));
                        cost = it2.getCostValue() + cost;
                        it2.setCost("" + cost);
                    } catch (NumberFormatException e) {
                    }
                    this.items.put(code, it2);
                } else {
                    // new item
                    LineItem it2 = new LineItem();
                    it2.setDescription(it1.getDescription());
                    it2.setQuantity(it1.getQuantity());
                    String sCost = it1.formatAmount("int", tax.docVersion);
                    it2.setCost(sCost);
                    this.items.put(code, it2);
                }
            }
        }
        return accepted;
    }

    /**
     * Exports this group to xml
     *
     * @return String
     */
    public final String toXml() {
        // Start and end are written as Timestamp strings and totals as default double strings.
        // Only the item description passes through DateUtils.escapeXml. When grouping by item, the
        // items come out sorted by description.
        StringBuffer xml = new StringBuffer();

        xml.append("<group>");
        xml.append("<group_start>" + this.start + "</group_start>");
        xml.append("<group_end>" + this.end + "</group_end>");
        xml.append("<group_number>" + this.count + "</group_number>");
        xml.append("<group_discount>" + this.discount + "</group_discount>");
        xml.append("<group_service>" + this.service + "</group_service>");
        xml.append("<group_tax1>" + this.tax1 + "</group_tax1>");
        xml.append("<group_tax2>" + this.tax2 + "</group_tax2>");
        xml.append("<group_tax3>" + this.tax3 + "</group_tax3>");
        xml.append("<group_total>" + this.total + "</group_total>");

        xml.append("<items>");
        Iterator iter = this.items.keySet().iterator();
        while (iter.hasNext()) {
            LineItem it1 = (LineItem) this.items.get(iter.next());
            xml.append("<item>");
            xml.append("<d>" + DateUtils.escapeXml(it1.getDescription()) + "</d>");
            xml.append("<q>" + it1.getQuantity() + "</q>");
            xml.append("<t>" + it1.getCost() + "</t>");
            xml.append("</item>");
        }
        xml.append("</items>");

        xml.append("</group>");
        return xml.toString();
    }

    /**
     * Gets start date
     *
     * @return Timestamp
     */
    public final Timestamp getStart() {
        return start;
    }

    /**
     * Sets begin date
     *
     * @param s Timestamp
     */
    public final void setStart(final Timestamp s) {
        // Changing the range affects only later accumulate calls; totals already gathered are not
        // recomputed.
        this.start = s;
    }

    /**
     * Gets end date
     *
     * @return Timestamp
     */
    public final Timestamp getEnd() {
        return end;
    }

    /**
     * Sets end date
     *
     * @param s Timestamp
     */
    public final void setEnd(final Timestamp s) {
        this.end = s;
    }
}
