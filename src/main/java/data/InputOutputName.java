/*
 * Holds one row of the in/out name table: a name, input and output flags and a bit width. Equality
 * and hashing use only the name, so two entries with the same name count as duplicates whatever
 * their flags.
 */
package data;

class InputOutputName {
    String name;
    boolean input;
    boolean output;
    int nBit;
    
    InputOutputName(String name, boolean input, boolean output, int nBit) {
        this.name = name;
        this.input = input;
        this.output = output;
        this.nBit = nBit;
    }
    
    public String toString() {
        // The suffix is I, O or I/O, or empty brackets when neither flag is set.
        return name + "[" + (input? (output? "I/O" : "I") : (output? "O" : "")) + "]";
    }
    
    public int hashCode() {
        return name.hashCode();
    }
    
    public boolean equals(Object obj) {
        // A null name never equals anything, and the cast requires the argument to be an
        // InputOutputName.
        return name==null? false : name.equals(((InputOutputName)obj).name);
    }

}
