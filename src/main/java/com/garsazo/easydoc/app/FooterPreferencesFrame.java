/*
 * Lets the user set up the footer for each document type and then preview and store it. A footer
 * is either left, center and right slots plus address and contact lines, or a footer image. The
 * constructor loads each type's values from the easydoc database into parallel arrays indexed like
 * DocumentRecord.documentExts. buildUi builds one tab per registered document and stores its
 * widgets in matching arrays, and save reads them back and writes each value under a code such as
 * FOOTER_<ext>_L. refreshPreview renders the current tab on a worker thread after taking a
 * snapshot of the widgets on the event thread, and static flags merge requests that overlap.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import com.garsazo.easydoc.report.CompanyLetterhead;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.SampleDocumentRenderer;
import com.garsazo.easydoc.util.BottomTabbedPane;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Every per-type array below is sized by DocumentRecord.documentExts.length and shares its index,
 * so entry k of each array belongs to documentExts[k].
 */
public final class FooterPreferencesFrame extends JFrame {

	/**
	 * Holds tab 0's own title from before apply-to-all may rename that tab.
	 */
	String firstTabTitle="";
	
	/**
	 * Loaded from FOOTER_APPLY_ALL. When true, save writes tab 0's values under the codes of every
	 * type.
	 */
	boolean applyToAll = false;	
	JFrame parentFrame;

	Messages messages;
	/**
	 * Becomes true only after save commits, and close sets it back to false.
	 */
	boolean saved;

	/**
	 * Attached to the Save button in buildUi.
	 */
	private ActionListener saveListener;    
	/**
	 * Attached to the Cancel button; Escape runs another instance of the same listener type.
	 */
	private ActionListener cancelListener;

	/**
	 * Shows a loading label at first, then the latest footer image rendered by refreshPreview,
	 * which replaces its content on the event thread.
	 */
	private JPanel previewPanel = new JPanel();;
	/**
	 * One renderer per type. Index 0 is made in the constructor and the others are made the first
	 * time refreshPreview renders that type.
	 */
	private SampleDocumentRenderer[] previewRenderers = new SampleDocumentRenderer[DocumentRecord.documentExts.length];
	/**
	 * buildUi leaves this at the index of the last tab it built. refreshPreview uses tabIndex for
	 * the texts and the image file name.
	 */
	int currentIndex;
	
	/**
	 * Slot texts per type, read from FOOTER_<ext>_L, _C and _R. Each holds either a placeholder
	 * token such as {$page} or custom text.
	 */
	String[] leftTexts = new String[DocumentRecord.documentExts.length];
	String[] centerTexts = new String[DocumentRecord.documentExts.length];
	String[] rightTexts = new String[DocumentRecord.documentExts.length];
	
	/**
	 * Address and contact lines per type, read from ADDRESS1_<ext> to WEBSITE_<ext> and refreshed
	 * from the fields by save and refreshPreview.
	 */
	String[] address1Texts  = new String[DocumentRecord.documentExts.length];
	String[] address2Texts  = new String[DocumentRecord.documentExts.length];
	String[] address3Texts  = new String[DocumentRecord.documentExts.length];
	String[] telTexts  = new String[DocumentRecord.documentExts.length];
	String[] faxTexts  = new String[DocumentRecord.documentExts.length];
	String[] emailTexts  = new String[DocumentRecord.documentExts.length];
	String[] websiteTexts  = new String[DocumentRecord.documentExts.length];

	/**
	 * Boxed flags. The constructor sets each one to false, so the later if tests that unbox them
	 * do not meet an unset entry.
	 */
	Boolean[] useImageFlags = new Boolean[DocumentRecord.documentExts.length];
	/**
	 * Source path of each type's footer image. It is empty by default, is set to the stored footer
	 * file when the saved flag is true, and is replaced when the user picks a file.
	 */
	String[] imagePaths = new String[DocumentRecord.documentExts.length];
	
	/**
	 * Label map from DocLabel.loadPlainLabelMap with the hed prefix. buildUi casts its hedAddress,
	 * hedTel, hedFax, hedEmail and hedWebsite values to String for row labels. If loading fails,
	 * this empty map stays in place.
	 */
	private HashMap headerValues = new HashMap();

	/**
	 * Registered on the frame in buildUi, not in the constructor.
	 */
	private WindowListener windowListener;

	/**
	 * The type index that refreshPreview renders. It starts at 0 and is read when each preview
	 * worker starts.
	 */
	int tabIndex = 0;

	/**
	 * Replaced in buildUi by a scroll pane that wraps previewPanel; refreshPreview scrolls that
	 * one to the bottom.
	 */
	private FastScrollPane previewScroll = new FastScrollPane();
	
	/**
	 * Custom-text radios per type. They are null until buildUi builds that tab, which is why
	 * refreshPreview checks them for null.
	 */
	private javax.swing.JRadioButton[] leftCustomRadios = new javax.swing.JRadioButton[DocumentRecord.documentExts.length];
	private javax.swing.JRadioButton[] centerCustomRadios = new javax.swing.JRadioButton[DocumentRecord.documentExts.length];
	private javax.swing.JRadioButton[] rightCustomRadios = new javax.swing.JRadioButton[DocumentRecord.documentExts.length];

	/**
	 * Text fields per type, filled by buildUi. save reads them without null checks.
	 */
	JTextField[] leftCustomFields = new JTextField[DocumentRecord.documentExts.length];
	JTextField[] centerCustomFields = new JTextField[DocumentRecord.documentExts.length];
	JTextField[] rightCustomFields = new JTextField[DocumentRecord.documentExts.length];
	JTextField[] address1Fields  = new JTextField[DocumentRecord.documentExts.length];
	JTextField[] address2Fields  = new JTextField[DocumentRecord.documentExts.length];
	JTextField[] address3Fields  = new JTextField[DocumentRecord.documentExts.length];
	JTextField[] telFields  = new JTextField[DocumentRecord.documentExts.length];
	JTextField[] faxFields  = new JTextField[DocumentRecord.documentExts.length];
	JTextField[] emailFields  = new JTextField[DocumentRecord.documentExts.length];
	JTextField[] websiteFields  = new JTextField[DocumentRecord.documentExts.length];
	
