// Stand-in for the InstallShield ExtendedWizardPanel: the panel base of the wizardx panels.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class ExtendedWizardPanel extends WizardPanel {
}
