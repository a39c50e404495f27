/*
 * Keeps a workspace's name and location, and converts lists of workspaces to and from XML: a
 * workspace_list element holding workspace elements, each with name and location children.
 * toXmlList joins each item's toXml in list order. parse walks the parsed document recursively,
 * creates a new Workspace at each workspace element and adds it once its children are read. Both
 * values pass through DateUtils.escapeXml on output, and setLocation trims and unescapes the
 * location on input.
 */
package com.garsazo.easydoc.model;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.garsazo.easydoc.util.DateUtils;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;

public class Workspace {

	private String name = "";
	private String location = "";
	
	public Workspace() {
	}
	
	/**
	 * Name and location, or an empty string if either is missing
	 */
	@Override
	public String toString() {
		
		// For example, name "Main" and location "docs" give "Main [docs]". If either is "", the
		// result is "".
		if(this.name.length()==0 || this.location.length()==0) {
			return "";
		}
		
		return this.name + " [" + this.location + "]";
	}
	
	public String toXml() {

		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<workspace>");
		buffer.append("<name>" + DateUtils.escapeXml(name) + "</name>");
		buffer.append("<location>" + DateUtils.escapeXml(location) + "</location>");
		buffer.append("</workspace>");

    	return buffer.toString();
	}
	
	/**
	 * An empty list gives just the opening and closing workspace_list tags.
	 */
	public static String toXmlList(ArrayList<Workspace> workspace_list) {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<workspace_list>");
		
		for(int i=0; i<workspace_list.size(); i++) {
			
			Workspace workspace = workspace_list.get(i);
			
			buffer.append(workspace.toXml());
		}

		buffer.append("</workspace_list>");
		
		return buffer.toString();
	}
	
	/**
	 * Blank input returns an empty list without parsing. For malformed XML or a read error, the
	 * stack trace is printed and the list is returned empty.
	 */
	public static ArrayList<Workspace> parse(String workspaces) {
		
		StringReader stringReader = new StringReader(workspaces);
		ArrayList<Workspace> workspace_list = new ArrayList<Workspace>();
		
		if(workspaces.trim().length()>0) {
		
			SAXBuilder builder = new SAXBuilder();

	    	Document doc;

	    	try {
		    	doc = builder.build(stringReader);
		    	
		    	// This object is only a placeholder. It is replaced at each workspace element, so
		    	// name or location text outside one is set on this object and then dropped.
		    	Workspace workspace = new Workspace();
		    	
		    	collectWorkspaces(workspace_list, workspace, "", doc, 0);
		    }
	    	catch (JDOMException e) {

	    		e.printStackTrace();
		    }
	    	catch (IOException e) {
	
	    		e.printStackTrace();
		    }
		}
		
		return workspace_list;
	}

	/**
	 * Element children get that element's name as parent_name, and document children keep "". A
	 * text node sets the name or location of the current workspace when its parent tag matches.
	 * All other text is ignored.
	 */
	private static void collectWorkspaces(ArrayList<Workspace> workspace_list, Workspace workspace, String parent_name, Object node, int level) {
		
		// Node is an element
		if (node instanceof Element) {
			
			Element e = (Element) node;
			
        	// Reassigning the parameter affects only this call and the calls below it, so sibling
        	// workspace elements never share an object.
        	if(e.getName().equals("workspace")) {
        		workspace = new Workspace();
        	}
        	
        	String child_name = e.getName();
        	
            List<?> childNodes = e.getContent();
            Iterator<?> itr = childNodes.iterator();
            
            while (itr.hasNext()) {
                Object obj = itr.next(); // an element, CDATA, text, etc.
                
                collectWorkspaces(workspace_list, workspace, child_name, obj, level + 1);
            }
            
            // Add this workspace to the list if the end tag was reached
        	if(e.getName().equalsIgnoreCase("workspace")) {
        		// The workspace is added after its children, so its name and location are already
        		// set. If a tag is empty or missing, that value stays "".
        		workspace_list.add(workspace);
        	}

            return;
        }
		
		// Node is a document
        if (node instanceof Document) {
            List<?> docs = ((Document) node).getContent();
            Iterator<?> itr = docs.iterator();
            
            while (itr.hasNext()) {
                Object obj = itr.next();
                collectWorkspaces(workspace_list, workspace, parent_name, obj, level + 1);
            }
            return;
        }
        
        // Node is text
        if (node instanceof Text) {
        	
            Text text = (Text) node;
   
            // Only these two tag names are recognised. Whitespace between tags has "workspace" or
            // "workspace_list" as its parent and is ignored.
            if(parent_name.equals("name")) {
            	workspace.setName(text.getText());
            }
            else if(parent_name.equals("location")) {
            	workspace.setLocation(text.getText());
            }

            return;
        }
	}

	public String getName() {
		return name;
	}

	/**
	 * Stored unchanged, unlike the location; toXml escapes it later.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		// The location is trimmed and passed through DateUtils.unescapeXml on every set, while
		// setName stores its argument unchanged.
		this.location = DateUtils.unescapeXml(location.trim());
	}		
}
