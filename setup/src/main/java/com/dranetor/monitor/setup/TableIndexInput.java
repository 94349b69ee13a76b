/*
 * Builds a titled, bordered panel with two labelled text inputs, one for tables and one for
 * indexes, and lets callers read back what the user typed.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.dranetor.monitor.setup.ui.BorderedPanel;
import com.dranetor.monitor.setup.ui.ConstraintsFactory;
import com.dranetor.monitor.setup.ui.TextInput;

import java.awt.GridBagLayout;

class TableIndexInput extends BorderedPanel{
	private TextInput tableTxtIp =  new TextInput(LocalizationManager.resolve("db.tablespace.tables"));
	private TextInput indexTxtIp =  new TextInput(LocalizationManager.resolve("db.tablespace.indexes"));
	/**
	 * Uses a grid with labels in column 0 and fields in column 1; tables go on row 0 and indexes
	 * on row 1.
	 */
	public TableIndexInput(String title){
		super(title);
		this.setLayout(new GridBagLayout());
		this.add(tableTxtIp.label,ConstraintsFactory.getLabelConstraints(0,0));
		this.add(tableTxtIp.txtFld,ConstraintsFactory.getTxtFldConstraints(1,0));
		this.add(indexTxtIp.label,ConstraintsFactory.getLabelConstraints(0,1));
		this.add(indexTxtIp.txtFld,ConstraintsFactory.getTxtFldConstraints(1,1));
	}

	/**
	 * Passes on the value from TextInput unchanged.
	 */
	public String getTableInput(){
		return tableTxtIp.getInput();		
	}
	public String getIndexInput(){
		return indexTxtIp.getInput();
	}

}
