/*
 * Starts two child processes. One is a Java source-file server program from stubs/servers on a
 * free loopback port; the other is a JVM running this class's main, pointed at that server through
 * the easydoc.server property. The child registers a licence and runs two update checks, printing
 * one line per outcome to the console stream it kept before the launch. The test waits for the
 * child to exit, then searches the joined logs of both processes for those lines. The answer
 * helper polls for each modal dialog from a background thread and clicks it, because the call that
 * opened the dialog blocks until it closes.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.LicenseKeyFormatter;

/**
 * The stand-in servers (stubs/servers): the licence server refuses a registration made through
 * LicenseManager, and the update check tells an old version from the newest. The program runs in
 * its own JVM (its start redirects the console and may exit), driven by {@link #main}.
 */
public class LicenseServerTest {

	/**
	 * The server is told this version is the newest, and the second update check runs with it.
	 */
	private static final String NEWEST = "2.1.0";

	/**
	 * Both processes are kept in fields so that stop can end them whatever the test's outcome.
	 */
	private Process server;
	private Process program;

	/**
	 * The program is ended before the server; destroyForcibly does not wait for either of them to
	 * exit.
	 */
	@After
	public void stop() {
		if (program != null) {
			program.destroyForcibly();
		}
		if (server != null) {
			server.destroyForcibly();
		}
	}

	@Test(timeout = 150000)
	public void registrationIsRefusedAndTheUpdateCheckTellsOldFromNewest() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; the socket is closed again before the server
		// binds that port.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File serverLog = File.createTempFile("standin", ".log");
		// The server source file is launched directly by the java command, with the port and the
		// newest version as its arguments and all output going to one log.
		server = new ProcessBuilder(java, "-Dstandin.dir=stubs/servers", "stubs/servers/StandInServers.java", String.valueOf(port), NEWEST)
				.redirectErrorStream(true).redirectOutput(serverLog).start();
		// Polls the log up to 100 times at 100 ms intervals, about 10 seconds, for the ready text.
		for (int i = 0; i < 100 && !Files.readString(serverLog.toPath()).contains("stand-in servers on"); i++) {
			Thread.sleep(100);
		}
		// The log is the failure message, so a server that never started shows why.
		assertTrue(Files.readString(serverLog.toPath()), Files.readString(serverLog.toPath()).contains("stand-in servers on"));

