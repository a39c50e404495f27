/*
 * Turns version-history XML into a list of VersionParser objects, one per <version> element. parse
 * builds a JDOM document with entity expansion and external entities turned off, then walks it
 * recursively with processNode. Each version element gets a fresh object, which its descendants
 * fill in, and the object is added to the list once all its children are done. For example,
 * <versions><version><number>2</number><update>a</update><update>b</update></version></versions>
 * yields one entry with number "2" and updates [a, b].
 */
package com.garsazo.easydoc.report;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

/**
 * Parses version XML into a list of versions, each with its number, date and
 * update notes.
 *
 */
public final class VersionParser {

    private String versionNumber = "";
    private String releaseDate = "";
    private ArrayList updates = new ArrayList();

    /**
     * type is the name of the nearest enclosing element, and it decides which field a text node
     * fills; parser is the object of the enclosing version element.
     */
    private static void processNode(ArrayList versionList, VersionParser parser, String type,
            Object obj, int n) {

        if (obj instanceof Element) {
            Element el;
            if ((el = (Element) obj).getName().equals("version")) {
                // The new object is passed only to this element's descendants; the caller's parser
                // is unaffected.
                parser = new VersionParser();
            }
            // Text directly inside <version>, such as whitespace between child elements, has type
            // "version" and is ignored.
            type = el.getName();
            List content;
            for (Object child : content = el.getContent()) {
                processNode(versionList, parser, type, child, n + 1);
            }
            // The version is added only after all its children have been processed, so the list
            // follows document order with every version complete.
            if (el.getName().equalsIgnoreCase("version")) {
                versionList.add(parser);
            }
        } else if (obj instanceof Document) {
            List content;
            for (Object child : content = ((Document) obj).getContent()) {
                processNode(versionList, parser, type, child, n + 1);
            }
        } else if (obj instanceof Text) {
            final Text textNode;
            // A later text node under number or date overwrites an earlier one, while every text
            // node under update is appended. Text outside any version fills the initial object
            // from parse, which is never added to the list.
            if (type.equals("number")) {
                String text = (textNode = (Text) obj).getText();
                parser.versionNumber = text;
            } else if (type.equals("date")) {
                String text2 = (textNode = (Text) obj).getText();
                parser.releaseDate = text2;
            } else if (type.equals("update")) {
                parser.updates.add(((Text) obj).getText());
            }
        }
    }

    public static ArrayList parse(String data) {
        StringReader stringReader = new StringReader(data);
        ArrayList versionList = new ArrayList();
        // Empty or blank input returns an empty list without parsing.
        if (data.trim().length() > 0) {
            SAXBuilder sb = new SAXBuilder();
            sb.setExpandEntities(false);
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            try {
                // On a parse error the exception is printed, and the list comes back empty.
                Document doc = sb.build(stringReader);
                processNode(versionList, new VersionParser(), "", doc, 0);
            } catch (JDOMException ex) {
                ex.printStackTrace();
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
        return versionList;
    }

    /**
     * @return the versionNumber
     */
    public final String getVersionNumber() {
        return versionNumber;
    }

    /**
     * @return the releaseDate
     */
    public final String getReleaseDate() {
        return releaseDate;
    }

    /**
     * @return the updates
     */
    public final ArrayList getUpdates() {
        return updates;
    }
}
