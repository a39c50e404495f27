/*
 * Modal dialog for the automatic backup settings: the constructor reads them from the easydoc
 * database and refreshes the record of the newest backup archive, display() builds the form and
 * shows it, and saveSettings() writes the choices back. The small listener classes share this
 * object's package-private fields: the check box and radio buttons decide which controls are
 * enabled, backupEnabled and copyCount carry state between them, and saved tells the save handler
 * whether the dialog may close. display() must follow construction, because the components the
 * listeners touch are created there.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.WorkspaceConfig;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Configure EasyBilling to back up your data files from time to time.
 * <br><br>
 * 配置EasyBilling 定时备份数据
 */
public final class RegularBackupDialog extends JDialog
{
	/**
	 * Used as the owner of warning messages and for placing the dialog; assigned at the end of the
	 * constructor.
	 */
	private JFrame parentFrame;

	/**
	 * Result of the last save attempt: set by saveSettings, cleared by Cancel and Escape, and
	 * checked by the save handler before closing.
	 */
	boolean			saved;
	/**
	 * Number of backups to keep; -1 means keep all, which is both the default and what is stored
	 * when the keep-all button is chosen.
	 */
	int				copyCount			= -1;
	/**
	 * Loaded from the RBACKUP setting, then flipped by the enable check box; saveSettings stores
	 * it as "true" or "false".
	 */
	boolean			backupEnabled		= false;

	private String	backupFolder;
	/**
	 * Both stay empty unless loaded; display() shows the last-backup row only when both are
	 * non-empty.
	 */
	private String	lastBackupFile		= "";
	private String	lastBackupTime		= "";

	// Component to be updated shall be declared here.
	// 组件可以在这里声明
	//
	JTextField		folderField;
	JCheckBox		enableBox;
	JRadioButton	keepAllButton;
	JRadioButton	keepLimitButton;
	JSpinner		copiesSpinner;

	JButton			browseButton;

	/**
	 * Assigned at the end of the constructor, so the constructor itself uses the messages
	 * parameter rather than this field.
	 */
	private Messages				messages;
	
