package fsm;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

/**
* This class is used to identify unically a node in a transition.
*/

final class XNode {

	/**
	 * Index that setLocation passes back to the parent transition. Two XNodes of the same
	 * transition share bounds, so bounds cannot tell them apart.
	 */
	final int node;
	final XTransition xtransition;

	XNode(XTransition xtrans, int node) {
		this.node=node;
		this.xtransition=xtrans;
	}

	/**
	* Set the position of the node.
	*/
	void setLocation(Point p) {
		xtransition.setLocation(node,p);
	}

	/**
	* Return the bounds of the XNode, i.e. the bounds of the parent XTransition.
	* This method implies that the bounds can be the same for two different XNode
	*/
	Rectangle2D getBounds2D() {
		return xtransition.getBounds2D();
	}

	public String toString() {
		return ""+node+'@'+xtransition;
	}

}
