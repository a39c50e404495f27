package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class MainFrame2 extends JFrame {

	public static final String appCode = "Esb".toUpperCase();
	public static boolean busy = false;	
	public static int defaultRows = 20;
	public static String searchText = "";
	public static JProgressBar progressBar = new JProgressBar();
	public static String viewMode = "THUMB";		
	public static int splitPaneDivider;
	public static int subSplitPaneDivider;
	public static String dateFormat = "Y-M-D";
	public static boolean expandAll = false;
	/**
	 * Used below as the font family name for labels and buttons.
	 */
	public static String companyName = "";
	
	protected File currentFolder;
	Messages messages;	
	String contentType;
	/**
	 * Both maps are keyed by document id and refilled by buildSplitPane.
	 */
	HashMap childrenByKey = new HashMap();
	HashMap buttonsByKey = new HashMap();
	
	private boolean hasAccounts;	
	final Border buttonBorder = BorderFactory.createEmptyBorder(4, 5, 4, 5);
	ActionCommandListener menuHandler;
	
	ArrayList accountKeys = new ArrayList();
	static String defaultAccountCode = "";
	private boolean building = false;
	
	/**
	 * One listener instance is shared by every folder and subfolder button.
	 */
	private ActionListener actionHandler = new OpenFolderButtonListener(this);	
	
	/**
	 * Builds the left side: a toolbar, an optional find box and the folder buttons on top, and the
	 * customer, supplier, item, report, template and recycle actions below, in a vertical split. A
	 * database failure is printed and the list is left empty.
	 */
	final JSplitPane buildSplitPane() {
		ArrayList accounts = new ArrayList();
		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");
			accounts = Document2.loadTopLevel(connection);
			connection.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		} 
		catch (DatabaseException e) {
			e.printStackTrace();
		}		
		
		// Reset on each build and set only by top-level folders with status "OK". It decides
		// between the new-folder button and the recycle bin.
		hasAccounts = false;
		JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, DateUtils.parseColor("#CCCCCC")));
        // This local copy holds the field's value at build time. Every button built here keeps
        // that listener even if the field changes later.
        ActionCommandListener menuHandler = this.menuHandler;
		JLabel toolBox = new JLabel(messages.translate("ccFrame.toolBox"));
		toolBox.setFont(new Font(MainFrame2.companyName, Font.BOLD, DateUtils.scale(13)));
		
		JPanel toolBar = new JPanel();
		toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.LINE_AXIS));
		toolBar.setBorder(new EmptyBorder(3, 5, 3, 5));
		
		JToggleButton btnListView = new JToggleButton(ImageLoader.loadIcon("images/list-view.png"));		
		btnListView.setToolTipText(messages.translate("ccFrame.listView"));
		btnListView.addActionListener(new ListViewToggleListener(this, btnListView));

		JToggleButton btnOpenFile = new JToggleButton(ImageLoader.loadIcon("images/thumb-view.png"));
		btnOpenFile.setToolTipText(messages.translate("ccFrame.iconView"));
		btnOpenFile.addActionListener(new ThumbnailViewListener(this, btnOpenFile));
		
		JToggleButton btnDelete = new JToggleButton(ImageLoader.loadIcon("images/mini-view.png"));
		btnDelete.setToolTipText(messages.translate("ccFrame.miniView"));
		btnDelete.addActionListener(new MiniViewListener(this, btnDelete));
	    
		// Any mode other than LIST or THUMB preselects the mini toggle. The layout checks below
		// compare against "MINI" exactly.
		if (MainFrame2.viewMode.equals("LIST")) {
			btnListView.setSelected(true);
		}
		else if (MainFrame2.viewMode.equals("THUMB")) {
			btnOpenFile.setSelected(true);
		}
		else {
			btnDelete.setSelected(true);
		}
		
		// The group allows at most one of the three view toggles to be selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(btnListView);
		bg.add(btnOpenFile);
		bg.add(btnDelete);
		
		btnListView.setFocusable(false);
		btnListView.setBorder(new EmptyBorder(4, 5, 2, 5));
		
		btnOpenFile.setFocusable(false);
		btnOpenFile.setBorder(new EmptyBorder(4, 5, 2, 5));
			
		btnDelete.setFocusable(false);
		btnDelete.setBorder(new EmptyBorder(4, 5, 2, 5));
		
		// Outside LIST and THUMB, the bar holds only the list-view toggle, with no label and none
		// of the other toggles.
		if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
			toolBar.add(toolBox);
			toolBar.add(Box.createHorizontalGlue());
			toolBar.add(btnListView);
			toolBar.add(btnOpenFile);
			toolBar.add(btnDelete);
		}
		else {
			toolBar.add(btnListView);
		}

		JPanel boxPanel = new JPanel();
		boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.PAGE_AXIS));
		boxPanel.add(toolBar);
		JPanel findBox = new JPanel(new FlowLayout(FlowLayout.LEADING));		
		JTextField filterText = new JTextField(15);		
		
		filterText.setText(messages.translate("ccFrame.folderFilter"));
		// A fixed size of 10, unlike the scaled toolbox label font.
		filterText.setFont(new Font(companyName, Font.ITALIC, 10));
		filterText.setForeground(Color.GRAY);
		
		filterText.addFocusListener(new FilterFocusListener(this, filterText));

		// A non-blank default code replaces the placeholder, so the field opens showing the active
		// filter.
		if (defaultAccountCode.trim().length() > 0) {
			filterText.setText(defaultAccountCode);
		}

		// The document listener is attached only after the placeholder or the default code has
		// been set. Those initial texts therefore never reach FilterDocumentListener2.
		filterText.getDocument().addDocumentListener(new FilterDocumentListener2(this, filterText));

		// The action command is the value of searchText at build time. Later changes to searchText
		// do not reach this field or the two search buttons.
		filterText.setActionCommand(MainFrame2.searchText);
		filterText.addActionListener(menuHandler);
		findBox.add(filterText);
		JButton searchButton = new JButton(ImageLoader.loadIcon("images/search16.png"));
		
		searchButton.setBorder(new EmptyBorder(4, 5, 2, 5));
		searchButton.setActionCommand(MainFrame2.searchText);
		searchButton.addActionListener(menuHandler);
		findBox.add(searchButton);
		
		JButton cancelSearchButton = new JButton(ImageLoader.loadIcon("images/searchCancel16.png"));		
		cancelSearchButton.setBorder(new EmptyBorder(4, 5, 2, 5));
		cancelSearchButton.setActionCommand(MainFrame2.searchText);
		cancelSearchButton.addActionListener(menuHandler);
		// A ChangeListener fires on every button model change, such as rollover, press and
		// release, not only on a completed click.
		cancelSearchButton.addChangeListener(new FilterResetListener(this));
	
		findBox.add(cancelSearchButton);
		
		// The find box depends on the total number of loaded top-level documents, before the
		// filter and the status check. For example, 12 loaded with 2 matching still shows it,
		// while 9 loaded never does.
		if ((viewMode.equals("LIST") || viewMode.equals("THUMB")) && accounts.size() >= 10) {
			boxPanel.add(findBox);
		}
		
		titlePanel.add(boxPanel, BorderLayout.NORTH);
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints panelConstraints = new GridBagConstraints();
		panelConstraints.gridx = 0;
		panelConstraints.gridy = 0;
		panelConstraints.gridwidth = 1;
		panelConstraints.gridheight = 1;
		panelConstraints.weightx = 1.0d;
		panelConstraints.weighty = 0.0d;
		panelConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.setBackground(Colors.panelBackground);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));
		// Rebuilt on every call. It holds the file names of the top-level folders with status "OK"
		// that passed the filter.
		accountKeys.clear();
		
		for (Iterator it = accounts.iterator(); it.hasNext();) {
			Document2 document = (Document2) it.next();
			// Only documents matching the default code and having no parent (id -1) become
			// top-level buttons.
			if (!document.containsText(MainFrame2.defaultAccountCode)) {
				continue;
			}
			if (document.getParentId() != -1) {
				continue;
			}
			JButton btnAccount = new JButton();
			// Documents with any other status get no row. The button created above for them is
			// never added.
			if (document.getStatus().equals("OK")) {
				accountKeys.add(document.getFileName());
			
				if (contentType.equals("FOLDER") && document.getFile().equals(currentFolder)) {
					btnAccount.setIcon(ImageLoader.loadIcon("images/openFolder32" + document.getHighlight() + ".png"));
				}
				else {
					btnAccount.setIcon(ImageLoader.loadIcon("images/folder32" + document.getHighlight() + ".png"));
				}
				
				// Top-level labels are one point smaller than the default button font, and
				// subfolder labels two points smaller.
				btnAccount.setFont(new Font(MainFrame2.companyName, Font.PLAIN, btnAccount.getFont().getSize() - 1));
				if (!MainFrame2.viewMode.equals("MINI")) {
					// The HTML wrapper centres the name and lets it wrap. MINI mode shows the icon
					// only, with the name in the tooltip.
					btnAccount.setText("<html><center>" + document.getName() + "</center></html>");
				}

				btnAccount.setToolTipText(document.getName());
				btnAccount.setOpaque(true);
				btnAccount.setAlignmentX(0.5f);
				btnAccount.setHorizontalTextPosition(SwingConstants.CENTER);
				btnAccount.setVerticalTextPosition(SwingConstants.BOTTOM);
				btnAccount.setBorder(buttonBorder);
				
				btnAccount.addActionListener(actionHandler);
				btnAccount.setFocusable(false);
				
				if (MainFrame2.viewMode.equals("LIST")) {
					btnAccount.setAlignmentX(1.0f);
					btnAccount.setHorizontalTextPosition(SwingConstants.TRAILING);
					btnAccount.setVerticalTextPosition(SwingConstants.CENTER);
					btnAccount.setHorizontalAlignment(SwingConstants.LEFT);
				}
				else if (MainFrame2.viewMode.equals("MINI")) {
					btnAccount.setAlignmentX(1.0f);
					btnAccount.setHorizontalTextPosition(SwingConstants.TRAILING);
					btnAccount.setVerticalTextPosition(SwingConstants.CENTER);
				}
				
				// The command is "ACCOUNT_BOX~id~name". A name that itself contains "~" yields
				// more than three fields when split on "~".
				btnAccount.setActionCommand("ACCOUNT_BOX~" + document.getId() + "~" + document.getName());
				btnAccount.addActionListener(menuHandler);
				btnAccount.setBackground(Colors.buttonBackground);
				hasAccounts = true;
				// Top-level folders take an ArchiveDropTarget, while subfolders take a
				// MoveDropTarget.
				btnAccount.setDropTarget(new ArchiveDropTarget(this, btnAccount, document));
				// Keyed by document id, shared with subfolders. A repeated id replaces the earlier
				// button.
				this.buttonsByKey.put(document.getId(), btnAccount);
	
				ArrayList subFolders = new ArrayList();
				try {
					// A separate connection is opened for each top-level folder. On failure the
					// folder is laid out as childless.
					Connection connection = DatabaseManager.connectExisting("easydoc");				
					subFolders = document.loadChildren(connection);
					connection.close();				
				} catch (DatabaseException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
				ArrayList btnSubFolders = new ArrayList();
				boolean contain = false;
				for (Iterator it1 = subFolders.iterator(); it1.hasNext();) {
					Document2 subFolder = (Document2) it1.next();
					JButton btnSubAccount = new JButton();
					btnSubAccount.setIcon(ImageLoader.loadIcon("images/subFolder32" + subFolder.getHighlight() + ".png"));
					if (contentType.equals("FOLDER") && subFolder.getFile().equals(currentFolder)) {
						contain = true;
						btnSubAccount.setIcon(ImageLoader.loadIcon("images/openSubFolder32" + subFolder.getHighlight() + ".png"));
					}
					
					if (!MainFrame2.viewMode.equals("MINI")) {
						btnSubAccount.setText(subFolder.getName());
					}
					btnSubAccount.setFont(new Font(MainFrame2.companyName, Font.PLAIN, btnSubAccount.getFont().getSize() - 2));
					// Subfolder buttons start hidden. They are added to the panel after their
					// parent row.
					btnSubAccount.setVisible(false);
					btnSubAccount.setToolTipText(subFolder.getName());
					btnSubAccount.setOpaque(true);
					btnSubAccount.setAlignmentX(0.5f);
					btnSubAccount.setHorizontalTextPosition(SwingConstants.CENTER);
					btnSubAccount.setFocusable(false);
					btnSubAccount.setVerticalTextPosition(SwingConstants.BOTTOM);
					btnSubAccount.setBorder(buttonBorder);
					btnSubAccount.setBackground(Colors.buttonBackground);
					if (MainFrame2.viewMode.equals("LIST")) {
						btnSubAccount.setAlignmentX(1.0f);
						btnSubAccount.setHorizontalTextPosition(SwingConstants.TRAILING);
						btnSubAccount.setVerticalTextPosition(SwingConstants.CENTER);
						btnSubAccount.setHorizontalAlignment(SwingConstants.LEFT);
					}
					else if (MainFrame2.viewMode.equals("MINI")) {
						btnSubAccount.setAlignmentX(1.0f);
						btnSubAccount.setHorizontalTextPosition(SwingConstants.TRAILING);
						btnSubAccount.setVerticalTextPosition(SwingConstants.CENTER);
					}
					btnSubAccount.setActionCommand("ACCOUNT_BOX~" + subFolder.getId() + "~" + subFolder.getName());
					btnSubAccount.addActionListener(actionHandler);
					btnSubAccount.addActionListener(menuHandler);
					btnSubAccount.setBackground(Colors.buttonBackground);
					btnSubAccount.setDropTarget(new MoveDropTarget(this, btnSubAccount, subFolder));
					this.buttonsByKey.put(subFolder.getId(), btnSubAccount);
					btnSubFolders.add(btnSubAccount);

				}

				// Maps each parent id to its subfolder buttons. The list is empty when the parent
				// has none.
				this.childrenByKey.put(document.getId(), btnSubFolders);		
				
				final JButton btnExpand = new JButton(Colors.expandLabel);
				final Font oldFont = btnExpand.getFont();	        
				btnExpand.setFont(new Font("SansSerif", Font.BOLD, oldFont.getSize() - 2));
				btnExpand.setFocusable(false);
				btnExpand.setBackground(Colors.buttonBackground);
				btnExpand.setToolTipText(messages.translate("ccFrame.expand"));
				btnExpand.setAlignmentX(0.5f);
				btnExpand.setHorizontalTextPosition(SwingConstants.CENTER);
				btnExpand.setVerticalTextPosition(SwingConstants.BOTTOM);
				btnExpand.setBorder(buttonBorder);
				btnExpand.addActionListener(new ExpandCollapseListener2(this, document, btnExpand));
				
				// open the folder's children when the current folder is one of them
				if (contain) {
					// doClick fires the expand listener at once, before this parent and its
					// subfolder buttons are added to the panel below. So the listener runs while
					// none of them are in the panel yet.
					btnExpand.doClick();
				}
				// With subfolders, the expand button sits in column 1 and the folder in column 0.
				// Their weights of 1 and 5 split spare width 5:1, so 60 spare pixels give 50 to
				// the folder and 10 to the expand button. weightx stays at 5 for later rows until
				// it is reset further down.
				if (!btnSubFolders.isEmpty()) {
					panelConstraints.gridwidth = 1;
					panelConstraints.gridx = 1;
					panelConstraints.weightx = 1.0d;
					panelConstraints.fill = GridBagConstraints.BOTH;
					panel.add(btnExpand, panelConstraints);
					panelConstraints.weightx = 5.0d;
					panelConstraints.gridx = 0;
					panelConstraints.fill = GridBagConstraints.HORIZONTAL;
					panel.add(btnAccount, panelConstraints);
					panelConstraints.gridy++;
				}
				else {
					panelConstraints.gridx = 0;
					// A folder without subfolders spans both columns and gets no expand button.
					// This includes a folder whose children failed to load.
					panelConstraints.gridwidth = 2;
					panelConstraints.fill = GridBagConstraints.HORIZONTAL;
					panel.add(btnAccount, panelConstraints);
					panelConstraints.gridy++;
				}
				
				for (int i = 0; i < btnSubFolders.size(); i++) {
					JButton btnSubAccount = (JButton) btnSubFolders.get(i);
					panelConstraints.gridx = 0;
					panelConstraints.gridwidth = 2;
					panel.add(btnSubAccount, panelConstraints);
					panelConstraints.gridy++;
				}
			}
		}

		// The branches above can leave gridwidth at 1 and gridx at 1. Both are reset so the rows
		// that follow span the full width from column 0.
		panelConstraints.gridx = 0;
		panelConstraints.gridwidth = 2;
		// The new-folder button appears when no top-level folder with status "OK" passed the
		// filter. That covers an empty database, a failed load, and a filter code that matches
		// nothing.
		if (!hasAccounts) {
			JButton newFolderButton = new JButton(ImageLoader.loadIcon("images/newFolder2.png"));
			if (!MainFrame2.viewMode.equals("MINI")) {
				newFolderButton.setText("<html><center>" + messages.translate("ccFrame.newFolder") + "</center></html>");
			}
			newFolderButton.setToolTipText(messages.translate("ccFrame.newFolder"));
			newFolderButton.setAlignmentX(0.5f);
			newFolderButton.setHorizontalTextPosition(SwingConstants.CENTER);
			newFolderButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			newFolderButton.setFocusable(false);
			if (MainFrame2.viewMode.equals("LIST")) {
				newFolderButton.setAlignmentX(1.0f);
				newFolderButton.setHorizontalTextPosition(SwingConstants.TRAILING);
				newFolderButton.setVerticalTextPosition(SwingConstants.CENTER);
				newFolderButton.setHorizontalAlignment(SwingConstants.LEFT);
			}
			else if (MainFrame2.viewMode.equals("MINI")) {
				newFolderButton.setAlignmentX(1.0f);
				newFolderButton.setHorizontalTextPosition(SwingConstants.TRAILING);
				newFolderButton.setVerticalTextPosition(SwingConstants.CENTER);
			}
			newFolderButton.setToolTipText(messages.translate("ccFrame.newFolder"));
			newFolderButton.setActionCommand("NEW_FOLDER");
			newFolderButton.addActionListener(menuHandler);
			newFolderButton.setBorder(this.buttonBorder);
			newFolderButton.setBackground(Colors.buttonBackground);
			panel.add(newFolderButton, panelConstraints);
			panelConstraints.gridy++;
		}
		building = false;
		panelConstraints.weightx = 1.0d;
		panelConstraints.weighty = 1.0d;
		// The filler label takes all spare height (weighty 1), keeping the buttons packed at the
		// top.
		panel.add(new JLabel(" "), panelConstraints);
		
		JButton btnTemplates = new JButton(ImageLoader.loadIcon("images/template32.png"));	
		if (!MainFrame2.viewMode.equals("MINI")) {
			btnTemplates.setText("<html><center>" + messages.translate("ccFrame.templateList") + "</center></html>");
		}
		btnTemplates.setFocusable(false);
		btnTemplates.setAlignmentX(0.5f);
		btnTemplates.setHorizontalTextPosition(SwingConstants.CENTER);
		btnTemplates.setVerticalTextPosition(SwingConstants.BOTTOM);
		if (MainFrame2.viewMode.equals("LIST")) {
			btnTemplates.setAlignmentX(1.0f);
			btnTemplates.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnTemplates.setVerticalTextPosition(SwingConstants.CENTER);
			btnTemplates.setHorizontalAlignment(SwingConstants.LEFT);
		}
		else if (MainFrame2.viewMode.equals("MINI")) {
			btnTemplates.setAlignmentX(1.0f);
			btnTemplates.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnTemplates.setVerticalTextPosition(SwingConstants.CENTER);
		}
		btnTemplates.setToolTipText(messages.translate("ccFrame.templateList"));
		btnTemplates.setActionCommand("TEMPLATE_LIST");
		btnTemplates.addActionListener(menuHandler);
		btnTemplates.setBorder(this.buttonBorder);
		btnTemplates.setBackground(Colors.buttonBackground);

		JButton btnCostumerList = new JButton(ImageLoader.loadIcon("images/customer32.png"));		
		if (!MainFrame2.viewMode.equals("MINI")) {
			btnCostumerList.setText("<html><center>" + messages.translate("ccFrame.customerList") + "</center></html>");
		}
		btnCostumerList.setFocusable(false);
		btnCostumerList.setAlignmentX(0.5f);
		btnCostumerList.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCostumerList.setVerticalTextPosition(SwingConstants.BOTTOM);
		if (MainFrame2.viewMode.equals("LIST")) {
			btnCostumerList.setAlignmentX(1.0f);
			btnCostumerList.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnCostumerList.setVerticalTextPosition(SwingConstants.CENTER);
			btnCostumerList.setHorizontalAlignment(SwingConstants.LEFT);
		}
		else if (MainFrame2.viewMode.equals("MINI")) {
			btnCostumerList.setAlignmentX(1.0f);
			btnCostumerList.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnCostumerList.setVerticalTextPosition(SwingConstants.CENTER);
		}
		btnCostumerList.setToolTipText(messages.translate("ccFrame.customerList"));
		btnCostumerList.setActionCommand("CUSTOMER_LIST");
		btnCostumerList.addActionListener(menuHandler);
		btnCostumerList.setBorder(this.buttonBorder);
		btnCostumerList.setBackground(Colors.buttonBackground);

		JButton btnSupplierList = new JButton(ImageLoader.loadIcon("images/supplier32.png"));		
		if (!MainFrame2.viewMode.equals("MINI")) {
			btnSupplierList.setText("<html><center>" + messages.translate("ccFrame.supplierList") + "</center></html>");
		}
		btnSupplierList.setFocusable(false);
		btnSupplierList.setAlignmentX(0.5f);
		btnSupplierList.setHorizontalTextPosition(SwingConstants.CENTER);
		btnSupplierList.setVerticalTextPosition(SwingConstants.BOTTOM);
		if (MainFrame2.viewMode.equals("LIST")) {
			btnSupplierList.setAlignmentX(1.0f);
			btnSupplierList.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnSupplierList.setVerticalTextPosition(SwingConstants.CENTER);
			btnSupplierList.setHorizontalAlignment(SwingConstants.LEFT);
		}
		else if (MainFrame2.viewMode.equals("MINI")) {
			btnSupplierList.setAlignmentX(1.0f);
			btnSupplierList.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnSupplierList.setVerticalTextPosition(SwingConstants.CENTER);
		}
		btnSupplierList.setToolTipText(messages.translate("ccFrame.supplierList"));
		btnSupplierList.setActionCommand("SUPPLIER_LIST");
		btnSupplierList.addActionListener(menuHandler);
		btnSupplierList.setBorder(this.buttonBorder);
		btnSupplierList.setBackground(Colors.buttonBackground);
		
		JButton btnItemList = new JButton(ImageLoader.loadIcon("images/item32.png"));
		if (!MainFrame2.viewMode.equals("MINI")) {
			btnItemList.setText("<html><center>" + messages.translate("ccFrame.itemList") + "</center></html>");
		}
		btnItemList.setFocusable(false);
		btnItemList.setAlignmentX(0.5f);
		btnItemList.setHorizontalTextPosition(SwingConstants.CENTER);
		btnItemList.setVerticalTextPosition(SwingConstants.BOTTOM);
		if (MainFrame2.viewMode.equals("LIST")) {
			btnItemList.setAlignmentX(1.0f);
			btnItemList.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnItemList.setVerticalTextPosition(SwingConstants.CENTER);
			btnItemList.setHorizontalAlignment(SwingConstants.LEFT);
		}
		else if (MainFrame2.viewMode.equals("MINI")) {
			btnItemList.setAlignmentX(1.0f);
			btnItemList.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnItemList.setVerticalTextPosition(SwingConstants.CENTER);
		}
		btnItemList.setToolTipText(messages.translate("ccFrame.itemList"));
		btnItemList.setActionCommand("ITEM_LIST");
		btnItemList.addActionListener(menuHandler);
		btnItemList.setBorder(this.buttonBorder);
		btnItemList.setBackground(Colors.buttonBackground);
		
		JButton btnReports = new JButton(ImageLoader.loadIcon("images/report32.png"));		
		if (!MainFrame2.viewMode.equals("MINI")) {
			btnReports.setText("<html><center>" + messages.translate("ccFrame.report") + "</center></html>");
		}
		btnReports.setFocusable(false);
		btnReports.setAlignmentX(0.5f);
		btnReports.setHorizontalTextPosition(SwingConstants.CENTER);
		btnReports.setVerticalTextPosition(SwingConstants.BOTTOM);
		if (MainFrame2.viewMode.equals("LIST")) {
			btnReports.setAlignmentX(1.0f);
			btnReports.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnReports.setVerticalTextPosition(SwingConstants.CENTER);
			btnReports.setHorizontalAlignment(SwingConstants.LEFT);
		}
		else if (MainFrame2.viewMode.equals("MINI")) {
			btnReports.setAlignmentX(1.0f);
			btnReports.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnReports.setVerticalTextPosition(SwingConstants.CENTER);
		}
		btnReports.setToolTipText(messages.translate("ccFrame.report"));
		btnReports.setActionCommand("REPORT");
		btnReports.addActionListener(menuHandler);
		btnReports.setBorder(this.buttonBorder);
		btnReports.setBackground(Colors.buttonBackground);
		
		JButton btnRecycler = new JButton(ImageLoader.loadIcon("images/recycle32.png"));		

		if (!MainFrame2.viewMode.equals("MINI")) {
			btnRecycler.setText("<html><center>" + messages.translate("ccFrame.recycleBin") + "</center></html>");
		}
		
		btnRecycler.setFocusable(false);
		btnRecycler.setAlignmentX(0.5f);
		btnRecycler.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRecycler.setVerticalTextPosition(SwingConstants.BOTTOM);
		if (MainFrame2.viewMode.equals("LIST")) {
			btnRecycler.setAlignmentX(1.0f);
			btnRecycler.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnRecycler.setVerticalTextPosition(SwingConstants.CENTER);
			btnRecycler.setHorizontalAlignment(SwingConstants.LEFT);
		}
		else if (MainFrame2.viewMode.equals("MINI")) {
			btnRecycler.setAlignmentX(1.0f);
			btnRecycler.setHorizontalTextPosition(SwingConstants.TRAILING);
			btnRecycler.setVerticalTextPosition(SwingConstants.CENTER);
		}
		
		btnRecycler.setToolTipText(messages.translate("ccFrame.recycleBin"));
		btnRecycler.setActionCommand("RECYCLE_BIN");
		btnRecycler.addActionListener(menuHandler);
		btnRecycler.setBorder(this.buttonBorder);
		btnRecycler.setBackground(Colors.buttonBackground);
		btnRecycler.setDropTarget(new RecycleDropTarget(this, btnRecycler));
		
		// Horizontal scrolling is off, so content width follows the pane. MINI mode narrows the
		// vertical bar to 8 pixels, and the minimum width stops the divider from squeezing the
		// pane below 70.
		FastScrollPane titleScrollPane = new FastScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		if (MainFrame2.viewMode.equals("MINI")) {
			titleScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
		}
		titleScrollPane.setMinimumSize(new Dimension(70, 0));
		 		
		titlePanel.add(titleScrollPane);
		JPanel sideActionBar = new JPanel();
		sideActionBar.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0d;
		constraints.weighty = 0.0d;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		sideActionBar.add(btnCostumerList, constraints);
		constraints.gridy++;
		sideActionBar.add(btnSupplierList, constraints);
		constraints.gridy++;
		sideActionBar.add(btnItemList, constraints);
		constraints.gridy++;
		sideActionBar.add(btnReports, constraints);
		constraints.gridy++;
		
		sideActionBar.add(btnTemplates, constraints);
		constraints.gridy++;
		// The recycle bin, with its drop target, is shown only when at least one folder button
		// exists.
		if (hasAccounts) {			
			sideActionBar.add(btnRecycler, constraints);
			constraints.gridy++;
		}		
		constraints.weightx = 1.0d;
		constraints.weighty = 1.0d;
		sideActionBar.add(new JLabel(" "), constraints);
		sideActionBar.setBackground(Colors.panelBackground);
		sideActionBar.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));		
		FastScrollPane actionScrollPane = new FastScrollPane(sideActionBar);		
		JSplitPane subSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, titlePanel, actionScrollPane);		
		subSplitPane.setResizeWeight(0.0d);
		subSplitPane.setDividerSize(15);
		subSplitPane.setOneTouchExpandable(true);
		// The stored divider is applied before the listener is attached, so this initial placement
		// is not reported back. With resize weight 0, extra height goes to the action bar below.
		subSplitPane.setDividerLocation(MainFrame2.subSplitPaneDivider);	
		subSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerLocationListener(this, subSplitPane));
		
		return subSplitPane;
	}
}
