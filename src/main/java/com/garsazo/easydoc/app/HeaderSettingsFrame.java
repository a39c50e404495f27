/*
 * Builds a Swing window for editing the company letterhead printed on documents, in one of three
 * modes: text fields with up to two logos, a single header image, or a letterhead mode that has
 * only a height. The constructor disables the parent frame. initialize() then builds the form from
 * a working CompanyLetterhead seeded from AppSettings.activeDocument, and three radio buttons
 * decide which controls are enabled. Picking an image calls refreshPreview(), which snapshots the
 * fields on the event thread and briefly copies the chosen images into the resource directory. It
 * renders a header image on a worker thread and shows it in the preview column on the east side.
 * validateAndSave() checks the chosen mode, copies images into the resource directory, writes the
 * header and settings to the database, and only then publishes the result; cancel() closes the
 * frame and gives control back to the parent.
 */
package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.dao.HeaderDao;
import com.garsazo.easydoc.report.CompanyLetterhead;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.SampleDocumentRenderer;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.CustomFieldDao;

/**
 * initialize(), validateAndSave(), refreshPreview() and the many listener classes share these
 * fields, and each listener receives this frame in its constructor. Widget layout happens only in
 * initialize(), not in the constructor.
 */
public final class HeaderSettingsFrame extends JFrame {
    /**
     * The constructor disables this frame and casts it to AppSettings.
     */
    JFrame parentFrame;
    Messages bundle;

    /**
     * Preview host. It starts with the loading label added in initialize(), and each refresh that
     * is shown replaces all its children with one label holding the rendered header.
     */
    private javax.swing.JPanel loadingPanel = new javax.swing.JPanel();

    /**
     * Renders letterhead XML to an image for the preview. It is built once, for the lower-cased
     * extension of the first registered document.
     */
    private SampleDocumentRenderer imageLoader;

    /**
     * Widgets read by validateAndSave() and refreshPreview(). initialize() re-creates all of them
     * except companyNameField, so listeners are attached only to the instances made there.
     */
    JTextField companyNameField = new JTextField(8);
    JTextField companyName2Field = new JTextField(8);
    JTextField logoPathField = new JTextField(8);
    JTextField logoPath2Field = new JTextField(8);
    JTextField addressField = new JTextField(8);
    JTextField address2Field = new JTextField(8);
    JTextField telephoneField = new JTextField(8);
    JTextField telephone2Field = new JTextField(8);
    JTextField faxField = new JTextField(8);
    JTextField emailField = new JTextField(8);
    JTextField websiteField = new JTextField(8);
    JTextField vatField = new JTextField(8);
    JTextField regNoField = new JTextField(8);
    JCheckBox firstPageLogoCheckBox = new JCheckBox();
    JCheckBox firstPageHeaderCheckBox = new JCheckBox();
    /**
     * Mode flags read by validateAndSave() and refreshPreview(). initialize() seeds them from the
     * stored letterhead.
     */
    boolean printLetterHead = false;
    /**
     * Text form of the stored height, used only to fill letterHeadHeightField in initialize().
     */
    private String letterHeadHeightText = "";
    /**
     * Set true only at the very end of a successful validateAndSave(). Every rejected check and
     * cancel() set it to false.
     */
    boolean saved;
    /**
     * Working letterhead. validateAndSave() fills it from the fields before saving, and each
     * preview render overwrites its fields with raw UI values and then resource file names.
     */
    CompanyLetterhead letterhead;

    private ActionListener saveListener;
    private ActionListener cancelListener;

    JTextField letterHeadHeightField = new JTextField(8);
    boolean headerImageMode = false;
    JTextField headerImageField = new JTextField(8);

    /**
     * imageRadio is read by refreshPreview(), so a refresh must not run before initialize() has
     * created it.
     */
    private JRadioButton defaultRadio;
    private JRadioButton letterHeadRadio;
    private JRadioButton imageRadio;

    /**
     * Label texts keyed by codes such as hedAddress. It stays empty if loading fails; get() then
     * returns null, which a JLabel shows as no text.
     */
    private HashMap headerTexts = new HashMap<>();

    private WindowListener windowListener;

    /**
     * These static volatile flags are shared by every instance of the frame. refreshing is true
     * while a render is in flight, refreshCounter numbers every refreshPreview() call, and
     * refreshPending records that a call arrived during a render.
     */
    private static volatile boolean refreshing = false;
    private static volatile long refreshCounter = 0L;
    private static volatile boolean refreshPending = false;
    /**
     * True while code sets field text itself or takes the preview snapshot. It is static and
     * volatile, so it is seen across instances and threads.
     */
    static volatile boolean updatingFields = false;

    /**
     * Binds Escape on the root pane to CancelAction2, creates the save, cancel and window
     * listeners that initialize() attaches later, and picks the preview renderer.
     */
    public HeaderSettingsFrame(JFrame parentFrame, Messages bundle) {
        JRootPane rootPane = this.getRootPane();
        InputMap im = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap am = rootPane.getActionMap();
        am.put("escape", new CancelAction2(this));
        saved = false;
        saveListener = new OkAction(this);
        cancelListener = new CloseDialogListener(this);
        this.windowListener = new WindowCloseAdapter3(this);
        this.parentFrame = parentFrame;
        ((AppSettings) this.parentFrame).setEnabled(false);
        this.bundle = bundle;
        // The registry must hold at least one record, because get(0) on an empty list throws
        // IndexOutOfBoundsException. The record's extension selects the preview renderer.
        List registeredDocuments = DocumentRecord.registeredDocuments;
        DocumentRecord record0 = (DocumentRecord) registeredDocuments.get(0);
        this.imageLoader = new SampleDocumentRenderer(record0.getExt().toLowerCase());
    }

