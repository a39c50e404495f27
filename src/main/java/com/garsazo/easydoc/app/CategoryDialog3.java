/*
 * Modal dialog listing the supplier categories from SupplierCategory.loadAll in a CategoryPanel.
 * It is built in two steps: the constructor wires the Escape key and creates the load button, and
 * display() lays out the content and shows the dialog. In load mode the toolbar is left out and a
 * Load button hands the chosen categories to LoadCategoryListener; otherwise only a Close button
 * appears.
 */
package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class CategoryDialog3 extends JDialog
{
   JFrame owner;
   Messages bundle;
   private ActionListener closeListener;
   /**
    * When true, display() leaves out the toolbar and adds the Load button beside Close.
    */
   boolean loadMode = false;

   JButton loadButton;
   /**
    * Categories read by LoadCategoryListener when Load is pressed.
    */
   SupplierCategory[] selectedCategories;
   private ActionListener loadListener;

   public CategoryDialog3(JFrame owner, Messages bundle, boolean loadMode)
   {
      super(owner, "", true);
      this.closeListener = new CategoryCloseListener(this);
      this.loadListener = new LoadCategoryListener(this);

      JRootPane rootPane;
      // Input map condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and key code 27 is Escape, so
      // Escape closes the dialog whichever child has focus.
      InputMap inputMap = (rootPane = getRootPane()).getInputMap(1);
      inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
      ActionMap actionMap = rootPane.getActionMap();
      actionMap.put("escape", new CategoryEscapeAction(this));

      this.owner = owner;
      this.bundle = bundle;
      this.loadMode = loadMode;
      this.loadButton = new JButton(this.bundle.translate("button.loadToDoc"));
   }

   @SuppressWarnings("deprecation")
   public final void display()
   {
      setTitle(this.bundle.translate("categoryFrame.sCategoryList"));

      CategoryPanel panel = new CategoryPanel(this, this.owner, SupplierCategory.loadAll());
      // The toolbar is only shown when the dialog is not used to load categories
      if (!this.loadMode)
      {
         getContentPane().add(panel.createToolbar(), "North");
      }

      getContentPane().add(panel.createListView(), "Center");

      Container contentPane = getContentPane();
      JPanel buttonPanel;
      if (this.loadMode)
      {
         this.loadButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
         this.loadButton.addActionListener(this.loadListener);
         JButton closeButton;
         (closeButton = new JButton(this.bundle.translate("button.close"))).setIcon(ImageLoader.loadIcon("images/cancel16.png"));
         closeButton.addActionListener(this.closeListener);
         buttonPanel = CustomFieldDao.createButtonPanel(this.loadButton, closeButton);
      }
      else
      {
         JButton closeButton;
         (closeButton = new JButton(this.bundle.translate("button.close"))).setIcon(ImageLoader.loadIcon("images/cancel16.png"));
         closeButton.addActionListener(this.closeListener);
         buttonPanel = CustomFieldDao.createButtonPanel(closeButton);
      }
      contentPane.add(buttonPanel, "South");

      // The size comes from pack() and is then capped: a packed 1400 x 800 on a 1366 x 768 screen
      // becomes 1346 x 738.
      pack();
      int width = getWidth();
      int height = getHeight();

      if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
         width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
      if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
         height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
      setBounds(0, 0, width, height);
      setResizable(true);

      setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
      // This call decides the final position by centring on the owner, replacing the setLocation
      // above.
      setLocationRelativeTo(this.owner);
      // On a modal dialog show() blocks until the dialog is hidden or disposed.
      show();
   }

}
