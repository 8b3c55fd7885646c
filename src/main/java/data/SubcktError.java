/*
 * Error message with a subckt index, -1 by default, and a flag.
 */
package data;

public class SubcktError{
public String toString() {return Error;}
public int SubcktIndex=-1;
public String Error="";
public boolean isError;
}
