package calrorix;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A simple file filter that accepts directories and files
 * ending with one of the given extensions.
 */
public class SimpleFileFilter extends FileFilter
{
	String[] extensions;
	String description;
	
	/**
	 * Creates a file filter for a single extension with a generated description.
	 *
	 * @param ext extension
	 */
	public SimpleFileFilter(String ext)
	{
		this(new String[] {ext}, null);
	}
	
	/**
	 * Creates a file filter for multiple extensions.
	 *
	 * @param exts extension list
	 * @param descr description of the filter, or <code>null</code> for a generated one
	 */
	public SimpleFileFilter(String[] exts, String descr)
	{
		// Extensions are in lowercase.
		extensions = new String[exts.length];
		// Extensions are lowercased here and names are lowercased in accept, so matching ignores
		// case.
		for (int i = exts.length - 1; i >= 0; i--)
			extensions[i] = exts[i].toLowerCase();
		// Uses the first ext if no optional description is given.
		description = descr == null ? (exts[0] + " files") : descr; // NOI18N
	}

	/**
	 * Return whether the file should be displayed.
	 *
	 * @param f the file
	 * @return <code>true</code> if the file passes through the filter
	 */
	public boolean accept(File f)
	{
		// Directories always pass, so the user can move between folders.
		if (f.isDirectory())
			return true;
		String fn = f.getName().toLowerCase();
		for (int i = extensions.length - 1; i >= 0; i--)
			if (fn.endsWith(extensions[i]))
				return true;
		return false;
	}
	
	/**
	 * Description for the file filter.
	 *
	 * @return file filter description
	 */
	public String getDescription()
	{
		return description;
	}
}
