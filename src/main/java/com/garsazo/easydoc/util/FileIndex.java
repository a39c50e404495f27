/*
 * Keeps a plain-text list of document files for each folder in a file named file.list, so the
 * folder need not be walked every time. listIndexedFiles reads that list and rebuilds it by
 * walking the folder when it is missing, stale or unreadable. addToIndexes, removeFromIndex and
 * deleteIndex keep it in step as files come and go. Each line is a path relative to its folder: a
 * walk can write a subfolder path, while appended entries are bare file names.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.report.DocumentRecord;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Stream;

public final class FileIndex {

	private static String indexFileName;

	static {
		FileIndex.indexFileName = "file.list";
	}

	/**
	 * Returns Files resolved against folder; suffixes matters only when the index has to be
	 * rebuilt.
	 */
	public static ArrayList listIndexedFiles(final File folder, final String[] suffixes) {
		final ArrayList<File> list = new ArrayList<File>();
		final File indexFile = new File(folder, FileIndex.indexFileName);
		final long folderModified = folder.lastModified();
		final long indexModified = indexFile.lastModified();
		// the index is considered stale once the folder is more than 3 seconds newer
		if (!indexFile.exists() || folderModified > indexModified + 3000L) {
			System.out.println("Rebuild index " + folder.getAbsolutePath());
			// Deleting the index here makes the exists check below fail, so control falls through
			// to rebuildIndex.
			deleteIndex(folder);
		}
		if (indexFile.exists()) {
			try {
				final String indexInfo = FileOps.readText(indexFile);
				if (indexInfo.trim().length() > 0) {
					final String[] indexLines = indexInfo.split("\\r?\\n");
					for (int i = 0; i < indexLines.length; ++i) {
						final File file2 = new File(indexLines[i]);
						// A line is kept only when its lower-cased extension appears in
						// DocumentRecord's document or report lists, whatever suffixes was passed.
						if (Arrays.asList(DocumentRecord.documentExts).contains(DateUtils.getExtension(file2).toLowerCase())
								|| Arrays.asList(DocumentRecord.reportExts).contains(DateUtils.getExtension(file2).toLowerCase())) {
							list.add(new File(folder, indexLines[i]));
						}
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				// An unreadable index is regenerated rather than returning a partial list.
				return rebuildIndex(folder, suffixes);
			}
			return list;
		}
		return rebuildIndex(folder, suffixes);
	}

	/**
	 * Walks the folder to depth 2 and overwrites the index with every match, replacing what was
	 * there. With null suffixes every walked path passes, the folder itself included.
	 */
	private static ArrayList rebuildIndex(final File folder, final String[] suffixes) {
		final ArrayList<File> list = new ArrayList<File>();
		final File indexFile = new File(folder, FileIndex.indexFileName);
		final StringBuffer sb = new StringBuffer();
		try (final Stream<Path> paths = Files.walk(Paths.get(folder.getAbsolutePath(), new String[0]), 2, new FileVisitOption[0])) {
			paths.filter(path -> {
				if (suffixes == null) {
					return true;
				} else if (path.getFileName().toString().length() >= 3
						&& Arrays.asList(suffixes).contains(path.getFileName().toString().substring(path.getFileName().toString().length() - 3))
						&& path.getFileName().toString().indexOf(".appledouble") < 0) {
					return true;
				} else {
					return false;
				}
			}).forEach(path -> {
				list.add(path.toFile());
				// The path is stored relative to the folder, so entries found one level down keep
				// their subfolder.
				sb.append(String.valueOf(Paths.get(folder.getAbsolutePath(), new String[0]).relativize(path)) + "\n");
			});
		} catch (IOException e) {
			// Walk and write failures are only printed, and the list gathered so far is still
			// returned.
			e.printStackTrace();
		}
		try {
			FileOps.writeText(indexFile, sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Groups files by the simple name of their parent folder. Each group is appended to the index
	 * of the folder that holds its first file.
	 */
	public static void addToIndexes(final ArrayList fileList) {
		final HashMap<String, ArrayList> h = new HashMap<String, ArrayList>();
		for (final File file : (ArrayList<File>) fileList) {
			final String parent = file.getParentFile().getName();
			ArrayList<File> arrayList = new ArrayList<File>();
			if (h.containsKey(parent)) {
				arrayList = h.get(parent);
			}
			arrayList.add(file);
			h.put(parent, arrayList);
		}
		for (final String key : h.keySet()) {
			appendToIndex(h.get(key));
		}
	}

	/**
	 * Appends names not yet present. Presence is a whole-line match against the index.
	 */
	private static void appendToIndex(final ArrayList fileList) {
		if (fileList.size() == 0) {
			return;
		}
		final File folderFile = ((File) fileList.get(0)).getParentFile();
		final File indexFile = new File(folderFile, FileIndex.indexFileName);
		// Without an index, a walk with no suffix filter creates one first; files lying directly
		// in the folder then match whole lines and are not appended again.
		if (!indexFile.exists()) {
			rebuildIndex(folderFile, null);
		}
		String indexInfo = "";
		String strToAppend = "";
		try {
			indexInfo = FileOps.readText(indexFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		for (final File file : (ArrayList<File>) fileList) {
			// Each name is checked against the index as read before the loop, so a name given
			// twice in fileList is appended twice.
			if (!Arrays.asList(indexInfo.split("\\r?\\n")).contains(file.getName())) {
				strToAppend = String.valueOf(strToAppend) + file.getName() + "\n";
			}
		}
		FileOps.appendText(indexFile, strToAppend);
	}

	/**
	 * Rewrites the index of the first file's folder without the lines equal to any given name; a
	 * line holding a subfolder path does not match a bare name.
	 */
	public static void removeFromIndex(final ArrayList fileList) {
		if (fileList.size() == 0) {
			return;
		}
		final ArrayList<String> nameList = new ArrayList<String>();
		for (int i = 0; i < fileList.size(); ++i) {
			nameList.add(((File) fileList.get(i)).getName());
		}
		final File folderFile = ((File) fileList.get(0)).getParentFile();
		final File indexFile = new File(folderFile, FileIndex.indexFileName);
		if (indexFile.exists()) {
			try {
				final StringBuffer sb = new StringBuffer();
				final String fileContent = FileOps.readText(indexFile);
				final String[] lines = fileContent.split("\\r?\\n");
				for (int j = 0; j < lines.length; ++j) {
					if (!nameList.contains(lines[j])) {
						sb.append(String.valueOf(lines[j]) + "\n");
					}
				}
				FileOps.writeText(indexFile, sb.toString());
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}

	public static void deleteIndex(final File folderFile) {
		final File indexFile = new File(folderFile, FileIndex.indexFileName);
		indexFile.delete();
		System.out.println(indexFile.getAbsolutePath());
	}
}
