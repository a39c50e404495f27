/*
 * Static helpers for the document store: reading and writing UTF-8 text, copying, moving and
 * deleting files and directory trees, and listing files under a directory with filters. A second
 * group searches document files. Text comes from FileCache or from disk and is decoded and
 * ampersand-escaped by sanitizeXmlTags. It is then matched against a plain search string and
 * against a compound query of tag/value pairs. listVersionFiles ties a document to its version
 * files through a ".ver" list parsed by DocumentVersion, and most listing helpers append into a
 * list the caller supplies.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.FileRecord;
import com.garsazo.easydoc.report.DocumentVersion;
import com.garsazo.easydoc.report.FileCache;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public final class FileOps {
	public static boolean enabled = true;
	public static boolean debug = false;
	
	/**
	 * Keeps the text up to the colon plus one more character, e.g. "C:\docs\a.txt" has its colon
	 * at index 1 and becomes "C:\". A bare "C:" is too short for substring(0, 3) and throws
	 * StringIndexOutOfBoundsException, while a path with no colon keeps only its first character.
	 */
	public static File driveRoot(String rootPath) {
		rootPath = rootPath.substring(0, (rootPath.indexOf(":") + 2));
		return new File(rootPath);
	}
	
	/**
	 * Version files sit next to the document as "<path>.<id>" and "<path>.<id>n", listed in
	 * "<path>.ver". For report.doc with version id 3 it looks for report.doc.3 and report.doc.3n.
	 * The result is empty when there is no .ver file or when reading it fails.
	 */
	public static ArrayList listVersionFiles(File file) {
		ArrayList results = new ArrayList();
		try {
			File versionList = new File(file.getAbsolutePath() + ".ver");
			if (versionList.exists()) {
				// The .ver file holds a run of entries with no root element, so they are wrapped
				// in one before parsing.
				String xml = "<version_list>" + readText(versionList) + "</version_list>";
				ArrayList versionSet = DocumentVersion.parseVersions(xml);
				Iterator vIter = versionSet.iterator();
				while (vIter.hasNext()) {
					DocumentVersion dv = (DocumentVersion) vIter.next();
					File versionTry = new File(file.getAbsolutePath() + "." + dv.getId());
					if (versionTry.exists()) {
						results.add(versionTry);
					}
					File versionTryNet = new File(file.getAbsolutePath() + "." + dv.getId() + "n");
					if (versionTryNet.exists()) {
						results.add(versionTryNet);
					}
				}
				// The list file itself goes last, so a caller that copies or deletes the whole set
				// also takes the list.
				results.add(versionList);
			}
		} catch (IOException e) {}
		return results;
	}
	
	/**
	 * Any entry whose lower-cased absolute path contains ".appledouble" is skipped along with its
	 * subtree. Directories are made one level at a time with mkdir, since the recursion has
	 * already made each parent. Files go through copyFile, which skips a target whose path equals
	 * the source ignoring case.
	 */
	public static void copyTree(File sourceFile, File destFile) throws IOException {
		String sourcePath = sourceFile.getAbsolutePath().toLowerCase();
		if (sourcePath.indexOf(".appledouble") >= 0) {
			return;
		}
		if (sourceFile.isDirectory()) {
			if (!destFile.exists()) {
				destFile.mkdir();
			}
			String[] fileList = sourceFile.list();
			for (int i=0; i<fileList.length; i++) {
				copyTree(new File(sourceFile, fileList[i]), new File(destFile, fileList[i]));
			}
		} else {
			copyFile(sourceFile, destFile);
		}
	}
	
	/**
	 * Same walk as copyTree but with no ".appledouble" filter, and files go through
	 * copyFileChannel, which has no same-path check.
	 */
	public static void copyTreeStrict(File sourceFile, File destFile) throws IOException {
		if (sourceFile.isDirectory()) {
			if (!destFile.exists()) {
				destFile.mkdir();
			}
			String[] fileList = sourceFile.list();
			for (int i=0; i<fileList.length; i++) {
				copyTreeStrict(new File(sourceFile, fileList[i]), new File(destFile, fileList[i]));
			}
		} else {
			copyFileChannel(sourceFile, destFile);
		}
	}
	
	/**
	 * Walks originalDir to depth 2 (itself, children, grandchildren) and keeps names whose last
	 * three characters are in extensions, so entries must be three-character strings without a
	 * dot, e.g. "pdf" matches "a.pdf". Each kept file needs a same-named file directly in copyDir
	 * with the same length; a file found in a subdirectory is still looked up at copyDir's top
	 * level. If either argument is not a directory, only the two names are compared.
	 */
	public static boolean matchesByExtension(File originalDir, File copyDir, String[] extensions) {
		
		if (originalDir.isDirectory() && copyDir.isDirectory()) {
			final ArrayList inconsistencies = new ArrayList();
			try (Stream<Path> stream = Files.walk(Paths.get(originalDir.getAbsolutePath()), 2)) {
				stream.filter(p -> {
					String name = p.getFileName().toString();
					return name.length() >= 3 && Arrays.asList(extensions).contains(name.substring(name.length() - 3));
				})
				.forEach((f) -> {
					File copies = new File(copyDir, f.getFileName().toString());
					if (!copies.exists() || (f.toFile().length() != copies.length())) {
						inconsistencies.add(f.getFileName().toString());
					}
				});
			} catch (IOException e) {
				// A walk that fails counts as a mismatch.
				return false;
			}
			if (inconsistencies.size() > 0) {
				return false;
			}
			return true;
		} else {
			return (originalDir.getName().equals(copyDir.getName()));
		}
	}
	
	/** The key of the document file encoding, as sanitizeXmlTags uses it. */
	public static final long DEFAULT_CODEC = 534210L;

	/**
	 * Decodes text in the document file encoding with the given key. Text that cannot be decoded
	 * is returned as it is.
	 */
	public static String decode(String inputText, long codec) {
		try {
			return FileRecord.decrypt(inputText, codec);
		} catch (DatabaseException e) {
			e.printStackTrace();
			return inputText;
		}
	}

	/**
	 * Same as sanitizeXmlTags with safeTags false, so the ampersand escaping always runs.
	 */
	public static String sanitizeXml(String inputText, boolean encrypt) {
		return sanitizeXmlTags(inputText, encrypt, false);
	}
	
	/**
	 * Encodes the text with the fixed key, or decodes it unless it holds an empty doc_name
	 * element; a failure either way is printed and the text goes on unchanged. With safeTags
	 * false, bare ampersands inside left_chop, left_sign, right_chop and right_sign elements are
	 * escaped. With safeTags true, the span from left_chop to right_sign_64 is removed instead.
	 */
	public static String sanitizeXmlTags(String inputText, boolean encrypt, boolean safeTags) {
		if (encrypt) {
			try {
				inputText = FileRecord.encrypt(inputText, 534210L);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		} else {
			if (inputText.indexOf("<doc_name></doc_name>") < 0) {
				try {
					inputText = FileRecord.decrypt(inputText, 534210L);
				} catch (DatabaseException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Fix to embedded ampersands in left chops
		if (!safeTags) {
			String chop = "";
			String chopNew = "";
			// The reluctant .*? matches each element separately, and since '.' does not match line
			// breaks, an element split over lines is not matched.
			Pattern p = Pattern.compile("<left_chop>.*?</left_chop>");
			Matcher m = p.matcher(inputText);
			while (m.find()) {
				chop = m.group(0);
				// A chop that already holds "&amp;" is left as is; otherwise each "&" becomes
				// "&amp;".
				if (chop.indexOf("&amp;") < 0) {
					// Goes through a placeholder, e.g. "<left_chop>A&B</left_chop>" becomes
					// "A#_#_#B" and then "A&amp;B". The matcher keeps scanning the string it was
					// made on, so later matches are taken from the text as it was before this
					// replacement.
					chopNew = DateUtils.replaceToken(chop, "&", "#_#_#");
					chopNew = DateUtils.replaceToken(chopNew, "#_#_#", "&amp;");
					inputText = DateUtils.replaceText(inputText, chop, chopNew);
				}
			}
			
			// Fix to embedded ampersands in left signatures
			chop = "";
			chopNew = "";
			p = Pattern.compile("<left_sign>.*?</left_sign>");
			m = p.matcher(inputText);
			while (m.find()) {
				chop = m.group(0);
				if (chop.indexOf("&amp;") < 0) {
					chopNew = DateUtils.replaceToken(chop, "&", "#_#_#");
					chopNew = DateUtils.replaceToken(chopNew, "#_#_#", "&amp;");
					inputText = DateUtils.replaceText(inputText, chop, chopNew);
				}
			}
			
			// Fix to embedded ampersands in right chops
			chop = "";
			chopNew = "";
			p = Pattern.compile("<right_chop>.*?</right_chop>");
			m = p.matcher(inputText);
			while (m.find()) {
				chop = m.group(0);
				if (chop.indexOf("&amp;") < 0) {
					chopNew = DateUtils.replaceToken(chop, "&", "#_#_#");
					chopNew = DateUtils.replaceToken(chopNew, "#_#_#", "&amp;");
					inputText = DateUtils.replaceText(inputText, chop, chopNew);
				}
			}
			
			// Fix to embedded ampersands in right signatures
			chop = "";
			chopNew = "";
			p = Pattern.compile("<right_sign>.*?</right_sign>");
			m = p.matcher(inputText);
			while (m.find()) {
				chop = m.group(0);
				if (chop.indexOf("&amp;") < 0) {
					chopNew = DateUtils.replaceToken(chop, "&", "#_#_#");
					chopNew = DateUtils.replaceToken(chopNew, "#_#_#", "&amp;");
					inputText = DateUtils.replaceText(inputText, chop, chopNew);
				}
			}
			// The escaped text returns here, so the removal below runs only when safeTags is true.
			return inputText;
		}
		// The greedy .+ reaches from the first <left_chop> to the last </right_sign_64> on the
		// same line; if either tag is absent, the text is returned unchanged.
		return inputText.replaceAll("<left_chop>.+</right_sign_64>", "");
	}
	
	/**
	 * Decodes as UTF-8 and returns null for an empty file.
	 */
	public static String readFirstLine(File readFrom) throws IOException {
		BufferedReader breader = new BufferedReader(new InputStreamReader(new FileInputStream(readFrom), "UTF8"));
		String firstLine = breader.readLine();
		breader.close();
		return firstLine;
	}
	
	/**
	 * The buffer is sized from the length at call time and filled in one readFully call, which
	 * throws EOFException if the file has since shrunk.
	 */
	public static String readText(File readFrom) throws IOException {
		try {
			byte[] buffer = new byte[(int) readFrom.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(readFrom));
			try {
				in.readFully(buffer);
			} finally {
				in.close();
			}
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			throw e;
		}
	}
	
	/**
	 * Creates or truncates the file and writes UTF-8 bytes. A FileNotFoundException is rewrapped
	 * as a plain IOException carrying only its message.
	 */
	public static void writeText(File writeTo, String textContent) throws IOException {
		try {
			FileOutputStream fos = new FileOutputStream(writeTo);
			fos.write(textContent.getBytes("UTF-8"));
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			throw new IOException(e.getMessage());
		}
	}
	
	/**
	 * Opens in append mode and only prints failures, so callers cannot tell whether the text was
	 * written.
	 */
	public static void appendText(File writeTo, String txt) {
		try {
			FileOutputStream fos = new FileOutputStream(writeTo, true);
			fos.write(txt.getBytes("UTF-8"));
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Seeks to the end and adds CRLF. writeBytes keeps only the low eight bits of each char, so
	 * unlike appendText the output is not UTF-8.
	 */
	public static void appendLine(File writeTo, String txt) {
		try {
			RandomAccessFile raf = new RandomAccessFile(writeTo, "rw");
			raf.seek(raf.length());
			raf.writeBytes(txt + "\r\n" );
			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when a copy was made: false when the source is missing or when both paths
	 * are equal ignoring case. Opening the source for output would truncate it before it is read.
	 * Parent directories of the target are created first, and moveFile relies on the result.
	 */
	public static boolean copyFile(File originalFile, File newFile) throws IOException {
		boolean successful = false;
		if (originalFile.exists() && !originalFile.getAbsolutePath().equalsIgnoreCase(newFile.getAbsolutePath())) {
			newFile.getParentFile().mkdirs();
			@SuppressWarnings("resource")
			FileInputStream fis = new FileInputStream(originalFile);
			@SuppressWarnings("resource")
			FileOutputStream fos = new FileOutputStream(newFile);
			FileChannel infc = fis.getChannel();
			FileChannel outfc = fos.getChannel();
			infc.transferTo(0, infc.size(), outfc);
			infc.close();
			outfc.close();
			fos.close();
			fis.close();
			successful = true;
		}
		return successful;
	}
	
	/**
	 * Same copy as copyFile with no same-path check and no result; used by copyTreeStrict and
	 * moveFileQuiet.
	 */
	private static void copyFileChannel(File originalFile, File newFile) throws IOException {
		if (originalFile.exists()) {
			newFile.getParentFile().mkdirs();
			@SuppressWarnings("resource")
			FileInputStream fis = new FileInputStream(originalFile);
			@SuppressWarnings("resource")
			FileOutputStream fos = new FileOutputStream(newFile);
			FileChannel infc = fis.getChannel();
			FileChannel outfc = fos.getChannel();
			infc.transferTo(0, infc.size(), outfc);
			infc.close();
			outfc.close();
			fos.close();
			fis.close();
		}
	}
	
	/**
	 * Creates parentDir first, then copies only when the source exists and does not already sit in
	 * parentDir, comparing canonical paths. JPG and JPEG files in any case go through
	 * ImageUtil.convertToJpeg; others are copied byte for byte, and the name is kept.
	 */
	public static void copyFileToDir(File originalFile, File parentDir) throws IOException {
		parentDir.mkdirs();
		if (originalFile.exists() && parentDir.isDirectory() && !originalFile.getCanonicalFile().getParent().equals(parentDir.getCanonicalPath())) {
			File newFile = new File(parentDir, originalFile.getName());
			if (DateUtils.fileExtension(originalFile).equalsIgnoreCase("JPG") || DateUtils.fileExtension(originalFile).equalsIgnoreCase("JPEG")) {
				ImageUtil.convertToJpeg(originalFile, newFile);
			} else {
				FileInputStream fis = new FileInputStream(originalFile);
				FileOutputStream fos = new FileOutputStream(newFile);
		        FileChannel infc = fis.getChannel();
		        FileChannel outfc = fos.getChannel();
		        infc.transferTo(0, infc.size(), outfc);
		        infc.close();
		        outfc.close();
		        fos.close();
		        fis.close();
			}
		}
	}
	
	/**
	 * The source is deleted only when copyFile reports a copy, so a missing source or a target
	 * equal to the source leaves both untouched.
	 */
	public static void moveFile(File sourceFile, File destFile) throws IOException {
		if (copyFile(sourceFile, destFile)) {
			sourceFile.delete();
		}
	}
	
	/**
	 * Deletes the source after the copy without checking anything, unless the copy throws first.
	 */
	public static void moveFileQuiet(File sourceFile, File destFile) throws IOException {
		copyFileChannel(sourceFile, destFile);
		sourceFile.delete();
	}
	
	/**
	 * Recursive; adds regular files longer than zero bytes in list() order, leaving out paths
	 * containing ".appledouble". Directories are descended whatever their name, and files under an
	 * .appledouble folder are then dropped by the path test.
	 */
	public static void collectFiles(File rootDir, ArrayList fileList) {
		if (rootDir.isDirectory()) {
			String[] fileNames = rootDir.list();
			if (fileNames != null) {
				for (int i=0; i<fileNames.length; i++) {
					File entry = new File(rootDir, fileNames[i]);
					if (entry.isFile() && entry.length() > 0) {
						if (entry.getAbsolutePath().toLowerCase().indexOf(".appledouble") < 0) {
							fileList.add(entry);
						}
					} else if (entry.isDirectory()) {
						collectFiles(entry, fileList);
					}
				}
			}
		}
	}
	
	/**
	 * Same filters as collectFiles but for one level only.
	 */
	public static void listFilesFlat(File pDir, ArrayList fileList) {
		if (pDir.isDirectory()) {
			String[] fileNames = pDir.list();
			if (fileNames != null) {
				for (int i=0; i<fileNames.length; i++) {
					File entry = new File(pDir, fileNames[i]);
					if (entry.isFile() && entry.length() > 0 && entry.getAbsolutePath().toLowerCase().indexOf(".appledouble") < 0) {
						fileList.add(entry);
					}
				}
			}
		}
	}
	
	/**
	 * One level only; the suffix test ignores case, e.g. ".XML" matches "a.xml".
	 */
	public static void collectFilesWithSuffix(File rootDir, ArrayList fileList, String suffix) {
		if (rootDir.isDirectory()) {
			String[] fileNames = rootDir.list();
			if (fileNames != null) {
				for (int i=0; i<fileNames.length; i++) {
					File entry = new File(rootDir, fileNames[i]);
					if (entry.isFile() && entry.length() > 0 && entry.getName().toLowerCase().endsWith(suffix.toLowerCase()) && entry.getAbsolutePath().toLowerCase().indexOf(".appledouble") < 0) {
						fileList.add(entry);
					}
				}
			}
		}
	}
	
	/**
	 * Recursive and keeps empty files. Any path containing ".lock" anywhere is dropped, including
	 * files under a directory whose name contains it.
	 */
	public static void collectFilesExcludingLocks(File rootDir, ArrayList fileList) {
		if (rootDir.isDirectory()) {
			String[] fileNames = rootDir.list();
			if (fileNames != null) {
				for (int i=0; i<fileNames.length; i++) {
					File entry = new File(rootDir, fileNames[i]);
					if (entry.isFile()) {
						if (entry.getAbsolutePath().toLowerCase().indexOf(".appledouble") < 0 && entry.getAbsolutePath().toLowerCase().indexOf(".lock") < 0) {
							fileList.add(entry);
						}
					} else if (entry.isDirectory()) {
						collectFilesExcludingLocks(entry, fileList);
					}
				}
			}
		}
	}
	
	/**
	 * Returns false for missing paths and plain files, not only for directories with entries.
	 */
	public static boolean isEmptyDirectory(File rootDir) {
		if (rootDir.isDirectory()) {
			String[] l = rootDir.list();
			if (l.length > 0) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Appends everything FileIndex lists under the root with no exclusions; a missing root leaves
	 * the list unchanged.
	 */
	public static void collectAllFiles(File rootDir, ArrayList fileList) {
		if (rootDir.exists()) {
			ArrayList files = FileIndex.listIndexedFiles(rootDir, null);
			Iterator fIter = files.iterator();
			while (fIter.hasNext()) {
				File f = (File) fIter.next();
				fileList.add(f);
			}
			return;
		}
	}
	
	/**
	 * The return value counts every indexed file under the root, not just the matches.
	 * FilenameUtils.getExtension gives the text after the last dot with case kept, so "pdf" does
	 * not match "A.PDF". Each match is added to both files and matches.
	 */
	public static int collectByExtension(File rootDir, ArrayList files, ArrayList matches, ArrayList excludeDirs, ArrayList extensions) {
		int x = 0;
		String[] xDirs = new String[excludeDirs.size()];
		excludeDirs.toArray(xDirs);
		if (rootDir.exists()) {
			ArrayList allFiles = FileIndex.listIndexedFiles(rootDir, xDirs);
			x = allFiles.size();
			Iterator fIter = allFiles.iterator();
			while (fIter.hasNext()) {
				File f = (File) fIter.next();
				if (extensions.contains(FilenameUtils.getExtension(f.getName()))) {
					files.add(f);
				}
				if (extensions.contains(FilenameUtils.getExtension(f.getName()))) {
					matches.add(f);
				}
			}
		}
		return x;
	}
	
	/**
	 * Sums the indexed counts over all roots, and each result is rebuilt as a direct child of its
	 * root from its name alone.
	 */
	public static int collectByExtensionAll(File[] rootDirs, ArrayList files, ArrayList matches, ArrayList excludeDirs, ArrayList extensions) {
		int x = 0;
		String[] xDirs = new String[excludeDirs.size()];
		excludeDirs.toArray(xDirs);
		for (int i=0; i<rootDirs.length; i++) {
			File rootDir = rootDirs[i];
			if (rootDir.exists()) {
				ArrayList allFiles = FileIndex.listIndexedFiles(rootDir, xDirs);
				x = x + allFiles.size();
				Iterator fIter = allFiles.iterator();
				while (fIter.hasNext()) {
					File f = (File) fIter.next();
					f = new File(rootDir, f.getName());
					if (extensions.contains(FilenameUtils.getExtension(f.getName()))) {
						files.add(f);
					}
					if (extensions.contains(FilenameUtils.getExtension(f.getName()))) {
						matches.add(f);
					}
				}
			}
		}
		return x;
	}
	
	/**
	 * Case-insensitive. The cache key is the parent folder name joined to the file name, e.g.
	 * "cases" + "a.doc" gives "casesa.doc". Cached text is tried first, then the raw file, then
	 * the decoded body, and any exception yields false.
	 */
	public static boolean containsText(File file, String searchText) {
		boolean matches = false;
		String fileText = "";
		searchText = searchText.toUpperCase();
		try {
			String fileKey = file.getParentFile().getName() + file.getName();
			if (FileCache.contains(fileKey)) {
				fileText = FileCache.lookup(fileKey);
				if (fileText.toUpperCase().indexOf(searchText) >= 0) {
					matches = true;
				}
			}
			if (!matches && file.exists() && file.isFile()) {
				fileText = readText(file);
				
				if (fileText.toUpperCase().indexOf(searchText) >= 0) {
					matches = true;
				} else {
					// Drops the first line and decodes the rest. Text with no line break makes
					// indexOf return -1, and the exception from substring ends in false.
					fileText = fileText.substring(fileText.indexOf("\n")).trim();
					fileText = sanitizeXmlTags(fileText, false, false);
					// Tags become "#" so words on either side of markup are not joined.
					fileText = fileText.replaceAll("<[^>]+>", "#");
					if (fileText.toUpperCase().indexOf(searchText) >= 0) {
						matches = true;
					}
				}
			}
		} catch (IOException e1) {
		} catch (Exception e2) {
		}
		return matches;
	}
	
	/**
	 * Two stages: a non-blank search text must be found first, then every compound component must
	 * match. Components are split on "%_%_%", each written "tag:_:_:value", e.g.
	 * "client:_:_:Acme%_%_%notes:_:_:late" needs both values inside their tags. Whitespace,
	 * no-break spaces and zero-width spaces are removed from the query and from tag values before
	 * comparing.
	 */
	public static boolean matchesSearchCriteria(File file, String searchText, String compoundQuery) {
		String compoundWhiteSpace = "[\\s\\u00A0\\u200B]+";
		compoundQuery = compoundQuery.replaceAll(compoundWhiteSpace, "");
		boolean matchedSearchText = false;
		String fileText = "";
		searchText = searchText.toUpperCase();
		int queryCompCount = 0;
		String[] queryComponents = compoundQuery.split("%_%_%");
		if (compoundQuery.length() > 0) {
			queryCompCount = queryComponents.length;
		}
		try {
			matchedSearchText = false;
			fileText = "";
			if (searchText.trim().length() > 0) {
				String fileKey = file.getParentFile().getName() + file.getName();
				if (FileCache.contains(fileKey)) {
					String cachedText = FileCache.lookup(fileKey);
					// Cached text is compared as stored against the upper-cased search text.
					if (cachedText.indexOf(searchText) >= 0) matchedSearchText = true;
				}
				if (!matchedSearchText && file.exists() && file.isFile()) {
					fileText = readText(file);
					
					// Unlike containsText, the raw file including its first line is not searched.
					fileText = fileText.substring(fileText.indexOf("\n")).trim();
					fileText = sanitizeXmlTags(fileText, false, false);
					if (fileText.toUpperCase().indexOf(searchText) >= 0) matchedSearchText = true;
				}
			}
			if (matchedSearchText || searchText.trim().length() == 0) {
				if (compoundQuery.length() > 0) {
					// The file is read here only when the first stage did not read it, after a
					// cache hit or a blank search text.
					if (fileText.length() == 0) {
						fileText = readText(file);
						
						fileText = fileText.substring(fileText.indexOf("\n")).trim();
						fileText = sanitizeXmlTags(fileText, false, false);
					}
					int queryCount = 0;
					for (int i=0; i<queryComponents.length; i++) {
						// A component without the ":_:_:" separator has no components[1]; the
						// exception is caught below and gives false.
						String[] components = queryComponents[i].split(":_:_:");
						String queryPart = DateUtils.tagValue(fileText, components[0]);
						queryPart = queryPart.replaceAll(compoundWhiteSpace, "");
						queryPart = queryPart.replaceAll("<[^>]+>", "#");
						if (components[0].equals("notes")) {
							queryPart = DateUtils.replaceText(queryPart, "num_new_lines", "");
						}
						if (queryPart.toUpperCase().indexOf(components[1].toUpperCase()) >= 0) {
							queryCount++;
						}
					}
					// queryCount cannot exceed the number of components, so this holds only when
					// every component matched.
					if (queryCount >= queryCompCount) {
						return true;
					}
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (IOException e1) {
			return false;
		} catch (Exception e2) {
			return false;
		}
	}
	
	/**
	 * Applies the compound query to supplied text, passing each tag value through
	 * DateUtils.cleanText before comparing. An empty query always matches.
	 */
	public static boolean matchesCriteria(String fileText, String compoundQuery) {
		String compoundWhiteSpace = "[\\s\\u00A0\\u200B]+";
		compoundQuery = compoundQuery.replaceAll(compoundWhiteSpace, "");
		// A text with no line break makes substring(-1) throw, and nothing here catches it.
		fileText = fileText.substring(fileText.indexOf("\n")).trim();
		fileText = sanitizeXmlTags(fileText, false, false);
		boolean matchedSearchText = false;
		int queryCompCount = 0;
		String[] queryComponents = compoundQuery.split("%_%_%");
		if (compoundQuery.length() > 0) {
			queryCompCount = queryComponents.length;
		}
		if (compoundQuery.length() > 0) {
			int queryCount = 0;
			for (int i=0; i<queryComponents.length; i++) {
				String[] components = queryComponents[i].split(":_:_:");
				String queryPart = DateUtils.tagValue(fileText, components[0]);
				queryPart = queryPart.replaceAll(compoundWhiteSpace, "");
				queryPart = queryPart.replaceAll("<[^>]+>", "#");
				if (components[0].equals("notes")) {
					queryPart = DateUtils.replaceText(queryPart, "num_new_lines", "");
				}
				if (DateUtils.cleanText(queryPart).toUpperCase().indexOf(components[1].toUpperCase()) >= 0) {
					queryCount++;
				}
			}
			if (queryCount >= queryCompCount) {
				return true;
			}
			return matchedSearchText;
		} else {
			return true;
		}
	}
	
	/**
	 * commons-io moves rootDir inside destDir, creating destDir if needed; a missing source
	 * returns quietly and a failed move is only printed.
	 */
	public static void moveDirectory(File rootDir, File destDir, boolean failOnFail) {
		if (!rootDir.exists()) {
			return;
		}
		try {
			FileUtils.moveDirectoryToDirectory(rootDir, destDir, true);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Depth-first; failed deletes inside are ignored, and the result is that of deleting path
     * itself, which is false while anything remains in it.
     */
    public static boolean deleteRecursive(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			for (int i=0; i<files.length; i++) {
				if (files[i].isDirectory()) {
					deleteRecursive(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return(path.delete());
	}
    
    /**
     * Empties the directory but keeps it.
     */
    public static void deleteContents(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			for (int i=0; i<files.length; i++) {
				if (files[i].isDirectory()) {
					deleteRecursive(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
	}
    
    /**
     * Moves the file into destDir under its own name, creating destDir if needed; failures are
     * only printed.
     */
    public static void moveFileToDir(File originalFile, File destDir, boolean failOnFail) {
		if (!originalFile.exists()) {
			return;
		}
		try {
			FileUtils.moveFileToDirectory(originalFile, destDir, true);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Sorts the direct entries' timestamps and returns the last, e.g. 300, 100, 200 sort to 100,
     * 200, 300 and give 300. An empty directory leaves index -1 and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static long newestModified(File dir) {
		File[] files = dir.listFiles();
		long[] stamps = new long[files.length];
		for (int i=0; i<files.length; i++) {
			stamps[i] = files[i].lastModified();
		}
		Arrays.sort(stamps);
		return stamps[stamps.length - 1];
	}
    
    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At a call site T is inferred as RuntimeException, so no throws clause is needed, and the
		// erased cast lets the original exception propagate unchanged.
		throw (T) thrown;
	}
	
}
