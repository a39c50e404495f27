package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Dialog to view and modify the columns to be shown in the customer
 * window.
 */
public final class CustomerColumnsDialog extends JDialog {
    private JCheckBox[] checkBoxes;
    /**
     * This holds the visible column indices in the form ",0,2,5,". The commas at both ends let
     * indexOf(",2,") match whole numbers only, so 2 never matches inside 12.
     */
    private String columnsSpec;
    /**
     * This must be a AppSettings when save runs, because save casts it to refresh the main window.
     */
    private JFrame parentFrame;
    private Messages strings;
    private ActionListener saveListener;
    private ActionListener cancelListener;

    /**
     * Creates a new CustomerColumnsDialog object.
     *
     * @param frame the parent frame
     * @param strings the translated messages
     */
    public CustomerColumnsDialog(JFrame frame, Messages strings) {
        // The title is set later in buildUi from the translated strings.
        super(frame, "", true); //title is empty

        // Dispose on escape button
        JRootPane root = getRootPane();
        InputMap inputMap = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape is bound for any focused descendant of the root pane, so it closes the dialog
        // from whichever control has focus.
        inputMap.put(escape, "escape");

        ActionMap actionMap = root.getActionMap();
        actionMap.put("escape", new EscapeAction20(this));

        // Register the listeners
        saveListener = new ReportOkListener(this);
        cancelListener = new ReportCancelListener(this);

        this.parentFrame = frame;
        this.strings = strings;

        // The spec is read once here, and buildUi ticks the boxes from this copy.
        this.columnsSpec = CustomerDialog.getVisibleColumns();
    }

    /**
     * Builds the user interface.
     */
    public final void buildUi() {

        // Title
        setTitle(this.strings.translate("customerFrame.viewColumn"));

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        // Add some padding
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Add the header
        panel.add(AppUtils.createMessagePanel("textMesg.customerColumn"));

        // Build the headers and check boxes
        checkBoxes = new JCheckBox[CustomerDialog.columnKeys.length];

        // Check box i stands for column index i of columnKeys, and save writes the same indices
        // back.
        for (int i = 0; i < CustomerDialog.columnKeys.length; i++) {
            checkBoxes[i] = new JCheckBox(this.strings.translate(CustomerDialog.columnKeys[i]));
        }

        // Add the check boxes
        for (int i = 0; i < checkBoxes.length; i++) {

            // A box is ticked only when its index appears between commas in the spec.
            if (columnsSpec.indexOf("," + i + ",") >= 0) {
                checkBoxes[i].setSelected(true);
            }

            // Align to left
            checkBoxes[i].setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(checkBoxes[i]);
        }

        // Add to UI
        getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);

        // Buttons
        JButton button;
        button = new JButton(this.strings.translate("button.save"));
        button.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        button.addActionListener(this.saveListener);

        JButton button1;
        button1 = new JButton(this.strings.translate("button.cancel"));
        button1.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        button1.addActionListener(this.cancelListener);

        // Add the button bar at the bottom
        getContentPane().add(CustomFieldDao.createButtonPanel(button, button1),
            BorderLayout.SOUTH);

        // Set up the size
        pack();
        setResizable(true);
        setLocation(parentFrame.getToolkit().getScreenSize().width / 2 -
            (parentFrame.getWidth() / 2),
            parentFrame.getToolkit().getScreenSize().height / 2 -
            (parentFrame.getHeight() / 2));

        // Center on the parent frame
        setLocationRelativeTo(parentFrame);
        // The dialog is modal, so this call blocks until the dialog is disposed.
        setVisible(true);
    }

    /**
     * Saves the changes in the selected columns.
     */
    final void save() {
        // Compute string
        columnsSpec = ",";
        // Indices are written in ascending order. For example, ticking boxes 0 and 3 gives
        // ",0,3,".
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isSelected()) {
                columnsSpec += i + ",";
            }
        }
        
        // Minimum one must be used
        if (columnsSpec.equals(",")) {
            
            // Show warning
            String[] message = { 
                strings.translate("customerFrame.atLeastOneColumn") 
            };
            // With nothing ticked the spec is just ",". A warning is shown, the dialog stays open,
            // and nothing is stored.
            ConfigStore.showMessage(this,
                    strings.translate("customerFrame.viewColumn"),
                    strings.translate("customerFrame.viewColumn"),
                    message, null);

            return;
        }

        // The customer preference is saved here into the database.
        try {

            // Connect to database
            final Connection connection = DatabaseManager.connectExisting("easydoc");

            // Create the preference
            ProductInfo preference = new ProductInfo();
            // The spec is stored as the CUSTOMER_COLUMN preference in the easydoc database.
            preference.setCode("CUSTOMER_COLUMN");
            preference.setValue(columnsSpec);
            
            // Save to database
            preference.saveToDb(connection);
            connection.close();
        } catch (DatabaseException e) {

            // Do nothing
        } catch (SQLException e) {

            // Do nothing
        }

        // Remove widths if changed
        if (!CustomerDialog.getVisibleColumns()
                               .equalsIgnoreCase(columnsSpec)) {
            // Stored widths belong to the old column list, so they are cleared when it changes.
            // The comparison must run before setVisibleColumns replaces the old spec.
            CustomerDialog.setColumnWidths("");
        }

        // Set the new columns specification
        CustomerDialog.setVisibleColumns(columnsSpec);

        // Refresh the main window
        ((AppSettings) parentFrame).refresh();

        // Dispose this dialog
        dispose();
    }

}
