package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.ui.DescriptivePanel;
import com.dranetor.monitor.setup.ui.HTMLDisplayComponent;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

import java.awt.BorderLayout;
import java.awt.Label;

/**
 * Wizard panel that shows an HTML description file using the HTML display
 * component, with an optional title.
 */
public class CustomDescriptivePanel extends ExtendedWizardPanel {

	protected HTMLDisplayComponent comp = null;

	private String fDescriptionFile = "";

	private DescriptivePanel pan = null;

	/**
	 * Default size passed to the descriptive panel when none is configured.
	 */
	private int fFieldsPanelSize = 400;

	private String fTitle = "";

	protected void initialize() {
		super.initialize();

		// Here the description file name is resolved before the component is made.
		comp = new HTMLDisplayComponent(resolveString(fDescriptionFile), this,
				null, true);
		comp.initialize();
	}

	public void build(WizardBuilderSupport wizardbuildersupport) {
		super.build(wizardbuildersupport);

		// Build support for the HTML description component.
		HTMLDisplayComponent.build(wizardbuildersupport, this,
				resolveString(fDescriptionFile), true);
	}

	/**
	 * Overriden method that creates the UI for the panel. It uses a
	 * HTMLDisplayComponent to show the description file, and adds the title
	 * on top if one is set.
	 */
	protected void createUI(WizardBeanEvent wizardbeanevent) {
		// A new component replaces the one made in initialize(), so it must be initialized again
		// before its UI is created.
		comp = new HTMLDisplayComponent(resolveString(fDescriptionFile), this,
				null, true);

		comp.initialize();
		comp.createComponentUI();
		pan = new DescriptivePanel();
		// The size must be set before the text component is added to the panel.
		pan.setFieldsPanelSize(fFieldsPanelSize);
		pan.addTextDisplayComponent(comp);

		getContentPane().add(pan);

		// A title is added at the top only when it is neither null nor empty.
		if (fTitle != null && !fTitle.equals(""))
			getContentPane().add(new Label(fTitle), BorderLayout.NORTH);
	}

	public String getDescriptionFile() {
		return fDescriptionFile;
	}

	public void setDescriptionFile(String descriptionFile) {
		fDescriptionFile = descriptionFile;
	}

	protected DescriptivePanel getDescriptivePanel() {
		return pan;
	}

	protected void setDescriptivePanel(DescriptivePanel panel) {
		pan = panel;
	}

	public int getFieldsPanelSize() {
		return fFieldsPanelSize;
	}

	public void setFieldsPanelSize(int fieldsPanelSize) {
		fFieldsPanelSize = fieldsPanelSize;
	}

	public String getTitle() {
		return fTitle;
	}

	public void setTitle(String title) {
		fTitle = title;
	}

	public void setInputField(String fieldName, String value) {

	}
}
