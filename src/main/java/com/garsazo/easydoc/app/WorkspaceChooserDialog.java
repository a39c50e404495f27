/*
 * Modal chooser that lists the known workspaces and lets the user start one or leave. The
 * constructor only wires the key binding and listeners and stores the frame, messages and list;
 * buildUi must then be called to lay out and show the dialog, and it blocks until the dialog
 * closes. WorkspaceListSelectionListener writes selected and the Start listener reads it;
 * startLater decides whether that listener launches the application or only closes the dialog.
 * After buildUi returns, isStarted and getSelectedWorkspace report the outcome.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;

/**
 * Workspaces selection dialog.
 */
public final class WorkspaceChooserDialog extends JDialog {
    /**
     * Package-visible so the listeners can translate prompts; buildUi replaces a null value with
     * English messages.
     */
    Messages messages;
    
    /**
     * Also written by WorkspaceListPanel's constructor; used as owner of the confirm dialogs and
     * for centring.
     */
    JFrame frame;
	
	/**
	 * Raw list of Workspace items, read by WorkspaceListPanel.buildPanel.
	 */
	ArrayList workspaces;
	
	/**
	 * Null until the user selects a row, and while it is null both Start listeners ignore the
	 * click.
	 */
	Workspace selected;
    
    /**
     * Set only by StartLaterListener, after the user confirms.
     */
    boolean started = false;
	
    private boolean startLater = false;
    
    private ActionListener closeListener;
    
    private ActionListener startListener;
    
    private ActionListener startLaterListener;

    
    /**
     * Creates a new workspace selection dialog.
     * 
     * @param frame the owner.
     * @param messages translation.
     * @param workspaces the list of available workspaces.
     */
    public WorkspaceChooserDialog(JFrame frame, Messages messages, ArrayList workspaces) {
    	this(frame, messages, workspaces, false);
    }
    
    /**
     * Creates a new <code>WorkspaceChooserDialog</code> object with specified parameters.
     * 
     * @param frame the owner.
     * @param messages translation.
     * @param workspaces the list of available workspaces.
     * @param startLater if true, the start button only closes the dialog instead of launching the application.
     */
    public WorkspaceChooserDialog(JFrame frame, Messages messages, ArrayList workspaces, boolean startLater) {
		// The empty title is replaced in buildUi. Being modal, the dialog makes setVisible in
		// buildUi block the caller until the dialog is disposed.
		super(frame, "", true);
		
		// register actions
		JRootPane root = this.getRootPane();
		
		// register ESC key for closing the dialog
		InputMap inputMap = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child has focus.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		
		ActionMap actionMap = root.getActionMap();
		actionMap.put("escape", new ExitAction(this));
		
		// All three listeners exist before buildUi, which only attaches the ones it needs.
		this.closeListener = new ExitListener2(this);
		this.startListener = new StartWorkspaceListener(this);
		this.startLaterListener = new StartLaterListener(this);
		
		this.frame = frame;
		this.messages = messages;
		this.workspaces = workspaces;
		
		this.startLater = startLater;
	}
    
    /**
     * Builds the user interface and displays the dialog.
     */
    public final void buildUi() {
		// set look and feel
		try {
			// Setting the system look and feel and 12-point Dialog fonts is best effort: any
			// exception is swallowed and the dialog builds with the current look.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
            // replace fonts
            AppUtils.replaceUiFonts(new FontUIResource("Dialog", Font.PLAIN, 12));
		}
		catch (Exception ex) {
		}
		
		if (this.messages == null) this.messages = new Messages("en");
		
        this.setTitle(this.messages.translate("workspaceFrame.easyBillingWorkspace"));
		this.setIconImages(DateUtils.getAppIcons());
        
        // The panel reads workspaces from this dialog and reports the user's choice back through
        // selected.
        WorkspaceListPanel panelContainer = new WorkspaceListPanel(this, this.frame);
        
        panelContainer.setBorder(new EmptyBorder(5, 5, 5, 5));

        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        labelPanel.add(new JLabel(this.messages.translate("workspaceFrame.startWorkspaceMesg")));        
        
        Container container = this.getContentPane();
        
        container.add(AppUtils.createMessagePanel("workspaceFrame.startWorkspaceMesg"), BorderLayout.NORTH);
        
        container.add(panelContainer.buildPanel(), BorderLayout.CENTER);
        
        Container contentPane = this.getContentPane();
		
        JButton closeButton = new JButton(this.messages.translate("button.close"));
		closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        closeButton.addActionListener(this.closeListener);
        
        JButton startButton = new JButton(this.messages.translate("button.start"));
        startButton.setIcon(ImageLoader.loadIcon("images/switch24.png"));
        // Exactly one of the two start listeners is attached, chosen by the constructor's
        // startLater flag.
        if (this.startLater) {
        	// start later
        	
            startButton.addActionListener(this.startLaterListener);
        }
        else {
        	// launch main frame
        	
            startButton.addActionListener(this.startListener);
        }
		
		contentPane.add(CustomFieldDao.createButtonPanel(closeButton, startButton), BorderLayout.SOUTH);
		
		// pack gives the natural size, which is then clamped to the screen minus 20 pixels in
		// width and 30 in height; on a 1366x768 screen a packed size of 400x800 becomes 400x738.
		this.pack();
		
		int dialogWidth = this.getWidth();
		int dialogHeight = this.getHeight();
		
		if (dialogWidth > (Toolkit.getDefaultToolkit().getScreenSize().width - 20)) dialogWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20; 
		if (dialogHeight > (Toolkit.getDefaultToolkit().getScreenSize().height - 30)) dialogHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		
		// setBounds applies the clamped size, and the origin set here is replaced just below.
		this.setBounds(0, 0, dialogWidth, dialogHeight);
		this.setResizable(true);
		this.setLocation(this.frame.getToolkit().getScreenSize().width / 2 - this.frame.getWidth() / 2, this.frame.getToolkit().getScreenSize().height / 2 - this.frame.getHeight() / 2);
		
		// This sets the final position, centred on the owner frame.
		this.setLocationRelativeTo(this.frame);
		
		// Blocks here until a listener disposes the dialog or the window is closed.
		this.setVisible(true);
	}

    /**
	 * @return whether a workspace was started.
	 */
	public final boolean isStarted() {
		return this.started;
	}
    
    /**
     * Gets the selected workspace.
     * 
     * @return the selected workspace.
     */
    public final Workspace getSelectedWorkspace() {
    	return this.selected;
    }

}
