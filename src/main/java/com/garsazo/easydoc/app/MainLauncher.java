/*
 * Starts the desktop application and prepares its workspace, database, license files and logging
 * before opening the main window. main sets the locale and sort mode, queues a LaunchRunnable on
 * the Swing event thread and registers a database shutdown hook. initialize does the startup in a
 * fixed order: check a "-workspace" argument, choose the workspace folder and store it under the
 * user preference EvsEsb, take the workspace instance lock, check or rebuild the database, refresh
 * the license files, redirect logging, patch and migrate the database, log in and build the
 * AppSettings frame. Static fields carry the state shared by these steps and by other classes.
 * updateSplash draws progress while splashEnabled is true, and several error paths end the process
 * with System.exit(0).
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.ActivityLog;
import com.garsazo.easydoc.report.DatabasePatcher;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.FontFamily;
import com.garsazo.easydoc.report.Preference;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.UserAccount;
import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.report.WorkspaceConfig;
import com.garsazo.easydoc.util.AppEventQueue;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DbMaintenance;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.InstanceLock;
import com.garsazo.easydoc.util.LicenseKeyFormatter;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.LoggerOutputStream;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ReportRenderer;
import com.garsazo.easydoc.util.StdOutErrLevel;
import com.garsazo.loaderhelper.LoaderHelper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Startup entry point. All startup state lives in static fields except otherWorkspaces and
 * mainFrame, so a relaunch in the same JVM overwrites the values left by the previous run.
 */
public class MainLauncher implements LoaderHelper {
    /**
     * Set from LicenseManager.isLicenseValid during initialize; if that call throws, it keeps its
     * previous value, which starts as false.
     */
    public static boolean licensed;
    /**
     * This class only reads it: a "Database lock acquisition failure" prefix selects the Code 1000
     * exit when the database cannot be opened.
     */
    public static String lastError = "";
    public static WorkspaceConfig workspaceManager;
    /**
     * Starts as a lock on the temp directory; initialize replaces it with a lock on the chosen
     * workspace's db directory before any acquire is tried.
     */
    public static InstanceLock workspaceLock = new InstanceLock(System.getProperty("java.io.tmpdir"));
    /**
     * Workspaces whose folders exist and differ from the current location. The missing-folder path
     * replaces it with the full workspace list.
     */
    ArrayList otherWorkspaces = new ArrayList();
    /**
     * True only after the "-workspace" folder passed the file checks; it makes the argument folder
     * win over the stored preference.
     */
    public static boolean workspaceArg = false;
    /**
     * Name found for the argument folder in the workspace file. It stays empty when no entry
     * matches, and the splash then shows the folder path instead.
     */
    public static String workspaceName = "";
    /**
     * Set only on macOS, when the clean marker folder caused the stored workspace to be reset.
     */
    public static boolean cleanSetup = false;
    /**
     * Workspace folder in use: the argument path in argument mode, otherwise the EvsEsb
     * preference.
     */
    public static String dataFolder;
    /**
     * True when EvsEsb was blank at start, checked before the workspace choice writes a value
     * back.
     */
    public static boolean firstRun = false;
    /**
     * A per-launch path in the temp directory, made distinct by the launch time in milliseconds.
     */
    public static Path instancePath = Paths.get(System.getProperty("java.io.tmpdir"), "{843860872737274649" + "-" + System.currentTimeMillis() + "}");
    /**
     * Filled on a fresh MainLauncher created at the end of initialize, not on the instance that
     * runs initialize.
     */
    private AppSettings mainFrame;
    static SplashScreen splash;
    static Graphics2D splashGraphics;
    /**
     * Gates all splash drawing; it is turned off whenever a dialog is about to cover the splash.
     */
    static boolean splashEnabled;
    /**
     * Full width of the progress bar, in pixels.
     */
    static int splashWidth;

