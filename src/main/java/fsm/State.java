/*
 * Models one node of the state-machine graph. It holds a label, a code, a reset flag and a
 * free-text comment, plus two sets of the Transition objects attached to it: one for transitions
 * leaving the state and one for those arriving. Transition.setStates and Transition.destroy keep
 * these sets current through addTransition and removeTransition. Changes to the label, code or
 * reset flag are reported to registered BveItemListeners through a Swing EventListenerList.
 * destroy hands every attached transition to the owning FSMDataStruct and then announces the
 * state's own removal.
 */
package fsm;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.EventListenerList;

//--------------------------------------------------------------------------------------------------

class State implements Serializable {
    /**
     * These are indices into transitionsSet. Slot STARTING holds the transitions that leave this
     * state and slot ENDING holds those that arrive at it. addTransition expects one of these two
     * values as its where argument.
     */
    static final int STARTING = 0;
    static final int ENDING = 1;
    /**
     * Field initializers run before the constructor body, so the setter calls in the constructor
     * find this list empty and notify nobody.
     */
    private final EventListenerList listenerList = new EventListenerList();
    private final Set[] transitionsSet;
    private boolean reset = false;
    private String label;
    private String code;
    private String comment;
    private FSMDataStruct ds;

    //----------------------------------------------------------------------------------------------
    public State(FSMDataStruct ds, String label, boolean reset, String code
    ) {
        this.ds = ds;

        // Keeping two separate sets lets getOutTransIterator walk the outgoing transitions alone.
        // Because they are HashSets, adding the same transition twice keeps a single entry.
        transitionsSet = new Set[2];
        transitionsSet[STARTING] = new HashSet();
        transitionsSet[ENDING] = new HashSet();

        // Going through the setters applies their null checks, so a null label or code makes
        // construction throw NullPointerException.
        setLabel(label);
        setReset(reset);
        setCode(code);

        this.comment = "";
    }

    //----------------------------------------------------------------------------------------------
    public State(FSMDataStruct ds, String label, boolean reset) {
        // The code defaults to the empty string.
        this(ds, label, reset, "");
    }

    //----------------------------------------------------------------------------------------------
    public boolean isReset() {
        return reset;
    }

    //----------------------------------------------------------------------------------------------
    public void setReset(boolean reset) {
        this.reset = reset;
        fireItemChanged(this);
    }

    //----------------------------------------------------------------------------------------------
    Iterator getOutTransIterator() {
        // The iterator runs over the live outgoing set. Adding or removing this state's
        // transitions while iterating makes the HashSet iterator fail with
        // ConcurrentModificationException.
        return transitionsSet[STARTING].iterator();
    }

    //----------------------------------------------------------------------------------------------
    public String getLabel() {
        return label;
    }

    //----------------------------------------------------------------------------------------------
    public void setLabel(String label) {
        if (label == null)
            throw new NullPointerException();
        this.label = label;
        fireItemChanged(this);
    }

    //----------------------------------------------------------------------------------------------
    public String getCode() {
        return code;
    }

    //----------------------------------------------------------------------------------------------
    public void setCode(String code) {
        if (code == null)
            throw new NullPointerException();
        this.code = code;
        fireItemChanged(this);
    }

    //----------------------------------------------------------------------------------------------
    public String getComment() {
        // The comment is stored untrimmed and trimmed only on read, so a stored "  start " comes
        // back as "start".
        return comment.trim();
    }

    //----------------------------------------------------------------------------------------------
    public void setComment(String c) {
        // A null argument is stored as the empty string. The constructor also starts from "", so
        // getComment never meets null.
        comment = c == null ? "" : c;
    }

    //----------------------------------------------------------------------------------------------
    public boolean addTransition(Transition t, int where) {
        // where must be STARTING or ENDING; any other value throws ArrayIndexOutOfBoundsException.
        // The result is false when t is already in that set.
        return transitionsSet[where].add(t);
    }

    //----------------------------------------------------------------------------------------------
    public boolean removeTransition(Transition t) {
        // The || short-circuits: when t is found among the outgoing transitions, the incoming set
        // is not searched. The result is true if either removal happened.
        return
                transitionsSet[STARTING].remove(t)
                        || transitionsSet[ENDING].remove(t);
    }

    //----------------------------------------------------------------------------------------------
    public void destroy() {
        //Destroy connected transitions
        for (int i = 0; i < 2; i++) {
            // The loop walks a copy because removing a transition can reach back into this state.
            // Transition.destroy calls removeTransition here, which would break an iterator over
            // the live set.
            Set cloneSet = (Set) ((HashSet) transitionsSet[i]).clone();

            for (Iterator it = cloneSet.iterator(); it.hasNext();) {
                ds.remove((Transition) it.next());
            }
        }

        // Listeners hear of the removal only after every attached transition has been passed to
        // ds.remove.
        fireItemRemoved(this);
    }

    //----------------------------------------------------------------------------------------------
    public void addBveItemListener(BveItemListener stateListener) {
        listenerList.add(BveItemListener.class, stateListener);
    }

    //----------------------------------------------------------------------------------------------
    public void removeBveItemListener(BveItemListener stateListener) {
        listenerList.remove(BveItemListener.class, stateListener);
    }

    //----------------------------------------------------------------------------------------------
    protected void fireItemChanged(Object source) {
        Object[] listeners = listenerList.getListenerList();
        BveItemEvent be = new BveItemEvent(source, BveItemEvent.ITEM_CHANGED);
        // getListenerList returns (class, listener) pairs laid flat. The loop therefore starts at
        // the last pair and steps back by two, and all listeners share one event object.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == BveItemListener.class) {
                ((BveItemListener) listeners[i + 1]).itemChanged(be);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    protected void fireItemAdded(Object source) {
        Object[] listeners = listenerList.getListenerList();
        // This uses the same backward walk over the listener pairs, delivering ITEM_ADDED.
        BveItemEvent be = new BveItemEvent(source, BveItemEvent.ITEM_ADDED);
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == BveItemListener.class) {
                ((BveItemListener) listeners[i + 1]).itemAdded(be);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    protected void fireItemRemoved(Object source) {
        Object[] listeners = listenerList.getListenerList();
        // This uses the same backward walk, delivering ITEM_REMOVED. destroy calls it after
        // detaching the transitions.
        BveItemEvent be = new BveItemEvent(source, BveItemEvent.ITEM_REMOVED);
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == BveItemListener.class) {
                ((BveItemListener) listeners[i + 1]).itemRemoved(be);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    public String toString() {
        // For example, label "S0", code "01" and reset false give "State[S0/01:false]".
        return "State[" + label + "/" + code + ":" + reset + "]";
    }

}
