/*
 * Evaluates three installer conditions directly: FileExistsCondition with a $W path,
 * JVMPropertyCondition with and without case-sensitive comparison, and InstallCondition following
 * whether an action has run. The file and install conditions are evaluated on both sides of a
 * change, so each must recompute its result on every call.
 */
package com.dranetor.monitor.setup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranetor.monitor.setup.condition.InstallCondition;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.TextInputField;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The conditions, evaluated as the stand-in wizard evaluates them. */
public class ConditionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileJvmPropertyAndInstallConditions() throws Exception {
		// the condition has no wizard: its path resolves against the wizard that is running
		Wizard w = new Wizard();
		GenericUserInputPanel mqwf = new GenericUserInputPanel();
		TextInputField conf = new TextInputField();
		conf.setName("ConfPath");
		conf.setValueAsText(tmp.getRoot().getAbsolutePath());
		mqwf.getInputFields().add(conf);
		w.getWizardTree().add("mqwfWin", mqwf);
		// The file exists only between its creation here and the delete below, so the two evaluate
		// calls must give opposite results.
		File f = tmp.newFile("fmcrc");
		FileExistsCondition exists = new FileExistsCondition();
		exists.setFileURL("$W(mqwfWin.ConfPath)/fmcrc");
		assertTrue(exists.evaluate());
		f.delete();
		assertFalse(exists.evaluate());

		System.setProperty("monitor.test.os", "Linux");
		JVMPropertyCondition prop = new JVMPropertyCondition();
		prop.setProperty("monitor.test.os");
		prop.setValue("linux");
		// Comparison is case sensitive until switched off, and Linux differs from linux.
		assertFalse(prop.evaluate());
		prop.setCaseSensitiveCompare(false);
		assertTrue(prop.evaluate());
		// An unset property evaluates false even with case-insensitive comparison.
		prop.setProperty("monitor.test.unset");
		assertFalse(prop.evaluate());

		DescriptiveAction install = new DescriptiveAction();
		w.getWizardTree().add("install", install);
		InstallCondition done = new InstallCondition();
		// The condition follows the bean registered under that id: false before install.run and
		// true after.
		done.setWizardBean(install);
		done.setInstallBeanId("install");
		assertFalse(done.evaluate());
		install.run(new WizardBeanEvent(w));
		assertTrue(done.evaluate());
	}
}
