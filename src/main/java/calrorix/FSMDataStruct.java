/*
 * Holds a model name with its input and output signal names as a serializable record. Counts are
 * the array lengths, and getters hand back the stored arrays themselves, so changes a caller makes
 * to them show through.
 */
package calrorix;

import java.io.Serializable;

public class FSMDataStruct implements Serializable {
  private String modelName;
  private String[] inputName;
  private String[] outputName;

  public FSMDataStruct(String modelName, String[] inputName,
                       String[] outputName) {
    this.modelName = modelName;
    this.inputName = inputName;
    this.outputName = outputName;
  }

  /**
   * Throws NullPointerException if the object was built with a null input array; getOutputCount
   * behaves the same for outputs.
   */
  public int getInputCount() {
    return this.inputName.length;
  }

  public int getOutputCount() {
    return this.outputName.length;
  }

  public String getModelName() {
    return this.modelName;
  }

  public String[] getInputNames() {
    return this.inputName;
  }

  public String[] getOutputNames() {
    return this.outputName;
  }

}
