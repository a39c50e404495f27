/*
 * Modal dialog that shows an import message and its detail, a translated hint and a clickable
 * label for the sample file, with OK and Cancel buttons wired to listeners supplied by the caller.
 * The constructor only stores its arguments, and showDialog builds the contents and displays them.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class ImportDialog extends JDialog
{
   private JFrame owner;
   private ActionListener okListener, cancelListener;
   private JButton okButton;
   private Messages messages;
   private String message, detail;
   /**
    * Package-private so that SampleLinkListener can read the name of the sample file to open.
    */
   String sampleFileName;

   public ImportDialog( JFrame owner, Messages messages, String message, String detail, String sampleFileName, ActionListener okListener, ActionListener cancelListener )
   {
      super(owner, "", true);

      this.message = message;
      this.detail = detail;
      this.okListener = okListener;
      this.cancelListener = cancelListener;
      this.sampleFileName = sampleFileName;
      this.owner = owner;
      this.messages = messages;
   }

   public final void showDialog()
   {
      setTitle(messages.translate("importFrame.import"));

      final JPanel customPanel = new JPanel();
      customPanel.setLayout(new BoxLayout(customPanel, BoxLayout.PAGE_AXIS));
      customPanel.add(new JLabel(message));
      customPanel.add(new JLabel(detail));
      customPanel.add(new JLabel(messages.translate("importFrame.followSample")));

      final JLabel linkSampleLbl = new JLabel(messages.translate("importFrame.downloadSample"));
      linkSampleLbl.setForeground(Colors.linkColor);
      // The label acts as a link: SampleLinkListener opens the sample file on a click and shows a
      // hand cursor on hover.
      linkSampleLbl.addMouseListener(new SampleLinkListener(this));
      customPanel.add(linkSampleLbl);

      getContentPane().add(new JLabel(ImageLoader.loadIcon("images/info32.png")), BorderLayout.WEST);
      getContentPane().add(CustomFieldDao.wrapComponent(customPanel), BorderLayout.CENTER);

      // The buttons go into the content pane's south region, below the message panel.
      final Container buttonPanel = getContentPane();

      okButton = new JButton(messages.translate("button.ok"));
      okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      okButton.addActionListener(okListener);

      final JButton cancelButton = new JButton(messages.translate("button.cancel"));
      cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
      cancelButton.addActionListener(cancelListener);

      buttonPanel.add(CustomFieldDao.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);

      // pack sizes the dialog before it is placed, so the centering below uses its real size.
      pack();
      setResizable(false);
      setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
      setLocationRelativeTo(owner);
      // The dialog is modal, so this call blocks until the dialog is hidden or disposed.
      setVisible(true);
   }
}
