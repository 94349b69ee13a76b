/*
 * Draws a two-line etched rectangle around its contents, with an optional title set into the top
 * edge, and reports insets that keep child components clear of that border and title. Both paint
 * and getInsets recompute topInset from the font height, so the top inset follows the current
 * font.
 */
package com.dranetor.monitor.setup.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class BorderedPanel extends Panel {
    String title;
    // use this to create space after border for title
    int topInset = 8;  
    boolean dimmed = false;

    public BorderedPanel() {
	this(null,false);
    }

    public BorderedPanel(String title) {
	this(title, false);
    }

    public BorderedPanel(String title, boolean dimmed) {
	this.title = title;
	this.dimmed = dimmed;
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	int titleHeight = g.getFontMetrics().getMaxAscent();

	if(title == null || title.equals("")) {
	    titleHeight = 0;
	}

	// With a title, the border starts about 70% of the way down the title's ascent, so the title
	// sits across the line; for an ascent of 10 the offset is 10 - (int)3.0 = 7.
	int offset = titleHeight - (int) (titleHeight * 0.3);

	topInset =  g.getFontMetrics().getHeight() + 6;

	g.setColor(getBackground());
	g.draw3DRect(0, offset, d.width - 1, d.height - titleHeight - 1, false);
	g.draw3DRect(1, offset + 1, d.width - 3, d.height - titleHeight - 3, true);

	if(title != null && !title.equals("")) {
	    int titleW = g.getFontMetrics().charsWidth(title.toCharArray(), 0,
						       title.length());
	    
	    g.setColor(getBackground());
	    // Fills the background behind the title to erase the border there, from x = 13 so that 2
	    // pixels of padding surround text drawn at x = 15.
	    g.fillRect(13, 0, titleW + 4, g.getFontMetrics().getDescent() + titleHeight + 2);

	    // Dimmed titles are drawn twice: a lighter copy, then a darker copy one pixel left and up,
	    // for an engraved look.
	    if(dimmed) {
		g.setColor(getBackground().brighter());
		g.drawString(title, 15, titleHeight + 2);
		g.setColor(getBackground().darker());
		g.drawString(title, 14, titleHeight + 2 - 1);
	    }
	    else {
		g.setColor(getForeground());
		g.drawString(title, 15, titleHeight);
	    }
	}
    }

    public Insets getInsets() {

	if(title == null || title.equals("")) {
	    topInset = 8;
	}
	else {
	    // Before a font is set, the last computed topInset is kept.
	    topInset = getFont() != null ? getFontMetrics(getFont()).getHeight() + 6 : topInset;
	}

	return (new Insets(topInset, 8, 8, 8)); 
    }
}
