/*
 * Builds the company header that printed documents use, fills it from the database and stored
 * settings when it is constructed, and turns it into XML with an added line count. The no-argument
 * constructor loads the contact fields through HeaderDao, then reads four print settings one key
 * at a time through a single reused ProductInfo. toXml writes every field, the current time and
 * the data path. The static parse walks such XML recursively and starts each header from a copy of
 * MainFrame.defaultLetterhead, so tags that are missing or empty keep the default values. load and
 * save need an open Connection from the caller.
 */
package com.garsazo.easydoc.model;
import com.garsazo.easydoc.report.ProductInfo;

import com.garsazo.easydoc.app.MainFrame;
import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.dao.HeaderDao;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;

public class Letterhead {
	
	private String companyName;
	private String companyName2;
	private String logo;
	private String logo2;
	private String address1;
	private String address2;
	private String address3;
	private String phone; 
	private String fax;
	private String email;
	private String website;
	private String vat;
	private String registrationNumber;
	/**
	 * Read from the PRINT_LETTERHEAD setting or from the letterhead tag. It is true only when the
	 * text equals "true", ignoring case.
	 */
	private boolean printLetterhead;
	/**
	 * Stays 0 unless the LETTERHEAD_HEIGHT setting or the letterhead_height tag holds text. It is
	 * written to XML as a plain number.
	 */
	private int letterheadHeight;
	/**
	 * Read from the PRINT_LETTERHEAD_IMAGE setting or the letterhead_image tag, using the same
	 * "true" test as printLetterhead.
	 */
	private boolean letterheadImage;
	/**
	 * Kept as "" unless the LETTERHEAD_IMAGE setting or the letterhead_image_path tag supplies
	 * text.
	 */
	private String letterheadImagePath;
	
	/**
	 * Every string field starts as "" before any loading, so the length checks in toXml have a
	 * value to test even if a database step below stops early. Fields loaded before such a stop
	 * keep their loaded values.
	 */
	public Letterhead() {
		
		companyName = "";
		companyName2 = "";
		logo = "";
		logo2 = "";
		address1 = "";
		address2 = "";
		address3 = "";
		phone = ""; 
		fax = "";
		email = "";
		website = "";
		vat = "";
		registrationNumber = "";
		
		printLetterhead = false;
		letterheadHeight = 0;
		
		letterheadImage = false;
		letterheadImagePath = "";

		// The header row and all four settings reads below use this one connection.
		try {
			Connection connection = DatabaseManager.getConnection();
			
			this.load(connection);
			
			// Get setting to see if letterhead should be printed
			ProductInfo setting = new ProductInfo();
			
			// The same ProductInfo object is reused for all four keys, each time as setKey, then
			// load, then getValue.
			setting.setKey("PRINT_LETTERHEAD");
			setting.load(connection);
			
			// Any value other than "true" in any letter case, such as "yes" or "", leaves printing
			// off.
			if(setting.getValue().equalsIgnoreCase("true")) {
				this.printLetterhead = true;
			}
			else {
				this.printLetterhead = false;
			}
			
			// Get height of letterhead
			setting.setKey("LETTERHEAD_HEIGHT");
			setting.load(connection);
			
			// An empty value leaves the height at its default of 0. A value of "120" sets the
			// height to 120.
			if(setting.getValue().length()>0) {
				this.letterheadHeight = Integer.parseInt(setting.getValue());
			}
			
			// Get settings for use of image
			setting.setKey("PRINT_LETTERHEAD_IMAGE");
			setting.load(connection);
			
			if(setting.getValue().equalsIgnoreCase("true")) {
				this.letterheadImage = true;
			}
			else {
				this.letterheadImage = false;
			}
			
			// Get saved path to image
			setting.setKey("LETTERHEAD_IMAGE");
			setting.load(connection);
			
			// An empty stored path keeps the "" default.
			if(setting.getValue().length()>0) {
				this.letterheadImagePath = setting.getValue();
			}

			connection.close();
		}
		catch(SQLException e) {
		}
		catch (DatabaseException e) {
		}		
	}
	
