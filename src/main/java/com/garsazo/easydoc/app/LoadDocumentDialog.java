/*
 * A modal dialog that lists document files from a chosen folder so the user can pick one or
 * several to load, with a left navigator of top-level folders and their sub-folders. reloadFolder
 * is the central path. It clears the content panel and collects files by extension. It runs an
 * indexing worker, and a search worker when any filter is active, behind a modal progress dialog,
 * then blocks on the shared static indexLock until the static indexed flag is true. It then
 * rebuilds the table, search bar, navigator and option rows from matchedFiles. The constructor
 * sets neither messages nor contentPanel, so both must be assigned before loadFolder or
 * reloadFolder runs.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.ButtonCellRenderer;
import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.ChoiceButtons;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.SortHeaderRenderer;
import com.garsazo.easydoc.util.TableButtonClickListener;
import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Each reload replaces the table, scroll pane and search panel, but the navigator and the south
 * option panel are built only once and reused.
 */
public final class LoadDocumentDialog extends JDialog
{
	/**
	 * Entries are file extension strings: the constructor turns each one into a filter item with
	 * DocumentRecord.findByExt, and reloadFolder passes a copy to FileOps.collectByExtension.
	 */
	ArrayList paths = new ArrayList();
	String initialFilter = "";
	JFrame owner;
	private FastScrollPane listScroll;
	protected JTable table;
	File currentFolder;
	
	/**
	 * Passed with hiddenColumns to every new FileOpener, so column choices carry over from one
	 * reload to the next.
	 */
	ArrayList selectedColumns = new ArrayList();
	private HashSet hiddenColumns = new HashSet();
	/**
	 * Handed to each new FileOpener through setSelectedCurrencies, so the same set outlives a
	 * reload.
	 */
	private HashSet selectedIds = new HashSet();
	
	String subtitle;
	
	/**
	 * Cleared at the start of each reload, then filled either with every indexed file or by the
	 * search worker, and finally used as the table's row data.
	 */
	ArrayList matchedFiles;
	FileOpener resultModel;
	private ListSelectionModel selectionModel;
	/**
	 * -1 means no row is selected; the constructor starts it there.
	 */
	int selectedRow;
	
	Messages messages;
	
	JPanel contentPanel;

	private JToolBar toolBar;

	SizedComboBox searchModeBox;
	private ArrayList filterItems;
	
	SizedComboBox sortBox;
	SizedComboBox statusBox;

	String searchText = "";
	/**
	 * Replaced by the first top-level folder with status "OK" when the navigator is built.
	 */
	Document2 selectedAccount = new Document2();
	/**
	 * Maps a top-level folder id to the list of its hidden sub-folder buttons, filled in
	 * buildToolBox.
	 */
	HashMap subButtonsByAccount = new HashMap();
	JButton defaultButton = null;
	/**
	 * Cache for the navigator: buildToolBox returns it as is once it is set, so folder buttons are
	 * built only on the first call.
	 */
	private FastScrollPane toolBoxPane = null;
	private Border buttonBorder = BorderFactory.createEmptyBorder(4, 5, 4, 5);
	/**
	 * Static, so this flag and indexLock are shared by every dialog instance; reloadFolder waits
	 * on indexLock until the flag is true.
	 */
	static boolean indexed = false;
	static Object indexLock = new Object();
	boolean ready = false;
	Status defaultStatus = new Status();
	boolean includeNotes = false;
	String sourcePath;
	
	boolean showAll = false;
	boolean multiSelect = false;
	boolean expanded = false;
	boolean sortable = false;
	
	/**
	 * One listener instance per dialog, attached to every top-level and sub-folder button.
	 */
	private ActionListener accountListener = new FolderNavigationListener(this);
	
	private ActionListener closeListener = new CancelButtonListener4(this);
	
	private ActionListener loadListener = new ConfirmButtonListener(this);
	
