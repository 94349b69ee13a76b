/*
 * Shows the contents of a description file in a wizard text display. At build time, build stores
 * the file, and optionally a variant for each selected locale, as wizard resources under the key
 * beanId_fileName. At run time, initialize opens the same key through getFileResource and
 * createStorageName, turns CR LF pairs into LF, decodes the bytes and sets the text. initialize
 * does nothing unless the four-argument constructor gave a non-blank file name, and every resource
 * lookup and log call goes through that bean.
 */
package com.dranetor.monitor.setup.ui;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class HTMLDisplayComponent extends TextDisplayComponent {
    private String fDescriptionFile = null;
    private String fFileEncoding = null;
    private String fileContents = null;
    private WizardBean fBean = null;
    private boolean fIncludeLocalizedFiles = false;

    public HTMLDisplayComponent() {
    }

    public HTMLDisplayComponent(String descriptionFile, WizardBean bean, String fileEncoding, boolean includeLocalizedFiles) {
	this();

	fDescriptionFile = descriptionFile; 
	fFileEncoding = fileEncoding;
	fIncludeLocalizedFiles = includeLocalizedFiles;

	fBean = bean;

	fIncludeLocalizedFiles = includeLocalizedFiles;
    }

    public void initialize() {
	// A null or blank file name skips both loading and the display settings below.
	if (fDescriptionFile != null && !fDescriptionFile.trim().equals("")) {
	    InputStream zipStream = null;
	    ByteArrayOutputStream dataStream = null;
	    
	    try {
		// read the resource for the current default locale
		zipStream = getFileResource(fDescriptionFile);
		dataStream = new ByteArrayOutputStream();
		FileUtils.copy(zipStream, dataStream);
		
		if (fFileEncoding != null && fFileEncoding.trim().length() > 0) {
		    // A non-blank encoding decodes the bytes with that charset; otherwise the platform
		    // default charset is used.
		    fileContents = new String(examineBytes(dataStream.toByteArray()), fFileEncoding);
		} else {
		    fileContents = new String(examineBytes(dataStream.toByteArray()));
		}
		
		setText(fileContents);
		zipStream.close();
		dataStream.close();
	    }
	    catch (IOException e) {
		// A read failure is logged as a warning and both streams are closed quietly, but the
		// display type and border below are still applied.
		fBean.logEvent(this, "wrn", e);
		try {
		    if (zipStream != null)
			zipStream.close();
		} catch (Exception e2) {
		}
		try {
		    if (dataStream != null)
			dataStream.close();
		} catch (Exception e3) {
		}
	    }
	    
	    setDisplayType(1);
	    setShowBorder(true);
	}
    }
	
    /**
     * Removes the CR of each CR LF pair and keeps lone CRs; 'a',0x0d,0x0a,'b' matches at i = 1,
     * skips to the 0x0a and yields 'a',0x0a,'b' with outCount 3.
     */
    private byte[] examineBytes(byte[] bytes) {
	int i = 0;
	int outCount = 0;
	byte[] out = new byte[bytes.length];
	
	for (i = 0; i < bytes.length; i++) {
	    // check for a carriage return/line feed pair
	    if (bytes[i] == 0x0d && (i + 1 < bytes.length)
		&& bytes[i + 1] == 0x0a) {
		i++;
                        
	    }
	    out[outCount++] = bytes[i];
	}
        
	// out was sized for the worst case, so only the outCount bytes actually written are copied
	// into the returned array.
	byte[] ret = new byte[outCount];
	System.arraycopy(out, 0, ret, 0, outCount);
        
	return ret;
    }

    private InputStream getFileResource(String descriptionFile) throws IOException {
	InputStream stream = null;

	// The locale-specific resource is tried first, and its failed name is logged before falling
	// back to the unlocalized name; an IOException from that last open reaches initialize.
	if (fIncludeLocalizedFiles) {
	    // try resource name with explicit locale info
	    String localizedStorageName = createStorageName(descriptionFile, Locale.getDefault());
	    
	    try {
		stream = fBean.getResource(localizedStorageName).openStream();
	    }
	    catch (IOException e) {
		try {
		    localizedStorageName = createStorageName(descriptionFile, Locale.getDefault());
		    stream = fBean.getResource(localizedStorageName).openStream();
		}
		catch (IOException ie) {
		    try {
			localizedStorageName = createStorageName(descriptionFile, Locale.getDefault());
			stream = fBean.getResource(localizedStorageName).openStream();
		    }
		    catch (IOException eio) {
			fBean.logEvent(this, "wrn", "could not open resource for " + localizedStorageName);

			// fall back to the unlocalized resource
			String storageName = createStorageName(descriptionFile, null);
			stream = fBean.getResource(storageName).openStream();
		    } 
		}
	    }
	} else {
	    String storageName = createStorageName(descriptionFile, null);
	    stream = fBean.getResource(storageName).openStream();
	}
        
	return stream;
    }

    /**
     * Must build the same key that buildFile stored: an optional localized name from
     * LocalizationManager, then the bean id, an underscore and the file's base name.
     */
    private String createStorageName(String descriptionFile, Locale locale) {
	String path = new String();
	
	if (locale != null) {
	    descriptionFile = LocalizationManager.getLocalizedStorageName(descriptionFile, locale);
	}
	
	path = fBean.getBeanId() + "_" + FileUtils.getName(descriptionFile);
	return path;
    }

    /**
     * Reads the file from disk, using LocalizationManager.getLocalizedName for the path and
     * getLocalizedStorageName for the stored key.
     */
    private static void buildFile(WizardBuilderSupport builderSupport, WizardBean bean, String descriptionFile,
				  Locale locale) {
	try {
	    File f = null;

	    if (locale != null) {
		f = new File(LocalizationManager.getLocalizedName(descriptionFile, locale));
	    } else {
		f = new File(descriptionFile);
	    }
	    
	    if (f.exists()) {
		String fileKeyName = new String();
                
		if (locale != null) {
		    descriptionFile = LocalizationManager.getLocalizedStorageName(descriptionFile, locale);
		}
		// prefix the resource name with the bean id
		fileKeyName = bean.getBeanId() + "_" + FileUtils.getName(descriptionFile);
		
		FileInputStream stream = new FileInputStream(f);
		try {
		    builderSupport.putResource(stream, fileKeyName);
		} finally {
		    stream.close();
		}
	    } else {
		// A missing localized file is only a warning, while a missing base file is logged as an
		// error.
		builderSupport.logEvent(bean, (locale != null) ? "wrn" : "err", f + " Invalid description file or does not exist");
	    }	
	}
	catch (IOException ioe) {
	    // On an I/O failure nothing is stored for this file, and the failure is logged through the
	    // bean.
	    bean.logEvent(bean, "wrn", ioe);
	}
    }

    /**
     * The unlocalized file is always stored first, then one variant per locale returned by
     * getSelectedLocales.
     */
    public static void build(WizardBuilderSupport builderSupport, WizardBean bean, String descriptionFile, boolean includeLocalizedFiles) {
	if (descriptionFile != null && !descriptionFile.trim().equals("")) {
	    buildFile(builderSupport, bean, descriptionFile, null);

	    if (includeLocalizedFiles) {
		Locale[] locales = builderSupport.getSelectedLocales();

		for (int i = 0; i < locales.length; i++) {
		    buildFile(builderSupport, bean, descriptionFile, locales[i]);
		}
	    }
	}
    }
}
