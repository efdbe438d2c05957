// A small stand-in for Sun's Swing demo class ExampleFileFilter, written from its callers
// (SCEditorPane, CCPTextField): Sun's class is outside code and not shipped here.
package org.quanoren.chatengine;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class ExampleFileFilter extends FileFilter
{
	private Vector extensions = new Vector();
	private String description = "";

	public ExampleFileFilter()
	{
	}

	public ExampleFileFilter(String[] exts, String desc)
	{
		for (int i = 0; i < exts.length; i++) addExtension(exts[i]);
		setDescription(desc);
	}

	public void addExtension(String extension)
	{
		extensions.addElement(extension.toLowerCase());
	}

	public void setDescription(String desc)
	{
		description = desc;
	}

	// Folders, and files with one of the extensions.
	public boolean accept(File f)
	{
		if (f == null) return false;
		if (f.isDirectory()) return true;
		String name = f.getName();
		int i = name.lastIndexOf('.');
		return i > 0 && extensions.contains(name.substring(i + 1).toLowerCase());
	}

	public String getDescription()
	{
		return description;
	}
}
