package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.dao.HeaderDao;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatabaseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.jdom2.Element;

/** Encapsula informazioni riguardanti una intestazione
 */
public final class CompanyLetterhead {
	
	// Dati
	private String companyName;
	private String companyName2;
	private String logo;
	private String logo2;
	private String logoRatio;
	private String address1;
	private String address2;
	private String address3;
	private String phone;
	private String fax;
	private String email;
	private String website;
	private String vat;
	private String reg;
	
	private boolean letterhead;
	private int letterheadHeight;
	private boolean letterheadImage;
	private String letterheadImagePath;
	private String letterheadImageRatio;
	private boolean letterheadFirstPage;
	
	/**
	 * Builds the letterhead from the "easydoc" database. Every field gets a default first, so a
	 * failed connection or query still leaves a usable object: empty texts, ratios of "1", height
	 * 0 and all print options off.
	 */
	public CompanyLetterhead() {
		
		// Valori predefiniti
		this.companyName = "";
		this.companyName2 = "";
		this.logo = "";
		this.logo2 = "";
		this.logoRatio = "1";
		this.address1 = "";
		this.address2 = "";
		this.address3 = "";
		this.phone = "";
		this.fax = "";
		this.email = "";
		this.website = "";
		this.vat = "";
		this.reg = "";
		
		this.letterhead = false;
		this.letterheadHeight = 0;
		this.letterheadImage = false;
		this.letterheadImagePath = "";
		this.letterheadImageRatio = "1";
		this.letterheadFirstPage = false;
		
		// Company data is loaded before the print options. An SQLException or DatabaseException at
		// any step ends the sequence, and whatever was set up to that point is kept.
		try {
			
			// Connessione al database
			Connection conn = DatabaseManager.connectExisting("easydoc");

			// Carica dati generici
			this.load(conn);
			
			// Opzioni di stampa
			ProductInfo productInfo = new ProductInfo();
			
			// Mostrare carta intestata
			productInfo.setCode("PRINT_LETTERHEAD");
			// One ProductInfo is reused for every option, so each read must follow its own setCode
			// and loadFromDb.
			productInfo.loadFromDb(conn);
			// Only the text "true", in any case, turns an option on; any other stored value turns
			// it off.
			if (productInfo.getValue().equalsIgnoreCase("true")) this.letterhead = true;
			else this.letterhead = false;
			
			// Carta intestata solo sulla prima pagina
			productInfo.setCode("LETTERHEAD_FIRST_PAGE_ONLY");
			productInfo.loadFromDb(conn);
			if (productInfo.getValue().equalsIgnoreCase("true")) this.letterheadFirstPage = true;
			else this.letterheadFirstPage = false;
			
			// Altezza carta intestata
			productInfo.setCode("LETTERHEAD_HEIGHT");
			productInfo.loadFromDb(conn);
			// An empty value keeps height 0. A non-empty value must be a plain integer such as
			// "40".
			if (productInfo.getValue().length() > 0) this.letterheadHeight = Integer.parseInt(productInfo.getValue());
			
			// Stampa immagine carta intestata
			productInfo.setCode("PRINT_LETTERHEAD_IMAGE");
			productInfo.loadFromDb(conn);
			if (productInfo.getValue().equalsIgnoreCase("true")) this.letterheadImage = true;
			else this.letterheadImage = false;
			
			// Path immagine carta intestata
			productInfo.setCode("LETTERHEAD_IMAGE");
			productInfo.loadFromDb(conn);
			// An empty value keeps the default empty path.
			if (productInfo.getValue().length() > 0) this.letterheadImagePath = productInfo.getValue();
			
			
			// Chiudi connessione al database
			conn.close();
			
			
		} catch (SQLException | DatabaseException e) {
			// In caso di errore restano i valori caricati fin qui
			
		}
		
		
	}
	
