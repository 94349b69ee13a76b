package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.wizard.WizardException;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.GenericUserInputPanelValidator;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base validator for WebSphere installations.
 */
public abstract class WASValidator implements GenericUserInputPanelValidator, SetupConstants {
	/**
	 * Constant for copyright statement
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-D40 (c) Copyright" + " IBM Corp. 1998, 2003.  All rights" + " reserved.  US Government Users Restricted Rights - Use, duplication or disclosure" + " restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Static and appended to by every constructor call, so entries repeat across instances. Only
	 * contains() reads it, and duplicates do not change its result. It holds exact strings, not
	 * prefixes.
	 */
	private static ArrayList supportedWasVersions = new ArrayList();
	protected static String wasVersion = "";

	/**
	 * One of "was_4.0", "was_5.0" or "was_6.0". It selects both the product file path and the
	 * element read, so it must be set before those helpers run.
	 */
	private String fWasVersion = null;
	private String fHomeURL = null;

	///////////////////////////////////////////////////////////////////////////

	public WASValidator() {
		supportedWasVersions.add("6.0");
		supportedWasVersions.add("5.1");
		supportedWasVersions.add("5.0");
		supportedWasVersions.add("4.0");
	}

	public abstract boolean validate(GenericUserInputPanel panel);

	/**
	 * Set WAS version
	 */
	public static void setWasVersion(String wasVersion) {
		WASValidator.wasVersion = wasVersion;
	}

	/**
	 * Parse WebSphere version, we do it like this: Try to parse WAS 4.0 first. if it fails, then try WAS 5.0 and if that fails
	 * as well, then return null.
	 *
	 * @param homeURL		Install dir
	 * @return WAS version key that matched, or null if failed
	 */
	private String parseWebsphereVersion(String homeURL) {
		// Tries the was_4.0 key, then was_5.0; was_6.0 is never tried. Any exception, including a
		// missing file, only means that key did not match. fWasVersion keeps the last key tried,
		// so it is "was_5.0" whenever null is returned.
		fHomeURL = homeURL;

		String parsedVersion = null;
		boolean versionFound = false;

		// try 4.0 first
		fWasVersion = "was_4.0";

		try {
			parsedVersion = getWebsphereVersion(getWebsphereProductFile(homeURL));
			if (isValidWasVersion(parsedVersion)) {
				versionFound = true;
			}
		} catch (Exception e) {
			versionFound = false;
		}

		// try 5.0 if 4.0 failed
		if (!versionFound) {
			fWasVersion = "was_5.0";

			try {
				parsedVersion = getWebsphereVersion(getWebsphereProductFile(homeURL));

				if (isValidWasVersion(parsedVersion)) {
					versionFound = true;
				}
			} catch (Exception e) {
				versionFound = false;
			}
		}

		if (versionFound) {
			return fWasVersion;
		}

		return null;
	}

	/**
	 * Validate the correctness of WebSphere version and if this version is supported by our product or not
	 *
	 * @param homeURL			Install dir
	 * @param wasVersion		Expected WebSphere version
	 * @exception	ClassNotFoundException	JDOM XML builder not found
	 * @exception	WizardException			WebSphere version is not valid
	 */
	protected void validateWebsphereVersion(String homeURL, String wasVersion) throws WizardException, ClassNotFoundException {
		fHomeURL = homeURL;
		fWasVersion = wasVersion;
		// A missing product file throws noWasDir from getWebsphereProductFile before any version
		// check.
		String productVersion = getWebsphereVersion(getWebsphereProductFile(homeURL));

		if (!isValidWasVersion(productVersion)) {
			//OK, so at this point this means either the installed version is different from current WAS version, which means we have a
			//supported version but the one from the installed WAS is different from that; or we couldn't find WAS product text file for
			//the chosen WAS version

			if (supportedWasVersions.contains(productVersion)) {
				// An exact match against the supported list decides the message. With key was_6.0
				// and a file version of "5.0", the list contains it, so the result is noWasDir. A
				// version of "5.0.2" is not listed, so the message ends ": 5.0.2".
				throw new WizardException(401, LocalizationManager.resolve("util.error.noWasDir"));
			} else {
				throw new WizardException(401, LocalizationManager.resolve("util.error.noWasUnVer") + ": " + productVersion);
			}
		}
	}