    /**
     * preferredWorkspace, when non-null, overrides the configured start mode. Several failures end
     * the JVM with exit status 0, and some return early after showing a message, which leaves the
     * main frame unbuilt.
     */
    final void initialize(String[] args, Workspace preferredWorkspace) throws IOException {
        File folder;
        File file;
        // "-workspace <folder>" is honoured only as exactly two arguments. The folder must hold
        // db/easydoc.script and db/easydoc.properties, otherwise the process prints a message and
        // exits with status 0. A relaunch in the same JVM (Restart) reads its own arguments.
        workspaceArg = false;
        if (args.length == 2 && args[0].equalsIgnoreCase("-workspace")) {
            folder = new File(args[1]);
            if (folder.exists()) {
                file = new File(folder, "db" + File.separator + "easydoc.script");
                File file2 = new File(folder, "db" + File.separator + "easydoc.properties");
                if (file.exists() && file2.exists()) {
                    workspaceArg = true;
                } else {
                    System.out.println("The provided folder path is not a valid workspace");
                    System.exit(0);
                }
            } else {
                System.out.println("The provided folder path is not a valid workspace");
                System.exit(0);
            }
        }

        // The user preference root keeps EvsEsb (chosen workspace folder) and EvsEsbNew
        // (relocate-on-first-run flag) between runs.
        Preferences objRoot = Preferences.userRoot();
        File workspaceFile;
        String userHome;
        // On macOS a "clean" folder under the user's .easybilling directory asks for a reset: the
        // stored folder is blanked and workspace.dat and the marker are removed, so the check
        // below sees a first run. File.delete removes the marker only if that folder is empty.
        if (DateUtils.isMac()) {
            userHome = System.getProperty("user.home");
            folder = new File(userHome + File.separator + ".easybilling" + File.separator + "clean");
            if(folder.exists()){
                workspaceFile = new File(userHome + File.separator + ".easybilling" + File.separator + "workspace.dat");
                objRoot.put("EvsEsb", "");
                workspaceFile.delete();
                folder.delete();
                cleanSetup = true;
            }
        }

        dataFolder = objRoot.get("EvsEsb", "");
        // A blank or whitespace-only stored folder counts as a first run.
        if (dataFolder.trim().length() == 0) {
            firstRun = true;
        }

        if (splashEnabled) {
            String versionText = LicenseKeyFormatter.packageVersion;
            // The version is drawn only when it contains a hyphen, using the text before the first
            // one, so "3.2-b7" draws "v3.2". This runs before the null default further down, so a
            // null version draws nothing.
            if (versionText != null && versionText.indexOf("-") >= 0) {
                versionText = versionText.substring(0, versionText.indexOf("-"));
                splashGraphics.setColor(DateUtils.parseColor("424242"));
                splashGraphics.setFont(new Font("SansSerif", Font.BOLD, 16));
                splashGraphics.drawString("v" + versionText, 265, 133);
            }
        }

        updateSplash(5);
        // The workspace configuration has to be initialized before its start mode and current
        // location are read below.
        workspaceManager = new WorkspaceConfig();
        workspaceManager.initialize();
        // Workspace choice goes in this order: the explicit preferredWorkspace, then the start
        // mode, then the current location. Each branch writes the chosen location to EvsEsb, and
        // the read further down takes dataFolder back from there. If the chooser is not started, EvsEsb is left
        // unchanged.
        if(preferredWorkspace!=null){
            workspaceManager.setCurrentLocation(preferredWorkspace.getLocation());
            workspaceManager.setCurrentName(preferredWorkspace.getName());
            objRoot.put("EvsEsb", preferredWorkspace.getLocation());
        }else if (!workspaceManager.getStartMode().equals(WorkspaceConfig.currentMarker) && workspaceManager.getStartMode().trim().length() != 0) {
            if (workspaceManager.getStartMode().equals(WorkspaceConfig.listMarker)) {
                // The chooser will cover the splash, so progress drawing stops from here on.
                splashEnabled = false;
                ArrayList workspaces = workspaceManager.getWorkspaces();
                WorkspaceChooserDialog configDialog = new WorkspaceChooserDialog(new JFrame(), new Messages(), workspaces, true);
                configDialog.buildUi();
                if (configDialog.isStarted()) {
                    workspaceManager.setCurrentLocation(configDialog.getSelectedWorkspace().getLocation());
                    workspaceManager.setCurrentName(configDialog.getSelectedWorkspace().getName());
                    objRoot.put("EvsEsb", configDialog.getSelectedWorkspace().getLocation());
                }
            } else {
                workspaceManager.setCurrentLocation(workspaceManager.getWorkspaceLocation(workspaceManager.getStartMode()));
                workspaceManager.setCurrentName(workspaceManager.getStartMode());
                objRoot.put("EvsEsb", workspaceManager.getWorkspaceLocation(workspaceManager.getStartMode()));
            }
        } else {
            // A current-marker or blank start mode keeps the workspace that is already current.
            objRoot.put("EvsEsb", workspaceManager.getCurrentLocation());
        }

        Matcher matcher;
        Pattern aPattern;
        Matcher nameMatcher;
        Pattern namePattern;
        String wsName;
        if (workspaceArg) {
            // Read only in argument mode, to find the display name of the argument folder for the
            // splash text.
            String content = FileOps.readText(workspaceManager.getWorkspaceFile());
            // With DOTALL a <workspace> block that spans several lines still
            // matches. The reluctant .*? keeps each match to a single block.
            aPattern = Pattern.compile("<workspace>.*?</workspace>", Pattern.DOTALL);
            matcher = aPattern.matcher(content);
            wsName = "";

            while (matcher.find()) {
                // The whole "<location>…</location>" element built from the absolute argument path
                // is compared case-insensitively, so "ws" given from /home/u matches only an entry
                // that reads exactly <location>/home/u/ws</location>. The first matching block
                // wins.
                if (matcher.group(0).toLowerCase().contains((new String("<location>" + new File(args[1]).getAbsolutePath() + "</location>")).toLowerCase())) {
                    wsName = matcher.group(0);
                    break;
                }
            }

            // When no block matched, wsName is empty, nothing is found and workspaceName stays "".
            namePattern = Pattern.compile("<name>.*?</name>", Pattern.DOTALL);
            nameMatcher = namePattern.matcher(wsName);
            if (nameMatcher.find()) {
                // Trimmed "<name>Shop</name>" has length 17, so substring(6, 10) yields "Shop". 6
                // is the length of "<name>" and 7 the length of "</name>".
                workspaceName = nameMatcher.group(0).trim();
                // strip the surrounding <name> and </name> tags
                workspaceName = workspaceName.substring(6, workspaceName.length() - 7);
            }
        }

        updateSplash(10);
        // Stays null unless another existing workspace is found; a null label makes the error
        // dialogs below show no switch button.
        String actionLabel = null;
        if (!workspaceArg) {
            // In the last-used start mode the list is read by WorkspaceConfig's background loader:
            // wait for it, as WorkspaceDialog does.
            synchronized (WorkspaceConfig.lock) {
                // The loop re-checks the flag after every wakeup. An interrupt is swallowed and
                // the wait resumes until loaded becomes true.
                while (!WorkspaceConfig.loaded) {
                    try {
                        WorkspaceConfig.lock.wait();
                    } catch (InterruptedException e) {
                        ;
                    }
                }
            }
            ArrayList workspaces = workspaceManager.getWorkspaces();
            Iterator iterator = workspaces.iterator();

            while (iterator.hasNext()) {
                Workspace workspace = (Workspace) iterator.next();
                // Entries whose folder no longer exists are skipped, and the current location is
                // matched case-insensitively.
                if (new File(workspace.getLocation()).exists() && !workspace.getLocation().equalsIgnoreCase(workspaceManager.getCurrentLocation())) {
                    otherWorkspaces.add(workspace);
                    actionLabel = "Start other workspace";
                }
            }
        }

        // Both listeners are shared by the error dialogs further down: one ends the program, the
        // other opens the workspace configuration.
        ExitListener defaultExitListener = new ExitListener(this);
        ConfigDialogOpener configDialogOpener = new ConfigDialogOpener(this);
        // This default is applied after the splash version was drawn, so "CONSOLE" never appears
        // on the splash.
        if (LicenseKeyFormatter.packageVersion == null) {
            LicenseKeyFormatter.packageVersion = "CONSOLE";
        }

        if (LicenseKeyFormatter.packageTitle == null) {
            // A missing title falls back to the current date formatted as "YMD".
            LicenseKeyFormatter.packageTitle = DateUtils.formatDate(new Timestamp(System.currentTimeMillis()), "YMD");
        }

        Connection connection;
        PreparedStatement statement;
        if (workspaceArg) {
            // The argument folder wins here even though the workspace choice above may already
            // have written EvsEsb.
            dataFolder = new File(args[1]).getAbsolutePath();
        } else {
            dataFolder = objRoot.get("EvsEsb", "");
        }

        // Read before any step changes it. A value of "true", in any case, enables the relocate
        // path below and is reset to "false" once the main frame is queued.
        String evsEsbNew = objRoot.get("EvsEsbNew", "");
        updateSplash(15);
        DataFolderCleaner folderCleaner = new DataFolderCleaner(this);
        folderCleaner.start();
        updateSplash(20);
        // The lock is rebuilt on the chosen workspace's db directory, so each workspace is locked
        // separately.
        workspaceLock = new InstanceLock(ProductInfo.getDirectory("db"));
        // Read-only mode starts cleared, and each lock outcome below decides whether to set it.
        LockOverlay.setLocked(false);
        int response;
        // Dialogs appear only when a lock can be taken and the acquire fails. A "WIN" lock offers
        // read-only or quit, and any other lock type adds an override choice. Response 0 is always
        // the first button.
        if (workspaceLock.isAvailable() && !workspaceLock.acquire()) {
            String title;
            String message;
            if (workspaceLock.getLockType().equals("WIN")) {
                title = workspaceManager.getCurrentName() + " workspace is Locked";
                message = "EasyBilling (" + workspaceManager.getCurrentName() + " workspace) is already running and\nlocked by " + workspaceLock.getOwner() + " on " + DateUtils.formatDate(workspaceLock.getLockTime(), "Y-M-D h:m") + "\n\nDo you want to open it in READ-ONLY mode?\n\n";
                MessageDialog dialog = new MessageDialog(new JFrame(), message, title, "Open in \"READ-ONLY\"", "Quit", ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/cancel16.png"));
                response = dialog.showDialog();
                // Read-only sets LockOverlay, which later skips backups, patching and migration.
                // It also stops the splash because the dialog covered it.
                if (response == 0) {
                    LockOverlay.setLocked(true);
                    splashEnabled = false;
                } else {
                    LockOverlay.setLocked(true);
                    System.exit(0);
                }
            } else {
                title = workspaceManager.getCurrentName() + " workspace is Locked";
                message = "EasyBilling (" + workspaceManager.getCurrentName() + " workspace) is already running and\nlocked by " + workspaceLock.getOwner() + " on " + DateUtils.formatDate(workspaceLock.getLockTime(), "Y-M-D h:m") + "\n\nDo you want to open it in READ-ONLY mode?\nOr you can ignore and override the Lock to open it.\n\n";
                MessageDialog dialog = new MessageDialog(new JFrame(), message, title, "Open in \"READ-ONLY\"", ImageLoader.loadIcon("images/ok16.png"), "Override Lock", ImageLoader.loadIcon("images/exclamation16.png"), "Quit", ImageLoader.loadIcon("images/cancel16.png"));
                response = dialog.showDialog();
                if (response == 0) {
                    LockOverlay.setLocked(true);
                    splashEnabled = false;
                } else if (response == 1) {
                    title = "Override Lock on " + workspaceManager.getCurrentName() + " workspace";
                    message = "EasyBilling workspace can only be run by a single instance.\n\nIf two or more EasyBilling connect and run the workspace at the same time,\ndata in workspace may overwrite each other.\n\nYou should use \"Override lock\" option only if EasyBilling on " + workspaceLock.getOwner() + "\nis no longer connect to " + workspaceManager.getCurrentName() + " workspace.\n\nAre you sure you want to overrider the lock?\n\n";
                    MessageDialog overrideDialog = new MessageDialog(new JFrame(), message, title, "Override Lock", "Quit", ImageLoader.loadIcon("images/exclamation16.png"), ImageLoader.loadIcon("images/cancel16.png"), null, null);
                    response = overrideDialog.showDialog();
                    if (response == 0) {
                        try {
                            // The delete results are ignored. An exception is only printed, and
                            // startup goes on either way.
                            File f = new File(ProductInfo.getDirectory("db"), "easybilling.lock");
                            f.delete();
                            f = new File(ProductInfo.getDirectory("db"), "easybilling-843860872737274649.lock");
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        System.out.println("Override " + workspaceManager.getCurrentName() + " lock");
                        splashEnabled = false;
                    } else {
                        System.exit(0);
                    }
                } else {
                    // Any other response, including a closed dialog, quits.
                    System.exit(0);
                }
            }
        }

        updateSplash(25);
        // dbExisted becomes false only when no connection can be made and the relocate flag is
        // off.
        boolean dbExisted = true;
        try {
            // Recovery runs before the first connect, so the probe below sees the recovered files.
            DatabaseManager.recoverDatabases();
            connection = DatabaseManager.connectExisting("easydoc");
            // A null connection is treated as a workspace that holds no usable database.
            if (connection == null) {
                if (evsEsbNew.equalsIgnoreCase("TRUE")) {
                    // Relocate path: the bundled data directory is copied to a folder at the drive
                    // root of dataFolder, EvsEsb points there and the connect is retried. A second
                    // failure shows an error and exits.
                    File root2 = new File(FileOps.driveRoot(dataFolder), "EasyBilling");
                    File dataDir = new File(ProductInfo.getDirectory("data"));
                    FileOps.copyTree(dataDir, root2);
                    objRoot.put("EvsEsb", root2.getAbsolutePath());
                    dataFolder = objRoot.get("EvsEsb", "");
                    connection = DatabaseManager.connectExisting("easydoc");
                    if (connection == null) {
                        String message = "File cannot be written to your My Documents folder or " + root2.getAbsolutePath() + " Please grant enough privilege and re-install again.";
                        ConfigStore.showMessage(new JFrame(), "System Error", "File cannot be written.", new String[]{message}, null);
                        System.exit(0);
                    } else {
                        // These connections are only probes and are closed right away.
                        connection.close();
                    }
                } else {
                    dbExisted = false;
                }
            } else {
                connection.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateSplash(30);
        // Missing-database handling, in order: a lock failure (Code 1000) or a leftover
        // easydoc.lck (Code 1001) exits. An existing workspace with a missing db folder (2000) or
        // with a db folder present (2001) shows a message and returns. A missing workspace folder
        // offers quit, another workspace or a clean setup.
        if (!dbExisted) {
            OpenDatabaseExitListener openDatabaseExitListener = new OpenDatabaseExitListener(this);
            file = new File(dataFolder, "db" + File.separator + "easydoc.lck");
            String message;
            // The lastError check comes first, so a lock failure takes precedence over a leftover
            // .lck file.
            if (lastError.startsWith("Database lock acquisition failure")) {
                message = "It seems like EasyBilling is already running.\nPlease ensure only one EasyBilling is runing.|- You may also reboot your computer to resolve this issue.|If problem still exists, please consults Technical Support (support@vendor.example) of EasyBilling.";
                // The message is split on "|" into separate lines for the dialog.
                ConfigStore.showMessage(new JFrame(), "System Error", "Database locked (Code: 1000)", message.split("\\|"), null);
                System.exit(0);
            } else if (file.exists()) {
                String[] lockMessages = new String[]{"Please ensure only one EasyBilling is running.", "If your last run of EasyBilling is shutdown suddenly,\nyou can remove " + dataFolder + File.separator + "db" + File.separator + "easydoc.lck file and start the EasyBilling again.", "If problem still exists, please consults Technical Support (support@vendor.example) of EasyBilling."};
                ConfigStore.showMessage(new JFrame(), "System Error", "Database locked (Code: 1001)", lockMessages, null, "Open db" + File.separator + " folder", ImageLoader.loadIcon("images/smallFolder.png"), openDatabaseExitListener);
                System.exit(0);
            }

            System.out.println(dataFolder);
            File workspace = new File(dataFolder);
            File dbFolder = new File(ProductInfo.getDirectory("db"));
            if (workspace.exists()) {
                if (!dbFolder.exists()) {
                    String[] messages = new String[]{"Please check if you've deleted the " + dbFolder.getAbsolutePath() + File.separator + " folder accidentally.\nIf yes, please try to recover the deleted folders and files", "You may consult Technical Support (support@vendor.example) of EasyBilling for details."};
                    ConfigStore.showMessage(new JFrame(), "System Error", "Database folder is missing (Code: 2000)", messages, defaultExitListener, actionLabel, ImageLoader.loadIcon("images/switch16.png"), configDialogOpener);
                    // Returning stops initialize without building the main frame; the dialog's
                    // listeners decide what happens next.
                    return;
                }

                String[] tips = new String[]{"Database seems to be corrupted, please consult Technical Support of EasyBilling", "Please zip the " + dbFolder.getAbsolutePath() + File.separator + " folder and\nemail the zip file to support@vendor.example for checking."};
                OpenFolderListener openFolderListener = new OpenFolderListener(this, dbFolder);
                // The "Start other workspace" button is offered only when the workspace scan above found another
                // existing workspace.
                if (actionLabel == null) {
                    ConfigStore.showMessage(new JFrame(), "System Error", "Database may be corrupted. (Code: 2001)", tips, defaultExitListener, "Go to db folder", ImageLoader.loadIcon("images/goToFolder16.png"), openFolderListener);
                } else {
                    ConfigStore.showMessage(new JFrame(), "System Error", "Database may be corrupted. (Code: 2001)", tips, null, null, defaultExitListener, actionLabel, ImageLoader.loadIcon("images/switch16.png"), configDialogOpener, "Go to db folder", ImageLoader.loadIcon("images/goToFolder16.png"), openFolderListener);
                }

                return;
            }

            String title = "System Error";
            message = workspaceManager.getCurrentName() + " workspace folder is missing.\n\nPlease ensure the workspace folder " + workspace.getAbsolutePath() + File.separator + " exists and accessible.\n\nIf the workspace folder is in network or shared location,\nplease also check your network connection.\n\nYou may consult Technical Support (support@vendor.example) for details.\n\n";
            MessageDialog missingFolderDialog = new MessageDialog(new JFrame(), message, title, "Quit", ImageLoader.loadIcon("images/cancel16.png"), "Start other workspace", ImageLoader.loadIcon("images/ok16.png"), "Setup Clean Database", ImageLoader.loadIcon("images/exclamation16.png"));
            response = missingFolderDialog.showDialog();
            // Buttons by index: 0 Quit, 1 Start other workspace, 2 Setup Clean Database.
            if (response == 0) {
                System.exit(0);
            } else if (response == 1) {
                // An empty list reloads the configuration first. The chooser then gets every
                // configured workspace, not only the other existing ones.
                if (otherWorkspaces.size() == 0) {
                    workspaceManager.loadConfig(false);
                }

                otherWorkspaces = workspaceManager.getWorkspaces();
                WorkspaceChooserDialog workspaceDialog = new WorkspaceChooserDialog(new JFrame(), new Messages(), otherWorkspaces);
                workspaceDialog.buildUi();
                return;
            }

            title = "Setup clean database";
            message = "Setup clean database on " + workspaceManager.getCurrentName() + " workspace.\n\nIt will create the missing folder  " + workspace.getAbsolutePath() + File.separator + "\nand setup a clean EasyBilling database on it.\n\nAre you sure you want to proceed?\n\n";
            MessageDialog confirmDialog = new MessageDialog(new JFrame(), message, title, "Quit", "Setup Clean Database", ImageLoader.loadIcon("images/cancel16.png"), ImageLoader.loadIcon("images/exclamation16.png"));
            response = confirmDialog.showDialog();
            if (response == 0) {
                System.exit(0);
            } else {
                // The mkdirs result is not used; the exists check afterwards decides success.
                workspace.mkdirs();
                if (!workspace.exists()) {
                    ConfigStore.showMessage(new JFrame(), "System Error", "Folder cannot be created", new String[]{workspace.getAbsolutePath()}, defaultExitListener, actionLabel, ImageLoader.loadIcon("images/switch16.png"), configDialogOpener);
                    return;
                }

                // Template data comes from the data directory, or on macOS from the application
                // resources' data folder.
                File dataDirFile = new File(ProductInfo.getDirectory("data"));
                if (DateUtils.isMac()) {
                    dataDirFile = new File(ProductInfo.getResourcesDir(), "data");
                }

                // After the copy, startup falls through to the normal path and uses the newly
                // copied database.
                FileOps.copyTree(dataDirFile, new File(workspace.getAbsolutePath()));
                splashEnabled = false;
            }
        }

        updateSplash(35);

        try {
            // Sends a Shutdown statement to close the database after the probes above. A null
            // connection throws here, and the exception is only printed.
            connection = DatabaseManager.connectExisting("easydoc");
            statement = connection.prepareStatement("Shutdown");
            statement.executeUpdate();
            statement.close();
            connection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateSplash(40);
        // Backup threads run only when the workspace is writable.
        if (!LockOverlay.isLocked()) {
            DatabaseManager.startBackupThreads();
        }

        updateSplash(45);
        File licenseDatFile;
        File licensePropertiesFile;
        try {
            // A LOCAL_LICENSE file, when present, overwrites license.properties before the key
            // file is refreshed and checked.
            licenseDatFile = new File(ProductInfo.getDirectory("LOCAL_LICENSE"));
            licensePropertiesFile = new File(ProductInfo.getDirectory("license.properties"));
            if (licenseDatFile.exists()) {
                FileOps.copyFile(licenseDatFile, licensePropertiesFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If refreshing or checking throws, both license files are replaced by empty ones, and
        // licensed keeps its earlier value.
        try {
            LicenseManager.refreshKeyFile();
            licensed = LicenseManager.isLicenseValid();
        } catch (Exception e) {
            e.printStackTrace();

            try {
                licensePropertiesFile = new File(ProductInfo.getDirectory("license.properties"));
                licensePropertiesFile.delete();
                licensePropertiesFile.createNewFile();
                licenseDatFile = new File(ProductInfo.getDirectory("LOCAL_LICENSE"));
                licenseDatFile.delete();
                licenseDatFile.createNewFile();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        if (licensed) {
            LicenseManager.revalidateLicense();
        }

        // An invalid license also leaves both license files empty.
        if (!licensed) {
            try {
                licensePropertiesFile = new File(ProductInfo.getDirectory("license.properties"));
                licensePropertiesFile.delete();
                licensePropertiesFile.createNewFile();
                licenseDatFile = new File(ProductInfo.getDirectory("LOCAL_LICENSE"));
                licenseDatFile.delete();
                licenseDatFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        updateSplash(50);
        ReadmeCreator readmeTask = new ReadmeCreator(this);
        readmeTask.start();
        updateSplash(55);
        // reset removes every handler, including the root console handler, so records reach only
        // the file handler added below.
        LogManager manager = LogManager.getLogManager();
        manager.reset();

        try {
            File loggingDir = new File(ProductInfo.getDirectory("logging"));
            loggingDir.mkdirs();
            // The pattern is the logging directory plus "log". With a count of 8 and no %g,
            // FileHandler rotates through log.0 to log.7, each capped at about 20000 bytes, and
            // appends to existing files.
            FileHandler goFileHandler = new FileHandler("" + ProductInfo.getDirectory("logging") + "log", 20000, 8, true);
            goFileHandler.setFormatter(new LogFormatter(this));
            Logger goRootLogger = Logger.getLogger("");
            goRootLogger.addHandler(goFileHandler);
            // Unless the first argument is "console", System.out and System.err are routed to the
            // "stdout" and "stderr" loggers, so later println output lands in the log file.
            // "-workspace" arguments also get the redirect.
            if (args.length == 0 || !args[0].equalsIgnoreCase("console")) {
                Logger goSystemOutLogger = Logger.getLogger("stdout");
                OutputStream goSystemOutStream = new LoggerOutputStream(goSystemOutLogger, StdOutErrLevel.STDOUT);
                System.setOut(new PrintStream(goSystemOutStream, true));
                Logger goSystemErrLogger = Logger.getLogger("stderr");
                OutputStream goSystemErrStream = new LoggerOutputStream(goSystemErrLogger, StdOutErrLevel.STDERR);
                System.setErr(new PrintStream(goSystemErrStream, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateSplash(60);
        DatabasePatcher patcher;
        // Upgrade runs before the database split and migration after it. Read-only mode skips
        // both, but the split always runs.
        if (!LockOverlay.isLocked()) {
            patcher = new DatabasePatcher();
            patcher.upgradeDatabase();
        }

        try {
            DbMaintenance.splitDb();
            DbMaintenance.splitUserDb();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

        if (!LockOverlay.isLocked()) {
            patcher = new DatabasePatcher();
            patcher.migrate();
        }

        updateSplash(65);
        // Records are loaded here and loaded again after the Messages cache is cleared further
        // down.
        DocumentRecord.loadAll();
        // InitThread runs alongside the remaining steps and is joined just before the main frame
        // is created.
        InitThread initThread = new InitThread(this);
        initThread.start();
        FileCache.loadFromDisk();
        updateSplash(70);

        Preference.resetKnownKeys();
        AppSettings.currentSession = new UserAccount();
        // A failed login shuts down all databases and exits.
        if (!AppSettings.currentSession.authenticate("admin", "123456")) {
            AppSettings.currentSession = new UserAccount();
            DatabaseManager.shutdownAll();
            System.exit(0);
        }

        updateSplash(75);
        // A viewer account forces read-only mode even when the workspace lock was acquired.
        if (AppSettings.currentSession.isViewer()) {
            LockOverlay.setLocked(true);
        }

        try {
            connection = DatabaseManager.connectExisting("easydoc");
            ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("DOCUMENT_COLUMN");
            productInfo.loadFromDb(connection);
            connection.close();
            // A token counts only when it starts after position 0. For the value ",3,7,", ",3," is
            // found at 0 and is ignored, while ",7," at 2 sets documentColumn7. Any exception
            // leaves all three flags unchanged.
            if (productInfo.getValue().indexOf(",3,") > 0) {
                AppSettings.documentColumn3 = true;
            }

            if (productInfo.getValue().indexOf(",4,") > 0) {
                AppSettings.documentColumn4 = true;
            }

            if (productInfo.getValue().indexOf(",7,") > 0) {
                AppSettings.documentColumn7 = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateSplash(80);

        try {
            connection = DatabaseManager.connectExisting("easydoc");
            // Only the first Document2 record is used; its file is handed to a ScanWorker that is
            // started with execute and never waited for.
            Document2 root = Document2.loadFirst(connection);
            connection.close();
            if (root != null) {
                File rootFile = root.getFile();
                ScanWorker scanWorker = new ScanWorker(this, rootFile);
                scanWorker.execute();
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        updateSplash(85);
        ImageUtil.createBlankStripIfMissing();

        File kaiuFile;
        File alternateFile;
        File kaiuBoldFile;
        File alternateBoldFile;
        try {
            // A missing font is restored from data/resource, or on macOS from the resources data
            // folder. Each font has its own try block, so a failed copy of one does not stop the
            // other.
            kaiuFile = new File(ProductInfo.getDirectory("resource"), "kaiu.otf");
            if (!kaiuFile.exists()) {
                alternateFile = new File(ProductInfo.getDirectory("data"), "resource" + File.separator + "kaiu.otf");
                if (DateUtils.isMac()) {
                    File dataRoot = new File(ProductInfo.getResourcesDir(), "data");
                    alternateFile = new File(dataRoot, "resource" + File.separator + "kaiu.otf");
                }

                if (alternateFile.exists()) {
                    FileOps.copyFile(alternateFile, kaiuFile);
                    System.out.println("kaiu is recovered.");
                } else {
                    System.out.println("kaiu is missing.");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            kaiuBoldFile = new File(ProductInfo.getDirectory("resource"), "kaiu-bold.otf");
            if (!kaiuBoldFile.exists()) {
                alternateBoldFile = new File(ProductInfo.getDirectory("data"), "resource" + File.separator + "kaiu-bold.otf");
                if (DateUtils.isMac()) {
                    File dataRoot = new File(ProductInfo.getResourcesDir(), "data");
                    alternateBoldFile = new File(dataRoot, "resource" + File.separator + "kaiu-bold.otf");
                }

                if (alternateBoldFile.exists()) {
                    FileOps.copyFile(alternateBoldFile, kaiuBoldFile);
                    System.out.println("kaiu bold is recovered.");
                } else {
                    System.out.println("kaiu bold is missing.");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        updateSplash(90);
        // The Messages cache is cleared before records are reloaded.
        Messages.clearCache();
        DocumentRecord.loadAll();
        ActivityLog.scheduleCleanup();
        updateSplash(95);
        // The FOP configuration is deleted and then rewritten. When the delete succeeds, exists is
        // false and writeFopConfig always runs; a failed delete rewrites it only if the font
        // schema is ready.
        kaiuFile = new File(ProductInfo.getDirectory("resource"), "fop-v2.xml");
        kaiuFile.delete();
        if (!kaiuFile.exists() || FontFamily.isSchemaReady()) {
            FontFamily.writeFopConfig();
        }

        ReportRenderer.resolveResourcePath(ProductInfo.getDirectory("resource"));
        updateSplash(100);
        // A fresh instance holds the main frame; the instance running initialize does not keep a
        // reference to it.
        MainLauncher launcher = new MainLauncher();
        // Captured now, and used to reset EvsEsbNew once the frame is queued, so the relocate path
        // runs on one start only.
        final boolean hasLaunched = evsEsbNew.equalsIgnoreCase("true");
        // The custom event queue is pushed before the look and feel is applied and before any main
        // window exists.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new AppEventQueue());
        AppUtils.applyLookAndFeel();
        // The program password (SID1/SID2, set with Tools > Set password) is asked before the main
        // window is built; a cancelled prompt ends the program as a failed login does.
        try {
            connection = DatabaseManager.connectExisting("easydoc");
            ProductInfo sid1 = new ProductInfo();
            sid1.setCode("SID1");
            sid1.loadFromDb(connection);
            ProductInfo sid2 = new ProductInfo();
            sid2.setCode("SID2");
            sid2.loadFromDb(connection);
            connection.close();
            // The prompt appears only when SID1 is non-empty. A database error skips the prompt
            // and startup goes on.
            if (sid1.getValue().length() > 0) {
                PasswordPromptDialog prompt = new PasswordPromptDialog(new JFrame(), new Messages(), sid1.getValue(), sid2.getValue());
                prompt.showDialog();
                if (!prompt.isConfirmed()) {
                    DatabaseManager.shutdownAll();
                    System.exit(0);
                }
            }
        } catch (DatabaseException | SQLException e) {
            e.printStackTrace();
        }
        // The main window's open runs the due schedules (AppSettings.loadSettings), which open the
        // number databases that the init thread's revert pass opens and shuts down in turn, so the
        // window is built once that pass is done.
        try {
            initThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        launcher.mainFrame = new AppSettings();
        // Closing is left to windowHandler.
        launcher.mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        // The frame is 50 px narrower and 100 px shorter than the screen and centered: a 1920×1080
        // screen gives 1870×980 at (25, 50).
        int screenWidth = (int) screenSize.getWidth() - 50;
        int screenHeight = (int) screenSize.getHeight() - 100;
        launcher.mainFrame.setSize(screenWidth, screenHeight);
        launcher.mainFrame.setLocation(launcher.mainFrame.getToolkit().getScreenSize().width / 2 - launcher.mainFrame.getWidth() / 2, launcher.mainFrame.getToolkit().getScreenSize().height / 2 - launcher.mainFrame.getHeight() / 2);
        launcher.mainFrame.addWindowListener(launcher.mainFrame.windowHandler);
        launcher.mainFrame.addWindowStateListener(launcher.mainFrame.windowStateHandler);
        // The frame is shown later on the event thread; the remaining lines run first.
        SwingUtilities.invokeLater(new MainFrameHolder(launcher.mainFrame));
        if (hasLaunched) {
            objRoot.put("EvsEsbNew", "false");
        }

        // With output redirected, these lines go to the log file rather than the console.
        System.out.println("v" + LicenseKeyFormatter.packageVersion + " / rt" + System.getProperty("java.version"));
        System.out.println(workspaceManager.xmlContent);
        System.out.println("Data folder = " + dataFolder);
    }

    /**
     * i is a percentage from 0 to 100. The bar along the bottom edge is i * splashWidth / 100
     * pixels wide, so 45 with a 400-pixel splash fills 180 pixels.
     */
    private static void updateSplash(int i) {
        if (splashEnabled) {
            // Status text is drawn only above 10, by which point the workspace choice is known.
            // The text is redrawn at the same spot on each call.
            if (i > 10) {
                splashGraphics.setColor(DateUtils.parseColor("424242"));
                if (DateUtils.isMac()) {
                    splashGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    splashGraphics.setFont(new Font("SansSerif", Font.PLAIN, 12));
                } else {
                    splashGraphics.setFont(new Font("SansSerif", Font.BOLD, 13));
                }

                if (workspaceArg) {
                    if (workspaceName.length() > 0) {
                        splashGraphics.drawString("Starting " + workspaceName + " Workspace ...", 5, splash.getSize().height - 10);
                    } else {
                        splashGraphics.drawString("Starting " + dataFolder + " ...", 5, splash.getSize().height - 10);
                    }
                } else if (workspaceManager != null) {
                    splashGraphics.drawString("Starting " + workspaceManager.getCurrentName() + " Workspace ...", 5, splash.getSize().height - 10);
                }
            }

            // The multiply comes before the divide so integer division does not round small
            // percentages down to zero width.
            splashGraphics.fillRect(0, splash.getSize().height - 2, i * splashWidth / 100, 2);
            splash.update();
        }

    }

    public static void main(String[] args) {
        // The default locale is fixed to en-US before any date or number formatting runs.
        Locale.setDefault(new Locale("en", "US"));
        // The legacy merge sort avoids the newer sort's "Comparison method violates its general
        // contract" exception for comparators that break their contract.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        MainLauncher self = new MainLauncher();
        self.launch(args);
        // launch only queues the startup, so the hook is registered right after, before or while
        // the event thread runs it.
        Runtime.getRuntime().addShutdownHook(new DatabaseShutdownThread());
    }

    public void launch(String[] argsIn) {
        launchWith(argsIn, null);
    }

    /**
     * The workspace, which may be null, is passed through to initialize's preferredWorkspace; the
     * work always runs later on the Swing event thread.
     */
    public final void launchWith(final String[] argsIn, final Workspace workspace) {
        SwingUtilities.invokeLater(new LaunchRunnable(this, argsIn, workspace));
    }
}