    /**
     * Must run after the constructor and before any preview refresh. It loads the letterhead and
     * labels, lays out the three mode sections, applies the starting mode, sizes and shows the
     * frame, then starts the first background refresh.
     */
    public final void initialize() {
        setIconImages(DateUtils.getAppIcons());
        addWindowListener(windowListener);
        // Edits and previews write into this new instance. AppSettings.letterhead is reassigned
        // only at the end of a successful validateAndSave().
        letterhead = new CompanyLetterhead(AppSettings.activeDocument);
        // The mode flags are read before any widget exists, because the mode block further down
        // needs them to pick the selected radio and the enabled controls.
        printLetterHead = letterhead.isLetterhead();
        letterHeadHeightText = "" + letterhead.getLetterheadHeight();
        headerImageMode = letterhead.isLetterheadImage();
        try {
            // Labels come from a short-lived connection. A DatabaseException or SQLException is
            // swallowed and the empty map from the field initialiser remains.
            Connection connection = DatabaseManager.connectExisting("easydoc");
            headerTexts = DocLabel.loadHeaderMap(connection);
            connection.close();
        } catch (DatabaseException | SQLException e1) {
            // labels stay empty when they cannot be loaded
        }
        setTitle(bundle.translate("headerFrame.header"));
        // The first-page checkboxes are re-created here with translated text.
        // firstPageLogoCheckBox belongs to default mode and firstPageHeaderCheckBox to image mode.
        firstPageLogoCheckBox = new JCheckBox(bundle.translate("headerFrame.headerFirstPage"));
        firstPageHeaderCheckBox = new JCheckBox(bundle.translate("headerFrame.headerFirstPage"));
        JButton headerImageButton = new JButton(bundle.translate("button.remove"));
        JButton removeHeaderImageButton = new JButton(bundle.translate("button.remove"));
        JButton logoButton = new JButton();
        JButton removeLogoButton = new JButton(bundle.translate("button.remove"));
        JButton logo2Button = new JButton();
        JButton removeLogo2Button = new JButton(bundle.translate("button.remove"));
        defaultRadio = new JRadioButton(bundle.translate("headerFrame.default"));
        imageRadio = new JRadioButton(bundle.translate("headerFrame.image"));
        letterHeadRadio = new JRadioButton(bundle.translate("headerFrame.letterHead"));
        // Each mode radio gets its own item listener together with the buttons it toggles. The
        // ButtonGroup makes the three exclusive, so selecting one also deselects the previous one
        // and fires item events for both.
        defaultRadio.addItemListener(new EditModeItemListener(this, logoButton, removeLogoButton, logo2Button,
                removeLogo2Button, headerImageButton, removeHeaderImageButton));
        imageRadio.addItemListener(new ReadOnlyModeItemListener(this, headerImageButton, removeHeaderImageButton,
                logoButton, removeLogoButton, logo2Button, removeLogo2Button));
        letterHeadRadio.addItemListener(new PrintLetterHeadModeItemListener(this, logoButton, removeLogoButton,
                logo2Button, removeLogo2Button, headerImageButton, removeHeaderImageButton));
        ButtonGroup group = new ButtonGroup();
        group.add(defaultRadio);
        group.add(imageRadio);
        group.add(letterHeadRadio);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
        JPanel defaultRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        defaultRow.add(defaultRadio);
        defaultRow.add(Box.createHorizontalStrut(20));
        defaultRow.add(firstPageLogoCheckBox);
        mainPanel.add(defaultRow);
        JPanel defaultPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The 25-pixel left border indents each mode's controls under its radio. The image and
        // height sections use the same border.
        defaultPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 5));
        JPanel infoPanel = new JPanel(new FormLayout2());
        infoPanel.add(new JLabel(bundle.translate("headerFrame.companyName") + " : "));
        // Each field is filled from the stored value before its document listener is attached, so
        // this first setText does not reach the delayed listener.
        if (letterhead != null) {
            companyNameField.setText(letterhead.getCompanyName());
        }
        // Every editable text field follows the same pattern. A DelayedDocumentListener is
        // constructed with 1000 and a field-specific action, it listens to the document, and the
        // same instance is passed to the field's focus listener.
        DelayedDocumentListener companyNameDelay = new DelayedDocumentListener(1000, new CompanyNameChangeListener(this));
        companyNameField.addFocusListener(new CompanyNameFocusListener(this, companyNameDelay));
        companyNameField.getDocument().addDocumentListener(companyNameDelay);
        infoPanel.add(companyNameField);
        infoPanel.add(new JLabel(bundle.translate("headerFrame.companyName2") + " : "));
        companyName2Field = new JTextField(8);
        if (letterhead != null) {
            companyName2Field.setText(letterhead.getCompanyName2());
        }
        DelayedDocumentListener companyName2Delay = new DelayedDocumentListener(1000, new ApplyTextAction(this));
        companyName2Field.addFocusListener(new PasswordFocusListener(this, companyName2Delay));
        companyName2Field.getDocument().addDocumentListener(companyName2Delay);
        infoPanel.add(companyName2Field);
        // The address label comes from the loaded map. The next two rows use empty JLabels so
        // infoPanel keeps its label, field, label, field order of children.
        infoPanel.add(new JLabel((String) headerTexts.get("hedAddress")));
        addressField = new JTextField(8);
        if (letterhead != null) {
            addressField.setText(letterhead.getAddress1());
        }
        DelayedDocumentListener address1Delay = new DelayedDocumentListener(1000, new ApplyAddressAction(this));
        addressField.addFocusListener(new AddressFocusListener(this, address1Delay));
        addressField.getDocument().addDocumentListener(address1Delay);
        infoPanel.add(addressField);
        infoPanel.add(new JLabel(""));
        address2Field = new JTextField(8);
        if (letterhead != null) {
            address2Field.setText(letterhead.getAddress2());
        }
        DelayedDocumentListener address2Delay = new DelayedDocumentListener(1000, new ApplyAddress2Action(this));
        address2Field.addFocusListener(new Address2FocusListener(this, address2Delay));
        address2Field.getDocument().addDocumentListener(address2Delay);
        infoPanel.add(address2Field);
        infoPanel.add(new JLabel(""));
        // telephoneField is loaded from and saved to address3, while telephone2Field carries the
        // phone value.
        telephoneField = new JTextField(8);
        if (letterhead != null) {
            telephoneField.setText(letterhead.getAddress3());
        }
        DelayedDocumentListener address3Delay = new DelayedDocumentListener(1000, new ApplyTelephoneAction(this));
        telephoneField.addFocusListener(new TelephoneFocusListener(this, address3Delay));
        telephoneField.getDocument().addDocumentListener(address3Delay);
        infoPanel.add(telephoneField);
        infoPanel.add(new JLabel((String) headerTexts.get("hedTel")));
        telephone2Field = new JTextField(8);
        if (letterhead != null) {
            telephone2Field.setText(letterhead.getPhone());
        }
        DelayedDocumentListener telDelay = new DelayedDocumentListener(1000, new ApplyTelephone2Action(this));
        telephone2Field.addFocusListener(new Telephone2FocusListener(this, telDelay));
        telephone2Field.getDocument().addDocumentListener(telDelay);
        // Telephone and fax share one FlowLayout row, so they are added to infoPanel as a single
        // child after the telephone label.
        faxField = new JTextField(8);
        if (letterhead != null) {
            faxField.setText(letterhead.getFax());
        }
        DelayedDocumentListener faxDelay = new DelayedDocumentListener(1000, new ApplyFaxAction(this));
        faxField.addFocusListener(new FaxFocusListener(this, faxDelay));
        faxField.getDocument().addDocumentListener(faxDelay);
        JPanel telFaxRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        telFaxRow.add(telephone2Field);
        telFaxRow.add(Box.createHorizontalStrut(20));
        telFaxRow.add(new JLabel((String) headerTexts.get("hedFax")));
        telFaxRow.add(faxField);
        infoPanel.add(telFaxRow);
        infoPanel.add(new JLabel((String) headerTexts.get("hedEmail")));
        emailField = new JTextField(8);
        if (letterhead != null) {
            emailField.setText(letterhead.getEmail());
        }
        DelayedDocumentListener emailDelay = new DelayedDocumentListener(1000, new EmailChangeListener(this));
        emailField.addFocusListener(new EmailFocusListener(this, emailDelay));
        emailField.getDocument().addDocumentListener(emailDelay);
        infoPanel.add(emailField);
        infoPanel.add(new JLabel((String) headerTexts.get("hedWebsite")));
        websiteField = new JTextField(8);
        if (letterhead != null) {
            websiteField.setText(letterhead.getWebsite());
        }
        DelayedDocumentListener websiteDelay = new DelayedDocumentListener(1000, new AuthorFieldListener(this));
        websiteField.addFocusListener(new AuthorFocusListener(this, websiteDelay));
        websiteField.getDocument().addDocumentListener(websiteDelay);
        infoPanel.add(websiteField);
        infoPanel.add(new JLabel((String) headerTexts.get("hedVat")));
        vatField = new JTextField(8);
        if (letterhead != null) {
            vatField.setText(letterhead.getVat());
        }
        DelayedDocumentListener vatDelay = new DelayedDocumentListener(1000, new VatChangeListener(this));
        vatField.addFocusListener(new VatFocusListener(this, vatDelay));
        vatField.getDocument().addDocumentListener(vatDelay);
        // VAT and registration number are combined into one row the same way.
        regNoField = new JTextField(8);
        if (letterhead != null) {
            regNoField.setText(letterhead.getReg());
        }
        DelayedDocumentListener regNoDelay = new DelayedDocumentListener(1000, new KeywordFieldListener(this));
        regNoField.addFocusListener(new KeywordFocusListener(this, regNoDelay));
        regNoField.getDocument().addDocumentListener(regNoDelay);
        JPanel vatRegRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        vatRegRow.add(vatField);
        vatRegRow.add(Box.createHorizontalStrut(20));
        vatRegRow.add(new JLabel((String) headerTexts.get("hedRegNo")));
        vatRegRow.add(regNoField);
        infoPanel.add(vatRegRow);
        JPanel logoColumn = new JPanel();
        logoColumn.setLayout(new BoxLayout(logoColumn, BoxLayout.PAGE_AXIS));
        logoPathField = new JTextField(8);
        // A stored logo is shown only when its name is non-empty and the file still exists in the
        // resource directory. The path field then holds the full path, which validateAndSave() and
        // refreshPreview() copy from; otherwise the field is cleared and the button shows an add
        // prompt instead of a thumbnail.
        if (letterhead.getLogo().length() > 0
                && new File(ProductInfo.getDirectory("resource") + File.separator + letterhead.getLogo()).exists()) {
            logoPathField.setText(ProductInfo.getDirectory("resource") + File.separator + letterhead.getLogo());
            logoButton.setIcon(ImageUtil.createThumbnailIcon(
                    new File(ProductInfo.getDirectory("resource") + File.separator + letterhead.getLogo()), 120));
        } else {
            logoPathField.setText("");
            logoButton.setText(bundle.translate("headerFrame.clickAddLogo"));
            logoButton.setToolTipText(bundle.translate("headerFrame.clickAddLogo"));
        }
        logoButton.setBorderPainted(true);
        // The chooser callback returns with no change when checkImageSize rejects the file. An
        // accepted file sets the path field even if the image cannot be decoded, and only a
        // decoded image gets a thumbnail and a preview refresh.
        logoButton.addActionListener(new FileChooserAction(this, bundle, ImageUtil.getImageExtensions(),
                bundle.translate("headerFrame.addLogo"), "", (Consumer<File>) file -> {
            if (!ImageUtil.checkImageSize(file)) {
                return;
            }
            // updatingFields is true exactly while this programmatic setText runs and reaches the
            // field's document listeners.
            updatingFields = true;
            logoPathField.setText(file.getAbsolutePath());
            updatingFields = false;
            BufferedImage image = ImageUtil.loadImage(file);
            if (image != null) {
                logoButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                // Any size other than exactly 300 by 300 pixels, for example 300 by 200, only
                // shows the size alert. The logo is kept and the preview still refreshes.
                if (imageWidth != 300 || imageHeight != 300) {
                    String[] lines = {bundle.translate("headerFrame.logoSizeAlert")};
                    ConfigStore.showMessage(this, bundle.translate("headerFrame.header"),
                            bundle.translate("headerFrame.addLogo"), lines, null);
                }
                refreshPreview();
            }
        }, 0));
        logoButton.setPreferredSize(new Dimension(100, 80));
        JPanel logoButtonRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
        logoButtonRow.add(logoButton);
        logoColumn.add(logoButtonRow);
        removeLogoButton.addActionListener(new ClearLogoListener(this, logoButton));
        JPanel removeLogoRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
        removeLogoRow.add(removeLogoButton);
        logoColumn.add(removeLogoRow);
        JPanel logoSizeRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
        logoSizeRow.add(new JLabel(bundle.translate("headerFrame.logoSize")));
        logoColumn.add(logoSizeRow);
        logoColumn.add(Box.createVerticalStrut(100));
        defaultPanel.add(logoColumn);
        defaultPanel.add(infoPanel);
        JPanel logo2Column = new JPanel();
        logo2Column.setLayout(new BoxLayout(logo2Column, BoxLayout.PAGE_AXIS));
        // The second logo repeats the first logo's loading rule against getLogo2(), with its own
        // path field and buttons.
        logoPath2Field = new JTextField(8);
        if (letterhead.getLogo2().length() > 0
                && new File(ProductInfo.getDirectory("resource") + File.separator + letterhead.getLogo2()).exists()) {
            logoPath2Field.setText(ProductInfo.getDirectory("resource") + File.separator + letterhead.getLogo2());
            logo2Button.setIcon(ImageUtil.createThumbnailIcon(
                    new File(ProductInfo.getDirectory("resource") + File.separator + letterhead.getLogo2()), 120));
        } else {
            logoPath2Field.setText("");
            logo2Button.setText(bundle.translate("headerFrame.clickAddLogo"));
            logo2Button.setToolTipText(bundle.translate("headerFrame.clickAddLogo"));
        }
        logo2Button.setBorderPainted(true);
        logo2Button.setMargin(new Insets(2, 2, 2, 2));
        // Same chooser flow as the first logo, with the same size check and 300 by 300 alert, but
        // it writes logoPath2Field and the second button.
        logo2Button.addActionListener(new FileChooserAction(this, bundle, ImageUtil.getImageExtensions(),
                bundle.translate("headerFrame.addLogo"), "", (Consumer<File>) file -> {
            if (!ImageUtil.checkImageSize(file)) {
                return;
            }
            updatingFields = true;
            logoPath2Field.setText(file.getAbsolutePath());
            updatingFields = false;
            BufferedImage image = ImageUtil.loadImage(file);
            if (image != null) {
                logo2Button.setIcon(ImageUtil.createThumbnailIcon(file, 120));
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                if (imageWidth != 300 || imageHeight != 300) {
                    String[] lines = {bundle.translate("headerFrame.logoSizeAlert")};
                    ConfigStore.showMessage(this, bundle.translate("headerFrame.header"),
                            bundle.translate("headerFrame.addLogo"), lines, null);
                }
                refreshPreview();
            }
        }, 0));
        logo2Button.setPreferredSize(new Dimension(100, 80));
        JPanel logo2ButtonRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
        logo2ButtonRow.add(logo2Button);
        logo2Column.add(logo2ButtonRow);
        removeLogo2Button.addActionListener(new ClearSecondLogoListener(this, logo2Button));
        JPanel removeLogo2Row = new JPanel(new FlowLayout(FlowLayout.CENTER));
        removeLogo2Row.add(removeLogo2Button);
        logo2Column.add(removeLogo2Row);
        JPanel logo2SizeRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
        logo2SizeRow.add(new JLabel(bundle.translate("headerFrame.logoSize")));
        logo2Column.add(logo2SizeRow);
        logo2Column.add(Box.createVerticalStrut(100));
        defaultPanel.add(logo2Column);
        mainPanel.add(defaultPanel);
        mainPanel.add(Box.createVerticalStrut(50));
        JPanel imageRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        imageRow.add(imageRadio);
        imageRow.add(Box.createHorizontalStrut(20));
        imageRow.add(firstPageHeaderCheckBox);
        mainPanel.add(imageRow);
        JPanel imagePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        imagePanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 5));
        // The header image uses the same exists-check rule, based on the stored letterhead image
        // path.
        headerImageField = new JTextField(8);
        if (letterhead.getLetterheadImagePath().length() > 0
                && new File(ProductInfo.getDirectory("resource") + File.separator + letterhead.getLetterheadImagePath()).exists()) {
            headerImageField.setText(ProductInfo.getDirectory("resource") + File.separator + letterhead.getLetterheadImagePath());
            headerImageButton.setIcon(ImageUtil.createThumbnailIcon(
                    new File(ProductInfo.getDirectory("resource") + File.separator + letterhead.getLetterheadImagePath()), 120));
        } else {
            headerImageField.setText("");
            headerImageButton.setText(bundle.translate("headerFrame.headerImage"));
            headerImageButton.setToolTipText(bundle.translate("headerFrame.headerImage"));
        }
        headerImageButton.setBorderPainted(true);
        headerImageButton.addActionListener(new FileChooserAction(this, bundle, ImageUtil.getImageExtensions(),
                bundle.translate("headerFrame.addHeaderImage"), "", (Consumer<File>) file -> {
            if (!ImageUtil.checkImageSize(file)) {
                return;
            }
            updatingFields = true;
            headerImageField.setText(file.getAbsolutePath());
            updatingFields = false;
            BufferedImage image = ImageUtil.loadImage(file);
            if (image != null) {
                headerImageButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                // The header image alert fires for any size other than 1600 by 300. A 1600 by 400
                // image warns but is still kept and previewed.
                if (imageWidth != 1600 || imageHeight != 300) {
                    String[] lines = {bundle.translate("headerFrame.letterheadSizeAlert")};
                    ConfigStore.showMessage(this, bundle.translate("headerFrame.header"),
                            bundle.translate("headerFrame.addHeaderImage"), lines, null);
                }
                refreshPreview();
            }
        }, 0));
        headerImageButton.setPreferredSize(new Dimension(100, 80));
        imagePanel.add(headerImageButton);
        removeHeaderImageButton.addActionListener(new ClearHeaderImageListener(this, headerImageButton));
        imagePanel.add(removeHeaderImageButton);
        imagePanel.add(new JLabel(bundle.translate("headerFrame.letterheadSize")));
        mainPanel.add(imagePanel);
        mainPanel.add(Box.createVerticalStrut(50));
        JPanel letterHeadRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        letterHeadRow.add(letterHeadRadio);
        mainPanel.add(letterHeadRow);
        // The height field is created disabled, and the mode block below enables it only in
        // letterhead mode. Here the text is set after heightDelay is attached, so this first value
        // does pass through that listener.
        letterHeadHeightField = new JTextField(4);
        letterHeadHeightField.setEnabled(false);
        JPanel heightPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        heightPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 5));
        heightPanel.add(new JLabel(bundle.translate("headerFrame.letterHeadHeight")));
        letterHeadHeightField.setInputVerifier(new IntegerFieldVerifier(this));
        DelayedDocumentListener heightDelay = new DelayedDocumentListener(1000, new IntegerFieldChangeListener(this));
        letterHeadHeightField.addFocusListener(new FocusSelectionListener(this, heightDelay));
        letterHeadHeightField.getDocument().addDocumentListener(heightDelay);
        letterHeadHeightField.setText(letterHeadHeightText);
        heightPanel.add(letterHeadHeightField);
        mainPanel.add(heightPanel);
        mainPanel.add(Box.createVerticalStrut(30));
        // Selecting a radio here also fires its item listener, and the explicit enable and disable
        // calls that follow set the exact starting state. Image mode is tested first, so a
        // letterhead with both flags set opens in image mode. In image and default mode the single
        // stored first-page flag feeds whichever checkbox is active.
        if (headerImageMode) {
            imageRadio.setSelected(true);
            headerImageButton.setEnabled(true);
            removeHeaderImageButton.setEnabled(true);
            if (letterhead.isLetterheadFirstPage()) {
                firstPageHeaderCheckBox.setSelected(true);
            } else {
                firstPageHeaderCheckBox.setSelected(false);
            }
            firstPageLogoCheckBox.setEnabled(false);
            firstPageHeaderCheckBox.setEnabled(true);
            companyNameField.setEnabled(false);
            companyName2Field.setEnabled(false);
            logoPathField.setEnabled(false);
            logoPath2Field.setEnabled(false);
            addressField.setEnabled(false);
            address2Field.setEnabled(false);
            telephoneField.setEnabled(false);
            telephone2Field.setEnabled(false);
            faxField.setEnabled(false);
            emailField.setEnabled(false);
            websiteField.setEnabled(false);
            vatField.setEnabled(false);
            regNoField.setEnabled(false);
            logoButton.setEnabled(false);
            removeLogoButton.setEnabled(false);
            logo2Button.setEnabled(false);
            removeLogo2Button.setEnabled(false);
            letterHeadHeightField.setEnabled(false);
        } else if (printLetterHead) {
            letterHeadRadio.setSelected(true);
            letterHeadHeightField.setEnabled(true);
            firstPageLogoCheckBox.setSelected(false);
            firstPageHeaderCheckBox.setSelected(false);
            firstPageLogoCheckBox.setEnabled(false);
            firstPageHeaderCheckBox.setEnabled(false);
            companyNameField.setEnabled(false);
            companyName2Field.setEnabled(false);
            logoPathField.setEnabled(false);
            logoPath2Field.setEnabled(false);
            addressField.setEnabled(false);
            address2Field.setEnabled(false);
            telephoneField.setEnabled(false);
            telephone2Field.setEnabled(false);
            faxField.setEnabled(false);
            emailField.setEnabled(false);
            websiteField.setEnabled(false);
            vatField.setEnabled(false);
            regNoField.setEnabled(false);
            logoButton.setEnabled(false);
            removeLogoButton.setEnabled(false);
            logo2Button.setEnabled(false);
            removeLogo2Button.setEnabled(false);
            headerImageButton.setEnabled(false);
            removeHeaderImageButton.setEnabled(false);
        } else {
            defaultRadio.setSelected(true);
            if (letterhead.isLetterheadFirstPage()) {
                firstPageLogoCheckBox.setSelected(true);
            } else {
                firstPageLogoCheckBox.setSelected(false);
            }
            firstPageLogoCheckBox.setEnabled(true);
            firstPageHeaderCheckBox.setEnabled(false);
            companyNameField.setEnabled(true);
            companyName2Field.setEnabled(true);
            logoPathField.setEnabled(true);
            logoPath2Field.setEnabled(true);
            addressField.setEnabled(true);
            address2Field.setEnabled(true);
            telephoneField.setEnabled(true);
            telephone2Field.setEnabled(true);
            faxField.setEnabled(true);
            emailField.setEnabled(true);
            websiteField.setEnabled(true);
            vatField.setEnabled(true);
            regNoField.setEnabled(true);
            logoButton.setEnabled(true);
            removeLogoButton.setEnabled(true);
            logo2Button.setEnabled(true);
            removeLogo2Button.setEnabled(true);
            headerImageButton.setEnabled(false);
            removeHeaderImageButton.setEnabled(false);
            letterHeadHeightField.setEnabled(false);
        }
        // The help menu bar is built by CustomFieldDao from the bundle and three help addresses.
        setJMenuBar(CustomFieldDao.createHelpMenuBar(bundle, "https://support.example/kb/header/",
                "https://support.example/chi/%e9%a0%81%e9%a6%96/",
                "https://support.example/s_chi/%e9%a1%b5%e9%a6%96/"));
        // The form goes in the center, Save and Cancel in the south, and the preview column in the
        // east of the same content pane. contentPane and previewContentPane both refer to that
        // pane.
        getContentPane().add(CustomFieldDao.wrapComponent(mainPanel), "Center");
        Container contentPane = getContentPane();
        // Save and Cancel use the OkAction and CloseDialogListener instances created in the
        // constructor.
        JButton saveButton = new JButton(bundle.translate("button.save"));
        saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        saveButton.addActionListener(saveListener);
        JButton cancelButton = new JButton(bundle.translate("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);
        contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), "South");
        Container previewContentPane = getContentPane();
        JPanel previewColumn = new JPanel();
        previewColumn.setLayout(new BoxLayout(previewColumn, BoxLayout.PAGE_AXIS));
        loadingPanel.setBackground(DateUtils.parseColor("E9E9E9"));
        loadingPanel.add(new JLabel(bundle.translate("ccFrame.loading")));
        // loadingPanel is the scroll pane's view, so later refreshes only swap its children.
        // DragScrollHandler is given the viewport and that panel.
        FastScrollPane previewScrollPane = new FastScrollPane(loadingPanel);
        new DragScrollHandler(previewScrollPane.getViewport(), loadingPanel);
        previewScrollPane.setPreferredSize(new Dimension(530, 600));
        previewColumn.add(previewScrollPane);
        previewContentPane.add(previewColumn, "East");
        // pack() sizes the frame from preferred sizes, including the 530 by 600 preview, before
        // the size is clamped to the screen.
        pack();
        // Focus goes to the company name only in default mode, the only mode where that field is
        // enabled.
        if (defaultRadio.isSelected()) {
            companyNameField.requestFocusInWindow();
        }
        // Clamps the frame to the screen with a 20-pixel width margin and a 30-pixel height
        // margin. On a 1366 by 768 screen, a packed 1400 by 800 frame becomes 1346 by 738.
        int width = getWidth();
        int height = getHeight();
        if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
            width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        }
        if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
            height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        }
        setBounds(0, 0, width, height);
        setResizable(true);
        // setLocationRelativeTo runs right after this call and sets the final position, centred on
        // the parent.
        setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2,
                parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
        setLocationRelativeTo(parentFrame);
        setVisible(true);
        repaint();
        // The first preview render starts on a new thread through RefreshRunnable2, only after the
        // frame is visible.
        new Thread(new RefreshRunnable2(this)).start();
    }

    /**
     * Checks run in a fixed order, and each failure shows a message, sets saved to false and
     * returns before any file or database write. The order is: missing height, height over 250, a
     * declined confirmation above 200, a non-integer height, a missing image in image mode, then a
     * missing company name in default mode.
     */
    final void validateAndSave() {
        if (printLetterHead && letterHeadHeightField.getText().trim().length() == 0) {
            String[] lines = {bundle.translate("headerFrame.headerHeightRequired")};
            ConfigStore.showMessage(this, bundle.translate("headerFrame.header"), bundle.translate("headerFrame.header"),
                    lines, null);
            saved = false;
            return;
        }
        if (printLetterHead) {
            try {
                // Heights up to 200 pass silently. For example, 220 asks for confirmation and a
                // dialog result of 1 stops the save, while 260 is refused outright; negative
                // values parse and pass these checks.
                int heightValue = Integer.parseInt(letterHeadHeightField.getText().trim());
                if (heightValue > 250) {
                    String[] lines = {bundle.translate("headerFrame.letterHeadHeightAlert2")};
                    ConfigStore.showMessage(this, bundle.translate("headerFrame.header"),
                            bundle.translate("headerFrame.header"), lines, null);
                    saved = false;
                    return;
                }
                if (heightValue > 200 && new MessageDialog(this, bundle,
                        bundle.translate("headerFrame.letterHeadHeightAlert"),
                        bundle.translate("headerFrame.confirmation")).showDialog() == 1) {
                    saved = false;
                    return;
                }
            } catch (NumberFormatException e1) {
                String[] lines = {bundle.translate("headerFrame.letterHeadHeightInvalid")};
                ConfigStore.showMessage(this, bundle.translate("headerFrame.header"), bundle.translate("headerFrame.header"),
                        lines, null);
                saved = false;
                return;
            }
        }
        if (headerImageMode && headerImageField.getText().trim().length() == 0) {
            String[] lines = {bundle.translate("headerFrame.headerImageRequired")};
            ConfigStore.showMessage(this, bundle.translate("headerFrame.header"), bundle.translate("headerFrame.header"),
                    lines, null);
            saved = false;
            return;
        }
        // Required only in default mode. Unlike the earlier checks this one does not trim, so a
        // name made only of spaces counts as present.
        if (!headerImageMode && !printLetterHead && companyNameField.getText().length() == 0) {
            String[] lines = {bundle.translate("headerFrame.companyNameRequired")};
            ConfigStore.showMessage(this, bundle.translate("headerFrame.companyInfo"),
                    bundle.translate("headerFrame.companyInfo"), lines, null);
            saved = false;
            return;
        }
        try {
            double logoScale = 0.0;
            double logo2Scale = 0.0;
            double headerImageRatio = 0.0;
            // Each chosen image is copied into the resource directory under its cleaned file name,
            // and the letterhead stores only that name, not the original path.
            if (logoPathField.getText().trim().length() > 0) {
                File file = new File(logoPathField.getText());
                File target = new File(ProductInfo.getDirectory("resource"), DateUtils.cleanFileName(file.getName()));
                FileOps.copyFile(file, target);
                this.letterhead.setLogo(DateUtils.cleanFileName(target.getName()));
                BufferedImage image = ImageUtil.loadImage(target);
                // The ratio depends on shape: a square gives 1.0, a landscape image gives 1.25
                // times height over width, and a portrait image gives 0.9 times height over width,
                // rounded to 2 places. A 400 by 100 logo gives 0.31 and a 200 by 400 logo gives
                // 1.8; the double multiplication comes first, so the division is not integer
                // division.
                if (image.getWidth() == image.getHeight()) {
                    logoScale = 1.0;
                } else if (image.getWidth() > image.getHeight()) {
                    logoScale = DateUtils.round(1.25 * image.getHeight() / image.getWidth(), 2);
                } else if (image.getWidth() < image.getHeight()) {
                    logoScale = DateUtils.round(0.9 * image.getHeight() / image.getWidth(), 2);
                } else {
                    logoScale = 1.0;
                }
            } else {
                this.letterhead.setLogo("");
            }
            if (logoPath2Field.getText().trim().length() > 0) {
                File file = new File(logoPath2Field.getText());
                File target = new File(ProductInfo.getDirectory("resource"), DateUtils.cleanFileName(file.getName()));
                FileOps.copyFile(file, target);
                this.letterhead.setLogo2(DateUtils.cleanFileName(target.getName()));
                BufferedImage image = ImageUtil.loadImage(target);
                if (image.getWidth() == image.getHeight()) {
                    logo2Scale = 1.0;
                } else if (image.getWidth() > image.getHeight()) {
                    logo2Scale = DateUtils.round(1.25 * image.getHeight() / image.getWidth(), 2);
                } else if (image.getWidth() < image.getHeight()) {
                    logo2Scale = DateUtils.round(0.9 * image.getHeight() / image.getWidth(), 2);
                }
            } else {
                this.letterhead.setLogo2("");
            }
            // The larger of the two logo ratios is stored. For example, 0.31 and 1.8 store 1.8,
            // and with no logos both stay 0.0.
            if (logoScale > logo2Scale) {
                this.letterhead.setLogoRatio(String.valueOf(logoScale));
            } else {
                this.letterhead.setLogoRatio(String.valueOf(logo2Scale));
            }
            this.letterhead.setCompanyName(companyNameField.getText());
            this.letterhead.setCompanyName2(companyName2Field.getText());
            this.letterhead.setAddress1(addressField.getText());
            this.letterhead.setAddress2(address2Field.getText());
            this.letterhead.setAddress3(telephoneField.getText());
            this.letterhead.setPhone(telephone2Field.getText());
            this.letterhead.setFax(faxField.getText());
            this.letterhead.setEmail(emailField.getText());
            this.letterhead.setWebsite(websiteField.getText());
            this.letterhead.setVat(vatField.getText());
            this.letterhead.setReg(regNoField.getText());
            // One stored first-page flag comes from either checkbox; only the box for the active
            // mode can be changed.
            this.letterhead.setLetterheadFirstPage(firstPageLogoCheckBox.isSelected() || firstPageHeaderCheckBox.isSelected());
            if (headerImageField.getText().trim().length() > 0) {
                File file = new File(headerImageField.getText());
                File target = new File(ProductInfo.getDirectory("resource"), DateUtils.cleanFileName(file.getName()));
                FileOps.copyFile(file, target);
                this.letterhead.setLetterheadImagePath(DateUtils.cleanFileName(target.getName()));
                BufferedImage image = ImageUtil.loadImage(target);
                // Height over width as a double. A 1600 by 300 image gives 0.1875, rounded to
                // 0.19, whereas integer division would give 0.
                headerImageRatio = DateUtils.round((double) image.getHeight() / image.getWidth(), 2);
            } else {
                this.letterhead.setLetterheadImagePath("");
            }
            // The image ratio is written even when no image is chosen, and in that case it is 0.0.
            this.letterhead.setLetterheadImageRatio(String.valueOf(headerImageRatio));
            // The header row and five settings are written on one connection and committed
            // together. The in-memory letterhead flags and AppSettings.letterhead change only after
            // the commit.
            Connection connection = DatabaseManager.connectExisting("easydoc");
            HeaderDao headerDao = new HeaderDao();
            headerDao.save(connection, this.letterhead);
            ProductInfo setting = new ProductInfo();
            setting.setCode("LETTERHEAD_FIRST_PAGE_ONLY");
            setting.setValue("" + (firstPageLogoCheckBox.isSelected() || firstPageHeaderCheckBox.isSelected()));
            setting.saveToDb(connection);
            setting.setCode("PRINT_LETTERHEAD");
            setting.setValue("" + printLetterHead);
            setting.saveToDb(connection);
            setting.setCode("LETTERHEAD_HEIGHT");
            // LETTERHEAD_HEIGHT is stored as the raw field text, untrimmed and possibly empty,
            // while the in-memory height below is parsed from the trimmed text.
            setting.setValue(letterHeadHeightField.getText());
            setting.saveToDb(connection);
            setting.setCode("PRINT_LETTERHEAD_IMAGE");
            setting.setValue("" + headerImageMode);
            setting.saveToDb(connection);
            setting.setCode("LETTERHEAD_IMAGE");
            setting.setValue(this.letterhead.getLetterheadImagePath());
            setting.saveToDb(connection);
            connection.commit();
            connection.close();
            this.letterhead.setLetterhead(printLetterHead);
            // An empty height leaves the letterhead's previous height unchanged in memory.
            if (letterHeadHeightField.getText().trim().length() > 0) {
                this.letterhead.setLetterheadHeight(Integer.parseInt(letterHeadHeightField.getText().trim()));
            }
            this.letterhead.setLetterheadImage(headerImageMode);
            // The active document becomes a new CompanyLetterhead built from the working one.
            // saved turns true only when execution reaches this point.
            AppSettings.activeDocument = new CompanyLetterhead(this.letterhead);
            saved = true;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    // Renders the preview on a worker thread; calls made while one runs are merged into one more run.
    final void refreshPreview() {
        // Every call takes the next number before the busy check, so a merged call still moves the
        // counter forward. This is how an older render that is still running finds out it is
        // stale.
        long requestId = ++refreshCounter;
        if (refreshing) {
            refreshPending = true;
            return;
        }
        // refreshing is set on the calling thread before the worker starts, so a call made right
        // after this one is merged instead of starting a second render in parallel.
        refreshing = true;
        refreshPending = false;
        new Thread(() -> {
            // One-element arrays let the event-thread lambda hand values back to this worker,
            // because captured locals must be effectively final.
            String[] companyName = new String[1];
            String[] companyName2 = new String[1];
            String[] address1 = new String[1];
            String[] address2 = new String[1];
            String[] address3 = new String[1];
            String[] tel = new String[1];
            String[] fax = new String[1];
            String[] email = new String[1];
            String[] website = new String[1];
            String[] vat = new String[1];
            String[] regNo = new String[1];
            String[] height = new String[1];
            String[] headerImage = new String[1];
            boolean[] printLetterHeadValue = new boolean[1];
            boolean[] imageModeValue = new boolean[1];
            String[] logo = new String[1];
            String[] logo2 = new String[1];
            // The latch holds the worker until the snapshot is taken. countDown in the finally
            // block releases it even if a getter throws.
            CountDownLatch latch = new CountDownLatch(1);
            // field values are read on the event thread
            SwingUtilities.invokeLater(() -> {
                try {
                    updatingFields = true;
                    companyName[0] = companyNameField.getText();
                    companyName2[0] = companyName2Field.getText();
                    address1[0] = addressField.getText();
                    address2[0] = address2Field.getText();
                    address3[0] = telephoneField.getText();
                    tel[0] = telephone2Field.getText();
                    fax[0] = faxField.getText();
                    email[0] = emailField.getText();
                    website[0] = websiteField.getText();
                    vat[0] = vatField.getText();
                    regNo[0] = regNoField.getText();
                    height[0] = letterHeadHeightField.getText().trim();
                    headerImage[0] = headerImageField.getText().trim();
                    printLetterHeadValue[0] = printLetterHead;
                    imageModeValue[0] = headerImageMode;
                    logo[0] = logoPathField.getText().trim();
                    logo2[0] = logoPath2Field.getText().trim();
                } finally {
                    updatingFields = false;
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e1) {
                Thread.currentThread().interrupt();
                refreshing = false;
                if (refreshPending) {
                    refreshPending = false;
                    SwingUtilities.invokeLater(() -> refreshPreview());
                }
                return;
            }
            // The snapshot overwrites the working letterhead with raw UI values. The logos and
            // header image start out as full paths, and the steps below turn them into resource
            // file names.
            letterhead.setCompanyName(companyName[0]);
            letterhead.setCompanyName2(companyName2[0]);
            letterhead.setAddress1(address1[0]);
            letterhead.setAddress2(address2[0]);
            letterhead.setAddress3(address3[0]);
            letterhead.setPhone(tel[0]);
            letterhead.setFax(fax[0]);
            letterhead.setEmail(email[0]);
            letterhead.setWebsite(website[0]);
            letterhead.setVat(vat[0]);
            letterhead.setReg(regNo[0]);
            letterhead.setLogo(logo[0]);
            letterhead.setLogo2(logo2[0]);
            letterhead.setLetterheadImagePath(headerImage[0]);
            letterhead.setLetterhead(printLetterHeadValue[0]);
            // The height starts at 0, so an empty field also previews as 0.
            int heightValue = 0;
            if (height[0].length() > 0) {
                try {
                    heightValue = Integer.parseInt(height[0]);
                } catch (NumberFormatException e1) {
                    // an invalid height previews as 0
                }
            }
            letterhead.setLetterheadHeight(heightValue);
            letterhead.setLetterheadImage(imageModeValue[0]);
            double logoScale = 0.0;
            double logo2Scale = 0.0;
            double headerImageRatio = 0.0;
            // an existing resource file is kept as .bak and put back once the render finishes
            boolean logoBackedUp = false;
            File logoBackup = null;
            // The logo is copied to its resource name so the letterhead passed to the renderer
            // names a file in the resource directory. A file already there under that name is
            // first copied to name.bak, and logoBackedUp marks it for restoring. On IOException
            // the letterhead keeps the full path and the render goes ahead.
            if (letterhead.getLogo().length() > 0) {
                File source = new File(letterhead.getLogo());
                File target = new File(ProductInfo.getDirectory("resource"), DateUtils.cleanFileName(source.getName()));
                try {
                    if (target.exists()) {
                        logoBackedUp = true;
                        logoBackup = new File(target.getParentFile(), target.getName() + ".bak");
                        FileOps.copyFile(target, logoBackup);
                    }
                    FileOps.copyFile(source, target);
                    letterhead.setLogo(target.getName());
                    BufferedImage image = ImageUtil.loadImage(target);
                    // A null image leaves the scale at 0.0; otherwise the same shape rule as in
                    // validateAndSave() applies.
                    if (image != null) {
                        if (image.getWidth() == image.getHeight()) {
                            logoScale = 1.0;
                        } else if (image.getWidth() > image.getHeight()) {
                            logoScale = DateUtils.round(1.25 * image.getHeight() / image.getWidth(), 2);
                        } else if (image.getWidth() < image.getHeight()) {
                            logoScale = DateUtils.round(0.9 * image.getHeight() / image.getWidth(), 2);
                        } else {
                            logoScale = 1.0;
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                letterhead.setLogo("");
            }
            boolean logo2BackedUp = false;
            File logo2Backup = null;
            // The second logo is staged the same way, with its own backup flag and file.
            if (letterhead.getLogo2().length() > 0) {
                File source = new File(letterhead.getLogo2());
                File target = new File(ProductInfo.getDirectory("resource"), DateUtils.cleanFileName(source.getName()));
                try {
                    if (target.exists()) {
                        logo2BackedUp = true;
                        logo2Backup = new File(target.getParentFile(), target.getName() + ".bak");
                        FileOps.copyFile(target, logo2Backup);
                    }
                    FileOps.copyFile(source, target);
                    letterhead.setLogo2(target.getName());
                    BufferedImage image = ImageUtil.loadImage(target);
                    if (image != null) {
                        if (image.getWidth() == image.getHeight()) {
                            logo2Scale = 1.0;
                        } else if (image.getWidth() > image.getHeight()) {
                            logo2Scale = DateUtils.round(1.25 * image.getHeight() / image.getWidth(), 2);
                        } else if (image.getWidth() < image.getHeight()) {
                            logo2Scale = DateUtils.round(0.9 * image.getHeight() / image.getWidth(), 2);
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                letterhead.setLogo2("");
            }
            // The larger ratio wins, as in validateAndSave().
            if (logoScale > logo2Scale) {
                letterhead.setLogoRatio(String.valueOf(logoScale));
            } else {
                letterhead.setLogoRatio(String.valueOf(logo2Scale));
            }
            boolean headerImageBackedUp = false;
            File headerImageBackup = null;
            // The header image is staged only while the image radio is selected. In other modes
            // its path stays as the raw field text, and the letterhead's image ratio is left
            // unchanged.
            if (imageRadio.isSelected()) {
                if (letterhead.getLetterheadImagePath().length() > 0) {
                    File source = new File(letterhead.getLetterheadImagePath());
                    File target = new File(ProductInfo.getDirectory("resource"),
                            DateUtils.cleanFileName(source.getName()));
                    try {
                        if (target.exists()) {
                            headerImageBackedUp = true;
                            headerImageBackup = new File(target.getParentFile(), target.getName() + ".bak");
                            FileOps.copyFile(target, headerImageBackup);
                        }
                        FileOps.copyFile(source, target);
                        letterhead.setLetterheadImagePath(target.getName());
                        // After a successful copy, image mode is also set to true directly, on top
                        // of the snapshot flag.
                        letterhead.setLetterheadImage(true);
                        BufferedImage image = ImageUtil.loadImage(target);
                        if (image != null) {
                            headerImageRatio = DateUtils.round((double) image.getHeight() / image.getWidth(), 2);
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    letterhead.setLetterheadImagePath("");
                }
                letterhead.setLetterheadImageRatio(String.valueOf(headerImageRatio));
            }
            // Rendering runs on this worker thread, and the resulting image is wrapped in an
            // ImageIcon before it is handed to the event thread.
            ImageIcon icon = new ImageIcon(this.imageLoader.renderHeader(letterhead.toXml()));
            // Copied into final locals so the event-thread lambda can capture them.
            final boolean restoreHeaderImage = headerImageBackedUp;
            final File headerImageBackupFile = headerImageBackup;
            final boolean restoreLogo = logoBackedUp;
            final File logoBackupFile = logoBackup;
            final boolean restoreLogo2 = logo2BackedUp;
            final File logo2BackupFile = logo2Backup;
            SwingUtilities.invokeLater(() -> {
                // only the newest request updates the preview
                if (requestId >= refreshCounter) {
                    // Trace: call 1 starts a render, then call 2 arrives, raises the counter to 2
                    // and is merged. Render 1 finishes with 1 below 2 and skips the display; the
                    // replay becomes request 3, which equals the counter and is shown.
                    updatingFields = true;
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    this.loadingPanel.removeAll();
                    this.loadingPanel.add(new JLabel(icon));
                    this.loadingPanel.revalidate();
                    this.loadingPanel.repaint();
                    setCursor(Cursor.getDefaultCursor());
                    repaint();
                    updatingFields = false;
                }
                // Backups are restored whether or not this render was shown. Removing the last 4
                // characters strips .bak, so logo.png.bak moves back to logo.png over the staged
                // copy.
                if (restoreHeaderImage) {
                    File original = new File(headerImageBackupFile.getParent(), headerImageBackupFile.getName()
                            .substring(0, headerImageBackupFile.getName().length() - 4));
                    try {
                        FileOps.moveFile(headerImageBackupFile, original);
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                if (restoreLogo) {
                    File original = new File(logoBackupFile.getParent(),
                            logoBackupFile.getName().substring(0, logoBackupFile.getName().length() - 4));
                    try {
                        FileOps.moveFile(logoBackupFile, original);
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                if (restoreLogo2) {
                    File original = new File(logo2BackupFile.getParent(),
                            logo2BackupFile.getName().substring(0, logo2BackupFile.getName().length() - 4));
                    try {
                        FileOps.moveFile(logo2BackupFile, original);
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                // The busy flag is cleared only here, on the event thread after display and
                // restore, so every call made in the meantime is merged and replayed once through
                // invokeLater.
                refreshing = false;
                if (refreshPending) {
                    refreshPending = false;
                    SwingUtilities.invokeLater(() -> refreshPreview());
                }
            });
        }).start();
    }

    /**
     * Disposes first, then re-enables and refocuses the parent, which must be a AppSettings.
     */
    final void cancel() {
        // saved is cleared before disposal, so after this path the flag reads false even if an
        // earlier save succeeded.
        saved = false;
        dispose();
        ((AppSettings) parentFrame).setEnabled(true);
        ((AppSettings) parentFrame).requestFocus();
    }
}
