/*
 * Swing panel that shows the statuses whose state is OK and hosts the add, edit and remove
 * buttons. The list, the current selection and the shared edit button are package fields that the
 * listeners read and write. StatusSelectionListener3 fills selected and selectedIndex, and the
 * button listeners act on them. Each change ends with refresh(), which reloads
 * AppSettings.printerSettings from the easydoc database and rebuilds the list.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;

final class StatusPanel extends JPanel
{
   /**
    * Owning dialog; the listeners take the message bundle from its messages field.
    */
   StatusDialog context;
   final JList list = new JList();
   /**
    * Statuses currently selected in the list; null until the selection first changes.
    */
   Status[] selected;
   /**
    * Index of the first selected row; -1 before any selection.
    */
   int selectedIndex;
   /**
    * Created in the constructor so that the toolbar and the double-click listener share one
    * button.
    */
   JButton editButton;
   /**
    * Backing data of the list, refilled in place by refresh().
    */
   private Vector statuses;
   JFrame frame;


   final com.garsazo.easydoc.util.FastScrollPane createListView()
   {
      this.statuses = new Vector();

      // We should not display status that are disabled
      for (Status status : AppSettings.printerSettings)
      {
         if (status.getStatus().equals("OK"))
         {
            this.statuses.add(status);
         }
      }
      // With no OK status, the list gets one new Status as its only entry.
      if (this.statuses.size() == 0)
      {
         this.statuses.add(new Status());
      }
      DataTipManager.get().register(this.list);
      this.list.setListData(this.statuses);
      this.list.setFixedCellWidth(300);
      this.list.setBackground(Colors.background);
      this.list.addListSelectionListener(new StatusSelectionListener3(this));
      this.list.addMouseListener(new StatusMouseListener(this));

      com.garsazo.easydoc.util.FastScrollPane scrollPane;
      (scrollPane = new com.garsazo.easydoc.util.FastScrollPane(this.list)).setPreferredSize(new Dimension(350, 400));
      return scrollPane;
   }

   final JPanel createToolbar()
   {
      JPanel toolbar;
      (toolbar = new JPanel()).setLayout(new BoxLayout(toolbar, BoxLayout.PAGE_AXIS));
      toolbar.add(AppUtils.createMessageComponent("textMesg.status"));

      JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

      JButton addButton;
      (addButton = new JButton(ImageLoader.loadIcon("images/more24.png"))).setText(this.context.messages.translate("tip.addStatus"));
      addButton.addActionListener(new AddStatusListener(this));
      leftPanel.add(addButton);

      this.editButton.setToolTipText(this.context.messages.translate("tip.editStatus"));
      this.editButton.addActionListener(new EditStatusListener(this));
      rightPanel.add(this.editButton);

      JButton removeButton;
      (removeButton = new JButton(ImageLoader.loadIcon("images/less24.png"))).setToolTipText(this.context.messages.translate("tip.removeStatus"));
      removeButton.addActionListener(new RemoveStatusListener(this));

      rightPanel.add(removeButton);

      JPanel buttonsPanel;
      (buttonsPanel = new JPanel(new GridLayout(1, 2))).add(leftPanel);
      buttonsPanel.add(rightPanel);

      toolbar.add(buttonsPanel);

      return toolbar;
   }

   final void refresh()
   {
      try
      {
         Connection connection = DatabaseManager.connectExisting("easydoc");
         // Replaces the shared list with every stored status, disabled ones included; on a
         // database error the old list stays.
         AppSettings.printerSettings = Status.loadAll(connection);
         connection.close();
      }
      catch (com.garsazo.easydoc.util.DatabaseException ex)
      {
         ex.printStackTrace();
      }
      catch (SQLException ex)
      {
         ex.printStackTrace();
      }

      // Unlike createListView, no blank entry is added here when no status is OK, so the list can
      // end up empty.
      this.statuses.clear();

      for (Status status : AppSettings.printerSettings)
      {
         if (status.getStatus().equals("OK"))
         {
            this.statuses.add(status);
         }
      }
      this.list.setListData(this.statuses);
      repaint();
   }

   StatusPanel(StatusDialog statusDialog, JFrame frame)
   {
      this.context = statusDialog;
      this.selectedIndex = -1;
      this.statuses = new Vector();
      this.frame = frame;
      this.editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
   }
}
