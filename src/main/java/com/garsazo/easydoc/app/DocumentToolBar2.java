/*
 * Fills the document toolbar with icon buttons in a fixed order: new document, view, print, at
 * most one extra print variant, move, delete, an optional batch-create button, and then a
 * right-aligned status label. Buttons that carry an action command report to the listener passed
 * into populate. The new-document and batch-create buttons have no command; they open menus
 * through mouse listeners bound to the AppSettings instance held in frame. The constructor stores
 * that instance, and populate reads it both for those listeners and to publish the label.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ToolBarBuilder;
import com.garsazo.easydoc.util.ToolButton;

final class DocumentToolBar2
  extends ToolBarBuilder
{
  /**
   * Shared with the mouse listeners created in populate, and written through when the connection
   * label is installed, so it must be set before populate runs.
   */
  private AppSettings frame;
  
  @Override
  protected final void populate(Messages messages, ActionListener actionlistener)
  {
    new JButton();
    toolBar.setFloatable(true);
    toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
    // Created with no action command and no action listener, so clicks on it reach only the
    // ToolsMenuListener attached below.
    ToolButton button = createButton(
      ImageLoader.loadIcon("images/newDocument32.png"), 
      project.translate("tip.newDocument"), null, 
      messages.translate("tip.newDocument"), null);
    button.addMouseListener(new ToolsMenuListener(frame));
    toolBar.add(button);
    
    button = createButton(ImageLoader.loadIcon("images/viewDocument32.png"), 
      project.translate("tip.edit"), "VIEW_DOC", 
      messages.translate("tip.editDocument"), actionlistener);
    toolBar.add(button);
    
    toolBar.addSeparator();
    
    button = createButton(ImageLoader.loadIcon("images/printer32.png"), 
      project.translate("tip.print"), "PRINT_DOC", 
      messages.translate("tip.printDocument2"), actionlistener);
    toolBar.add(button);
    // The else-if chain adds at most one extra print button, matched against customerName ignoring
    // case. For example, "duplicate" adds the PRINT_DUPLICATE button, and any other value adds
    // none.
    if (AppSettings.customerName.equalsIgnoreCase("DUPLICATE"))
    {
      button = createButton(
        ImageLoader.loadIcon("images/printerDuplicate32.png"), 
        project.translate("printFrame.printDuplicate"), 
        "PRINT_DUPLICATE", 
        messages.translate("printFrame.printDuplicateTip"), actionlistener);
      toolBar.add(button);
    }
    else if (AppSettings.customerName.equalsIgnoreCase("TRIPLICATE"))
    {
      button = createButton(
        ImageLoader.loadIcon("images/printerTriplicate32.png"), 
        project.translate("printFrame.printTriplicate"), 
        "PRINT_TRIPLICATE", 
        messages.translate("printFrame.printTriplicateTip"), actionlistener);
      toolBar.add(button);
    }
    else if (AppSettings.customerName.equalsIgnoreCase("2_IN_1"))
    {
      button = createButton(
        ImageLoader.loadIcon("images/printer2In132.png"), 
        project.translate("printFrame.print2In1"), 
        "PRINT_2_IN_1", 
        messages.translate("printFrame.print2In1Tip"), actionlistener);
      toolBar.add(button);
    }
    toolBar.addSeparator();
    
    button = createButton(ImageLoader.loadIcon("images/moveDocument32.png"), 
      project.translate("ccFrame.moveTo"), "MOVE_DOC", 
      messages.translate("tip.moveDocument"), actionlistener);
    toolBar.add(button);
    
    button = createButton(
      ImageLoader.loadIcon("images/deleteDocument32.png"), 
      project.translate("ccFrame.delete"), 
      "DELETE_DOC", messages.translate("tip.deleteDocument"), actionlistener);
    toolBar.add(button);
    // Viewer sessions get neither the separator nor the batch-create button, so their buttons end
    // at delete.
    if (!AppSettings.currentSession.isViewer())
    {
      toolBar.addSeparator();
      
      button = createButton(
        ImageLoader.loadIcon("images/newDocument32.png"), 
        project.translate("ccFrame.batchCreate"), null, 
        messages.translate("tip.batchCreate"), null);
      // Like the new-document button, this one has no command or action listener and works only
      // through its mouse listener.
      button.addMouseListener(new ReportMenuListener(frame));
      toolBar.add(button);
    }
    // Each populate call replaces frame.connectionLabel with a
    // new empty label, so frame ends up holding this toolbar's label.
    JPanel jpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    frame.connectionLabel = new JLabel("");
    jpanel.add(frame.connectionLabel);
    toolBar.add(jpanel);
  }
  
  DocumentToolBar2(AppSettings paramAppSettings)
  {
    frame = paramAppSettings;
  }
}
