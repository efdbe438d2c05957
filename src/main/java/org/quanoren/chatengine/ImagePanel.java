package org.quanoren.chatengine;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

// A panel showing one image (an <image> of the chat text).
public class ImagePanel extends JPanel
{
	private Image image;

	public ImagePanel(Image image)
	{
		this.image = image;
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (image != null) g.drawImage(image, 0, 0, this);
	}
}
