// Stand-in for the InstallShield ISProgressBar: a bar filled to the given percentage.
package com.installshield.wizard.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ISProgressBar extends Canvas {

	private int progress = 0;

	public void setProgress(int progress) {
		this.progress = progress;
		repaint();
	}

	public int getProgress() {
		return progress;
	}

	public Dimension getPreferredSize() {
		return new Dimension(200, 16);
	}

	public void paint(Graphics g) {
		g.setColor(Color.blue);
		g.fillRect(0, 0, getWidth() * progress / 100, getHeight());
		g.setColor(Color.black);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
}
