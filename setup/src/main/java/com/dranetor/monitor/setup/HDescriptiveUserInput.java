/*
 * Wizard panel that shows an optional description text above the framework's input fields and lays
 * those fields out again as a grid of labelled rows. At build time, build copies the description
 * file into the installer as a resource named from the bean id, plus one copy per selected locale
 * when localized files are on. At run time, initialize reads that resource back, folds line ends,
 * decodes it and keeps it in descriptionText. createUI first lets the superclass build its panel
 * and applies per-checkbox enable settings, then rebuilds the layout once, guarded by initialized.
 * An ancestor resize clears the guard and reruns createUI.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.FlowLabel;
import com.installshield.wizard.awt.InsetsPanel;
import com.installshield.wizardx.panels.ChoiceInputField;
import com.installshield.wizardx.panels.GenericInputField;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.PasswordInputField;
import com.installshield.wizardx.panels.PathInputField;
import com.installshield.wizardx.panels.TextInputField;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An input panel which primarily obtains end-user data. Inputs can be labeled
 * on the panel and error messages can be displayed.
 * Choice fields in the panel can be enabled/disabled according to the
 * bean's input fields properties.
 */

public class HDescriptiveUserInput extends GenericUserInputPanel {
    public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-D40 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    /**
     * Path of the description file. At build time it is resolved and read from disk; at run time
     * it goes through createStorageName to find the stored resource. A blank value means no
     * description is shown.
     */
    private String descriptionFile = "";
    /**
     * When true, build stores one extra copy per selected locale, and getFileResource first tries
     * the name for the default locale before the plain one.
     */
    private boolean includeLocalizedFiles = false;
    /**
     * Charset name used to decode the description bytes; blank means the platform default charset.
     * An unknown name raises UnsupportedEncodingException, an IOException, which initialize
     * handles like any read failure.
     */
    private String fileEncoding = "";
    
    /**
     * Decoded description text, after each CR LF pair has been folded to LF.
     */
    private String fileContents = "";
    /**
     * Height in pixels of the scroll pane that holds the input rows; its minimum and maximum
     * heights are one pixel below and above this.
     */
    int fieldsPanelSize = 300;
    /**
     * Set by the first createUI pass so later passes keep the built layout; the resize listener
     * clears it to force a rebuild.
     */
    boolean initialized = false;

    /**
     * Entries of the form name.index.property=value, read by getComponentProperty; the default
     * single empty entry matches no key.
     */
    private String[] inputFieldsProperties = { "" };

    /**
     * Description shown at the top of the panel. It is null when no file is set or reading failed,
     * and createUI may replace it with a non-blank text component that the superclass placed
     * first.
     */
    public TextDisplayComponent descriptionText = null;
    
    Container inner = null;

    /**
     * Reads the description resource into a new text component, then registers the resize listener
     * that rebuilds the layout.
     */
    protected void initialize() {
        super.initialize();

        if (descriptionFile != null && !descriptionFile.trim().equals("")) {
            descriptionText = new TextDisplayComponent();

            InputStream is = null;
            ByteArrayOutputStream byteArray = null;

            try {
                is = getFileResource(descriptionFile);
                byteArray = new ByteArrayOutputStream();
                FileUtils.copy(is, byteArray);
                
                // Line ends are folded before decoding. A non-blank encoding selects the charset;
                // otherwise the platform default is used.
                if ( fileEncoding != null && fileEncoding.trim().length() > 0 )
                	fileContents = new String( examineBytes( byteArray.toByteArray() ), fileEncoding );
                else
                	fileContents = new String( examineBytes( byteArray.toByteArray() ) );
                
                descriptionText.setText(fileContents);
                is.close();
                byteArray.close();
            } catch (IOException ioe) {
                // On any read or decode failure the panel carries on without a description. The
                // warning is logged, and both streams are closed quietly so that an error on close
                // cannot replace the first one.
                descriptionText = null;
                logEvent(this, "wrn", ioe);
                try {
                    if ( is != null )
                        is.close();
                } catch (Exception e) {
                }
                try {
                    if ( byteArray != null )
                        byteArray.close();
                } catch (Exception e) {
                }
            }

            // Display settings are applied only when the text was loaded.
            if ( descriptionText != null ) {
                descriptionText.setDisplayType(1);
                descriptionText.setShowBorder(true);
            }
        }
        
        // force recreation of the UI when parent container bounds changes
        getPane().addHierarchyBoundsListener(new HierarchyBoundsAdapter() {
        	public void ancestorResized(HierarchyEvent e) {
       			// Clearing the flag lets createUI rebuild. Without it, the call below would only
       			// run the superclass pass and the enable settings, and it would keep the old
       			// layout, whose widths come from the parent's width.
       			initialized = false;
           		createUI(null);
        	}
        });
    }

