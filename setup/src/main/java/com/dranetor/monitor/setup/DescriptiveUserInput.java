/*
 * Shows a block of text from a description file above the input fields of a generic user input
 * panel. At build time, build packs the description file into the installer as a resource named
 * from the bean id and file name. When includeLocalizedFiles is set, it also packs one localized
 * copy per selected locale. At run time, initialize reads the most specific resource name that
 * opens, turns CR LF pairs into LF, decodes the bytes and puts the text in descriptionText.
 * createUI then rebuilds the content pane as two rows, with the description on top and the
 * superclass's scrolled field panel below.
 */
package com.dranetor.monitor.setup;

import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.InsetsPanel;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ScrollPane;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class DescriptiveUserInput extends GenericUserInputPanel {
	// Source File Property Fields.
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Path of the description source. When it is null or blank, initialize leaves descriptionText
	 * null and createUI keeps the superclass layout.
	 */
	private String descriptionFile = "";
	/**
	 * When true, build stores one extra copy for each selected locale, and getFileResource tries
	 * locale-qualified resource names before the plain one.
	 */
	private boolean includeLocalizedFiles = false;
	/**
	 * Charset name used to decode the description; when it is null or blank, the platform default
	 * charset is used.
	 */
	private String fileEncoding = "";
	private String fileContents = "";

	// internal fields.
	int fieldsSize = 300;

	/**
	 * Stays null unless a description was read; createUI rebuilds the content pane only when this
	 * is non-null.
	 */
	public TextDisplayComponent descriptionText = null;
	Container inner = null;

protected void initialize() 
{
	super.initialize();

	if((descriptionFile!=null) && (!descriptionFile.trim().equals(""))){
	
		// Preferred, minimum and maximum sizes are all fixed at 5000 by 300, so the layout always
		// gets the same 300 pixel height for the description.
		descriptionText = new TextDisplayComponent() { 
			public Dimension getPreferredSize() { 
				return new Dimension(5000,300);
			} 
			public Dimension getMaximumSize() { 
				return new Dimension(5000,300); 
			} 
			public Dimension getMinimumSize() { 
				return new Dimension(5000,300); 
			} 
		}; 
		// Declared outside the try so the catch block can close whichever stream was opened.
		InputStream is = null;
		ByteArrayOutputStream os = null;

		try {
			is = getFileResource(descriptionFile);
			os = new ByteArrayOutputStream();
			FileUtils.copy(is,os);
			
			// Line endings are normalized before decoding, so the bytes a, CR, LF, b are decoded
			// as a, LF, b.
			if((fileEncoding!=null) && (fileEncoding.trim().length()>0)){
				fileContents = new String(examineBytes(os.toByteArray()), fileEncoding);
			}else{
				fileContents = new String(examineBytes(os.toByteArray()));
			}	
			descriptionText.setText(fileContents);
			is.close();
			os.close();
			
		}catch(IOException e) {
				// Any read or decode failure drops the description so that createUI keeps the
				// superclass layout, and both streams are then closed quietly; an unknown encoding
				// name is included, since its exception is an IOException.
				descriptionText = null;	
				logEvent(this, "wrn", e);	
				try {if(is!=null){is.close();}} catch(Exception e2){}
				try {if(os!=null){os.close();}} catch(Exception e2){}

			}
		if(descriptionText!=null){
			descriptionText.setDisplayType(1);
			descriptionText.setShowBorder(true);
		}
	}

}
protected void createUI(WizardBeanEvent evt) 
{
	// The superclass must lay out its own components first, because the code below takes them back
	// out of the content pane by index.
	super.createUI(evt);

	Component panelGroup = null;

	if(descriptionText!=null){
		// When a caption is set and index 0 holds a TextDisplayComponent, that component becomes
		// descriptionText in place of the one built in initialize, and the field group comes from
		// index 1; otherwise the field group is at index 0.
		if((getCaption()!=null) && (!getCaption().trim().equals("")) && (getContentPane().getComponent(0) instanceof TextDisplayComponent)){ 
			descriptionText = (TextDisplayComponent)getContentPane().getComponent(0);
			panelGroup = getContentPane().getComponent(1);		
		}
		else{
			panelGroup = getContentPane().getComponent(0);
		}
	
		getContentPane().removeAll();
		// The new scroll pane's heights follow fieldsSize: preferred is fieldsSize, maximum
		// fieldsSize+100 and minimum fieldsSize-100, so the default of 300 gives 300, 400 and 200.
		ScrollPane s = new ScrollPane
		(){ 
			public Dimension getPreferredSize() { 
				return new Dimension(5000,fieldsSize);
			}
			public Dimension getMaximumSize() { 
				return new Dimension(5000,fieldsSize+100); 
			}
			public Dimension getMinimumSize() { 
				return new Dimension(5000,fieldsSize-100); 
			} 
		}; 
		// Requires the field group to be a ScrollPane whose first child is an InsetsPanel; adding
		// that panel to s moves it out of the old scroll pane.
		InsetsPanel panel = (InsetsPanel)((ScrollPane)panelGroup).getComponent(0);
		s.add(panel);

		descriptionText.createComponentUI();
	        // The cast requires the wizard to run with the AWT user interface.
	        descriptionText.setAWTWizardContainer(((AWTWizardUI) evt.getUserInterface()).getFrame());

		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		// Both rows fill their cells, and the 0.40 and 0.60 weights share spare height between the
		// description row and the fields row, so 100 extra pixels split into 40 and 60.
		c1.weighty = 0.40;
		c1.weightx = 0.40;
		c1.gridx = 0;
		c1.gridy = 0;
		c1.anchor = GridBagConstraints.NORTHWEST;
		c1.fill = GridBagConstraints.BOTH;
		getContentPane().add(descriptionText,c1);

		GridBagConstraints c2 = new GridBagConstraints();
		c2.weighty = 0.60;
		c2.weightx = 0.60;
		c2.gridx = 0;
		c2.gridy = 1;
		c2.anchor = GridBagConstraints.NORTHWEST;
		c2.fill = GridBagConstraints.BOTH;
		getContentPane().add(s,c2);
	}
}
/**
 * Opens the stored copy of strFileName. With localization on and a default locale of fr_CA, the
 * localized parts tried are desc_fr_CA.txt, then desc_fr_CA.txt again because there is no variant,
 * then desc_fr.txt, then desc.txt, each prefixed by the bean id. An IOException from the last
 * attempt reaches initialize.
 */
private InputStream getFileResource(String strFileName)throws IOException {
	InputStream is=null;

	if(includeLocalizedFiles){
		
		// try language, country and variant first, then fall back to less specific names
		String strName = createStorageName(strFileName, Locale.getDefault(), 3);
		try{
			is = getResource(strName).openStream();
		}catch(IOException e) {
			try{
				strName = createStorageName(strFileName, Locale.getDefault(), 2);
				is = getResource(strName).openStream();
			}catch(IOException e2) {
				try{
					strName = createStorageName(strFileName,Locale.getDefault(), 1);
					is = getResource(strName).openStream();
				}catch(IOException e3) {
					// Only the level 1 name is logged before the locale-free fallback.
					logEvent(this, "wrn", "could not open resource for " + strName);
					is = getResource(createStorageName(strFileName,null, 0)).openStream();
				}
			}
		}

			
	}
	else{
		is = getResource(createStorageName(strFileName,null, 0)).openStream();
	}

	return is;	
}
/**
 * Get Description File.
 * Description Source File
 */

public String getDescriptionFile() {
	return descriptionFile;
}

/**
 * Both build and getFileResource call this, so a stored name and a looked-up name match only when
 * they use the same locale and detail level.
 */
private String createStorageName(String str, Locale locale, int detailLevel) {

	String storageName = new String("");

	if (locale!= null) {
		str  = createLocalizedName(str,locale, detailLevel);	
	}
	storageName = getBeanId() + "_" + FileUtils.getName(str);

	return storageName;
}

public void setDescriptionFile(String value) {
	descriptionFile = value;
}
/**
 * Inserts locale parts before the last dot: desc.txt with de_DE gives desc_de_DE.txt at level 2
 * and desc_de.txt at level 1. A name with no dot gets the parts at its end, and empty locale parts
 * add nothing.
 */
private String createLocalizedName(String str, Locale locale, int detailLevel) {
	int i = str.lastIndexOf('.');
	String localizedName = new String("");
	String fileName = new String("");
	String end = new String ("");
	String language = new String ("");
	String country = new String ("");
	String  variant = new String ("");

	if (i != -1) {
		fileName = str.substring(0,i);
		end = str.substring(i);
	}
	else {
		fileName = str;
	}
		
	localizedName = fileName;

	if (detailLevel >= 1) {
		language = locale.getLanguage();
		if (language.length() > 0) {
			localizedName += "_" + language;
		}
	}
	
	if (detailLevel >= 2) {
		country = locale.getCountry();
		if (country.length() > 0) {
			localizedName += "_" + country;
		}
	}

	if (detailLevel == 3) {
		variant = locale.getVariant();
		if (variant.length() > 0) {
			localizedName += "_" + variant;
		}
	}
	localizedName += end;
	return localizedName;
}

public String getFileEncoding() {
	return fileEncoding;
}
public boolean isIncludeLocalizedFiles() {
	return includeLocalizedFiles;
}
/**
 * Set File Encoding.
 * The platform default is used when empty.
 */

public void setFileEncoding(String value) {
	fileEncoding = value;
}
public void setIncludeLocalizedFiles(boolean newIncludeLocalizedFiles) {
	includeLocalizedFiles = newIncludeLocalizedFiles;
}
/**
 * Replaces each CR LF pair in the bytes with a single LF.
 */
private byte[] examineBytes(byte[] bytes) {
	int indx = 0;
	// The output can only shrink, so bstr is sized to the input, indx counts the bytes kept, and
	// the copy at the end trims the array. A lone CR, or a CR as the last byte, is kept.
	byte[] bstr = new byte[bytes.length];

	// skip the CR of a CR LF pair.
	for (int i=0; i < bytes.length; i++) {
		if ((bytes[i] == 0x0D) && ((i+1) < bytes.length)) {
			if (bytes[i+1] == 0x0A) {
				// Stepping past the CR makes the write below store the LF, so 61 0D 0A 62 becomes
				// 61 0A 62.
				i++;
			}
		}
		bstr[indx++] = bytes[i];
	}
	byte[] bResults = new byte[indx];
	System.arraycopy(bstr,0,bResults,0,indx);

	return bResults;
}
public void build(WizardBuilderSupport builder)
{
	super.build(builder);
	// A blank result after resolving means nothing is packed.
	descriptionFile = resolveString(descriptionFile, "fileName", builder);
	if((descriptionFile==null) || (descriptionFile.trim().equals(""))){
		return;
	}
	// The plain copy goes under the locale-free name, followed by one localized copy per locale
	// the builder has selected.
	buildFile(builder, descriptionFile, null);
	if(!includeLocalizedFiles) {
		return;
	}

	Locale locales[] = builder.getSelectedLocales();
	
	for (int i=0; i < locales.length; i++) {
		buildFile(builder, descriptionFile, locales[i]);
	}
	
}
/**
 * Localized source files are found on disk by their full language, country and variant name and
 * stored under the level 3 name, which is the first name getFileResource tries. A missing
 * localized file is logged as a warning, and a missing plain file as an error.
 */
private void buildFile(WizardBuilderSupport builder,String strFileName,Locale locale) {
	try {	
		File f = null;		
		if(locale!=null){
			f = new File(createLocalizedName(strFileName,locale,3));
		}
		else{
			f = new File(strFileName);
		}
		
		if(f.exists()){
			InputStream is = new FileInputStream(f);
			try {
				builder.putResource(is,createStorageName(strFileName,locale, 3));
			} finally {
				is.close();
			}
		}
		else{
			builder.logEvent(this, locale!=null ? "wrn" : "err", f + " Invalid description file or does not exist");
		}
	}
	catch(IOException e) {
		logEvent(this,"wrn",e);
	}
}
public int getFieldsSize() {
	return fieldsSize;
}
public void setFieldsSize(int newFieldsSize) {
	fieldsSize = newFieldsSize;
}
}
