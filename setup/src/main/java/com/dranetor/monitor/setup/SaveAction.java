/*
 * Writes a settings file from a list of key=value entries when the wizard runs this action.
 * execute resolves the target path, removes any existing file there and writes a header through
 * printCopyRight. It then resolves each entry and passes it to printComment or printField, which
 * format it for the TCL or PROPERTIES type. Exceptions are only logged.
 */
package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;

public class SaveAction extends DescriptiveAction 
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private String fileURL = "";
	private String fileType = "";
	/**
	 * With the default single empty entry, the file holds only the header, because an empty entry
	 * has an empty value and printField skips it.
	 */
	private String[] test = { "" };
	private FileOutputStream out;
	private PrintStream printer;
	/**
	 * _type is copied from fileType at the start of execute, and the print helpers read only
	 * _type.
	 */
	private String _type = null;
	public SaveAction() 
	{
	}

	public void execute(WizardBeanEvent event) 
	{
		try 
		{
			fileURL = resolveString(fileURL);
			
			File file = new File(fileURL);
			
			if (file.isFile() && file.exists() ) 
				{	
					file.delete();
				}
			
			out = new FileOutputStream(fileURL);

			printer = new PrintStream(out);
			
			String entry = "";
			String key = "";
			String value = "";
			_type = fileType;

			printCopyRight("Example_WBI_Monitor Deployment Wizard");
			for (int i = 0; i < test.length; i++) 
			{
				entry = resolveString(test[i]);
				// Splitting on = keeps just the first two tokens, so a=b=c gives key a and value
				// b. An empty entry keeps the previous key, but its value is reset to empty, so
				// nothing is written for it.
				StringTokenizer st = new StringTokenizer(entry, "=");
				
				if (st.hasMoreTokens()) {
					key = st.nextToken();
				}
				
				value = "";
				
				if (st.hasMoreTokens()) {
					value = st.nextToken();
				}

				// TCL trims key and value, while PROPERTIES writes them as given. DOS and SHELL
				// write no entries beyond the header.
				if (fileType.equals("TCL")) 
				{
					if (entry.trim().startsWith("#")) {
						printComment(entry.substring(1));
					} 
					else {
						printField(key.trim(), value.trim());
					}
				} 
				else if (fileType.equals("DOS")) 
				{

				} 
				else if (fileType.equals("SHELL")) 
				{

				} 
				else if (fileType.equals("PROPERTIES") ) 
				{
					if (entry.trim().startsWith("#")) {
						printComment(entry.substring(1));
					} 
					else {
						printField(key, value);
					}
					
				}
			}
			printer.close();
		} 
		catch (Exception e) {
			logEvent(this, "err", e.getMessage());
		}
	}

	protected void printField(String key, String value) 
	{

		// Keys with a null or empty value produce no output line at all.
		if (value == null || value.length()==0) return;
		
		
		if (_type.equals("TCL")) 
		{
			
			// A TCL value is wrapped in braces when it names an existing file, contains a
			// backslash or contains a space. For example, C:\temp gives set k {C:\temp} and 8080
			// gives set k 8080.
			if ((new File(value)).exists() || value.indexOf("\\")>-1)
			{	
				printer.println("set " + key + " {" + value + "}");
			}
			else  
			{
				if  (value.indexOf(" ")==-1)
				{
					printer.println("set " + key + " " + value);
				}
				else
				{	
					printer.println("set " + key + " {" + value + "}");
				}
			}
		} 		
		else if (_type.equals("PROPERTIES")) 
		{
			printer.println(key+"="+value);
		}	
	}

	protected void printComment(String comment) 
	{

		if (_type.equalsIgnoreCase("TCL")) 
		{
			printer.println("#"  + comment);
		} 
		else if (_type.equalsIgnoreCase("PROPERTIES")) 
		{
			printer.println("#" + comment);
		}		
	}

	/**
	 * Return the fileName.
	 @return
	 */
	public String getFileURL() {
		return fileURL;
	}

	/**
	 * Set the fileName.
	 *@param fileURL The fileName to set.
	 *
	 */
	public void setFileURL(String fileURL) { 
		this.fileURL = fileURL;
	}

	/**
	 * Return the fileType.
	 @return
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * Set the fileType.
	 *@param fileType The fileType to set.
	 *
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * Return the test.
	 @return
	 */
	public String[] getTest() {
		return test;
	}

	/**
	 * Set the test.
	 *@param test The test to set.
	 *
	 */
	public void setTest(String[] test) {

		this.test = test;
	}

}
