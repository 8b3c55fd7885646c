/*
 * Models a directed edge of the state machine from a starting State to an ending State. The edge
 * carries a set of inputs, an output string, a comment and a flag for VHDL comment output.
 * setStates keeps both endpoints' transition sets in step: it unregisters the edge from its old
 * states, then adds it to the new start's STARTING set and the new end's ENDING set. Changes to
 * the endpoints, output or inputs notify BveItemListeners. destroy detaches the edge from both
 * states before firing a removal event.
 */
package fsm;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.EventListenerList;

//--------------------------------------------------------------------------------------------------

class Transition implements Serializable {
    private final EventListenerList listenerList = new EventListenerList();
    private FSMDataStruct ds;
    /**
     * Output starts empty and inputs start as an empty set, so a new transition prints as
     * "...,I:[],O:]".
     */
    private String output = "";
    private Set inputs = new HashSet();
    private State startingState;
    private State endingState;
    private String comment = "";
    private boolean vhdlComment = false;

    //----------------------------------------------------------------------------------------------
    public Transition(FSMDataStruct ds, State s, State e) {
        // ds is assigned before setStates runs.
        this.ds = ds;

        // Construction registers the edge with both states at once, so they list it as soon as the
        // constructor returns. No listener can exist yet, so the change event reaches nobody.
        setStates(s, e);
    }

    //----------------------------------------------------------------------------------------------
    public State getStartingState() {
        return startingState;
    }

    //----------------------------------------------------------------------------------------------
    public State getEndingState() {
        return endingState;
    }

    //----------------------------------------------------------------------------------------------
    public void setStates(State s, State e) {
        // Both arguments are checked before any field changes, so a null leaves the edge and its
        // states untouched.
        if (s == null || e == null)
            throw new NullPointerException();

        // Unregistering happens before the fields are overwritten. On the first call from the
        // constructor both fields are still null, so this step is skipped. For example, moving an
        // edge from A->B to A->C removes it from A and B, then adds it to A's outgoing set and C's
        // incoming set.
        if (startingState != null) {
            startingState.removeTransition(this);
        }
        startingState = s;
        if (endingState != null) {
            endingState.removeTransition(this);
        }
        endingState = e;

        // The order is fixed: the starting state records the edge under STARTING and the ending
        // state under ENDING.
        startingState.addTransition(this, State.STARTING);
        endingState.addTransition(this, State.ENDING);
        fireItemChanged(this);
    }

    //----------------------------------------------------------------------------------------------
    public String getOutput() {
        return output;
    }

    //----------------------------------------------------------------------------------------------
    public void setOutput(String output) {
        this.output = output;
        fireItemChanged(this);
    }

    //----------------------------------------------------------------------------------------------
    public Set getInputs() {
        // This returns the held set itself, so a caller that edits it changes this edge without
        // any change event.
        return inputs;
    }

    //----------------------------------------------------------------------------------------------
    public void setInputs(Set inputs) {
        // The given reference is stored as is and listeners are told afterwards.
        this.inputs = inputs;
        fireItemChanged(this);
    }

    //----------------------------------------------------------------------------------------------
    public String getComment() {
        // The comment is stored untrimmed; whitespace is removed only here.
        return comment.trim();
    }

    //----------------------------------------------------------------------------------------------
    public void setComment(String c) {
        // A null argument becomes the empty string, so getComment never meets null.
        comment = c == null ? "" : c;
    }

    //----------------------------------------------------------------------------------------------
    public boolean isVhdlComment() {
        return vhdlComment;
    }

    //----------------------------------------------------------------------------------------------
    public void setVhdlComment(boolean vhdlComment) {
        this.vhdlComment = vhdlComment;
    }

    //----------------------------------------------------------------------------------------------
    public void destroy() {
        // The null checks cover an edge whose endpoints were never set. Both states drop the edge
        // before listeners hear of the removal.
        if (startingState != null) {
            startingState.removeTransition(this);
        }
        if (endingState != null) {
            endingState.removeTransition(this);
        }

        fireItemRemoved(this);
    }

    //----------------------------------------------------------------------------------------------
    public void addBveItemListener(BveItemListener transitionListener) {
        listenerList.add(BveItemListener.class, transitionListener);
    }

    //----------------------------------------------------------------------------------------------
    public void removeBveItemListener(BveItemListener transitionListener) {
        listenerList.remove(BveItemListener.class, transitionListener);
    }

    //----------------------------------------------------------------------------------------------
    protected void fireItemChanged(Object source) {
        Object[] listeners = listenerList.getListenerList();
        BveItemEvent te = new BveItemEvent(source, BveItemEvent.ITEM_CHANGED);
        // Pairs are walked from the end, most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == BveItemListener.class) {
                ((BveItemListener) listeners[i + 1]).itemChanged(te);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    protected void fireItemAdded(Object source) {
        // This uses the same backward walk over (class, listener) pairs, delivering ITEM_ADDED.
        Object[] listeners = listenerList.getListenerList();
        BveItemEvent te = new BveItemEvent(source, BveItemEvent.ITEM_ADDED);
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == BveItemListener.class) {
                ((BveItemListener) listeners[i + 1]).itemAdded(te);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    protected void fireItemRemoved(Object source) {
        Object[] listeners = listenerList.getListenerList();
        // This uses the same backward walk, delivering ITEM_REMOVED. destroy calls it once both
        // states have dropped the edge.
        BveItemEvent te = new BveItemEvent(source, BveItemEvent.ITEM_REMOVED);
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == BveItemListener.class) {
                ((BveItemListener) listeners[i + 1]).itemRemoved(te);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    public String toString() {
        // Each endpoint's own toString is embedded, e.g.
        // "Transition[State[A/0:true]->State[B/1:false],I:[x],O:1]".
        return "Transition[" + startingState + "->" + endingState + ",I:" + inputs + ",O:" + output + "]";
    }

}
