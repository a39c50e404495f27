/*
 * Holds the editable state of a document (display flags, sign dates, payment options, attachments,
 * custom fields, and charges such as insurance, packaging and rounding) in an abstract base that
 * implements Document. It also has two static helpers that rewrite a saved file's header line and
 * XML body in place. Most properties have two setters. The one-argument form passes sync false,
 * and the two-argument form stores the value and fires a change through the shared
 * propertyChangeSupport only when sync is true. The cached saved XML and HTML strings let
 * isSameAsSaved check whether fresh XML differs from the last save.
 */
package com.garsazo.easydoc.model;
import com.garsazo.easydoc.report.Customer;

import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.DateUtils;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every instance accessor except getDefaultTax is final, so subclasses can change the default tax
 * but not how the shared fields are read or written.
 */
public abstract class AbstractDocument implements Document {

	/**
	 * setWritingMode stores this whenever the requested mode does not match suffix; it is static
	 * and not final, so reassigning it affects every instance.
	 */
	public static String EMPTY_TEXT = "";
	/**
	 * The only writing mode setWritingMode keeps as given; the match ignores case, so any casing
	 * of it is stored as this exact string.
	 */
	public static String suffix = "-rl";
	
	int count = 0;
	String documentType;
	Timestamp timestamp;
	String number;
	CompanyLetterhead header2;
	
	Customer customer;
	/**
	 * Starts as an empty list, while items2 and sections stay null until something in the package
	 * assigns them.
	 */
	ArrayList items = new ArrayList();
	ArrayList items2;
	ArrayList sections;
	
	/**
	 * Backs getAttachments and setAttachments, whose change event is named "attachment".
	 */
	ArrayList attachments2;
	/**
	 * Backs getAttachmentsPdf and setAttachmentsPdf, whose change event is named "attachmentPDF".
	 */
	private ArrayList attachments;
	
	private ArrayList attachmentPreviews;
	private boolean attachmentBorder;
	boolean attachmentFilenameCaption;
	private String attachmentBorderColor;
	
	
	String attachmentLayout;
	int pageCount;
	boolean hideEmptyField;
	
	private boolean showCustomerId;
	private boolean showSupplierId;
	private boolean showBillTel;
	private boolean showShipTel;
	private boolean showBillVat;
	private boolean showShipVat;
	
	private String watermark;
	private String writingMode;
	/**
	 * Uses this document as the event source for every two-argument setter; it drops events whose
	 * old and new values are equal and non-null, while a null on either side always fires.
	 */
	protected final PropertyChangeSupport propertyChangeSupport =
		new PropertyChangeSupport(this);
	String currency;
	/**
	 * Backs isShowPaymentQrcode and setShowPaymentQrcode, and their event is named
	 * "showPaymentQrcode".
	 */
	private boolean autoFit;
	/**
	 * Backs getPaymentUrl and setPaymentUrl.
	 */
	private String paymentUrl2;
	/**
	 * Backs isShowPayPal and setShowPayPal.
	 */
	private boolean hasPayPal;
	private boolean showFps;
	private boolean showLeftSignDate;
	private boolean showRightSignDate;
	private Timestamp leftSignDate;
	private Timestamp rightSignDate;
	Currency2 currencyRef;
	String leftChop;
	String rightChop;
	/**
	 * Written by setRemark; no getter in this class reads it.
	 */
	String caption;
	double discount = 0;
	double freight = 0;
	double discount2 = 0;
	double adjustment = 0;
	
	int decimalPlaces2 = 0;
	int decimalPlacesQty = 0;
	int decimalPlacesPrice = 0;
	boolean taxEnabled;
	boolean tax2Enabled;
	boolean tax3Enabled;
	double baseTax;
	double baseTaxAmount;
	double baseTaxPercent;
	double baseTax2;
	double baseTaxAmount2;
	double baseTaxPercent2;
	double rounding2;
	double baseTaxAmount3;
	double baseTaxPercent3;
	int columns;
	String format;
	private String comment;
	private long statusId;
	/**
	 * Returned by getUnitLabel.
	 */
	String amountInWords;
	boolean showAmountInWords;
	boolean showTotalVat;
	double insurance = 0.00;
	boolean showInsurance;
		
