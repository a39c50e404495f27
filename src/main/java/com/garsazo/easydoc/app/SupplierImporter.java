/*
 * Imports suppliers from a CSV file whose header must match twelve fixed column names, saves each
 * row as a Supplier in the default database, and writes a timestamped log to a file in the log
 * directory. The constructor reads the CSV. startImport then runs the whole import on a background
 * task by constructing an ImportTask, whose constructor does all the work. Progress and outcome
 * are shared through importedCount, finished and failed, which callers poll. finished becomes true
 * only after the log file is written or an exception is caught.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.BackgroundTask;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.CsvTable;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FileOps;

public class SupplierImporter {

	/**
	 * Taken from the CSV reader, and it is not used by the import itself.
	 */
	private int columnCount;
	private int importedCount = 0;
	private boolean finished = false;
	/**
	 * Cleared when an import starts and otherwise changed only through markPending and setPending.
	 * The import never reads it.
	 */
	private boolean pending = false;
	private boolean failed = false;
	private File sourceFile;
	/**
	 * One list of String cells per data row, both left null if reading the CSV failed.
	 */
	private ArrayList<?> rows;
	private ArrayList<?> headers;
	private ArrayList<Supplier> suppliers = new ArrayList<Supplier>();
	
	private StringBuffer log = new StringBuffer();
	/**
	 * Defaults to importSupplier.txt in the log directory, and each import overwrites its content.
	 */
	private File logFile;

	/**
	 * Creating an instance runs the entire import synchronously on the calling thread.
	 */
	class ImportTask {

		/**
		 * The CSV header must list exactly these names in this order, compared case-sensitively.
		 */
		private final String[] expectedHeaders = {"Category", "ID", "Phone", "Fax", "Email", "Supplier Name", "Address1", "Address2", "Address3", "Address4", "Address5", "Address6"};
		
		ImportTask(){
			try {
				
				log.append("[" + new Timestamp(Calendar.getInstance().getTimeInMillis()) + "]" + " Import file : " + sourceFile.getAbsolutePath() + "\r\n");
				
				
				// Every mismatch is logged because the loop does not stop at the first one. A
				// missing header is compared against "", and headers past the twelfth are ignored.
				// For example, an 11-column file logs Address6 against "" and fails.
				for(int i=0; i< expectedHeaders.length; i++){
					if(i < headers.size()){
						if (expectedHeaders[i].equals(headers.get(i))) {

						} else {
							log.append("Mismatch column headers : \"" + expectedHeaders[i] + "\" against \"" + headers.get(i) + "\"\r\n");
							log.append("\tFile parsing cannot be further processed." + "\r\n");
							finished = true;
							failed = true;
						}
					}
					else{
						log.append("Mismatch column headers : \"" + expectedHeaders[i] + "\" against \"" + "" + "\"\r\n");
						log.append("\tFile parsing cannot be further processed." + "\r\n");
						finished = true;
						failed = true;
					}
				}
				
				// Maps category name to id. If the database lookup fails, the map stays empty and
				// every supplier gets category 0.
				HashMap<String,Long> map = new HashMap<String,Long>();
				try {
					Connection connection = DatabaseManager.connectDefault();
					map = SupplierCategory.loadCategoryIds(connection);
					connection.close();
				} catch (DatabaseException e) {
					
				} catch (SQLException e) {
				}
				
				
				if(!failed){
					int i = 0;

					// All rows are saved on one connection and committed together after the loop,
					// with a single commit for the whole file.
					Connection connection = DatabaseManager.connectDefault();
					Iterator<?> iterator = rows.iterator();
					
					while (iterator.hasNext()) {
						ArrayList<?> row = (ArrayList<?>) iterator.next();

						Supplier supplier = new Supplier();

						for(int j = 0; j < expectedHeaders.length; j++){
							String value = "";
							// Missing trailing cells become "". For example, a 6-cell row leaves
							// all six address fields empty.
							if(j < row.size()) value = (String) row.get(j);
								if (expectedHeaders[j].equals("Category")) {
									// Set to 0 first, so an unknown category name keeps 0.
									supplier.setCatId(0);
									Long categoryId = map.get(value);									
									if(categoryId != null) supplier.setCatId(categoryId.longValue());
								} 
								else if (expectedHeaders[j].equals("ID")) {
									supplier.setCode(value);
								} else if (expectedHeaders[j].equals("Phone")) {
									supplier.setPhone(value);
								}else if (expectedHeaders[j].equals("Fax")) {
									supplier.setFax(value);
								}else if (expectedHeaders[j].equals("Email")) {
									supplier.setEmail(value);
								} else if (expectedHeaders[j].equals("Supplier Name")) {
									supplier.setName(value);
								} else if (expectedHeaders[j].equals("Address1")) {
									supplier.setAddress1(value);
								} else if (expectedHeaders[j].equals("Address2")) {
									supplier.setAddress2(value);
								} else if (expectedHeaders[j].equals("Address3")) {
									supplier.setAddress3(value);
								} else if (expectedHeaders[j].equals("Address4")) {
									supplier.setAddress4(value);
								} else if (expectedHeaders[j].equals("Address5")) {
									supplier.setAddress5(value);
								} else if (expectedHeaders[j].equals("Address6")) {
									supplier.setAddress6(value);
								} 
						}

						// The id comes from IdGenerator for SUPPLIER on the same connection,
						// before the save.
						supplier.setId(IdGenerator.nextId(connection, "SUPPLIER"));
						supplier.save(connection);
						suppliers.add(supplier);
						i++;
						// Rises after each saved row, so a poller can read progress while the loop
						// runs.
						importedCount ++;
					}
					
					connection.commit();
					connection.close();

					log.append("***" + i + " items imported. Import Finished***");
					log.append("\r\n\r\n");
				}

				// The log is written even when the header check failed, replacing any earlier
				// content through writeText.
				logFile.createNewFile();
				FileOps.writeText(logFile, log.toString());
				// Set only after the log file is written. If anything throws, the stack trace is
				// printed and the importer is marked finished and failed.
				finished = true;
			} catch (Exception e) {
				// Any exception, whether from the database, a cast or the file, is printed and
				// marks the import finished and failed. The log file is not written in that case.
				e.printStackTrace();
				finished = true;
				failed = true;
			}
		}
	}

	/**
	 * On an IOException both flags are set and headers and rows stay null.
	 */
	public SupplierImporter(File sourceFile) {
		this.sourceFile = sourceFile;
		this.logFile = new File(ProductInfo.getDirectory("log") + File.separator + "importSupplier.txt");

		try {
			CsvTable csvReader = new CsvTable(sourceFile);
			csvReader.useHeader(true);
			csvReader.load();

			headers = csvReader.getHeader();
			rows = csvReader.getRows();
			columnCount = csvReader.getColumnCount();

		} catch (IOException e) {
			e.printStackTrace();
			finished = true;
			failed = true;
		}
		
		
	}

	/**
	 * doInBackground resets the count, finished and pending, then constructs ImportTask, so the
	 * import itself runs off the calling thread.
	 */
	public void startImport() {
		new BackgroundTask() {
			@Override
			public Object doInBackground() {
				importedCount = 0;
				finished = false;
				pending = false;
				return new ImportTask();
			}
		}.start();
	}

	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * Can be polled during the import to show progress.
	 */
	public int getImportedCount() {
		return importedCount;
	}


	public void markPending() {
		pending = true;

	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}
	
	public String getLog(){
		return log.toString();
	}
	
	/**
	 * Returns the live list, which grows as rows are saved.
	 */
	public ArrayList<Supplier> getSuppliers(){
		return suppliers;
	}
	
	public File getLogFile(){
		return this.logFile;
	}

	public void setLogFile(File logFile) {
		this.logFile = logFile;
	}
}
