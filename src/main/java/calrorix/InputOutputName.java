package calrorix;

/**
 * Name with its input/output direction.
 */
class InputOutputName
{
	String name;
	/** stream direction */
	boolean input, output;
	
	InputOutputName(String name, boolean input, boolean output)
	{
		this.name = name;
		this.input = input;
		this.output = output;
	}
	
	public String toString()
	{
		// For example "in[I]" or "io[I/O]". A name with neither flag set shows as "name[]".
		return name + "[" + (input ? (output ? "I/O" : "I") : (output ? "O" : "")) + "]";
	}
	
	/** name hash code */
	public int hashCode()
	{
		return name.hashCode();
	}
	
	/** compare only names, discards stream direction */
	public boolean equals(Object o)
	{
		// Direction is ignored, which matches hashCode, so the same name with different flags
		// counts as equal.
		return name == null ? false : name.equals(((InputOutputName)o).name);
	}
}