	/** Costruttore di copia
	 * @param original Oggetto da copiare
	 */
	public CompanyLetterhead(CompanyLetterhead original) {
		// Copies field by field. The String fields share references, and String is immutable, so a
		// setter on one copy does not change the other.
		this.companyName = original.companyName;
		this.companyName2 = original.companyName2;
		this.logo = original.logo;
		this.logo2 = original.logo2;
		this.logoRatio = original.logoRatio;
		this.address1 = original.address1;
		this.address2 = original.address2;
		this.address3 = original.address3;
		this.phone = original.phone;
		this.fax = original.fax;
		this.email = original.email;
		this.website = original.website;
		this.vat = original.vat;
		this.reg = original.reg;
		this.letterhead = original.letterhead;
		this.letterheadHeight = original.letterheadHeight;
		this.letterheadImage = original.letterheadImage;
		this.letterheadImagePath = original.letterheadImagePath;
		this.letterheadImageRatio = original.letterheadImageRatio;
		this.letterheadFirstPage = original.letterheadFirstPage;
	}
	
	@Override
	public String toString() {
		// Debug form only. It omits the logo ratio and the letterhead flag, height, image, path
		// and ratio, and it lists reg before vat.
		return "["+companyName+"||"+companyName2+"||"+logo+"||"+logo2+"||"+address1+"||"+address2+"||"+address3+"||"+
			phone+"||"+fax+"||"+email+"||"+website+"||"+reg+"||"+vat+"||"+letterheadFirstPage+"]";
	}
	
	/** Stampa i dati in XML
	 * @return Stringa XML dell'intestazione
	 */
	public String toXml() {
		
		// Stringa di output
		StringBuffer output = new StringBuffer();
		
		// Intestazione
		output.append("<header>");
		
		// Data
		output.append("<today>"+(new Timestamp(System.currentTimeMillis()))+"</today>");
		
		// Percorso programma
		output.append("<systemp>"+getInstallPath()+"</systemp>");
		
		// Percorso dati
		output.append("<data_path>"+getDataPath()+"</data_path>");
		
		// Stampa dati
		output.append("<logo>"+DateUtils.escapeXml(logo)+"</logo>");
		output.append("<logo2>"+DateUtils.escapeXml(logo2)+"</logo2>");
		output.append("<logo_ratio>"+logoRatio+"</logo_ratio>");
		output.append("<company_name>"+DateUtils.escapeXml(companyName)+"</company_name>");
		output.append("<company_name2>"+DateUtils.escapeXml(companyName2)+"</company_name2>");
		output.append("<address1>"+DateUtils.escapeXml(address1)+"</address1>");
		output.append("<address2>"+DateUtils.escapeXml(address2)+"</address2>");
		output.append("<address3>"+DateUtils.escapeXml(address3)+"</address3>");
		output.append("<phone>"+DateUtils.escapeXml(phone)+"</phone>");
		output.append("<fax>"+DateUtils.escapeXml(fax)+"</fax>");
		output.append("<email>"+DateUtils.escapeXml(email)+"</email>");
		output.append("<website>"+DateUtils.escapeXml(website)+"</website>");
		output.append("<vat>"+DateUtils.escapeXml(vat)+"</vat>");
		output.append("<reg>"+DateUtils.escapeXml(reg)+"</reg>");
		
		// Opzioni di stampa
		output.append("<letterhead>"+letterhead+"</letterhead>");
		output.append("<letterhead_first_page>"+letterheadFirstPage+"</letterhead_first_page>");
		output.append("<letterhead_height>"+letterheadHeight+"</letterhead_height>");
		output.append("<letterhead_image>"+letterheadImage+"</letterhead_image>");
		output.append("<letterhead_image_path>"+DateUtils.escapeXml(letterheadImagePath)+"</letterhead_image_path>");
		output.append("<letterhead_image_ratio>"+letterheadImageRatio+"</letterhead_image_ratio>");
		
		// Calcola dimensione testata
		int numLines = 0;
		// num_lines counts the text lines the header needs. Phone and fax share one line, as do
		// VAT and registration. Example: a company name, address1, only a fax and an email give 4.
		if (companyName.length() > 0) numLines++;
		if (companyName2.length() > 0) numLines++;
		if (address1.length() > 0) numLines++;
		if (address2.length() > 0) numLines++;
		if (address3.length() > 0) numLines++;
		if ((phone.length() > 0) || (fax.length() > 0)) numLines++;
		if ((vat.length() > 0) || (reg.length() > 0)) numLines++;
		if (email.length() > 0) numLines++;
		if (website.length() > 0) numLines++;
		output.append("<num_lines>"+numLines+"</num_lines>");
		
		// Stampa dati etichette
		output.append(DocLabel.getLabelsXml());
		
		// Intestazione
		output.append("</header>");
		
		// Stampa
		return output.toString();
	}
	
