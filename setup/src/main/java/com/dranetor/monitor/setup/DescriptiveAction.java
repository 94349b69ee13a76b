package com.dranetor.monitor.setup;

import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTProgressRenderer;

/**
 * Base class for actions that show a status description while they run.
 */
public class DescriptiveAction extends WizardAction {

	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-D40 (c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	private String description = "";

	/**
	 * Sets the state title and shows the resolved description as status.
	 * @param event Event object specific to the Bean.
	 */
	public void execute(WizardBeanEvent event) {
		RunnableWizardBeanState state = getState();
		// Every action shares this fixed state title.
		state.setTitle("Exec Action");
		// An empty description becomes a single space before display. The field itself is
		// overwritten.
		if (description.equals(""))
			description = " ";

		state.setStatusDescription(resolveString(description));
	}

	/**
	 * Gets the Description property (java.lang.String) value.
	 * @return The Description property (java.lang.String) value
	 * @see #setDescription
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the Description property (java.lang.String) value.
	 * @param description The new value for the property.
	 * @see #getDescription
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Writes a fixed notice framed by comment lines, then the given vars and a separator line.
	 * Here it writes nothing, because printComment is empty, so subclasses such as CreateAction
	 * override printComment to give it an output.
	 */
	protected void printCopyRight(String vars) {
		printComment("************************************************************************");
		printComment("  Licensed Material - Property of Examplesoft");
		printComment(" ");
		printComment("  5724-D40");
		printComment(" ");
		printComment("  (c) Copyright Examplesoft Inc. 2003.  All rights reserved.");
		printComment(" ");
		printComment("  US Government Users Restricted Rights - Use, duplication or");
		printComment("  disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.");
		printComment(" ************************************************************************");
		printComment(vars);
		printComment(" ---------");

	}

	/**
	 * No-op hook. Subclasses override it to write one comment line.
	 */
	protected void printComment(String vars) {

	}

	/**
	 * Any requested type that AWTProgressRenderer can be assigned to, meaning it or one of its
	 * supertypes, gets a GenericProgressRenderer. Other types get null.
	 */
	public ProgressRenderer getProgressRendererImpl(Class progressRendererType) {
		if (progressRendererType.isAssignableFrom(AWTProgressRenderer.class))
			return new GenericProgressRenderer();
		else
			return null;
	}
}