		Path workspace = Files.createTempDirectory("workspace");
		// The program runs on a temp copy of data, so nothing it writes lands in the data folder.
		FileOps.copyTree(new File("data"), workspace.toFile());
		File programLog = File.createTempFile("program", ".log");
		// The child uses this JVM's class path and runs this class's main with the workspace path.
		program = new ProcessBuilder(java, "-Deasydoc.server=http://127.0.0.1:" + port, "-cp", System.getProperty("java.class.path"),
				LicenseServerTest.class.getName(), workspace.toString())
				.redirectErrorStream(true).redirectOutput(programLog).start();
		// 120 seconds leaves room inside the 150-second test timeout for the log reads and
		// asserts.
		boolean ended = program.waitFor(120, TimeUnit.SECONDS);
		String out = Files.readString(programLog.toPath(), StandardCharsets.UTF_8) + "\n--- stand-in:\n" + Files.readString(serverLog.toPath());
		assertTrue(out, ended);
		assertTrue(out, out.contains("registration: false FAKE_REGISTRATION"));
		// File.length returns 0 for a missing file, so "0 0" holds whether the licence files are
		// absent or empty.
		assertTrue(out, out.contains("licence files after registration: 0 0 BUILD_ID=null"));
		assertTrue(out, out.contains("GET /easydoc/registration.php?"));
		assertTrue(out, out.contains("update check 2.0.9-x: update offered 2.0.9 -> " + NEWEST));
		assertTrue(out, out.contains("update check " + NEWEST + "-x: is latest"));
	}

	/** In the program's JVM: starts the program on the workspace given, then registers and checks for updates. */
	public static void main(String[] args) throws Exception {
		// The original System.out is kept here, before the launch, so the result lines still reach
		// the log the parent reads.
		PrintStream out = System.out;
		MainLauncher.main(new String[] { "-workspace", args[0] });
		AppSettings frame = null;
		// Waits up to 240 x 250 ms, 60 seconds, for a showing AppSettings whose messages are set.
		for (int i = 0; i < 240 && frame == null; i++) {
			Thread.sleep(250);
			for (Frame f : Frame.getFrames()) {
				if (f instanceof AppSettings && f.isShowing() && ((AppSettings) f).messages != null) {
					frame = (AppSettings) f;
				}
			}
		}
		// An effectively final copy, so the dialog-answering lambdas can use it.
		AppSettings main = frame;
		File local = new File(ProductInfo.getDirectory("LOCAL_LICENSE"));
		File copy = new File(ProductInfo.getDirectory("license.properties"));

		// Registration, as AppSettings.checkRegistration starts it; the dialog is filled and accepted.
		AtomicReference<String> seen = answer(d -> {
			// Any other dialog returns null, so the poller keeps looking.
			if (!(d instanceof LicenseDialog)) {
				return null;
			}
			((LicenseDialog) d).licenseIdField.setText("AAAA-BBBB-CCCC-DDDD");
			((LicenseDialog) d).ownerField.setText("TEST OWNER");
			button(d, main.messages.translate("button.ok")).doClick();
			return "licence dialog";
		});
		// The answer is already polling before the licence dialog can appear.
		LicenseManager license = new LicenseManager(main, main.messages);
		boolean[] registered = new boolean[1];
		// invokeAndWait holds this thread until registerLicense returns, which needs the
		// background thread to fill in and accept the dialog.
		SwingUtilities.invokeAndWait(() -> registered[0] = license.registerLicense());
		// seen is null here if no licence dialog was answered.
		out.println("registration: " + registered[0] + " " + license.getStatus() + " (" + seen.get() + ")");
		out.println("licence files after registration: " + local.length() + " " + copy.length() + " BUILD_ID=" + AppUtils.readLicenseValue("BUILD_ID"));

		// The update check, called directly, for an old version and the newest.
		for (String version : new String[] { "2.0.9-x", NEWEST + "-x" }) {
			// The version checkForUpdates compares with the server's newest; "2.0.9-x" must be
			// offered the update and "2.1.0-x" told it is the latest.
			LicenseKeyFormatter.packageVersion = version;
			seen = answer(d -> {
				if (d instanceof UpdateDialog) {
					String found = "update offered " + fields(d);
					button(d, main.messages.translate("button.cancel")).doClick();
					return found;
				}
				// A dialog holding a JOptionPane is read as a message; it counts as "is latest"
				// only if the translated text appears among its labels.
				if (find(d, JOptionPane.class) != null) {
					// Any other message keeps its label texts in the result, so an unexpected
					// message shows in the log.
					String found = labels(d).contains(main.messages.translate("updateFrame.isLatest")) ? "is latest" : "message" + labels(d);
					button(d, main.messages.translate("button.ok")).doClick();
					return found;
				}
				return null;
			});
			SwingUtilities.invokeAndWait(main::checkForUpdates);
			out.println("update check " + version + ": " + seen.get());
		}
		out.flush();
		System.exit(0);
	}

	/**
	 * Returns a description when it has handled the dialog, or null to leave it and keep polling.
	 */
	interface Answer {
		String to(JDialog dialog);
	}

	/** Waits (in the background) for the first modal dialog the answer takes, answers it on the event thread, and keeps what it saw. */
	private static AtomicReference<String> answer(Answer answer) {
		// Stays null until one dialog is answered; the caller reads it after its blocking call
		// returns.
		AtomicReference<String> seen = new AtomicReference<>();
		Thread t = new Thread(() -> {
			// Up to 300 polls at 100 ms, about 30 seconds, ending at the first answer.
			for (int i = 0; i < 300 && seen.get() == null; i++) {
				try {
					Thread.sleep(100);
					// The windows are scanned on the event thread, and only the first showing
					// JDialog that the answer handles is kept.
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (seen.get() == null && w.isShowing() && w instanceof JDialog) {
								seen.set(answer.to((JDialog) w));
							}
						}
					});
				} catch (Exception e) {
					// Any exception, including an interrupt, ends the thread and leaves seen as it
					// was.
					return;
				}
			}
		});
		// A daemon thread, so an unanswered poll does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return seen;
	}

	/**
	 * Returns null when no JButton with exactly that text exists.
	 */
	private static AbstractButton button(Container c, String text) {
		Component b = find(c, JButton.class, text);
		return (AbstractButton) b;
	}

	private static Component find(Container c, Class<?> type) {
		return find(c, type, null);
	}

	/**
	 * Depth-first in component order, returning the first match; the type is tested before the
	 * cast, so the cast runs only on instances of the type.
	 */
	private static Component find(Container c, Class<?> type, String text) {
		for (Component x : c.getComponents()) {
			if (type.isInstance(x) && (text == null || text.equals(((AbstractButton) x).getText()))) {
				return x;
			}
			if (x instanceof Container) {
				Component y = find((Container) x, type, text);
				if (y != null) {
					return y;
				}
			}
		}
		return null;
	}

	/**
	 * The fields' texts are joined with " -> "; an update dialog whose only text fields hold 2.0.9
	 * and 2.1.0, in that order, gives "2.0.9 -> 2.1.0".
	 */
	private static String fields(Container c) {
		java.util.List<String> texts = new java.util.ArrayList<>();
		fields(c, texts);
		return String.join(" -> ", texts);
	}

	/**
	 * The children of a text field are not searched.
	 */
	private static void fields(Container c, java.util.List<String> texts) {
		for (Component x : c.getComponents()) {
			if (x instanceof JTextField) {
				texts.add(((JTextField) x).getText());
			} else if (x instanceof Container) {
				fields((Container) x, texts);
			}
		}
	}

	/**
	 * Every label's text is prefixed with "|", so several labels stay apart in one string.
	 */
	private static String labels(Container c) {
		StringBuilder s = new StringBuilder();
		for (Component x : c.getComponents()) {
			if (x instanceof JLabel) {
				s.append("|").append(((JLabel) x).getText());
			} else if (x instanceof Container) {
				s.append(labels((Container) x));
			}
		}
		return s.toString();
	}
}