    /**
     * Builds the superclass panel and reapplies the checkbox enable settings. On the first pass
     * only, it moves the superclass's label and field panel into a new layout with the description
     * on top.
     */
    protected void createUI(WizardBeanEvent evt) {
        super.createUI(evt);

        // This runs on every call, not just the first, so settings from inputFieldsProperties are
        // applied again each time the UI is created.
        initializeFields( this );
        
        TextDisplayComponent labelText = null;
        
        if ( ! initialized )  {
        	initialized = true;
        	
        Panel reorganizedInputFields = null;
        
        Component sp = null;
        // The superclass content pane holds either a text component followed by the scroll pane,
        // or the scroll pane alone. A non-blank text component found first becomes the
        // description, replacing any text loaded from the file.
        if ( getContentPane().getComponent(0) instanceof TextDisplayComponent ) {
            if ( ! ((TextDisplayComponent)getContentPane().getComponent(0)).getText().trim().equals("") )
                descriptionText = (TextDisplayComponent)getContentPane().getComponent(0);
            sp = getContentPane().getComponent(1);
        }
        else
            sp = getContentPane().getComponent(0);

        // The old scroll pane's inner panel is expected to hold the label text at index 0 and the
        // panel of input fields at index 1.
        InsetsPanel paneOld = (InsetsPanel)((ScrollPane) sp).getComponent(0);
          
        ScrollPane paneNew1 = null;
        InsetsPanel paneNew2 = null;
        Panel c = null;

        // With no input fields, no scroll pane is built, and only the description, if any, ends up
        // on the content pane.
        if (getInputFields().size() != 0) {
            // Scroll pane as wide as its parent less 20 pixels, with fieldsPanelSize as its
            // height. With a 500-pixel-wide parent and the default 300, it prefers 480 by 300 and
            // allows 480 by 299 up to 480 by 301.
            paneNew1 = new ScrollPane() {
               	public Dimension getPreferredSize() {
                    return new Dimension( getParent().getWidth() - 20, fieldsPanelSize );
                }

               	public Dimension getMaximumSize() {
                    return new Dimension( getParent().getWidth() - 20, fieldsPanelSize + 1  );
                }
               	
               	public Dimension getMinimumSize() {
                    return new Dimension( getParent().getWidth() - 20, fieldsPanelSize - 1 );
                }
            };
           	
            // Inner panel as wide as its parent less 22 pixels, e.g. 458 inside a 480-wide scroll
            // pane. Its height stays at the natural preferred height, so rows taller than
            // fieldsPanelSize scroll vertically.
            paneNew2 = new InsetsPanel(5, 5, 5, 5) {
            	public Dimension getPreferredSize() {
                    Dimension dims = super.getPreferredSize();
                    return new Dimension( getParent().getWidth() - 22, (int)dims.getHeight() );
                }

               	public Dimension getMaximumSize() {
                    Dimension dims = super.getPreferredSize();
                    return new Dimension( getParent().getWidth() - 22, (int)dims.getHeight() + 1  );
                }
               	
               	public Dimension getMinimumSize() {
                    Dimension dims = super.getPreferredSize();
                    return new Dimension( getParent().getWidth() - 22, (int)dims.getHeight() - 1 );
                }
            };
           
            paneNew2.setLayout(new GridBagLayout());
            
            labelText = (TextDisplayComponent)paneOld.getComponent(0);
            c = (Panel)paneOld.getComponent(1);
            // Detaching both children from the old panel lets them be added to the new one.
            paneOld.removeAll();
            
            // GridBagLayout copies the constraints on each add, so changing insets and gridy later
            // for the fields row does not alter the label row.
            GridBagConstraints con = new GridBagConstraints();
            con.fill = GridBagConstraints.HORIZONTAL;
            con.anchor = GridBagConstraints.NORTHWEST;
            con.weighty = 1.0;
            con.weightx = 1.0;
            con.gridx = 0;
            con.gridy = 0;
            
            // A blank label is left out, and the fields row then sits alone with its 10-pixel top
            // gap.
            if ((labelText != null) && ( ! labelText.getText().trim().equals("") )) {
                labelText.createComponentUI();
                paneNew2.add(labelText, con);
            }
            
            // Rebuilds the fields as rows of a label, an input and, for path fields, a third
            // component.
            reorganizedInputFields = reorganizeInputFields(c);
            
            con.insets.top = 10;
            con.gridy = 1;
            paneNew2.add(reorganizedInputFields, con);
            
            paneNew1.add(paneNew2);
        }
        
	    // Everything the superclass placed is removed before the new layout is added.
	    getContentPane().removeAll();
	      
	    // With a description, it takes row 0 with all the extra space (weight 1, fill both). The
	    // field scroll pane sits in row 1 with weight 0, so only the description grows with the
	    // panel.
	    if ( descriptionText != null ) {
	      descriptionText.createComponentUI();
	      descriptionText.setAWTWizardContainer(getContentPane());
	      getContentPane().setLayout( new GridBagLayout() );
	      
	      GridBagConstraints gc = new GridBagConstraints();
            gc.weighty = 1.0;
            gc.weightx = 1.0;
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.NORTHWEST;
	      gc.fill = GridBagConstraints.BOTH;
		      
	      getContentPane().add(descriptionText, gc);
	      
	      // With no input fields, the description alone is shown.
	      if (reorganizedInputFields == null) 
	      	return;
	      
	      gc = new GridBagConstraints();
            gc.weighty = 0.0;
            gc.weightx = 0.0;
            gc.gridx = 0;
            gc.gridy = 1;
            gc.anchor = GridBagConstraints.NORTHWEST;
	      gc.fill = GridBagConstraints.BOTH;
		      
	      getContentPane().add(paneNew1, gc);
	    }
	    else if ( paneNew1 != null )
	      getContentPane().add(paneNew1);
        }
    }

