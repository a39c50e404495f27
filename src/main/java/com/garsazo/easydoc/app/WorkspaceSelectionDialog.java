/*
 * Offers a modal list of workspaces and restarts the application in the one the user picks.
 * showDialog builds the list through the inner WorkspaceListPanel, whose selection listener writes
 * the chosen Workspace into selectedWorkspace. It then sizes the window to fit the screen and
 * blocks until the dialog closes. Start reads that field, asks for confirmation and copies the
 * license file into the workspace folder. It then saves the workspace name and location into
 * MainLauncher.launcherSettings and launches a fresh MainLauncher. Close ends the whole JVM, while
 * Escape only disposes the dialog.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.Messages;

public class WorkspaceSelectionDialog extends JDialog {
    private JFrame owner;
    private Messages messages;
    private ArrayList<Workspace> workspaces;
    private Workspace selectedWorkspace;

    public WorkspaceSelectionDialog(JFrame frame, Messages messages, ArrayList<Workspace> workspaces) {
        super(frame, "", true);

        JRootPane rootPane = getRootPane();
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape",new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        this.owner = frame;
        this.messages = messages;
        this.workspaces = workspaces;
    }

    public void showDialog() {
        setTitle(messages.getString("workspaceFrame.workspace"));

        // This panel object serves only to build the list: createListPane returns its scroll pane,
        // and the scroll pane, not the panel, is placed in the centre.
        WorkspaceListPanel workspaceListPanel = new WorkspaceListPanel(this.owner);
        JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        northPanel.add(new JLabel(messages.getString("workspaceFrame.startWorkspaceMesg")));
        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(workspaceListPanel.createListPane(), BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        pack();
        // The packed width gets 20 extra pixels, then each side is capped just under the screen
        // size: on a 1366x768 screen, a packed size of 400x820 becomes 420x738.
        int w = this.getWidth()+20;
        int h = this.getHeight();
        if (w>(Toolkit.getDefaultToolkit().getScreenSize().width-20)) {
          w = Toolkit.getDefaultToolkit().getScreenSize().width-20;
        }
        if (h>(Toolkit.getDefaultToolkit().getScreenSize().height-30)) {
          h = Toolkit.getDefaultToolkit().getScreenSize().height-30;
        }
        // setBounds fixes the size; the position at 0,0 is replaced by the centring below, where
        // setLocationRelativeTo has the last word over owner.
        this.setBounds(0, 0, w, h);
        setResizable(true);

        setLocation( (int) owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                            (int) owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        this.setLocationRelativeTo(owner);
        setVisible(true);
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        JPanel pPanel = new JPanel();
        pPanel.setLayout(new GridLayout(1,2,5,5));

        JButton closeButton = new JButton(messages.getString("button.close"));
        closeButton.setIcon(com.garsazo.easydoc.util.ImageLoader.getIcon("images/ok16.png"));
        closeButton.addActionListener(exitListener);
        pPanel.add(closeButton);

        JButton startButton = new JButton(messages.getString("button.start"));
        startButton.setIcon(com.garsazo.easydoc.util.ImageLoader.getIcon("images/switch24.png"));
        startButton.addActionListener(startListener);
        pPanel.add(startButton);
        buttonPanel.add(pPanel);
        return buttonPanel;
    }

    ActionListener exitListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            dispose();
            // Close ends the process, not only the dialog.
            System.exit(0);
        }
    };

    ActionListener startListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // With nothing selected, the button does nothing.
            if (selectedWorkspace != null) {
                String messageText = new StringBuilder(String.valueOf(messages.getString("workspaceFrame.startWorkspaceConfirm1")))
                                                        .append(selectedWorkspace.getName())
                                                        .append(messages.getString("workspaceFrame.startWorkspaceConfirm2")).toString();

                YesNoDialog yesNoDialog = new YesNoDialog(owner,messages,messageText,messages.getString("workspaceFrame.confirmation"));
                // The workspace switch proceeds only when the confirmation returns 0; any other
                // result leaves the dialog open with nothing changed.
                if (yesNoDialog.showDialog()==0) {
                    // Order matters: the license copy runs first, so if it throws, the catch
                    // leaves the saved workspace unchanged and this dialog open.
                    try {
                        // Carry the license file over into the chosen workspace before relaunching
                        FileOps.copyFile(new File(ProductInfo.getFilePath("license.properties")),
                                                  new File(selectedWorkspace.getLocation(),"license.properties"));
                        MainLauncher.launcherSettings.setWorkspaceName(selectedWorkspace.getName());
                        MainLauncher.launcherSettings.setWorkspaceLocation(selectedWorkspace.getLocation());
                        MainLauncher.launcherSettings.save();
                        dispose();
                        // A new MainLauncher is started in the same process with an empty argument
                        // array, after this dialog has been disposed.
                        MainLauncher main = new MainLauncher();
                        main.launch(new String[0]);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    /**
     * An inner class, so it can write the outer dialog's owner and selectedWorkspace fields
     * directly.
     */
    class WorkspaceListPanel extends JPanel {
        private Vector<Workspace> items = new Vector<Workspace>();
        private final JList list = new JList();

        private JScrollPane createListPane() {
            // Each call rebuilds items as a new Vector copy of workspaces, in list order, and
            // hands it to the Vector form of setListData.
            items = new Vector<Workspace>();
            for (Workspace workspace : WorkspaceSelectionDialog.this.workspaces) items.add(workspace);

            DataTipManager.get().register(this.list);
            this.list.setListData(items);
            this.list.setFixedCellWidth(300);
            // Single selection makes getSelectedValue the one chosen workspace; clearing the
            // selection sets selectedWorkspace to null.
            this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.list.setBackground(Color.WHITE);
            this.list.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    WorkspaceSelectionDialog.this.selectedWorkspace = (Workspace)list.getSelectedValue();
                }
            });
            JScrollPane listPane = new JScrollPane(this.list);
            listPane.setBorder(new EmptyBorder(7,7,7,7));
            listPane.setPreferredSize(new Dimension(350, 400));
            return listPane;
        }

        private WorkspaceListPanel(JFrame frame) {
            // Sets the outer owner to the same frame that the dialog's constructor already stored.
            WorkspaceSelectionDialog.this.owner = frame;
        }
    }
}