	private WindowListener windowListener = new WindowCloseListener3(this);

	
	/**
	 * Builds the left navigator on the first call and caches it. It reads the top-level folders
	 * the user is allowed to see, then adds a button for each one whose parent id is -1 and whose
	 * status is "OK". Its sub-folders get buttons of their own, hidden at first. Later calls
	 * return the same pane, so the folder icons keep the open or closed state they had when first
	 * built.
	 */
	private FastScrollPane buildToolBox ()
	{
		if (this.toolBoxPane != null)
			return this.toolBoxPane;
		
		this.defaultButton = null;
		
		// Stays empty if either the connection or the load throws, and then no folder buttons are
		// built.
		ArrayList accounts = new ArrayList();
		
		try
		{
			Connection conn = null;
			accounts = Document2.loadTopLevel (conn = DatabaseManager.connectExisting("easydoc"));
			accounts = Document2.filterAuthorized(accounts);
			conn.close ();
		} catch (SQLException e1)
		{
		} 
		catch (DatabaseException e1)
		{
		}

		JPanel toolBox = new JPanel(new BorderLayout());
		
		toolBox.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, DateUtils.decodeColor("#CCCCCC")));
		
		ShowFolderActionListener showAccountListener = new ShowFolderActionListener(this);
		
		JLabel title = new JLabel(this.messages.translate("ccFrame.toolBox"));
		title.setFont(new Font(AppSettings.companyName, Font.BOLD, DateUtils.scale(13)));
		
		FastScrollPane rtn;
		
		JPanel accountPanel = new JPanel();
		accountPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0; 
        c.gridy = 0; 
        c.gridwidth = 1; 
        c.gridheight = 1;
        c.weightx = 1; 
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        
		accountPanel.setBackground(Colors.navigatorBackground);
		accountPanel.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));
		
        // paths must hold at least one entry because get(0) is read here. A blank first entry
        // skips every folder button and leaves only the filler row.
        if (((String)this.paths.get(0)).trim().length() > 0)
			
        	for (Iterator iter = accounts.iterator(); iter.hasNext();)
        	{
        		Document2 account = (Document2) iter.next();
        		
        		if (account.getParentId() == -1l)
        		{
            		JButton accountButton = new JButton();
            		
        			if (account.getStatus().equals("OK"))
        			{
        				// The open-folder icon marks the folder now shown; the highlight value is
        				// appended to the icon name to pick a coloured variant.
        				if (account.getFile().equals(this.currentFolder))
        				{
        					accountButton.setIcon(ImageLoader.loadIcon("images/openFolder32" + account.getHighlight() + ".png"));
        				}
        				else
        					accountButton.setIcon(ImageLoader.loadIcon("images/folder32" + account.getHighlight() + ".png"));
        				accountButton.setFont(new Font(AppSettings.companyName, Font.BOLD, DateUtils.scale(10)));
        			
        				accountButton.setText("<html><center>" + account.getName() + "</center></html>");
        				accountButton.setToolTipText(account.getName());
        				accountButton.setOpaque(true);
        				accountButton.setAlignmentX(.5f);
        				accountButton.setHorizontalTextPosition(AbstractButton.CENTER);
        				accountButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        				accountButton.setBorder (this.buttonBorder);
        				accountButton.addActionListener(this.accountListener);
        			
        				accountButton.setAlignmentX(Button.RIGHT_ALIGNMENT);
        				accountButton.setHorizontalTextPosition(SwingConstants.TRAILING);
        				accountButton.setVerticalTextPosition(SwingConstants.CENTER);
        				accountButton.setHorizontalAlignment(SwingConstants.LEFT);
        				accountButton.setFocusable(false);
        				// Command format is ACCOUNT_BOX~id~name, for example ACCOUNT_BOX~12~Sales,
        				// so listeners can split on the tilde.
        				accountButton.setActionCommand("ACCOUNT_BOX~" + account.getId() + "~" + account.getName());
        				accountButton.addActionListener(showAccountListener);
        				accountButton.setBackground(Colors.buttonBackground);
        			
        				// The first qualifying folder becomes the default button and the selected
        				// folder.
        				if (this.defaultButton == null)
        				{
        					this.defaultButton = accountButton;
        					this.selectedAccount = account;
        				}
        			
        				ArrayList accountList = new ArrayList();
        			
        				// Each folder opens its own connection for its children. On failure the
        				// trace is printed and the list stays empty, so the folder gets the single
        				// full-width row.
        				try
        				{
        					Connection conn = DatabaseManager.connectExisting("easydoc");
        					accountList = account.loadChildren(conn);
        					conn.close ();
        				} 
        				catch (DatabaseException e)
        				{
        					e.printStackTrace();
        				}
        				catch (SQLException e)
        				{
        					e.printStackTrace();
        				}
        			
        				ArrayList subButtons = new ArrayList();
        			
        				for (Iterator iterSub = accountList.iterator(); iterSub.hasNext();)
        				{
        					Document2 subAccount = (Document2) iterSub.next();
        					JButton subButton = new JButton();
        					subButton.setIcon(ImageLoader.loadIcon("images/subFolder32" + subAccount.getHighlight() + ".png"));
        					if (subAccount.getFile().equals(this.currentFolder))
        						subButton.setIcon(ImageLoader.loadIcon("images/openSubFolder32" + subAccount.getHighlight() + ".png"));
        					subButton.setText(subAccount.getName());
        					subButton.setFont(new Font(AppSettings.companyName, Font.BOLD, DateUtils.scale(10)));
        					// Sub-folder buttons start hidden; they are stored per folder id below
        					// so the expand listener can show or hide them.
        					subButton.setVisible(false);
        					subButton.setToolTipText(subAccount.getName());
        					subButton.setOpaque(true);
        					subButton.setAlignmentX(.5f);
        					subButton.setHorizontalTextPosition(AbstractButton.CENTER);
        					subButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        					subButton.setBorder (this.buttonBorder);
        					subButton.setBackground(Colors.buttonBackground);
        			
        					subButton.setAlignmentX(Button.RIGHT_ALIGNMENT);
        					subButton.setHorizontalTextPosition(SwingConstants.TRAILING);
        					subButton.setVerticalTextPosition(SwingConstants.CENTER);
        					subButton.setHorizontalAlignment(SwingConstants.LEFT);
        					subButton.setActionCommand("ACCOUNT_BOX~" + subAccount.getId() + "~" + subAccount.getName());
        					subButton.addActionListener(accountListener);
        					subButton.addActionListener(showAccountListener);
        					subButton.setFocusable(false);
        			
        					subButtons.add(subButton);
        				}
        			
            			this.subButtonsByAccount.put (account.getId(), subButtons);
        			
            			JButton expandButton = new JButton (Colors.expandSymbol);
        				Font buttonFont = expandButton.getFont();
        				expandButton.setFont(new Font ("SansSerif", Font.BOLD, buttonFont.getSize() - 2));
        				expandButton.setFocusable(false);
        				expandButton.setBackground(Colors.buttonBackground);
        			
        				expandButton.setToolTipText(this.messages.translate("ccFrame.expand"));
        				expandButton.setAlignmentX(.5f);
        				expandButton.setHorizontalTextPosition(AbstractButton.CENTER);
        				expandButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        				expandButton.setBorder(this.buttonBorder);
        			
						// The listener gets the folder and its expand button, which lets it look
						// up the sub-buttons in subButtonsByAccount by that folder's id.
						ExpandCollapseListener expandListener = new ExpandCollapseListener(this, account, expandButton);
						expandButton.addActionListener(expandListener);
						
						// A folder with children shares its row with the expand button: the expand
						// button sits in column 1 with weight 1 and the folder button in column 0
						// with weight 5. A folder without children spans both columns.
						if (subButtons.size() > 0)
						{
							c.gridwidth = 1;
							c.gridx = 1;
							c.weightx = 1;
	                		c.fill = GridBagConstraints.BOTH;
	                		accountPanel.add(expandButton, c);
	                		c.weightx = 5;
	                		c.gridx = 0;
	                    	c.fill = GridBagConstraints.HORIZONTAL;
							accountPanel.add(accountButton, c);
							c.gridy++;
						}
						else
						{
							c.gridx = 0;
							c.gridwidth = 2;
	                    	c.fill = GridBagConstraints.HORIZONTAL;
							accountPanel.add(accountButton, c);
							c.gridy++;
						}

						// Every sub-folder button takes a full-width row of its own under its
						// parent, whether shown or hidden.
						for (int i = 0; i < subButtons.size(); i++)
						{
							JButton item = (JButton) subButtons.get(i);
							
							c.gridx = 0;
							c.gridwidth = 2;
							accountPanel.add(item, c);
							c.gridy++;
						}
        			}
        		}
        	}
        
        // A final empty label with vertical weight 1 takes up the spare height, which keeps the
        // buttons packed at the top.
        c.gridx = 0;
        c.gridwidth = 2;
        c.weightx = 1;
        c.weighty = 1;
        accountPanel.add(new JLabel(" "), c);
        
        toolBox.add(accountPanel);
        // Horizontal scrolling is turned off so long names wrap or clip rather than widen the
        // navigator; the minimum width of 70 keeps it from collapsing.
        rtn = new FastScrollPane(toolBox, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        rtn.setMinimumSize(new Dimension(70, 0));
        this.toolBoxPane = rtn;
        return rtn;
	}
	
	/**
	 * Only stores the arguments and prepares state; the dialog content is built later by
	 * reloadFolder.
	 */
	public LoadDocumentDialog(JFrame owner, ArrayList paths, String initialFilter)
	{
		// The dialog is modal with an empty title.
		super(owner, "", true);
		
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		// Escape closes the dialog from anywhere inside it, because the binding is on the root
		// pane for the case when a descendant has focus.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CloseWindowAction(this));
		
		this.addWindowListener(this.windowListener);
		
		listScroll = new FastScrollPane();
		table = new JTable();
		
		this.currentFolder = new File(ProductInfo.getDirectory("Folder"));
		this.matchedFiles = new ArrayList();
		this.selectedRow = -1;
		this.toolBar = new JToolBar();
		
		this.owner = owner;
		this.paths = paths;
		this.initialFilter = initialFilter;
		
		this.filterItems = new ArrayList();
		
		// messages is not assigned yet, so a new Messages instance translates the "all documents"
		// label that heads the filter list.
		DocumentRecord allItem = new DocumentRecord();
		allItem.setRename(new Messages().translate("ccFrame.allDocument"));
		this.filterItems.add(allItem);
		
		for (Iterator iter = this.paths.iterator(); iter.hasNext();)
		{
			String ext = (String) iter.next();
			
			this.filterItems.add(DocumentRecord.findByExt(ext));
		}
	}

	/**
	 * The load button uses the confirm listener and the close button uses the cancel listener;
	 * both listeners are fields created once per dialog.
	 */
	private JPanel buildButtonPanel()
	{
		JButton addressButton = new JButton (this.messages.translate("button.loadToDoc"));
		addressButton.setIcon (ImageLoader.loadIcon("images/arrowright16.png"));
		addressButton.addActionListener(this.loadListener);
		
		JButton fileButton = new JButton (this.messages.translate("button.close"));
		fileButton.setIcon (ImageLoader.loadIcon("images/cancel16.png"));
		fileButton.addActionListener(this.closeListener);
		
		return CustomFieldDao.createButtonPanel(addressButton, fileButton);
	}

	/**
	 * Builds the search bar each time the folder is reloaded. Row 0 holds the single or
	 * multi-select tip and choice. Row 1 holds the folder icon with total and matched counts, plus
	 * the search field and the search mode, date range and status combos. Each combo is preset
	 * from the arguments, so a reload shows the filters that produced it.
	 */
	private JPanel createSearchPanel(String exts, String searchText, int totalItems, int selectedItems, DateRangeOption dateRangeOption, Status statusOption, int searchMode)
	{
		JPanel searchPanel = new JPanel (new GridBagLayout());
		searchPanel.setBackground(Colors.panelBackground);
		
		GridBagConstraints c = new GridBagConstraints();
		
		JPanel searchRow1 = new JPanel (new FlowLayout (FlowLayout.RIGHT));
		searchRow1.setBackground(Colors.panelBackground);
		
		JLabel tipLabel = new JLabel(this.messages.translate("ccFrame.singleSelectTips"));
		
		if (this.multiSelect)
			tipLabel.setText(this.messages.translate("ccFrame.multiSelectTips"));

		// The last argument picks the initially pressed choice: 2 for multi-select, 1 for
		// single-select.
		ChoiceButtons buttons = new ChoiceButtons (this.messages.translate("ccFrame.singleSelect"), this.messages.translate("ccFrame.multiSelect"), this.multiSelect ? 2 : 1);
		buttons.addActionListener(new ModeButtonListener(this, exts));
		
		searchRow1.add(tipLabel);
		
		JPanel modePanel = buttons.buildPanel();
		modePanel.setBackground(Colors.panelBackground);
		searchRow1.add (modePanel);
		
		c.gridx = 1;
		c.weightx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		searchPanel.add (searchRow1, c);
		
		JPanel searchRow2 = new JPanel (new FlowLayout (FlowLayout.LEADING));
		searchRow2.setBackground(Colors.panelBackground);
		
		JLabel folderIcon = new JLabel (ImageLoader.loadIcon("images/openFolder32" + exts + ".png"));
		searchRow2.add (folderIcon);
		
		// Shows the counts as "(total / matched)" with translated words, for example "(40 ... 7)"
		// when 40 files were found and 7 matched.
		searchRow2.add (new JLabel (this.subtitle));
		searchRow2.add (new JLabel (" (" + this.messages.translate("ccFrame.numDocs")));
		searchRow2.add (new JLabel (totalItems + " "));
		searchRow2.add (new JLabel (this.messages.translate("ccFrame.numDocs2")));
		searchRow2.add (new JLabel (selectedItems + ") "));
		
		JPanel searchRow3 = new JPanel (new FlowLayout (FlowLayout.TRAILING));
		searchRow3.setBackground(Colors.panelBackground);
		
		// Pressing Enter in the field and clicking the search button both use a
		// SearchFieldListener built on this same field.
		JTextField searchField = new JTextField (15);
		searchField.setText(searchText);
		searchField.addActionListener(new SearchFieldListener(this, exts, searchField));
		searchRow3.add(searchField);
		
		Vector readyItems = new Vector();
		readyItems.add(this.messages.translate("ccFrame.byNumber"));
		readyItems.add(this.messages.translate("ccFrame.byCustomer"));
		readyItems.add(this.messages.translate("ccFrame.wholeDoc"));
		// Index 0 searches by number, 1 by customer and 2 the whole document, so searchMode is
		// expected to be 0 to 2.
		this.searchModeBox = new SizedComboBox(readyItems);
		this.searchModeBox.setSelectedIndex (searchMode);
		searchRow3.add (this.searchModeBox);
		
		Vector ranges = DateRangeOption.createOptions(this.messages);
		
		this.sortBox = new SizedComboBox(ranges);
		
		// There is no break, so if several options share the requested day count the last one is
		// selected; if none match, the combo keeps its default.
		for (int i = 0; i < ranges.size(); i++)
		{
			DateRangeOption dr = (DateRangeOption) ranges.get(i);
			
			if (dr.getDays() == dateRangeOption.getDays())
				this.sortBox.setSelectedIndex(i);
		}
		
		searchRow3.add (this.sortBox);
		
		{
			// Entry 0 is the "all" status with id -99, the value reloadFolder tests to skip
			// searching. Entry 1 is an empty Status, and the configured statuses follow.
			Vector statusItems = new Vector();
			
	        Status all = new Status();
	        all.setId(-99l);
	        all.setName(this.messages.translate("ccFrame.allStatus"));
	        statusItems.add(all);

			Status none = new Status();
			statusItems.add(none);
			statusItems.addAll(AppSettings.printerSettings);
			
			this.statusBox = new SizedComboBox(statusItems);
			
			for (int i = 0; i < statusItems.size(); i++)
			{
				Status status = (Status) statusItems.get(i);
				
				// The first status whose id matches is selected; ids are compared, so a matching
				// name alone is not enough.
				if (status.getId() == statusOption.getId())
				{
					this.statusBox.setSelectedIndex(i);
					break;
				}
			}
		}

		searchRow3.add (this.statusBox);
		
		JButton searchButton = new JButton (ImageLoader.loadIcon("images/search24.png"));
		searchButton.setSize(20, 20);
		searchButton.setMargin(new Insets(0, 0, 0, 0));
		searchButton.setRequestFocusEnabled(false);
		searchButton.setToolTipText(this.messages.translate("tip2.searchDoc"));
		searchButton.addActionListener(new SearchFieldListener(this, exts, searchField));
		searchRow3.add (searchButton);
		
		JButton searchCancelButton = new JButton (ImageLoader.loadIcon("images/searchCancel24.png"));
		searchCancelButton.setSize(20, 20);
		searchCancelButton.setMargin(new Insets(0, 0, 0, 0));
		searchCancelButton.setRequestFocusEnabled(false);
		searchCancelButton.setToolTipText(this.messages.translate("tip2.clearSearch"));
		searchCancelButton.addActionListener(new ClearSearchListener2(this, exts));
		searchRow3.add (searchCancelButton);
		
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		
		searchPanel.add (searchRow2, c);
		
		c.gridx = 1;
		c.weightx = 1;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		
		searchPanel.add (searchRow3, c);
		
		return searchPanel;
	}
	
	/**
	 * Reloads the given folder with an empty search text and the default filters.
	 */
	final void loadFolder (String exts, File file)
	{
		DocumentRecord rs = new DocumentRecord();
		rs.setRename(this.messages.translate("ccFrame.allDocument"));
		
		this.loadFolderWithSearch(exts, file, "");
	}
	
	/**
	 * Uses the default time filter, the all-status id from settings and the default search mode,
	 * keeping the given search text.
	 */
	final void loadFolderWithSearch (String exts, File file, String searchText)
	{
		this.reloadFolder(exts, file, searchText, new DateRangeOption(this.messages.translate("ccFrame.lastAll"), AppSettings.defaultTimeFilter), new Status(AppSettings.allStatusId, ""), AppSettings.defaultByFilter);
	}
	
	/**
	 * Rebuilds the whole dialog for a folder and a set of filters. It collects candidate files,
	 * indexes them and, if needed, searches them while a modal progress dialog is up, then waits
	 * for the indexed flag. After that it builds the table model, columns, sorter, search bar and
	 * navigator, adds the option rows once, and relays out the content pane.
	 */
	final void reloadFolder (String exts, File file, String searchText, DateRangeOption dateRange, Status status, int searchMode)
	{
		this.setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// The North, Center and West regions are removed because each is rebuilt below; South is
		// kept, so the option row and its settings survive a reload.
		if (((BorderLayout) this.contentPanel.getLayout()).getLayoutComponent("North") != null)
			this.contentPanel.remove(((BorderLayout) this.contentPanel.getLayout()).getLayoutComponent("North"));
		if (((BorderLayout) this.contentPanel.getLayout()).getLayoutComponent("Center") != null)
			this.contentPanel.remove(((BorderLayout) this.contentPanel.getLayout()).getLayoutComponent("Center"));
		if (((BorderLayout) this.contentPanel.getLayout()).getLayoutComponent("West") != null)
			this.contentPanel.remove(((BorderLayout) this.contentPanel.getLayout()).getLayoutComponent("West"));
		
		this.currentFolder = file;
		
		this.matchedFiles.clear();
		
		ArrayList pathList = new ArrayList();
		pathList.addAll(this.paths);
		
		ArrayList extList = new ArrayList();
		extList.addAll(Arrays.asList(DocumentRecord.documentExts));
		

		ArrayList result = new ArrayList();
		ArrayList toBeIndexed = new ArrayList();
		
		// Fills result with the files found and toBeIndexed with the files handed to the workers;
		// totalItems is the size of result.
		FileOps.collectByExtension(this.currentFolder, result, toBeIndexed, extList, pathList);
		
		int totalItems = result.size();
		
		// Calling setVisible on this modal dialog blocks until it is hidden, so the code after
		// each setVisible call runs only once that happens; the dialog is handed to each worker.
		JDialog indexDialog = new JDialog(this, true);
		indexDialog.setUndecorated(true);
		
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setStringPainted(true);
		progressBar.setString(this.messages.translate("ccFrame.indexing"));
		indexDialog.add (progressBar);

		indexDialog.setLocation(this.getToolkit().getScreenSize().width / 2 - this.getWidth() / 2, this.getToolkit().getScreenSize().height / 2 - this.getHeight() / 2);
		indexDialog.pack();
		indexDialog.setLocationRelativeTo(this);
		
		ExportWorker indexWorker = new ExportWorker (this, toBeIndexed, indexDialog);
		indexWorker.execute();
		
		indexDialog.setVisible(true);
		
		// When there is no search text, the range has 0 days and the status is the "all" entry
		// with id -99, every indexed file counts as a match and the flag is set here, so the wait
		// below ends at once.
		if (searchText.trim().length() == 0 && dateRange.getDays() == 0 && status.getId() == -99l)
		{
			this.matchedFiles.addAll(toBeIndexed);
			indexed = true;
		}
		else
		{
			// The filter values are copied to final locals before being handed to the worker.
			final String searchTextValue = searchText;
			final DateRangeOption dateRangeValue = dateRange;
			final Status statusValue = status;
			
			progressBar.setString(this.messages.translate("ccFrame.searching"));
			indexDialog.add (progressBar);
			indexDialog.pack();
			indexDialog.setLocationRelativeTo(this);
			
			// The matched count shown in the search bar is taken from matchedFiles after this
			// worker and the wait below.
			ParallelSourceWorker searchWorker = new ParallelSourceWorker(this, searchTextValue, toBeIndexed, dateRangeValue, statusValue, searchMode, indexDialog);
			searchWorker.execute();
			
			indexDialog.setVisible(true);
		}
		
		// wait until the worker signals that matchedFiles is complete
		synchronized (indexLock)
		{
			while (!indexed)
			{
				try
				{
					indexLock.wait();
				} catch (InterruptedException e)
				{
				}
			}
		}
		
		int selectedItems = this.matchedFiles.size();		
		
		// A new model is built on every reload from the current matches, the shared column sets
		// and the folder name.
		this.resultModel = new FileOpener(this.messages, this.matchedFiles, true, this.multiSelect, this.selectedColumns, this.hiddenColumns, this.currentFolder.getName());
		
		this.resultModel.setSelectedCurrencies(this.selectedIds);
		this.resultModel.setOwner(this);
		
		this.table.setAutoCreateColumnsFromModel(false);
		
		// The old table is dropped and a new one is created here, so listeners, renderers and the
		// sorter are added to it again below.
		this.table = new JTable(this.resultModel);
		TableColumnModel columnModel = this.table.getColumnModel();
		
		String sValue = AppSettings.getVisibleColumns();
		int sortBy = AppSettings.getSortColumn();
		
		DataTipManager.get().register(this.table);
		
		this.table.setRowHeight(18);
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.addMouseListener(new ColumnCursorListener(this));
		this.table.addMouseListener(new TableButtonClickListener(this.table));
		this.table.setShowGrid(false);
		
		// Widths and renderers are set by model position before any column is hidden. Index 8 gets
		// nothing because it is removed next, and index 9 gets the button renderer.
		for (int i = 0; i < columnModel.getColumnCount(); i++)
	    {
	    	TableColumn col = columnModel.getColumn(i);

	    	if (i == 0)
	    	{
	    		col.setPreferredWidth(50);
	    	}
	    	else if (i == 1)
	    	{
	    		col.setPreferredWidth(65);
	    	}
	    	else if (i == 2)
	    	{
	    		col.setPreferredWidth(240);
	    	}
	    	else if (i == 3)
	    	{
	    		col.setPreferredWidth(100);
	    	}
	    	else if (i == 4)
	    	{
	    		col.setPreferredWidth(60);
	    		col.setCellRenderer(new ColoredTableCellRenderer(JLabel.CENTER));
	    	}
	    	else if (i == 5)
	    	{
	    		col.setPreferredWidth(60);
	    		col.setCellRenderer(new ColoredTableCellRenderer(JLabel.CENTER));
	    	}
	    	else if (i == 6)
	    	{
	    		col.setPreferredWidth(90);
	    	}
	    	else if (i == 7)
	    	{
	    		col.setPreferredWidth(50);
	    	}
	    	else if (i == 9)
	    	{
	    		col.setPreferredWidth(50);
	    		col.setCellRenderer(new ButtonCellRenderer());
	    	}
	    }
	    	
	    // Removing model column 8 from the view shifts the button column to view index 8. The loop
	    // below only reaches indexes 7 down to 0, so the button column is always kept.
	    columnModel.removeColumn(columnModel.getColumn(8));
	    
	    // keep only the columns listed in the workspace setting, e.g. ",0,2,"
	    for (int i = 7; i >= 0; i--)
	    {
	    	// The loop counts down so each removal only shifts columns that have already been
	    	// checked; counting up would skip the column that moves into the removed slot.
	    	if (sValue.indexOf("," + i + ",") < 0)
	    		columnModel.removeColumn(columnModel.getColumn(i));
	    }
	    
		this.table.setDefaultRenderer(Object.class, new ColoredTableCellRenderer(null));
		this.table.setDefaultRenderer(Double.class, new ColoredTableCellRenderer(null));
		this.table.setDefaultRenderer(Timestamp.class, new ColoredTableCellRenderer(null));
		this.table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(this.table));
		
	    // The initial sort is on the saved sort column, descending.
	    TableRowSorter sorter = new TableRowSorter(table.getModel());
	    this.table.setRowSorter(sorter);
	    
	    ArrayList sortKeys = new ArrayList();
	    sortKeys.add(new RowSorter.SortKey(sortBy, SortOrder.DESCENDING));
	     
	    sorter.setSortKeys(sortKeys);
	    
		// The selection listener is added to the new table's selection model on each reload.
		this.selectionModel = this.table.getSelectionModel();
		
		TemplateSelectionListener templateSelectionListener = new TemplateSelectionListener (this);
		this.selectionModel.addListSelectionListener(templateSelectionListener);
		
		// A new scroll pane is made each time, and its viewport is painted in the table's
		// background so the space below the last row matches the rows.
		this.listScroll = new FastScrollPane();
		this.listScroll.getViewport().setBackground(this.table.getBackground());
		this.listScroll.getViewport().add(this.table);
		
		this.contentPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.decodeColor("#999999")));
		
		JPanel eastPanel = new JPanel();
		eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.PAGE_AXIS));
		
		JPanel topPanel = CustomFieldDao.createHelpRow (this.messages, null, 
				"https://www.vendor.example/billing/support/kb/generate-from-other-document/",
				"https://www.vendor.example/billing/support/chi/%e5%be%9e%e5%85%b6%e4%bb%96%e6%96%87%e4%bb%b6%e7%94%9f%e6%88%90/",
				"https://www.vendor.example/billing/support/s_chi/%e4%bb%8e%e5%85%b6%e4%bb%96%e6%96%87%e4%bb%b6%e7%94%9f%e6%88%90/");
		
		topPanel.setBackground(Colors.panelBackground);
		
		eastPanel.add (topPanel);
		
		JPanel searchPanel = this.createSearchPanel (exts, searchText, totalItems, selectedItems, dateRange, status, searchMode);
		eastPanel.add (searchPanel);
		this.contentPanel.add (eastPanel, BorderLayout.NORTH);
		this.contentPanel.add (this.listScroll, BorderLayout.CENTER);
		// The navigator is built on the first reload and reused after that.
		this.contentPanel.add (buildToolBox(), BorderLayout.WEST);
		
		// Runs only on the first reload: once South is filled it is never removed, so these
		// checkboxes and their listeners are made only once.
		if (((BorderLayout) this.contentPanel.getLayout()).getLayoutComponent("South") == null)
		{
			JPanel optionPanel = new JPanel();
			optionPanel.setLayout (new BoxLayout(optionPanel, BoxLayout.PAGE_AXIS));
			optionPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

			JLabel includingLabel = new JLabel(this.messages.translate("ccFrame.includeOptional") + " : ");
			
			JCheckBox cbNotes = new JCheckBox(this.messages.translate("ccFrame.loadNotes"));
			cbNotes.addItemListener(new FirstFlagListener(this, cbNotes));
			
			JCheckBox cbComments = new JCheckBox(this.messages.translate("ccFrame.loadComment"));
			cbComments.addItemListener(new SecondFlagListener(this, cbComments));	
			
			JPanel firstRow = new JPanel (new FlowLayout(FlowLayout.LEADING, 0, 5));
			firstRow.add(includingLabel);
			firstRow.add(Box.createHorizontalStrut(10));
			firstRow.add(cbNotes);
			firstRow.add(Box.createHorizontalStrut(10));
			firstRow.add(cbComments);
			
			firstRow.setAlignmentX(0f);
			
			optionPanel.add(firstRow);

			optionPanel.add(new JLabel(this.messages.translate("ccFrame.sourceDocumentOptions")));

			JPanel secondRow = new JPanel (new FlowLayout(FlowLayout.LEADING));
			
			JCheckBox cbStatus = new JCheckBox(this.messages.translate("ccFrame.sourceDocumentStatus"));
			
			Vector statusItems = new Vector();
			// The status choices are an empty entry plus only the configured statuses named "OK".
			// The combo stays disabled until the status checkbox, which receives it, turns it on.
			statusItems.add(new Status());
			
			for (Iterator iter5 = AppSettings.printerSettings.iterator(); iter5.hasNext();)
			{
				Status status2 = (Status) iter5.next();
				
				if (status2.getName().equals("OK"))
				{
					statusItems.add(status2);
				}
			}
			
			final SizedComboBox statusCombo = new SizedComboBox(statusItems);
			statusCombo.addItemListener(new DefaultStatusListener (this, statusCombo));
			cbStatus.addItemListener(new StatusFlagListener(this, cbStatus, statusCombo));
			
			secondRow.add(cbStatus);
			secondRow.add(statusCombo);
			statusCombo.setEnabled(false);
			
			secondRow.setAlignmentX(0f);
			
			optionPanel.add(secondRow);
			
			JPanel thirdRow = new JPanel (new FlowLayout(FlowLayout.LEADING));
			
			JCheckBox cbColor = new JCheckBox(this.messages.translate("ccFrame.sourceDocumentColor"));
			
			String[] colorArray = Document3.chartColors;
			
			// first entry is the empty choice, followed by the eight chart colours
			String[] colorArray2 = new String[9];
			// Document3.chartColors must hold at least eight entries, because the copy below reads
			// indexes 0 to 7.
			colorArray2[0] = "".toString();
			
			for (int i = 0; i < 8; i++)
			{
				colorArray2[i + 1] = Document3.chartColors[i];
			}
			
			final SizedComboBox colorCombo = new SizedComboBox(colorArray2);	
			colorCombo.addItemListener(new LabelComboListener (this, colorCombo));
			cbColor.addItemListener(new ColorFlagListener(this, cbColor, colorCombo));
			
			thirdRow.add(cbColor);

			colorCombo.setRenderer(new ColorCellRenderer2(this));
			colorCombo.setEnabled(false);
			
			thirdRow.add(colorCombo);
			thirdRow.setAlignmentX(0f);
			
			optionPanel.add(thirdRow);
					
			JPanel fourthRow = new JPanel (new FlowLayout(FlowLayout.LEADING));
			
			JCheckBox cbPayment = new JCheckBox(this.messages.translate("ccFrame.sourceDocumentPaymentReceived"));
			cbPayment.addItemListener(new PaymentFlagListener (this, cbPayment));

			fourthRow.add(cbPayment);
			
			fourthRow.setAlignmentX(0f);
			
			optionPanel.add(fourthRow);
			
			optionPanel.add(new JLabel("<html><i>" + this.messages.translate("ccFrame.sourceDocumentNotes") + "</i></html>"));
			
			this.contentPanel.add (optionPanel, BorderLayout.SOUTH);
		}
		
		// The content pane is cleared and rebuilt each time: toolbar at the top, content in the
		// centre and the load and close buttons at the bottom.
		this.getContentPane().removeAll();

		this.getContentPane().add (this.toolBar, BorderLayout.NORTH);
		this.getContentPane().add (this.contentPanel, BorderLayout.CENTER);
		this.getContentPane().add (this.buildButtonPanel(), BorderLayout.SOUTH);
		
		// Components were added and removed while the dialog may be showing, so validate lays them
		// out again before the repaint.
		this.validate();
		this.repaint();
		
		// The wait cursor set at the start stays until this point.
		this.setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Stores the current width and height under the key "MINICC".
	 */
	final void saveWindowSize()
	{
		DateUtils.saveWidth("MINICC", this.getWidth());
		DateUtils.saveHeight("MINICC", this.getHeight());
	}
}
