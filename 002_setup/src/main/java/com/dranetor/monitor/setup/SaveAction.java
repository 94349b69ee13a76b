/*
 * A wizard action that writes a list of "key=value" or "#comment" entries to a file as TCL "set"
 * commands or as properties lines. execute resolves the target path and every entry, replaces any
 * existing file, writes a header, and routes each entry to printComment or printField. It copies
 * fileType into _type, and the print methods use _type to choose the output syntax, so they depend
 * on execute having set it and opened p first. For DOS and SHELL only the header is written.
 */
package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;

public class SaveAction extends DescriptiveAction {
	public static final
	String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-D40 (c) Copyright Examplesoft Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	private String fileURL = "";
	private String fileType = "";
	/**
	 * Each element is resolved before use and split on "="; an element starting with "#" after
	 * trimming is treated as a comment.
	 */
	private String[] test = {""};
	private FileOutputStream out;
	private PrintStream p;
	/**
	 * Set from fileType at the start of each execute run and read by printField and printComment.
	 */
	private String _type = null;

public SaveAction() {
	super();
}
/**
 * Writes the resolved "key=value" entries of <code>test</code> to the file
 * at <code>fileURL</code>, in the format given by <code>fileType</code>.
 */
public void execute(WizardBeanEvent evt) {
	try {
		// The resolved path replaces the stored value, so getFileURL afterwards returns the
		// resolved path.
		fileURL = resolveString(fileURL);
		File ftemp = new File(fileURL);
		// An existing plain file is deleted first. If a directory sits at that path, the
		// FileOutputStream open fails, and the catch below logs it.
		if(ftemp.isFile() && ftemp.exists())
			ftemp.delete();
		    out = new FileOutputStream(fileURL);
			p = new PrintStream(out);
			String key ="",value = "";
			_type = fileType;
			printCopyRight("Examplesoft_WBI_Monitor Deployment Wizard");
			for(int i=0;i<test.length;i++) {
				String temp = resolveString(test[i]);
				// StringTokenizer skips empty tokens and only the first two are used, so "a=b=c"
				// gives key "a" and value "b", and "=x" gives key "x" with no value.
				StringTokenizer stk = new StringTokenizer(temp,"=");
				if(stk.hasMoreTokens())
					key = stk.nextToken();
				// value is reset for each entry but key is not, so an entry with no tokens keeps
				// the previous key; its empty value then makes printField write nothing.
				value = "";
				if(stk.hasMoreTokens())
					value = stk.nextToken();
				
				if(fileType.equals("TCL")) {
					// The "#" test and substring(1) both use the trimmed entry.
					// "#note" is printed as "#note".
					if(temp.trim().startsWith("#"))
						printComment(temp.trim().substring(1));
					else
						printField(key.trim(), value.trim());
				} else if(fileType.equals("DOS") || fileType.equals("SHELL")) {
					// Do nothing
				} else if(fileType.equals("PROPERTIES")) {
					// The comment test trims the entry, but substring(1) is taken from the
					// untrimmed entry.
					if(temp.trim().startsWith("#"))
						printComment(temp.substring(1));
					else
						printField(key,value);
				}
			}
			p.close();
	
	} catch(Exception e) {
		// Any failure is only logged, so the wizard continues and may be left with a partly
		// written file.
		logEvent(this, "err", e.getMessage());
	}

}

protected void printField(String key, String value) {
        // A null or empty value writes nothing, which also drops entries that have no "=".
        if(value==null || value.length()==0) return;

        if(_type.equals("TCL")){
            // A value naming an existing path is always wrapped in braces; otherwise braces are
            // added only if it has a space, so "8080" gives "set port 8080" and "a b" gives "set k
            // {a b}".
            File dir = new File(value);
            if(dir.exists()) {
                p.println("set " + key + " {" + value + "}");
            } else {
                if (value.indexOf(" ") == -1) {
                    p.println("set " + key + " " + value);
                } else {
                    p.println("set " + key + " {" + value +"}");
                }
            }
        }else if(_type.equals("PROPERTIES")) {
            // Key and value are written untrimmed and unescaped.
            p.println(key + "=" + value);
        }
}
/** Prints out the comment to the file, prefixed with "#".
 *
 *  @param comment java.lang.String
 */
protected void printComment(String comment) {
        // Here the type is compared ignoring case, while execute and printField compare it
        // exactly.
        if (_type.equalsIgnoreCase("TCL")) {
            p.println("#" + comment);
        }else if (_type.equalsIgnoreCase("PROPERTIES")) {
            p.println("#" + comment);
        }
}
public String getFileURL() {
	return fileURL;
}
public void setFileURL(String newFileURL) {
	fileURL = newFileURL;
}
public String getFileType() {
	return fileType;
}
public void setFileType(String newFileType) {
	fileType = newFileType;
}
public String[] getTest() {
	return test;
}
public void setTest(String[] newTest) {
	// Keeps the given array itself, so later changes to it are seen by execute.
	test = newTest;
}
}
