/*
 * Modal dialog for choosing after how many days recycle bin files are cleaned up, stored under
 * RECYCLE_CLEAN_DAYS in the easydoc database. showDialog reads the stored value, preselects the
 * matching combo entry and blocks until the dialog closes. DaysSelectionListener writes each
 * choice into recycleDays. SaveButtonListener calls saveSettings and closes the dialog only on
 * success, while cancel and Escape close it with saved left false. Callers read saved after
 * showDialog returns.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class RecycleBinSettingsDialog extends JDialog
{
    
    private JFrame              owner               = null;
    /**
     * True only after saveSettings has written to the database. Cancel and Escape reset it to
     * false.
     */
    boolean                     saved               = false;
    private Messages            messages            = null;
    private ActionListener      saveListener        = new SaveButtonListener (this);
    private ActionListener      cancelListener      = new RecycleSettingsCancelListener (this);
    /**
     * Current day count, written by DaysSelectionListener and stored by saveSettings. Only 0, 30,
     * 60, 90 or 180 come from the combo box.
     */
    int                         recycleDays         = 0;
    

    public RecycleBinSettingsDialog (JFrame owner, Messages messages)
    {
        super (owner, "", true);

        // set proper keystrokes for modal dialog
        JRootPane rootPane = getRootPane ();
        // Binds Escape for any focused component inside the dialog to RecycleSettingsEscapeAction,
        // which closes without saving.
        InputMap inputMap = rootPane.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put (KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap ();
        actionMap.put ("escape", new RecycleSettingsEscapeAction (this));            
        
        this.owner = owner;
        this.messages = messages;
    }
    
    
    public void showDialog ()
    {
        try
        {
            // If the read fails, recycleDays keeps its earlier value, 0 on first use, and the
            // first entry is preselected.
            Connection conn = DatabaseManager.connectExisting ("easydoc");
            ProductInfo info = new ProductInfo ();
            info.setCode ("RECYCLE_CLEAN_DAYS");
            info.loadFromDb (conn);
            this.recycleDays = Integer.parseInt (info.getValue ());
            conn.close ();
            conn = null;
        }
        catch (DatabaseException e)
        {
            e.printStackTrace ();
        }
        catch (SQLException e)
        {
            e.printStackTrace ();
        }
        
        setTitle (messages.translate ("ccFrame.recycleBin"));
        final JPanel recycledPanel = new JPanel ();
        recycledPanel.setLayout (new BoxLayout (recycledPanel, BoxLayout.PAGE_AXIS));
        Vector <String> recycledLabels = new Vector <String> ();
        recycledLabels.add (messages.translate ("ccFrame.recycleClean0"));
        recycledLabels.add (messages.translate ("ccFrame.recycleClean30"));
        recycledLabels.add (messages.translate ("ccFrame.recycleClean60"));    
        recycledLabels.add (messages.translate ("ccFrame.recycleClean90"));
        recycledLabels.add (messages.translate ("ccFrame.recycleClean180"));
        final JComboBox recycledFiles = new JComboBox (recycledLabels);
        // set the preselected days
        if (this.recycleDays == 0)
            recycledFiles.setSelectedIndex (0);
        else if (this.recycleDays == 30)
            recycledFiles.setSelectedIndex (1);
        else if (this.recycleDays == 60)
            recycledFiles.setSelectedIndex (2);
        else if (this.recycleDays == 90)
            recycledFiles.setSelectedIndex (3);
        else if (this.recycleDays == 180)
            recycledFiles.setSelectedIndex (4);
        // set the item listener for selecting each day frame
        recycledFiles.addItemListener (new DaysSelectionListener (this, recycledFiles));
        recycledPanel.add (recycledFiles);
        getContentPane ().add (AppUtils.createMessageComponent ("ccFrame.recycleClean"), BorderLayout.NORTH);
        getContentPane ().add (CustomFieldDao.wrapComponent (recycledPanel), BorderLayout.CENTER);

        JButton ok = new JButton (this.messages.translate ("button.save"));
        ok.setIcon (ImageLoader.loadIcon ("images/ok16.png"));
        ok.addActionListener (saveListener);
        JButton cancel = new JButton (this.messages.translate ("button.cancel"));
        cancel.setIcon (ImageLoader.loadIcon ("images/cancel16.png"));
        cancel.addActionListener (cancelListener);
        // add the dialog buttons
        getContentPane ().add (CustomFieldDao.createButtonPanel (ok, cancel), BorderLayout.SOUTH);
        
        pack ();
        setResizable (false);
        
        setLocation (owner.getToolkit ().getScreenSize ().width / 2 - owner.getWidth () / 2,
                owner.getToolkit ().getScreenSize ().height / 2 - owner.getHeight () / 2);
        setLocationRelativeTo (owner);
        
        setVisible (true);
    }
    
    
    /**
     * Writes recycleDays as text, so 90 becomes "90". It sets saved only when no database
     * exception was thrown, and SaveButtonListener uses that to decide whether to close.
     */
    final void saveSettings ()
    {
        try
        {
            Connection conn = DatabaseManager.connectExisting ("easydoc");
            ProductInfo info = new ProductInfo ();
            info.setCode ("RECYCLE_CLEAN_DAYS");
            info.setValue (recycleDays + "");
            info.saveToDb (conn);
            conn.close ();
            conn = null;
            
            saved = true;
        }
        catch (DatabaseException e)
        {
            e.printStackTrace ();
        }
        catch (SQLException e)
        {
            e.printStackTrace ();
        }
    }

}