    /**
     * Opens the description resource. With localized files on, it makes up to three attempts with
     * the default locale, then falls back to the unlocalized name; an IOException from that last
     * open reaches the caller.
     */
    private InputStream getFileResource(String fileResource) throws IOException {
        InputStream is = null;
        if (includeLocalizedFiles) {
            String resource = createStorageName( fileResource, Locale.getDefault(), 3 );
            try {
                is = getResource(resource).openStream();
            } catch (IOException ioe) {
                try {
                    resource = createStorageName( fileResource, Locale.getDefault(), 2 );
                    is = getResource(resource).openStream();
                } catch (IOException ioe2) {
                    try {
                        resource = createStorageName(fileResource, Locale.getDefault(), 1);
                        is = getResource(resource).openStream();
                    } catch (IOException ioe3) {
                        // Only the name from the last localized attempt is logged before falling
                        // back.
                        logEvent(this, "wrn", "could not open resource for " + resource);
                        is =  getResource(createStorageName(fileResource, null, 0)).openStream();
                    }
                }
            }
        } else {
            is =  getResource(createStorageName(fileResource, null, 0)).openStream();
        }
        return is;
    }

    public String getDescriptionFile() {
        return descriptionFile;
    }

    /**
     * When a locale is given, the file name is first mapped through
     * LocalizationManager.getLocalizedStorageName. The name part from FileUtils.getName is then
     * prefixed with the bean id and an underscore. buildFile uses this same method, so stored and
     * looked-up names agree.
     */
    private String createStorageName(String fileName, java.util.Locale locale, int type) {
        String resource = new String();
        
        if (locale != null ) {
            fileName = LocalizationManager.getLocalizedStorageName(fileName, locale);
        }
        
        resource = getBeanId() + "_" + FileUtils.getName(fileName);

        return resource;
    }

    public void setDescriptionFile(String descriptionFile) {
        this.descriptionFile = descriptionFile;
    }
    
    public String getFileEncoding() {
    	return fileEncoding;
    }
    
    public boolean isIncludeLocalizedFiles() {
    	return includeLocalizedFiles;
    }
    
    public void setFileEncoding(String fileEncoding) {
    	this.fileEncoding = fileEncoding;
    }
    
    public void setIncludeLocalizedFiles(boolean includeLocalizedFiles) {
    	this.includeLocalizedFiles = includeLocalizedFiles;
    }
    
