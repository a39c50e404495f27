/*
 * Startup thread that prepares the application's folders. It creates the instance path and empties
 * it, then creates and empties the temp and temp2 folders. It then makes sure each of the Folder,
 * recycle, log, Report and resource folders holds a readme.txt with a fixed notice.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.FileOps;

final class ReadmeCreator extends Thread {

	ReadmeCreator(final MainLauncher launcher) {
	}

	@Override
	public final void run() {
		// The steps run in order inside one try; an IOException at any step ends the run without a
		// report, so the folders after it are left as they were.
		try {
			// createDirectories does nothing when the directory already exists, so for a reused
			// instance path only the emptying below changes anything.
			Files.createDirectories(MainLauncher.instancePath);
			FileOps.deleteContents(MainLauncher.instancePath.toFile());

			File tempFolder = new File(ProductInfo.getDirectory("temp"));
			if (!tempFolder.exists())
				tempFolder.mkdirs();
			FileOps.deleteContents(tempFolder);

			tempFolder = new File(ProductInfo.getDirectory("temp2"));
			if (!tempFolder.exists())
				tempFolder.mkdirs();
			FileOps.deleteContents(tempFolder);

			File folder = null;
			File file = null;
			final String readmeText = "Please keep this readme.txt file and do not remove it.";

			folder = new File(ProductInfo.getDirectory("Folder"));
			file = new File(folder, "readme.txt");
			// A readme is written only when missing, so an existing file keeps its content. The
			// folder is created first so that createNewFile has a parent directory.
			if (!file.exists()) {
				if (!folder.exists())
					folder.mkdirs();
				file.createNewFile();
				FileOps.writeText(file, readmeText);
			}

			folder = new File(ProductInfo.getDirectory("recycle"));
			file = new File(folder, "readme.txt");
			if (!file.exists()) {
				if (!folder.exists())
					folder.mkdirs();
				file.createNewFile();
				FileOps.writeText(file, readmeText);
			}

			folder = new File(ProductInfo.getDirectory("log"));
			file = new File(folder, "readme.txt");
			if (!file.exists()) {
				if (!folder.exists())
					folder.mkdirs();
				file.createNewFile();
				FileOps.writeText(file, readmeText);
			}

			folder = new File(ProductInfo.getDirectory("Report"));
			file = new File(folder, "readme.txt");
			if (!file.exists()) {
				if (!folder.exists())
					folder.mkdirs();
				file.createNewFile();
				FileOps.writeText(file, readmeText);
			}

			folder = new File(ProductInfo.getDirectory("resource"));
			file = new File(folder, "readme.txt");
			// Returning early here is harmless only because the resource folder is the last step;
			// any step added after this would be skipped whenever this readme exists.
			if (file.exists())
				return;
			if (!folder.exists())
				folder.mkdirs();
			file.createNewFile();
			FileOps.writeText(file, readmeText);

		} catch (IOException e) {
		}
	}

}
