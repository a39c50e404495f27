/*
 * Combines two jobs: static Swing helpers that build help buttons, help rows and padded button
 * panels, and instance methods that read, insert and delete rows of the custom_field table through
 * a caller-supplied JDBC Connection. Every help helper goes through buildHelpButton, which
 * attaches a HelpLinkListener holding three help URLs. The button-panel overloads all call
 * layoutButtons, which styles and sizes the buttons, orders them by platform and pads them with
 * wrapWithBorder. The database methods key rows by an upper-cased document name in fld_doc, so
 * insert, load and delete match whatever case the caller uses. Loading also replaces the default
 * of a DATE field set to DATE_TODAY with today's date text.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.report.CustomField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CustomFieldDao {
    private String selectSql;
    private String insertSql;
    private String deleteSql;
    
    /**
     * The three SQL texts are set once here and reused by every statement this instance prepares.
     */
    public CustomFieldDao(){
        // loadCustomFields reads these columns by name. Rows come back sorted by fld_order, so the
        // returned list keeps the stored field order.
        selectSql=" SELECT fld_name, fld_type, fld_width, fld_order, fld_doc, fld_default FROM custom_field WHERE fld_doc = ? ORDER BY fld_order ASC";
        // Placeholder order must stay in step with the setter indexes in insertCustomField, from 1
        // for the name to 6 for the default.
        insertSql=" INSERT INTO custom_field (fld_name, fld_type, fld_width, fld_order, fld_doc, fld_default) VALUES (?, ?, ?, ?, ?, ?) ";
        // Removes every field of one document key at once; no statement here deletes a single
        // field.
        deleteSql=" DELETE FROM custom_field WHERE fld_doc = ?";
    }
    /**
     * Pads the component through wrapWithBorder and puts it in a FastScrollPane whose own border
     * is removed, so only the 10 and 15 pixel padding shows around the content.
     */
    public static FastScrollPane wrapComponent(javax.swing.JComponent component){
        FastScrollPane fs=new FastScrollPane(wrapWithBorder(component,false));
        fs.setBorder(null);
        return fs;
    } 
    
    /**
     * Horizontal glue takes all spare width, so the help button added after it sits at the right
     * end of the bar; it is the small-icon, tooltip-only variant.
     */
    public static javax.swing.JMenuBar createHelpMenuBar(Messages m,String helpUrl,String helpUrlChn,String helpUrlGb) {
          javax.swing.JMenuBar menuBar = new javax.swing.JMenuBar();
      
          menuBar.add(javax.swing.Box.createHorizontalGlue());
          
          menuBar.add(createHelpButton(m, helpUrl,helpUrlChn,helpUrlGb, false));
      
          return (menuBar);
    }
            
    /**
     * shortText drives both flags: true gives the 24-pixel icon with the translated label under
     * it, false gives the 16-pixel icon with the label only as a tooltip.
     */
    public static JButton createHelpButton(Messages m,String helpUrl,String helpUrlChn,String helpUrlGb,boolean shortText){
            return buildHelpButton(m, helpUrl, helpUrlChn, helpUrlGb, shortText, shortText); 
    }
    
    /**
     * The URLs are handed to HelpLinkListener in its constructor order (Chinese, GB, default), and
     * the listener picks one by AppSettings.language on each click.
     */
    private static JButton buildHelpButton(Messages m,String helpUrl,String helpUrlChn,String helpUrlGb,boolean largeIcon,boolean showText){
      // The 16-pixel icon is the default and is replaced when largeIcon is set.
      javax.swing.JButton helpButton = new JButton(ImageLoader.loadIcon("images/help16.png"));
      if (largeIcon) {
        helpButton = new JButton(ImageLoader.loadIcon("images/help24.png"));
      }
     
      if (showText) {
        helpButton.setText(m.translate("menu.help"));
      } else {
        helpButton.setToolTipText(m.translate("menu.help"));
      }

      // Hand cursor, no focus, no border, no filled content area and null colors make the button
      // look like a flat link over whatever is behind it.
      helpButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
      helpButton.setFocusable(false);
      {
            helpButton.setBackground(null);
      }
      {
            helpButton.setBorderPainted(false);
      }
      {
            helpButton.setForeground(null);
      }
      {
            helpButton.setContentAreaFilled(false);
      }
      helpButton.setFocusPainted(false);
      // 3 and 0 are SwingConstants.BOTTOM and CENTER, so when showText is set the label sits
      // centered under the icon.
      helpButton.setVerticalTextPosition(3);
      helpButton.setHorizontalTextPosition(0);
      helpButton.addActionListener(new HelpLinkListener(helpUrlChn,helpUrlGb,helpUrl));
      return helpButton;   
    }     
    
    /**
     * Builds a two-cell GridBag row: the message stretches across the left cell and the
     * large-icon, tooltip-only help button sits at the top right. A null msg puts an empty label
     * in the left cell, which still takes the spare width, so the button stays at the right.
     */
    public static JPanel createHelpRow(Messages m,String msg,String helpUrl,String helpUrlChn,String helpUrlGb) {
          JPanel messagePanel = new JPanel();
          messagePanel.setLayout(new GridBagLayout());
          messagePanel.setBorder(new EmptyBorder(0, 0, 0, 5));
          GridBagConstraints c = new GridBagConstraints();
      
          c.gridx = 0;
          c.gridy = 0;
          c.weightx = 1.0D;
          // 2 is GridBagConstraints.HORIZONTAL and 17 is WEST: the message fills the width it
          // gets, left-aligned, and weightx 1.0 gives this cell all extra space.
          c.fill = 2;
          c.anchor = 17;
          if (msg != null) {
            javax.swing.JComponent messageComponent=AppUtils.createMessagePanel(msg);
            messagePanel.add(messageComponent, c);
          }
          else {
            messagePanel.add(new JLabel(""),c);
          }  
          c.gridx = 1;
          c.weightx = 0.0D;
          // 0 is NONE and 12 is NORTHEAST: the button keeps its own size, pinned to the top right,
          // and weightx 0 gives it no extra width.
          c.fill = 0;
          c.anchor = 12;
          messagePanel.add(buildHelpButton(m, helpUrl, helpUrlChn, helpUrlGb, true, false), c);          
      
          return messagePanel;
    }
    
    /**
     * The overloads differ only in which buttons they pass as null; layoutButtons skips null
     * buttons.
     */
    public static JPanel createButtonPanel(JButton okButton){
        return layoutButtons(okButton, null, null);
    }
    public static JPanel createButtonPanel(JButton okButton, JButton secondButton){
        return layoutButtons(okButton, secondButton, null);
    }    
    public static JPanel createButtonPanel(JButton okButton, JButton secondButton, JButton extraButton) {
        return layoutButtons(okButton, secondButton, extraButton);
    } 
    
    private static JPanel layoutButtons(JButton okButton, JButton secondButton, JButton extraButton) {
        // Only the first button is styled as primary; styleButton returns at once for a null
        // button.
        styleButton(okButton, true);
        styleButton(secondButton, false);
        styleButton(extraButton, false);

        List<JButton> buttons = new ArrayList<JButton>(3);
        // On Linux the order is reversed so the OK button ends up rightmost. Buttons ok, second
        // and extra give the row extra, second, ok on Linux and ok, second, extra elsewhere.
        if (DateUtils.isLinux()){
            if (extraButton!=null){ 
                buttons.add(extraButton);
            }
            if (secondButton!=null){ 
                buttons.add(secondButton);
            }
            if (okButton!=null){ 
                buttons.add(okButton);
            }
        }else{
            if (okButton!=null){ 
                buttons.add(okButton);
            }
            if (secondButton!=null){ 
                buttons.add(secondButton);
            }
            if (extraButton!=null){ 
                buttons.add(extraButton);
            }
        }

        // Keeps the column count at one or more even when all three buttons are null. With one
        // row, each present button gets an equal-width cell, 5 pixels apart.
        int width = Math.max(1, buttons.size());
        
        javax.swing.JPanel buttonHolder = new JPanel(new GridLayout(1, width, 5, 5));
      
        for (JButton rb : buttons)
          buttonHolder.add(rb);

        
        // FlowLayout keeps the grid at its preferred width, aligned by
        // Colors.BUTTON_PANEL_ALIGNMENT, instead of stretching it across the container.
        JPanel  commonPanelCentered = new javax.swing.JPanel(new java.awt.FlowLayout(Colors.BUTTON_PANEL_ALIGNMENT));
        commonPanelCentered.add(buttonHolder);
        
        JPanel btPanel=commonPanelCentered;
        return wrapWithBorder(commonPanelCentered, false);
    }

    /**
     * Returns at once for null. For any template style other than CLASSIC the icon is cleared, and
     * every non-null button then gets the minimum size from sizeButton.
     */
    private static void styleButton(JButton btn, boolean isPrimary){
        if (btn == null){
          return;
        }
      
        Color backgroundColor;
        if (isPrimary){
          backgroundColor = Colors.PRIMARY_BUTTON_BACKGROUND;
        } else{
          backgroundColor = Colors.SECONDARY_BUTTON_BACKGROUND;
        }  
        Color foregroundColor;
        if (isPrimary){
          foregroundColor = Colors.PRIMARY_BUTTON_FOREGROUND;
        } else{
          foregroundColor = Colors.SECONDARY_BUTTON_FOREGROUND;
        }

        // AppSettings.templateStyle must not be null here.
        if (!AppSettings.templateStyle.equals("CLASSIC")){
          btn.setIcon(null);
        }
        sizeButton(btn);
    }
    
    /**
     * Grows the preferred size to at least 80 by 26 pixels and never shrinks it: a 60x30 button
     * becomes 80x30, and a 120x20 one becomes 120x26.
     */
    private static void sizeButton(JButton btn){
        Dimension preferredSize = btn.getPreferredSize();
        int btnWidth = Math.max(preferredSize.width, 80);
        int btnHeight = Math.max(preferredSize.height, 26);
        btn.setPreferredSize(new Dimension(btnWidth, btnHeight));
    }

    /**
     * The inner panel adds 10 pixels above and below and 15 on each side. Placing it in the NORTH
     * of an outer BorderLayout keeps it at its preferred height instead of stretching it
     * vertically.
     */
    private static JPanel wrapWithBorder(javax.swing.JComponent contents, boolean noWrap) {
      
        javax.swing.JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10,15,10,15));
        centerPanel.add(contents, BorderLayout.CENTER);
        javax.swing.JPanel commonPanel = new javax.swing.JPanel(new BorderLayout());
        commonPanel.add(centerPanel, BorderLayout.NORTH);
      
        return commonPanel;
    }    
    
    /**
     * fldDoc is upper-cased to match the key insertCustomField stores, so the lookup ignores the
     * caller's case, and a null fldDoc throws before any query. SQL errors come back wrapped in
     * DatabaseException.
     */
    public ArrayList loadCustomFields(Connection c,String fldDoc) throws DatabaseException{
        ArrayList fields=new ArrayList<CustomField>();
        
        try{
            PreparedStatement ps=c.prepareStatement(selectSql);
            ps.setString(1, fldDoc.toUpperCase());
            ResultSet rs=ps.executeQuery();
            while(rs.next()){
                CustomField g=new CustomField();
                g.setName(rs.getString("fld_name"));
                g.setType(rs.getString("fld_type"));
                g.setWidth(rs.getInt("fld_width"));
                g.setIndex(rs.getInt("fld_order"));
                // The document key becomes the caption, and fld_default fills both tooltip and
                // value. The tooltip keeps the raw default while the value may be replaced below.
                g.setCaption(rs.getString("fld_doc"));
                g.setTooltip(rs.getString("fld_default"));
                g.setValue(rs.getString("fld_default"));
                
                // Only a DATE field whose stored default is exactly DATE_TODAY gets today's date;
                // any other default stays as the value.
                if (g.getType().equals("DATE")){
                    if (g.getTooltip().equals("DATE_TODAY")){
                        Calendar c1 = Calendar.getInstance();// get today date.
                        String value="";
                        // Reads exactly the first five characters of AppSettings.dateFormat, so the
                        // format must be at least that long. M, C and F emit the month, Y the
                        // four-digit year and D the day; any other character is copied as a
                        // separator. For example, "Y-M-D" gives year, '-', month, '-', day.
                        for (int i=0;i<5;i++){
                            switch (AppSettings.dateFormat.charAt(i)){
                                case 'M':
                                case 'C':
                                case 'F':{
                                    // Calendar.MONTH is zero-based (January is 0) and is passed to
                                    // DateUtils.formatMonth unchanged.
                                    value+=DateUtils.formatMonth(c1.get(Calendar.MONTH));
                                    break;
                                }    
                                case 'Y':{
                                    // The year is appended as a plain number without padding.
                                    value+=c1.get(Calendar.YEAR);
                                    break;
                                }
                                case 'D':{
                                    value+=DateUtils.formatDay(c1.get(Calendar.DAY_OF_MONTH));
                                    break;
                                }   
                                default:
                                    value+=AppSettings.dateFormat.charAt(i);
                                    break;
                            }
                        }
                        g.setValue(value);
                    }
                }    
                fields.add(g);
            }
            ps.close();
            return fields;
        }catch(SQLException e){
            throw new DatabaseException(e);
        }    
    }
    
    /**
     * Writes the caption upper-cased into fld_doc so that loadCustomFields and deleteCustomFields,
     * which upper-case their key, find it. The tooltip is stored as the default, which loading
     * reads back into both tooltip and value.
     */
    public void insertCustomField(Connection c,CustomField field) throws DatabaseException{
        try{
            PreparedStatement ps=c.prepareStatement(insertSql);
            
            ps.setString(1, field.getName());
            ps.setString(2, field.getType());
            ps.setInt(3, field.getWidth());
            ps.setInt(4, field.getIndex());
            ps.setString(5, field.getCaption().toUpperCase());
            ps.setString(6, field.getTooltip());
            
            ps.executeUpdate();
            ps.close();
        }catch(SQLException e){
            throw new DatabaseException(e);
        }
    }
    
    /**
     * Deletes every custom field under the upper-cased document key. Calling it before one
     * insertCustomField per field replaces a document's whole set, and finding no matching rows is
     * not an error.
     */
    public void deleteCustomFields(Connection c,String caption) throws DatabaseException{
        try{
            PreparedStatement ps=c.prepareStatement(deleteSql);
            ps.setString(1, caption.toUpperCase());
            ps.executeUpdate();
            ps.close();
        }catch(SQLException e){
            throw new DatabaseException(e);
        }
    }
 
}