	/**
	 * Creates the dialog and loads the backup settings.
	 *
	 * @param parentFrame
	 *        the parent frame for centering.
	 * @param messages
	 *        the messages used by this frame.
	 */
	public RegularBackupDialog(JFrame parentFrame, Messages messages)
	{
		// Modal, so setVisible in display() blocks the caller until the dialog is disposed.
		super(parentFrame, "", true);
		
	    // When hitting ESC key, close the dialog box
		// 当按ESC键时，关闭该对话框
		//
	    JRootPane rootPane = this.getRootPane();
	    // This input map makes Escape work whichever control inside the dialog has focus.
	    InputMap inputMap = ( rootPane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ) );
	    inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "escape" );
	    ActionMap actionMap = rootPane.getActionMap();
	    actionMap.put( "escape", new EscapeKeyAction5( this ) );

		// load the data from the database
		// 从数据库装载数据
		//
		try
		{
			Connection connection = DatabaseManager.connectExisting( "easydoc" );
			ProductInfo productInfo = new ProductInfo();

			// get the copy count from the database
			// 从数据库装入copies字段
			//
			productInfo.setCode( "RBACKUP_COPY" );
			productInfo.loadFromDb( connection );

			// An empty stored value means keep all (-1); otherwise the text is parsed as the
			// count, so "5" gives copyCount 5.
			if ( productInfo.getValue().length() > 0 )
				copyCount = Integer.parseInt( productInfo.getValue() );
			else
				copyCount = -1;

			// get the enabled status from the database
			// 从数据库装入enabled状态
			//
			productInfo.setCode( "RBACKUP" );
			productInfo.loadFromDb( connection );

			// Only a case-insensitive "true" turns backup on; any other value leaves the default
			// false.
			if ( productInfo.getValue().equalsIgnoreCase( "true" ) )
				backupEnabled = true;

			// get the storage folder from the database
			// 从数据库装入(backup)路径
			//
			productInfo.setCode( "RBACKUP_FOLDER" );
			productInfo.loadFromDb( connection );

			backupFolder = productInfo.getValue();

			// get the last backup file info from the database
			// 从数据库装入最后备份的文件
			//
			productInfo.setCode( "REGULAR_BACKUP_FILE" );
			productInfo.loadFromDb( connection );

			if ( productInfo.getValue().length() > 0 )
				lastBackupFile = productInfo.getValue();

			productInfo.setCode( "REGULAR_BACKUP_TIME" );
			productInfo.loadFromDb( connection );

			if ( productInfo.getValue().length() > 0 )
				lastBackupTime = productInfo.getValue();

			// With a folder set, the stored last-backup record is compared with the archives
			// actually found in that folder.
			if ( backupFolder.length() > 0 )
			{
				// check the backup files
				//
				// determine the workspace name
				//
				String workspaceName = messages.translate("workspaceFrame.default");

				// Archive names use the translated label for the default workspace and the
				// workspace's own name for any other.
				if ( !( MainLauncher.workspaceManager.getCurrentName().equals( WorkspaceConfig.defaultName ) ) )
					workspaceName = MainLauncher.workspaceManager.getCurrentName();

				// Matches the prefix, then eight digits, a dash, six digits and ".zip"; the digits
				// are read below as yyyyMMdd-HHmmss.
				String filePattern = "EasyBilling-" + workspaceName + "-\\d{8}-\\d{6}.zip";

				ArrayList<File> listOfFiles = new ArrayList<File>();
				FileOps.listFilesFlat( new File( backupFolder ), listOfFiles );

				ArrayList<String> listOfMatches = new ArrayList<String>();
				File tpFile;
				String filename = null;

				for ( int tpIdx = 0, tpCount = listOfFiles.size(); tpIdx < tpCount; tpIdx++ )
				{
					tpFile = listOfFiles.get( tpIdx );
					filename = tpFile.getName();

					if ( filename.matches( filePattern ) )
					{
						listOfMatches.add( filename );
					}
				}

				String bfFilename = lastBackupFile;
				String bfTimestampInString = lastBackupTime;
				// Starts at the epoch when no time was recorded, so any parsed archive counts as
				// newer; Timestamp.valueOf needs the stored text in yyyy-mm-dd hh:mm:ss form.
				Timestamp bfTimestamp = new Timestamp( 0 );

				if ( lastBackupTime.length() > 0 )
					bfTimestamp = Timestamp.valueOf( lastBackupTime );

				if ( listOfMatches.size() > 0 )
				{
					// sort the filenames, the filename shall be in yyyyMMdd-HHmmss format
					//
					Collections.sort( listOfMatches.subList( 1, listOfMatches.size() ) );

					// pick the newest backup file by the timestamp in its name
					//
					String tpFullFilename;
					// Length of the fixed prefix, e.g. 17 for "EasyBilling-Main-"; the substring
					// then begins with the timestamp, and SimpleDateFormat.parse ignores the
					// trailing ".zip" after it.
					int filenameNewLen = ( "EasyBilling-" + workspaceName + "-" ).length();
					SimpleDateFormat sdf;
					Timestamp tpTimestamp;

					for ( int tpIdx = 0; tpIdx < listOfMatches.size(); tpIdx++ )
					{
						filename = listOfMatches.get( tpIdx );

						// A name that matches the pattern but fails to parse is only printed and
						// skipped.
						sdf = new SimpleDateFormat( "yyyyMMdd-HHmmss" );

						try
						{
							tpTimestamp = new Timestamp( sdf.parse( filename.substring( filenameNewLen ) ).getTime() );

							// Strictly after: an archive with the same time as the recorded one
							// leaves the record unchanged.
							if ( tpTimestamp.after( bfTimestamp ) )
							{
								bfTimestamp = tpTimestamp;
								// The record keeps the absolute path, which display() later checks
								// with File.exists().
								tpFullFilename = new File( backupFolder, filename ).getAbsolutePath();
								bfFilename = tpFullFilename;
								bfTimestampInString = DateUtils.formatTimestamp( tpTimestamp, "Y-M-D h:m:s" );
							}
						}
						catch ( ParseException pex )
						{
							pex.printStackTrace();
						}
					}
				}

				// Written back even when nothing newer was found, in which case the loaded values
				// are stored again.
				productInfo.setCode( "REGULAR_BACKUP_FILE" );
				productInfo.setValue( bfFilename );
				productInfo.saveToDb( connection );
				productInfo.setCode( "REGULAR_BACKUP_TIME" );
				productInfo.setValue( bfTimestampInString );
				productInfo.saveToDb( connection );

				lastBackupFile = bfFilename;
				lastBackupTime = bfTimestampInString;
			}

			// Reached only when nothing above threw; database errors land in the empty handlers
			// below, and the dialog opens with whatever was loaded before the failure.
			connection.close();
		}
		catch ( DatabaseException bex )
		{
		}
		catch ( SQLException sex )
		{
		}

		this.parentFrame = parentFrame;
		this.messages = messages;
	}

	/**
	 * Prepares and displays the frame.
	 */
	public final void display()
	{
		// setup the dialog box
		// 设置对话框
		//
		setTitle( messages.translate( "backupFrame.regularBackup" ) );
		JPanel eastPanel = new JPanel( new FormLayout2() );

		enableBox = new JCheckBox();

		// With keep-all (-1) the spinner starts at 1 in 0..999; with a stored count it starts at
		// that count raised to at least 1, in 1..999, so a stored 0 shows as 1.
		SpinnerNumberModel snm = new SpinnerNumberModel( 1, 0, 999, 1 );

		if ( copyCount != -1 )
			snm = new SpinnerNumberModel( Math.max( copyCount, 1 ), 1, 999, 1 );

		copiesSpinner = new JSpinner( snm );
		keepAllButton = new JRadioButton( messages.translate( "backupFrame.keepRegularBackup0" ) );
		keepLimitButton = new JRadioButton( messages.translate( "backupFrame.keepRegularBackup1" ));
		// Attached before the box is checked below, so restoring an enabled state fires the
		// listener, which picks a radio button from copyCount.
		enableBox.addItemListener( new BackupToggleListener( this ) );

		// add the gui components for data input
		// 增加用于数据输入的GUI组件
		//

		// 0. Enable regular backup
		//
		eastPanel.add( new JLabel( messages.translate( "backupFrame.enable" )) );
		eastPanel.add( enableBox );

		// 2. When : every time the software closes
		//
		eastPanel.add( new JLabel( messages.translate( "backupFrame.when" ) + " : " ) );
		eastPanel.add( new JLabel( messages.translate( "backupFrame.softwareClose" ) ) );

		// 3. Folder
		//
		eastPanel.add( new JLabel( messages.translate( "backupFrame.store" ) + " : " ) );

		JPanel folderPanel = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 5 ) );

		// Read-only: only the chooser callback fills it and the toggle listener clears it.
		folderField = new JTextField( 20 );
		folderField.setText( backupFolder );
		folderField.setEditable( false );
		folderPanel.add( folderField );

		browseButton = new JButton( ImageLoader.loadIcon( "images/folder16.png" ) );
		browseButton.setToolTipText( messages.translate( "tip.clickToOpen" ) );
		browseButton.setText( messages.translate( "button.browse" ) );
		browseButton.setBorderPainted( true );

		// Rejects a choice inside the application's data folder, or inside the install path when
		// that path is protected, by showing a warning and leaving the field unchanged.
		Consumer<File> afterSelect = selected -> {
				// validate the selected folder
				//
				if ( selected.getAbsolutePath().startsWith( new File( MainLauncher.dataFolder ).getAbsolutePath() )
				|| ( DateUtils.isAppPathProtected () && 
						selected.getAbsolutePath().startsWith( new File( ProductInfo.getDirectory( "APP_PATH" ) ).getAbsolutePath() ) ) )
				{
					String messageString[] = new String[1];
	
					messageString[0] = messages.translate( "backupFrame.locationWarn" );
	
					ConfigStore.showMessage( parentFrame, messages.translate( "ccFrame.backup" ),
					messages.translate( "ccFrame.backup" ), messageString, null );
	
					return;
				}
	
				folderField.setText( selected.getAbsolutePath() );
			};

		browseButton.addActionListener( new FileChooserAction( this,
				this.messages,
				// filename
				null,
				// title
				messages.translate( "ccFrame.backupTo" ),
				// default filename
				"",
				// the after-choose callback
				afterSelect,
				// flag of the type of file to select : file / directory
				JFileChooser.FILES_ONLY, true ) );

		folderPanel.add( Box.createHorizontalStrut( 5 ) );
		folderPanel.add( browseButton );

		if ( backupEnabled )
		{
			// Fires the toggle listener, which enables the controls and selects a radio button
			// from copyCount.
			enableBox.setSelected( true );

			browseButton.setEnabled( true );
			keepAllButton.setEnabled( true );
			keepLimitButton.setEnabled( true );

			// True only if the listener fired above picked the limit button, i.e. a count other
			// than -1 was stored.
			if ( keepLimitButton.isSelected() )
			{
				copiesSpinner.setEnabled( true );
			}
		}
		else
		{
			// Swing components start enabled and the toggle listener has not run for an unchecked
			// box, so each control is disabled here.
			browseButton.setEnabled( false );
			keepAllButton.setEnabled( false );
			keepLimitButton.setEnabled( false );
			copiesSpinner.setEnabled( false );
		}

		eastPanel.add( folderPanel );

		// 4. Copies
		//
		ButtonGroup group = new ButtonGroup();
		group.add( keepAllButton );
		group.add( keepLimitButton );

		// Repeats the choice made from copyCount now that the buttons are grouped, and sets the
		// spinner to match.
		if ( backupEnabled )
		{
			if ( copyCount == -1 )
			{
				keepAllButton.setSelected( true );
				copiesSpinner.setEnabled( false );
			}
			else
			{
				keepLimitButton.setSelected( true );
				copiesSpinner.setEnabled( true );
			}
		}

		// Attached after the initial selection, so they react to later changes made by the user.
		keepAllButton.addItemListener( new KeepForeverListener( this ) );
		keepLimitButton.addItemListener( new KeepLimitListener( this ) );

		eastPanel.add( new JLabel( messages.translate( "backupFrame.keepRegularBackup" ) ) );
		JPanel radioPanel = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 5 ) );
		radioPanel.add( keepAllButton );
		radioPanel.add( Box.createHorizontalStrut( 5 ) );
		radioPanel.add( keepLimitButton );
		radioPanel.add( copiesSpinner );
		radioPanel.add( new JLabel( messages.translate( "backupFrame.keepRegularBackup2" ) ) );

		eastPanel.add( radioPanel );

		// 5, last backup time
		//
		if ( ( lastBackupFile.length() > 0 ) && ( lastBackupTime.length() > 0 ) )
		{
			eastPanel.add( new JLabel( messages.translate( "backupFrame.lastbackup" ) + " : " ) );

			File lfb = new File( lastBackupFile );
			JLabel oldFilenameField = new JLabel( lastBackupFile );

			// An existing archive gets a link-coloured label that opens its folder; a missing one
			// gets a plain label with a not-found note instead.
			if ( lfb.exists() )
			{
				// clicking the label opens the folder of the backup file
				oldFilenameField.setForeground( Colors.LINK );
				oldFilenameField.addMouseListener( new FolderOpenListener( this, lfb ) );
			}
			else
			{
				String oldFilenameNotFound = lastBackupFile + " - " + messages.translate( "backupFrame.fileNotExists" );
				oldFilenameField = new JLabel( oldFilenameNotFound );
			}

			eastPanel.add( oldFilenameField );
			eastPanel.add( new JLabel() ); // place holder
			eastPanel.add( new JLabel( "(" + lastBackupTime + ")" ) );
		}

		// organize all stuff
		// 

		// add the message panel
		getContentPane().add( AppUtils.createMessageComponent( "textMesg.regularBackup" ), BorderLayout.NORTH );

		getContentPane().add( CustomFieldDao.wrapComponent( eastPanel ), BorderLayout.CENTER );

		// add buttons to the frame
		//
		JButton okButton = new JButton( messages.translate( "button.save" ) );
		okButton.setIcon( ImageLoader.loadIcon( "images/ok16.png" ) );
		okButton.addActionListener( this.saveListener );

		JButton cancelButton = new JButton( messages.translate( "button.cancel" ) );
		cancelButton.setIcon( ImageLoader.loadIcon( "images/cancel16.png" ) );
		cancelButton.addActionListener( this.cancelListener );

		JPanel buttonPanel = CustomFieldDao.createButtonPanel( okButton, cancelButton );
		getContentPane().add( buttonPanel, BorderLayout.SOUTH );

		// size the dialog box to fit its contents
		//
		pack();

		// don't allow the dialog box to be resized manually
		// 不允许用户以手工方式调整尺寸
		//
		setResizable( false );
		setLocation(parentFrame.getToolkit().getScreenSize().width/2 - parentFrame.getWidth()/2 ,
				parentFrame.getToolkit().getScreenSize().height/2 - parentFrame.getHeight()/2);
		setLocationRelativeTo( parentFrame );
		// Returns only once the dialog is disposed by save, cancel or Escape, since it is modal.
		setVisible( true );
	}

	/**
	 * Field initialisers run during construction, so both listeners exist before display()
	 * attaches them to the buttons.
	 */
	private ActionListener	saveListener		= new SaveListener9(this);
	private ActionListener	cancelListener		= new CancelListener12(this);

	/**
	 * Validates the input, then writes three settings over one connection; saved becomes true only
	 * when all writes finish, which is what the save handler checks before closing.
	 */
	final void saveSettings()
	{
		// verify the data is input correctly
		// 验证数据已正确输入
		//
		if ( backupEnabled )
		{
			// Whitespace-only counts as empty; the dialog stays open with saved false. When backup
			// is off no folder is required.
			if ( folderField.getText().trim().length() == 0 )
			{
				String messageString[] = new String[1];

				messageString[0] = messages.translate( "fileFrame.fileRequired" );

				ConfigStore.showMessage( parentFrame, messages.translate( "fileFrame.file" ),
						messages.translate( "fileFrame.file" ), messageString, null );

				saved = false;
				
				return;
			}
		}

		try
		{
			Connection connection = DatabaseManager.connectExisting( "easydoc" );
			ProductInfo productInfo = new ProductInfo();

			// This local hides the copyCount field, which keeps its loaded value; e.g. the limit
			// button with the spinner at 3 stores "3", while keep-all stores "-1" whatever the
			// spinner shows.
			int copyCount = (Integer) copiesSpinner.getValue();

			if ( keepAllButton.isSelected() )
				copyCount = -1;

			// save the copies data to the database
			// 把copies 数据存入数据库
			//
			productInfo.setCode( "RBACKUP_COPY" );
			productInfo.setValue( String.valueOf( copyCount ) );
			productInfo.saveToDb( connection );

			// setup the corresponding flag in the database
			// 在数据库中打开开关 则flag = "true"
			//
			productInfo.setCode( "RBACKUP" );

			if ( backupEnabled )
				productInfo.setValue( "true" );
			else
				productInfo.setValue( "false" );

			productInfo.saveToDb( connection );

			// setup the folder in the database
			// 路径存入数据库
			//
			productInfo.setCode( "RBACKUP_FOLDER" );
			// Stored as shown, untrimmed; empty when backup was turned off through the check box.
			productInfo.setValue( folderField.getText() );
			productInfo.saveToDb( connection );

			connection.close();
		}
		catch ( DatabaseException bex )
		{
			// The error is printed and saved stays false, so the dialog remains open for another
			// try.
			bex.printStackTrace();
			saved = false;
			return;
		}
		catch ( SQLException sex )
		{
			// Same handling for SQL errors: printed, saved false, dialog kept open.
			sex.printStackTrace();
			saved = false;
			return;
		}
		// going to close this box
		this.saved = true;
	}
}
