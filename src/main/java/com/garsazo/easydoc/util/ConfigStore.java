package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.ProductInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Reads and writes name/value rows of the config table, and builds the application's standard
 * message dialogs.
 */
public class ConfigStore   {
	// SQL Statements
    private String selectByNameSql = " SELECT cfg_name, cfg_value FROM config WHERE cfg_name = ? ";
    private String selectAllSql = " SELECT cfg_name, cfg_value FROM config";
    private String countByNameSql = " SELECT count(cfg_value) AS cnt FROM config WHERE cfg_name = ? ";
    private String insertSql = " INSERT INTO config (cfg_name, cfg_value) VALUES (?, ?) ";
    private String updateSql = " UPDATE config SET cfg_value = ? WHERE cfg_name = ? ";
 // end of SQL Statements.
    
    /**
     * Opens a dialog with a single Ok button.<br>
     * 
     * @param comp - the parent component of the dialog
     * @param title - the title of the dialog
     * @param heading - the heading shown above the messages
     * @param messages - the message lines to display
     * @param okHandler - called when Ok is pressed
     */
    public static void showMessage(Component comp, String title, String heading, String messages[], ActionListener okHandler) {
    	// Passes null for the button texts and icons, so the defaults are used: the translated
    	// "button.ok" text and the ok icon.
    	showMessage(comp, title, heading, messages, null, null, okHandler, null, null, null, null, null, null);
    }

    /**
     * Opens a dialog with an Ok button and a second button.<br>
     * @param comp - the parent component of the dialog
     * @param title
     * @param heading - the heading shown above the messages
     * @param messages
     * @param okHandler
     * @param cancelText
     * @param cancelIcon
     * @param cancelHandler
     */
    public static void showMessage(Component comp, String title, String heading, String messages[], ActionListener okHandler, String cancelText, Icon cancelIcon, ActionListener cancelHandler) {
    	// The second button appears only when cancelText is non-null. Its handler may be null, in
    	// which case the button only closes the dialog.
    	showMessage(comp, title, heading, messages, null, null, okHandler, cancelText, cancelIcon, cancelHandler, null, null, null);
    }

    /** 
     * Shows a dialog with an Ok button and up to two more buttons.<br>
     * @param comp
     * @param title
     * @param heading
     * @param messages
     * @param okText
     * @param okIcon
     * @param okHandler
     * @param cancelText
     * @param cancelIcon
     * @param cancelHandler
     * @param moreText
     * @param moreIcon
     * @param moreHandler
     */
    public static void showMessage(Component comp, String title, String heading, String messages[], String okText, Icon okIcon, ActionListener okHandler, String cancelText, Icon cancelIcon, ActionListener cancelHandler, String moreText, Icon moreIcon, ActionListener moreHandler) {
    	// Each message entry is split on newlines so every line gets its own label. Null entries
    	// are skipped, and a null array shows only the heading.
    	List<String> messagesList = new ArrayList<String>();
        if (messages != null) {
            for (String s : messages) {
                if (s != null) {
                    String tokens[] = s.split("\n");
                    for (String s2 : tokens)
                        messagesList.add(s2);
                }
            }
        }        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // AppSettings.templateStyle must be set before this runs, because equals on a null style
        // throws. FLAT and DARK get wider bottom and right padding.
        if(AppSettings.templateStyle.equals("FLAT")|| AppSettings.templateStyle.equals("DARK"))panel.setBorder(new EmptyBorder(0, 0, 10, 30));
        else panel.setBorder(new EmptyBorder(0, 0, 5, 2));
        JLabel lab;
        lab = new JLabel(heading);
        lab.setFont(Colors.TITLE_FONT);
        panel.add(lab);
        panel.add(Box.createVerticalStrut(10));
        for (String s : messagesList) {
        	lab = new JLabel(s);
        	panel.add(lab);
        }	
        List<JButton> buttons = new ArrayList<JButton>();
       
        Messages msgs = new Messages();
        if (okText == null) 
            okText = msgs.translate("button.ok");
        if (okIcon == null){
             okIcon = ImageLoader.loadIcon("images/ok16.png");
        }    
        // A null handler is replaced by a no-op, so the primary button always has a listener.
        if (okHandler == null)
            okHandler = new NoOpActionListener();
        buttons.add(createButton(okText,  okIcon,  okHandler, true));
        if (cancelText != null){
        	 buttons.add(createButton(cancelText,  cancelIcon,  cancelHandler, false));
        }
        if (moreText != null)
            buttons.add(createButton( moreText,  moreIcon,  moreHandler, false));

      // The buttons close their own window and run their handler. The option index returned by
      // showOptionDialog is therefore not used.
      JOptionPane.showOptionDialog(comp, panel, title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, ImageLoader.loadIcon("images/info32.png"), buttons.toArray(), buttons.get(0));
    }

