/*
 * Assembles the main window's menu bar from translated labels. Most commands go to the listener
 * passed to buildMenuBar, but the per-document submenus report to frame.menuHandler. Three
 * switches read during the build decide which menus appear. LockOverlay.isUnlocked() adds the
 * Settings and Customize Document menus and extra tool items. DateUtils.isMac() picks plain labels
 * over HTML ones and changes where the plugin jar is looked for. MainLauncher.licensed chooses
 * between trial and register items plus an Order menu, or a single update item. An optional
 * plugin.jar is loaded by reflection, and its class and instance are stored on frame for
 * PluginMenuListener.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ActivationCodes;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.LockOverlay;

final class MenuBuilder
{
  /**
   * menuBar, menu and menuItem are working fields overwritten all through buildMenuBar; after a
   * build they refer only to the last menu bar, menu and item created.
   */
  private JMenuBar menuBar;
  private JMenu menu;
  private JMenuItem menuItem;
  /**
   * Supplies translations and menuHandler, and receives the plugin class and instance. It is
   * package-visible because PluginMenuListener reads it through this builder.
   */
  final AppSettings frame;
  
  /**
   * Builds a new menu bar on every call, adding menus left to right: File, Settings, Customize
   * Document, Tools, plugin, Help, Order. Settings, Customize Document, plugin and Order are
   * optional.
   */
  public final JMenuBar buildMenuBar(ActionListener paramActionListener)
  {
    menuBar = new JMenuBar();
    // Off Mac the label is wrapped in <html> tags. On Mac the menu is immediately rebuilt with
    // plain text, and the same pattern repeats for each top-level menu below.
    menu = new JMenu("<html>" + frame.messages.translate("menu.file") + "</html>");
    if (DateUtils.isMac()) {
      menu = new JMenu(frame.messages.translate("menu.file"));
    }
    menu.setMnemonic(70);
    menuItem = createMenuItem(frame.messages.translate("menu.switchWorkspace"), 
      83, null, "WORKSPACE", paramActionListener);
    menu.add(menuItem);
    // In the locked state only, a restart item is added disabled and kept in the static
    // AppSettings.printMenuItem, which makes it reachable outside this builder.
    if (!LockOverlay.isUnlocked())
    {
      menu.addSeparator();
      AppSettings.printMenuItem = createMenuItem(
        frame.messages.translate("menu.restart"), 82, 
        null, "RESTART", paramActionListener);
      AppSettings.printMenuItem.setEnabled(false);
      menu.add(AppSettings.printMenuItem);
    }
    // Quit appears only off Mac, so on Mac the File menu has no quit entry.
    if (!DateUtils.isMac())
    {
      menu.addSeparator();
      menuItem = createMenuItem(frame.messages.translate("menu.quit"), 
        81, null, "QUIT", paramActionListener);
      menu.add(menuItem);
    }
    menuBar.add(menu);
    // Settings and Customize Document exist only when unlocked; otherwise the menu after File is
    // Tools.
    if (LockOverlay.isUnlocked())
    {
      menu = new JMenu("<html>" + frame.messages.translate("menu.settings") + 
        "</html>");
      if (DateUtils.isMac()) {
        menu = new JMenu(frame.messages.translate("menu.settings"));
      }
      menu.setMnemonic(83);
      menuItem = createMenuItem(
        frame.messages.translate("menu.folderManagement"), 70, null, 
        "FOLDER_MANAGEMENT", paramActionListener);
      menu.add(menuItem);
      menu.addSeparator();
      menuItem = createMenuItem(frame.messages.translate("menu.status"), 
        83, null, "STATUS", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("menu.currencyList"), 67, null, "CURRENCY", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(frame.messages.translate("menu.stamp"), 
        83, null, "STAMP", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("menu.salesList"), 83, null, "SALES", paramActionListener);
      menu.add(menuItem);
      
      menuItem = createMenuItem(frame.messages.translate("menu.terms"), 
        80, null, "TERMS", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(frame.messages.translate("menu.note"), 
        78, null, "NOTE", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("menu.addressLabel"), 65, null, 
        "ADDRESS_LABEL", paramActionListener);
      menu.add(menuItem);
      menu.addSeparator();
      
      menuItem = createMenuItem(
        frame.messages.translate("quickExportFrame.settings"), 81, null, 
        "QUICK_EXPORT_SETTINGS", paramActionListener);
      menu.add(menuItem);
      menu.addSeparator();
      menuItem = createMenuItem(
        frame.messages.translate("menu.installFont"), 70, null, "FONT", 
        paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("menu.viewer"), 86, null, "VIEWER", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("zoomFrame.zoom"), 90, null, "ZOOM", paramActionListener);
      menu.add(menuItem);
      menuBar.add(menu);
      
      menu = new JMenu("<html>" + frame.messages.translate("menu.customizeDocument") + 
        "</html>");
      if (DateUtils.isMac()) {
        menu = new JMenu(frame.messages.translate("menu.customizeDocument"));
      }
      menu.setMnemonic(67);
      menuItem = createMenuItem(frame.messages.translate("menu.header"), 
        67, null, "HEADER", paramActionListener);
      menu.add(menuItem);
      // Number submenu: one item per registered document record. Each item's label is translated
      // from the record's source field, its mnemonic comes from the record's format, and its
      // command is "NUMBER_" plus the record's extension. It is handled by frame.menuHandler, not
      // by the listener passed in.
      JMenu localJMenu1 = new JMenu(frame.messages.translate("menu.number"));
      localJMenu1.setMnemonic(78);
      String str = null;
      Iterator localIterator = DocumentRecord.registeredDocuments.iterator();
      DocumentRecord localDocumentRecord;
      while (localIterator.hasNext())
      {
        localDocumentRecord = (DocumentRecord)localIterator.next();
        // A separator goes in whenever the label differs, ignoring case, from the previous
        // record's label. str starts as null, so no separator precedes the first item. Labels a,
        // A, b give two items, a separator, then one item, so grouping depends on the list order.
        if ((str != null) && (!str.equalsIgnoreCase(localDocumentRecord.getLabel()))) {
          localJMenu1.addSeparator();
        }
        menuItem = new JMenuItem(
          frame.messages.translate(localDocumentRecord.getSourceField()), 
          DateUtils.toMnemonic(localDocumentRecord.getFormat()));
        menuItem.setActionCommand("NUMBER_" + localDocumentRecord.getExt());
        menuItem.addActionListener(frame.menuHandler);
        localJMenu1.add(menuItem);
        str = localDocumentRecord.getLabel();
      }
      menu.add(localJMenu1);
      
      // The Properties submenu starts with a fixed header/footer item (LABEL_HEADER). It then
      // lists unlistedDocuments, not registeredDocuments, with LABEL_ commands.
      JMenu localJMenu2 = new JMenu(frame.messages.translate("menu.properties"));
      localJMenu2.setMnemonic(76);
      menuItem = new JMenuItem(frame.messages.translate("menu.headerFooter"), 72);
      menuItem.setActionCommand("LABEL_HEADER");
      menuItem.addActionListener(frame.menuHandler);
      localJMenu2.add(menuItem);
      localJMenu2.addSeparator();
      
      // Reset so the grouping of this second list starts fresh, without a leading separator.
      str = null;
      localIterator = DocumentRecord.unlistedDocuments.iterator();
      while (localIterator.hasNext())
      {
        localDocumentRecord = (DocumentRecord)localIterator.next();
        if ((str != null) && (!str.equalsIgnoreCase(localDocumentRecord.getLabel()))) {
          localJMenu2.addSeparator();
        }
        menuItem = new JMenuItem(
          frame.messages.translate(localDocumentRecord.getSourceField()), 
          DateUtils.toMnemonic(localDocumentRecord.getFormat()));
        menuItem.setActionCommand("LABEL_" + localDocumentRecord.getExt());
        menuItem.addActionListener(frame.menuHandler);
        localJMenu2.add(menuItem);
        str = localDocumentRecord.getLabel();
      }
      menu.add(localJMenu2);
      // The Columns, Columns Order and Custom Field submenus repeat the Number loop over
      // registeredDocuments with the prefixes COLUMNS_, COLUMNSORDER_ and CUSTOM_FIELD_. Each
      // submenu keeps its own previous-label variable.
      JMenu localJMenu3 = new JMenu(frame.messages.translate("menu.columns"));
      localJMenu3.setMnemonic(76);
      String str1 = null;
      Iterator localIterator1 = DocumentRecord.registeredDocuments.iterator();
      DocumentRecord localDocumentRecord1;
      while (localIterator1.hasNext())
      {
        localDocumentRecord1 = (DocumentRecord)localIterator1.next();
        if ((str1 != null) && (!str1.equalsIgnoreCase(localDocumentRecord1.getLabel()))) {
          localJMenu3.addSeparator();
        }
        menuItem = new JMenuItem(
          frame.messages.translate(localDocumentRecord1.getSourceField()), 
          DateUtils.toMnemonic(localDocumentRecord1.getFormat()));
        menuItem.setActionCommand("COLUMNS_" + localDocumentRecord1.getExt());
        menuItem.addActionListener(frame.menuHandler);
        localJMenu3.add(menuItem);
        str1 = localDocumentRecord1.getLabel();
      }
      menu.add(localJMenu3);
      JMenu localJMenu4 = new JMenu(frame.messages.translate("menu.columnsOrder"));
      localJMenu4.setMnemonic(76);
      String str2 = null;
      Iterator localIterator2 = DocumentRecord.registeredDocuments.iterator();
      DocumentRecord localDocumentRecord2;
      while (localIterator2.hasNext())
      {
        localDocumentRecord2 = (DocumentRecord)localIterator2.next();
        if ((str2 != null) && (!str2.equalsIgnoreCase(localDocumentRecord2.getLabel()))) {
          localJMenu4.addSeparator();
        }
        menuItem = new JMenuItem(
          frame.messages.translate(localDocumentRecord2.getSourceField()), 
          DateUtils.toMnemonic(localDocumentRecord2.getFormat()));
        menuItem.setActionCommand("COLUMNSORDER_" + localDocumentRecord2.getExt());
        menuItem.addActionListener(frame.menuHandler);
        localJMenu4.add(menuItem);
        str2 = localDocumentRecord2.getLabel();
      }
      menu.add(localJMenu4);
      
      JMenu localJMenu5 = new JMenu(frame.messages.translate("menu.customField"));
      localJMenu5.setMnemonic(76);
      String str3 = null;
      Iterator localIterator3 = DocumentRecord.registeredDocuments.iterator();
      DocumentRecord localDocumentRecord3;
      while (localIterator3.hasNext())
      {
        localDocumentRecord3 = (DocumentRecord)localIterator3.next();
        if ((str3 != null) && (!str3.equalsIgnoreCase(localDocumentRecord3.getLabel()))) {
          localJMenu5.addSeparator();
        }
        menuItem = new JMenuItem(
          frame.messages.translate(localDocumentRecord3.getSourceField()), 
          DateUtils.toMnemonic(localDocumentRecord3.getFormat()));
        menuItem.setActionCommand("CUSTOM_FIELD_" + localDocumentRecord3.getExt());
        menuItem.addActionListener(frame.menuHandler);
        localJMenu5.add(menuItem);
        str3 = localDocumentRecord3.getLabel();
      }
      menu.add(localJMenu5);
      
      menuItem = createMenuItem(
        frame.messages.translate("menu.lookFeel"), 76, null, "LOOK_FEEL", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("menu.chopSign"), 67, null, "CHOP_SIGN", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("menu.footer"), 70, null, "FOOTER", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("menu.optionBox"), 79, null, "OPTION_BOX", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("menu.paper"), 65, null, "PAPER", paramActionListener);
      menu.add(menuItem);
      menu.addSeparator();
      menuItem = createMenuItem(
        frame.messages.translate("menu.documentPreferences"), 80, null, "PREFERENCES", paramActionListener);
      menu.add(menuItem);
      
      menuBar.add(menu);
    }
    menu = new JMenu("<html>" + frame.messages.translate("menu.tools") + 
      "</html>");
    if (DateUtils.isMac()) {
      menu = new JMenu(frame.messages.translate("menu.tools"));
    }
    menu.setMnemonic(84);
    // Password and recovery are unlocked-only, while backup is always present. Restore and regular
    // backup follow it only when unlocked.
    if (LockOverlay.isUnlocked())
    {
      menuItem = createMenuItem(
        frame.messages.translate("menu.setPassword"), 83, null, "PASSWORD", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("menu.recovery"), 79, null, "RECOVERY", paramActionListener);
      menu.add(menuItem);
      menu.addSeparator();
    }
    menuItem = createMenuItem(
      frame.messages.translate("menu.backup"), 66, null, "BACKUP", paramActionListener);
    menu.add(menuItem);
    if (LockOverlay.isUnlocked())
    {
      menuItem = createMenuItem(
        frame.messages.translate("menu.restore"), 82, null, "RESTORE", paramActionListener);
      menu.add(menuItem);
      menu.addSeparator();
      menuItem = createMenuItem(
        frame.messages.translate("backupFrame.regularBackup"), 82, null, 
        "REGULAR_BACKUP", paramActionListener);
      menu.add(menuItem);
    }
    menuBar.add(menu);
    
    // plugin.jar is looked for in the APP_PATH directory, or in the Java directory on Mac. The
    // plugin menu is attempted only when that path is an existing regular file.
    File localFile1 = new File(ProductInfo.getDirectory("APP_PATH"), "plugin.jar");
    if (DateUtils.isMac()) {
      localFile1 = new File(ProductInfo.getJavaDir(), "plugin.jar");
    }
    if ((localFile1.isFile()) && (localFile1.exists()))
    {
      try
      {
        StringBuffer localStringBuffer;
        // On Windows, EasyBilling.cfg in the parent of the APP_PATH directory is overwritten with
        // a fixed three-line launch configuration. This happens only when the file's text contains
        // "loader" somewhere after its first character.
        if (DateUtils.isWindows())
        {
          localStringBuffer = new StringBuffer();
          localStringBuffer.append("bin\n");
          localStringBuffer.append("..\\Jre\\Bin\\javaw.exe\n");
          localStringBuffer.append("-splash:splash.gif -Duser.language=zh -jar easydoc.jar\n");
          String str4 = "EasyBilling.cfg";
          File localFile2 = new File(ProductInfo.getDirectory("APP_PATH"));
          File localFile3 = new File(localFile2.getParentFile(), str4);
          String str5 = FileOps.readText(localFile3);
          if (str5.indexOf("loader") > 0) {
            FileOps.writeText(localFile3, localStringBuffer.toString());
          }
        }
      }
      catch (Exception localException5)
      {
        // A failure reading or writing the config is printed, and the plugin still loads below.
        Exception localException3 = localException5;
        localException3.printStackTrace();
      }
      try
      {
        // The class is loaded from the jar and created with its no-argument constructor, and both
        // are stored on frame before any lookup. They therefore stay set even if a later
        // reflective call fails.
        URLClassLoader localURLClassLoader = URLClassLoader.newInstance(new URL[] { localFile1.toURI().toURL() });
        try
        {
          frame.handlerClass = localURLClassLoader.loadClass(
            "com.garsazo.easydocplugin.plugin.PluginLauncher");
          frame.handlerTarget = frame.handlerClass.getDeclaredConstructor().newInstance();
          Class[] arrayOfClass = { String.class };
          // Both plugin methods take the current language as a String. arrayOfClass is also handed
          // to each PluginMenuListener, so it looks up the same signature.
          Method localMethod1 = frame.handlerClass.getDeclaredMethod("getPluginName", arrayOfClass);
          String str6 = (String)localMethod1.invoke(frame.handlerTarget, 
            new Object[] { frame.messages.getLanguage() });
          // A null plugin name means no plugin menu is added.
          if (str6 != null)
          {
            menu = new JMenu(str6);
            menuBar.add(menu);
            Method localMethod2 = frame.handlerClass.getDeclaredMethod(
              "getFunctionMap", arrayOfClass);
            // Keys are item labels and values are plugin method names; the LinkedHashMap keeps the
            // plugin's order. For example, an entry "Import" -> "runImport" gives an item labelled
            // Import that invokes runImport(language).
            LinkedHashMap localLinkedHashMap = (LinkedHashMap)localMethod2.invoke(frame.handlerTarget, 
              new Object[] { frame.messages.getLanguage() });
            Set localSet = localLinkedHashMap.keySet();
            Iterator localIterator4 = localSet.iterator();
            while (localIterator4.hasNext())
            {
              String str7 = (String)localIterator4.next();
              String str8 = (String)localLinkedHashMap.get(str7);
              // Plugin items get mnemonic 0 and no action command; the PluginMenuListener alone
              // decides what a click does.
              menuItem = createMenuItem(str7, 0, null, null, 
                new PluginMenuListener(this, str8, arrayOfClass));
              menu.add(menuItem);
            }
          }
        }
        catch (ClassNotFoundException localClassNotFoundException5)
        {
          // Only a missing PluginLauncher class is printed. Any other exception, such as a failed
          // reflective call, falls to the outer catch and is dropped, and the build continues with
          // Help.
          ClassNotFoundException localClassNotFoundException3 = localClassNotFoundException5;
          localClassNotFoundException3.printStackTrace();
        }
      }
      catch (Exception localException4) {}
    }
    menu = new JMenu("<html>" + frame.messages.translate("menu.help") + 
      "</html>");
    if (DateUtils.isMac()) {
      menu = new JMenu(frame.messages.translate("menu.help"));
    }
    menu.setMnemonic(72);
    menuBar.add(menu);
    menuItem = createMenuItem(frame.messages.translate("menu.qsg"), 81, 
      null, "QSG", paramActionListener);
    menu.add(menuItem);
    menuItem = createMenuItem(
      frame.messages.translate("menu.videoTutorials"), 86, 
      null, "VIDEO_TUTORIALS", paramActionListener);
    menu.add(menuItem);
    menuItem = createMenuItem(
      frame.messages.translate("menu.onlineDocumentation"), 79, 
      null, "ONLINE_DOC", paramActionListener);
    menu.add(menuItem);
    menuItem = createMenuItem(
      frame.messages.translate("menu.userguide"), 85, null, 
      "USERGUIDE", paramActionListener);
    menu.add(menuItem);
    menu.addSeparator();
    String[] arrayOfString = ActivationCodes.codes;

    // Unlicensed builds get trial-license and register items, licensed builds a single update
    // item.
    if (!MainLauncher.licensed)
    {
      menuItem = createMenuItem(
        frame.messages.translate("menu.trialsLicense"), 82, 
        null, "TRIAL_LICENSE", paramActionListener);
      menu.add(menuItem);
      menuItem = createMenuItem(
        frame.messages.translate("menu.register"), 82, null, "REGISTER", 
        paramActionListener);
      menu.add(menuItem);
    }
    else
    {
      menuItem = createMenuItem(frame.messages.translate("menu.update"), 
        85, null, "UPDATE", paramActionListener);
      menu.add(menuItem);
    }
    menu.addSeparator();
    menuItem = createMenuItem(frame.messages.translate("menu.contactUs"), 
      67, null, "CONTACT", paramActionListener);
    menu.add(menuItem);
    menuItem = createMenuItem(
      frame.messages.translate("menu.about"), 65, null, "ABOUT", paramActionListener);
    menu.add(menuItem);
    // Unlicensed builds end with an Order menu drawn in Colors.highlight with a derived font. Off
    // Mac its label also carries an HTML font colour built from DateUtils.toHex(Colors.highlight).
    if (!MainLauncher.licensed)
    {
      // The base font is the Help menu's font, because menu still refers to Help at this point.
      Font localFont1 = menu.getFont();
      Font localFont2 = localFont1.deriveFont(1);
      menu = new JMenu("<html><font color='#" + DateUtils.toHex(Colors.highlight) + "'><b>" + 
        frame.messages.translate("menu.orderNow") + "</b></font></html>");
      if (DateUtils.isMac()) {
        menu = new JMenu(frame.messages.translate("menu.orderNow"));
      }
      menu.setFont(localFont2);
      menu.setForeground(Colors.highlight);
      menu.setMnemonic(66);
      menuItem = createMenuItem(frame.messages.translate("menu.order"), 
        71, null, "ORDER", paramActionListener);
      menuItem.setFont(localFont2);
      menuItem.setForeground(Colors.highlight);
      menuItem.setCursor(Cursor.getPredefinedCursor(12));
      menu.add(menuItem);
      menuBar.add(menu);
    }
    return menuBar;
  }
  
  /**
   * Creates one enabled item from a label, mnemonic, command and listener. With a null command, as
   * for plugin items, Swing reports the item text as its action command.
   */
  private static JMenuItem createMenuItem(String paramString1, int paramInt, KeyStroke paramKeyStroke, String paramString2, ActionListener paramActionListener)
  {
    JMenuItem localJMenuItem = new JMenuItem(paramString1, paramInt);
    localJMenuItem.setAccelerator(null);
    localJMenuItem.setActionCommand(paramString2);
    localJMenuItem.addActionListener(paramActionListener);
    localJMenuItem.setEnabled(true);
    return localJMenuItem;
  }
  
  MenuBuilder(AppSettings paramAppSettings)
  {
    frame = paramAppSettings;
  }
}