	double packaging = 0.00;
	boolean showPackaging;
	
	private boolean showInsuranceDefault;
	double rounding = 0.00;
	boolean showRounding;
	private boolean showPackagingDefault;
	/**
	 * Read and written through getCustomFont and setCustomFont.
	 */
	String label;
	private int extraEmptyLine = 0;
	private boolean hideFooter = false;
	/**
	 * Holds CustomField entries exposed by getCustomFields; it starts empty rather than null, so
	 * size and get work before any setter runs.
	 */
	private ArrayList billItems = new ArrayList();
	/**
	 * Holds SelectableField entries; the index guards in setCustomField2Value and
	 * setCustomField2Flag rely on it not being null.
	 */
	private ArrayList customFields2 = new ArrayList();
	
	private boolean showCustomerTaxId;
	/**
	 * Backs isShowShipTaxId and setShowShipTaxId, which fire no event.
	 */
	private boolean showDocumentNumber;
		
	/**
	 * Last saved XML; isSameAsSaved normalises and overwrites this string each time it runs.
	 */
	private String cachedContent = "";
	/**
	 * Last saved HTML, kept only through getSavedHtml and setSavedHtml.
	 */
	private String cf22Text = "";
	private boolean showDiscount;
	private FileTime modifiedTime;

	// Sets the highlight colour in both the header line and the XML body of a saved document file
	public static String markHighlight(File file, String highlightColor){
		// Every local starts empty, so a missing or unreadable file reaches the else branch and
		// the method returns an empty string.
		String content = "";
		String newContent = "";
		String xml = "";
		String firstLine = "";
        if (file.exists()){
            try {
            	// A read failure is treated like an empty file and nothing is written.
            	content = FileOps.readText(file);
			} catch (IOException e) {
				content = "";
			}
        }        
        if (content.length() > 0){
			// The header is the text before the first newline; content with no newline makes
			// indexOf return -1, and substring(0, -1) throws.
			firstLine = content.substring(0, content.indexOf("\n"));
			// Missing header tokens are appended first, so the loop below always has a COLOR token
			// to replace; for example, "ABC" becomes "ABC:_:_:STATUS--1:_:_:COLOR-".
			if (firstLine.indexOf(":_:_:STATUS-") < 0){
				firstLine += ":_:_:STATUS--1";
			}
			if (firstLine.indexOf(":_:_:COLOR-") < 0){
				firstLine += ":_:_:COLOR-";
			}
			newContent = "";
			// A limit of -1 keeps trailing empty tokens, so separators at the end of the header
			// survive the rejoin.
			String[] tokens = firstLine.split(":_:_:", -1);
			for (int i = 0; i < tokens.length; i ++){
				if (newContent.length() > 0){
					newContent += ":_:_:";
				}
				// Any token that contains COLOR- anywhere is replaced whole; with highlightColor
				// "red", "ABC:_:_:STATUS--1:_:_:COLOR-" becomes "ABC:_:_:STATUS--1:_:_:COLOR-red".
				if (tokens[i].indexOf("COLOR-") >= 0){
					newContent += "COLOR-" + highlightColor;
				}
				else{
					newContent += tokens[i];
				}
			}
			firstLine = newContent;
			// The body starts at the newline itself, and the trim on the next line removes it
			// before sanitizing.
			xml = content.substring(content.indexOf("\n"));
			
	     	xml = FileOps.sanitizeXml(xml.trim(), FileOps.debug);
	     	
	     	// The reluctant .*? matches each tag pair separately, and replaceAll rewrites every
	     	// one; the colour goes into a replacement string, so a $ or a backslash in it is read
	     	// as a group reference.
	     	String regex = "<highlight_color>.*?</highlight_color>";
	        Pattern pattern = Pattern.compile(regex);
	        Matcher matcher = pattern.matcher(xml);
	        if (matcher.find()){
	            xml = matcher.replaceAll("<highlight_color>" + highlightColor +
	            	"</highlight_color>");
	        }
	        else{
	        	// A body with no highlight_color element gets a new one inserted after the closing
	        	// number tag.
	        	xml = DateUtils.replace(xml, "</number>",
	        		"</number><highlight_color>" + highlightColor +
		        	"</highlight_color>");
	        }
	        
			// The written body goes through sanitizeXml a second time with FileOps.enabled, unlike
			// the FileOps.debug pass used above.
			try {
				FileOps.writeText(file, firstLine + "\n" +
	        		FileOps.sanitizeXml(xml, FileOps.enabled));
			} 
            catch (IOException e) {
            	// A failed write also returns an empty string, so callers cannot tell it apart
            	// from a missing or empty file.
            	return "";
            }
			// The returned body is the one from before the write-time sanitizeXml call, not the
			// exact text written to disk.
			xml = firstLine + "\n" + xml;
        }
        else{
        	xml = "";
        }        
		return xml;
	}
	