    /**
     * Folds each CR LF pair into a single LF by skipping the CR; a lone CR, or a CR as the last
     * byte, is kept. Example: bytes 65,13,10,66 become 65,10,66. The result is never longer than
     * the input, so tmp is sized to the input and then trimmed to pos.
     */
    private byte[] examineBytes( byte[] bytes ) {
    	byte[] tmp = new byte[bytes.length];
    		
    	int pos = 0;
    	for ( int i = 0; i < bytes.length; i++ ) {
    		if ( bytes[i] == 13 && (i + 1) < bytes.length ) {
    			// 13 is carriage return
    			// 10 is linefeed
    			if ( bytes[i + 1] == 10 ) {
    				  i++;
    			}
    	    }
    	    tmp[pos++] = bytes[i];
    	}
    	byte[] returnBytes = new byte[pos];
    	System.arraycopy( tmp, 0, returnBytes, 0, pos );
    	return returnBytes;
    }

    
    
    /**
     * Calls the superclass's build() method to build the panel. The build method
     * brings along the description file, which we store as a resource named
     * beanId_filename. If localized files are enabled, then each of the localized
     * description files is stored as well. We are careful to copy over files if
     * and only if they exist.
     */
    public void build(WizardBuilderSupport support) {
        super.build(support);

        // The resolved path replaces the field value, so the run-time lookup starts from the same
        // name that was stored.
        descriptionFile = resolveString(descriptionFile, "fileName", support);

        if ((descriptionFile != null) && !descriptionFile.trim().equals("")) {
            // The unlocalized file is copied first; locale copies follow only when
            // includeLocalizedFiles is set.
            buildFile( support, descriptionFile, null );
            
            if ( includeLocalizedFiles )  {
                Locale[] locales = support.getSelectedLocales();
                for (int i = 0; i < locales.length; i++ ) {
                    buildFile( support, descriptionFile, locales[ i ] );
                }
            }
        }
    }
    
    /**
     * Copies one description file into the installer resources if it exists on disk. For a locale,
     * the disk path comes from LocalizationManager.getLocalizedName, while the stored name comes
     * from createStorageName with the same locale. A missing locale copy logs a warning, a missing
     * base file logs an error, and read failures log a warning, so the build continues in every
     * case.
     */
    private void buildFile( WizardBuilderSupport support, String resource, Locale locale ) {
        try {
            File localizedFile;

            if ( locale != null )
                localizedFile = new File( LocalizationManager.getLocalizedName( resource, locale ) );
            else 
                localizedFile = new File( resource );
            
            if ( localizedFile.exists() ) {
                FileInputStream fis = new FileInputStream( localizedFile );
                try {
                    // The stream is closed in the finally block even when putResource throws.
                    support.putResource( fis, createStorageName( resource, locale, 3 ) );
                } finally {
                    fis.close();
                }
            }
            else {
                support.logEvent( this, locale != null ? "wrn" : "err",
                                  localizedFile + " Invalid description file or does not exist" );
            }
        } catch (IOException ioe) {
            logEvent(this, "wrn", ioe);
        }
    }
    
    /**
     * This method rebuilds the input fields into a new container component with
     * a label and its input component in each row.
     */
    public Panel reorganizeInputFields(Panel inputFields) {
        Panel paneNew = new Panel(new GridBagLayout());
        int countX = 0;
        int countY = 0;

        // Each child of the original field panel yields one row, except checkbox groups, which may
        // take several. countX is the child index and countY the current row.
        while ( countX < inputFields.getComponentCount() ) {
            Container c1 = (Container)inputFields.getComponent(countX);
            // Path fields are tested first and take three columns: label, input and a third
            // component.
            if ( c1 instanceof PathInputField) {
                drawPathField(c1, paneNew, countY);
            } else if ( (c1 instanceof TextInputField) || (c1 instanceof PasswordInputField) ) {
                drawTextField(c1, paneNew, countY);
            } else if ( c1 instanceof ChoiceInputField ) {
                // When drawChoiceField places several rows, it returns the row after its last one,
                // and the increment below adds one more. This leaves an empty row, which
                // GridBagLayout gives no height. Example: starting at row 2 with three checkboxes,
                // rows 2 to 5 are used, 6 is returned, and the next field starts at row 7.
                countY = drawChoiceField(c1, paneNew, countY);
            } else {
                // Any other field kind is added whole across all three columns.
                paneNew.add(c1, new GridBagConstraints(0, countY, 3, 1, 1.0, 1.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                            new Insets(0,0,0,0), 0, 0));
            }
            countX++;
            countY++;
        }
        return paneNew;
    }

