/*
 * Builds and shows a modal dialog for editing the item category list, made of a toolbar and list
 * view from a CategoryPanel plus a Close button. The constructor binds the Escape key and prepares
 * the close listener, and both of them dispose the dialog. buildAndShow must then be called to
 * fill the content pane, fit the window to the screen and make it visible.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog showing the item category list, its add, rename and remove toolbar, and a Close button.
 */
public final class CategoryDialog extends JDialog
{
    private JFrame owner;
    Messages localizer;
    private ActionListener closeListener;

    public CategoryDialog(final JFrame f, final Messages localizer)
    {
        // The title starts empty because buildAndShow sets the translated one. The true flag makes
        // the dialog modal, so setVisible blocks the caller until the dialog is disposed.
        super(f, "", true);
        //Handle window closing correctly.
        this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        this.getRootPane().getActionMap().put("escape", new EscapeAction5(this));
        this.closeListener = new DisposeListener(this);
        this.owner = f;
        this.localizer = localizer;
    }

    public final void buildAndShow()
    {
        this.setTitle(this.localizer.translate("categoryFrame.iCategoryList"));

        // Categories are loaded again on each call. The panel receives both this dialog and the
        // owner frame.
        final CategoryPanel categoryPanel = new CategoryPanel(this, this.owner, LookupEntry.loadAll());

        this.getContentPane().add(categoryPanel.createToolbar(), BorderLayout.NORTH);
        this.getContentPane().add(categoryPanel.createListView(), BorderLayout.CENTER);

        //Add end user buttons.
        final Container contentPane = getContentPane();
        final JButton button = new JButton(this.localizer.translate("button.close"));
        button.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        button.addActionListener(this.closeListener);
        contentPane.add(CustomFieldDao.createButtonPanel(button), BorderLayout.SOUTH);

        //Display the window.
        this.pack();
        int w = this.getWidth(), h = this.getHeight();
        // Clamps the packed size to the screen with a margin. On a 1366-pixel-wide screen, a
        // packed width of 1500 becomes 1346. The height keeps 30 pixels free.
        if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
        {
            w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        }
        if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
        {
            h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        }
        this.setBounds(0, 0, w, h);
        this.setResizable(true);

        //Center the window
        final int x = this.owner.getToolkit().getScreenSize().width / 2;
        final int y = this.owner.getToolkit().getScreenSize().height / 2;
        this.setLocation(x - this.owner.getWidth() / 2, y - this.owner.getHeight() / 2);
        // This call sets the final position by centring the dialog over the owner, which replaces
        // the location set just above.
        this.setLocationRelativeTo(this.owner);
        this.setVisible(true);
    }
}
