package fsm;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
* Define the GUI representation of a FSMDataStruct
*/

public class XFSM {

	public XFSM(FSMDataStruct ds) {
		this.ds = ds;
	}

	FSMDataStruct getDataStruct() {
		return ds;
	}

	/**
	 * Only one listener is kept, and each call replaces the previous one.
	 */
	void addListener(FSMPanel listener) {
		this.listener = listener;
	}

	/**
	* Force the canvas to repaint an XElement
	*/
	void forceRepaint(XElement xelmt) {
		// Does nothing until a listener has been set.
		if( listener != null )
			listener.addDirty( xelmt.getBounds2D() );
	}

	/**
	* Force the canvas to repaint the whole FSM
	*/
	void forceRepaint() {
		if( listener != null )
			listener.repaint();
	}


	/**
	* Remove a xstate
	*/
	void remove(XState xstate) {
		xstateSet.remove(xstate);
	}

	/**
	* Remove a transition
	*/
	void remove(XTransition xtrans) {
		xtransitionSet.remove(xtrans);
	}


	/**
	* Add a xstate.
	*/
	void add(XState xstate) {
		xstateSet.add(xstate);
	}

	/**
	* Add a transition.
	*/
	void add(XTransition xtrans) {
		xtransitionSet.add(xtrans);
	}



	/**
	* Iterator over xstate.
	*/
	Iterator xstateIterator() {
		return xstateSet.iterator();
	}

	/**
	* Iterator over transitions.
	*/
	Iterator xtransitionIterator() {
		return xtransitionSet.iterator();
	}

	/**
	* Find the XState having this state
	*/
	XState findXState(State state) {
		Iterator it = xstateIterator();
		XState xstate;
		while( it.hasNext() ) {
			xstate = (XState)it.next();
			// Matches by identity, unlike findFastXState, which uses equals.
			if( state == xstate.getState() )
				return xstate;
		}
		return null;
	}


	/**
	* Create the missing XState and put them in a grid.
	*/
	public void arrangeXState() {
		Iterator it = ds.getStateIterator();
		Vector v = new Vector(ds.getStateCount());
		while( it.hasNext() )
			v.add( it.next() );

		it = xstateIterator();
		while( it.hasNext() )
			v.remove( ((XState)it.next()).getState() );

		//pour chaque state qui n'a pas de XState
		it = v.iterator();
		State state;
		XState xstate;
		int i=0;
		double r = Math.sqrt(v.size());
		int nb = (int)Math.ceil(r); //nb state par ligne
		while( it.hasNext() ) {
			state = (State)it.next();
			xstate = new XState(state, this);
			xstate.setLocation( 50+200*(i%nb), 50+200*(i/nb) );
			i++;
		}
		v.clear();
	}


	/**
	* Create the missing XTransition.
	*/
	public void arrangeXTransition() {
		Iterator it = ds.getTransitionIterator();
		Vector v = new Vector(ds.getTransitionCount());
		while( it.hasNext() )
			v.add( it.next() );

		it = xtransitionIterator();
		while( it.hasNext() )
			v.remove( ((XTransition)it.next()).getTransition() );


		//pour chaque transitions qui n'a pas de XTransition
		it = v.iterator();
		Transition trans;
		XState xstart, xend;
		// Snapshot that findFastXState reads. It is valid only during this call and is cleared at
		// the end. Every transition endpoint must already have an XState, or the loop throws.
		xstateArray = (XState[])xstateSet.toArray( new XState[0] );
		while( it.hasNext() ) {
			trans = (Transition)it.next();

			//recherche le xstate qui correspond au state
			xstart = findFastXState( trans.getStartingState() );
    		xend = findFastXState( trans.getEndingState() );
			if( xstart==null || xend==null )
				throw new NullPointerException(""+xstart+"  "+xend);

			new XTransition(this, trans, xstart, xend);
		}
		v.clear();
		xstateArray = null;
	}

	private XState findFastXState(State state) {
		for(int i=0; i<xstateArray.length; i++) {
			if( xstateArray[i].getState().equals(state) )
				return xstateArray[i];
		}
		return null;
	}

	
	//internal datas
	private final FSMDataStruct ds;

	//list of elements in the GUI
	private final Set xstateSet = Collections.synchronizedSet( new HashSet() );
	private final Set xtransitionSet = Collections.synchronizedSet( new HashSet() );
	private FSMPanel listener; //listener used to force repainting
	private transient XState[] xstateArray;
}
