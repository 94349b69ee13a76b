package com.dranetor.monitor.setup.ui;

import com.installshield.wizard.awt.InsetsPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.ScrollPane;

/************************************
 * This panel is useful for displaying the instructions for a WizardBean
 * and allowing its fields to display in a scrolable component beneath
 * the description.
 * NOTE: The description componenet should be added to this panel. The panel is laid
 * out with 2 rows -- the first for the description, and the second
 * for the fields. The second row is added to a scroll pane so that it
 * can grow as large as needed without taking away from the description's
 * space.
 */
public class DescriptivePanel extends Panel {
    /**
     * Fields live in insetsPane, which sits inside scrollPane; the scroll pane becomes row 1 only
     * when createUI runs.
     */
    private ScrollPane scrollPane = null;
    private InsetsPanel insetsPane = null;
    private Panel panel = null;
    int fieldsPanelSize = 150;


    public DescriptivePanel() {
	setLayout(new GridBagLayout());
	scrollPane = new ScrollPane() {
		public Dimension getPreferredSize() {
		    // Width follows the parent less 20 pixels, and height is pinned to fieldsPanelSize
		    // because minimum and maximum differ from it by only one pixel.
		    return new Dimension(getParent().getWidth() - 20, fieldsPanelSize);
		}
		public Dimension getMaximumSize() {
		    return new Dimension(getParent().getWidth() - 20, fieldsPanelSize + 1);
		}
		public Dimension getMinimumSize() {
		    return new Dimension(getParent().getWidth() - 20, fieldsPanelSize - 1);
		}
	    };

	insetsPane = new InsetsPanel(5,5,5,5) {
		public Dimension getPreferredSize() {
		    Dimension d = super.getPreferredSize();
		    // Two pixels narrower than the scroll pane, while height follows the fields' own
		    // preferred height, so extra fields scroll vertically.
		    return new Dimension(getParent().getWidth() - 22, (int)d.getHeight());
		}
		public Dimension getMaximumSize() {
		    Dimension d = super.getPreferredSize();
		    return new Dimension(getParent().getWidth() - 22, (int)d.getHeight() + 1);
		}
		public Dimension getMinimumSize() {
		    Dimension d = super.getPreferredSize();
		    return new Dimension(getParent().getWidth() - 22, (int)d.getHeight() - 1);
		}
	    };

	scrollPane.add(insetsPane);
    }

    /**
     * Field components go here, not into this panel directly.
     */
    public Panel getComponentsPanel() {
	return insetsPane;
    }
    public void addTextDisplayComponent(TextDisplayComponent descriptionText) {
	GridBagConstraints gbc = new GridBagConstraints();
	// Row 0 takes all spare space; the fields row gets weight 0.
	gbc.weighty = 1;
	gbc.weightx = 1;
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.anchor = gbc.NORTHWEST;
	gbc.fill = gbc.BOTH;
	add(descriptionText, gbc);
    }

    public int getFieldsPanelSize() {
	return fieldsPanelSize;
    }
    /**
     * Builds a new scroll pane because the size is fixed inside its overrides; call this before
     * createUI, which adds whichever scroll pane is current.
     */
    public void setFieldsPanelSize(final int size) {
	this.fieldsPanelSize = size;

	Component[] scrollComps = null;
	scrollComps = scrollPane.getComponents();

	ScrollPane newScrollPane = new ScrollPane() {
		public Dimension getPreferredSize() {
		    return new Dimension(getParent().getWidth() - 20, size);
		}
		public Dimension getMaximumSize() {
		    return new Dimension(getParent().getWidth() - 20, size + 1);
		}
		public Dimension getMinimumSize() {
		    return new Dimension(getParent().getWidth() - 20, size - 1);
		}
	    };

	// The children were captured first, because removeAll empties the old pane.
	scrollPane.removeAll();
	
	for(int i = 0; i < scrollComps.length; i++) {
	    newScrollPane.add(scrollComps[i]);
	}

	scrollPane = newScrollPane;
    }

    /**
     * Adds the fields row at its fixed height; call once, after any setFieldsPanelSize.
     */
    public void createUI() {
	GridBagConstraints gbc = new GridBagConstraints();

	    gbc.weighty = 0;
	    gbc.weightx = 0;
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.anchor = gbc.NORTHWEST;
	    gbc.fill = gbc.BOTH;
	    add(scrollPane, gbc);
    }
}