	/** Costruisce l'oggetto intestazione a partire dai dati presenti in un elemento
	 * XML
	 * @param parentElement Elemento genitore
	 * @return Oggetto intestazione
	 */
	protected static CompanyLetterhead fromXml(Element parentElement) {
		
		// Costruisci oggetto intestazione
		CompanyLetterhead output = new CompanyLetterhead(AppSettings.activeDocument);
		
		// The result starts as a copy of AppSettings.activeDocument. A null element returns that
		// copy, and any child left out below keeps the active document's value. Texts come from
		// getChildTextNormalize, which trims and collapses whitespace, so "  a   b " becomes "a
		// b".
		if (parentElement == null) {
			return output;
		}
		
		// Ottieni informazioni carta intestata
		if (parentElement.getChild("logo") != null) output.logo = parentElement.getChildTextNormalize("logo");
		
		// Ottieni informazioni carta intestata logo 2
		if (parentElement.getChild("logo2") != null) output.logo2 = parentElement.getChildTextNormalize("logo2");
		
		// Ottieni informazioni carta intestata rapporto logo
		if (parentElement.getChild("logo_ratio") != null) output.logoRatio = parentElement.getChildTextNormalize("logo_ratio");
		
		// Ottieni informazioni carta intestata ragione sociale
		if (parentElement.getChild("company_name") != null) output.companyName = parentElement.getChildTextNormalize("company_name");
		
		// Ottieni informazioni carta intestata ragione sociale
		if (parentElement.getChild("company_name2") != null) output.companyName2 = parentElement.getChildTextNormalize("company_name2");
		
		// Ottieni informazioni carta intestata indirizzo
		if (parentElement.getChild("address1") != null) output.address1 = parentElement.getChildTextNormalize("address1");
		
		// Ottieni informazioni carta intestata indirizzo
		if (parentElement.getChild("address2") != null) output.address2 = parentElement.getChildTextNormalize("address2");
		
		// Ottieni informazioni carta intestata indirizzo
		if (parentElement.getChild("address3") != null) output.address3 = parentElement.getChildTextNormalize("address3");
		
		// Ottieni informazioni carta intestata telefono
		if (parentElement.getChild("phone") != null) output.phone = parentElement.getChildTextNormalize("phone");
		
		// Ottieni informazioni carta intestata fax
		if (parentElement.getChild("fax") != null) output.fax = parentElement.getChildTextNormalize("fax");
		
		// Ottieni informazioni carta intestata email
		if (parentElement.getChild("email") != null) output.email = parentElement.getChildTextNormalize("email");
		
		// Ottieni informazioni carta intestata sito web
		if (parentElement.getChild("website") != null) output.website = parentElement.getChildTextNormalize("website");
		
		// Ottieni informazioni carta intestata P.IVA
		if (parentElement.getChild("vat") != null) output.vat = parentElement.getChildTextNormalize("vat");
		
		// Ottieni informazioni carta intestata registrazione
		if (parentElement.getChild("reg") != null) output.reg = parentElement.getChildTextNormalize("reg");
		
		// Opzioni di stampa
		if (parentElement.getChild("letterhead") != null) {
			
			// When the child is present, only "true" in any case sets the flag; any other text,
			// including empty, clears it.
			if (parentElement.getChildTextNormalize("letterhead").equalsIgnoreCase("true")) output.letterhead = true;
			else output.letterhead = false;
		}
		
		// Opzioni di stampa
		if (parentElement.getChild("letterhead_first_page") != null) {
			
			if (parentElement.getChildTextNormalize("letterhead_first_page").equalsIgnoreCase("true")) output.letterheadFirstPage = true;
			else output.letterheadFirstPage = false;
		}
		
		// Opzioni di stampa
		if (parentElement.getChild("letterhead_height") != null) {
			
			try {
				// A non-numeric height prints a stack trace and keeps the copied height.
				output.letterheadHeight = Integer.parseInt(parentElement.getChildTextNormalize("letterhead_height"));
				
			} catch (NumberFormatException e) {
				
				e.printStackTrace();
			}
		}
		
		// Opzioni di stampa
		if (parentElement.getChild("letterhead_image") != null) {
			
			if (parentElement.getChildTextNormalize("letterhead_image").equalsIgnoreCase("true")) output.letterheadImage = true;
			else output.letterheadImage = false;
		}
		
		// Opzioni di stampa
		if (parentElement.getChild("letterhead_image_path") != null) output.letterheadImagePath = parentElement.getChildTextNormalize("letterhead_image_path");
		
		// Opzioni di stampa
		if (parentElement.getChild("letterhead_image_ratio") != null) output.letterheadImageRatio = parentElement.getChildTextNormalize("letterhead_image_ratio");
		
		return output;
	}
	
	
	/** Carica i dati dell'intestazione dal database medesimo
	 * @param connection Connessione al database
	 * @throws DatabaseException Eccezione
	 */
	public final void load(Connection connection) throws DatabaseException {
		
		// Inizializza il DAO
		HeaderDao dao = new HeaderDao();
		
		// Carica dati
		dao.load(connection, this);
	}
	
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getAddress3() {
		return address3;
	}
	public void setAddress3(String address3) {
		this.address3 = address3;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public String getCompanyName2() {
		return companyName2;
	}
	public void setCompanyName2(String companyName2) {
		this.companyName2 = companyName2;
	}

	public boolean isLetterhead() {
		return letterhead;
	}

	public void setLetterhead(boolean letterhead) {
		this.letterhead = letterhead;
	}

	public int getLetterheadHeight() {
		return letterheadHeight;
	}

	public void setLetterheadHeight(int letterheadHeight) {
		this.letterheadHeight = letterheadHeight;
	}

	public boolean isLetterheadImage() {
		return letterheadImage;
	}

	public void setLetterheadImage(boolean letterheadImage) {
		this.letterheadImage = letterheadImage;
	}

	public String getLetterheadImagePath() {
		return letterheadImagePath;
	}

	public void setLetterheadImagePath(String letterheadImagePath) {
		this.letterheadImagePath = letterheadImagePath;
	}

	public String getReg() {
		return reg;
	}

	public void setReg(String reg) {
		this.reg = reg;
	}

	public String getVat() {
		return vat;
	}

	public void setVat(String vat) {
		this.vat = vat;
	}

	public String getLogo2() {
		return logo2;
	}

	public void setLogo2(String logo2) {
		this.logo2 = logo2;
	}

	public String getLogoRatio() {
		return logoRatio;
	}

	public void setLogoRatio(String logoRatio) {
		this.logoRatio = logoRatio;
	}

	public String getLetterheadImageRatio() {
		return letterheadImageRatio;
	}

	public void setLetterheadImageRatio(String letterheadImageRatio) {
		this.letterheadImageRatio = letterheadImageRatio;
	}
	
	/**
	 * Returns the data folder in the form written into the XML header.
	 */
	public static String getDataPath() {
		try {
			// The path is XML-escaped, then URL-encoded as UTF-8. URLEncoder writes spaces as '+',
			// so those become %20. Example: "C:\My Docs" gives "C%3A%5CMy%20Docs".
			String path = URLEncoder.encode(DateUtils.escapeXml(MainLauncher.dataFolder), "UTF-8").replace("+", "%20");
			// URL encoding turns the escaped ampersand &amp; into %26amp%3B. Putting &amp; back
			// keeps an ampersand in the path valid inside XML. Example: "A&B" gives "A&amp;B".
			return DateUtils.replace(path, "%26amp%3B", "&amp;");
			
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch does not run in practice. It
			// would return the escaped path with backslashes turned into forward slashes.
			return DateUtils.replace(DateUtils.escapeXml(MainLauncher.dataFolder), "\\", "/");
		}
		
	}
	
	/**
	 * Applies the same encoding as getDataPath to the instance path, including the %20 and &amp;
	 * steps.
	 */
	private static String getInstallPath() {
		try {
			
			
			String path = URLEncoder.encode(DateUtils.escapeXml(MainLauncher.instancePath
					.toString()), "UTF-8").replace("+", "%20");
		
			return DateUtils.replace(path, "%26amp%3B", "&amp;");
						
		} catch (UnsupportedEncodingException e) {
			return DateUtils.replace(DateUtils.escapeXml(MainLauncher.instancePath
					.toString()), "\\", "/");
		}
		
	}

	public boolean isLetterheadFirstPage() {
		return letterheadFirstPage;
	}

	public void setLetterheadFirstPage(boolean letterheadFirstPage) {
		this.letterheadFirstPage = letterheadFirstPage;
	}
	
}
