/*
 * Modal dialog that edits a PageLayout in place: its name, label or envelope mode, page size, four
 * margins, label size and a columns-by-rows grid. The constructor stores the parent frame, the
 * message source and the layout, and binds Escape. buildContent must come next: it reads those
 * fields to fill the form, then blocks in setVisible until the dialog closes. Field verifiers and
 * listeners write each edit straight into settings as it happens, and Save only checks that six
 * values are non-zero before closing. Callers read isConfirmed to tell a save from a cancel, since
 * settings may hold edits either way.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

final class PaperSettingsDialog extends JDialog {
    private JFrame      parentFrame;
    private Messages  resources;
    /**
     * Set true only by validateAndClose after a passing check. The Cancel button, the Escape
     * action and a failed save all set it false.
     */
    boolean     confirmed;
    /**
     * Shared with every verifier and listener in this package, which change it directly.
     * getSettings returns this same object.
     */
    PageLayout      settings;

    JRadioButton labelRadio;
    JRadioButton envelopeRadio;
    JTextField nameField;
    JTextField widthField;
    JTextField heightField;
    JTextField topMarginField;
    JTextField bottomMarginField;
    JTextField leftMarginField;
    JTextField rightMarginField;
    /**
     * Created with the dialog, not in buildContent, because the mode branch there sets their text
     * and enabled state before the grid row is built.
     */
    JTextField columnsField = new JTextField(3);
    JTextField rowsField = new JTextField(3);

    JTextField labelWidthField;
    JTextField labelHeightField;

    /**
     * Both listeners receive this during field initialisation, before the constructor body runs.
     * They only use the dialog when a button is clicked.
     */
    private ActionListener saveListener = new SaveActionListener2(this);

    private ActionListener cancelListener = new CancelButtonListener2(this);

    /**
     * Builds the form, seeding each field from settings and giving each numeric field a verifier,
     * then adds Save and Cancel and shows the dialog. Because the dialog is modal, the call
     * returns only after the dialog is disposed.
     */
    final void buildContent() {
        setTitle(resources.translate("labelPaperFrame.addressLabel"));

        JPanel content = new JPanel(new FormLayout2());
        
        content.add(new JLabel(resources.translate("labelPaperFrame.name") + " : "));
        this.nameField = new JTextField(20);
        nameField.setText(settings.getName());
        // The listener copies the trimmed name into settings on every keystroke, so this field
        // needs no verifier.
        nameField.getDocument().addDocumentListener(new NameDocumentListener(this));
        content.add(nameField);

        labelRadio = new JRadioButton(resources.translate("labelPaperFrame.label"));
        envelopeRadio = new JRadioButton(resources.translate("labelPaperFrame.envelope"));
        // Listeners are attached before setSelected below, so the initial selection already fires
        // them. For a landscape layout, selecting envelope runs its listener, which sets landscape
        // true again and locks the grid to 1 by 1.
        labelRadio.addItemListener(new LabelRadioListener(this));
        envelopeRadio.addItemListener(new EnvelopeRadioListener(this));
        ButtonGroup bg = new ButtonGroup();
        bg.add(labelRadio);
        bg.add(envelopeRadio);
        if (settings.isLandscape()) {
            // envelope mode fixes the grid to a single cell
            envelopeRadio.setSelected(true);
            columnsField.setText("1");
            rowsField.setText("1");
            columnsField.setEnabled(false);
            rowsField.setEnabled(false);
        } else {
            labelRadio.setSelected(true);
            columnsField.setEnabled(true);
            rowsField.setEnabled(true);
        }

        // Components go into the form as caption then component. This blank caption keeps that
        // order for the radio row, which has no caption.
        content.add(new JLabel(""));
        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        radioPanel.add(labelRadio);
        radioPanel.add(envelopeRadio);
        content.add(radioPanel);

        content.add(new JLabel(resources.translate("labelPaperFrame.pageSize") + " : "));
        widthField = new JTextField(3);
        widthField.setText("" + settings.getPageWidth());
        widthField.setInputVerifier(new WidthVerifier(this));
        heightField = new JTextField(3);
        heightField.setText("" + settings.getPageHeight());
        heightField.setInputVerifier(new HeightVerifier(this));
        JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sizePanel.add(new JLabel(resources.translate("labelPaperFrame.width") + " : "));
        sizePanel.add(widthField);
        sizePanel.add(new JLabel(" x "));
        sizePanel.add(new JLabel(resources.translate("labelPaperFrame.height") + " : "));
        sizePanel.add(heightField);        
        content.add(sizePanel);

        content.add(new JLabel(resources.translate("labelPaperFrame.margin") + " : "));
        topMarginField = new JTextField(3);
        topMarginField.setText("" + settings.getTopMargin());
        topMarginField.setInputVerifier(new TopMarginVerifier(this));
        bottomMarginField = new JTextField(3);
        bottomMarginField.setText("" + settings.getBottomMargin());
        bottomMarginField.setInputVerifier(new AmountFieldVerifier2(this));
        leftMarginField = new JTextField(3);
        leftMarginField.setText("" + settings.getLeftMargin());
        leftMarginField.setInputVerifier(new LeftMarginVerifier(this));
        rightMarginField = new JTextField(3);
        rightMarginField.setText("" + settings.getRightMargin());
        rightMarginField.setInputVerifier(new RightMarginVerifier(this));
        JPanel topMarginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topMarginPanel.add(new JLabel(resources.translate("labelPaperFrame.top") + " : "));
        topMarginPanel.add(topMarginField);
        topMarginPanel.add(Box.createHorizontalStrut(20));
        topMarginPanel.add(new JLabel(resources.translate("labelPaperFrame.bottom") + " : "));
        topMarginPanel.add(bottomMarginField);        
        content.add(topMarginPanel);

        JPanel bottomMarginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bottomMarginPanel.add(new JLabel(resources.translate("labelPaperFrame.left") + " : "));
        bottomMarginPanel.add(leftMarginField);
        bottomMarginPanel.add(Box.createHorizontalStrut(20));
        bottomMarginPanel.add(new JLabel(resources.translate("labelPaperFrame.right") + " : "));
        bottomMarginPanel.add(rightMarginField);
        content.add(new JLabel(""));
        content.add(bottomMarginPanel);

        // An emptied columns or rows field falls back to 1 through its verifier, while the size
        // and margin fields fall back to 0.
        columnsField.setText("" + settings.getColumns());
        columnsField.setInputVerifier(new ColumnsVerifier(this));
        rowsField.setText("" + settings.getRows());
        rowsField.setInputVerifier(new RowsVerifier(this));

        content.add(new JLabel(resources.translate("labelPaperFrame.label") + " : "));
        labelWidthField = new JTextField(3);
        labelWidthField.setText("" + settings.getCellWidth());
        labelWidthField.setInputVerifier(new LabelWidthVerifier(this));
        labelHeightField = new JTextField(3);
        labelHeightField.setText("" + settings.getCellHeight());
        labelHeightField.setInputVerifier(new LabelHeightVerifier(this));
        JPanel labelSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        labelSizePanel.add(new JLabel(resources.translate("labelPaperFrame.width") + " : "));
        labelSizePanel.add(labelWidthField);
        labelSizePanel.add(new JLabel(" x "));
        labelSizePanel.add(new JLabel(resources.translate("labelPaperFrame.height") + " : "));
        labelSizePanel.add(labelHeightField);        
        content.add(labelSizePanel);

        content.add(new JLabel(""));
        JPanel colRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        colRowPanel.add(new JLabel(resources.translate("labelPaperFrame.column") + " : "));
        colRowPanel.add(columnsField);
        colRowPanel.add(new JLabel(" x "));
        colRowPanel.add(new JLabel(resources.translate("labelPaperFrame.row") + " : "));
        colRowPanel.add(rowsField);
        content.add(colRowPanel);
        
        content.add(new JLabel(""));
        content.add(new JLabel(resources.translate("labelPaperFrame.unitMM")));
        
        getContentPane().add(CustomFieldDao.wrapComponent(content), BorderLayout.CENTER);
        Container contentPane = getContentPane();
        // Save routes to validateAndClose; Cancel disposes the dialog and clears confirmed.
        JButton saveButton = new JButton(resources.translate("button.save"));
        saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        saveButton.addActionListener(saveListener);
        JButton cancelButton = new JButton(resources.translate("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);
        contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
        
        // pack sizes the dialog to the form before resizing is locked, so the fixed size fits
        // every row.
        pack();
        setResizable(false);

        setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2,
                parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);

        setLocationRelativeTo(parentFrame);
        // Blocks here while the modal dialog is open. Control returns to the caller after a
        // successful save, the Cancel button or Escape.
        setVisible(true);
    }

    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Save handler. Page width and height, columns, rows, and cell width and height must all be
     * non-zero; margins may be zero. For example, width 210, height 297, columns 2 and rows 0
     * fails on rows: the message is shown, confirmed is false and the dialog stays open for
     * correction.
     */
    final void validateAndClose() {
        if ((settings.getPageWidth()  == 0) ||
            (settings.getPageHeight() == 0) ||
            (settings.getColumns()    == 0) ||
            (settings.getRows()       == 0) ||
            (settings.getCellWidth()  == 0) ||
            (settings.getCellHeight() == 0)) {
            String message[] = new String[1];
            message[0] = resources.translate("labelPaperFrame.notZero");
            ConfigStore.showMessage(parentFrame, resources.translate("labelPaperFrame.addressLabel"), resources.translate("labelPaperFrame.addressLabel"), message, null);
            confirmed = false;
        } else {
            confirmed = true;

            // Disposing ends the modal wait in buildContent, after confirmed is already true.
            dispose();
        }
    }

    /**
     * Returns the object given to the constructor, with the form's edits applied, whether or not
     * the user confirmed.
     */
    public final PageLayout getSettings() {
        return settings;
    }

    /**
     * Starts from a new PageLayout when the caller has none to edit.
     */
    PaperSettingsDialog(AddressLabelDialog dc, JFrame parent, Messages labels) {
        this(dc, parent, labels, new PageLayout());
    }

    /**
     * Only stores state and binds keys. No form components except the two grid fields exist until
     * buildContent runs.
     */
    PaperSettingsDialog(AddressLabelDialog dc, JFrame parent, Messages labels, PageLayout config) {
        super(parent, "", true);
        
        JRootPane rootPane = getRootPane();

        // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape cancel from
        // whichever field has focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new CancelKeyAction(this));

        this.confirmed = false;
        this.parentFrame = parent;
        this.resources = labels;
        this.settings = config;
    }
}