    private void reorganizeField(Panel p) {
        Component[] c = p.getComponents();
        p.removeAll();
        int cnt = 0;
        p.setLayout(new GridBagLayout());
        for (int i = 0; i < c.length; i++ ) {
            if ( c[i] instanceof Panel ) {
                Panel pan = (Panel)c[i];
                reorganizeField(pan);
                c[i] = pan;
            }
            if ( c[i] instanceof FlowLabel ) {
                ((FlowLabel)c[i]).setSize(30, 20);
                ((FlowLabel)c[i]).setMinimumSize(new Dimension(100, 20));
                p.add(c[i], new GridBagConstraints(cnt, 0, 1, 1, 0.5, 0.5,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                            new Insets(0,0,0,0), 0, 0));
            } else if ( c[i] instanceof Button) {
                p.add(c[i], new GridBagConstraints(cnt, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                            new Insets(0,0,0,0), 0, 0));
            } else {
                p.add(c[i], new GridBagConstraints(cnt, 0, 1, 3, 1.0, 1.0,
                                     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                     new Insets(3, 3, 3, 3), 0, 0));
            }
            cnt++;
        }

    }

    private double getHorizontalWeight(Component c) {
        if ( c instanceof TextField ) {
            return 1.0;
        }
        else {
            return 0.0;
        }
        
    }

    /**
     * Flattens the field into leaves, expecting the label at index 0, the input at 1 and a third
     * component at 2. The label text is copied into a new AWT Label in column 0, the input takes
     * the spare width in column 1, and the third leaf goes in column 2.
     */
    private void drawPathField(Container c1, Container paneNew, int countY) { 
        Component [] c2 = getBasicComponents(c1);

        ((FlowLabel) c2[0]).setSize(80, 20);
    	((FlowLabel) c2[0]).setMinimumSize(new Dimension(80, 20));
        paneNew.add(new Label(((FlowLabel)c2[0]).getText()), new GridBagConstraints(0, countY, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(3,3,3,3), 0, 0));

        c2[1].setSize(50,23);
        c2[1].validate();
        paneNew.add(c2[1], new GridBagConstraints(1, countY, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(3, 3, 3, 3), 0, 0));

        paneNew.add(c2[2], new GridBagConstraints(2, countY, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(3, 3, 3, 3), 0, 0));
    }

    /**
     * Like a path field but with no third component, so the input spans columns 1 and 2 and lines
     * up with path inputs and their third components.
     */
    private void drawTextField(Container c1, Container paneNew, int countY) {
        Component [] c2 = getBasicComponents(c1);

        ((FlowLabel) c2[0]).setSize(80, 20);
        ((FlowLabel) c2[0]).setMinimumSize(new Dimension(80, 20));

        paneNew.add(new Label(((FlowLabel) c2[0]).getText()), new GridBagConstraints( 0, countY, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(3,3,3,3), 0, 0 ));

        paneNew.add(c2[1], new GridBagConstraints(1, countY, 2, 1, 1.0, 1.0,
                           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                           new Insets(3,3,3,3), 0, 0));
    }

    /**
     * Chooses a layout from the kinds of the field's leaf components and returns the row to
     * continue from.
     */
    private int drawChoiceField(Container c1, Container paneNew, int countY) {
        Component[] c2 = getBasicComponents(c1);

        // A drop-down list goes on one row beside its label.
        if ( c2.length > 1 && c2[1] instanceof Choice ) {
            ((FlowLabel) c2[0]).setSize(80, 20);
            ((FlowLabel) c2[0]).setMinimumSize(new Dimension(80, 20));

            paneNew.add(new Label( ((FlowLabel)c2[0]).getText() ), new GridBagConstraints( 0, countY, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(3,3,3,3), 0,0 ));

            paneNew.add(c2[1], new GridBagConstraints(1, countY, 1, 1, 0.0, 0.0,
                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(3,3,3,3),0,0));
        } else if ( c2.length == 2 && c2[1] instanceof Checkbox ) {

            // A single checkbox sits beside its label on one row.
            paneNew.add(new Label( ((FlowLabel)c2[0]).getText() ), new GridBagConstraints( 0, countY, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(3,3,3,3), 0,0 ));

            paneNew.add(c2[1], new GridBagConstraints(1, countY, 1, 1, 0.0, 0.0,
                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                               new Insets(3,3,3,3),0,0));
        } else if ( c2.length > 2 && c2[1] instanceof Checkbox ) {
            // With several checkboxes, the label takes its own row, and every later leaf goes
            // below it in column 0, one per row. countY ends one past the last row used.
            paneNew.add(new Label( ((FlowLabel)c2[0]).getText() ), new GridBagConstraints( 0, countY++, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(3,3,3,3), 0,0 ));

            for ( int i = 1; i < c2.length; i++ ) {
                paneNew.add(c2[i], new GridBagConstraints(0, countY++, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                   new Insets(3,3,3,3),0,0));
            }
        } else {
            // Any other combination keeps the original field component intact across three
            // columns.
            paneNew.add(c1, new GridBagConstraints(0, countY, 3, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                            new Insets(3,3,3,3), 0, 0));
        }
        return countY;
    }

