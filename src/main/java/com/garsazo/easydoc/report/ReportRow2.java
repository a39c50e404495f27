/*
 * Holds one report line: document number, date, item, unit, quantity and total. toXml writes it as
 * a row element, and parseRows rebuilds rows from XML text by walking the JDOM tree recursively.
 * fullKey and groupKey build normalised strings from item and unit, with fullKey adding date and
 * document number, so rows can be matched or grouped.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.JDOMException;

public final class ReportRow2
{
	private String docNum	= "";
	/**
	 * A row whose XML has no readable date keeps this default time.
	 */
	private Timestamp date 	= new Timestamp( DateUtils.DEFAULT_TIME );
	private String item 	= "";
	private String unit 	= "";
	private double qty 		= 0;
	private double total 	= 0;
	
	public final String toXml()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("<row>");
		sb.append("<docnum>"+DateUtils.escapeXml(docNum)+"</docnum>");
		// Timestamp.toString writes the format that Timestamp.valueOf reads back in walk. qty and
		// total are written as Double text, which Double.parseDouble reads back.
		sb.append("<date>"+date+"</date>");
		sb.append("<item>"+DateUtils.escapeXml(item)+"</item>");
		sb.append("<unit>"+DateUtils.escapeXml(unit)+"</unit>");
		sb.append("<qty>"+qty+"</qty>");
		sb.append("<total>"+total+"</total>");
		sb.append("</row>");
		return sb.toString();
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList parseRows( final String rows )
    {
		final java.io.StringReader sr = new java.io.StringReader( rows );		
        final ArrayList rowList = new ArrayList();

        if ( rows.trim().length() > 0 ) {
	        final org.jdom2.input.SAXBuilder builder = new org.jdom2.input.SAXBuilder();
	        // do not resolve external entities
	        builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
	        builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
	        org.jdom2.Document doc;
			try {
				doc = builder.build (sr);
				walk( rowList, new ReportRow2(), "", doc, 0 );
			} catch (JDOMException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
        }
        return rowList;
    }

	@SuppressWarnings("unchecked")
	private static void walk(ArrayList list, ReportRow2 row, String elementName, Object node, int level)
	{
	    if (node instanceof org.jdom2.Element) {
	       final org.jdom2.Element jdomElement = (org.jdom2.Element) node;
	       
	       if ( jdomElement.getName().equals("row") )
	    	   row = new ReportRow2();
	       
	       final String name = jdomElement.getName();
	       final List l = jdomElement.getContent();
	       final Iterator it = l.iterator();
	       
	       while (it.hasNext()) {
	          final Object obj = it.next();
	          walk( list, row, name, obj, level + 1);
	       }
	       
	       if ( jdomElement.getName().equalsIgnoreCase("row") )
	    	   list.add( row );
	       
	    } else if (node instanceof org.jdom2.Document) {
	       final org.jdom2.Document doc = (org.jdom2.Document) node;
	       final List l = doc.getContent();
	       final Iterator it = l.iterator();
	       while (it.hasNext()) {
	          final Object obj = it.next();
	          walk( list, row, elementName, obj, level + 1);
	       }
	    } else if (node instanceof org.jdom2.Text) {
	    	final org.jdom2.Text text = (org.jdom2.Text) node;
	    	if ( elementName.equals("item") ) {
	        	row.item = text.getText();
	    	} else if ( elementName.equals("docnum") ) {
	        	row.docNum = text.getText();
	    	} else if ( elementName.equals("date") ) {
	    		try {
	    			// A date that cannot be parsed is printed and leaves the earlier value in
	    			// place.
	    			row.date = Timestamp.valueOf(text.getText());
	    		} catch ( IllegalArgumentException ex ) {
	    			ex.printStackTrace();
	    		}
	    	} else if ( elementName.equals("unit") ) {
	        	row.unit = text.getText();
	    	} else if ( elementName.equals("qty") ) {
	    		try {
	    			// A quantity that cannot be parsed is stored as 0, as is a total that cannot
	    			// be parsed.
	    			row.qty = Double.parseDouble( text.getText() );
	    		} catch (NumberFormatException nfe) {
	    			row.qty = 0;
	    		}
	    	} else if ( elementName.equals("total") ) {
	    		try {
	    			row.total = Double.parseDouble( text.getText() );
	    		} catch (NumberFormatException nfe) {
	    			row.total = 0;
	    		}
	    	}
	    	
	    }
	}

    // key built from item, unit, date and document number
    public final String fullKey()
    {
        // The item is lowercased and trimmed, and the unit loses all spaces. The document number
        // is kept as is. For example, " Bolt " with "Box Of 10", time 1000 and "A1" gives
        // "bolt:_:_:boxof10:_:_:1000:_:_:A1".
        return item.toLowerCase().trim() + ":_:_:" + 
        		(DateUtils.replace(unit.trim().toLowerCase()," ","")) + ":_:_:" + 
        		date.getTime() + ":_:_:" + docNum;
    }
    
    public final String groupKey()
    {
        // Uses the same normalisation as fullKey but leaves out date and document number. So the
        // same item and unit from different documents share one key.
        return item.toLowerCase().trim() + ":_:_:" +
        		(DateUtils.replace(unit.trim().toLowerCase()," ",""));
    }
	
    public final String getItem()
    {
        return item;
    }

    public final void setItem( final String item )
    {
        this.item = item;
    }
	
    public final void setUnit( final String val )
    {
    	this.unit = val;
    }
    
    public final double getQty() 
    {
        return qty;
    }

    public final void setQty( final double qty )
    {
        this.qty = qty;
    }

    public final double getTotal() 
    {
        return total;
    }

    public final void setTotal( final double total )
    {
        this.total = total;
    }
    
	public final void setDocNum( final String val ) 
	{
		this.docNum = val;
	}

	public final void setDate( final Timestamp val )
	{
		this.date = val;
	}
}
