/*
 * Collects the database settings for the MQWF tables on a wizard panel and exposes them through
 * the HDataBase getters, which DatabaseValidator reads. createUI lays out the name, user, password
 * and schema fields plus a bordered group of three tablespace fields. entered switches that group
 * off when a wizard variable reports that the tables already exist. queryExit copies the typed
 * text into the fields and lets the wizard leave only when the validator accepts this panel.
 * setInputField lets other code prefill the four connection fields, updating both the stored value
 * and the visible text box.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.database.DatabaseValidator;
import com.dranetor.monitor.setup.database.HDataBase;
import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.dranetor.monitor.setup.ui.BorderedPanel;
import com.dranetor.monitor.setup.ui.ConstraintsFactory;
import com.dranetor.monitor.setup.ui.DescriptivePanel;
import com.dranetor.monitor.setup.ui.TextInputPanel;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Panel prompts user to enter database information for MQWF Tables
 */


public class MQWFDBPanel extends CustomDescriptivePanel implements HDataBase
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-D40 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * dbType, dataBaseDriver and dataBaseUrl are never filled from this panel's inputs; they hold
	 * whatever their setters were given and otherwise stay empty strings.
	 */
	private String dbType="";
	private String dataBaseDriver="";
	private String driverClass="";
	private String dataBaseUrl="";
	private String dataBaseUrlName="";
	private String userName="";
	private String password="";
	private String schema="";
	
	//tablespaces:
	private String eqTables="";
	private String eqIndexes="";
	private String eqLobs="";
	
	//FM repository tables:
	private TextInputPanel DBNameI=new TextInputPanel(LocalizationManager.resolve("dbName"));
	private TextInputPanel userNameI=new TextInputPanel(LocalizationManager.resolve("userName"));
	private TextInputPanel passwordI=new TextInputPanel(LocalizationManager.resolve("password"),true);
	private TextInputPanel schemaI=new TextInputPanel(LocalizationManager.resolve("db.label.schema"));

	//tablespace section:
	private BorderedPanel MQWFTablespaces=
		new BorderedPanel(LocalizationManager.resolve("db.tablespaces.mqwfconnectorQueue"));
	/**
	 * The three tablespace fields sit inside MQWFTablespaces rather than directly on the
	 * components panel, which is what lets entered switch them on and off as one group.
	 */
	private TextInputPanel tables=
		new TextInputPanel(LocalizationManager.resolve("db.tablespace.tables"));
	private TextInputPanel indexes=
		new TextInputPanel(LocalizationManager.resolve("db.tablespace.indexes"));
	private TextInputPanel lobs=
		new TextInputPanel(LocalizationManager.resolve("db.tablespaces.lobs"));
		
	public String getDataBaseDriver()
	{
		return dataBaseDriver;
	}
	
	public String getDbType()
	{
		return dbType;
	}
	
	public void setDataBaseDriver(String type)
	{
		dataBaseDriver=type;
	}
	
	public void setDbType(String type)
	{
		dbType=type;
	}
	
	public String getDataBaseUrl()
	{
		return dataBaseUrl;
	}
	
	public void setDataBaseUrl (String url)
	{
		this.dataBaseUrl=url;
	}
	
	public String getDataBaseUrlName()
	{
		return dataBaseUrlName;
	}
	
	public void setDataBaseUrlName(String name)
	{
		this.dataBaseUrlName=name;
	}
	
	public void setUserName(String name)
	{
		this.userName=name;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public String getUserName()
	{
		return userName;
	}
	
	public void setPassword(String password)
	{
		this.password=password;
	}
	
	public String getSchema()
	{
		return schema;
	}

	public void setSchema(String schema)
	{
		this.schema=schema;
	}
	
	protected void createUI(com.installshield.wizard.WizardBeanEvent wizardbeanevent) 
	{
		try
		{
			super.createUI(wizardbeanevent);
			DescriptivePanel descriptivePan=getDescriptivePanel();
			Panel pan=descriptivePan.getComponentsPanel();
			// Grid rows: the caption spans two columns on row 0, the four connection inputs take
			// rows 1 to 4, and the tablespace group spans two columns on row 5.
			pan.setLayout(new GridBagLayout());
			
			String caption=LocalizedStringResolver.resolve(
				"com.installshield.wizardx.i18n.WizardXResources","UserInputPanel.panelCaption");
			// caption for the whole panel
			pan.add(new Label(caption),new GridBagConstraints(0,0,2,1,1.0,0.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,0,20,0),0,0));
	
			//	actual fields
			TextInputPanel.addToGridBagPanel(pan,DBNameI,0,1);
			TextInputPanel.addToGridBagPanel(pan,userNameI,0,2);
			TextInputPanel.addToGridBagPanel(pan,passwordI,0,3);
			TextInputPanel.addToGridBagPanel(pan,schemaI,0,4);
			
			//	Add tablespace section
			MQWFTablespaces.setLayout(new GridBagLayout());
			TextInputPanel.addToGridBagPanel(MQWFTablespaces,tables,0,0);
			TextInputPanel.addToGridBagPanel(MQWFTablespaces,indexes,0,1);
			TextInputPanel.addToGridBagPanel(MQWFTablespaces,lobs,0,2);
			pan.add(MQWFTablespaces,ConstraintsFactory.getGroupConstraints(0,5,2,1));
						
			//	Build the inherited descriptive panel
			descriptivePan.createUI();
		
		} catch(Exception e)
		{
			// A failure while building is only logged, so the panel can appear with part of its
			// layout missing and the wizard still continues.
			logEvent(this,"err", e.getMessage());
		}	
	}
    public boolean entered(com.installshield.wizard.WizardBeanEvent event) 
    {
		// The variable is compared ignoring case, so "TRUE" or "True" also disables the group; any
		// other text, including "false", re-enables it.
		String tableExists = resolveString(  "$W(checkMigration.tablesExist)");
		if( tableExists.compareToIgnoreCase("true") == 0)
			disableComponents(MQWFTablespaces);
		else 
			enableComponents(MQWFTablespaces);
    	return true;
	}
	public void disableComponents(Panel panel)
	{
		// Only direct children are visited, with no recursion into nested containers. Text in
		// TextField children is wiped, and enableComponents does not restore it.
		Component[] comps = panel.getComponents();
		for(int i = 0; i < comps.length; i++)
		{
			comps[i].setEnabled(false);
			if(comps[i] instanceof TextField )
				((TextField)comps[i]).setText("");
		}
	}
	public void enableComponents(Panel panel)
	{
		Component[] comps = panel.getComponents();
		for(int i = 0; i < comps.length; i++)
			comps[i].setEnabled(true);
	}
	public boolean queryExit(WizardBeanEvent event) 
	{	

		//	Set the values to the private strings, don't let them have trailing whitespace
		dataBaseUrlName = format(DBNameI.getText());
		// The values are stored before validation and stay stored even if validation fails. As in
		// the LDAP panel, the password is kept exactly as entered.
		userName = format(userNameI.getText());
		password = (passwordI.getText() == null) ? "" : passwordI.getText();
		schema  = format(schemaI.getText());
		eqTables = format(tables.getText());
		eqIndexes = format(indexes.getText());
		eqLobs = format(lobs.getText());
		// The validator reads the values through this panel's getters, so the assignments above
		// must come first.
		DatabaseValidator validator= new DatabaseValidator();
		//validate the database settings
		boolean validate = validator.validate(this);
		if (validate)
		{
			// The base queryExit runs only after validation succeeds. A failed check returns false
			// without calling it, which keeps the wizard on this panel.
			return super.queryExit(event);
		}
		return false;		
	}
	private String format(String input)
	{
		// Null and blank text both become an empty string, and anything else loses leading and
		// trailing whitespace; for example, "  DB2 " gives "DB2".
		if ((input == null) || input.trim().equals(""))
			return "";
		return input.trim();
	}

	public String getEqIndexes() {
		return eqIndexes;
	}

	public String getEqLobs() {
		return eqLobs;
	}

	public String getEqTables() {
		return eqTables;
	}

	public void setInputField(String field, String value) {
		// Field names are matched exactly, and any name other than these four is ignored, so the
		// tablespace fields cannot be prefilled this way. Values set here are stored untrimmed,
		// unlike in queryExit.
		if("dataBaseUrlName".equals(field)) { 
			this.setDataBaseUrlName(value);
			DBNameI.setText(value);
		}
		else if("userName".equals(field)) { 
			this.setUserName(value);
			this.userNameI.setText(value);
		}
		else if("password".equals(field)) { 
			this.setPassword(value);
			this.passwordI.setText(value);
		}
		else if("schema".equals(field)) { 
			this.setSchema(value);
			this.schemaI.setText(value);
		}
		
	}

}
