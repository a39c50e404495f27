/*
 * Modal dialog for maintaining the shared list of statuses: StatusListPanel shows
 * MainFrame.statuses in a JList with add, edit and remove buttons, and StatusEditDialog collects
 * one status name. Add and edit open the edit dialog, which blocks until it closes, then read
 * isSaved and getText, look for a name clash in MainFrame.statuses, write the change through a
 * database connection, and update MainFrame.statuses and MainFrame.statusNames. Remove marks the
 * selected statuses DISABLED. After each change the list is reloaded from the database with
 * Status.loadAll. The list's selection listener sets selectedStatuses and selectedIndex, which
 * decide what edit and remove act on.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.UpperCaseDocument;
import com.garsazo.easydoc.util.Messages;
import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StatusDialog extends JDialog {
    private JFrame parentFrame;
    private Messages messages;
    /**
     * Used by the Close button. Disposing the dialog ends the blocking setVisible call in
     * showDialog.
     */
    ActionListener closeAction = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    dispose();
	}
    };

    /**
     * Escape is bound on the root pane for any focused descendant, so it closes the dialog the
     * same way Close does. The content is built later by showDialog.
     */
    public StatusDialog(JFrame parentFrame, Messages messages) {
	super(parentFrame, "", true);
	JRootPane rootPane = this.getRootPane();
	InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	ActionMap actionMap = rootPane.getActionMap();
	actionMap.put("escape",new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		dispose();
	    }
	});
	
	this.parentFrame = parentFrame;
	this.messages = messages;
    }

    public void showDialog() {
	try {
	    Connection con = DatabaseManager.getConnection();
	    setTitle(messages.get("statusFrame.status"));
	    StatusListPanel statusListPanel = new StatusListPanel(parentFrame);
	    getContentPane().add(statusListPanel.createToolbar(),BorderLayout.NORTH);
	    getContentPane().add(statusListPanel.createListPane(),BorderLayout.CENTER);
	    getContentPane().add(createButtonPanel(),BorderLayout.SOUTH);
	    pack();
	    // The packed width gets 20 extra pixels, then each dimension is capped to the screen size
	    // minus a margin. For example, a packed width of 1280 on a 1280-wide screen becomes 1300
	    // and is then capped to 1260.
	    int width = getWidth()+20;
	    int height = getHeight();
	    
	    if (width > Toolkit.getDefaultToolkit().getScreenSize().width-20) {
		width = Toolkit.getDefaultToolkit().getScreenSize().width-20;
	    }
	    if (height > Toolkit.getDefaultToolkit().getScreenSize().height-30) {
		height = Toolkit.getDefaultToolkit().getScreenSize().height-30;
	    }

	    setBounds(0,0,width,height);
	    setResizable(true);
	    // setLocationRelativeTo on the next line then centres the dialog over the parent frame,
	    // replacing this position.
	    setLocation((parentFrame.getToolkit().getScreenSize().width/2) - (parentFrame.getWidth()/2), (parentFrame.getToolkit().getScreenSize().height/2) - (parentFrame.getHeight()/2));
	    setLocationRelativeTo(parentFrame);
	    // The dialog is modal, so this call blocks until it is disposed by Close or Escape. The
	    // connection is closed only after that.
	    setVisible(true);
	    con.close();
	} catch (SQLException e) {
	    e.printStackTrace();
	}
    }

    private JPanel createButtonPanel() {
	JPanel outerPanel = new JPanel();
	JPanel panel = new JPanel(new GridLayout(1,2,5,5));
	JButton closeButton = new JButton(messages.get("button.close"));
	closeButton.setIcon(ImageLoader.load("images/ok16.png"));
	closeButton.addActionListener(closeAction);
	panel.add(closeButton);
	outerPanel.add(panel);
	return outerPanel;
    }

    /**
     * Modal editor for one status name. After display returns, callers read isSaved and, when it
     * is true, the trimmed name from getText. The dialog itself never touches the database.
     */
    class StatusEditDialog extends JDialog {
	private JFrame owner;
	private Messages messages;
	private boolean saved;

	private String text;
	private JTextField textField;

	private ActionListener saveAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    save();
		}
	    };

	/**
	 * Cancel and Escape both leave saved false, so callers ignore the text.
	 */
	private ActionListener cancelAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    dispose();
		    saved = false;
		}
	    };

	/**
	 * Builds the form and then blocks in setVisible until save or cancel disposes the dialog.
	 */
	public void display() {
	    setTitle(messages.get("statusFrame.status"));
	    JPanel mainPanel = new JPanel(new FormLayout2());
	    mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	    mainPanel.add(new JLabel(messages.get("statusFrame.status")));
	    textField = new JTextField(20);
	    // The document is replaced before setText, so the initial text also passes through
	    // UpperCaseDocument.
	    textField.setDocument(new UpperCaseDocument(20,true));
	    textField.setText(text);
	    mainPanel.add(textField);
	    getContentPane().add(mainPanel,BorderLayout.CENTER);
	    getContentPane().add(createButtonPanel(),BorderLayout.SOUTH);
	    pack();
	    setResizable(false);
	    setLocation((owner.getToolkit().getScreenSize().width/2) - (owner.getWidth()/2), (owner.getToolkit().getScreenSize().height/2) - (owner.getHeight()/2));
	    setLocationRelativeTo(owner);
	    setVisible(true);
	}

	private JPanel createButtonPanel() {
	    JPanel outerPanel = new JPanel();
	    JPanel panel = new JPanel(new GridLayout(1,2,5,5));
	    JButton saveButton = new JButton(messages.get("button.save"));
	    saveButton.setIcon(ImageLoader.load("images/ok16.png"));
	    saveButton.addActionListener(saveAction);
	    panel.add(saveButton);
	    JButton cancelButton = new JButton(messages.get("button.cancel"));
	    cancelButton.setIcon(ImageLoader.load("images/cancel16.png"));
	    cancelButton.addActionListener(cancelAction);
	    panel.add(cancelButton);
	    outerPanel.add(panel);
	    return outerPanel;
	}

	public boolean isSaved() {
	    return saved;
	}

	private void save() {
	    // A blank or whitespace-only name shows a message and leaves the dialog open with saved
	    // false. Otherwise the trimmed text is kept, so "  OPEN " becomes "OPEN", and the dialog
	    // closes.
	    if (textField.getText().trim().length() == 0) {
		String [] lines = new String[1];
		lines[0] = messages.get("statusFrame.statusRequired");
		MessageDialog dlg = new MessageDialog(owner, messages, messages.get("statusFrame.status"), messages.get("statusFrame.status"), lines, null, ImageLoader.load("images/info32.png"));
		dlg.setVisible(true);
		saved = false;
		return;
	    }
	    try {
		text = textField.getText().trim();
		saved = true;
		dispose();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

	public String getText() {
	    return text;
	}

	public StatusEditDialog(JFrame owner, Messages messages) {
	    // A new status starts from a fresh Status, so the field begins with that object's
	    // name.
	    this(owner, messages, new Status());
	}

	/**
	 * Called directly when editing an existing status, whose current name fills the field. saved
	 * starts false, so closing by any means other than Save reports no change.
	 */
	private StatusEditDialog(JFrame frame, Messages messages, Status status) {
	    super(frame, "", true);
	    JRootPane rootPane = this.getRootPane();
	    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	    ActionMap actionMap = rootPane.getActionMap();
	    actionMap.put("escape",new AbstractAction() {
		    public void actionPerformed(ActionEvent e) {
			dispose();
			saved = false;
		    }
		});
	    saved = false;
	    this.owner = frame;
	    this.messages = messages;
	    this.text = status.getName();
	}
    }

    /**
     * Lists a local copy (statuses) of MainFrame.statuses. The selection listener writes
     * selectedStatuses and selectedIndex, and the toolbar buttons and the double-click handler
     * read them.
     */
    class StatusListPanel extends JPanel {
	private JFrame parentFrame;
	private final JList statusList = new JList();
	private Status [] selectedStatuses;
	private int selectedIndex = -1;
	private Vector<Status> statuses = new Vector();
	private JButton editButton;

	private JPanel createToolbar() {
	    JPanel mainPanel = new JPanel();
	    mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.PAGE_AXIS));
	    mainPanel.add(LabelFactory.create("textMesg.status"));
	    JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
	    JButton addButton = new JButton(ImageLoader.load("images/more24.png"));
	    addButton.setToolTipText(messages.get("tip.addStatus"));
	    addButton.setSize(20,20);
	    addButton.setMargin(new Insets(0,0,0,0));
	    addButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			StatusEditDialog dlg = new StatusEditDialog(parentFrame, messages);
			dlg.display();
			if (dlg.isSaved()) {
			    try {
				Connection con = DatabaseManager.getConnection();
				boolean save = true;
				// The new name is compared exactly with every known status name. A match blocks
				// the insert and shows a duplicate message instead.
				if (MainFrame.statuses != null) {
				    for (Status status : MainFrame.statuses) {
					if (status.getName().equals(dlg.getText())) {
					    save = false;
					}
				    }
				}
				if (save) {
				    Status status = new Status();
				    // The id is taken from IdGenerator on the same connection before the row is
				    // inserted.
				    status.setId(IdGenerator.nextId(con,"STATUS"));
				    status.setName(dlg.getText());
				    status.insert(con);
				    // Both in-memory caches are updated. statusNames is keyed by the id as a
				    // string, so id 7 gives the key "7".
				    MainFrame.statuses.add(status);
				    MainFrame.statusNames.put(""+status.getId(),status.getName());
				} else {
				    String [] lines = new String[1];
				    lines[0] = messages.get("ccFrame.duplicateRecord1");
				    MessageDialog messageDialog = new MessageDialog(parentFrame,messages,messages.get("statusFrame.status"),messages.get("statusFrame.status"),lines,null,ImageLoader.load("images/info32.png"));
				    messageDialog.setVisible(true);
				}
				// The commit runs on both branches, including the duplicate branch where nothing
				// was written.
				con.commit();
				con.close();
			    } catch (SQLException e1) {
			    } catch (DatabaseException e2) {
			    }
			    // Reloading replaces MainFrame.statuses from the database and refreshes the list,
			    // whether or not the save went through.
			    reloadStatuses();
			}
		    }
		});
	    toolbarPanel.add(addButton);
	    editButton.setToolTipText(messages.get("tip.editStatus"));
	    editButton.setSize(20,20);
	    editButton.setMargin(new Insets(0,0,0,0));
	    editButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			// Runs only when something is selected and the first selected status has non-empty
			// text. Only that first status is edited.
			if (selectedStatuses != null && selectedStatuses.length > 0 && selectedStatuses[0].toString().length() > 0) {
			    StatusEditDialog dlg = new StatusEditDialog(parentFrame, messages, selectedStatuses[0]);
			    dlg.display();
			    if (dlg.isSaved()) {
				try {
				    Connection con = DatabaseManager.getConnection();
				    boolean save = true;
				    if (MainFrame.statuses != null) {
					for (Status status : MainFrame.statuses) {
					    // The clash check skips the status being edited by comparing ids, so
					    // saving an unchanged name is allowed.
					    if (status.getName().equals(dlg.getText()) && status.getId() != selectedStatuses[0].getId()) {
						save = false;
					    }
					}
				    }
				    if (save) {
					selectedStatuses[0].setName(dlg.getText());
					selectedStatuses[0].update(con);
					// selectedIndex is the list position of the first selected item. It works as
					// an index into MainFrame.statuses because the list is filled from that
					// collection in the same order.
					MainFrame.statuses.set(selectedIndex, selectedStatuses[0]);
					MainFrame.statusNames.put(""+selectedStatuses[0].getId(),selectedStatuses[0].getName());
				    } else {
					String [] lines = new String[1];
					lines[0] = messages.get("ccFrame.duplicateRecord2");
					MessageDialog messageDialog = new MessageDialog(parentFrame,messages,messages.get("statusFrame.status"),messages.get("statusFrame.status"),lines,null,ImageLoader.load("images/info32.png"));
					messageDialog.setVisible(true);
				    }
				    con.commit();
				    con.close();
				} catch (SQLException e1) {
				} catch (DatabaseException e2) {
				}
				reloadStatuses();
			    }
			}
		    }
		});
	    toolbarPanel.add(editButton);
	    JButton removeButton = new JButton(ImageLoader.load("images/less24.png"));
	    removeButton.setToolTipText(messages.get("tip.removeStatus"));
	    removeButton.setSize(20,20);
	    removeButton.setMargin(new Insets(0,0,0,0));
	    removeButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			if (selectedStatuses != null && selectedStatuses.length > 0 && selectedStatuses[0].toString().length() > 0) {
			    YesNoDialog yesNoDialog = new YesNoDialog(parentFrame, messages, messages.get("statusFrame.deleteStatusConfirmation"), messages.get("statusFrame.confirmation"));
			    int answer = yesNoDialog.showDialog();
			    // Only an answer of 0 from YesNoDialog goes on to disable the selection.
			    if (answer == 0) {
				try {
				    Connection con = DatabaseManager.getConnection();
				    // statuses are disabled rather than deleted
				    for (int i = 0; i < selectedStatuses.length;i++) {
					selectedStatuses[i].setState("DISABLED");
					selectedStatuses[i].update(con);
					// Each disabled status is also dropped from statusNames by its string id.
					MainFrame.statusNames.remove(""+selectedStatuses[i].getId());
				    }
				    con.commit();
				    con.close();
				} catch (SQLException e1) {
				} catch (DatabaseException e2) {
				}
				// The entry at selectedIndex is removed from MainFrame.statuses before the reload
				// below replaces that list from the database.
				MainFrame.statuses.remove(selectedIndex);
				// A blank Status keeps the shared list from being empty.
				if (MainFrame.statuses.size() == 0) {
				    MainFrame.statuses.add(new Status());
				}
				reloadStatuses();
			    }
			}
		    }
		});
	    toolbarPanel.add(removeButton);
	    mainPanel.add(toolbarPanel);
	    return mainPanel;
	}

	private JScrollPane createListPane() {
	    statuses = new Vector<Status>();
	    for (Status status : MainFrame.statuses) {
		statuses.add(status);
	    }
	    // The list is never empty: a blank Status is shown when there are no statuses.
	    if (statuses.size() == 0) {
		statuses.add(new Status());
	    }
	    DataTipManager.get().register(statusList);
	    statusList.setListData(statuses);
	    statusList.setFixedCellWidth(300);
	    statusList.setBackground(Color.WHITE);
	    statusList.addListSelectionListener(new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent lse) {
			// The selection is copied into selectedStatuses on every change, in list order.
			// getSelectedIndex gives the lowest selected index, or -1 when nothing is selected.
			selectedStatuses = new Status[statusList.getSelectedValues().length];
			for (int i = 0; i < statusList.getSelectedValues().length;i++) {
			    selectedStatuses[i] = (Status)statusList.getSelectedValues()[i];
			}
			selectedIndex = statusList.getSelectedIndex();
		    }
		});
	    statusList.addMouseListener(new MouseAdapter() {
		    public void mouseClicked(MouseEvent e) {
			// A double click on a non-empty selection takes the same path as the edit button,
			// through doClick.
			if (e.getClickCount() == 2 && selectedStatuses != null && selectedStatuses.length > 0 && selectedStatuses[0].toString().length() > 0) {
			    editButton.doClick();
			}
		    }
		});
	    JScrollPane jScrollPane = new JScrollPane(statusList);
	    jScrollPane.setPreferredSize(new Dimension(350,400));
	    return jScrollPane;
	}

	/**
	 * Loads MainFrame.statuses from the database and copies it into the list model. If loading
	 * fails, the existing MainFrame.statuses is shown again. Unlike createListPane, this adds no
	 * blank placeholder.
	 */
	private void reloadStatuses() {
	    try {
		Connection con = DatabaseManager.getConnection();
		MainFrame.statuses = Status.loadAll(con);
		con.close();
	    } catch (DatabaseException e) {
		e.printStackTrace();
	    } catch (SQLException e) {
		e.printStackTrace();
	    }
	    statuses.clear();
	    for (Status status : MainFrame.statuses) {
		statuses.add(status);
	    }
	    statusList.setListData(statuses);
	    repaint();
	}

	/**
	 * editButton is created here because createToolbar configures it and the double-click handler
	 * in createListPane clicks it.
	 */
	private StatusListPanel(JFrame frame) {
	    super();
	    this.parentFrame = frame;
	    editButton = new JButton(ImageLoader.load("images/writeDocument24.png"));
	}
    }
}
