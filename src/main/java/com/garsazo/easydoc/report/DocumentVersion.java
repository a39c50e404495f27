/*
 * Represents one saved version of a document (id, timestamp, author, comments) and converts
 * versions to and from a small XML form. toXml writes one <version> element with the two text
 * fields escaped. parseVersions parses a whole string with JDOM and hands the tree to
 * collectVersions, which recurses through it and turns each <version> element into a new
 * DocumentVersion. A JDOM or IO error is printed and leaves the returned list empty.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public class DocumentVersion {
    private long id;
    private Timestamp date;
    private String savedBy;
    private String comments;
    
    /**
     * These defaults are id -1, the current time and empty strings; a parsed entry that lacks a
     * child element keeps them.
     */
    public DocumentVersion() {
        this.id = -1L;
        this.date = new Timestamp(System.currentTimeMillis());
        this.savedBy = "";
        this.comments = "";
    }
    
    public final String toXml() {
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<version>");
        stringBuffer.append("<id>" + this.id + "</id>");
        // Timestamp.toString gives the "yyyy-mm-dd hh:mm:ss.f" form that Timestamp.valueOf reads
        // back in collectVersions, so the date survives a round trip. The id and date are written
        // unescaped because their text is only digits and separators.
        stringBuffer.append("<date>" + this.date + "</date>");
        stringBuffer.append("<saved_by>" + DateUtils.escapeXml(this.savedBy) + "</saved_by>");
        stringBuffer.append("<comments>" + DateUtils.escapeXml(this.comments) + "</comments>");
        stringBuffer.append("</version>");
        return stringBuffer.toString();
    }
    
    public static ArrayList parseVersions(final String xml) {
        final StringReader reader = new StringReader(xml);
        final ArrayList versions = new ArrayList();
        // Empty or all-whitespace input returns an empty list without parsing.
        if (xml.trim().length() > 0) {
            final SAXBuilder builder = new SAXBuilder();
            // reject DOCTYPE declarations so no external entities are resolved
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            try {
                final Document document = builder.build(reader);
                // The starting object is only a placeholder: text found outside any <version>
                // lands in it, but it is never added to the list.
                collectVersions(versions, new DocumentVersion(), "", document, 0);
            } catch (final JDOMException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return versions;
    }
    
    // Walks the parsed tree; each <version> element starts a new entry filled from the text of its children.
    private static void collectVersions(final ArrayList versions, DocumentVersion version, final String parentName, final Object object, final int depth) {
        if (object instanceof Element) {
            final Element element = (Element) object;
            if (element.getName().equals("version")) {
                version = new DocumentVersion();
            }
            // The element's own name becomes the parentName of its children, which is how a Text
            // node learns which field it fills. For example, <id>42</id> passes "id" down to the
            // text "42", which sets id to 42.
            final String name = element.getName();
            final List content = element.getContent();
            for (Object next : content) {
                collectVersions(versions, version, name, next, depth + 1);
            }
            if (element.getName().equalsIgnoreCase("version")) {
                // The entry is added only after all its children are read, so its fields are
                // already set.
                versions.add(version);
            }
        } else if (object instanceof Document) {
            final Document document = (Document) object;
            final List content = document.getContent();
            for (Object next : content) {
                collectVersions(versions, version, parentName, next, depth + 1);
            }
        } else if (object instanceof Text) {
            final Text text = (Text) object;
            // Whitespace text between child elements arrives with parentName "version" and matches
            // no branch, so it is ignored. Long.parseLong does not trim, so an id such as " 42" is
            // printed as an error and the id stays at its previous value.
            if (parentName.equals("id")) {
                try {
                    version.id = Long.parseLong(text.getText());
                } catch (final NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (parentName.equals("date")) {
                // A badly formed date makes Timestamp.valueOf throw IllegalArgumentException,
                // which is not caught here and so escapes parseVersions.
                version.date = Timestamp.valueOf(text.getText());
            } else if (parentName.equals("saved_by")) {
                version.savedBy = text.getText();
            } else if (parentName.equals("comments")) {
                version.comments = text.getText();
            }
        }
    }
    
    public final Timestamp getDate() {
        return this.date;
    }
    
    public final void setDate(final Timestamp date) {
        this.date = date;
    }
    
    public final String getSavedBy() {
        return this.savedBy;
    }
    
    public final void setSavedBy(final String savedBy) {
        this.savedBy = savedBy;
    }
    
    public final long getId() {
        return this.id;
    }
    
    public final void setId(final long id) {
        this.id = id;
    }
    
    public final String getComments() {
        return this.comments;
    }
    
    public final void setComments(final String comments) {
        this.comments = comments;
    }

}
