/*
 * Shows a modal export dialog that collects an output path with the export format's extension,
 * then runs an ExportWorker on it. A one-second Swing Timer copies the worker's progress into the
 * bar and closes the dialog when the worker finishes, setting completed. Cancel, Escape and
 * closing the window all go through cancelExport, which stops a running worker and timer and
 * leaves completed false. showDialog must run before startExport, because it creates the timer,
 * the path field and the progress bar.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.garsazo.easydoc.util.ExtensionFileFilter;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public class ExportDialog2 extends JDialog {

	public boolean confirmed;
	private JFrame parentFrame;
	/**
	 * True only when the timer sees the worker finish; every cancel path resets it to false.
	 */
	private boolean completed;
	/**
	 * Set only when an export actually starts, so it stays null after a blank-path attempt or a
	 * cancel before starting.
	 */
	private String outputPath;
	private JTextField pathField;
	private JProgressBar progressBar;
	private JButton exportButton;
	private JButton cancelButton;
	private Timer timer;
	private ExportWorker exporter;
	private Messages messages;
	/**
	 * Export format, such as "pdf". It is upper-cased for the label and lower-cased for the filter
	 * and suffix.
	 */
	private String format = "";
	
	ActionListener exportAction;
	ActionListener cancelAction;
	
	/**
	 * Set once a worker has started; from then on browsing is ignored and cancelling must stop the
	 * worker and timer.
	 */
	private boolean exporting = false;

	public ExportDialog2(JFrame argFrame, Messages argMessages, String argExportFormat)
	{
		super(argFrame, "", true);
		
		JRootPane rootPane = this.getRootPane();
	    rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	    
	    rootPane.getActionMap().put("escape", new AbstractAction()
	      {
	        @Override
	        public void actionPerformed(ActionEvent e)
	        {
	          cancelExport();
	        }
	      });
		
		confirmed = false;
		exportAction = new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				startExport();
			}
		};
		
		cancelAction = new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				cancelExport();
			}
		};
		
		parentFrame = argFrame;
		messages = argMessages;
		format = argExportFormat;
	}
	
	
	public void showDialog()
	{
		// Runs on the event thread. startExport also runs there and assigns exporter right after
		// starting the timer, so the first tick never sees a null worker.
		timer = new Timer(1000,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						progressBar.setValue(exporter.getProgress());
						
						if(exporter.isFinished())
						{
							Toolkit.getDefaultToolkit().beep();
							timer.stop();
							setCursor(null);
							dispose();
							completed = true;
						}
					}
				});
		
		
		this.setTitle(messages.translate("documentFrame.export"));
		this.addWindowListener(closeListener);
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));
		
		JPanel fileChooserPanel = new JPanel(new FormLayout2());
		fileChooserPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		fileChooserPanel.add(new JLabel(messages.translate("documentFrame.exportAs") + " " + format.toUpperCase()));
		
		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		pathField = new JTextField(20);
		pathField.setEditable(false);
		filePanel.add(pathField);
		
		JButton browseLabel = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		browseLabel.setToolTipText(messages.translate("tip.clickToOpen"));
		browseLabel.setText(messages.translate("button.browse"));
		browseLabel.setSize(20, 20);
		browseLabel.setMargin(new Insets(0, 5, 0, 5));
		browseLabel.setBorderPainted(true);
		browseLabel.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Browsing is ignored while an export runs, so the target path cannot change
					// under the worker.
					if(!exporting)
					{
						JFileChooser fileChooser = new JFileChooser();
		
						ArrayList<String> ext = new ArrayList<String>();
						ext.add(format.toLowerCase());
						fileChooser.setFileFilter(
								new ExtensionFileFilter(ext, "*." + format.toLowerCase()));
						
						fileChooser.setCurrentDirectory(new File(MainLauncher.lastDirectory));

						// Reopening the chooser preselects the path chosen earlier.
						if(pathField.getText().length() > 0)
							fileChooser.setSelectedFile(new File(pathField.getText()));
		
						fileChooser.setDialogTitle(messages.translate("documentFrame.export"));
						fileChooser.setApproveButtonText(messages.translate("button.export"));
						int retVal = fileChooser.showSaveDialog(parentFrame);
		
						if (retVal == JFileChooser.APPROVE_OPTION) {
							
							// The check ignores case, so "OUT.PDF" is kept for format pdf, while
							// "out" becomes "out.pdf".
							if(fileChooser.getSelectedFile().getAbsolutePath()
								.toLowerCase().endsWith("." + format.toLowerCase()))
									pathField.setText(fileChooser.getSelectedFile().getAbsolutePath());
							else
								pathField.setText(fileChooser.getSelectedFile().getAbsolutePath() + "." + format.toLowerCase());
							
							MainLauncher.lastDirectory = fileChooser.getSelectedFile().getParent();
							
						}
					}
				}
				catch(ArrayIndexOutOfBoundsException ex)
				{
					ThemeConflictNotifier.showThemeConflict(parentFrame, messages);
				}
		        
			}
		});
		filePanel.add(browseLabel);
		
		fileChooserPanel.add(filePanel);
		
		fileChooserPanel.add(new JLabel());
		fileChooserPanel.add(new JLabel());

		centerPanel.add(fileChooserPanel);
		
		JPanel progressPanel = new JPanel();
		progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));
		progressPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), 
				messages.translate("exportFrame.progress")), new EmptyBorder(10, 10, 10, 10)));
		
		// The range of 1000 is only until startExport resets the maximum to the worker's total.
		progressBar = new JProgressBar(0, 1000);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressPanel.add(progressBar);
		
		centerPanel.add(progressPanel);
		
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		
		mainPanel.add(buildButtons(), BorderLayout.SOUTH);
		
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);

		this.pack();
		this.setResizable(false);
		// The centred coordinates are replaced by the setLocationRelativeTo call that follows,
		// which sets the final position.
		this.setLocation(parentFrame.getToolkit().getScreenSize().width/2 -
				parentFrame.getWidth()/2, parentFrame.getToolkit().getScreenSize().height/2 - parentFrame.getHeight()/2);
		this.setLocationRelativeTo(parentFrame);
		// The dialog is modal, so this blocks until the timer, cancelExport or Escape disposes it.
		this.setVisible(true);
	}
	
	
	public boolean isCompleted()
	{
		return completed;
	}
	
	
	private JPanel buildButtons()
	{
		JPanel panel1 = new JPanel();
		
		JPanel panel2 = new JPanel(new GridLayout(1, 2, 5, 5));
		exportButton = new JButton(messages.translate("button.export"));
		exportButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		exportButton.addActionListener(exportAction);
		panel2.add(exportButton);

		cancelButton = new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelAction);
		panel2.add(cancelButton);

		panel1.add(panel2);
		
		return panel1;
	}

	/**
	 * Created at construction time but added to the dialog only in showDialog, so closing the
	 * window is treated as a cancel.
	 */
	protected WindowListener closeListener = new WindowAdapter()
	{
		@Override
		public void windowClosing(WindowEvent event)
		{
			cancelExport();
		}
	};

	/**
	 * Without a running export this only closes the dialog. With one, it flags the worker as
	 * cancelled and interrupted, stops it, and stops the timer so no later tick can set completed.
	 */
	private void cancelExport()
	{
		if(exporting)
		{
			exporter.setCancelled(true);
			exporter.setInterrupted(true);
			exporter.stop();
			timer.stop();
		}
		completed = false;
		dispose();
	}
	
	
	private void startExport()
	{
		// A blank path keeps the dialog open, shows a notice and starts nothing.
		if (pathField.getText().trim().length() == 0)
		{

			String[] msg = { messages.translate("exportFrame.fileRequired") };

			MessageDialog mOk = new MessageDialog(this.parentFrame, messages, messages
					.translate("documentFrame.export"), messages.translate("documentFrame.export"),
					msg, null, ImageLoader.loadIcon("images/info32.png"));
			mOk.setVisible(true);

			completed = false;

			return;
		}

		outputPath = pathField.getText().trim();
		
		// The wait cursor stays until the timer clears it when the worker finishes.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		timer.start();
		// Disabling Export stops a second click from starting another worker over the same file.
		exportButton.setEnabled(false);
		
		
		exporter = new ExportWorker(new File(getOutputPath()), format);
		// The bar's maximum becomes the worker's total, so getProgress values are measured against
		// it.
		progressBar.setMaximum(exporter.getTotal());
		exporter.start();
		
		exporting = true;
	}
	
	/**
	 * Returns the trimmed path used for the last started export, or null if none started.
	 */
	public String getOutputPath()
	{
		return outputPath;
	}
}