	/**
	 * Get Webpshere "product.xml" file for WebSphere 4.0 (Advanced), "properties/version/BASE.product" for WebSphere 5.0
	 * and "properties/version/WAS.product" for WebSphere 6.0
	 *
	 * @param homeURL				Install dir
	 * @return						Product file
	 * @exception WizardException	This is not a WebSphere directory
	 */
	private File getWebsphereProductFile(String homeURL) throws WizardException {
		String productFilePath = null;

		// check the version and switch the file path
		if (fWasVersion.equalsIgnoreCase("was_6.0")) {
			productFilePath = "/properties/version/WAS.product";
		} else if (fWasVersion.equalsIgnoreCase("was_5.0")) {
			productFilePath = "/properties/version/BASE.product";
		}
		else if (fWasVersion.equalsIgnoreCase("was_4.0")) {
			productFilePath = "/properties/com/ibm/websphere/product.xml";
		} else {
			// Any key other than the three known ones is rejected here, before a file is looked
			// up.
			throw new WizardException(401, LocalizationManager.resolve("Directory") + LocalizationManager.resolve("util.error.noWasDir"));
		}

		// The relative path is appended directly to homeURL, and the file must exist or noWasDir
		// is thrown.
		File aFile = new File(homeURL + productFilePath);

		if (!aFile.exists()) {
			throw new WizardException(401, LocalizationManager.resolve("Directory") + LocalizationManager.resolve("util.error.noWasDir"));
		}

		return aFile;
	}

	/**
	 * Get WebSphere version from the appropriate file
	 *
	 * @param productFile			Target product file
	 * @return						WebSphere version string (Version/Build number)
	 * @exception WizardException	Cannot get WebSphere version from this file.
	 */
	private String getWebsphereVersion(File productFile) throws WizardException, ClassNotFoundException {
		String version = null;
		SAXBuilder builder = null;

		// Get handle on XML Parser (SAX)
		try {
			builder = new SAXBuilder(false);
			builder.setExpandEntities(false);
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// For was_4.0 the version sits under appserver/version; for 5.0 and 6.0 it is a direct
			// child of the root. A missing element becomes a NullPointerException, reported as
			// noWasVer.
			if (fWasVersion.equalsIgnoreCase("was_4.0")) {
				Document doc = builder.build(productFile);
				// Get the root element
				Element elemRoot = doc.getRootElement();
				Element elem = elemRoot.getChild("appserver");
				elem = elem.getChild("version");
				version = elem.getText();
			}
			else if (fWasVersion.equalsIgnoreCase("was_5.0")) {
				Document doc = builder.build(productFile);
				// Get the root element
				Element elemRoot = doc.getRootElement();
				Element elem = elemRoot.getChild("version");
				version = elem.getText();
			} else if (fWasVersion.equalsIgnoreCase("was_6.0")) {
				Document doc = builder.build(productFile);
				// Get the root element
				Element elemRoot = doc.getRootElement();
				Element elem = elemRoot.getChild("version");
				version = elem.getText();
			}

			// An unrecognised key leaves version null.
			return version;
		} catch (NullPointerException error) {
			throw new WizardException(401, LocalizationManager.resolve("util.error.noWasVer"), error);
		} catch (JDOMException e) {
			e.printStackTrace();
			throw new WizardException(401, LocalizationManager.resolve("util.error.parser"), e);
		}

	}

	/**
	 * Check WebSphere version validity. The version is valid if it starts with one of the version prefixes supported
	 * for the selected WebSphere version.
	 * 
	 * @param productVersion		      Current product version
	 * @return						True if WebSphere version is valid
	 */
	private boolean isValidWasVersion(String productVersion) throws WizardException {
		// A null version or key is reported as invalid rather than throwing.
		if ((productVersion == null) || (fWasVersion == null)) {
			return false;
		}
		if (fWasVersion.equalsIgnoreCase("was_6.0")) {
			// Prefix match, so "6.1.0" is valid for was_6.0, and "5.1.1" is valid for was_5.0.
			return productVersion.startsWith("6.0") || productVersion.startsWith("6.1");
		}
		if (fWasVersion.equalsIgnoreCase("was_5.0")) {
			return productVersion.startsWith("5.0") || productVersion.startsWith("5.1");
		} else if (fWasVersion.equalsIgnoreCase("was_4.0")) {
			return productVersion.startsWith("4.0");
		} else {
			return false;
		}
	}

}
