package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.report.DocumentRecord;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a wrapper class which will allow for transparent access to
 * localized GUI text for the application.
 * 
 */
public final class Messages {

	/**
	 * Create an object which defaults to the current locale
	 * 
	 */
	public Messages() {
	  // The language is read from AppSettings once, here; later changes there do not reach this
	  // object.
	  language = AppSettings.language;
	}
	
	/**
	 * Create an object which defaults to the current locale
	 * 
	 */
	public Messages(String language) {
	  if(language == null || language.length() == 0) {
	    // A null or empty language falls back to the JVM's default user language.
	    this.language =System.getProperty("user.language");
	  }
	  else {
	    this.language = language;
	  }
	}

	
	/**
	 * get the desired message based on the key passed in and the current locale
	 * @param key -- identifies the message desired
	 * @return -- the translated text, or "" if none was found
	 */
  public final String translate( String key ) {
    String msg = "";
    java.util.ResourceBundle bundle = null;
   
    // The cache is static and keyed by message key alone, so text cached under one language is
    // returned for every instance until clearCache runs.
    if(cache.containsKey(key)) {
      return (String)cache.get(key);
    }
    else {
      HashMap docsSet = new HashMap ();
      boolean cashIt = false;
      
      if ( DocumentRecord.registeredDocuments != null ) {
        cashIt = true;
        DocumentRecord doc = null;
	      Iterator it = DocumentRecord.registeredDocuments.iterator();
	      while ( it.hasNext() ) {
	        doc = (DocumentRecord)it.next();
	        String s = doc.getRename();
	        // Only non-blank renames count, keyed by lower-cased extension; getRename must not
	        // return null here.
	        if ( s.trim().length() > 0 ){
	          docsSet.put(doc.getExt().toLowerCase(), s);
	        }
	      }
      }
      
	    try {
	      bundle = java.util.ResourceBundle.getBundle(
		  	"com.garsazo.easydoc.support.resources.Resources",
			  new java.util.Locale(language));
	       msg = bundle.getString(key);
	       
        if (DocumentRecord.documentHeaders == null || 
            DocumentRecord.documentSubtotals == null ||
            DocumentRecord.documentTotals == null ||
            DocumentRecord.documentSubunits == null ||
            DocumentRecord.priceColumnIndexes == null ) {
          // Without all four name arrays (or before any document type was listed) the plain
          // bundle text is returned, and it is not cached.
          return msg;
        }
        
        String priceCols[] = null;
        // The language picks which array of default column names is searched; any language other
        // than zh, gb or it uses documentSubunits.
        if ( language.equalsIgnoreCase("zh")) {
          priceCols = Arrays.copyOf(DocumentRecord.documentHeaders, 
                            DocumentRecord.documentHeaders.length);
        }
        else if ( language.equalsIgnoreCase("gb")) {
          priceCols = Arrays.copyOf(DocumentRecord.documentSubtotals, 
                            DocumentRecord.documentSubtotals.length);
        }
        else if ( language.equalsIgnoreCase("it")) {
          priceCols = Arrays.copyOf(DocumentRecord.documentTotals, 
                            DocumentRecord.documentTotals.length);
        }
        else {
          priceCols = Arrays.copyOf(DocumentRecord.documentSubunits, 
                            DocumentRecord.documentSubunits.length);
        }
        
        // first pass swaps the default names of renamed columns for placeholders
        for ( int i = 0; i < DocumentRecord.priceColumnIndexes.length; i++ ){
          int colIndex = DocumentRecord.priceColumnIndexes[i];
          if ( docsSet.containsKey(DocumentRecord.documentExts[colIndex].toLowerCase()) ) {
            // Names match case-insensitively and are quoted so regex characters stay literal;
            // going through placeholders keeps a new name from being hit by a later column's
            // default.
            msg = msg.replaceAll("(?i)" + Pattern.quote(priceCols[colIndex]), 
                                "{#_#_#" + DocumentRecord.documentExts[colIndex] + "}");
          }
        }
            
        if ( msg.indexOf("{#_#_#") >= 0 ) {
          // second pass fills the placeholders with the new or the default names
          for ( int i = 0; i < DocumentRecord.priceColumnIndexes.length; i++ ){
            int colIndex = DocumentRecord.priceColumnIndexes[i];
            if ( docsSet.containsKey(DocumentRecord.documentExts[colIndex].toLowerCase()) ) {
              msg = msg.replaceAll("(?i)" + Pattern.quote("{#_#_#" + DocumentRecord.documentExts[colIndex] + "}"), 
                    Matcher.quoteReplacement((String)docsSet.get(DocumentRecord.documentExts[colIndex].toLowerCase())));
            }
            else {
              // Only reached for placeholder text already in the bundle message, since the first
              // pass inserts placeholders for renamed columns only.
              msg = msg.replaceAll("(?i)" + Pattern.quote("{#_#_#" + DocumentRecord.documentExts[colIndex] + "}"), 
                     priceCols[colIndex]);
            }
          }
        }
        
        // Text is cached only if registered documents were present during this call.
        if ( cashIt ) {
          cache.put(key, msg);
        }
	    }
	    catch (MissingResourceException ex) {
	      // Falls back to English; that text gets no renaming and is not cached, and if it is
	      // missing too the result is "".
	      System.out.println("Missing Resources: " + key);
	      try {
	        bundle = java.util.ResourceBundle.getBundle(
	  		  	"com.garsazo.easydoc.support.resources.Resources",
	  		  	new java.util.Locale("en"));
	        msg = bundle.getString(key);
	      }
	      catch ( Exception e ) {
	        // do nothing...
	      }
	    }
    }
    return msg;
  }
  
  
  /**
   * get the desired message based on the key passed in and the current
   * locale. Also substitute values in the message
   * @param key -- identifies the message desired (via a Bundle .properties file)
   * @param args -- an array of values to substitute into the message text
   * @return -- the formated text string
   */
  public final String format( String key, String[] args ) {
    String msg = translate(key);
    
    // Placeholders are one-based: args {"a","b"} put "a" in {1} and "b" in {2}.
    for( int i = 0 ; i < args.length; i++ ){
      msg = DateUtils.replace( msg, "{" + (i + 1) + "}", args[i] );
    }
    
    return msg;
  }
  
  
  /**
   * get the text for the About Box ("aboutBox.mesg6"), without the
   * substitution for price column names.
   * @param key -- only reported when the message is missing
   * @return -- the formated text string
   */
  public final String getAboutMessage( String key ) {
    // Always reads "aboutBox.mesg6"; key is only logged, and a missing entry gives "" with no
    // English fallback.
    String msg = "";
    ResourceBundle bundle = null;

    try {
      bundle = ResourceBundle
          .getBundle(
              "com.garsazo.easydoc.support.resources.Resources",
              new Locale(language));
      msg = bundle.getString("aboutBox.mesg6");
    }
    catch (MissingResourceException ex) {
      System.out.println("Missing Resources: " + key);
      ex.printStackTrace();
    }

    return msg;
  }
  
  
  /**
   * Access the 2-character ISO language code for the current translation table 
   * @return -- 2-character ISO language code for the current translation table
   */
  public final String getLanguage() {
    return language;
  }
  
  
  /**
   * get the font name (none, "Arial", etc.) for this language  
   * we use Arial for English, all others must not specify font
   * @return -- name of the font to use for this language
   */
  public final String getFontName() {
    if( language.equalsIgnoreCase("en") ){
      return "Arial";
    }
    else {
      return "";
    }
  }

  
  public static void clearCache() {
    cache.clear();
  }

	/*****************************************************************************
	 *                               private section
	 *****************************************************************************/
  private String language;
  private static HashMap cache = new HashMap();

  
  /**
   * change the language used for GUI element labels
   * @param language
   */
  public final void setLanguage( String language ) {
    this.language = language;
  }

}
