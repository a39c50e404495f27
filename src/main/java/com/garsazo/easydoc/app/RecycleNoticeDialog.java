/*
 * Modal notice about recycle bin clean-up whose only way out is its OK button or the Enter key,
 * and both run RecycleCleanListener. The constructor lays out, packs and centres the dialog, so
 * the caller only needs to make it visible.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class RecycleNoticeDialog extends JDialog
{

    private Messages            messages            = null;
    
    
    public RecycleNoticeDialog (JFrame owner, Messages messages)
    {
        super (owner, "", true);
        
        this.messages = messages;
        // Ignores the window's close button, so the dialog cannot be dismissed without running the
        // clean-up listener.
        setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);

        setTitle (this.messages.translate ("ccFrame.recycleBin"));
         
        JPanel optionsPanel = new JPanel ();
        optionsPanel.setLayout (new BoxLayout (optionsPanel, BoxLayout.PAGE_AXIS));
        optionsPanel.add (new JLabel (this.messages.translate ("ccFrame.recycleCleanNotice")));
        optionsPanel.setBorder (BorderFactory.createEmptyBorder (5, 15, 5, 5));

        getContentPane ().add (optionsPanel, BorderLayout.CENTER);
        
        JButton ok = new JButton (this.messages.translate ("button.ok"));
        ok.setIcon (ImageLoader.loadIcon ("images/ok16.png"));
        RecycleCleanListener cleanListener = new RecycleCleanListener (this);
        ok.addActionListener (cleanListener);
        // Enter triggers the same listener from anywhere in the window, even when focus is not on
        // the button.
        getRootPane ().registerKeyboardAction (cleanListener, KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // add the dialog buttons
        getContentPane ().add (CustomFieldDao.createButtonPanel (ok), BorderLayout.SOUTH);
        
        // Focuses the OK button when the dialog opens.
        this.addWindowListener (new FocusOnOpenAdapter (this, ok));
        
        pack ();
        setResizable (false);
        setLocationRelativeTo (owner);
    }

}