	/**
	 * Copies every field one by one. The strings are shared, which is enough because String is
	 * immutable. parse uses this to start each header from MainFrame.defaultLetterhead without
	 * changing that default object.
	 */
	public Letterhead(Letterhead another_letterhead) {
		
		this.companyName = another_letterhead.companyName;
		this.companyName2 = another_letterhead.companyName2;
		this.logo = another_letterhead.logo;
		this.logo2 = another_letterhead.logo2;
		this.address1 = another_letterhead.address1;
		this.address2 = another_letterhead.address2;
		this.address3 = another_letterhead.address3;
		this.phone = another_letterhead.phone; 
		this.fax = another_letterhead.fax;
		this.email = another_letterhead.email;
		this.website = another_letterhead.website;
		this.vat = another_letterhead.vat;
		this.registrationNumber = another_letterhead.registrationNumber;
		
		this.printLetterhead = another_letterhead.printLetterhead;
		this.letterheadHeight = another_letterhead.letterheadHeight;

		this.letterheadImage = another_letterhead.letterheadImage;
		this.letterheadImagePath = another_letterhead.letterheadImagePath;
	}

	@Override
	public String toString() {
		// Covers only the names, the first logo and the contact fields. logo2, vat, reg and the
		// print settings are left out.
		return "[" + this.companyName + "||" + this.companyName2 + "||" + this.logo + "||" + this.address1 + "||" + this.address2 + "||" + this.address3 + "||" + this.phone + "||" + this.fax + "||" + this.email + "||" + this.website + "]";
	}
	
	/**
	 * Builds the header XML by joining strings. Text fields pass through DateUtils.escapeXml,
	 * while the booleans and the height are written as they are.
	 */
	public String toXml() {

		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<header>");
		
		// Timestamp.toString gives the current time in the form yyyy-mm-dd hh:mm:ss.fffffffff.
		buffer.append("<today>" + new Timestamp(System.currentTimeMillis()) + "</today>");
		
		// The data path from MainLauncher is escaped first, and then every backslash becomes a
		// forward slash.
		buffer.append("<data_path>" + DateUtils.replace(DateUtils.escapeXml(MainLauncher.dataPath), "\\", "/") + "</data_path>");
		
		buffer.append("<logo>" + DateUtils.escapeXml(this.logo) + "</logo>");
		buffer.append("<logo2>" + DateUtils.escapeXml(this.logo2) + "</logo2>");
		buffer.append("<company_name>" + DateUtils.escapeXml(this.companyName) + "</company_name>");
		buffer.append("<company_name2>" + DateUtils.escapeXml(this.companyName2) + "</company_name2>");
		
		buffer.append("<address1>" + DateUtils.escapeXml(this.address1) + "</address1>");
		buffer.append("<address2>" + DateUtils.escapeXml(this.address2) + "</address2>");
		buffer.append("<address3>" + DateUtils.escapeXml(this.address3) + "</address3>");
		buffer.append("<phone>" + DateUtils.escapeXml(this.phone) + "</phone>");
		buffer.append("<fax>" + DateUtils.escapeXml(this.fax) + "</fax>");
		buffer.append("<email>" + DateUtils.escapeXml(this.email) + "</email>");
		buffer.append("<website>" + DateUtils.escapeXml(this.website) + "</website>");
		buffer.append("<vat>" + DateUtils.escapeXml(this.vat) + "</vat>");
		buffer.append("<reg>" + DateUtils.escapeXml(this.registrationNumber) + "</reg>");
		
		buffer.append("<letterhead>" + this.printLetterhead + "</letterhead>");
		buffer.append("<letterhead_height>" + this.letterheadHeight + "</letterhead_height>");
		
		buffer.append("<letterhead_image>" + this.letterheadImage + "</letterhead_image>");
		buffer.append("<letterhead_image_path>" + DateUtils.escapeXml(this.letterheadImagePath) + "</letterhead_image_path>");
		
		// num_lines counts the text lines the header prints. Company name, second name, the three
		// address lines, email and website each add one line, phone and fax share one line, vat
		// and reg share one line, and logos add none. For example, a company name, address1, only
		// a fax and an email give 4.
		int num_lines = 0;
		
		if(this.companyName.length()>0) {
			num_lines++;
		}
		
		if(this.companyName2.length()>0) {
			num_lines++;
		}
		
		if(this.address1.length()>0) {
			num_lines++;
		}

		if(this.address2.length()>0) {
			num_lines++;
		}
		
		if(this.address3.length()>0) {
			num_lines++;
		}

		// Phone and fax share one line, so having both still adds only 1.
		if(this.phone.length()>0 || this.fax.length()>0) {
			num_lines++;
		}
		
		// VAT and registration number also share a single line.
		if(this.vat.length()>0 || this.registrationNumber.length()>0) {
			num_lines++;
		}

		if(this.email.length()>0) {
			num_lines++;
		}
		
		if(this.website.length()>0) {
			num_lines++;
		}
		
		buffer.append("<num_lines>" + num_lines + "</num_lines>");
		
		// The XML from HeaderExtras.toXml goes inside the same header element, after num_lines.
		buffer.append(HeaderExtras.toXml());
		
		buffer.append("</header>");

    	return buffer.toString();
	}
	
