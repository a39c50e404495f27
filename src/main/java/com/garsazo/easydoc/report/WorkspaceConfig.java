package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

/**
 * Describes the document workspaces stored in workspace.dat
 */
public final class WorkspaceConfig
{
	/**
	 * Name given to the single workspace created when no configuration file exists yet.
	 */
	public static String defaultName = "Default";
	
	private String currentName;
	
	/**
	 * Reserved start values. Any other start value is taken as a workspace name and checked
	 * against the list in initialize.
	 */
	public static String currentMarker = ":_:_:CURRENT:_:_:";
	public static String listMarker = ":_:_:LIST:_:_:";
	
	private String startMode = currentMarker;
	
	private String currentLocation = ""; // path to current workspace
	
	private ArrayList workspaces;
	
	private File appConfigFile;
	
	File workspaceFile;

	/**
	 * Raw text last read by the threaded load. Only that path fills it.
	 */
	public String xmlContent = ""; // full contents of workspace.dat
	
	// Signals that the workspace file was fully loaded
	public static boolean loaded = false;
	/**
	 * Waiters on this lock are woken after loaded is set. Both are static, so they are shared by
	 * every instance.
	 */
	public static Object lock = new Object();
	
	/**
	 * Constructor
	 */
	public WorkspaceConfig()
	{
		// The same file name exists in two folders. If the WORKSPACE copy is missing, initialize
		// copies the APP_PATH copy over and deletes it.
		appConfigFile = new File(ProductInfo.getDirectory("APP_PATH"), "workspace.dat");	
	 
		workspaceFile = new File(ProductInfo.getDirectory("WORKSPACE"), "workspace.dat");

		currentName = "";
				
		workspaces = new ArrayList();

	}
	
	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Initialize the loading of workspace config file.
	 */
	public final void initialize()
	{
		// A configuration is built only when the WORKSPACE file is missing. Sources are tried in
		// order: the APP_PATH file, then the EvsEsb preference folder, then the platform default.
		if (!workspaceFile.exists()) 
		{
			// Check for workspace.dat in APP_DATA
			if (appConfigFile.exists())
			{
				try 
				{
					moveAppConfig(); // copy over to the newly created workspace file
				} 
				catch (IOException error) 
				{					
					error.printStackTrace(); 
				}
			}
			else // New workspace file creation
			{
				// Check for previous already configured workspace from /Evs/Esb
				Preferences userPref = Preferences.userRoot();
			
				File defaultFolder = new File(userPref.get("EvsEsb", ""));
				// Otherwise try the default data location
				if (!defaultFolder.exists() || userPref.get("EvsEsb", "").trim().length() == 0)
				{
					// fresh install? copy the default data folder
					if (MainLauncher.firstRun && DateUtils.isMac())
					{
						try
						{								
							// defaultFolder and oldSchema name the same folder. A clean setup
							// deletes it, and it is then seeded from the bundled data folder
							// whenever it does not exist.
							defaultFolder = new File(System.getProperty("user.home") + "/Library/Application Support/EasyBilling");
								
							File oldSchema = new File(System.getProperty("user.home") + "/Library/Application Support/EasyBilling");
							
							if (MainLauncher.cleanSetup)
							{
								FileOps.deleteRecursive(oldSchema); // wipe out old data
							}
											
							if (!oldSchema.exists())
							{
								File oldDataDir = new File(ProductInfo.getResourcesDir(), "data");
								FileOps.copyTree(oldDataDir, oldSchema);								
							}
						}
						catch (IOException error)
						{
							error.printStackTrace();
						}
					}
					else if (DateUtils.isWindows())
					{
						boolean value32 = false;
						boolean value64 = false;
						
						// The plain key is checked first and the WOW6432Node key is used only when
						// the plain one is absent.
						value32 = Advapi32Util.registryKeyExists(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\JavaSoft\\Prefs");
						value64 = Advapi32Util.registryKeyExists(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\WOW6432Node\\JavaSoft\\Prefs");
						
						String appDir = "";
						
						if (value32)
						{
							appDir = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\JavaSoft\\Prefs", "/Evs/Esb");
						}
						else if (value64)
						{
							appDir = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\WOW6432Node\\JavaSoft\\Prefs", "/Evs/Esb");
						}
						
						// A registry value is taken only when it is non-empty and differs from the
						// current folder. It is also written to the preference so later starts
						// find it there.
						if (appDir.length() > 0 && !appDir.equalsIgnoreCase(defaultFolder.getAbsolutePath()))
						{
							defaultFolder = new File(appDir);
							userPref.put("EvsEsb", appDir);
						}
					}
				}
				
				currentName = defaultName;					
				setCurrentLocation(defaultFolder.getAbsolutePath());
				
				Workspace ws = new Workspace();	
				ws.setName(defaultName);					
				ws.setLocation(defaultFolder.getAbsolutePath());
				workspaces.add(ws);
						
				this.save(); // save as new config file	
			}
		}
					
		// Runs on every start, including right after the file was copied or created above.
		loadConfig(true);			
						
		// If unable to find, assume current workspace
		if (startMode.trim().length() > 0 && !startMode.equals(currentMarker) && !startMode.trim().equals(listMarker))
		{				
			if (this.getWorkspaceLocation(startMode).length() == 0)
			{
				startMode = currentMarker;
			}   
		}
	}
	
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Save the contents of this WorkspaceConfig object as workspace.dat
	 */
	public final void save()
	{
		try 
		{
			workspaceFile.getParentFile().mkdirs();
			
			StringBuffer contents = new StringBuffer();
		
			contents.append("<easybilling_configuration>");
			
			contents.append("<start>" + startMode + "</start>");
			
			// When both name and location are empty, the data folder is written for both.
			if (currentName.length() == 0 && currentLocation.length() == 0)
			{
				contents.append("<current_name>" + DateUtils.escapeXml(MainLauncher.dataFolder) + "</current_name>");
				contents.append("<current_location>" + DateUtils.escapeXml(MainLauncher.dataFolder) + "</current_location>");
			}
			else
			{
				contents.append("<current_name>" + DateUtils.escapeXml(currentName) + "</current_name>");
				contents.append("<current_location>" + DateUtils.escapeXml(currentLocation) + "</current_location>");
			}
			
			contents.append(Workspace.toXml(workspaces));
						
			contents.append("</easybilling_configuration>");
			
	
			File file1 = workspaceFile;
			
			// Write errors are only printed, so the file on disk may keep its old contents.
			FileOps.writeText(file1, contents.toString());
		} 
		catch (IOException error) 
		{
			error.printStackTrace();
		}
	}
	
	
	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Load the workspace config file
	 * @param bThread set to true to load in a thread
	 */
	public final void loadConfig(boolean bThread)
	{
		try 
		{
			if (bThread)
			{
				// Load only selected workspace data
				xmlContent = FileOps.readText(workspaceFile);
				// Fast path. This matches only the exact marker text inside start. The name and
				// location are read by regex, and the rest is left to WorkspaceLoader. Here loaded
				// is neither set nor signalled.
				if (xmlContent.indexOf("<start>:_:_:CURRENT:_:_:</start>") >= 0) 
				{
					startMode = currentMarker;
					// get current name
					Pattern pattern = Pattern.compile("<current_name>.*?</current_name>");
					Matcher matcher = pattern.matcher(xmlContent);
					if (matcher.find())
					{						
						// For example, "<current_name>Default</current_name>" becomes "Default".
						currentName = matcher.group(0).replaceAll("<[^>]+>",""); // strip the tags																						
					}									
					
					// get current location
					pattern = Pattern.compile("<current_location>.*?</current_location>");
					matcher = pattern.matcher(xmlContent);
					if (matcher.find())
					{
						String location = matcher.group(0).replaceAll("<[^>]+>",""); // strip the tags	
						setCurrentLocation(DateUtils.unescapeXml(location));						
					}			
					
					// Finish loading in a background thread
					WorkspaceLoader workspaceLoader = new WorkspaceLoader(this);
				    workspaceLoader.start();
				}
				else
				{
				
					readXmlFile(workspaceFile);
							
					// The flag is set before notifyAll, so a waiter that rechecks loaded after
					// waking sees true.
					loaded = true; // notify
					
					synchronized(lock)
					{
						lock.notifyAll();
					}
				}
			}
			else
			{
				loaded = true;
				readXmlFile(workspaceFile);
			}
		} 
		catch (IOException error) 
		{		
			error.printStackTrace();
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns in String form
	 */
	public final String toString()
	{  
		return currentName;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns true if app config file exists
	 */
	public final boolean hasAppConfig()
	{
		return(appConfigFile.exists());
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Copy over app config to a new workspace config file
	 */
	public final void moveAppConfig() throws IOException
	{											
		FileOps.copyFile(appConfigFile, workspaceFile);
		
		appConfigFile.delete();
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/**
	* Read workspace configuration from an XML file. 
	* 
	* @param file Input XML file.
	*/
	private void readXmlFile(File file) throws IOException
	{
		// Values are parsed into this scratch object and copied onto this instance only after a
		// full read. Any stream error leaves the fields as they were and falls back to the JDOM
		// parse.
		WorkspaceConfig wsConfig = new WorkspaceConfig();
		
		ArrayList workspaces1 = new ArrayList();	
		XMLInputFactory inputFactory;
		XMLStreamReader reader;
		FileInputStream  stream = null;
		String currentNode = "";		
		boolean bSuccess = false;
		
		try 
		{		
			// init XMLInputFactory
			inputFactory = XMLInputFactory.newInstance();
			// no DTDs or external entities
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				
			// create a new file InputStream
			stream = new FileInputStream(file);
			
			// create a new XMLStreamReader object
			reader = inputFactory.createXMLStreamReader(stream);
				
			
			// go to document root and load document nodes
			reader.nextTag(); // root element
			// Two nextTag calls leave the reader on the first child. The loop tests the current
			// event before calling next(), so that child is still handled.
			reader.nextTag(); // first child element
			Workspace workspace = null;
						
			while(reader.hasNext())
			{								
				if (reader.isStartElement()) 
				{					
					currentNode = reader.getLocalName();
					
					switch(currentNode.toLowerCase())
					{
						case "start":
							wsConfig.setStartMode(reader.getElementText());
							break;
							
						case "current_name":
							wsConfig.setCurrentName(reader.getElementText());
							break;	
							
						case "current_location":
							wsConfig.setCurrentLocation(reader.getElementText());
							break;	
							
						case "workspace":
							workspace = new Workspace();
							break;
							
						// name and location are expected only inside a workspace element.
						// Elsewhere workspace is null.
						case "name":
							workspace.setName(reader.getElementText());
							break;
							
						case "location":
							workspace.setLocation(reader.getElementText());
							break;
					}
				}
				else if (reader.isEndElement()) 
				{
					if (reader.getLocalName().equalsIgnoreCase("workspace"))
					{
						// A workspace is added to the list only when its end tag is reached.
						workspaces1.add(workspace);
						workspace = null;						
					}
				}
				
				reader.next();
			}
			
			// assign value				
			wsConfig.workspaces = workspaces1;
				
			// close streams
			reader.close();
			stream.close();	
			bSuccess = true;		
		} 
		catch (XMLStreamException error) 
		{				
			error.printStackTrace();
		}		
		catch (FileNotFoundException error) 
		{
			error.printStackTrace();
		}		
		catch (IOException error) 
		{
			error.printStackTrace();
		}		
		
		// backup procedure
		if (!bSuccess)
		{
			String config = FileOps.readText(workspaceFile);
			parseConfigString(config);			
		}
		
		if (bSuccess)
		{
			currentName = wsConfig.getCurrentName();					
			setCurrentLocation(wsConfig.getCurrentLocation());
			
			startMode = wsConfig.getStartMode();
			
			// assign value				
			workspaces1 = wsConfig.getWorkspaces();
			workspaces = workspaces1;					
		}
	}
	
	

	private void parseConfigString(String config)
	{
		
		SAXBuilder builder;		 
		StringReader  sr=new StringReader (config);
		ArrayList wsList = new ArrayList();
		
		// Empty text skips parsing, and no field is changed.
		if (config.trim().length() > 0)
		{
			builder = new SAXBuilder();
			// no DTDs or external entities
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		
			try 
			{			
				org.jdom2.Document doc = builder.build(sr);
								
				WorkspaceConfig wsConfig = new WorkspaceConfig();
				parseNode(wsList, wsConfig, "", doc, 0, config);		 
			} 
			catch (JDOMException e) 
			{ 
				e.printStackTrace(); 
			}
			catch (IOException e) 
			{ 
				e.printStackTrace(); 
			}
		}
		
		// The values are applied only when exactly one configuration root was parsed.
		if ( wsList.size() == 1)
		{
			// assign values
			WorkspaceConfig wsConfig = (WorkspaceConfig)wsList.get(0); 
			
			currentName = wsConfig.getCurrentName();			
			
			setCurrentLocation(wsConfig.getCurrentLocation());
			
			startMode = wsConfig.getStartMode();
			
			workspaces = wsConfig.getWorkspaces();
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Parse XML data content node
	 * @param parent parent node name
	 * @param o node to parse
	 * @param i current node depth
	 * @param config contains full configuration content
	 */
	private static void parseNode(ArrayList wsList, WorkspaceConfig wsConfig, String parent, Object o, int i, String config)
	{
		String ref = parent;
		
		if (o instanceof org.jdom2.Document)
		{
			// recursively parse child nodes
			for (Object obj : ((org.jdom2.Document) o).getContent()) 
			{
				parseNode(wsList, wsConfig, ref, obj, i+1, config);
			}
		}
		else if (o instanceof org.jdom2.Element) // node
		{
			org.jdom2.Element e = (Element) o;
			
			// Each configuration root starts a new object. Its children fill it before it is added
			// to wsList after the loop below.
			if (e.getName().equals("easybilling_configuration")) 
			{			
				wsConfig = new WorkspaceConfig();
			} 
			
			ref = e.getName();			
					
			// The workspace list is parsed from the whole config string, not from this subtree.
			if (ref.equals("workspace_list")) 
			{
				wsConfig.workspaces = Workspace.parseWorkspaces(config);
			} 
			else // recursively parse child nodes
			{
				for (Object obj : e.getContent()) 
				{ 
					parseNode(wsList, wsConfig, ref, obj, i+1, config); 
				}
			}	
			
			// if current node is easybilling_configuration, add wp to list
			if (e.getName().equalsIgnoreCase("easybilling_configuration")) 
			{
				wsList.add(wsConfig);
			}
		} 
		else 
		if (o instanceof org.jdom2.Text) // content
		{ 
			org.jdom2.Text content = (Text) o;
			
			// Text is assigned by the enclosing element name. If an element holds several text
			// nodes, the last one wins.
			if (ref.equals("current_name")) 
			{
				wsConfig.setCurrentName(content.getText());
			}
			else
			if (ref.equals("current_location"))
			{
				wsConfig.setCurrentLocation(content.getText());
			}
			else
			if (ref.equals("start")) 
			{
				wsConfig.setStartMode(content.getText());
			}
			 
		}		
	}
	
	/**
	 * Returns current workspace name
	 */
	public final String getCurrentName() 
	{
		return currentName;
	}
	
	/*
	 * Set current workspace name
	 */
	public final void setCurrentName(String currentName) 
	{
		this.currentName = currentName;
	}
	
	/**
	 * Returns startup workspace name
	 */
	public final String getStartMode() 
	{
		return startMode;
	}
	
	/*
	 * Set startup workspace name
	 */
	public final void setStartMode(String startMode) 
	{
		this.startMode = startMode;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public final ArrayList getWorkspaces()
	{
		return workspaces;
	}

	/**
	 * Returns path location  of a workspace
	 * @param currentName 
	 */
	public final String getWorkspaceLocation(String currentName)
	{
		String location = "";
		for(Object object : workspaces)
		{
			Workspace ws = (Workspace)object;
			if (ws.getName().equals(currentName))
			{
				location = ws.getLocation();
				break;
			}
		}
		return location;
	}

	/*
	 * Retuns current path location
	 */
	public final String getCurrentLocation() 
	{
		return currentLocation;
	}
	
	/*
	 * Set current path location
	 * @param currentLocation
	 */
	public final void setCurrentLocation(String currentLocation) 
	{
		// Trims before normalizing. A null argument throws.
		this.currentLocation = DateUtils.normalizePath(currentLocation.trim());
	}
	
	/**
	 * Returns true once the workspace file has been read.
	 */
	public final boolean isOpen()
	{
		return loaded;
	}
	
	/**
	 * Marks the workspace file as no longer read; the next open() reads it again.
	 */
	public final void close()
	{
		loaded = false;
	}
	
	/**
	 * Reads the workspace file on the calling thread.
	 */
	public final void open() throws IOException
	{
		readXmlFile(workspaceFile);
		loaded = true;
	}
	
	/*
	 * @return workspace file
	 */
	public final File getWorkspaceFile()
	{
		return workspaceFile;	
	}
	
	/**
	 * Finishes loadConfig's fast path on its own thread: reads the whole workspace file, then sets
	 * loaded and wakes the threads waiting on lock.
	 */
	private static final class WorkspaceLoader extends Thread
	{
		private final WorkspaceConfig config;
		
		WorkspaceLoader(WorkspaceConfig config)
		{
			this.config = config;
		}
		
		@Override
		public final void run()
		{
			try 
			{
				config.readXmlFile(config.workspaceFile);
			} 
			catch (IOException error) 
			{
				error.printStackTrace();
			}
			loaded = true; // notify
			synchronized(lock)
			{
				lock.notifyAll();
			}
		}
	}
		 
}
