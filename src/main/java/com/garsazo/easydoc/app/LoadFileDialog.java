/*
 * Modal dialog that collects the path of one or more files to load. The constructor wires the
 * Escape key and the button listeners and stores the parent frame, language bundle and file type
 * settings. BrowseListener and LoadFileFilter read those directly through package-private fields.
 * showLoadDialog builds the layout and, because the dialog is modal, blocks until a listener
 * disposes it. The caller then reads isConfirmed and getSelectedPath.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.CustomFieldDao;

/**
 * The dialog used to load files.
 *
 */
public final class LoadFileDialog extends JDialog {
    /** The parent frame. */
    JFrame parentFrame;

    /** The language bundle used by current locale. */
    Messages languageBundle;

    /** The path field. */
    JTextField pathField;

    /** Is the dialog confirmed. */
    boolean confirmed;

    /** The load button listener. */
    private ActionListener loadListener;

    /** The cancel button listener. */
    private ActionListener cancelListener;

    /** The setting for imported file types. */
    Document2 fileTypeSettings;

    /**
     * Main constructor.
     * @param parent The parent frame
     * @param languageBundle the resource bundle
     * @param fileTypeSettings the settings for importable file types
     */
    public LoadFileDialog(JFrame parent, Messages languageBundle, Document2 fileTypeSettings) {
        // The dialog is modal with an empty title, and showLoadDialog sets the translated title.
        super(parent, "", true);
        JRootPane rootPane = this.getRootPane();
        // This input map applies whichever child component has focus, so Escape always closes the
        // dialog.
        InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        iMap.put(stroke, "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new LoadDialogEscapeAction(this));
        // Creating the field here lets getSelectedPath return empty text even if showLoadDialog
        // never runs. showLoadDialog replaces it with a read-only field.
        pathField = new JTextField(20);
        confirmed = false;
        // Both listeners are created once here and attached to their buttons in showLoadDialog.
        this.loadListener = new ConfirmListener(this);
        this.cancelListener = new LoadDialogCancelListener(this);
        this.parentFrame = parent;
        this.languageBundle = languageBundle;
        this.fileTypeSettings = fileTypeSettings;
    }

    /**
     * Draw the dialog.
     */
    public final void showLoadDialog() {
        // set loadDialog title
        setTitle(languageBundle.translate("loadFromFrame.loadFromFile"));
        JPanel loadPanel = new JPanel(new FormLayout2());
        loadPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        loadPanel.add(new JLabel(languageBundle.translate("loadFromFrame.loadFrom")));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The field is read-only, so its text comes only from BrowseListener, including the quoted
        // comma-joined form used for several files.
        pathField = new JTextField(20);
        pathField.setEditable(false);
        panel.add(pathField);
        JButton selectBtn = new JButton(ImageLoader.loadIcon("images/folder16.png"));
        selectBtn.setToolTipText(languageBundle.translate("tip.clickToOpen"));
        selectBtn.setText(languageBundle.translate("button.browse"));
        selectBtn.setSize(20, 20);
        selectBtn.setMargin(new Insets(0, 5, 0, 5));
        selectBtn.setBorderPainted(true);
        // BrowseListener receives this dialog so that it can write pathField and read the
        // settings.
        selectBtn.addActionListener(new BrowseListener(this));
        panel.add(selectBtn);
        loadPanel.add(panel);
        getContentPane().add(loadPanel, BorderLayout.CENTER);
        Container container = getContentPane();
        JButton confirmBtn = new JButton(languageBundle.translate("button.load"));
        confirmBtn.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        confirmBtn.addActionListener(loadListener);
        JButton cancelBtn = new JButton(languageBundle.translate("button.cancel"));
        cancelBtn.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelBtn.addActionListener(cancelListener);
        container.add(CustomFieldDao.createButtonPanel(
                confirmBtn, cancelBtn), BorderLayout.SOUTH);
        // pack runs before the location is computed so that the dialog's final size is known.
        pack();
        setResizable(false);
        // setLocation
        int frameWidth = parentFrame.getWidth();
        int frameHeight = parentFrame.getHeight();
        Dimension screenSize = parentFrame.getToolkit().getScreenSize();
        setLocation(screenSize.width / 2 - frameWidth / 2,
                screenSize.height / 2 - frameHeight / 2);
        setLocationRelativeTo(parentFrame);
        // Because the dialog is modal, this call returns only after the load, cancel or Escape
        // handler disposes the dialog.
        setVisible(true);
    }


    /**
     * Check is the dialog confirmed.
     * @return is the dialog confirmed
     */
    public final boolean isConfirmed() {
        // True only after the load button was pressed. Cancel and Escape both leave it false.
        return this.confirmed;
    }

    /**
     * Get the selected path text.
     * @return selected path text
     */
    public final String getSelectedPath() {
        // Returns either one absolute path or several quoted paths joined by commas, trimmed of
        // surrounding spaces.
        return this.pathField.getText().trim();
    }
}
