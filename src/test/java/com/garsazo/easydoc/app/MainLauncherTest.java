/*
 * Checks the start in two ways. In this JVM it goes through DocumentRenderTest.mainWindow and
 * polls until the menu bar has menus. In a child JVM it passes an empty temp folder as the
 * workspace, which must exit with status 0 and print the refusal message.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.garsazo.easydoc.report.DocumentRenderTest;

/** The start: the README's command on a fresh workspace, and -workspace with a folder that is none. */
public class MainLauncherTest {

	@Test
	public void startsOnAFreshWorkspaceAndShowsTheMainWindow() throws Exception {
		// the README's start, once for this JVM (a second program in one JVM would share its workspace settings)
		AppSettings main = DocumentRenderTest.mainWindow();
		// Polls up to 240 x 500 ms, about 2 minutes, and ends at once if no window came back.
		for (int i = 0; i < 240 && main != null && (main.getJMenuBar() == null || main.getJMenuBar().getMenuCount() == 0); i++) {
			Thread.sleep(500);
		}
		assertTrue("the main window is shown", main != null);
		assertTrue("the menu bar is there", main.getJMenuBar() != null && main.getJMenuBar().getMenuCount() > 0);
	}

	@Test
	public void aFolderThatIsNoWorkspaceIsRefused() throws Exception {
		Path empty = Files.createTempDirectory("notaworkspace");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				MainLauncher.class.getName(), "-workspace", empty.toString())
				.redirectErrorStream(true).start();
		// The child must exit within 60 seconds.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		// The output is read after exit, with stderr merged into it, so the message is found
		// whichever stream printed it.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A refused workspace still ends with status 0.
		assertEquals(0, p.exitValue());
		assertTrue(out, out.contains("The provided folder path is not a valid workspace"));
	}
}
