/*
 * Builds a window for choosing which columns a document type shows and how wide each is, with a
 * rendered preview. buildFrame reads each column's shown flag and width from the settings store
 * into parallel arrays indexed by column, then creates a check box and width spinner per column;
 * the listener classes edit those same package-visible arrays directly. The description column's
 * width is what the others leave of a total of 190, shown in remainingSpinner. Previews render on
 * worker threads coordinated by static fields, and saveColumns writes the arrays back. The
 * constructor runs before buildFrame, which must be called to show the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.SampleDocumentRenderer;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Frame for choosing which columns a document type shows and how wide they are,
 * with a preview of the resulting document.
 */
public final class ColumnSettingsFrame extends JFrame {

	/**
	 * columnChecked, columnWidths, columnNames, columnCodes, columnFixed and columnCheckBoxes are
	 * parallel arrays sized from columnNames in buildFrame and shared with the listeners and
	 * PreviewRenderThread.
	 */
	boolean[] columnChecked;
	int[] columnWidths;
	String[] columnNames;
	/**
	 * A column's shown flag is stored under its code and its width under "W" followed by the code.
	 */
	private String[] columnCodes;
	boolean[] columnFixed;
	/**
	 * Width left for the description column; buildFrame replaces it with a disabled spinner
	 * bounded 0 to 190, so only code changes its value.
	 */
	JSpinner remainingSpinner = new JSpinner();
	JCheckBox[] columnCheckBoxes;
	/**
	 * Holds a loading label until a render thread replaces its contents with the preview image.
	 */
	JPanel loadingPanel = new JPanel();
	SampleDocumentRenderer documentRenderer;
	private WindowListener windowCloseListener;
	/**
	 * Reassigned for every non-description column, so it refers to the last one created; focus,
	 * save and close act on that reference.
	 */
	DelayedDocumentListener delayedUpdater;

	/**
	 * Static, so shared by every instance: refreshing is true while a render thread runs,
	 * refreshSequence counts refresh requests, and refreshPending records a request that arrived
	 * during a render.
	 */
	static volatile boolean refreshing=false;
	static volatile long refreshSequence=0;
	static volatile boolean refreshPending=false;
	JFrame parentFrame;
	private Messages messages;
	private String accountKey;
	private JPanel columnsPanel;
	ArrayList columnList;
	private ActionListener saveListener;
	private ActionListener cancelListener;
	/**
	 * Index of the description column; stays 0 when no key matches.
	 */
	int descriptionIndex=0;


	/**
	 * Disables the parent, which must be a AppSettings. Only closeFrame and SaveListener enable it
	 * again.
	 */
	public ColumnSettingsFrame(JFrame parentFrame, Messages messages, String accountKey) {



		// Setup ESAPE Key Trigger
		JRootPane rootPane = this.getRootPane();
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape fire EscapeAction whenever focus is
		// anywhere inside this frame.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		inputMap.put(escapeKey, "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new EscapeAction(this));
		// End Escape Key Trigger

		// Setup listeners
        saveListener = new SaveListener(this);
		windowCloseListener = new WindowCloseAdapter(this);
		cancelListener = new CancelListener(this);

		columnList=new ArrayList();
		this.parentFrame=parentFrame;
		((AppSettings) this.parentFrame).setEnabled(false);

		this.messages=messages;
		this.accountKey=accountKey;
		documentRenderer=new SampleDocumentRenderer(this.accountKey);
	}
	
