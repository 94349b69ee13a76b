/*
 * Builds and runs a wizard panel that collects tablespace names for the monitor database: one
 * default tablespace, table and index tablespaces for six groups, and five LOB tablespaces.
 * createUI lays the inputs out. entered disables and clears the group and LOB inputs when a
 * migration flag says the tables already exist. queryExit copies every input, trimmed, into the
 * string fields that the getters return. The getters therefore report the values captured at the
 * most recent exit from the panel, and they return empty strings before the first exit.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.dranetor.monitor.setup.ui.BorderedPanel;
import com.dranetor.monitor.setup.ui.ConstraintsFactory;
import com.dranetor.monitor.setup.ui.DescriptivePanel;
import com.dranetor.monitor.setup.ui.TextInput;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class MonitorTableSpacePanel extends CustomDescriptivePanel {
	/**
	 * The default table space name.
	 */
	private String fDefaultTablespace = "";
	/**
	 * Its label text is reused as the border title of the default-tablespace box in createUI; the
	 * label component itself is not added to the panel.
	 */
	private TextInput fDefaultTablespaceTxt =
		new TextInput(LocalizationManager.resolve("db.tablespace.default"));
	private String fAdminIndexes = "";
	private String fAdminTables = "";
	/**
	 * Each TableIndexInput holds a table entry and an index entry for one group. This one supplies
	 * both fAdminTables and fAdminIndexes in queryExit.
	 */
	private TableIndexInput fAdminIndexesIp =
		new TableIndexInput(LocalizationManager.resolve("db.tablespace.admin"));
	
	private String fModelTables = "";
	private String fModelIndexes = "";
	private TableIndexInput fModelTablesIp =
		new TableIndexInput(LocalizationManager.resolve("db.tablespace.model"));
		
	private String fProcessInstTables = "";
	private String fProcessInstIndexes = "";
	private TableIndexInput fProcessInstTablesIp =
		new TableIndexInput(LocalizationManager.resolve("db.tablespace.processInst"));
			
	private String fEventTables = "";
	private String fEventIndexes = "";
	private TableIndexInput fEventTablesIp =
		new TableIndexInput(LocalizationManager.resolve("db.tablespace.events"));
			
	private String fProcessDataTables = "";
	private String fProcessDataIndexes = "";
	private TableIndexInput fProcessDataTablesIp =
		new TableIndexInput(LocalizationManager.resolve("db.tablespace.processData"));
				
	private String fSecurityTables = "";
	private String fSecurityIndexes = "";
	private TableIndexInput fSecurityTablesIp =
		new TableIndexInput(LocalizationManager.resolve("db.tablespace.security"));
	
	/**
	 * Groups the LOB inputs so that entered can enable or disable them as a whole.
	 */
	private BorderedPanel fLobPanel = new BorderedPanel(LocalizationManager.resolve("db.tablespace.lob"));
	private TextInput fProcessModelLobTxt =
		new TextInput(LocalizationManager.resolve("db.tablespace.processModelLob"));
	private TextInput fProcessDataLobTxt =
		new TextInput(LocalizationManager.resolve("db.tablespace.processDataLob"));
		
	private TextInput fConfigValuesLobTxt =
		new TextInput(LocalizationManager.resolve("db.tablespace.configLob"));
	private TextInput fNotifyExtraDataLobTxt =
		new TextInput(LocalizationManager.resolve("db.tablespace.notifyExtraLob"));
	private TextInput fMbBdDetailLobTxt =
		new TextInput(LocalizationManager.resolve("db.tablespace.mbBDLob"));
	/**
	 * Trimmed LOB values captured in queryExit; each is empty when the matching field was blank.
	 */
	private String fProcessModelLob = "";
	private String fProcessDataLob = "";
	private String fConfigValuesLob ="";
	private String fNotifyExtraDataLob ="";
	private String fDelayedEventDataLob ="";
	private String fMbBdDetailLob ="";

	protected void createUI(WizardBeanEvent event) {
		try {
			super.createUI(event);
			DescriptivePanel dp = getDescriptivePanel();
			Panel pan = dp.getComponentsPanel();
			pan.setLayout(new GridBagLayout());
			// The caption text is looked up in the installer's WizardX resource bundle rather than
			// through LocalizationManager.
			String caption =
				LocalizedStringResolver.resolve(
					"com.installshield.wizardx.i18n.WizardXResources",
					"UserInputPanel.panelCaption");
			// Row 0 holds the caption across both columns, with 15 pixels of space below it.
			pan.add(
				new Label(caption),
				new GridBagConstraints(
					0,
					0,
					2,
					1,
					1.0,
					0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(0, 0, 15, 0),
					0,
					0));

			BorderedPanel defaultTabSpcPan = 
				new BorderedPanel(fDefaultTablespaceTxt.label.getText());
			defaultTabSpcPan.setLayout(new GridBagLayout());
			
			defaultTabSpcPan.add(
				fDefaultTablespaceTxt.txtFld,
				new GridBagConstraints(
					0,
					0,
					1,
					1,
					1.0,
					0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0),
					0,
					0));
			
			// The default-tablespace box sits alone in row 1, first column, and stretches
			// horizontally.
			pan.add(defaultTabSpcPan, 
			new GridBagConstraints(
					0,
					1,
					1,
					1,
					1.0,
					0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0),
					0,
					0));

					
			//Admin T&I
			pan.add(fAdminIndexesIp, ConstraintsFactory.getGroupConstraints(0,2));				
					
			//Model T&I
			pan.add(fModelTablesIp, ConstraintsFactory.getGroupConstraints(1,2));
					
			//Process Inst T&I
			pan.add(fProcessInstTablesIp, ConstraintsFactory.getGroupConstraints(0,3));
					
			//Event T&I
			pan.add(fEventTablesIp, ConstraintsFactory.getGroupConstraints(1,3));

			//Process Data T&I
			pan.add(fProcessDataTablesIp, ConstraintsFactory.getGroupConstraints(0,4));

			//Security T&I
			pan.add(fSecurityTablesIp, ConstraintsFactory.getGroupConstraints(1,4));
			
			//Lobs
			fLobPanel.setLayout(new GridBagLayout());
			
			// The LOB box uses its own four-column grid of label and field pairs: two pairs per
			// row in rows 0 and 1, and one pair in row 2.
			fLobPanel.add(fProcessModelLobTxt.label, ConstraintsFactory.getLabelConstraints(0,0));
			fLobPanel.add(fProcessModelLobTxt.txtFld, ConstraintsFactory.getTxtFldConstraints(1,0));
			fLobPanel.add(fProcessDataLobTxt.label, ConstraintsFactory.getLabelConstraints(2,0));
			fLobPanel.add(fProcessDataLobTxt.txtFld, ConstraintsFactory.getTxtFldConstraints(3,0));
			
			fLobPanel.add(fConfigValuesLobTxt.label, ConstraintsFactory.getLabelConstraints(0,1));
			fLobPanel.add(fConfigValuesLobTxt.txtFld, ConstraintsFactory.getTxtFldConstraints(1,1));
			fLobPanel.add(fNotifyExtraDataLobTxt.label, ConstraintsFactory.getLabelConstraints(2,1));
			fLobPanel.add(fNotifyExtraDataLobTxt.txtFld, ConstraintsFactory.getTxtFldConstraints(3,1));
			
			fLobPanel.add(fMbBdDetailLobTxt.label, ConstraintsFactory.getLabelConstraints(0,2));
			fLobPanel.add(fMbBdDetailLobTxt.txtFld, ConstraintsFactory.getTxtFldConstraints(1,2));
						
			// Rows 2 to 4 of the outer grid hold the six groups, two per row, so the LOB box goes
			// in row 5 and spans both columns.
			pan.add(fLobPanel, ConstraintsFactory.getGroupConstraints(0,5,2,1));
					
			// validate lays out the newly added children before dp.createUI finishes building the
			// descriptive panel.
			pan.validate();
			pan.repaint();
			dp.createUI();
		} catch (Exception ex) {
			// Errors are printed and swallowed, so the panel can appear with only the components
			// added before the failure.
			ex.printStackTrace(System.out);
		}
	}
	
	//For a migration, the Lob inputs and the T&I inputs cannot be edited
	public boolean entered(WizardBeanEvent ev) {
		
		// Only the text "true", in any letter case, counts as a migration; every other value
		// enables the inputs.
		String checkTablesExist = resolveString("$W(checkMigration.tablesExist)");

		//Grey out and disable the bits if doing a migration
		if (checkTablesExist.compareToIgnoreCase("true")==0) {
			// Disabling also empties the direct text fields, so queryExit then records empty
			// strings for these groups. The default-tablespace field stays editable in both
			// branches.
			disableComponents(fAdminIndexesIp);
			disableComponents(fModelTablesIp);
			disableComponents(fProcessInstTablesIp);
			disableComponents(fEventTablesIp);
			disableComponents(fProcessDataTablesIp);
			disableComponents(fSecurityTablesIp);
			disableComponents(fLobPanel);
		} else {
			// Re-enabling does not restore text cleared by an earlier disable.
			enableComponents(fAdminIndexesIp);
			enableComponents(fModelTablesIp);
			enableComponents(fProcessInstTablesIp);
			enableComponents(fEventTablesIp);
			enableComponents(fProcessDataTablesIp);
			enableComponents(fSecurityTablesIp);
			enableComponents(fLobPanel);
		}
		
		
		// Entry into the panel is allowed whichever branch ran.
		return true;
	}

	public boolean queryExit(WizardBeanEvent ev) {
		// Every field is overwritten on each exit, so going back and leaving the panel again
		// replaces the earlier values.
		fDefaultTablespace = format(fDefaultTablespaceTxt.getInput());
		fAdminTables = format(fAdminIndexesIp.getTableInput());
		fAdminIndexes = format(fAdminIndexesIp.getIndexInput());
		fModelTables = format(fModelTablesIp.getTableInput());
		fModelIndexes = format(fModelTablesIp.getIndexInput());
		fProcessInstTables = format(fProcessInstTablesIp.getTableInput());
		fProcessInstIndexes = format(fProcessInstTablesIp.getIndexInput());
		fEventTables = format(fEventTablesIp.getTableInput());
		fEventIndexes = format(fEventTablesIp.getIndexInput());
		fProcessDataTables = format(fProcessDataTablesIp.getTableInput());
		fProcessDataIndexes = format(fProcessDataTablesIp.getIndexInput());
		fSecurityTables = format(fSecurityTablesIp.getTableInput());
		fSecurityIndexes = format(fSecurityTablesIp.getIndexInput());
		fProcessModelLob =format(fProcessModelLobTxt.getInput());
		fProcessDataLob =format(fProcessDataLobTxt.getInput());
		fConfigValuesLob =format(fConfigValuesLobTxt.getInput());
		fNotifyExtraDataLob =format(fNotifyExtraDataLobTxt.getInput());
		fMbBdDetailLob =format(fMbBdDetailLobTxt.getInput());
		return super.queryExit(ev);
	}
	/**
	 * Trims the input, and null or whitespace-only text becomes "". For example, "  TS1 " gives
	 * "TS1".
	 */
	private String format(String msg) {
		if (msg != null && !msg.trim().equals(""))
			return msg.trim();
		return "";
	}

	public String getAdminIndexes() {
		return fAdminIndexes;
	}

	public String getConfigValuesLob() {
		return fConfigValuesLob;
	}

	public String getDefaultTablespace() {
		return fDefaultTablespace;
	}

	public String getDelayedEventDataLob() {
		return fDelayedEventDataLob;
	}

	public String getEventIndexes() {
		return fEventIndexes;
	}

	public String getEventTables() {
		return fEventTables;
	}

	public String getMbBdDetailLob() {
		return fMbBdDetailLob;
	}

	public String getModelIndexes() {
		return fModelIndexes;
	}

	public String getModelTables() {
		return fModelTables;
	}

	public String getNotifyExtraDataLob() {
		return fNotifyExtraDataLob;
	}

	public String getProcessDataIndexes() {
		return fProcessDataIndexes;
	}

	public String getProcessDataLob() {
		return fProcessDataLob;
	}

	public String getProcessDataTables() {
		return fProcessDataTables;
	}

	public String getProcessInstIndexes() {
		return fProcessInstIndexes;
	}

	public String getProcessInstTables() {
		return fProcessInstTables;
	}

	public String getProcessModelLob() {
		return fProcessModelLob;
	}

	public String getSecurityIndexes() {
		return fSecurityIndexes;
	}

	public String getSecurityTables() {
		return fSecurityTables;
	}

	public String getAdminTables() {
		return fAdminTables;
	}
	/**
	 * Visits only the direct children of p. Each is disabled, and each that is a TextField is also
	 * emptied; components inside nested containers keep their text.
	 */
	public void disableComponents(Panel p) {
		Component[] comps = p.getComponents();
		for (int i = 0; i < comps.length; i++) {
			comps[i].setEnabled(false);
			if (comps[i] instanceof TextField){
				((TextField)comps[i]).setText("");
			}
		}
	}
	/**
	 * Enables the direct children of p only, without touching their contents.
	 */
	public void enableComponents(Panel p) {
		Component[] comps = p.getComponents();
		for (int i = 0; i < comps.length; i++) {
			comps[i].setEnabled(true);
		}
	}
}
