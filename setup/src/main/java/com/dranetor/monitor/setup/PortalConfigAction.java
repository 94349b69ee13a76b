package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/**
 * Wizard action that fills the placeholders of the portal installer XML with the values entered in
 * the wizard, rewriting that file in place.
 */
public class PortalConfigAction extends DescriptiveAction
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private String fXmlInstaller = null;
	private String fPortalVersion=null;
	private String fPortalSetupImgDir = null; 
	private String fUserName = null;
	private String fPassword = null;
	private String fWarLocation = null;
	private String fDomain = null;
 	public PortalConfigAction()
	{
	} // Constructor


	public void	execute(WizardBeanEvent event)
	{
		fPortalVersion = resolveString(fPortalVersion);
		fPortalSetupImgDir = resolveString(fPortalSetupImgDir);
		if (fPortalSetupImgDir.endsWith("/") || fPortalSetupImgDir.endsWith("\\"))
		{
			fPortalSetupImgDir = fPortalSetupImgDir.substring(0, fPortalSetupImgDir.length()-1);
		}
		fUserName = resolveString(fUserName).trim();
		fPassword = resolveString(fPassword);
		fDomain = resolveString(fDomain).trim();
		fWarLocation = resolveString(fWarLocation);
		// A relative WAR path is made absolute against the installer's working directory, so the
		// XML always receives a full path.
		File file = new File(fWarLocation);
		fWarLocation = file.getAbsolutePath();
		// Only the exact token "wps_4." selects the version 4 template; any other value, including
		// "wps_5.", selects monitorportalinstaller5.xml.
		if (fPortalVersion.equals("wps_4."))
		{
			fXmlInstaller = resolveString(fPortalSetupImgDir+"/monitorportalinstaller.xml");
		}
		else
		{
			fXmlInstaller = resolveString(fPortalSetupImgDir+"/monitorportalinstaller5.xml");
		}
		replaceInFile();

	} // execute


	/*Replaces the placeholders in the installer XML file with the configured values*/
	private void replaceInFile() 
	{
		StringBuffer buffer = new StringBuffer("");
		// Turns a dotted domain into an LDAP-style name: "example.com" becomes
		// "dc=example,dc=com". An empty domain gives an empty string.
		StringTokenizer st = new StringTokenizer(fDomain, ".");
		while(st.hasMoreTokens())
		{
			buffer.append("dc="+st.nextToken());
			if (st.hasMoreTokens())
			{
				buffer.append(",");
			}
		}
		try 
		{
			File xmlToEdit = new File(fXmlInstaller);
			File out = null;

			// The original is renamed to "<name>_old" and read from there. Any older backup is
			// deleted first so the rename does not collide with it.
			File temp = new File(xmlToEdit.getAbsolutePath() + "_old");
			if (temp.exists())
			{
				temp.delete();
			}
			xmlToEdit.renameTo(temp);
			xmlToEdit = new File(xmlToEdit.getAbsolutePath() + "_old");

			RandomAccessFile reader = new RandomAccessFile(xmlToEdit, "r");
			out = new File(fXmlInstaller);
			out.createNewFile();

			FileWriter writer = new FileWriter(out);
			byte data[] = new byte[(int)xmlToEdit.length()];
			int byteRead = reader.read(data);
			// If nothing could be read, the new file is left empty.
			if(byteRead > -1) 
			{
				// Replacements run one after another, so text inserted by an earlier replacement
				// is searched by the later ones.
				data = replaceInArray(data, "[userName]", fUserName);
				data = replaceInArray(data, "[warFile]", fWarLocation);
				data = replaceInArray(data, "[domain]",buffer.toString());
				// Bytes are decoded and re-encoded with the platform default charset.
				writer.write(new String(data));
			}
			writer.close();
			reader.close();
		}
		catch(Exception e)
		{
			// Failures are only logged and the wizard goes on. The original content may then exist
			// only in the "_old" file.
			logEvent(this, "err", getBeanId() + ": " + e.getMessage());
		}
	}

	/**
	 * Returns a new array with every occurrence of replace substituted, scanning left to right.
	 * For example, "a[domain]b" with "dc=x" gives "adc=xb". replace must not be empty, or indexOf
	 * matches at i every time and the loop never advances.
	 */
	private byte[] replaceInArray(byte data[], String replace, String replaceWith) 
	{
		StringBuffer buffer = null;
		int minLength = (replace.length()-1)*2;
		boolean first = false;
		int i = 0,j=0;
		String sData = new String(data);
		buffer = new StringBuffer();
		int occurencesAlready = 0;
		while(true) 
		{
			j = sData.indexOf(replace, i);
			if (j==-1)
			{
				break;
			}
			buffer.append(sData.substring(i, j));
            buffer.append(replaceWith);
			occurencesAlready++;
            // The search resumes after the match, so matches never overlap and inserted text is
            // never rescanned.
            i = j + replace.length();
        }

        buffer.append(sData.substring(i));
        data = buffer.toString().getBytes();
        return data;
    }
	
	public static void main(String[] args)
	{
	}

	/**
	 * Getter for password.
	 @return Returns the password.
	 */
	public String getPassword() {
		return fPassword;
	}
	/**
	 * Getter for userName.
	 @return Returns the userName.
	 */
	public String getUserName() {
		return fUserName;
	}



	/**
	 * Getter for warLocation.
	 @return Returns the warLocation.
	 */
	public String getWarLocation() {
		return fWarLocation;
	}
	/**
	 * Getter for xmlInstaller.
	 @return Returns the xmlInstaller.
	 */
	public String getXmlInstaller() {
		return fXmlInstaller;
	}


	/**
	 * Setter for password.
		 @param password The password to set.
	 */
	public void setPassword(String password) {
		fPassword = password;
	}
	/**
	 * Setter for userName.
		 @param userName The userName to set.
	 */
	public void setUserName(String userName) {
		fUserName = userName;
	}

	/**
	 * Setter for warLocation.
		 @param warLocation The warLocation to set.
	 */
	public void setWarLocation(String warLocation) {
		fWarLocation = warLocation;
	}
	/**
	 * Setter for xmlInstaller.
		 @param xmlInstaller The xmlInstaller to set.
	 */
	public void setXmlInstaller(String xmlInstaller) {
		fXmlInstaller = xmlInstaller;
	}

	/**
	 * Getter for domain.
	 @return Returns the domain.
	 */
	public String getDomain() {
	return fDomain;
	}

	/**
	 * Setter for domain.
		 @param domain The domain to set.
	 */
	public void setDomain(String domain) {
		fDomain = domain;
	}

	/**
	 * @return Returns the portalSetupImgDir.
	 */
	public String getPortalSetupImgDir() {
		return fPortalSetupImgDir;
	}

	/**
	 * @return Returns the portalVersion.
	 */
	public String getPortalVersion() {
		return fPortalVersion;
	}

	/**
	 * @param portalInstallationDir The portalSetupImgDir to set.
	 */
	public void setPortalSetupImgDir(String portalInstallationDir) {
		fPortalSetupImgDir = portalInstallationDir;
	}

	/**
	 * @param portalVersion The portalVersion to set.
	 */
	public void setPortalVersion(String portalVersion) {
		fPortalVersion = portalVersion;
	}

}
