package com.garsazo.easydoc.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.sql.Timestamp;

/**
 * Lock for ensuring only 1 instance of the application at a time has access
 * to the database directory.
 * 
 * @see DateUtils
 */
public final class InstanceLock {

	/** File lock that prevents multiple instances to update the database. */
	private FileLock lock;

	/**
	 * The lock file is what the operating system locks on non-Mac systems.
	 */
	private File lockFile;

	/**
	 * The info file holds "host:_:_:millis:_:_:TYPE", for example "pc1:_:_:123:_:_:WIN". The
	 * readers below expect exactly three fields.
	 */
	private File infoFile;

	/** A random access stream to the lock file. */
	private RandomAccessFile lockStream;

	/** Whether this instance lock is available. */
	private boolean available = true;

	/**
	 * Default constructor. Creates the File objects to use for naming the lock
	 * files.
	 */
	public InstanceLock(final String dbDir) {

		super();

		final File dir = new File(dbDir);
		if (!dir.exists()) {

			// A missing directory only marks the lock unavailable. The file names are still set.
			this.available = false;

		}

		// The lock files are created in the database directory.
		this.lockFile = new File(dbDir, "easybilling.lock");

		this.infoFile = new File(dbDir, "easybilling-843860872737274649.lock");

	}

	/**
	 * Attempt to start up the application. If a lock file exists, that means
	 * another instance is already running.
	 * 
	 */
	public final boolean acquire() {

		// On Mac, no operating-system lock is taken. Both files existing counts as held, so files
		// left by a run that skipped deleteOnExit block later runs until they are deleted.
		if (DateUtils.isMac()) {

			if (this.lockFile.exists() && this.infoFile.exists()) {

				return false;

			}

			try {

				this.lockFile.createNewFile();
				final String dataToWrite = HostIdentity.getHostName2() + ":_:_:" + System.currentTimeMillis() + ":_:_:" + "MAC";
				FileOps.writeText(this.infoFile, dataToWrite);
				this.lockFile.deleteOnExit();
				this.infoFile.deleteOnExit();
				return true;

			} catch (final Exception ex) {

				return false;

			}

		} else {

			// Here, existing files decide only if a Mac instance wrote them. A WIN record is
			// settled by tryLock below.
			if (this.lockFile.exists() && this.infoFile.exists()) {

				final String lockType = this.getLockType();
				if (lockType.equals("MAC")) {

					return false;

				}

			}

			try {

				this.lockStream = new RandomAccessFile(this.lockFile, "rw");
				// tryLock returns null when another process holds the lock. If this JVM already
				// holds it, the exception is caught and false is returned.
				this.lock = this.lockStream.getChannel().tryLock();

				if (this.lock != null) {

					final String dataToWrite = HostIdentity.getHostName2() + ":_:_:" + System.currentTimeMillis() + ":_:_:" + "WIN";

					// The info record is written only after the lock is obtained.
					FileOps.writeText(this.infoFile, dataToWrite);

					this.lockFile.deleteOnExit();
					this.infoFile.deleteOnExit();

					return true;

				} else {

					return false;
				}

			} catch (final Exception ex) {

				return false;

			}
		}
	}

	/**
	 * This releases the lock, closes the stream, and deletes both files. Call it only after a
	 * successful acquire, because the files are deleted whoever wrote them.
	 */
	public final void release() {

		try {

			// Make sure the lock is valid before releasing it.
			if (this.lock != null && this.lock.isValid()) {

				this.lock.release();

			}

		} catch (final Exception ex) {

			// Closing the stream below releases the lock as well.

		} finally {

			if (this.lockStream != null) {

				try {

					lockStream.close();

				} catch (final Exception e) {

					e.printStackTrace();

				}
			}

			try {

				this.lockFile.delete();
				this.infoFile.delete();

			} catch (final Exception e) {

			}
		}
	}

	public final String getOwner() {

		// Returns "" unless the record has exactly three fields.
		String owner = "";

		try {

			final String dataRead = FileOps.readText(this.infoFile);
			final String[] tokens = dataRead.split(":_:_:");
			if (tokens.length == 3) {

				owner = tokens[0];

			}

		} catch (final IOException e) {

			e.printStackTrace();

		}
		return owner;

	}

	public final Timestamp getLockTime() {

		String lockStamp = "";

		try {

			final String dataRead = FileOps.readText(this.infoFile);
			final String[] tokens = dataRead.split(":_:_:");
			if (tokens.length == 3) {

				lockStamp = tokens[1];

			}

		} catch (final IOException e) {

			e.printStackTrace();

		}

		// With no stamp it returns the epoch. A non-numeric stamp makes Long.parseLong throw.
		if (lockStamp.length() == 0) {

			return new Timestamp(0);

		} else {

			return new Timestamp(Long.parseLong(lockStamp));

		}
	}

	public final String getLockType() {

		// Returns "" when the record cannot be read or has the wrong field count, so acquire()
		// treats it as not a Mac lock.
		String lockType = "";

		try {

			final String dataRead = FileOps.readText(this.infoFile);
			final String[] tokens = dataRead.split(":_:_:");
			if (tokens.length == 3) {

				lockType = tokens[2];

			}

		} catch (final IOException e) {

			e.printStackTrace();

		}
		return lockType;
	}

	public final boolean isAvailable() {

		return this.available;

	}
}