	/**
	 * Loads the settings, lays out one row per column, sizes and shows the frame, then starts the
	 * first preview; if loading leaves columnNames null it disposes itself and re-enables the
	 * parent instead.
	 */
	public final void buildFrame() {
		// The wait cursor is reset on the failure path below or by PreviewRenderThread once a
		// preview is drawn.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		setIconImages(DateUtils.getAppIcons());
		// Closing from the title bar therefore goes only through WindowCloseAdapter to closeFrame,
		// which re-enables the parent.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(windowCloseListener);

		columnList = new ArrayList();
        DocumentRecord documentRecord= DocumentRecord.findByExt(accountKey);
		try {
			Connection connection= DatabaseManager.connectExisting("easydoc");
			columnList= DocLabel.loadLabels(connection,accountKey);
			ProductInfo productInfo=new ProductInfo();

			// Load the Column Details
			columnNames = DocLabel.getKeys(accountKey);
			columnFixed = DocLabel.getFlags(accountKey);
			columnCodes = DocLabel.getColumnNames(accountKey);

			//Collection of columns that are already checked
			columnChecked = new boolean[columnNames.length];
			columnWidths = new int[columnNames.length];

			// An exception stops this loop at the failing column; later columns keep the array
			// defaults, unchecked with width 0, and the frame still builds.
			try {
				for (int i=0;i<columnNames.length;i++) {
					productInfo.setCode(columnCodes[i]);
					productInfo.loadFromDb(connection);
					// Only the exact text TRUE marks a column shown, matching what saveColumns
					// writes.
					if(productInfo.getValue().equals("TRUE")) {
						columnChecked[i]=true;
					}

					productInfo.setCode("W"+columnCodes[i]);
					productInfo.loadFromDb(connection);
					// Widths are stored as decimal text; a non-numeric value throws
					// NumberFormatException into the catch below.
					columnWidths[i]=Integer.parseInt(productInfo.getValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			columnCheckBoxes = new JCheckBox[columnNames.length];


			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
		// columnNames stays null when the connection or label load throws before it is assigned,
		// and the frame then closes itself.
		if (columnNames == null) {
			setCursor(Cursor.getDefaultCursor());
			dispose();
			((AppSettings) parentFrame).setEnabled(true);
			return;
		}
		//Now that we have all the info, on with the show...

		setTitle(messages.translate("menu.columns")+" - "+messages.translate(documentRecord.getSourceField()));
		setJMenuBar(CustomFieldDao.createHelpMenuBar(messages,"https://www.vendor.example/support/kb/how-to-customize-columns-in-your-documents/","https://www.vendor.example/support/chi/%e5%a6%82%e4%bd%95%e8%87%aa%e8%a8%82%e6%96%87%e4%bb%b6%e4%b8%ad%e7%9a%84%e6%ac%84%e4%bd%8d/","https://www.vendor.example/support/s_chi/%e5%a6%82%e4%bd%95%e8%87%aa%e8%ae%a2%e6%96%87%e4%bb%b6%e4%b8%ad%e7%9a%84%e6%a0%8f%e4%bd%8d/"));

		columnsPanel=new JPanel((new GridBagLayout()));

		GridBagConstraints c=new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridy = 0;

		// Find the index of the description column.
		for (int i=0;i<columnNames.length;i++) {
			// The last matching key wins; indexOf > 0 requires the text after the key's first
			// character.
			if(columnNames[i].indexOf("Description")>0) {
				descriptionIndex=i;
			}
		}

		// The SpinnerNumberModel constructor throws IllegalArgumentException for an initial value
		// outside its bounds, so a negative stored width is clamped to 0 first.
		if(columnWidths[descriptionIndex]<0) {
			columnWidths[descriptionIndex]=0;
		}
		SpinnerNumberModel remainingSpinnerModel=new SpinnerNumberModel(columnWidths[descriptionIndex], 0, 190, 1);
		remainingSpinner=new JSpinner(remainingSpinnerModel);
		remainingSpinner.setEnabled(false);



		//Header row
		JPanel jp=new JPanel((new FormLayout2()));
		jp.add(new JLabel(messages.translate("columnFrame.showColumns")));

		jp.add(new JLabel(messages.translate("columnFrame.columnWidth")));


		// Rows follow columnList order, not columnNames order; a key with no matching label gets
		// no row and its columnCheckBoxes slot stays null.
		for (Iterator iterator = columnList.iterator(); iterator.hasNext();) {
			DocLabel checkBoxLabel = (DocLabel) iterator.next();
			for (int i=0;i<columnNames.length;i++) {
				if(checkBoxLabel.getCode().equals(columnNames[i])) {
					final int index=i;
					columnCheckBoxes[index] = new JCheckBox(checkBoxLabel.getRename());
					JSpinner columnSpinner = new JSpinner(new SpinnerNumberModel(columnWidths[i], 0, 190, 1));
					//User defined spinner values
					JFormattedTextField columnSpinnerEditor = ((JSpinner.DefaultEditor) columnSpinner.getEditor()).getTextField();
					// Each edit of the spinner's text field is pushed into its value by
					// SpinnerTextSyncListener.
					columnSpinnerEditor.getDocument().addDocumentListener(new SpinnerTextSyncListener(this,columnSpinner));

					//Initialize selected columns
					if (columnChecked[i]) {
						columnCheckBoxes[index].setSelected(true);
						columnSpinner.setEnabled(true);
					} else {
						// Only the spinner shows 0 for a hidden column; columnWidths[i] keeps the
						// stored width.
						columnSpinner.setValue(0);
						columnSpinner.setEnabled(false);
					}

					// Lit Amount and Lit Total follow Lit Rate, so only Lit Rate's check box can be changed by the user.
					if(columnNames[index].indexOf("LitAmount")>0) {
						columnCheckBoxes[index].setEnabled(false);
					}
					if(columnNames[index].indexOf("LitTotal")>0) {
						columnCheckBoxes[index].setEnabled(false);
					}

					// Add item listener to the check box to enable/disable the spinner for the column
					columnCheckBoxes[index].addItemListener(new ColumnCheckBoxListener(this, index, columnSpinner));

					// Fixed columns show a plain label instead of a check box
					if (columnFixed[i]) {
						jp.add(new JLabel(checkBoxLabel.getRename()));
					} else {
						jp.add(columnCheckBoxes[index]);
					}
					// The description row shows remainingSpinner; the spinner created for that
					// column is never displayed or given change listeners.
					if (columnNames[i].indexOf("Description")>0) {
						JPanel remainingPanel=new JPanel(new FlowLayout((FlowLayout.LEADING)));
						remainingPanel.add(remainingSpinner);
						jp.add(remainingPanel);
					} else {
						// Width changes reach SpinnerChangeListener2 through the delayed updater,
						// with a delay of 1000, instead of on every step.
						delayedUpdater = new DelayedDocumentListener(1000, new SpinnerChangeListener2(this, index, columnSpinner), false);
						columnSpinner.addChangeListener(delayedUpdater);
						columnSpinner.addFocusListener(new SpinnerFocusListener(this));

						JPanel spinnerPanel=new JPanel(new FlowLayout((FlowLayout.LEADING)));
						spinnerPanel.add(columnSpinner);
						jp.add(spinnerPanel);
					}
					c.weighty = 1.0;
					c.gridy=1;
					// jp is added again for each matched column; AWT removes a component from its
					// current parent before adding it, so it appears once, in row 1 with vertical
					// weight.
					columnsPanel.add(jp, c);
				}
			}
		}

		getContentPane().add(CustomFieldDao.wrapComponent(columnsPanel), BorderLayout.CENTER);


		// CC List Panel

		getContentPane().add(wrapCCListPanel(), BorderLayout.EAST);
		
		// Buttons Menu at bottom
		
		
		JButton saveButton=new JButton(messages.translate("button.save")); //$NON-NLS-1$
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		
		JButton updateButton=new JButton(messages.translate("button.cancel"));
		updateButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		updateButton.addActionListener(cancelListener);
		
		getContentPane().add(CustomFieldDao.createButtonPanel(saveButton, updateButton), BorderLayout.SOUTH);       

		pack();

		int width=getWidth();
		int height=getHeight();
		// Example: on a 1366 by 768 screen a packed size of 1500 by 900 becomes 1346 by 738.
		if(width>(Toolkit.getDefaultToolkit().getScreenSize().width-20)) {
			width=Toolkit.getDefaultToolkit().getScreenSize().width-20;
		}
		if(height>(Toolkit.getDefaultToolkit().getScreenSize().height-30)) {
			height=Toolkit.getDefaultToolkit().getScreenSize().height-30;
		}

		setBounds(0,0,width,height);
		// setLocationRelativeTo on the next line overrides this position and centres the frame on
		// parentFrame.
		setLocation(parentFrame.getToolkit().getScreenSize().width/2 - parentFrame.getWidth()/2, parentFrame.getToolkit().getScreenSize().height/2 - parentFrame.getHeight()/2);
		setLocationRelativeTo(parentFrame);
		setVisible(true);
		repaint();

		// The first preview is requested from a separate thread; refreshPreview then starts
		// PreviewRenderThread to do the rendering.
		new Thread(new RefreshTask(this)).start();


	}

	/**
	 * Builds the right-hand preview area: loadingPanel inside a 530 by 600 scroll pane, whose
	 * contents PreviewRenderThread later swaps for the rendered image.
	 */
	private JComponent wrapCCListPanel() {
		// CC List Panel
		JPanel labelsPanel=new JPanel();

		labelsPanel.setLayout(new BoxLayout(labelsPanel, BoxLayout.PAGE_AXIS));
		loadingPanel.setBackground(DateUtils.parseColor("E9E9E9"));
		loadingPanel.add(new JLabel(messages.translate("ccFrame.loading")));
		FastScrollPane loadingScroll=new FastScrollPane(loadingPanel);
		new DragScrollHandler(loadingScroll.getViewport(), loadingPanel);
		loadingScroll.setPreferredSize(new java.awt.Dimension(530,600));
		labelsPanel.add(loadingScroll);
		return labelsPanel;
	}



	/**
	 * Writes each column's flag as TRUE or FALSE under its code and its width under W plus the
	 * code, then overrides the description column: always shown, width 190 minus the sum of every
	 * other column's width. Example: other widths 20, 30 and 15 give a description width of 125.
	 */
	final void saveColumns() {
		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");
			final ProductInfo productInfo = new ProductInfo();
			int space=0;
			boolean checked;
			int width;
			String descriptionColumn = "";
			for (int i = 0; i < columnNames.length; i++) {

				checked = columnChecked[i];
				width=columnWidths[i];
				productInfo.setCode(columnCodes[i]);
				productInfo.setValue(Boolean.valueOf(checked).toString().toUpperCase());
				productInfo.saveToDb(connection);

				productInfo.setCode("W"+columnCodes[i]);
				productInfo.setValue(String.valueOf(width));
				productInfo.saveToDb(connection);

				// The description column is found here by a case-insensitive suffix of its code,
				// unlike the key test used in buildFrame.
				if(!columnCodes[i].toUpperCase().endsWith("DESCRIPTION")) {
					// Tally up the total width of non-description columns
					space+=width;
				} else {
					descriptionColumn=columnCodes[i];
				}
			}
			//Description column always checked
			productInfo.setCode(descriptionColumn);
			productInfo.setValue("TRUE");
			productInfo.saveToDb(connection);
			productInfo.setCode("W" + descriptionColumn);
			productInfo.setValue(Integer.valueOf(190 - space).toString());
			productInfo.saveToDb(connection);

			// Load the new column widths
			AppSettings.preferences = ProductInfo.loadSettingsMap(connection);
			AppSettings.cache.put(accountKey, DocumentRecord.mapPriceColumns(connection, accountKey));

			// Commit is reached only when every write and reload succeeded; any exception is only
			// printed.
			connection.commit();
			connection.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes without saving; shared by Cancel, Escape and the window close button, and re-enables
	 * the parent that the constructor disabled.
	 */
	final void closeFrame() {
		dispose();
		delayedUpdater.deactivate();
		((AppSettings) parentFrame).setEnabled(true);

		((AppSettings) parentFrame).requestFocus();

	}

	final void refreshPreview() {

		// Every call takes a new number, even one that only sets refreshPending, so a render
		// started earlier can tell it is stale. Example: render 4 is running and a call takes 5
		// and sets refreshPending; when 4 finishes, 4 < 5 so its image is dropped, and the pending
		// flag triggers call 6, which renders the current state.
		final long sequence=++refreshSequence;
		if(refreshing) {
			refreshPending=true;
			return;
		}
		refreshing=true;
		refreshPending=false;
		PreviewRenderThread t=new PreviewRenderThread(this,sequence);
		t.start();


	}

}
