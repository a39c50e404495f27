/*
 * Builds one display row for a file in a document folder. The row's values come from a cached text
 * description with ':_:_:'-separated fields, and the description is built again when the file's
 * modification time differs from the one stored with it. For the recycle folder, load also reads
 * deletion times from the database. encrypt and decrypt are separate static helpers that turn a
 * string into Base64 ciphertext and back with the same key setup.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.sql.Connection;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ExportRecord;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.Messages;

public class FileRecord {

	/**
	 * Row values filled by load; any field a failure leaves unset keeps its empty-string or null
	 * default.
	 */
	String label = "";
	
	String owner = "";
	
	String category = "";
	
	String version = "";
	
	Double size = null;
	
	Timestamp modified = null;
	
	String kind = ""; //Document Type
	
	String note = "";
	
	String code = "";
	
	Timestamp deletedTime = null;
	
	/**
	 * Base folder for rebuilding file paths; getFolder resolves it on first use and reuses it
	 * afterwards.
	 */
	private static Path folderPath;
	
	private static Path getFolder(){
		
		if (folderPath == null){
			
			folderPath = Paths.get(ProductInfo.getDirectory("Folder"));
		}
		return folderPath;
	}
	
	public static FileRecord load(Messages translator, String folderName, File file){
		
		// Maps file name to deletion time; it is filled only for the recycle folder.
		HashMap deleteTimes = new HashMap();
		
		if (folderName.equalsIgnoreCase("recycle")){ //$NON-NLS-1$
				
			Connection conn = DatabaseManager.connectExisting("easydoc"); //$NON-NLS-1$
			
			ArrayList deletedList = new ArrayList();
			
			ArrayList deletedFiles = new ArrayList();
			
			try {
				
				deletedList = Document2.loadArchived(conn);
				
				deletedFiles = ExportRecord.loadAll(conn);
			}
			catch (DatabaseException e){
				
				// A database failure is printed and leaves both lists empty, so no row gets a
				// deletion time.
				e.printStackTrace();
			}
			
			// Archived documents go in first and export records second, so when both share a file
			// name the export record's date wins.
			for (int i = 0; i <  deletedList.size(); i++){
				
				Document2 doc = (Document2)deletedList.get(i);
				
				deleteTimes.put(doc.getFileName(), doc.getLastModified());
			}
			
			for (int i = 0; i < deletedFiles.size(); i++){
				
				ExportRecord er = (ExportRecord)deletedFiles.get(i);
				
				deleteTimes.put(er.getName(), er.getDate());
			}
		}
		
		FileRecord fr = new FileRecord();
		
		// Folder and file name are joined without a separator, so recycle and a.doc give the key
		// recyclea.doc.
		String fileKey = folderName + file.getName();
		
		String ext = DateUtils.getExtension(file);
		
		DocumentRecord docLoader = DocumentRecord.findByExt(ext);
		
		try {
			
			if (!file.isDirectory()) {
				
				fr.label = translator.translate(docLoader.getSourceField());
				
				String description = "";
				
				String tsToken = ":_:_:TS|";
				
				if (FileCache.contains(fileKey)){
					
					description = FileCache.lookup(fileKey);
					
					int idx = 0;
					
					// The cached text ends with the marker and an ISO-8601 instant, which is
					// compared with the file's current modification time.
					if ((idx = description.lastIndexOf(tsToken)) != -1){
						
						try {
							
							String ts = description.substring(idx + tsToken.length());
							
							FileTime ft = FileTime.from(Instant.parse(ts));
							
							BasicFileAttributes attrs = null;
							
							Path p2 = null;
							
							// A bare name goes under folderName; otherwise only the parent
							// directory's name is kept, so dir/sub/a.doc resolves to
							// base/sub/a.doc.
							if (file.getParentFile() == null){
								
								p2 = getFolder().resolve(folderName).resolve(file.getName());
							}
							else {
								p2 = getFolder().resolve(file.getParentFile().getName()).resolve(file.getName());
							}
							
							attrs = Files.readAttributes(p2, BasicFileAttributes.class);

							if (attrs.lastModifiedTime().toMillis() != ft.toMillis()){ //compare at millisecond precision
								
								// A mismatch means the file changed, so it is described again and
								// the cache entry replaced; a parse or read failure keeps the
								// cached text.
								description = FileCache.describeFile(p2.toFile());
								
								FileCache.store(fileKey, description);
							}
						} 
						catch (Exception e) {
							
							e.printStackTrace();
						} 	
					}
				}
				else {
		
					// An uncached file is described now and stored, so later loads find it in the
					// cache.
					Path p3 = null;
					
					if (file.getParentFile() == null){
						
						p3 = getFolder().resolve(folderName).resolve(file.getName());
					}
					else {
						p3 = getFolder().resolve(file.getParentFile().getName()).resolve(file.getName());
					}
				
					description = FileCache.describeFile(p3.toFile());

					FileCache.store(fileKey, description);
				}
				
				// The -1 limit keeps trailing empty fields, so positions stay fixed: 0 owner, 1
				// modified, 2 category, 3 kind, 4 code, 5 version, 6 note, 7 size.
				String[] fields = description.split(":_:_:", -1);
				
				for (int i = 0; i < fields.length; i++){
					
					fields[i] = DateUtils.cleanValue(fields[i]);
				}
				
				fr.owner = fields[0];
				
				fr.category = fields[2];
				
				fr.version = fields[5];
				
				if (folderName.equalsIgnoreCase("recycle")){
					
					fr.deletedTime = (Timestamp)deleteTimes.get(file.getName());
				}
				
				Double d = null;
				
				// Size is read only for registered types; an unparsable value gives a null size
				// instead of failing the row.
				if (docLoader.isRegistered()){
					
					try {
						d = + Double.parseDouble(fields[7].trim());
					}
					catch (NumberFormatException nfe){
						d = null;
					}
				}
				
				fr.size = d;
				
				// Timestamp.valueOf needs the form yyyy-mm-dd hh:mm:ss[.f] and throws otherwise,
				// which skips the remaining fields.
				fr.modified = Timestamp.valueOf(fields[1]);
				
				fr.kind = (String)AppSettings.documentIndex.get(fields[3].substring(7).trim());

				fr.note = fields[6].replaceAll("\n", " ");
				
				String customerCode = "";
				
				// Only a 12-character field gives a code: the 6-character 'Code: ' prefix is
				// dropped, so 'Code: AB1234' gives AB1234.
				if ((fields[4] != null) && (fields[4].trim().length() == 12)){
				
					customerCode = fields[4].substring("Code: ".length()).trim();
				}
				
				fr.code = customerCode;
			}
			else {

				// Directories get the translated folder word plus the entry name looked up by
				// directory name, and a modified time of epoch zero.
				fr.label = "[" + translator.translate("accountFrame.folder") + "] " + ((Document2)AppSettings.entriesByKey.get(file.getName())).getName();
				
				fr.modified = new Timestamp(0);
				
				fr.size = null;
				
				if (folderName.equalsIgnoreCase("recycle")){
					
					fr.deletedTime = (Timestamp)deleteTimes.get(file.getName());
				}
			}
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return fr;
	}

	public final String toString(){
		
		return label + "|" + owner + "|" + category + "|" + modified;
	}
	
	/**
	 * Encrypts keyPhrase as UTF-8 with an RC4 key drawn from a seeded SHA1PRNG and returns Base64
	 * text; every checked failure is rethrown as DatabaseException.
	 */
	public static String encrypt(String keyPhrase, long secretCode) throws DatabaseException {
		
		try {
			
			// insertProviderAt does nothing when the provider is already installed, so repeated
			// calls add no copies.
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
			Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
			
			KeyGenerator kgen = KeyGenerator.getInstance("RC4");
			
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			
			random.setSeed(534210);
			kgen.init(random);
			SecretKey skey = kgen.generateKey();
			Cipher cipher = Cipher.getInstance("RC4");
			cipher.init(Cipher.ENCRYPT_MODE, skey);
			
			byte[] encoding = cipher.doFinal(keyPhrase.getBytes("UTF-8"));
			
			return Base64.encodeBase64String(encoding);
			
		} catch (InvalidKeyException e) {
			
			throw new DatabaseException(e);

		} catch (IllegalBlockSizeException e) {
			
			throw new DatabaseException(e);

		} catch (BadPaddingException e) {
			
			throw new DatabaseException(e);

		} catch (NoSuchAlgorithmException e) {
			
			throw new DatabaseException(e);

		} catch (NoSuchPaddingException e) {
			
			throw new DatabaseException(e);

		} catch (UnsupportedEncodingException e) {
			
			throw new DatabaseException(e);
			
		} 

	}
	
	/**
	 * Builds the key the same way as encrypt, decodes the Base64 first and reads the plaintext as
	 * UTF-8; failures become DatabaseException.
	 */
	public static String decrypt(String pPhrase, long secretCode) throws DatabaseException {
		
		try {
			
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
			Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
			
			KeyGenerator kgen = KeyGenerator.getInstance("RC4");
			
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			
			random.setSeed(534210);
			kgen.init(random);
			SecretKey skey = kgen.generateKey();
			Cipher cipher = Cipher.getInstance("RC4");
			cipher.init(Cipher.DECRYPT_MODE, skey);
			
			byte[] decoded = cipher.doFinal(Base64.decodeBase64(pPhrase));
			String decodedString = new String(decoded,"UTF-8");
			
			return decodedString;
			
		} catch (IOException e) {

			throw new DatabaseException(e);
			
		} catch (InvalidKeyException e) {
			
			throw new DatabaseException(e);

		} catch (IllegalBlockSizeException e) {
			
			throw new DatabaseException(e);

		} catch (BadPaddingException e) {
			
			throw new DatabaseException(e);

		} catch (NoSuchAlgorithmException e) {
			
			throw new DatabaseException(e);

		} catch (NoSuchPaddingException e) {
			
			throw new DatabaseException(e);
			
		} 

	}
}