	/**
	 * The parent must be a AppSettings. It is disabled here and only re-enabled in close(), so any
	 * path that hides this frame has to go through close().
	 */
	public FooterPreferencesFrame(JFrame parent, Messages messages) {

		// Escape is bound on the root pane for any focused descendant, so it triggers CloseDialogActionListener
		// from every field.
		InputMap imap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap amap = getRootPane().getActionMap();
		amap.put("escape", new CloseDialogActionListener(this));

		saved = false;
		this.saveListener = new ReturnToMainActionListener(this);    
		this.cancelListener = new CloseDialogActionListener(this);
		this.windowListener = new WindowCloseAdapter2(this);

		this.parentFrame = parent;
		this.messages = messages;
		((AppSettings)parentFrame).setEnabled(false);

		// Only the first type's renderer is made here; the others stay null until refreshPreview
		// first renders that type.
		previewRenderers[0] = new SampleDocumentRenderer(DocumentRecord.documentExts[0]);
		
		for (int i=1;i<DocumentRecord.documentExts.length;i++)
			previewRenderers[i] = null;
		
		// Each slot and address entry starts as an empty string and each image flag as false, so
		// these arrays start with no null entries.
		for (int i=0;i<DocumentRecord.documentExts.length;i++) {
			leftTexts[i] = "";
			centerTexts[i] = "";
			rightTexts[i] = "";

			address1Texts[i]="";
			address2Texts[i]="";
			address3Texts[i]="";
			telTexts[i] = "";
			faxTexts[i] = "";
			emailTexts[i] = "";
			websiteTexts[i] = "";

			useImageFlags[i] = false;
			imagePaths[i] = "";
		}

		try {			
			// All the reads below share this one connection, which is closed once every type and
			// FOOTER_APPLY_ALL have been read.
			Connection conn = DatabaseManager.connectExisting("easydoc");

			// The hed labels become the row captions of the address block in buildUi.
			headerValues = DocLabel.loadPlainLabelMap(conn, "hed");

			// One ProductInfo is reused for every code. setCode picks the key and the loadFromDb
			// after it fills getValue, so each read needs both calls in that order.
			ProductInfo pi = new ProductInfo();

			// For a type whose extension is e, the codes read are FOOTER_e_L, FOOTER_e_C,
			// FOOTER_e_R, ADDRESS1_e to ADDRESS3_e, TEL_e, FAX_e, EMAIL_e, WEBSITE_e and
			// USE_FOOTER_IMAGE_e.
			for (int i=0;i<DocumentRecord.documentExts.length;i++) {				
				pi.setCode("FOOTER_"+DocumentRecord.documentExts[i]+"_L");
				pi.loadFromDb(conn);
				// Only a non-empty stored value replaces the empty default, so an empty value in
				// the database loads as an empty slot.
				if (pi.getValue().length() > 0)
					leftTexts[i]=pi.getValue();

				pi.setCode("FOOTER_"+DocumentRecord.documentExts[i]+"_C");
				pi.loadFromDb(conn);
				if (pi.getValue().length() > 0)
					centerTexts[i] = pi.getValue();

				pi.setCode("FOOTER_"+DocumentRecord.documentExts[i]+"_R");
				pi.loadFromDb(conn);
				if (pi.getValue().length() > 0)
					rightTexts[i] = pi.getValue();

				pi.setCode("ADDRESS1_"+DocumentRecord.documentExts[i]);
				pi.loadFromDb(conn);
				if (pi.getValue().length() > 0)
					address1Texts[i] = pi.getValue();

				pi.setCode("ADDRESS2_"+DocumentRecord.documentExts[i]);
				pi.loadFromDb(conn);
				if (pi.getValue().length() > 0)
					address2Texts[i] = pi.getValue();

				pi.setCode("ADDRESS3_"+DocumentRecord.documentExts[i]);
				pi.loadFromDb(conn);
				if (pi.getValue().length() > 0)
					address3Texts[i] = pi.getValue();

				pi.setCode("TEL_"+DocumentRecord.documentExts[i]);
				pi.loadFromDb(conn);
				if (pi.getValue().length() > 0)
					telTexts[i] = pi.getValue();

				pi.setCode("FAX_"+DocumentRecord.documentExts[i]);
				pi.loadFromDb(conn);
				if (pi.getValue().length() > 0)
					faxTexts[i] = pi.getValue();

				pi.setCode("EMAIL_"+DocumentRecord.documentExts[i]);
				pi.loadFromDb(conn);
				if (pi.getValue().length() > 0)
					emailTexts[i] = pi.getValue();

				pi.setCode("WEBSITE_"+DocumentRecord.documentExts[i]);
				pi.loadFromDb(conn);
				if (pi.getValue().length() > 0)
					websiteTexts[i] = pi.getValue();

				pi.setCode("USE_FOOTER_IMAGE_"+DocumentRecord.documentExts[i]);
				pi.loadFromDb(conn);
				// The flag is set only for a value equal to true, ignoring case, with no trimming.
				// The image path is not stored; it is built as footer_<ext>.jpg in the resource
				// directory, which is the file save writes for that type.
				if (pi.getValue().equalsIgnoreCase("true")) {
					useImageFlags[i] = true;
					imagePaths[i] = (new File(ProductInfo.getDirectory("resource")+File.separator+"footer_"+DocumentRecord.documentExts[i]+".jpg")).getAbsolutePath();
				}
			}

			pi.setCode("FOOTER_APPLY_ALL");
			pi.loadFromDb(conn);
			// Unlike the per-type image flag, this value is trimmed first, so " true " with spaces
			// also turns apply-to-all on.
			if (pi.getValue().trim().equalsIgnoreCase("true"))
				applyToAll = true;

			conn.close();			

		} catch (DatabaseException e) {
			// A failed connection or read is printed, and the frame goes on with whatever was
			// loaded before the failure, down to the empty defaults.
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Builds the window: one tab per registered document, the apply-to-all check box, the preview
	 * pane on the east side, and the Save and Cancel buttons. It then shows the frame and starts a
	 * ResetTabIndexRunnable thread. It sets each widget's starting state from the arrays the
	 * constructor loaded, and it fills the widget arrays, which save reads without null checks. So
	 * it has to run once after construction and before save.
	 */
	public final void buildUi() {
		// The completion step of refreshPreview sets the default cursor again when it swaps a
		// preview image in.
		setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

		setIconImages(DateUtils.getAppIcons());

		this.addWindowListener(windowListener);

		JPanel mainPanel = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx =1.0;
		gbc.weighty = 0.0;

		gbc.gridy = 0;
		gbc.gridy = 1;
		gbc.gridy = 2;
	
		// Tabs sit on the left edge, and the tab at position k uses documentExts[k] in every
		// array.
		BottomTabbedPane tabbedPane = new BottomTabbedPane(JTabbedPane.LEFT);
		
		int i=0;
		
		// Tabs are paired with types by position alone. registeredDocuments must list its entries
		// in the same order as documentExts and must not hold more of them than the arrays'
		// length, or the i-1 indexes go out of range. It must also hold at least one entry, since
		// getTitleAt(0) below needs a tab.
		for (final Iterator iterator = DocumentRecord.registeredDocuments.iterator(); iterator.hasNext();) {
				
			DocumentRecord record = (DocumentRecord)iterator.next();	
			final String title = messages.translate(record.getSourceField()); 
			
			this.currentIndex = i;
			i++;
			
			// Custom text fields are narrower, 8 columns instead of 12, when AppSettings.autoSave
			// is set.
			int columns = 12;
			if (AppSettings.autoSave)
				columns = 8;
			
			// The placeholder radios stay local. Within its ButtonGroup each one is the opposite
			// of the custom radio, and save and refreshPreview test only the custom radio.
			javax.swing.JRadioButton leftPlaceHolderRadio = new javax.swing.JRadioButton();
			javax.swing.JRadioButton centerPlaceHolderRadio = new javax.swing.JRadioButton();
			javax.swing.JRadioButton rightPlaceHolderRadio = new javax.swing.JRadioButton();

			// Combo positions 0 to 4 stand for {$page}, {$pageXY}, {$date}, {$datetime} and
			// {$docnum}, the order that the selection chains below depend on.
			Vector comboItems = new Vector();

			comboItems.add(messages.translate("preferencesFrame.footerPageNumber")); 
			comboItems.add(messages.translate("preferencesFrame.footerPageNumberXY")); 
			comboItems.add(messages.translate("preferencesFrame.footerDate")); 
			comboItems.add(messages.translate("preferencesFrame.footerDateTime")); 
			comboItems.add(messages.translate("preferencesFrame.footerDocumentNumber")); 

			SizedComboBox leftPlaceHolderCombo = new SizedComboBox(comboItems);
			SizedComboBox centerPlaceHolderCombo = new SizedComboBox(comboItems);
			SizedComboBox rightPlaceHolderCombo = new SizedComboBox(comboItems);

			// i has already been incremented, so i-1 is this tab's array index: the first tab
			// fills index 0.
			leftCustomRadios[i-1] = new javax.swing.JRadioButton();
			centerCustomRadios[i-1] = new javax.swing.JRadioButton();
			rightCustomRadios[i-1] = new javax.swing.JRadioButton();

			leftCustomFields[i-1] = new JTextField(columns);
			centerCustomFields[i-1]= new JTextField(columns);
			rightCustomFields[i-1]= new JTextField(columns);

			address1Fields[i-1]= new JTextField(20);			
			address2Fields[i-1]= new JTextField(20);
			address3Fields[i-1]  = new JTextField(20);
			telFields[i-1]  = new JTextField(20);
			faxFields[i-1]  = new JTextField(20);
			emailFields[i-1]  = new JTextField(20);
			websiteFields[i-1]  = new JTextField(20);
			
			final JButton buttonApply = new JButton(messages.translate("preferencesFrame.copyFromHeader"));
			final JButton buttonImage = new JButton(messages.translate("preferencesFrame.footerImage"));
			final JButton buttonRemove = new JButton(messages.translate("button.remove"));
			
			JPanel content = new JPanel();
			BoxLayout layout = new BoxLayout(content,BoxLayout.PAGE_AXIS);
			content.setLayout(layout);

			JRadioButton buttonDefault = new JRadioButton(messages.translate("preferencesFrame.footerDefaultLayout"));				
			JRadioButton buttonImageLayout = new JRadioButton(messages.translate("preferencesFrame.footerImageLayout"));
			
			// The group makes the default layout and the image layout mutually exclusive.
			ButtonGroup layoutGroup = new ButtonGroup();
			layoutGroup.add(buttonDefault);
			layoutGroup.add(buttonImageLayout);

			// The image layout is chosen only when the saved flag is true and the footer file
			// exists. Otherwise the default layout is selected and the flag is cleared, even if
			// it was saved as true.
			if (useImageFlags[i-1] && (new File(ProductInfo.getDirectory("resource")+File.separator+"footer_"+DocumentRecord.documentExts[i-1]+".jpg")).exists()) {
				buttonImageLayout.setSelected(true);
				buttonImage.setIcon(ImageUtil.createThumbnailIcon((new File(ProductInfo.getDirectory("resource")+File.separator+"footer_"+DocumentRecord.documentExts[i-1]+".jpg")),120));
				address1Fields[i-1].setEnabled(false);
				address2Fields[i-1].setEnabled(false);
				address3Fields[i-1].setEnabled(false);
				telFields[i-1].setEnabled(false);
				faxFields[i-1].setEnabled(false);
				emailFields[i-1].setEnabled(false);
				websiteFields[i-1].setEnabled(false);

				address1Fields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
				address2Fields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
				address3Fields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
				telFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
				faxFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
				emailFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
				websiteFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);

				buttonApply.setEnabled(false);

				// Blanking these fields means save and refreshPreview read empty address and
				// contact values for a type shown in image layout, and those empty values replace
				// the ones that were loaded.
				address1Fields[i-1].setText("");
				address2Fields[i-1].setText("");
				address3Fields[i-1]  .setText("");
				telFields[i-1]  .setText("");
				faxFields[i-1]  .setText("");
				emailFields[i-1]  .setText("");
				websiteFields[i-1]  .setText("");

			} else {			
				buttonDefault.setSelected(true);
				useImageFlags[i-1] = false;
				// In the default layout the chooser and Remove buttons start disabled, while the
				// address fields and the copy-from-header button start enabled.
				buttonImage.setEnabled(false);
				buttonRemove.setEnabled(false);
				address1Fields[i-1].setEnabled(true);
				address2Fields[i-1].setEnabled(true);
				address3Fields[i-1].setEnabled(true);
				telFields[i-1].setEnabled(true);
				faxFields[i-1].setEnabled(true);
				emailFields[i-1].setEnabled(true);
				websiteFields[i-1].setEnabled(true);

				address1Fields[i-1].setBackground(Colors.ENABLED_BACKGROUND);
				address2Fields[i-1].setBackground(Colors.ENABLED_BACKGROUND);
				address3Fields[i-1].setBackground(Colors.ENABLED_BACKGROUND);
				telFields[i-1].setBackground(Colors.ENABLED_BACKGROUND);
				faxFields[i-1].setBackground(Colors.ENABLED_BACKGROUND);
				emailFields[i-1].setBackground(Colors.ENABLED_BACKGROUND);
				websiteFields[i-1].setBackground(Colors.ENABLED_BACKGROUND);

				buttonApply.setEnabled(true);

			}
			
			// The layout radios get their item listeners only after the initial selection above,
			// so that selection raises no item event through them while the tab is being built.
			buttonDefault.addItemListener(new EnableRowListener(this,i-1,buttonApply,buttonImage,buttonRemove));
			buttonImageLayout.addItemListener(new DisableRowListener(this,i-1,buttonApply,buttonImage,buttonRemove));	
			
			final JPanel panelDefault = new JPanel(new FlowLayout(FlowLayout.LEADING));
			panelDefault.add(buttonDefault);
			final JPanel panelDefault1 = new JPanel(new BorderLayout());
			// The 25-pixel left inset indents the address rows under the default-layout radio;
			// panelDefault2 uses the same inset for the image row.
			panelDefault1.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 10));
			
			JPanel defaultContents = new JPanel();
			BoxLayout layout1 = new BoxLayout(defaultContents,BoxLayout.PAGE_AXIS);
			defaultContents.setLayout(layout1);

			// Components are added in pairs of label and control: each slot label is followed by
			// its panel of placeholder radio, combo, custom radio and text field.
			JPanel positionContents = new JPanel(new FormLayout2());
						
			JLabel labelLeft = new JLabel(messages.translate("preferencesFrame.footerLeft")+" : ");
			positionContents.add(labelLeft);
			
			JPanel panelLeft = new JPanel(new FlowLayout(FlowLayout.LEFT));	

			// The delayed listener is built with 1000 and a commit listener for this tab index,
			// and the field's focus listener gets the same delayed listener.
			DelayedDocumentListener lD =new DelayedDocumentListener(1000, new LeftTextCommitActionListener(this,i-1,leftCustomFields,leftTexts));			
			leftCustomFields[i-1].addFocusListener(new LeftEditorFocusListener(this,lD)); 
			leftCustomFields[i-1].getDocument().addDocumentListener(lD);
			leftPlaceHolderCombo.addItemListener(new RightTokenComboListener(this,leftPlaceHolderCombo,i-1,leftTexts));	

			leftPlaceHolderRadio.addActionListener(new ClearRightSlotActionListener(this,leftPlaceHolderCombo,i-1,leftCustomFields,leftTexts));	

			leftCustomRadios[i-1].addActionListener(new DisableRightSlotActionListener(this,leftPlaceHolderCombo,i-1,leftCustomFields,leftTexts));	
			
			// Stored text equal to one of the five tokens selects the placeholder radio and the
			// matching combo position and disables the custom field. For example, {$date} selects
			// position 2 and leaves the field empty. Text such as Page 1, or an empty string,
			// falls through to the last branch and shows as custom text in the field.
			if (leftTexts[i-1].equals("{$page}")) {
				leftPlaceHolderCombo.setSelectedIndex(0);
				leftPlaceHolderCombo.setEnabled(true);
				leftPlaceHolderRadio.setSelected(true);
				leftCustomFields[i-1].setEnabled(false);
				leftCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (leftTexts[i-1].equals("{$pageXY}")) {
				leftPlaceHolderCombo.setSelectedIndex(1);
				leftPlaceHolderCombo.setEnabled(true);
				leftPlaceHolderRadio.setSelected(true);
				leftCustomFields[i-1].setEnabled(false);
				leftCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (leftTexts[i-1].equals("{$date}")) {
				leftPlaceHolderCombo.setSelectedIndex(2);
				leftPlaceHolderCombo.setEnabled(true);
				leftPlaceHolderRadio.setSelected(true);
				leftCustomFields[i-1].setEnabled(false);
				leftCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (leftTexts[i-1].equals("{$datetime}")) {
				leftPlaceHolderCombo.setSelectedIndex(3);
				leftPlaceHolderCombo.setEnabled(true);
				leftPlaceHolderRadio.setSelected(true);
				leftCustomFields[i-1].setEnabled(false);
				leftCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (leftTexts[i-1].equals("{$docnum}")) {
				leftPlaceHolderCombo.setSelectedIndex(4);
				leftPlaceHolderCombo.setEnabled(true);
				leftPlaceHolderRadio.setSelected(true);
				leftCustomFields[i-1].setEnabled(false);
				leftCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
				
			} else {
				leftPlaceHolderCombo.setEnabled(false); 
				leftCustomRadios[i-1].setSelected(true);
				leftCustomFields[i-1].setEnabled(true);
				leftCustomFields[i-1].setBackground(Colors.ENABLED_BACKGROUND);
				leftCustomFields[i-1].setText(leftTexts[i-1]);
			}

			final ButtonGroup leftGroup = new ButtonGroup();
			leftGroup.add(leftPlaceHolderRadio);
			leftGroup.add(leftCustomRadios[i-1]);

			panelLeft.add(leftPlaceHolderRadio);
			panelLeft.add(leftPlaceHolderCombo);
			panelLeft.add(leftCustomRadios[i-1]);
			panelLeft.add(leftCustomFields[i-1]);
			
			positionContents.add(panelLeft);
			
			JLabel labelCenter = new JLabel(messages.translate("preferencesFrame.footerCenter")+" : ");
			positionContents.add(labelCenter);
			
			JPanel panelCenter = new JPanel(new FlowLayout(FlowLayout.LEFT));
			DelayedDocumentListener cD =new DelayedDocumentListener(1000, new LeftTextCommitActionListener(this,i-1,centerCustomFields,centerTexts));			
			centerCustomFields[i-1].addFocusListener(new LeftEditorFocusListener(this,cD)); 
			centerCustomFields[i-1].getDocument().addDocumentListener(lD);
			centerPlaceHolderCombo.addItemListener(new TokenComboListener(this,centerPlaceHolderCombo,i-1));	

			centerPlaceHolderRadio.addActionListener(new ClearSlotActionListener(this,centerPlaceHolderCombo,i-1));	

			centerCustomRadios[i-1].addActionListener(new DisableSlotActionListener(this,centerPlaceHolderCombo,i-1));	
			
			// Same token-to-position mapping as the left slot: {$pageXY}, for instance, selects
			// position 1 and disables the center field.
			if (centerTexts[i-1].equals("{$page}")) {
				centerPlaceHolderCombo.setEnabled(true);
				centerPlaceHolderCombo.setSelectedIndex(0);
				centerPlaceHolderRadio.setSelected(true);
				centerCustomFields[i-1].setEnabled(false);
				centerCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (centerTexts[i-1].equals("{$pageXY}")) {
				centerPlaceHolderCombo.setEnabled(true);
				centerPlaceHolderCombo.setSelectedIndex(1);
				centerPlaceHolderRadio.setSelected(true);
				centerCustomFields[i-1].setEnabled(false);
				centerCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (centerTexts[i-1].equals("{$date}")) {
				centerPlaceHolderCombo.setEnabled(true);
				centerPlaceHolderCombo.setSelectedIndex(2);
				centerPlaceHolderRadio.setSelected(true);
				centerCustomFields[i-1].setEnabled(false);
				centerCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (centerTexts[i-1].equals("{$datetime}")) {
				centerPlaceHolderCombo.setEnabled(true);
				centerPlaceHolderCombo.setSelectedIndex(3);
				centerPlaceHolderRadio.setSelected(true);
				centerCustomFields[i-1].setEnabled(false);
				centerCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (centerTexts[i-1].equals("{$docnum}")) {
				centerPlaceHolderCombo.setEnabled(true);
				centerPlaceHolderCombo.setSelectedIndex(4);
				centerPlaceHolderRadio.setSelected(true);
				centerCustomFields[i-1].setEnabled(false);
				centerCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
				
			} else {
				centerPlaceHolderCombo.setEnabled(false);
				centerCustomRadios[i-1].setSelected(true);
				centerCustomFields[i-1].setEnabled(true);
				centerCustomFields[i-1].setBackground(Colors.ENABLED_BACKGROUND);
				centerCustomFields[i-1].setText(centerTexts[i-1]);
			}

			final ButtonGroup centerGroup = new ButtonGroup();
			centerGroup.add(centerPlaceHolderRadio);
			centerGroup.add(centerCustomRadios[i-1]);

			panelCenter.add(centerPlaceHolderRadio);
			panelCenter.add(centerPlaceHolderCombo);
			panelCenter.add(centerCustomRadios[i-1]);
			panelCenter.add(centerCustomFields[i-1]);

			positionContents.add(panelCenter);
			
			JLabel labelRight = new JLabel(messages.translate("preferencesFrame.footerRight")+" : ");
			positionContents.add(labelRight);

			JPanel panelRight = new JPanel(new FlowLayout(FlowLayout.LEFT));
			DelayedDocumentListener rD =new DelayedDocumentListener(1000, new LeftTextCommitActionListener(this,i-1));			
			rightCustomFields[i-1].addFocusListener(new LeftEditorFocusListener(this,rD)); 
			rightCustomFields[i-1].getDocument().addDocumentListener(lD);
			rightPlaceHolderCombo.addItemListener(new RightTokenComboListener(this,rightPlaceHolderCombo,i-1));	

			rightPlaceHolderRadio.addActionListener(new ClearRightSlotActionListener(this,rightPlaceHolderCombo,i-1));	

			rightCustomRadios[i-1].addActionListener(new DisableRightSlotActionListener(this,rightPlaceHolderCombo,i-1));	
			
			// The right slot follows the same mapping; {$docnum} selects position 4.
			if (rightTexts[i-1].equals("{$page}")) {
				rightPlaceHolderCombo.setEnabled(true);
				rightPlaceHolderCombo.setSelectedIndex(0);
				rightPlaceHolderRadio.setSelected(true);
				rightCustomFields[i-1].setEnabled(false);
				rightCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (rightTexts[i-1].equals("{$pageXY}")) {
				rightPlaceHolderCombo.setEnabled(true);
				rightPlaceHolderCombo.setSelectedIndex(1);
				rightPlaceHolderRadio.setSelected(true);
				rightCustomFields[i-1].setEnabled(false);
				rightCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (rightTexts[i-1].equals("{$date}")) {
				rightPlaceHolderCombo.setEnabled(true);
				rightPlaceHolderCombo.setSelectedIndex(2);
				rightPlaceHolderRadio.setSelected(true);
				rightCustomFields[i-1].setEnabled(false);
				rightCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (rightTexts[i-1].equals("{$datetime}")) {
				rightPlaceHolderCombo.setEnabled(true);
				rightPlaceHolderCombo.setSelectedIndex(3);
				rightPlaceHolderRadio.setSelected(true);
				rightCustomFields[i-1].setEnabled(false);
				rightCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
			} else if (rightTexts[i-1].equals("{$docnum}")) {
				rightPlaceHolderCombo.setEnabled(true);
				rightPlaceHolderCombo.setSelectedIndex(4);
				rightPlaceHolderRadio.setSelected(true);
				rightCustomFields[i-1].setEnabled(false);
				rightCustomFields[i-1].setBackground(Colors.DISABLED_BACKGROUND);
				
			} else {
				rightPlaceHolderCombo.setEnabled(false); 
				rightCustomRadios[i-1].setSelected(true);
				rightCustomFields[i-1].setEnabled(true);
				rightCustomFields[i-1].setBackground(Colors.ENABLED_BACKGROUND);
				rightCustomFields[i-1].setText(rightTexts[i-1]);
			}

			final ButtonGroup rightGroup = new ButtonGroup();
			rightGroup.add(rightPlaceHolderRadio);
			rightGroup.add(rightCustomRadios[i-1]);

			panelRight.add(rightPlaceHolderRadio);
			panelRight.add(rightPlaceHolderCombo);
			panelRight.add(rightCustomRadios[i-1]);
			panelRight.add(rightCustomFields[i-1]);
			
			positionContents.add(panelRight);

			// Each row pairs a label with a control. Empty labels fill the label column for the
			// copy-from-header button and for the second and third address lines. The other
			// captions come from headerValues, where a missing key gives null text, which JLabel
			// shows as blank.
			JPanel hedPanel = new JPanel(new FormLayout2());
			// Each field gets its text before a document listener is attached to it, so loading
			// the stored value raises no document event through that listener.
			address1Fields[i-1].setText(address1Texts[i-1]);
			DelayedDocumentListener h1D =new DelayedDocumentListener(1000, new RightTextCommitActionListener(this,i-1));			
			address1Fields[i-1].addFocusListener(new RightEditorFocusListener(this,h1D)); 
			address1Fields[i-1].getDocument().addDocumentListener(lD);
			
			address2Fields[i-1].setText(address2Texts[i-1]);
			DelayedDocumentListener h2D =new DelayedDocumentListener(1000, new ThirdTextCommitActionListener(this,i-1));			
			address2Fields[i-1].addFocusListener(new ThirdEditorFocusListener(this,h2D)); 
			address2Fields[i-1].getDocument().addDocumentListener(lD);
			
			address3Fields[i-1].setText(address3Texts[i-1]);
			DelayedDocumentListener h3D =new DelayedDocumentListener(1000, new FourthTextCommitActionListener(this,i-1));			
			address3Fields[i-1].addFocusListener(new FourthEditorFocusListener(this,h3D)); 
			address3Fields[i-1].getDocument().addDocumentListener(lD);

			telFields[i-1].setText(telTexts[i-1]);
			DelayedDocumentListener h4D =new DelayedDocumentListener(1000, new FifthTextCommitActionListener(this,i-1));			
			telFields[i-1].addFocusListener(new FifthEditorFocusListener(this,h4D)); 
			telFields[i-1].getDocument().addDocumentListener(lD);

			faxFields[i-1].setText(faxTexts[i-1]);
			DelayedDocumentListener h5D =new DelayedDocumentListener(1000, new SixthTextCommitActionListener(this,i-1));			
			faxFields[i-1].addFocusListener(new SixthEditorFocusListener(this,h5D)); 
			faxFields[i-1].getDocument().addDocumentListener(lD);

			emailFields[i-1].setText(emailTexts[i-1]);
			DelayedDocumentListener h6D =new DelayedDocumentListener(1000, new SeventhTextCommitActionListener(this,i-1));			
			emailFields[i-1].addFocusListener(new SeventhEditorFocusListener(this,h6D)); 
			emailFields[i-1].getDocument().addDocumentListener(lD);

			websiteFields[i-1].setText(websiteTexts[i-1]);
			DelayedDocumentListener h7D =new DelayedDocumentListener(1000, new EighthTextCommitActionListener(this,i-1));			
			websiteFields[i-1].addFocusListener(new EighthEditorFocusListener(this,h7D)); 
			websiteFields[i-1].getDocument().addDocumentListener(lD);

			// A CompanyLetterhead for AppSettings.activeDocument is built for each tab and handed,
			// with the tab index, to the listener of the copy-from-header button.
			CompanyLetterhead clh = new CompanyLetterhead(AppSettings.activeDocument);
			buttonApply.addActionListener(new ApplyFieldValuesActionListener(this,i-1,clh));
			hedPanel.add(new JLabel(""));
			hedPanel.add(buttonApply);
			hedPanel.add(new JLabel((String)headerValues.get("hedAddress")));
			hedPanel.add(address1Fields[i-1]);
			hedPanel.add(new JLabel(""));
			hedPanel.add(address2Fields[i-1]);
			hedPanel.add(new JLabel(""));
			hedPanel.add(address3Fields[i-1]);			
			hedPanel.add(new JLabel((String)headerValues.get("hedTel")));
			hedPanel.add(telFields[i-1]);
			hedPanel.add(new JLabel((String)headerValues.get("hedFax")));
			hedPanel.add(faxFields[i-1]);
			hedPanel.add(new JLabel((String)headerValues.get("hedEmail")));
			hedPanel.add(emailFields[i-1]);
			hedPanel.add(new JLabel((String)headerValues.get("hedWebsite")));
			hedPanel.add(websiteFields[i-1]);
			
			defaultContents.add(hedPanel);
			panelDefault1.add(defaultContents,BorderLayout.CENTER);

			final JPanel panelDefault2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			panelDefault2.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 10));
			buttonImage.setBorderPainted(true);
			buttonImage.setMargin(new java.awt.Insets(2, 2, 2, 2));		
			// The index is copied into a final local because the anonymous Consumer below cannot
			// capture i, which the loop keeps changing.
			final int index = i-1;
			buttonImage.addActionListener(new FileChooserAction(this,messages,ImageUtil.getImageExtensions(),messages.translate("preferencesFrame.footer"),"",new Consumer<File>() {
			    @Override
			    public void accept(File selected) {
			    	// A file is taken only if ImageUtil.checkImageSize accepts it. Its path is
			    	// recorded before the image is loaded, and if loadImage returns null the icon
			    	// and the preview are left as they were.
			    	if (ImageUtil.checkImageSize(selected)) {	
			    		imagePaths[index] = selected.getAbsolutePath();
			    		BufferedImage img = ImageUtil.loadImage(selected);
			    		if (img != null) {
			    			buttonImage.setIcon(ImageUtil.createThumbnailIcon(selected,120));
			    			int width = img.getWidth();
			    			int height = img.getHeight();
			    			// Any size other than exactly 1600 by 120 shows an alert, but the
			    			// image is still kept and previewed. For instance, an 800 by 60
			    			// picture triggers the alert, and save later passes 1600 and 120 as
			    			// the bounds when it writes the JPEG.
			    			if (width!=1600 || height!=120) {
			    				String[] message = new String[1];
			    				message[0]=messages.translate("preferencesFrame.footerSizeAlert");
			    				String title = messages.translate("preferencesFrame.footer");
			    				ConfigStore.showMessage(FooterPreferencesFrame.this,title,title,message,null);
			    			
			    			}
			    			refreshPreview();
			    		}
			    	}
			    }
			},0));

			// The 120 by 60 button fits the 120-pixel thumbnails set as its icon.
			buttonImage.setPreferredSize(new Dimension(120,60));
			buttonRemove.addActionListener(new ClearFooterImageActionListener(this,i-1,buttonImage));

			panelDefault2.add(buttonImage);
			panelDefault2.add(buttonRemove);
			panelDefault2.add(new JLabel(messages.translate("preferencesFrame.footerImageSize")));
			
			// Each tab stacks the slot rows, then the default-layout radio with its address rows,
			// then the image-layout radio with its chooser row, with 30-pixel gaps in between.
			content.add(positionContents);
			content.add(Box.createVerticalStrut(30));
			content.add(panelDefault);
			content.add(panelDefault1);
			
			final JPanel panelDefault3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			panelDefault3.add(buttonImageLayout);

			content.add(Box.createVerticalStrut(30));
			content.add(panelDefault3);
			content.add(panelDefault2);
			tabbedPane.add(title,CustomFieldDao.wrapComponent(content));
		}
		
		// The change listener is added only after all tabs exist, because inserting the first tab
		// selects it and fires a change event that would otherwise reach the listener during the
		// build.
		ChangeListener changeListener = new TabSelectionListener(this,tabbedPane);
		tabbedPane.addChangeListener(changeListener);			

		// Saved before apply-to-all may rename tab 0, so that tab's own title can be shown again.
		firstTabTitle = tabbedPane.getTitleAt(0);
		
		JPanel panelOpt = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JCheckBox applyCB = new JCheckBox(messages.translate("preferencesFrame.applyAllFooter"));
		
		// With apply-to-all on, tab 0 becomes the all-documents tab and the other tabs are
		// disabled, so only tab 0's widgets can be edited; save then copies tab 0's values to
		// every type.
		if (applyToAll == true) {
			applyCB.setSelected(true);
			tabbedPane.setTitleAt(0,messages.translate("preferencesFrame.allDocuments"));
			for (int j=1;j<tabbedPane.getTabCount();j++) {
				tabbedPane.setEnabledAt(j,false);
			}				
		}
		
		applyCB.addActionListener(new AllDocumentsCheckListener(this,applyCB,tabbedPane));
		panelOpt.add(applyCB);
		// The option row keeps weighty 0 and the tabbed pane gets weighty 1, so any extra height
		// goes to the tabs.
		gbc.gridy = 3;
		mainPanel.add(panelOpt,gbc);
		gbc.weighty = 1.0;
		gbc.gridy = 4;
		mainPanel.add(tabbedPane, gbc);

		this.setTitle(messages.translate("preferencesFrame.footer"));
		this.setJMenuBar(CustomFieldDao.createHelpMenuBar( messages,"https://www.vendor.example/support/kb/footer/","https://www.vendor.example/support/chi/%e9%a0%81%e5%b0%be/","https://www.vendor.example/support/s_chi/%e9%a1%b5%e5%b0%be/"));
		this.getContentPane().add(CustomFieldDao.wrapComponent(mainPanel), "Center");

		Container side = getContentPane();
	    JPanel eastPanel = new JPanel();
	    eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.PAGE_AXIS));

	    // The grey panel shows a loading label until refreshPreview replaces it with the rendered
	    // footer.
	    previewPanel.setBackground(DateUtils.hexToColor("E9E9E9"));
		previewPanel.add(new JLabel(messages.translate("ccFrame.loading")));
	    // The scroll pane the field started with is replaced by one that wraps previewPanel, and
	    // this is the one refreshPreview scrolls.
	    previewScroll = new FastScrollPane(previewPanel);
	    new DragScrollHandler(previewScroll.getViewport(), previewPanel);
	    previewScroll.setPreferredSize(new Dimension(530, 600));
	    eastPanel.add(previewScroll);

	    side.add(eastPanel, BorderLayout.EAST);
		
		Container south = this.getContentPane();
		
		JButton buttonSave = new JButton(messages.translate("button.save")); 
		buttonSave.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		buttonSave.addActionListener(saveListener);
		JButton buttonCancel = new JButton(messages.translate("button.cancel")); 
		buttonCancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		buttonCancel.addActionListener(cancelListener);
		JPanel buttonPanel = CustomFieldDao.createButtonPanel(buttonSave,buttonCancel);
		south.add(buttonPanel,"South");			
		// pack runs before positioning, so the frame's own size is known when it is placed
		// relative to the parent.
		this.pack();
		this.setResizable(true);

		this.setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth()/2, parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight()/2);
		setLocationRelativeTo(parentFrame);
		this.setVisible(true);
		this.repaint();

		Thread thread = new Thread(new ResetTabIndexRunnable(this));
		thread.start();			

	}

	/**
	 * Writes FOOTER_APPLY_ALL, then every type's slot, address, contact and image-flag values
	 * through one connection, and writes the footer JPEG for each type whose image flag is set. A
	 * slot takes its custom field's text only when its custom radio is selected; otherwise it
	 * keeps the value already in its array. The work is committed once at the end, and saved
	 * becomes true only after that commit. Any exception, including one from an unreadable image,
	 * is printed, skips the commit and leaves saved false.
	 */
	final void save() {
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			
			ProductInfo pi = new ProductInfo();
			pi.setCode("FOOTER_APPLY_ALL");
			if (applyToAll)
				pi.setValue("true");
			else
				pi.setValue("false");
			pi.saveToDb(conn);

			// Apply-to-all reads tab 0's widgets into index 0 and writes those values under every
			// type's codes. With types e1 and e2, for example, FOOTER_e1_L and FOOTER_e2_L both
			// get tab 0's left text.
			if (applyToAll == true) {

				for (int i=0;i<DocumentRecord.documentExts.length;i++) {
					
					if (leftCustomRadios[0].isSelected())
						leftTexts[0] = leftCustomFields[0].getText();

					if (centerCustomRadios[0].isSelected())
						centerTexts[0] = centerCustomFields[0].getText();

					if (rightCustomRadios[0].isSelected())
						rightTexts[0] = rightCustomFields[0].getText();

					address1Texts[0] = address1Fields[0].getText();
					address2Texts[0] = address2Fields[0].getText();
					address3Texts[0] = address3Fields[0].getText();
					telTexts[0] = telFields[0].getText();
					faxTexts[0] = faxFields[0].getText();
					emailTexts[0] = emailFields[0].getText();
					websiteTexts[0] = websiteFields[0].getText();

					pi.setCode("FOOTER_"+DocumentRecord.documentExts[i]+"_L");
					pi.setValue(leftTexts[0]);
					pi.saveToDb(conn);

					pi.setCode("FOOTER_"+DocumentRecord.documentExts[i]+"_C");
					pi.setValue(centerTexts[0]);
					pi.saveToDb(conn);

					pi.setCode("FOOTER_"+DocumentRecord.documentExts[i]+"_R");
					pi.setValue(rightTexts[0]);
					pi.saveToDb(conn);

					pi.setCode("ADDRESS1_"+DocumentRecord.documentExts[i]);
					pi.setValue(address1Texts[0]);
					pi.saveToDb(conn);

					pi.setCode("ADDRESS2_"+DocumentRecord.documentExts[i]);
					pi.setValue(address2Texts[0]);
					pi.saveToDb(conn);

					pi.setCode("ADDRESS3_"+DocumentRecord.documentExts[i]);
					pi.setValue(address3Texts[0]);
					pi.saveToDb(conn);

					pi.setCode("TEL_"+DocumentRecord.documentExts[i]);
					pi.setValue(telTexts[0]);
					pi.saveToDb(conn);

					pi.setCode("FAX_"+DocumentRecord.documentExts[i]);
					pi.setValue(faxTexts[0]);
					pi.saveToDb(conn);

					pi.setCode("EMAIL_"+DocumentRecord.documentExts[i]);
					pi.setValue(emailTexts[0]);
					pi.saveToDb(conn);

					pi.setCode("WEBSITE_"+DocumentRecord.documentExts[i]);
					pi.setValue(websiteTexts[0]);
					pi.saveToDb(conn);

					pi.setCode("USE_FOOTER_IMAGE_"+DocumentRecord.documentExts[i]);
					if (useImageFlags[0])
						pi.setValue("true");
					else
						pi.setValue("false");
					pi.saveToDb(conn);

					// The image from imagePaths[0] is written as footer_<ext>.jpg for each type in
					// turn.
					if (useImageFlags[0]) {
						
						File footerFile = (new File(imagePaths[0]));
						String ext = DateUtils.getFileExtension(footerFile);
						
						// A PNG is drawn onto an RGB image with a white background, so transparent
						// pixels come out white in the alpha-free JPEG. It is then fitted within
						// 1600 by 120 and written out. Other formats go through
						// ImageUtil.writeScaledJpeg with the same bounds.
						if (ext.equalsIgnoreCase("png")) {
						  BufferedImage original = ImageIO.read((new File(imagePaths[0])));
						  BufferedImage jpgImage = new BufferedImage(original.getWidth(), original.getHeight(), BufferedImage.TYPE_INT_RGB);
						  java.awt.Graphics2D g2d = jpgImage.createGraphics();
						  g2d.drawImage(original, 0, 0, Color.WHITE, null);
						  BufferedImage resizedImage = ImageUtil.fitWithinBounds(jpgImage,1600,120);							  	
						  File outputFile = new File(ProductInfo.getDirectory("resource")+File.separator+"footer_"+DocumentRecord.documentExts[i]+".jpg");
						  ImageIO.write(resizedImage, "jpg", outputFile);
						} else {						
						 ImageUtil.writeScaledJpeg(new File(imagePaths[0]),new File(ProductInfo.getDirectory("resource")+File.separator+"footer_"+DocumentRecord.documentExts[i]+".jpg"),0,1600,120);
						}
					}
				}

			} else {

				// Each type reads its own tab's widgets, so every entry of the widget arrays must
				// have been filled by buildUi; a null entry here throws and ends in the catch
				// below.
				for (int i=0;i<DocumentRecord.documentExts.length;i++) {

					if (leftCustomRadios[i].isSelected())
						leftTexts[i] = leftCustomFields[i].getText();

					if (centerCustomRadios[i].isSelected())
						centerTexts[i] = centerCustomFields[i].getText();

					if (rightCustomRadios[i].isSelected())
						rightTexts[i] = rightCustomFields[i].getText();

					address1Texts[i] = address1Fields[i].getText();
					address2Texts[i] = address2Fields[i].getText();
					address3Texts[i] = address3Fields[i].getText();
					telTexts[i] = telFields[i].getText();
					faxTexts[i] = faxFields[i].getText();
					emailTexts[i] = emailFields[i].getText();
					websiteTexts[i] = websiteFields[i].getText();			

					pi.setCode("FOOTER_"+DocumentRecord.documentExts[i]+"_L");
					pi.setValue(leftTexts[i]);
					pi.saveToDb(conn);

					pi.setCode("FOOTER_"+DocumentRecord.documentExts[i]+"_C");
					pi.setValue(centerTexts[i]);
					pi.saveToDb(conn);

					pi.setCode("FOOTER_"+DocumentRecord.documentExts[i]+"_R");
					pi.setValue(rightTexts[i]);
					pi.saveToDb(conn);

					pi.setCode("ADDRESS1_"+DocumentRecord.documentExts[i]);
					pi.setValue(address1Texts[i]);
					pi.saveToDb(conn);

					pi.setCode("ADDRESS2_"+DocumentRecord.documentExts[i]);
					pi.setValue(address2Texts[i]);
					pi.saveToDb(conn);

					pi.setCode("ADDRESS3_"+DocumentRecord.documentExts[i]);
					pi.setValue(address3Texts[i]);
					pi.saveToDb(conn);

					pi.setCode("TEL_"+DocumentRecord.documentExts[i]);
					pi.setValue(telTexts[i]);
					pi.saveToDb(conn);

					pi.setCode("FAX_"+DocumentRecord.documentExts[i]);
					pi.setValue(faxTexts[i]);
					pi.saveToDb(conn);

					pi.setCode("EMAIL_"+DocumentRecord.documentExts[i]);
					pi.setValue(emailTexts[i]);
					pi.saveToDb(conn);

					pi.setCode("WEBSITE_"+DocumentRecord.documentExts[i]);
					pi.setValue(websiteTexts[i]);
					pi.saveToDb(conn);

					pi.setCode("USE_FOOTER_IMAGE_"+DocumentRecord.documentExts[i]);
					if (useImageFlags[i])
						pi.setValue("true");
					else
						pi.setValue("false");
					pi.saveToDb(conn);

					// When the flag was loaded as true and no new file was picked, imagePaths[i]
					// is the footer_<ext>.jpg file itself, so the source and the target of this
					// write are the same file.
					if (useImageFlags[i]) {
						
						File footerFile = (new File(imagePaths[i]));
						String ext = DateUtils.getFileExtension(footerFile);
						
						if (ext.equalsIgnoreCase("png")) {
						  BufferedImage original = ImageIO.read((new File(imagePaths[i])));
						  BufferedImage jpgImage = new BufferedImage(original.getWidth(), original.getHeight(), BufferedImage.TYPE_INT_RGB);
						  java.awt.Graphics2D g2d = jpgImage.createGraphics();
						  g2d.drawImage(original, 0, 0, Color.WHITE, null);
						  BufferedImage resizedImage = ImageUtil.fitWithinBounds(jpgImage,1600,120);							  	
						  File outputFile = new File(ProductInfo.getDirectory("resource")+File.separator+"footer_"+DocumentRecord.documentExts[i]+".jpg");
						  ImageIO.write(resizedImage, "jpg", outputFile);
						} else {						
						 ImageUtil.writeScaledJpeg(new File(imagePaths[i]),new File(ProductInfo.getDirectory("resource")+File.separator+"footer_"+DocumentRecord.documentExts[i]+".jpg"),0,1600,120);
						}
					}
				}

			}
			
			conn.commit();
			conn.close();
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Renders the footer of the type at tabIndex into previewPanel on a worker thread. The widget
	 * values are read on the event thread through invokeLater while the worker waits on a latch,
	 * since Swing components belong to that thread. The worker then stores the values into the
	 * arrays, builds a tagged text of escaped values and column widths for the renderer, and hands
	 * the image back to the event thread. Calls made while a render runs only set renderPending,
	 * and the finishing step starts one new render, so a burst of calls during one render becomes
	 * one follow-up render.
	 */
	final void refreshPreview() {

		// each request is numbered; only the newest one may update the preview
		final long version = ++renderVersion;
		// Example: call A gets version 1 and starts. B and C arrive during A, get versions 2 and
		// 3, and only set renderPending. When A finishes, 1 is below 3, so A's image is dropped,
		// and the pending flag schedules a new call with version 4 that renders the state current
		// at that moment.
		if (rendering) {
			renderPending = true;
			return;
		}
		
		rendering = true;
		renderPending = false;

		Thread thread = new Thread(() -> {

		    // The tab index is read when the worker starts, not when refreshPreview was called; i
		    // and num hold the same value.
		    int i = tabIndex;
		    int num = i;
		    String[] tempLeft = new String[1];
		    String[] tempCenter = new String[1];
		    String[] tempRight = new String[1];

		    String[] tempAddress1 = new String[1];
		    String[] tempAddress2 = new String[1];
		    String[] tempAddress3 = new String[1];
		    String[] tempTel = new String[1];
		    String[] tempFax = new String[1];
		    String[] tempEmail = new String[1];
		    String[] tempWeb = new String[1];

		    boolean[] leftFlag = new boolean[1];
		    boolean[] centerFlag = new boolean[1];
		    boolean[] rightFlag = new boolean[1];			
		    boolean[] imageFlag = new boolean[1];
		    String path = imagePaths[i];

		    // The latch holds the worker until the event-thread snapshot below has run. countDown
		    // sits in finally, so an exception in the snapshot cannot leave the worker waiting
		    // forever.
		    CountDownLatch latch = new CountDownLatch(1);

		    SwingUtilities.invokeLater(() -> {
		        try {
		            // A null widget means buildUi has not built this tab yet. The stored array
		            // value is used instead and the custom flag stays false, so the write-back
		            // below leaves that slot's array unchanged.
		            if (leftCustomRadios[i] != null && leftCustomFields[i] != null) {
		                leftFlag[0] = leftCustomRadios[i].isSelected();
		                tempLeft[0] = leftCustomFields[i].getText();
		            } else {
		                tempLeft[0] = leftTexts[i];
		            }
		            if (centerCustomRadios[i] != null && centerCustomFields[i] != null) {
		                centerFlag[0] = centerCustomRadios[i].isSelected();
		                tempCenter[0] = centerCustomFields[i].getText();
		            } else {
		                tempCenter[0] = centerTexts[i];
		            }
		            if (rightCustomRadios[i] != null && rightCustomFields[i] != null) {
		                rightFlag[0] = rightCustomRadios[i].isSelected();
		                tempRight[0] = rightCustomFields[i].getText();
		            } else {
		                tempRight[0] = rightTexts[i];
		            }
		            if (address1Fields[i] != null) {
		                tempAddress1[0] = address1Fields[i].getText();
		                tempAddress2[0] = address2Fields[i].getText();
		                tempAddress3[0] = address3Fields[i].getText();
		                tempTel[0] = telFields[i].getText();
		                tempFax[0] = faxFields[i].getText();
		                tempEmail[0] = emailFields[i].getText();
		                tempWeb[0] = websiteFields[i].getText();
		            } else {
		                tempAddress1[0] = address1Texts[i];
		                tempAddress2[0] = address2Texts[i];
		                tempAddress3[0] = address3Texts[i];
		                tempTel[0] = telTexts[i];
		                tempFax[0] = faxTexts[i];
		                tempEmail[0] = emailTexts[i];
		                tempWeb[0] = websiteTexts[i];
		            }
		            imageFlag[0] = useImageFlags[i];
		        } finally {
		            latch.countDown();
		        }
		    });

		    try {
		        latch.await();
		    } catch (InterruptedException e) {
		        // On interrupt, the interrupt status is restored, the busy flag is cleared and any
		        // pending request is queued again, so an interrupted worker does not hold up later
		        // previews.
		        Thread.currentThread().interrupt();
		        rendering = false;
		        if (renderPending) {
		            renderPending = false;
		            SwingUtilities.invokeLater(() -> refreshPreview());
		        }
		        return;
		    }			

		    // As in save, custom text replaces a slot's array value only when its custom radio was
		    // selected; the address, contact and image values are copied back without that
		    // condition.
		    if (leftFlag[0])
		    	leftTexts[i] = tempLeft[0];
		    if (centerFlag[0])
		    	centerTexts[i] = tempCenter[0];
		    if (rightFlag[0])
		    	rightTexts[i] = tempRight[0];

		    address1Texts[i] = tempAddress1[0];
		    address2Texts[i] = tempAddress2[0];
		    address3Texts[i] = tempAddress3[0];
		    telTexts[i] = tempTel[0];
		    faxTexts[i] = tempFax[0];
		    emailTexts[i] = tempEmail[0];
		    websiteTexts[i] = tempWeb[0];

		    useImageFlags[i] = imageFlag[0];

		    // A renderer is made the first time its type is previewed and is reused by later
		    // previews of that type.
		    if (previewRenderers[i] == null) {
		        previewRenderers[i] = new SampleDocumentRenderer(DocumentRecord.documentExts[i]);
		    }

		    StringBuffer data = new StringBuffer();
		    boolean imageRestored = false;
		    // The renderer gets the image by file name in the resource directory. So the chosen
		    // file is copied over that name for the render, and any file already there is first
		    // copied to a .bak file, which is moved back once the preview step on the event thread
		    // has run.
		    File imageFile = new File(ProductInfo.getDirectory("resource") + File.separator +
		            "footer_" + DocumentRecord.documentExts[num].toUpperCase() + ".jpg");
		    File backupFile = new File(imageFile.getParentFile(), imageFile.getName() + ".bak");

		    data.append("<footer_l>" + DateUtils.escapeXml(leftTexts[num]) + "</footer_l>");
		    data.append("<footer_c>" + DateUtils.escapeXml(centerTexts[num]) + "</footer_c>");
		    data.append("<footer_r>" + DateUtils.escapeXml(rightTexts[num]) + "</footer_r>");

		    int widthCenter, widthLeft, widthRight;
		    // Short center values get a narrow middle column. A center of {$page}, {$pageXY},
		    // {$date} or empty gives widths 80, 30 and 80 for left, center and right. Any other
		    // center text, {$datetime} and {$docnum} included, gives 50, 90 and 50. Both splits
		    // add up to 190.
		    if (centerTexts[num].equals("{$page}") || centerTexts[num].equals("{$pageXY}") ||
		            centerTexts[num].equals("{$date}") || centerTexts[num].equals("")) {
		        widthCenter = 30;
		        widthLeft = 80;
		        widthRight = 80;
		    } else {
		        widthCenter = 90;
		        widthLeft = 50;
		        widthRight = 50;
		    }

		    data.append("<footer_width_l>" + widthLeft + "</footer_width_l>");
		    data.append("<footer_width_c>" + widthCenter + "</footer_width_c>");
		    data.append("<footer_width_r>" + widthRight + "</footer_width_r>");

		    data.append("<footer_address1>" + DateUtils.escapeXml(address1Texts[num]) + "</footer_address1>");
		    data.append("<footer_address2>" + DateUtils.escapeXml(address2Texts[num]) + "</footer_address2>");
		    data.append("<footer_address3>" + DateUtils.escapeXml(address3Texts[num]) + "</footer_address3>");
		    data.append("<footer_tel>" + DateUtils.escapeXml(telTexts[num]) + "</footer_tel>");
		    data.append("<footer_fax>" + DateUtils.escapeXml(faxTexts[num]) + "</footer_fax>");
		    data.append("<footer_email>" + DateUtils.escapeXml(emailTexts[num]) + "</footer_email>");
		    data.append("<footer_website>" + DateUtils.escapeXml(websiteTexts[num]) + "</footer_website>");

		    // Backup and copy errors are printed, and the render goes on with whatever file is in
		    // place at that point.
		    if (useImageFlags[i]) {
		        try {
		            if (imageFile.exists()) {
		                imageRestored = true;
		                FileOps.copyFile(imageFile, backupFile);
		            }
		            FileOps.copyFile(new File(path), imageFile);
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        data.append("<footer_use_image>" + useImageFlags[i] + "</footer_use_image>");
		        // An empty path still sends footer_use_image as true, but with an empty
		        // footer_image tag.
		        if (path.length() > 0) {
		            data.append("<footer_image>" + imageFile.getName() + "</footer_image>");
		        } else {
		            data.append("<footer_image></footer_image>");
		        }
		    } else {
		        data.append("<footer_use_image/>");
		        data.append("<footer_image></footer_image>");
		    }

		    final BufferedImage previewImage = previewRenderers[i].renderFooter(data.toString());
		    final boolean restoredFlag = imageRestored;

		    SwingUtilities.invokeLater(() -> {
		        // Only the newest request, whose version still equals renderVersion, swaps its
		        // image in. An older render that finishes is discarded, but it still restores the
		        // backup and clears the busy flag below.
		        if (version >= renderVersion) {
		             // updatingPreview is raised around the swap of the panel content and lowered
		             // once the scroll request is queued.
		             updatingPreview = true;
		            setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
		            previewPanel.removeAll();
		            previewPanel.add(new JLabel(new ImageIcon(previewImage)));
		            previewPanel.revalidate();
		            previewPanel.repaint();
		            setCursor(Cursor.getDefaultCursor());
		            repaint();
					// The scroll to the bottom is queued again so it runs after the layout that
					// revalidate schedules, when the scroll bar's maximum reflects the new image.
					SwingUtilities.invokeLater(() -> previewScroll.getVerticalScrollBar().setValue(previewScroll.getVerticalScrollBar().getMaximum()));
		             updatingPreview = false;
		        }
		        // The .bak name without its last four characters is the original file name, so
		        // this move puts the previous footer file back in place.
		        if (restoredFlag) {
		            File restoredFile = new File(backupFile.getParent(),
		                    backupFile.getName().substring(0, backupFile.getName().length() - 4));
		            try {
		                FileOps.moveFile(backupFile, restoredFile);
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		        }
		        // rendering is cleared on the event thread after the swap, and a request that
		        // arrived during the render is started from here.
		        rendering = false;
		        if (renderPending) {
		            renderPending = false;
		            SwingUtilities.invokeLater(() -> refreshPreview());
		        }
		    });
		});
		    
		thread.start();
	}

	/**
	 * saved is reset before disposal, so anything that checks it after close sees false even if
	 * save ran earlier.
	 */
	final void close() {
		saved = false;
		this.dispose();
		((AppSettings)parentFrame).setEnabled(true);
		((AppSettings)parentFrame).requestFocus();
	}

	/**
	 * These flags are static, so every instance of this frame shares one render queue. rendering
	 * stays true from the start of a render until its completion step on the event thread,
	 * renderVersion counts requests, and renderPending records calls that arrived during a render.
	 * volatile makes writes from the worker and from the event thread visible to each other.
	 */
	private static volatile boolean rendering = false;
	private static volatile long renderVersion = 0;
	private static volatile boolean renderPending = false;

	/**
	 * Package-visible flag that refreshPreview raises on the event thread while it swaps the
	 * preview image.
	 */
	static volatile boolean updatingPreview = false;
	
}