    /**
     * Depth-first flattening of a component tree into its non-container leaves, in child order.
     * Containers themselves are left out and an empty one contributes nothing; a non-container
     * passed in comes back as a one-element array.
     */
    private Component[] getBasicComponents( Component c ) {
        Component[] c2 = null;
        Vector v = new Vector();
        if ( c instanceof Container ) {
            c2 = ((Container)c).getComponents();
            for ( int i = 0; i < c2.length; i++ ) {
                if ( c2[i] instanceof Container ) {
                    Component[] tempAr = null;
                    Container temp = (Container)c2[i];
                    tempAr = getBasicComponents(temp);
                    for ( int j = 0; j < tempAr.length; j++ ){
                        v.add(tempAr[j]);
                    }
                } else {
                    v.add(c2[i]);
                }
            }

        } else {
            return new Component[] { c };
        }

        Component[] value = new Component[v.size()];
        for ( int i = 0; i < value.length; i++ ) {
            value[i] = (Component)v.elementAt(i);
        }
        return value;
    }

    public String[] getInputFieldsProperties() {
        return inputFieldsProperties;
    }

    public void setInputFieldsProperties( String[] fieldProperties ) {
        inputFieldsProperties = fieldProperties;
    }
    
    /**
     * Each entry is resolved and split on '=' and spaces, and the second token of the first entry
     * whose first token equals comp.property is returned. Example: "opts.1.enable = false" gives
     * "false" for comp opts.1 and property enable. Entries without a value are skipped, and null
     * is returned when nothing matches or the array is null. Because spaces also split, only the
     * first word of a value is returned.
     */
    private String getComponentProperty( String comp, String property ) {
        boolean hasProp = false;
        if ( inputFieldsProperties != null ) {
        	for ( int i = 0; i < inputFieldsProperties.length; i++ ) {
        		StringTokenizer t = new StringTokenizer( resolveString(inputFieldsProperties[i]), "= " );
        		hasProp = false;
        		if ( t.hasMoreTokens() ) { 
        			if ( t.nextToken().equals( comp + "." + property ) ) {
        				hasProp = true;
        			}
        		}
        		if ( t.hasMoreTokens() && hasProp ) {
        			return t.nextToken();
        		}
        	}
        	return null;
        }
        return null;
    }
    
    /**
     * For every choice field, the n-th checkbox among its leaves, counted from 0, is looked up as
     * name.n.enable. A value of true or false, in any case and with surrounding spaces ignored,
     * sets the enabled state; any other value, or no entry, leaves it unchanged.
     */
    private String initializeFields( GenericUserInputPanel p ) {
    	for ( int i = 0; i < getInputFields().size(); i++ ) {
            GenericInputField guif = (GenericInputField)getInputFields().elementAt(i);
            String name = guif.getName();
            if ( getInputFields().elementAt(i) instanceof ChoiceInputField ) {
                Component[] c = getBasicComponents(guif);
                int countCombo = 0;
                for ( int j = 0; j < c.length; j++ ) {
                    if ( c[j] instanceof Checkbox ) {
                        String isEnable = getComponentProperty( name + "." + countCombo, "enable" );
                        if ( isEnable != null && isEnable.trim().equalsIgnoreCase("true") ) {
                            ((Checkbox)c[j]).setEnabled( true );
                        } else if ( isEnable != null && isEnable.trim().equalsIgnoreCase("false") ) {
                            ((Checkbox)c[j]).setEnabled( false );
                        }
                        countCombo++;
                    }
                }
            }
        }
        return null;
    }

	public int getFieldsPanelSize() {
		return fieldsPanelSize;
	}
	
	public void setFieldsPanelSize( int panelSize ) {
		fieldsPanelSize = panelSize;
	}
	
}
