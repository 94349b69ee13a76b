package com.dranetor.monitor.setup;

import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * File or directory creator action. For type FILE, a file named by the file
 * URL is created in the destinationDir and filled with the given rows of
 * text; an existing file is replaced. For type DIR, the destinationDir is
 * created. Resolveable variables are resolved in the text and in the file URL.
 */
public class CreateAction extends DescriptiveAction {

	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-D40 (c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	private String fileURL = "";

	private String fileType = "";

	private String fileContents[] = { "" };

	private String destinationDir = "";

	private String _fileType = null;

	private PrintWriter out = null;

	private String fileContentsString = null;

	/**
	 * Creates the configured file or directory.
	 * @param event Event object specific to the Bean.
	 */
	public void execute(WizardBeanEvent event) {
		try {
			fileURL = resolveString(fileURL);
			fileType = resolveString(fileType);
			String dest = resolveString(destinationDir);

			// Type names match exactly and are case-sensitive. Any other type does nothing.
			if (fileType.equals("FILE")) {
				// a file url that already starts with a separator is appended as is
				if (fileURL.startsWith("\\") || fileURL.startsWith("/")) {
					dest += fileURL;
				} else {
					// The platform separator joins the parts. For example, "/opt/app" and "run.sh"
					// give "/opt/app/run.sh".
					dest += System.getProperty("file.separator");
					dest += fileURL;
				}
				File file = new File(dest);

				// The old file is removed so that the append-mode stream below starts from an
				// empty file.
				if (file.exists())
					file.delete();

				FilesHandler.createFile(file);
				// the file extension, after the last '.' char
				_fileType = file.getName().substring(
						file.getName().lastIndexOf(".") + 1);
				// _fileType must already be set here, because printCopyRight calls printComment,
				// which picks the comment style from it. For example, "setenv.bat" gives "bat",
				// and a name with no '.' gives the whole name.
				FileOutputStream outs = new FileOutputStream(dest, true);
				out = new PrintWriter(outs);

				printCopyRight("");
				for (int i = 0; i < fileContents.length; i++) {
					out.println(resolveString(fileContents[i]));
				}
				out.close();
			} else if (fileType.equals("DIR")) {
				File dir = new File(dest);
				FilesHandler.createDir(dir);
			}
		} catch (Exception e) {
			logEvent(this, "err", e.getMessage());
		}
	}

	public String[] getFileContents() {
		return fileContents;
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileContents(String[] fileContents) {
		this.fileContents = fileContents;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getDestinationDir() {
		return destinationDir;
	}

	public void setDestinationDir(String destinationDir) {
		this.destinationDir = destinationDir;
	}

	/**
	 * Called through printCopyRight. It relies on _fileType having been set in execute.
	 */
	protected void printComment(String comment) {
		// bat files use rem comments, all others use '#'
		if (_fileType.equals("bat")) {
			out.println("@rem -- " + comment);
		} else {
			out.println("# " + comment);
		}
	}
}