	// Sets the status id in both the header line and the XML body of a saved document file
	public static String markStatus(File file, long staId){
		String content = "";
		String newContent = "";
		String xml = "";
		String firstLine = "";
        if (file.exists()){
            try {
            	content = FileOps.readText(file);
			} catch (IOException e) {
				// As in markHighlight, an unreadable file ends with an empty result and no write.
				content = "";
			}
        }        
        if (content.length() > 0){
			firstLine = content.substring(0, content.indexOf("\n"));
			// The appended default STATUS--1 is "STATUS-" followed by the status -1, and COLOR- is
			// added with an empty colour, so the header keeps both tokens.
			if (firstLine.indexOf(":_:_:STATUS-") < 0){
				firstLine += ":_:_:STATUS--1";
			}
			if (firstLine.indexOf(":_:_:COLOR-") < 0){
				firstLine += ":_:_:COLOR-";
			}
			newContent = "";
			String[] tokens = firstLine.split(":_:_:", -1);
			for (int i = 0; i < tokens.length; i ++){
				if (newContent.length() > 0){
					newContent += ":_:_:";
				}
				// Only tokens containing STATUS- change, and COLOR is kept as is; for example,
				// staId 3 turns "STATUS--1" into "STATUS-3".
				if (tokens[i].indexOf("STATUS-") >= 0){
					newContent += "STATUS-" + staId;
				}
				else{
					newContent += tokens[i];
				}
			}
			firstLine = newContent;
			xml = content.substring(content.indexOf("\n"));
			
	     	xml = FileOps.sanitizeXml(xml.trim(), FileOps.debug);
	     	
	     	// The id is a long printed in decimal, so unlike the colour in markHighlight its
	     	// replacement text holds no characters that replaceAll treats specially.
	     	String regex = "<status_id>.*?</status_id>";
	        Pattern pattern = Pattern.compile(regex);
	        Matcher matcher = pattern.matcher(xml);
	        if (matcher.find()){
	            xml = matcher.replaceAll("<status_id>" + staId +
	            	"</status_id>");
	        }
	        else{
	        	// Without an existing status_id element, a new one is placed after the closing
	        	// number tag, the same spot markHighlight uses.
	        	xml = DateUtils.replace(xml, "</number>",
		        	"</number><status_id>" + staId + "</status_id>");
	        }
	        
			try {
				FileOps.writeText(file, firstLine + "\n" +
	        		FileOps.sanitizeXml(xml, FileOps.enabled));
			} 
            catch (IOException e) {
            	// A write failure returns an empty string, the same as a missing or empty file.
            	return "";
            }
			// Header and body are rejoined with one newline, which mirrors the layout that was
			// written.
			xml = firstLine + "\n" + xml;
        }
        else{
        	xml = "";
        }        
		return xml;
	}
	
