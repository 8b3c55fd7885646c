package fsm;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

/**
 * Base of every drawable item. Selection is kept here, while hit testing and bounds come from
 * subclasses.
 */
abstract class XElement {

	/**
	* Draw this XElement.
	*/
	abstract void draw(Graphics2D g);

	/**
	* Mark this XElement as selected.
	*/
	void setSelected(boolean b) {
		selected = b;
	}

	/**
	* Check if this XElement is currently selected.
	*/
	boolean isSelected() {
		return selected;
	}

	abstract boolean contains(Point p);

	abstract Rectangle2D getBounds2D();

	protected boolean selected;

}
