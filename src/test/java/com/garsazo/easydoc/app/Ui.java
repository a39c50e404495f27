/*
 * Provides the helpers that UI tests use to drive the one running copy of the program from the
 * test thread. Each action goes to the Swing event thread: invokeAndWait when the test needs the
 * result, and invokeLater for clicks and commands that may open modal dialogs. The test thread
 * then polls for the outcome through await, which fails with a list of the windows that are
 * showing. Windows are found by scanning Window.getWindows, and components by a recursive walk of
 * a container. Editors are found through AppSettings.documentCache, keyed by absolute path, which
 * close also clears.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRenderTest;

/** Drives the program shared by the tests of this JVM: its main window, menu commands and dialogs. */
final class Ui {

	/**
	 * Uses DocumentRenderTest.mainWindow, which starts the program when none is showing. It then
	 * waits for messages, because newFolder and newEditor pass main.messages on to dialogs.
	 */
	static AppSettings main() throws Exception {
		AppSettings main = DocumentRenderTest.mainWindow();
		if (main == null) {
			throw new AssertionError("the main window did not come up");
		}
		await("the main window's settings", () -> main.messages != null);
		return main;
	}

	/** What a menu item or toolbar button of the main window sends. */
	static void command(AppSettings main, String command) {
		// The event is posted with invokeLater and main as its source, so a modal dialog opened by
		// the command does not block the test thread.
		SwingUtilities.invokeLater(() -> main.menuHandler.actionPerformed(new ActionEvent(main, ActionEvent.ACTION_PERFORMED, command)));
	}