    private static JButton createButton(String text, Icon icon,  ActionListener handler, boolean primary) {
        final JButton btn = new JButton(text, icon);
        btn.addActionListener(e -> {
            // The window is disposed before the handler runs. Any dialog the handler opens then
            // appears after this one has gone.
            Window wnd = SwingUtilities.getWindowAncestor(btn);
            if (wnd != null)
                wnd.dispose();
            if (handler != null)
                handler.actionPerformed(e);
        });
        Color bc;
        Color fc;
        if (primary) {
            bc = Colors.PRIMARY_BUTTON_BACKGROUND;
            fc = Colors.PRIMARY_BUTTON_FOREGROUND;
        }
        else {
            bc = Colors.SECONDARY_BUTTON_BACKGROUND;
            fc = Colors.SECONDARY_BUTTON_FOREGROUND;
        }

        // Button icons are kept only in the CLASSIC style.
        if(!AppSettings.templateStyle.equals("CLASSIC")) 
        	 btn.setIcon(null);
       
        return btn;
    }
    
    

    /**
     * Loads the product information configuration from the database.
     * 
     * @param product  -Information about the product, which receives the configuration information.
     * @throws DatabaseException  -In case of error is launched an exception.
     */
    public void loadConfig(Connection conn, ProductInfo product) throws DatabaseException {
        try {
            PreparedStatement stmt = conn.prepareStatement(selectByNameSql);
            stmt.setString(1, product.getCode());
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                product.setCode(rs.getString("cfg_name"));
                product.setValue(rs.getString("cfg_value"));
            }
            rs.close();
            stmt.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Returns every config row keyed case-insensitively. It also creates the CFG_CACHE row when
     * none exists, but that new row is not added to the returned map.
     */
    public CaseInsensitiveMap loadConfigMap(Connection conn) throws DatabaseException {
        CaseInsensitiveMap map = new CaseInsensitiveMap();
        boolean exists_cfg_cache = false;
        try {
            PreparedStatement stmt = conn.prepareStatement(selectAllSql);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                map.putIgnoreCase(rs.getString("cfg_name"), rs.getString("cfg_value"));
                if (rs.getString("cfg_name").equalsIgnoreCase("CFG_CACHE"))
                    exists_cfg_cache = true;
            }
            rs.close();
            stmt.close();
            if (!exists_cfg_cache) {
                Messages m = new Messages("en");
                String cfg_label = m.getAboutMessage("CFG_CACHE").trim();
                String cfgCache;
                // The value is the current time in milliseconds plus one digit. The digit is "1"
                // when the English CFG_CACHE about-label has more than one space-separated word,
                // else "0". For example, 12345 becomes "123451".
                if (cfg_label.split(" ").length > 1)
                    cfgCache = System.currentTimeMillis() + "1";
                else
                    cfgCache = System.currentTimeMillis() + "0";
                ProductInfo o = new ProductInfo();
                o.setCode("CFG_CACHE");
                o.setValue(cfgCache);
                o.saveToDb(conn);
            }
            return map;
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Returns the number of times that a product configuration appears in the database.
     */
    public int countConfig(Connection conn, String pName) throws DatabaseException {
        int result = 0;
        try {
            PreparedStatement stmt = conn.prepareStatement(countByNameSql);
            stmt.setString(1, pName);
            ResultSet rs = stmt.executeQuery();
            if (rs.next())
                result = rs.getInt("cnt");
          
            rs.close();
            stmt.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
        return result;
    }

    /**
     * Inserts the data contained in product in the database.
     */
    public void insertConfig(Connection conn, ProductInfo product) throws DatabaseException {
        try {
            PreparedStatement stmt = conn.prepareStatement(insertSql);
            stmt.setString(1, product.getCode());
            stmt.setString(2, product.getValue());
            stmt.executeUpdate();
            stmt.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Parameter order is value first, then name, matching updateSql. A missing name updates
     * nothing and inserts nothing.
     */
    public void updateConfig(Connection conn, ProductInfo product) throws DatabaseException {
        try {
            PreparedStatement stmt = conn.prepareStatement(updateSql);
            stmt.setString(1, product.getValue());
            stmt.setString(2, product.getCode());
            stmt.executeUpdate();
            stmt.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
    
}
