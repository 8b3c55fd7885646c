package fsm;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Class containing the State transition logic
 * Contains Inputs, Outputs, States and Transitions
 */
public class FSMDataStruct
  implements Serializable {
  /**Model name */
  private String modelName;
  /**Name of the inputs of the machine*/
  private String[] inputName;
  /**Name of the outputs of the machine*/
  private String[] outputName;
  /**All the states of the machine*/
  private Set stateList;
  /**All the transitions of the machine*/
  private Set transitionList;
  /**Reset state of the machine*/
  private State resetState;

  /**
   * The name arrays are stored and later returned as the same arrays, not copies.
   */
  public FSMDataStruct(String modelName, String[] inputName,
                       String[] outputName) {
    this.modelName = modelName;
    this.inputName = inputName;
    this.outputName = outputName;
    stateList = new HashSet();
    transitionList = new HashSet();
  }

  public int getStateCount() {
    return stateList.size();
  }

  public int getTransitionCount() {
    return transitionList.size();
  }

  public int getInputCount() {
    return inputName.length;
  }

  public int getOutputCount() {
    return outputName.length;
  }

  public String getModelName() {
    return modelName;
  }

  public String[] getInputNames() {
    return inputName;
  }

  public String[] getOutputNames() {
    return outputName;
  }

  public State getResetState() {
    return resetState;
  }

  /**
   * Sets the reset state.
   * @param resetState State
   * @return State
   */
  public State setResetState(State resetState) {
    // Keeps at most one state flagged as reset: the old flag is cleared before the new one is set.
    // Passing the current reset state changes nothing, and null clears it. Returns the previous
    // reset state.
    State prevReset = this.resetState;
    if (resetState != this.resetState) {
      if (this.resetState != null) {
        this.resetState.setReset(false);
      }
      this.resetState = resetState;
      if (this.resetState != null) {
        this.resetState.setReset(true);
      }
    }

    return prevReset;
  }

  /**
   * Adds a state to the finite state machine.
   * @param state State The state to add.
   * @return true if the state is added, false if the state is already present.
   */
  public boolean add(State state) {
    if (state == null) {
      throw new NullPointerException();
    }

    // The HashSet decides duplicates by State equality. A duplicate is not added and its reset
    // flag is ignored. A new state flagged reset replaces the current reset state.
    if (stateList.add(state)) {
      if (state.isReset()) {
        setResetState(state);
      }
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Removes a state from the finite state machine.
   * @param state State The state to remove.
   * @return true if this machine contained the specified state.
   * @throws NullPointerException is state is null.
   */
  public boolean remove(State state) {
    if (state == null) {
      throw new NullPointerException();
    }

    // The reset state is cleared first, and destroy runs even when the state is not in this
    // machine.
    if (state.isReset()) {
      setResetState(null);
    }
    state.destroy();
    return stateList.remove(state);
  }

  public void add(Transition t) {
    transitionList.add(t);
  }

  /**
   * Removes a transition from the finite state machine.
   * @param transition Transition The transition to remove.
   * @throws NullPointerException is transition is null.
   */
  public void remove(Transition transition) {
    if (transition == null) {
      throw new NullPointerException();
    }

    // destroy runs even when the transition is not in this machine.
    transition.destroy();
    transitionList.remove(transition);
  }

  public Iterator getStateIterator() {
    return stateList.iterator();
  }

  public Iterator getTransitionIterator() {
    return transitionList.iterator();
  }

  /**
   * Gets a state from it's label.
   * @param label String The label of the state to retrieve.
   * @return The state with that label or null.
   * @throws NullPointerException if label is null.
   */
  public State getStateByLabel(String label) {
    // Linear scan in HashSet order; if labels repeat, which match comes back is unspecified.
    if (label == null) {
      throw new NullPointerException("label");
    }

    Iterator it = getStateIterator();
    State state = null;
    while (it.hasNext()) {
      state = (State) it.next();
      if (label.equals(state.getLabel())) {
        return state;
      }
    }
    return null;
  }

}
