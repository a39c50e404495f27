package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.RecordTableModel;
import com.garsazo.easydoc.report.Item;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Extension to the JTable component used to include a popup menu.
 * 
 * @see JTable
 * 
 */
public final class ItemTable extends JTable {

	/** The system-dependent new-line character. */
	static final String lineSeparator = System.lineSeparator();

	/** The clipboard facility is used for copy/paste operations. */
	static final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

	/** The popup menu for this component. */
	JPopupMenu popupMenu;

	/** Provides access to language-specific texts. */
	private Messages messages;

	/**
	 * Default constructor for this component.
	 * 
	 * @param messages
	 *            Provides access to language-specific texts.
	 * 
	 * @see Messages
	 * 
	 */
	public ItemTable(final Messages messages) {

		// configure() never reads messages, so assigning it afterwards is harmless. getToolTipText
		// is the only reader, and it runs only once the table is shown.
		super();

		this.configure();

		this.messages = messages;

	}

	/**
	 * Constructor that can also receive the table model as an input parameter.
	 * Calls <code>configure</code>.
	 * 
	 * @param dm
	 *            The table model.
	 * 
	 * @param messages
	 *            Provides access to language-specific texts.
	 * 
	 * @see Messages
	 * 
	 */
	public ItemTable(final AbstractTableModel dm, final Messages messages) {

		super(dm);

		this.configure();

		this.messages = messages;

	}

