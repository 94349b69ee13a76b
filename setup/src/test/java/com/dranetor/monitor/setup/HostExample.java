package com.dranetor.monitor.setup;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.ChoiceInputField;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

/**
 * The wizard host's part for one panel, its validator and one action, on the stand-in wizard
 * runtime: the engine panel is shown, MQWF is ticked, the panel is left (EngineSelectValidator
 * checks the choice), and SaveAction writes the choice into a properties file. Needs a display.
 * Argument: the file to write (default: engines.properties in the temporary directory).
 */
public class HostExample {

	public static void main(String[] args) throws Exception {
		File out = new File(args.length > 0 ? args[0] : System.getProperty("java.io.tmpdir") + "/engines.properties");
		Wizard wizard = new Wizard();
		WizardBeanEvent event = new WizardBeanEvent(wizard);

		// the panel, as the installer script declares it
		EngineSelect engines = new EngineSelect();
		ChoiceInputField list = new ChoiceInputField();
		list.setName("engineList");
		list.setCaption("Workflow engines");
		list.setChoices(new String[] { "WMQI", "MQWF", "ICS" });
		list.setMultiSelect(true);
		list.setValue(new String[0]);
		engines.getInputFields().add(list);
		engines.setValidator(EngineSelectValidator.class.getName());
		wizard.getWizardTree().add("engineSelect", engines);

		// shown: initialize, createUI, entered, in a window; the user ticks MQWF
		Frame frame = new Frame("Monitor installation");
		EventQueue.invokeAndWait(() -> {
			engines.show(event);
			frame.add(engines.getContentPane());
			frame.setSize(600, 300);
			frame.setVisible(true);
		});
		EventQueue.invokeAndWait(() -> tick(frame, "MQWF"));

		// leaving the panel runs its validator
		boolean left = engines.queryExit(event);
		System.out.println("engine panel left: " + left + " (MQWF=" + engines.getMQWF() + ", WMQI=" + engines.getWMQI() + ")");
		frame.dispose();

		// the action
		SaveAction save = new SaveAction();
		save.setFileURL(out.getPath());
		save.setFileType("PROPERTIES");
		save.setTest(new String[] { "#engines", "monitor.engine.mqwf=$W(engineSelect.MQWF)", "monitor.engine.wmqi=$W(engineSelect.WMQI)" });
		wizard.getWizardTree().add("saveEngines", save);
		save.run(event);
		System.out.println(out + ":");
		System.out.print(new String(Files.readAllBytes(out.toPath())));
	}

	/** What the user does: ticks the check box of that label. */
	private static void tick(Container c, String label) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof Checkbox && label.equals(((Checkbox) cs[i]).getLabel()))
				((Checkbox) cs[i]).setState(true);
			else if (cs[i] instanceof Container)
				tick((Container) cs[i], label);
		}
	}
}
