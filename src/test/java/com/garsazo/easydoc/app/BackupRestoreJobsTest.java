/*
 * A test that starts a second Java program on this class's main, with a copy of the data folder as
 * its workspace and a zip path as arguments, then waits up to 120 seconds for it to end. The child
 * program drives the main window through the Ui helpers in a fixed order: it inserts a customer
 * over JDBC, runs BACKUP into the zip, deletes the customer, and runs RESTORE from that zip. The
 * parent then checks the exit code, the database scripts inside the zip, and the restored customer
 * script. The other test runs an ArchiveWorker directly inside this program.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import javax.swing.JTextField;

import org.junit.Test;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;

/**
 * Backup writes a zip of the workspace's databases, and restore brings back a customer deleted since. Restore ends the
 * program (System.exit), so the jobs run in a program of their own, started by this class's main.
 */
public class BackupRestoreJobsTest {

	private static final String CUSTOMER = "Restored Customer Ltd";

	/**
	 * Matches on the bill-to name over every loaded customer and returns null when none matches,
	 * which is how the child checks that the delete took effect.
	 */
	private static Customer customer() {
		for (Object c : Customer.loadAll()) {
			if (CUSTOMER.equals(((Customer) c).getBillTo())) {
				return (Customer) c;
			}
		}
		return null;
	}

	/** The child program: a customer, a backup, the customer deleted, a restore (which exits 0). Other exits are faults. */
	public static void main(String[] args) {
		// Any throwable ends the child with exit code 1, so the parent sees a failure code rather
		// than waiting out its timeout.
		try {
			backupDeleteRestore(args);
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	private static void backupDeleteRestore(String[] args) throws Exception {
		// args[0] is the workspace copy and args[1] the zip path, in the order the parent builds
		// them in the command list.
		MainLauncher.main(new String[] { "-workspace", args[0] });
		Ui.await("main window", () -> AppSettings.getInstance() != null && AppSettings.getInstance().isShowing());
		AppSettings main = AppSettings.getInstance();
		// the start's own pass over the databases, which a connection opened meanwhile would meet
		Ui.await("start's number check done", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof InitThread));
		// The customer is inserted and committed before the backup, so the archive holds it and a
		// later restore can bring it back.
		Connection conn = DatabaseManager.connectExisting("easydoc-customer");
		Customer added = new Customer();
		added.setBillTo(CUSTOMER);
		added.insert(conn);
		conn.commit();
		conn.close();

		Ui.command(main, "BACKUP");
		BackupDialog backup = Ui.window(BackupDialog.class);
		// The dialog's first text field takes the zip path, and the same path is given to the
		// restore dialog below.
		Ui.edt(() -> Ui.all(backup, JTextField.class).get(0).setText(args[1]));
		Ui.click(backup, main.messages.translate("button.backup"));
		Ui.await("backup dialog closed", () -> !backup.isShowing());
		Ui.click(Ui.dialog(main.messages.translate("ccFrame.backup")), main.messages.translate("button.ok"));

		conn = DatabaseManager.connectExisting("easydoc-customer");
		new CustomerStore().deleteCustomer(conn, customer());
		conn.commit();
		conn.close();
		// Exit code 2 means the delete did not remove the customer, so a restore could not prove
		// anything.
		if (customer() != null) {
			System.exit(2);
		}

		Ui.command(main, "RESTORE");
		BackupReader restore = Ui.window(BackupReader.class);
		Ui.edt(() -> Ui.all(restore, JTextField.class).get(0).setText(args[1]));
		Ui.click(restore, main.messages.translate("ccFrame.restore"));
		Ui.await("restore dialog closed", () -> !restore.isShowing());
		Ui.click(Ui.dialog(main.messages.translate("ccFrame.restore")), main.messages.translate("button.ok"));
		// Restore is expected to end the program during this wait; reaching the exit with code 3
		// means it did not end within 60 seconds.
		Thread.sleep(60000);
		System.exit(3);
	}

	@Test
	public void anExitBackupThatCannotBeCopiedToTheBackupFolderKeepsTheArchive() throws Exception {
		AppSettings main = Ui.main();
		// the backup folder set is a regular file, so nothing can be written in it
		File folder = Files.createTempFile("backup", ".txt").toFile();
		File archive = new File(Files.createTempDirectory("instance").toFile(), "EasyBilling-Default-20260101-120000.zip");
		// The destination lies inside a regular file, so the copy into the backup folder cannot
		// succeed.
		ArchiveWorker worker = new ArchiveWorker(main, archive, new File(folder, archive.getName()), 2, folder.getPath(), "Default");
		worker.start();
		worker.join(60000);
		assertTrue("the archive is kept", archive.isFile());
	}

	@Test
	public void backupZipHoldsTheDatabasesAndRestoreBringsADeletedCustomerBack() throws Exception {
		Path workspace = Files.createTempDirectory("workspace");
		// The child works on a copy, so the data folder itself is not changed by the backup,
		// delete and restore.
		FileOps.copyTree(new File("data"), workspace.toFile());
		File zip = new File(Files.createTempDirectory("backup").toFile(), "backup.zip");
		List<String> command = new ArrayList<>();
		command.add(System.getProperty("java.home") + "/bin/java");
		// The child gets the same preferences root as this test, when one is set.
		if (System.getProperty("java.util.prefs.userRoot") != null) {
			command.add("-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"));
		}
		Collections.addAll(command, "-cp", System.getProperty("java.class.path"), getClass().getName(), workspace.toString(), zip.getPath());
		// The child's output and errors are discarded, so only the exit code reports what
		// happened.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			assertTrue("the program ends", p.waitFor(120, TimeUnit.SECONDS));
		} finally {
			// Ends a child that is still running when the wait times out.
			p.destroyForcibly();
		}
		assertEquals("restore ends the program (2: not deleted, 3: no restore, 1: a step failed)", 0, p.exitValue());

		List<String> entries = new ArrayList<>();
		try (ZipFile z = new ZipFile(zip)) {
			z.stream().forEach(e -> entries.add(e.getName()));
		}
		// Each of the three database scripts must appear under a db/ path somewhere in the
		// archive.
		for (String db : new String[] { "easydoc.script", "easydoc-customer.script", "inv.script" }) {
			assertTrue(db + " in " + entries, entries.stream().anyMatch(n -> n.endsWith("db/" + db)));
		}
		// After the restore, the customer database script, read as UTF-8, must contain the deleted
		// customer's bill-to name again.
		String customers = new String(Files.readAllBytes(workspace.resolve("db/easydoc-customer.script")), StandardCharsets.UTF_8);
		assertTrue("the deleted customer is back", customers.contains(CUSTOMER));
	}
}
