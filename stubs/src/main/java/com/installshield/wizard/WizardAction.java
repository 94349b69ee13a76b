// Stand-in for the InstallShield WizardAction: a bean the wizard runs with execute, with its state.
package com.installshield.wizard;

public class WizardAction extends WizardBean {

	private final RunnableWizardBeanState state = new RunnableWizardBeanState();

	public void execute(WizardBeanEvent event) {
	}

	public RunnableWizardBeanState getState() {
		return state;
	}

	public ProgressRenderer getProgressRendererImpl(Class progressRendererType) {
		return null;
	}

	/** What the wizard does to run an action: execute it, then mark its state finished. */
	public void run(WizardBeanEvent event) {
		execute(event);
		state.setFinished(true);
	}
}
