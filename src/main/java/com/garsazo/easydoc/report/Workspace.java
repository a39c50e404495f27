/*
 * Names a workspace and its folder location, and converts lists of workspaces to and from a
 * <workspace_list> XML string. toXml writes one <workspace> element per list entry with both
 * fields escaped. parseWorkspaces parses with JDOM, and collectWorkspaces walks the tree, starting
 * a new Workspace at each <workspace> element and adding it once its children have set the name
 * and location. A parsed location goes through setLocation, so it is trimmed and normalised by
 * DateUtils.normalizePath, while a name is stored as given.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class Workspace {
    
    private String name;
    private String location;

    public Workspace() {
        this.name = "";
        this.location = "";
    }
    
    public final String toString() {
        // Returns an empty string when either part is empty; otherwise name "Main" with location
        // "/data" gives "Main [/data]".
        if (this.name.length() == 0 || this.location.length() == 0) {
            return "";
        }
        return new StringBuilder(String.valueOf(this.name)).append(" [").append(this.location).append("]").toString();
    }
    
    /**
     * Every element must be a Workspace, or the cast below throws ClassCastException. An empty
     * list gives "<workspace_list></workspace_list>".
     */
    public static String toXml(final ArrayList list) {
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<workspace_list>");
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            final Workspace workspace = (Workspace) iterator.next();
            final StringBuffer entryBuffer = new StringBuffer();
            entryBuffer.append("<workspace>");
            entryBuffer.append("<name>" + DateUtils.escapeXml(workspace.name) + "</name>");
            entryBuffer.append("<location>" + DateUtils.escapeXml(workspace.location) + "</location>");
            entryBuffer.append("</workspace>");
            stringBuffer.append(entryBuffer.toString());
        }
        stringBuffer.append("</workspace_list>");
        return stringBuffer.toString();
    }
    
    public static ArrayList parseWorkspaces(final String xml) {
        final StringReader reader = new StringReader(xml);
        final ArrayList workspaces = new ArrayList();
        // Blank input returns an empty list without parsing.
        if (xml.trim().length() > 0) {
            final SAXBuilder builder = new SAXBuilder();
            // reject DOCTYPE declarations so no external entities are resolved
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            try {
                final Document document = builder.build(reader);
                // The starting Workspace is only a placeholder that is never added to the result.
                collectWorkspaces(workspaces, new Workspace(), "", document, 0);
            } catch (final JDOMException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return workspaces;
    }
    
    // Walks the parsed tree; each <workspace> element starts a new entry filled from the text of its children.
    private static void collectWorkspaces(final ArrayList workspaces, Workspace workspace, final String parentName, final Object object, final int depth) {
        if (object instanceof Element) {
            final Element element = (Element)object;
            if (element.getName().equals("workspace")) {
                workspace = new Workspace();
            }
            // The element name becomes the parentName for its Text children.
            final String name = element.getName();
            final List content = element.getContent();
            for (final Object next : content) {
                collectWorkspaces(workspaces, workspace, name, next, depth + 1);
            }
            if (element.getName().equalsIgnoreCase("workspace")) {
                // The entry is added after its children so that name and location are already set.
                workspaces.add(workspace);
            }
        }
        else if (object instanceof Document) {
            final Document document = (Document)object;
            final List content = document.getContent();
            for (final Object next : content) {
                collectWorkspaces(workspaces, workspace, parentName, next, depth + 1);
            }
        }
        else if (object instanceof Text) {
            final Text text = (Text)object;
            if (parentName.equals("name")) {
                workspace.name = text.getText();
            }
            else if (parentName.equals("location")) {
                // The location goes through the setter so that parsed values get the same trimming
                // and normalisation as ones set directly.
                workspace.setLocation(text.getText());
            }
        }
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final String getLocation() {
        return this.location;
    }
    
    public final void setLocation(String location) {
        // Trims before normalising; a null location throws NullPointerException here.
        location = DateUtils.normalizePath(location.trim());
        this.location = location;
    }
}