	/**
	 * Blank input returns an empty list without parsing. For malformed XML or a read error, the
	 * stack trace is printed and the list is returned empty.
	 */
	protected static ArrayList<Letterhead> parse(String headers) {
		
		StringReader stringReader = new StringReader(headers);
		ArrayList<Letterhead> header_list = new ArrayList<Letterhead>();
		
		if(headers.trim().length()>0) {
		
			SAXBuilder builder = new SAXBuilder();

	    	Document doc;

	    	try {
		    	doc = builder.build(stringReader);
		    	
		    	// The Letterhead passed here is only a starting value. collectHeaders replaces it
		    	// at each header element, so text outside any header lands on an object that is
		    	// never added.
		    	collectHeaders(header_list, new Letterhead(MainFrame.defaultLetterhead), "", doc, 0);
		    }
	    	catch (JDOMException e) {

	    		e.printStackTrace();
		    }
	    	catch (IOException e) {
	
	    		e.printStackTrace();
		    }
		}
		
		return header_list;
	}

	/**
	 * Walks the tree recursively. For an element it recurses into every child, passing that
	 * element's name as parent_name. For the document it recurses and leaves parent_name
	 * unchanged. For text it sets the field that parent_name names. Each header element starts a
	 * fresh copy of the default letterhead, and that copy is added to header_list only after all
	 * its children are read. A document with two header elements therefore yields two entries, in
	 * document order.
	 */
	private static void collectHeaders(ArrayList<Letterhead> header_list, Letterhead header, String parent_name, Object node, int level) {
		
		// Node is an element
		if (node instanceof Element) {
			
			Element e = (Element) node;
			
        	// Reassigning the parameter affects only this call and the calls below it, so each
        	// header element gets its own object.
        	if(e.getName().equals("header")) {
        		header = new Letterhead(MainFrame.defaultLetterhead);
        	}
        	
        	String child_name = e.getName();
        	
            // getContent also returns text nodes, such as the whitespace between tags. Whitespace
            // directly under header is ignored, because "header" matches none of the field names
            // below.
            List<?> childNodes = e.getContent();
            Iterator<?> itr = childNodes.iterator();
            
            while (itr.hasNext()) {
                Object obj = itr.next(); // an element, CDATA, text, etc.
                
                collectHeaders(header_list, header, child_name, obj, level + 1);
            }
            
            // Add this object to the list if the end tag was reached
        	if(e.getName().equalsIgnoreCase("header")) {
        		// The header is added only after its children have filled it.
        		header_list.add(header);
        	}

            return;
        }
		
		// Node is a document
        if (node instanceof Document) {
            // At document level parent_name stays "", so text directly under the document sets
            // nothing.
            List<?> docs = ((Document) node).getContent();
            Iterator<?> itr = docs.iterator();
            
            while (itr.hasNext()) {
                Object obj = itr.next();
                collectHeaders(header_list, header, parent_name, obj, level + 1);
            }
            return;
        }
        
        // Node is text
        if (node instanceof Text) {
        	
            Text text = (Text) node;
   
            // Text under an unknown tag changes nothing. An empty tag such as <phone/> has no text
            // node, so the field keeps the default letterhead's value.
            if(parent_name.equals("logo")) {
            	header.setLogo(text.getText());
            }
            else if(parent_name.equals("logo2")) {
            	header.setLogo2(text.getText());
            }
            else if(parent_name.equals("company_name")) {
            	header.setCompanyName(text.getText());
            }
            else if(parent_name.equals("company_name2")) {
            	header.setCompanyName2(text.getText());
            }
            else if(parent_name.equals("address1")) {
            	header.setAddress1(text.getText());
            }
            else if(parent_name.equals("address2")) {
            	header.setAddress2(text.getText());
            }
            else if(parent_name.equals("address3")) {
            	header.setAddress3(text.getText());
            }
            else if(parent_name.equals("phone")) {
            	header.setPhone(text.getText());
            }
            else if(parent_name.equals("fax")) {
            	header.setFax(text.getText());
            }
            else if(parent_name.equals("email")) {
            	header.setEmail(text.getText());
            }
            else if(parent_name.equals("website")) {
            	header.setWebsite(text.getText());
            }
            else if(parent_name.equals("vat")) {
            	header.setVat(text.getText());
            }
            else if(parent_name.equals("reg")) {
            	header.setRegistrationNumber(text.getText());
            }
            else if(parent_name.equals("letterhead")) {
            	// Any text other than "true", in any letter case, turns printing off.
            	if(text.getText().equalsIgnoreCase("true")) {
            		header.setPrintLetterhead(true);
            	}
            	else {
            		header.setPrintLetterhead(false);
            	}
            }
            else if(parent_name.equals("letterhead_height")) {
            	// Height text that is not a number is ignored, and the earlier value is kept.
            	try {
            		header.setLetterheadHeight(Integer.parseInt(text.getText()));
            	}
            	catch (NumberFormatException e) {
            	}
            }
            else if(parent_name.equals("letterhead_image")) {
            	if(text.getText().equalsIgnoreCase("true")) {
            		header.setLetterheadImage(true);
            	}
            	else {
            		header.setLetterheadImage(false);
            	}
            }
            else if(parent_name.equals("letterhead_image_path")) {
            	try {
            		header.setLetterheadImagePath(text.getText());
            	}
            	catch (NumberFormatException e) {
            	}
            }

            return;
        }
	}

