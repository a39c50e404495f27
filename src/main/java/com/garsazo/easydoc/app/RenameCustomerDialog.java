/*
 * Modal dialog that lists stored labels of type "hed", each with a text field for a new name, and
 * saves to the database as the user types. initializeContent loads the labels twice: once as the
 * working list bound to the fields, and once as a copy that is never edited. Each change in a
 * field goes through RenameFieldListener to saveCustomers(true), which saves the working list.
 * Cancel, Escape and the window close button all reach cancel, which saves the copy back to undo
 * the edits, while Save only closes. The owner, an AppSettings, is disabled in the constructor and
 * re-enabled by both ways out.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LimitedLengthDocument;
import com.garsazo.easydoc.util.Messages;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class RenameCustomerDialog extends JDialog
{
 
  /**
   * Must be an AppSettings; it is cast and kept disabled while this dialog is open.
   */
  JFrame owner;
  private Messages translator;
  /**
   * Working labels whose rename values follow the text fields; replaced by the load in
   * initializeContent.
   */
  private ArrayList customers;
  /**
   * A second load of the same rows that is never edited; cancel saves these back to restore the
   * starting names.
   */
  private ArrayList originalCustomers;
  private ActionListener saveListener;
  private ActionListener cancelListener;
  private WindowListener closeListener;
  
  /**
   * Label type passed to DocLabel.loadLabels.
   */
  private String customerType;
  
  /**
   * The owner is cast to AppSettings and disabled here, so aFrame must be an AppSettings or a
   * ClassCastException is thrown.
   */
  public RenameCustomerDialog(JFrame aFrame, Messages aTranslator)
  {
    super(aFrame, "", true);
    
    JRootPane rootPane = getRootPane();
    InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    
    iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

    ActionMap aMap = rootPane.getActionMap();
    Action escape = new CloseDialogAction(this);
    aMap.put("escape", escape);

    customers = new ArrayList();
    originalCustomers = new ArrayList();

    saveListener = new DismissListener(this);
    closeListener = new CancelOnCloseListener(this);
    cancelListener = new RenameCancelListener(this);

    owner = aFrame;
    ((AppSettings) owner).setEnabled(false);
    translator = aTranslator;
    
    customerType = "hed";
  }

  public final void initializeContent()
  {
    setIconImages(DateUtils.getAppIcons());
    setTitle(translator.translate("labelFrame.docLabel"));
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // With default closing off, the close button acts only through CancelOnCloseListener, which
    // restores the originals.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(closeListener);
    customers = new ArrayList();

    // If the connection or a load fails, any list not yet loaded stays empty, so the dialog can
    // open with headers and no rows.
    try
    {
      Connection connection = DatabaseManager.connectExisting("easydoc");
      String aType = customerType;
      customers = DocLabel.loadLabels(connection, aType);
      originalCustomers = DocLabel.loadLabels(connection, aType);
      
      connection.close();
    }
    catch(SQLException se)
    {
      // Ignored.
    }
    catch(DatabaseException de)
    {
      de.printStackTrace();
    }

    // Row spec: four pref rows for the header, a 3dlu gap, then one 14dlu row per label; for
    // example, three labels give "p, p, p, p, 3dlu, 14dlu, 14dlu, 14dlu".
    StringBuffer aBuffer = new StringBuffer();
    aBuffer.append("p, p, p, p, 3dlu");
    for(int i = 0; i < customers.size(); i++)
    {
      aBuffer.append(", 14dlu");
    }
    
    // Columns hold the label name (1), a gap (2), the rename field (3) and a trailing gap (4).
    FormLayout customerLayout = new FormLayout("60dlu, 30dlu, pref, 30dlu", aBuffer.toString());
    PanelBuilder customerBuilder = new PanelBuilder(customerLayout);
    CellConstraints cc = new CellConstraints();

    String labelKey = "<html><u>" + translator.translate("labelFrame.label") + "</u></html>";
    customerBuilder.addLabel(labelKey, cc.xy(1, 4));
    String renameKey = "<html><u>" + translator.translate("labelFrame.renameTo") + "</u></html>";
    customerBuilder.addLabel(renameKey, cc.xy(3, 4));

    // Label rows start at 6, after the header in row 4 and the gap in row 5.
    int y = 6;
    for(Iterator it = customers.iterator(); it.hasNext();)
    {
      final DocLabel lbl = (DocLabel) it.next();
      customerBuilder.addLabel(lbl.getName(), cc.xy(1, y));
      
      LimitedLengthDocument aDoc = new LimitedLengthDocument(100);
      final JTextField renameTextField = new JTextField(aDoc, "", 15);
      // The stored name is set before the listener is attached, so filling the field does not
      // trigger a save.
      renameTextField.setText(lbl.getRename());
      renameTextField.getDocument().addDocumentListener(new RenameFieldListener(this, lbl, renameTextField));

      customerBuilder.add(renameTextField, cc.xy(3, y++));
    }

    Container contents = getContentPane();

    contents.add(AppUtils.createMessageComponent("textMesg.label"), BorderLayout.NORTH);
    contents.add(CustomFieldDao.wrapComponent(customerBuilder.getPanel()), BorderLayout.CENTER);

    JButton save = new JButton(translator.translate("button.save"));
    save.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    save.addActionListener(saveListener);
    JButton cancel = new JButton(translator.translate("button.cancel"));
    cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancel.addActionListener(cancelListener);
    contents.add(CustomFieldDao.createButtonPanel(save, cancel), BorderLayout.SOUTH);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    pack();
    
    // Size is clamped to the screen less 20 px of width and 30 px of height; for example, a packed
    // height of 900 on a 768 px screen becomes 738.
    int w = getWidth();
    int h = getHeight();
    
    if(w > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
      w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;

    if(h > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
      h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
    
    setBounds(0, 0, w, h);
    setResizable(false);
    setLocation((owner.getToolkit().getScreenSize().width / 2) - owner.getWidth() / 2, (owner.getToolkit().getScreenSize().height / 2) - owner.getHeight() / 2);
    // This runs after setLocation, so it decides where the dialog appears.
    setLocationRelativeTo(owner);
    // The dialog is modal, so this call returns only after the dialog is disposed.
    setVisible(true);
    repaint();
  }

  /**
   * Not reassigned in these classes; saveCustomers compares its edit flag against it.
   */
  boolean saveMode = true;

  private boolean dirty = false;

  /**
   * When edit equals saveMode (true), every working label is saved; when edit is false, every
   * original label is saved, which undoes typed changes. Each call opens its own connection and
   * commits once after all saves. Any exception, including a failed connect, is printed and
   * dropped, so callers get no signal of failure.
   */
  final void saveCustomers(boolean edit)
  {
    try
    {
      Connection connection = DatabaseManager.connectExisting("easydoc");

      if(edit == saveMode)
      {
        for(Iterator it = customers.iterator(); it.hasNext();)
        {
          DocLabel lbl = (DocLabel) it.next();
          lbl.save(connection);
        }
      }
      else if(edit == false) //Cancelled
      {
        for(Iterator it = originalCustomers.iterator(); it.hasNext();)
        {
          DocLabel lbl = (DocLabel) it.next();
          lbl.save(connection);
        }
      }

      connection.commit();
      connection.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes the original names back, then closes and returns input to the owner frame the
   * constructor disabled.
   */
  final void cancel()
  {
    saveCustomers(false);

    dispose();

    ((AppSettings) owner).setEnabled(true);
    ((AppSettings) owner).requestFocus();
  }
}
