/*
 * Holds a name with flags marking it as input, output or both; equality and hashing use only the
 * name, so duplicates are found by name alone.
 */
package bve2002;

class InputOutputName {

    String name;
    boolean input, output;


    InputOutputName (String name, boolean input, boolean output) {
        this.name = name;
        this.input = input;
        this.output = output;
    }


    public String toString () {
        return name + "[" + (input ? (output ? "I/O" : "I") : (output ? "O" : "")) + "]";
    }

    public int hashCode () {
        return name.hashCode ();
    }

    public boolean equals (Object o) {
        return (this.name == null ? false : this.name.equals (((InputOutputName) o).name));
    }

}
