package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.wizard.WizardException;

import java.io.File;
import java.io.RandomAccessFile;

import org.jdom.JDOMException;

/**
 *		WASUtil  
 *		What it does: Checks if a valid WebSphere Application Server install exists
 *		Input: directory where WAS Application Server is installed
 *	Result: is that WAS version is valid
 *	What's used: JDOM XML Parser
 *	Resolve: messages are resolved through LocalizationManager
 *
 */
public class WASUtil
{
	public static final String COPYRIGHT =
		"Licensed Material - Property of Example Vendor " +
		"5724-D40 " +
		"(c) Copyright Example Vendor Inc. 1998, 2003.  All rights reserved.  " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	public static final String WAS_5_VERSION = "was_5.0";
	public static final String WAS_4_VERSION = "was_4.0";
	
	// version requested by user - not detected
	public String wasVersion = null;

	private String homeURL = null;

	/**
	 * The fields are set first because the helper methods read wasVersion. A null wasVersion
	 * throws NullPointerException on the first comparison. A version other than WAS_5_VERSION or
	 * WAS_4_VERSION is rejected with code 401 before any file is touched.
	 */
	public void validateWebsphere(String homeURL, String wasVersion) 
		throws WizardException, ClassNotFoundException {

		this.homeURL = homeURL;
		this.wasVersion = wasVersion;

		// get Websphere product file from given home directory
		File productFile = getWebsphereProductFile(homeURL);

		// get version information from this file
		String productVersion = getWebsphereVersion(productFile);

		// valid version or not
		if (!isValidWasVersion(productVersion)) {
			throw new WizardException(401,
				LocalizationManager.resolve("util.error.noWasUnVer") + 
				": " + productVersion);
		}
	}

	/**
	 * Tries the 4.0 check of validateWebsphere, then the 5.0 check, and returns the version key
	 * that passed, or null when neither did. A missing XML parser is passed to the caller.
	 */
	public String parseWebsphereVersion(String homeURL) throws ClassNotFoundException {
		String[] versions = { WAS_4_VERSION, WAS_5_VERSION };
		for (int i = 0; i < versions.length; i++) {
			try {
				validateWebsphere(homeURL, versions[i]);
				return versions[i];
			}
			catch (WizardException e) {
			}
		}
		return null;
	}

	/**
	*	Constructs file object using given parameters
	*	@param homeURL websphere core dir
	*/
	private java.io.File getWebsphereProductFile(String homeURL) 
		throws WizardException {

		String productFilePath = null;

		if (wasVersion.equalsIgnoreCase(WAS_5_VERSION))  {
		
			// setup file's location for 5.0
			productFilePath = "/properties/version/platform.websphere";
		}
		else if (wasVersion.equalsIgnoreCase(WAS_4_VERSION))  {
		
			// setup file's location for 4.0x
			productFilePath = "/properties/com/ibm/websphere/product.xml";
		}
		else  {
			throw new WizardException(401,
				LocalizationManager.resolve(	
					LocalizationManager.resolve("Directory")) + 
				"\"" + 
				homeURL + 
				"\"" + 
				LocalizationManager.resolve("util.error.noWasDir"));
		}
		// The relative path is appended to homeURL as given. For example, "/opt/was" becomes
		// "/opt/was/properties/version/platform.websphere".
		java.io.File aFile = new java.io.File(homeURL + productFilePath);
		if (!aFile.exists()) {
			throw new WizardException(401,
				LocalizationManager.resolve("Directory") + 
				"\"" + 
				homeURL + 
				"\"" + 
				LocalizationManager.resolve("util.error.noWasDir"));
		}
		return aFile;
	}

	/**
	*  Extracts Websphere version using productFile containing version
	*  information.  Using XML parser to get version from the content.
	*	@param productFile Websphere product file
	*/
	private String getWebsphereVersion(File productFile)
			throws WizardException, ClassNotFoundException {

		String version = null;

		if (wasVersion.equalsIgnoreCase(WAS_4_VERSION))  {

			// xml builder
			org.jdom.input.SAXBuilder builder = null;

			// Throws ClassNotFoundException, passed up through validateWebsphere, when the Xerces
			// parser is not on the classpath. This check happens before the builder is created.
			Class.forName("org.apache.xerces.parsers.SAXParser");
			builder = new org.jdom.input.SAXBuilder(
			"org.apache.xerces.parsers.SAXParser", false);
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
			// load WAS product.xml 
			try {
				// If the appserver or version element is missing, getChild returns null. The
				// NullPointerException that follows is reported as the noWasVer error.
				org.jdom.Document doc = builder.build(productFile);
				org.jdom.Element elemRoot = doc.getRootElement();
				org.jdom.Element elem = elemRoot.getChild("appserver");
				elem = elem.getChild("version");
				
				version = elem.getText();
			}
			catch(NullPointerException error) {
					throw new WizardException(401,
						LocalizationManager.resolve("util.error.noWasVer"), error);
			}
			catch (JDOMException e)  {
				throw new WizardException(401,
					LocalizationManager.resolve("util.error.parser"), e);
			} 

		} 
		else if (wasVersion.equalsIgnoreCase(WAS_5_VERSION))  {

			// the version is taken from the last version="..."
			// attribute in the file

			String versionStartAttr = "version=\"";
			String versionEndAttr= "\"";
			int   startIndex = 0;
			int   endIndex = 0;  

			// extract presumably version block 
			try {

				// read content
				RandomAccessFile raf =  
					new RandomAccessFile(productFile, "r");

				// The whole file is read into a single buffer and decoded with the platform
				// default charset.
				byte[] buffer = new byte[(int) productFile.length()];
				raf.read(buffer);
				raf.close();
				String fileContent = new String(buffer);
		
				// extract version from the last part of the file
				startIndex = fileContent.lastIndexOf(versionStartAttr);
				endIndex = fileContent.indexOf(
					versionEndAttr, startIndex+versionStartAttr.length());

				// pick version
				version = fileContent.substring(
					startIndex+versionStartAttr.length(), endIndex);
			}
			catch(NullPointerException error) {
					throw new WizardException(401,
						LocalizationManager.resolve("util.error.noWasVer"), error);
			}
			catch(java.io.IOException error) {
					throw new WizardException(401,
						LocalizationManager.resolve("util.error.noWasVer"), error);
			}
			catch(java.lang.IndexOutOfBoundsException error) {
					throw new WizardException(401,
						LocalizationManager.resolve("util.error.noWasVer"), error);
			}
		}
		return version;
	}

	/**
	*	valid WAS version or not? 
	*	@param productVersion version to validate
	*	@return boolean that's valid or not
	*/
	private boolean isValidWasVersion (String productVersion) 
			throws WizardException {

		// A false result makes validateWebsphere throw code 401, with the detected version
		// appended to the message.
		if (productVersion ==  null || wasVersion == null)
			return false;

		// if WAS 5.0
		if (wasVersion.equalsIgnoreCase(WAS_5_VERSION)) {
			
			// correct prefix for 5.0 WAS versions
			return productVersion.startsWith("5.0");
		}
		// if WAS 4.0
		else if (wasVersion.equalsIgnoreCase(WAS_4_VERSION)) {
			// correct prefix for 4.0 WAS versions
			return productVersion.startsWith("4.0");
		}
		return false;
	}  	
}
