/*
 * Builds a panel that shows folder records in a single-selection list, with a row of buttons for
 * adding, editing, deleting and moving entries. The host dialog supplies the translated labels.
 * Each button gets its own listener, built with this panel, through which it reaches the list, the
 * folder collection, the selected row and the frame. reloadFolders reads every folder from the
 * database again and refills the same list component, so the renderer and listeners set up by
 * buildFolderList stay in place across reloads.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FolderListCellRenderer;
import com.garsazo.easydoc.util.ImageLoader;
import com.xduke.xswing.DataTipManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Lists the folders as Document2 entries with add, edit, delete and move buttons; the
 * ParentDialog host supplies the localized strings.
 */
final class FolderListPanel extends JPanel {

   JFrame frame;
   Document2 document;
   /**
    * Starts at -1, the value JList itself uses for no selection.
    */
   int selectedRow;
   /**
    * The folder records as last loaded. reloadFolders replaces this list each time a load
    * succeeds.
    */
   ArrayList<Document2> folders;
   /**
    * The items handed to the JList. It mirrors folders, except that an empty folders list is shown
    * as one blank Document2.
    */
   private Vector entries;
   /**
    * The list is created once and reused, so reloadFolders can swap its data without rebuilding
    * the scroll pane or adding the listeners again.
    */
   final JList folderList = new JList();
   /**
    * Unlike the other buttons, this one is kept as a field. Its icon is set here, and its tooltip
    * and listener are added in buildButtonPanel.
    */
   JButton editButton;
   ParentDialog host;
   
   /**
    * The given list is stored as it is, not copied, so it stays shared with the caller until
    * reloadFolders replaces it.
    */
   FolderListPanel(ParentDialog h, JFrame f, ArrayList folders) {
      super();
      host = h;
      selectedRow = -1;
      entries = new Vector();
      frame = f;
      this.folders = folders;
      editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
   }
   
   /**
    * Stacks a message label above a grid with one row and two columns. The add button sits
    * left-aligned in the first cell, and edit, delete, up and down sit right-aligned in the
    * second.
    */
   final JPanel buildButtonPanel() {
      JPanel outerPanel = new JPanel();
      outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.PAGE_AXIS));
      outerPanel.add(AppUtils.createMessageComponent("textMesg.folder"));
      JPanel buttonPanel1 = new JPanel();
      buttonPanel1.setLayout(new FlowLayout(FlowLayout.LEADING));
      JPanel buttonPanel2 = new JPanel();
      buttonPanel2.setLayout(new FlowLayout(FlowLayout.TRAILING));
      JButton newButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
      // Only the add button shows visible text, while the other buttons show an icon with a
      // translated tooltip.
      newButton.setText(host.translator.translate("tip.addFolder"));
      // Create listeners
      SelectItemActionListener nbListener =
         new SelectItemActionListener(this);
      newButton.addActionListener(nbListener);
      buttonPanel1.add(newButton);
      // Set up edit button
      editButton.setToolTipText(host.translator.translate("tip.editFolder"));
      // Add action listener to button
      ApplyStyleListener buListener =
         new ApplyStyleListener(this);
      editButton.addActionListener(buListener);
      buttonPanel2.add(editButton);
      // Set up delete button
      JButton deleteButton = new JButton(ImageLoader.loadIcon("images/less24.png"));
      deleteButton.setToolTipText(host.translator.translate("tip.removeFolder"));
      // Add action listener to delete button
      DeleteAccountListener dbListener =
         new DeleteAccountListener(this);
      deleteButton.addActionListener(dbListener);
      buttonPanel2.add(deleteButton);
      // Create move up button
      JButton upButton = new JButton(ImageLoader.loadIcon("images/arrowUp24.png"));
      upButton.setToolTipText(host.translator.translate("tip.upFolder"));
      // Add action listener to button
      MoveAccountUpListener upListener = new MoveAccountUpListener(this);
      upButton.addActionListener(upListener);
      buttonPanel2.add(upButton);
      // Create move down button
      JButton downButton = new JButton(ImageLoader.loadIcon("images/arrowDown24.png"));
      downButton.setToolTipText(host.translator.translate("tip.downFolder"));
      // Add action listener to button
      AccountMoveActionListener downListener = new AccountMoveActionListener(this);
      downButton.addActionListener(downListener);
      buttonPanel2.add(downButton);
      // GridLayout(1, 2) gives both halves equal width, so the leading and trailing flows keep the
      // add button at the left edge and the others at the right.
      JPanel realButtonPanel = new JPanel(new GridLayout(1, 2));
      realButtonPanel.add(buttonPanel1);
      realButtonPanel.add(buttonPanel2);
      outerPanel.add(realButtonPanel);
      // Return the filled button panel
      return outerPanel;
   }

   /**
    * Fills the list from the current folders and gives it a fixed 300-pixel cell width, the folder
    * renderer and single selection. It then adds the selection and mouse listeners and wraps the
    * list in a 350 by 400 scroll pane.
    */
   final FastScrollPane buildFolderList() {
      entries = new Vector();
      for (Iterator iter = folders.iterator(); iter.hasNext();) {
         Document2 insert = (Document2) iter.next();
         entries.add(insert);
      }
      // With no folders, the list gets one empty Document2 so it still shows a row. Zero folders
      // give one entry, and three folders give three.
      if (folders.size() == 0) {
         entries.add(new Document2());
      }
      DataTipManager.get().register(folderList);
      folderList.setListData(entries);
      folderList.setFixedCellWidth(300);
      folderList.setBackground(Colors.listBackground);
      folderList.setCellRenderer(new FolderListCellRenderer());
      folderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      folderList.addListSelectionListener(new FolderSelectionListener(this));
      folderList.addMouseListener(new TableDoubleClickListener(this));
      FastScrollPane scroller = new FastScrollPane(folderList);
      scroller.setPreferredSize(new Dimension(350, 400));
      return scroller;
   }

   /**
    * Replaces folders with a fresh sorted load from the easydoc database, rebuilds entries the
    * same way buildFolderList does, and then refreshes the layout.
    */
   final void reloadFolders() {
      entries.clear();
      try {
         // If connecting or loading throws, both catch blocks do nothing, and the earlier folders
         // list is listed again.
         Connection con = DatabaseManager.connectExisting("easydoc");
         folders = Document2.loadAllSorted(con);
         con.close();
      } catch (SQLException e) {
      } catch (DatabaseException e2) {
      }
      for (Iterator iter = folders.iterator(); iter.hasNext();) {
         Document2 insert = (Document2) iter.next();
         entries.add(insert);
      }
      if (folders.size() == 0) {
         entries.add(new Document2());
      }
      // setListData installs a new model over the refilled entries so the list picks up the
      // change, and revalidate and repaint then redraw the panel.
      folderList.setListData(entries);
      revalidate();
      repaint();
   }

}