	/**
	 * Fills this object through HeaderDao on the caller's connection. A DatabaseException passes
	 * to the caller.
	 */
	public void load(Connection conn) throws DatabaseException {

		HeaderDao dao = new HeaderDao();
		
		dao.load(conn, this);
	}
	
	/**
	 * Writes this object through HeaderDao on the caller's connection. This method does not close
	 * the connection.
	 */
	public void save(Connection conn) throws DatabaseException {

		HeaderDao dao = new HeaderDao();
		
		dao.save(conn, this);
	}

	/**
	 * @return Returns the address1.
	 */
	public String getAddress1() {
		return address1;
	}
	
	/**
	 * @param address1 The address1 to set.
	 */
	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	/**
	 * @return Returns the address2.
	 */
	public String getAddress2() {
		return address2;
	}
	
	/**
	 * @param address2 The address2 to set.
	 */
	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	/**
	 * @return Returns the address3.
	 */
	public String getAddress3() {
		return address3;
	}
	
	/**
	 * @param address3 The address3 to set.
	 */
	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	/**
	 * @return Returns the company name.
	 */
	public String getCompanyName() {
		return companyName;
	}
	
	/**
	 * @param branch The company name to set.
	 */
	public void setCompanyName(String branch) {
		this.companyName = branch;
	}

	/**
	 * @return Returns the email.
	 */
	public String getEmail() {
		return email;
	}
	
	/**
	 * @param email The email to set.
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * @return Returns the fax.
	 */
	public String getFax() {
		return fax;
	}
	
	/**
	 * @param fax The fax to set.
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}

	/**
	 * @return Returns the vat.
	 */
	public String getVat() {
		return vat;
	}
	
	/**
	 * @param vat The vat to set.
	 */
	public void setVat(String vat) {
		this.vat = vat;
	}

	/**
	 * @return Returns the registrationNumber.
	 */
	public String getRegistrationNumber() {
		return registrationNumber;
	}
	
	/**
	 * @param registrationNumber The registrationNumber to set.
	 */
	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

	/**
	 * @return Returns the website.
	 */
	public String getWebsite() {
		return website;
	}
	
	/**
	 * @param website The website to set.
	 */
	public void setWebsite(String website) {
		this.website = website;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCompanyName2() {
		return companyName2;
	}

	public void setCompanyName2(String companyName2) {
		this.companyName2 = companyName2;
	}

	public boolean isPrintLetterhead() {
		return printLetterhead;
	}

	public void setPrintLetterhead(boolean printLetterhead) {
		this.printLetterhead = printLetterhead;
	}

	public int getLetterheadHeight() {
		return letterheadHeight;
	}

	public void setLetterheadHeight(int letterheadHeight) {
		this.letterheadHeight = letterheadHeight;
	}

	public boolean isLetterheadImage() {
		return letterheadImage;
	}

	public void setLetterheadImage(boolean letterheadImage) {
		this.letterheadImage = letterheadImage;
	}

	public String getLetterheadImagePath() {
		return letterheadImagePath;
	}

	public void setLetterheadImagePath(String letterheadImagePath) {
		this.letterheadImagePath = letterheadImagePath;
	}

	public String getLogo2() {
		return logo2;
	}

	public void setLogo2(String logo2) {
		this.logo2 = logo2;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}
}