	public final boolean isHideEmptyField(){
		return this.hideEmptyField;
	}
	public final void setHideEmptyField(boolean enabled){
		setHideEmptyField(enabled, false);
	}
	/**
	 * The boolean overload of firePropertyChange fires only when the old and new flags differ.
	 */
	public final void setHideEmptyField(boolean enabled, boolean sync){
		boolean oldValue = this.hideEmptyField;
		this.hideEmptyField = enabled;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"hideEmptyField", oldValue, enabled);
		}
	}
	public final ArrayList getAttachments(){
		return this.attachments2;
	}
	public final void setAttachments(ArrayList attachments){
		setAttachments(attachments, false);
	}
	public final void setAttachments(ArrayList attachments, boolean sync){
		ArrayList oldValue = this.attachments2;
		this.attachments2 = attachments;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"attachment", oldValue, attachments);
		}
	}	
	public final ArrayList getAttachmentsPdf(){
		return this.attachments;
	}
	public final void setAttachmentsPdf(ArrayList attachments2){
		setAttachmentsPdf(attachments2, false);
	}
	/**
	 * The event carries this.attachments, which by then already holds the new list.
	 */
	public final void setAttachmentsPdf(ArrayList attachments2, boolean sync){
		ArrayList oldValue = this.attachments;
		this.attachments = attachments2;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
					"attachmentPDF", oldValue, this.attachments);
		}
	}	
	public final ArrayList getAttachmentPreviews(){
		return this.attachmentPreviews;
	}
	/**
	 * There is no sync form, so replacing the previews never notifies listeners.
	 */
	public final void setAttachmentPreviews(ArrayList attachmentPreviews){
		this.attachmentPreviews = attachmentPreviews;
	}
	public final String getAttachmentLayout(){
		return this.attachmentLayout;
	}
	public final void setAttachmentLayout(String value){
		setAttachmentLayout(value, false);
	}
	public final void setAttachmentLayout(String value, boolean sync){
		String oldValue = this.attachmentLayout;
		this.attachmentLayout = value;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
					"attachmentLayout", oldValue, value);
		}
	}
	
	public final FileTime getModifiedTime(){
		return this.modifiedTime;
	}
	/**
	 * Stored without an event; the caller supplies the FileTime value.
	 */
	public final void setModifiedTime(FileTime modifiedTime){
		this.modifiedTime = modifiedTime;
	}
	
	public final void setRemark(String remark){
		this.caption = remark;
	}
	
	public final String getComment(){
		return this.comment;
	}
	public final void setComment(String comment){
		setComment(comment, false);
	}
	public final void setComment(String comment, boolean sync){
		String oldValue = this.comment;
		this.comment = comment;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"comment", oldValue, comment);
		}
	}
	public final long getStaId(){
		return this.statusId;
	}
	public final void setStaId(long staId){
		setStaId(staId, false);
	}
	/**
	 * Both ids are boxed to Long, so setting the same id again fires nothing even when sync is
	 * true.
	 */
	public final void setStaId(long staId, boolean sync){
		long oldValue = this.statusId;
		this.statusId = staId;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"staId", oldValue, staId);
		}
	}
	public final boolean isShowAmountInWords(){
		return this.showAmountInWords;
	}
	public final void setShowAmountInWords(boolean showAmountInWords){
		setShowAmountInWords(showAmountInWords, false);
	}
	public final void setShowAmountInWords(boolean showAmountInWords, boolean sync){
		boolean oldValue = this.showAmountInWords;
		this.showAmountInWords = showAmountInWords;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showAmountInWords", oldValue, showAmountInWords);
		}
	}
	/**
	 * Returns amountInWords.
	 */
	public final String getUnitLabel(){
		return this.amountInWords;
	}
	/**
	 * The field has no setter here; being package-private, it can be written directly by classes
	 * in the same package.
	 */
	public final boolean isShowTotalVat(){
		return this.showTotalVat;
	}
	/**
	 * These counts start at 0 and have no setters in this class.
	 */
	public final int getDecimalPlaces2(){
		return this.decimalPlaces2;
	}
	public final int getDecimalPlacesQty(){
		return this.decimalPlacesQty;
	}
	public final int getDecimalPlacesPrice(){
		return this.decimalPlacesPrice;
	}
	/**
	 * The base value is -1, and subclasses may override it.
	 */
	public double getDefaultTax(){
		return -1;
	}
	public final String getCustomFont(){
		return this.label;
	}
	public final void setCustomFont(String label){
		this.label = label;
	}
	public final int getExtraEmptyLine(){
		return this.extraEmptyLine;
	}
	public final void setExtraEmptyLine(int extraEmptyLine){
		setExtraEmptyLine(extraEmptyLine, false);
	}
	/**
	 * The event's new value is read back from the field, which equals the argument just stored.
	 */
	public final void setExtraEmptyLine(int extraEmptyLine, boolean sync){
		int oldValue = this.extraEmptyLine;
		this.extraEmptyLine = extraEmptyLine;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"extraEmptyLine", oldValue, this.extraEmptyLine);
		}
	}
	public final boolean isShowLeftSignDate(){
		return this.showLeftSignDate;
	}
	public final void setShowLeftSignDate(boolean showLeftSignDate){
		setShowLeftSignDate(showLeftSignDate, false);
	}
	public final void setShowLeftSignDate(boolean showLeftSignDate, boolean sync){
		boolean oldValue = this.showLeftSignDate;
		this.showLeftSignDate = showLeftSignDate;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showLeftSignDate", oldValue, showLeftSignDate);
		}
	}
	public final boolean isShowRightSignDate(){
		return this.showRightSignDate;
	}
	public final void setShowRightSignDate(boolean showRightSignDate){
		setShowRightSignDate(showRightSignDate, false);
	}
	public final void setShowRightSignDate(boolean showRightSignDate, boolean sync){
		boolean oldValue = this.showRightSignDate;
		this.showRightSignDate = showRightSignDate;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showRightSignDate", oldValue, showRightSignDate);
		}
	}
	public final Timestamp getLeftSignDate(){
		return this.leftSignDate;
	}
	public final void setLeftSignDate(Timestamp leftSignDate){
		setLeftSignDate(leftSignDate, false);
	}
	/**
	 * A null date is allowed; if either side of the change is null, the event still fires.
	 */
	public final void setLeftSignDate(Timestamp leftSignDate, boolean sync){
		Timestamp oldValue = this.leftSignDate;
		this.leftSignDate = leftSignDate;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"leftSignDate", oldValue, leftSignDate);
		}
	}
	public final Timestamp getRightSignDate(){
		return this.rightSignDate;
	}
	public final void setRightSignDate(Timestamp rightSignDate){
		setRightSignDate(rightSignDate, false);
	}
	public final void setRightSignDate(Timestamp rightSignDate, boolean sync){
		Timestamp oldValue = this.rightSignDate;
		this.rightSignDate = rightSignDate;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"rightSignDate", oldValue, rightSignDate);
		}
	}	
	public final String getWritingMode(){
		return this.writingMode;
	}
	public final void setWritingMode(String writingMode){
		setWritingMode(writingMode, false);
	}
	/**
	 * A null writingMode throws at equalsIgnoreCase, and the event carries the raw argument, not
	 * the stored value; "-RL" is stored as "-rl", and "abc" is stored as EMPTY_TEXT, yet both
	 * events report the argument.
	 */
	public final void setWritingMode(String writingMode, boolean sync){
		String oldValue = this.writingMode;
		if (writingMode.equalsIgnoreCase(suffix)){
			this.writingMode = suffix;
		}
		else{
			this.writingMode = EMPTY_TEXT;
		}
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"writingMode", oldValue, writingMode);
		}
	}
	public final boolean isShowPaymentQrcode(){
		return this.autoFit;
	}
	public final void setShowPaymentQrcode(boolean showPaymentQrcode){
		setShowPaymentQrcode(showPaymentQrcode, false);
	}
	/**
	 * The flag is kept in autoFit.
	 */
	public final void setShowPaymentQrcode(boolean showPaymentQrcode, boolean sync){
		boolean oldValue = this.autoFit;
		this.autoFit = showPaymentQrcode;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showPaymentQrcode", oldValue, showPaymentQrcode);
		}
	}
	public final String getPaymentUrl(){
		return this.paymentUrl2;
	}
	public final void setPaymentUrl(String paymentUrl2){
		setPaymentUrl(paymentUrl2, false);
	}
	public final void setPaymentUrl(String paymentUrl2, boolean sync){
		String oldValue = this.paymentUrl2;
		this.paymentUrl2 = paymentUrl2;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"paymentUrl", oldValue, paymentUrl2);
		}
	}
	public final boolean isShowPayPal(){
		return this.hasPayPal;
	}
	public final void setShowPayPal(boolean showPayPal){
		setShowPayPal(showPayPal, false);
	}
	/**
	 * The flag is kept in hasPayPal.
	 */
	public final void setShowPayPal(boolean showPayPal, boolean sync){
		boolean oldValue = this.hasPayPal;
		this.hasPayPal = showPayPal;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showPayPal", oldValue, showPayPal);
		}
	}
	public final boolean isShowFps(){
		return this.showFps;
	}
	public final void setShowFps(boolean showFps){
		setShowFps(showFps, false);
	}
	public final void setShowFps(boolean showFps, boolean sync){
		boolean oldValue = this.showFps;
		this.showFps = showFps;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showFps", oldValue, showFps);
		}
	}
	public final double getInsurance(){
		return this.insurance;
	}
	public final void setInsurance(double insurance){
		setInsurance(insurance, false);
	}
	/**
	 * Amounts are boxed to Double for the event, so an unchanged amount fires nothing.
	 */
	public final void setInsurance(double insurance, boolean sync){
		double oldValue = this.insurance;
		this.insurance = insurance;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"insurance", oldValue, insurance);
		}
	}
	
	public final boolean isShowInsurance(){
		return this.showInsurance;
	}
	public final void setShowInsurance(boolean showInsurance){
		setShowInsurance(showInsurance, false);
	}
	public final void setShowInsurance(boolean showInsurance, boolean sync){
		boolean oldValue = this.showInsurance;
		this.showInsurance = showInsurance;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showInsurance", oldValue, showInsurance);
		}
	}
	/**
	 * Reads showInsuranceDefault.
	 */
	public final boolean isShowProductImages(){
		return this.showInsuranceDefault;
	}
	public final ArrayList getCustomFields(){
		return this.billItems;
	}
	public final void setCustomFields(ArrayList customFields2){
		setCustomFields(customFields2, false);
	}
	/**
	 * Replaces the whole list and fires "customField"; entries are not copied.
	 */
	public final void setCustomFields(ArrayList customFields2, boolean sync){
		ArrayList oldValue = this.billItems;
		this.billItems = customFields2;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"customField", oldValue, customFields2);
		}
	}
	/**
	 * There is no bounds check, so an index outside the list throws IndexOutOfBoundsException, and
	 * an element that is not a CustomField throws ClassCastException; the value changes the
	 * element in place and no event fires.
	 */
	public final void setCustomFieldValue(int index, String value){
		CustomField cf;
		cf = (CustomField)this.billItems.get(index);
		cf.setValue(value);
		this.billItems.set(index, cf);
	}
	public final ArrayList getCustomFields2(){
		return this.customFields2;
	}
	public final void setCustomFields2(ArrayList customFields2){
		setCustomFields2(customFields2, false);
	}
	public final void setCustomFields2(ArrayList customFields2, boolean sync){
		ArrayList oldValue = this.customFields2;
		this.customFields2 = customFields2;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"customField2", oldValue, customFields2);
		}
	}
	/**
	 * An index at or beyond the size is ignored silently, but a negative index still reaches get
	 * and throws.
	 */
	public final void setCustomField2Value(int index, String value){
		SelectableField cf;
		if (this.customFields2.size() > index){
			cf = (SelectableField)this.customFields2.get(index);
			cf.setValue(value);
			this.customFields2.set(index, cf);
		}
	}
	/**
	 * Uses the same size guard as setCustomField2Value and also fires no event.
	 */
	public final void setCustomField2Flag(int index, boolean showOnInvoice){
		SelectableField cf;
		if (this.customFields2.size() > index){
			cf = (SelectableField)this.customFields2.get(index);
			cf.setShowOnInvoice(showOnInvoice);
			this.customFields2.set(index, cf);
		}
	}	
	public final double getRounding(){
		return this.rounding;
	}
	public final void setRounding(double rounding){
		setRounding(rounding, false);
	}
	/**
	 * Like insurance, the rounding amount is boxed to Double for the event.
	 */
	public final void setRounding(double rounding, boolean sync){
		double oldValue = this.rounding;
		this.rounding = rounding;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"rounding", oldValue, rounding);
		}
	}
	public final boolean isShowRounding(){
		return this.showRounding;
	}
	public final void setShowRounding(boolean showRounding){
		setShowRounding(showRounding, false);
	}
	public final void setShowRounding(boolean showRounding, boolean sync){
		boolean oldValue = this.showRounding;
		this.showRounding = showRounding;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showRounding", oldValue, showRounding);
		}
	}
	public final boolean isShowDiscount(){
		return this.showDiscount;
	}
	public final double getPackaging(){
		return this.packaging;
	}
	public final void setPackaging(double packaging){
		setPackaging(packaging, false);
	}
	/**
	 * The same Double boxing applies here, so firing happens only when the packaging amount really
	 * changes.
	 */
	public final void setPackaging(double packaging, boolean sync){
		double oldValue = this.packaging;
		this.packaging = packaging;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"packaging", oldValue, packaging);
		}
	}
	
	public final boolean isShowPackaging(){
		return this.showPackaging;
	}
	public final void setShowPackaging(boolean showPackaging){
		setShowPackaging(showPackaging, false);
	}
	public final void setShowPackaging(boolean showPackaging, boolean sync){
		boolean oldValue = this.showPackaging;
		this.showPackaging = showPackaging;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showPackaging", oldValue, showPackaging);
		}
	}
	/**
	 * Reads showPackagingDefault.
	 */
	public final boolean isShowPlaceOfDelivery(){
		return this.showPackagingDefault;
	}		
	public final boolean isHideFooter(){
		return this.hideFooter;
	}
	/**
	 * Stored with no sync form, so listeners are never told about it.
	 */
	public final void setHideFooter(boolean hideFooter){
		this.hideFooter = hideFooter;
	}
	public final boolean isShowBillTel() {
		return showBillTel;
	}
	public final void setShowBillTel(boolean showBillTel) {
		setShowBillTel(showBillTel, false);
	}
	public final void setShowBillTel(boolean showBillTel, boolean sync){
		boolean oldValue = this.showBillTel;
		this.showBillTel = showBillTel;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showBillTel", oldValue, showBillTel);
		}
	}
	public final boolean isShowCustomerId() {
		return showCustomerId;
	}
	public final void setShowCustomerId(boolean showCustomerId) {
		setShowCustomerId(showCustomerId, false);
	}
	public final void setShowCustomerId(boolean showCustomerId, boolean sync){
		boolean oldValue = this.showCustomerId;
		this.showCustomerId = showCustomerId;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showCustomerId", oldValue, showCustomerId);
		}
	}
	/**
	 * Reads showSupplierId, and the setter below writes it without an event.
	 */
	public final boolean isShowTaxId() {
		return showSupplierId;
	}
	public final void setShowTaxId(boolean showSupplierId) {
		this.showSupplierId = showSupplierId;
	}
	public final boolean isShowShipTel() {
		return showShipTel;
	}	
	public final void setShowShipTel(boolean showShipTel) {
		setShowShipTel(showShipTel, false);
	}
	public final void setShowShipTel(boolean showShipTel, boolean sync){
		boolean oldValue = this.showShipTel;
		this.showShipTel = showShipTel;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showShipTel", oldValue, showShipTel);
		}
	}
	/**
	 * Reads showDocumentNumber.
	 */
	public final boolean isShowShipTaxId() {
		return showDocumentNumber;
	}
	public final void setShowShipTaxId(boolean showDocumentNumber) {
		this.showDocumentNumber = showDocumentNumber;
	}
	public final boolean isShowCustomerTaxId() {
		return showCustomerTaxId;
	}
	/**
	 * Like setShowTaxId, this has no sync form.
	 */
	public final void setShowCustomerTaxId(boolean showCustomerTaxId){
		this.showCustomerTaxId = showCustomerTaxId;
	}	
	
	public final boolean isShowBillVat() {
		return showBillVat;
	}
	public final void setShowBillVat(boolean showBillVat) {
		setShowBillVat(showBillVat, false);
	}
	public final void setShowBillVat(boolean showBillVat, boolean sync){
		boolean oldValue = this.showBillVat;
		this.showBillVat = showBillVat;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showBillVat", oldValue, showBillVat);
		}
	}
	public final boolean isShowShipVat() {
		return showShipVat;
	}
	public final void setShowShipVat(boolean showShipVat) {
		setShowShipVat(showShipVat, false);
	}
	public final void setShowShipVat(boolean showShipVat, boolean sync){
		boolean oldValue = this.showShipVat;
		this.showShipVat = showShipVat;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showShipVat", oldValue, showShipVat);
		}
	}
	/**
	 * Returns documentType.
	 */
	public final String getSubject(){
		return this.documentType;
	}
	public final String getWatermark(){
		return this.watermark;
	}
	public final void setWatermark(String watermark){
		setWatermark(watermark, false);
	}
	public final void setWatermark(String watermark, boolean sync){
		String oldValue = this.watermark;
		this.watermark = watermark;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"watermark", oldValue, watermark);
		}
	}
	

	public final String getSavedXml() {
		return cachedContent;
	}
	/**
	 * Later calls to isSameAsSaved overwrite this string with its normalised form.
	 */
	public final void setSavedXml(String savedXml) {
		this.cachedContent = savedXml;
	}
	// Compares with the saved XML, ignoring the date of today and treating an empty embedded amount as zero
	public final boolean isSameAsSaved(String xml) {
		String xml2 = xml;
		
		// The greedy .+ removes everything from the first opening today tag to the last closing
		// one on a line; an empty today element is kept, because .+ needs at least one character.
		xml2 = xml2.replaceAll("<today>.+</today>", "");
		xml2 = xml2.replaceAll("<embed_amount></embed_amount>",
			"<embed_amount>0.00</embed_amount>");
		
		// Normalising the cache in place makes later calls repeat the work harmlessly, and
		// getSavedXml afterwards returns the normalised text; a null cache throws here.
		cachedContent = cachedContent.replaceAll("<today>.+</today>", "");
		cachedContent = cachedContent.replaceAll("<embed_amount></embed_amount>",
			"<embed_amount>0.00</embed_amount>");
		
		// The match ignores case; "<today>x</today><a>1</a>" against a cache of
		// "<today>y</today><A>1</A>" reduces to "<a>1</a>" and "<A>1</A>", which gives true.
		if (xml2.equalsIgnoreCase(cachedContent)){
			return true;
		}
		else{
			return false;
		}
	}
	public final String getSavedHtml() {
		return cf22Text;
	}
	public final void setSavedHtml(String savedHtml) {
		// Stored without any normalisation, unlike the XML cache.
		this.cf22Text = savedHtml;
	}
	public final boolean isAttachmentBorder() {
		return attachmentBorder;
	}
	public final void setAttachmentBorder(boolean attachmentBorder) {
		setAttachmentBorder(attachmentBorder, false);
	}
	/**
	 * The boolean overload fires only when the border flag actually flips.
	 */
	public final void setAttachmentBorder(boolean attachmentBorder, boolean sync){
		boolean oldValue = this.attachmentBorder;
		this.attachmentBorder = attachmentBorder;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"attachmentBorder", oldValue, attachmentBorder);
		}
	}
	public final String getAttachmentBorderColor() {
		return attachmentBorderColor;
	}
	public final void setAttachmentBorderColor(String attachmentBorderColor){
		setAttachmentBorderColor(attachmentBorderColor, false);
	}
	/**
	 * A null old or new colour always produces an event when sync is true.
	 */
	public final void setAttachmentBorderColor(String attachmentBorderColor, boolean sync){
		String oldValue = this.attachmentBorderColor;
		this.attachmentBorderColor = attachmentBorderColor;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"attachmentBorderColor", oldValue, attachmentBorderColor);
		}
	}
}
