// Stand-in for the InstallShield ChoiceInputField: a choice among values, as a drop-down list or,
// when several may be chosen, as one check box per value. The value is the chosen values.
package com.installshield.wizardx.panels;

import java.awt.Checkbox;
import java.awt.Choice;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChoiceInputField extends GenericInputField {

	private String[] choices = new String[0];
	private boolean multiSelect = false;
	private Choice list = null;
	private Checkbox[] boxes = null;

	public void setChoices(String[] choices) {
		this.choices = choices;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public void setValue(String[] chosen) {
		value = chosen;
		if (uiCreated)
			writeInput(chosen);
	}

	protected void createInput() {
		if (multiSelect) {
			boxes = new Checkbox[choices.length];
			for (int i = 0; i < choices.length; i++) {
				boxes[i] = new Checkbox(choices[i]);
				add(boxes[i]);
			}
		} else {
			list = new Choice();
			for (int i = 0; i < choices.length; i++)
				list.add(choices[i]);
			add(list);
		}
	}

	protected String[] readInput() {
		List chosen = new ArrayList();
		for (int i = 0; i < choices.length; i++) {
			if (multiSelect ? boxes[i].getState() : list.getSelectedIndex() == i)
				chosen.add(choices[i]);
		}
		return (String[]) chosen.toArray(new String[chosen.size()]);
	}

	protected void writeInput(String[] v) {
		List chosen = Arrays.asList(v);
		for (int i = 0; i < choices.length; i++) {
			if (multiSelect)
				boxes[i].setState(chosen.contains(choices[i]));
			else if (chosen.contains(choices[i]))
				list.select(i);
		}
	}
}
