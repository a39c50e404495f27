/*
 * Carries one supplier line of a report (supplier name, document count and total) and converts
 * rows to and from XML. toXml writes a single <row> element with the supplier name escaped.
 * parseRows parses a string with JDOM and collectRows walks the tree, starting a fresh summary at
 * each <row> element and appending it once its children are read. A JDOM or IO error is printed
 * and gives an empty list. An unparsable number inside a row becomes 0 and does not stop the
 * parse.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class SupplierSummary {

    /**
     * These defaults stay in place for any child element a parsed row lacks.
     */
    private String supplier = "";
    private long number = 0L;
    private double total = 0.0D;


    public SupplierSummary() {
    }

    public final String toXml() {
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<row>");
        stringBuffer.append(new StringBuilder("<supplier>").append(DateUtils.escapeXml(supplier)).append("</supplier>").toString());
        stringBuffer.append(new StringBuilder("<number>").append(number).append("</number>").toString());
        // The double is written through Double.toString, for example 1234.5 as "1234.5" and
        // 10000000 as "1.0E7", and Double.parseDouble reads both forms back.
        stringBuffer.append(new StringBuilder("<total>").append(total).append("</total>").toString());
        stringBuffer.append("</row>");
        return stringBuffer.toString();
    }

    public static ArrayList parseRows(final String xml) {
        final StringReader reader = new StringReader(xml);
        final ArrayList rows = new ArrayList();
        // Blank input returns an empty list without parsing.
        if (xml.trim().length() > 0) {
            final SAXBuilder builder = new SAXBuilder();
            // reject DOCTYPE declarations so no external entities are resolved
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            try {
                final Document document = builder.build(reader);
                // The starting summary is only a placeholder that is never added to the list.
                collectRows(rows, new SupplierSummary(), "", document, 0);
            } catch (final JDOMException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

    // Walks the parsed tree; each <row> element starts a new summary filled from the text of its children.
    private static void collectRows(final ArrayList rows, SupplierSummary summary, final String parentName, final Object object, final int depth) {
        if (object instanceof Element) {
            final Element element = (Element) object;
            if (element.getName().equals("row")) {
                summary = new SupplierSummary();
            }
            // The element name is passed down so Text children know which field to set.
            final String name = element.getName();
            final List content = element.getContent();
            for (final Object child : content) {
                collectRows(rows, summary, name, child, depth + 1);
            }
            if (element.getName().equalsIgnoreCase("row")) {
                // The row is added after its children so its fields are filled first.
                rows.add(summary);
            }
        } else if (object instanceof Document) {
            final Document document = (Document) object;
            final List content = document.getContent();
            for (final Object child : content) {
                collectRows(rows, summary, parentName, child, depth + 1);
            }
        } else if (object instanceof Text) {
            final Text text = (Text) object;
            if (parentName.equals("supplier")) {
                summary.supplier = text.getText();
            } else if (parentName.equals("number")) {
                // Long.parseLong rejects surrounding whitespace, so " 12" falls to 0.
                // Double.parseDouble below trims whitespace, so " 12.5" still parses.
                try {
                    summary.number = Long.parseLong(text.getText());
                } catch (final NumberFormatException ex) {
                    summary.number = 0L;
                }
            } else if (parentName.equals("total")) {
                try {
                    summary.total = Double.parseDouble(text.getText());
                } catch (final NumberFormatException ex) {
                    summary.total = 0.0;
                }
            }
        }
    }

    public final void setSupplier(final String supplier) {
        this.supplier = supplier;
    }

    public final void setNumber(final long number) {
        this.number = number;
    }

    public final void setTotal(final double total) {
        this.total = total;
    }

}