	/**
	 * Configuration method called from the constructor.
	 * 
	 */
	private void configure() {

		// Ensure values entered in the table are not lost.
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// A light grey grid with one pixel between cells keeps neighbouring cells apart when they
		// are selected.
		this.setGridColor(Color.LIGHT_GRAY);
		this.setShowGrid(true);
		this.setIntercellSpacing(new Dimension(1, 1));
		this.setRowHeight(DateUtils.scale(20));

		// Allow the user to select several rows at a time.
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Bind F2 key with ENTER key.
		final InputMap im = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// ENTER is given whatever action F2 has in the ancestor map, so ENTER acts like F2 instead
		// of its own default. If F2 has no binding, f2 is null and InputMap.put removes the ENTER
		// binding.
		final Object f2 = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), f2);

		final JTableHeader header = this.getTableHeader();
		// Column reordering stays off because the code addresses columns by fixed index: column 3
		// and 999 in the tooltip, and column j when pasting. Those indices assume view order
		// matches model order.
		header.setReorderingAllowed(false);

		// Change font size.
		final int f = DateUtils.getFontSize();
		DateUtils.setFontSize(this, f);

		// Add a listener for mouse events on this table object.
		this.addMouseListener(new ItemTableMouseListener(this));

		// This runs once, over the columns present at construction. With the no-argument
		// constructor there are none, so no column gets the editor. Columns created later by a new
		// model keep the default editor.
		final TableColumnModel cm = this.getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++) {

			final TableColumn col = cm.getColumn(i);

			if (this.getColumnClass(i).equals(String.class)) {

				col.setCellEditor(new TextFieldCellEditor());

			}
		}
	}

	/**
	 * Override the JTable's method in order to show a tooltip that displays the
	 * volume pricing list.
	 * 
	 */
	@Override
	public final String getToolTipText(final MouseEvent e) {

		// A null result means no tooltip is shown.
		String tip = null;

		try {

			final java.awt.Point p = e.getPoint();
			final int rowIndex = this.rowAtPoint(p);

			final ListSelectionModel model = this.getSelectionModel();
			// The tooltip appears only over the first selected row. Outside any row, rowAtPoint
			// gives -1, which never equals a selection index.
			if (!model.isSelectionEmpty()) {
				final int selectedRow = model.getMinSelectionIndex();
				if (rowIndex == selectedRow) {

					// Long main text is cut to 50 characters plus "...", so an 80-character text
					// shows as 53 characters.
					String mainText = ((RecordTableModel) this.getModel()).getValueAt(selectedRow, 3).toString();
					if (mainText.length() > 50) {

						mainText = mainText.substring(0, 50) + "...";

					}

					// Column index 999 returns the volume pricing data of the row.
					final String pricing = ((RecordTableModel) this.getModel()).getValueAt(selectedRow, 999)
							.toString();

					final String volRows = Item.toHtmlRows(pricing);

					// If toHtmlRows returns null, no tooltip is shown, not even the main text.
					if (volRows != null) {

						tip = "<html><b>" + mainText + "</b><br><br>" + this.messages.translate("itemFrame.volumePricing")
								+ "<table><tr><td><u>" + this.messages.translate("itemFrame.minQty") + "</u></td><td><u>"
								+ this.messages.translate("itemFrame.perUnitPrice") + "</u></td></tr>" + volRows + "</table></html>";

					}
				}
			}

		} catch (final Exception ex) {

			// Any failure, such as a model that is not a RecordTableModel or a null cell value,
			// only costs the tooltip.
			ex.printStackTrace();

		}
		return tip;
	}

	/**
	 * Adds a popup menu for cut, copy, paste and move actions. There are
	 * options as well for copying rows to and pasting rows from the system
	 * clipboard. Note this method is called from the
	 * <code>ItemTableMouseListener</code> class.
	 * 
	 * @see ItemTableMouseListener
	 */
	final void createPopupMenu() {

		// A new menu and listener are built on every popup trigger, so the menu texts follow the
		// current language.
		final ItemMenuListener menuListener = new ItemMenuListener(this);

		// A separate instance of Messages provides the popup menu texts.
		final Messages langMessages = new Messages();

		this.popupMenu = new JPopupMenu();

		final JMenuItem cutItem;

		cutItem = new JMenuItem(langMessages.translate("itemFrame.cutItem"), KeyEvent.VK_C);
		cutItem.setIcon(ImageLoader.loadIcon("images/cut16.png"));
		// The listener picks the task from the action command, not from the label. CUT_ITEM and
		// the MOVE_ commands are matched by substring.
		cutItem.setActionCommand("CUT_ITEM");
		cutItem.addActionListener(menuListener);
		this.popupMenu.add(cutItem);

		final JMenuItem copyItem;

		copyItem = new JMenuItem(langMessages.translate("itemFrame.copyItem"), KeyEvent.VK_C);
		copyItem.setIcon(ImageLoader.loadIcon("images/copy16.png"));
		copyItem.setActionCommand("COPY_ITEM");
		copyItem.addActionListener(menuListener);
		this.popupMenu.add(copyItem);

		final JMenuItem pasteItem;

		pasteItem = new JMenuItem(langMessages.translate("itemFrame.pasteItem"), KeyEvent.VK_V);
		pasteItem.setIcon(ImageLoader.loadIcon("images/paste16.png"));
		pasteItem.setActionCommand("PASTE_ITEM");
		pasteItem.addActionListener(menuListener);
		this.popupMenu.add(pasteItem);

		// The separators divide the menu into three groups: in-application copy and paste, system
		// clipboard, and row moves.
		this.popupMenu.addSeparator();

		final JMenuItem copyClipboardItem;

		copyClipboardItem = new JMenuItem(langMessages.translate("itemFrame.copyClipboard"), KeyEvent.VK_V);
		copyClipboardItem.setIcon(ImageLoader.loadIcon("images/copy16.png"));
		copyClipboardItem.setActionCommand("COPY_TO_CLIPBOARD");
		copyClipboardItem.addActionListener(menuListener);
		this.popupMenu.add(copyClipboardItem);

		final JMenuItem pasteClipboardItem;

		pasteClipboardItem = new JMenuItem(langMessages.translate("itemFrame.pasteClipboard"), KeyEvent.VK_V);
		pasteClipboardItem.setIcon(ImageLoader.loadIcon("images/paste16.png"));
		pasteClipboardItem.setActionCommand("PASTE_FROM_CLIPBOARD");
		pasteClipboardItem.addActionListener(menuListener);
		this.popupMenu.add(pasteClipboardItem);

		this.popupMenu.addSeparator();

		final JMenuItem moveTopItem;

		moveTopItem = new JMenuItem(langMessages.translate("itemFrame.moveTop"), KeyEvent.VK_T);
		moveTopItem.setIcon(ImageLoader.loadIcon("images/arrowTop16.png"));
		moveTopItem.setActionCommand("MOVE_TOP");
		moveTopItem.addActionListener(menuListener);
		this.popupMenu.add(moveTopItem);

		final JMenuItem moveUpItem;

		moveUpItem = new JMenuItem(langMessages.translate("itemFrame.moveUp"), KeyEvent.VK_U);
		moveUpItem.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
		moveUpItem.setActionCommand("MOVE_UP");
		moveUpItem.addActionListener(menuListener);
		this.popupMenu.add(moveUpItem);

		final JMenuItem moveDownItem;

		moveDownItem = new JMenuItem(langMessages.translate("itemFrame.moveDown"), KeyEvent.VK_D);
		moveDownItem.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
		moveDownItem.setActionCommand("MOVE_DOWN");
		moveDownItem.addActionListener(menuListener);
		this.popupMenu.add(moveDownItem);

	}
}