	/**
	 * Blocks until r has run on the event thread, so it must not be called from that thread.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Polls the condition on the calling thread 450 times, 100 ms apart, which gives about 45 s.
	 * On timeout it names the simple class of every showing window, for example " AppSettings
	 * JDialog".
	 */
	static void await(String what, BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 450; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		StringBuilder shown = new StringBuilder();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				shown.append(' ').append(w.getClass().getSimpleName());
			}
		}
		throw new AssertionError("timed out waiting for: " + what + "; windows shown:" + shown);
	}

	/** The showing window of the class, once it is up. */
	static <T extends Window> T window(Class<T> type) throws Exception {
		// A one-element array carries the match out of the lambda, which can only capture
		// effectively final locals.
		Object[] found = new Object[1];
		await(type.getSimpleName() + " shown", () -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					found[0] = w;
					return true;
				}
			}
			return false;
		});
		// The extra 300 ms lets the caller look into the window after it has been shown for a
		// moment, not at the instant it first shows.
		Thread.sleep(300);
		return type.cast(found[0]);
	}

	/** The showing dialog with one of these titles (and buttons: not a progress window). */
	static JDialog dialog(String... titles) throws Exception {
		List<String> wanted = java.util.Arrays.asList(titles);
		JDialog[] found = new JDialog[1];
		await("dialog " + wanted + " shown", () -> {
			for (Window w : Window.getWindows()) {
				// Requires at least one button with non-empty text. A progress window with the
				// same title has none, so it is skipped.
				if (w instanceof JDialog && w.isShowing() && wanted.contains(((JDialog) w).getTitle()) 
						&& all((JDialog) w, AbstractButton.class).stream().anyMatch(b -> b.getText() != null && !b.getText().isEmpty())) {
					found[0] = (JDialog) w;
					return true;
				}
			}
			return false;
		});
		Thread.sleep(300);
		return found[0];
	}

	/**
	 * Walks depth first in component order, adding a matching parent before its children. The
	 * container c itself is never included.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) {
				list.add(type.cast(x));
			}
			if (x instanceof Container) {
				list.addAll(all((Container) x, type));
			}
		}
		return list;
	}

	/** Clicks the button with this text or tip (later, as a click does: a modal dialog it opens does not block the test). */
	static void click(Container c, String text) {
		// The button is looked up now on the calling thread, so a missing button fails at once.
		// Only the doClick is deferred.
		SwingUtilities.invokeLater(button(c, text)::doClick);
	}

	/** The button with this text or tip. */
	static AbstractButton button(Container c, String text) {
		// The first match in depth-first order wins, and a text match or a tooltip match counts
		// alike.
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText()) || text.equals(b.getToolTipText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** A new folder saved through the folder dialog's own save, and the folder list rebuilt, as the main window's New Folder does. */
	static File newFolder(AppSettings main, String name) throws Exception {
		Document2 folder = new Document2();
		folder.setName(name);
		// The dialog is built with no owner and never shown. Its save runs directly on the test
		// thread.
		AccountDialog dialog = new AccountDialog(null, main, main.messages, folder);
		dialog.save();
		if (!dialog.isSaved()) {
			throw new AssertionError("folder not saved");
		}
		// The folder list is rebuilt on the event thread so that openFolder can find the new
		// folder's button.
		edt(main::updateLeftPane);
		return folder.getFile();
	}

	/** Opens the folder in the main window as its folder button does; the document list then shows it. */
	static void openFolder(AppSettings main, File folder, String name) throws Exception {
		AbstractButton[] button = new AbstractButton[1];
		await("folder button " + name, () -> {
			for (AbstractButton b : all(main.getContentPane(), AbstractButton.class)) {
				// Matches by contains, so the first button whose text includes name is taken, even
				// one belonging to a longer folder name.
				if (b.getText() != null && b.getText().contains(name)) {
					button[0] = b;
					return true;
				}
			}
			return false;
		});
		SwingUtilities.invokeLater(button[0]::doClick);
		// The click counts as done only once currentFolder is this folder and the table model
		// exists.
		await("folder opened", () -> folder.equals(main.currentFolder) && main.tableModel != null);
	}

	/** The showing editor of the file (not the one given), once it is up. */
	static DocumentFrame editorOf(File file, DocumentFrame not) throws Exception {
		Object[] frame = new Object[1];
		await("editor of " + file, () -> {
			// Re-reads the cache on every poll. Passing the old frame as not lets a caller wait
			// for the frame that replaces it.
			frame[0] = AppSettings.documentCache.get(file.getAbsolutePath());
			return frame[0] instanceof DocumentFrame && frame[0] != not && ((DocumentFrame) frame[0]).isShowing();
		});
		Thread.sleep(1000);
		return (DocumentFrame) frame[0];
	}

	/** The editor that came up last of those not in before. */
	static DocumentFrame newEditor(Set<Window> before) throws Exception {
		DocumentFrame[] found = new DocumentFrame[1];
		Ui.await("a new editor", () -> {
			for (Window w : Window.getWindows()) {
				// Returns the first showing DocumentFrame absent from before, in Window.getWindows
				// order.
				if (w instanceof DocumentFrame && w.isShowing() && !before.contains(w)) {
					found[0] = (DocumentFrame) w;
					return true;
				}
			}
			return false;
		});
		Thread.sleep(500);
		return found[0];
	}

	/** A new document of the type, opened in its editor the way it opens once the trial check has passed. */
	static DocumentFrame newEditor(AppSettings main, File file, String ext) throws Exception {
		// Constructing DocumentOpener is all that is done here. The frame itself is then taken
		// from the document cache by editorOf.
		SwingUtilities.invokeLater(() -> new DocumentOpener(main, main.messages, file, ext, true, true));
		return editorOf(file, null);
	}

	/** The editor's Save, as its menu and toolbar send it. */
	static void save(DocumentFrame editor) throws Exception {
		// Clears the flag first, so a true left over from an earlier save cannot end the wait at
		// once.
		editor.saved = false;
		SwingUtilities.invokeLater(() -> editor.statusTitle.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "SAVE")));
		await("saved", () -> editor.saved);
	}

	static void close(DocumentFrame editor) throws Exception {
		edt(editor::dispose);
		// Dropping the cache entry keeps a later editorOf for the same file from returning this
		// disposed frame.
		AppSettings.documentCache.remove(editor.documentFile.getAbsolutePath());
	}

	/** The item table's column that shows the caption of the key. */
	static int column(DocumentFrame editor, String key) {
		TableModel model = editor.itemTable.getModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			// Columns are matched by their caption, labels.get(key), not by the key. Without such
			// a column the method throws AssertionError.
			if (model.getColumnName(i).equals(editor.labels.get(key))) {
				return i;
			}
		}
		throw new AssertionError("no column " + key);
	}
}
