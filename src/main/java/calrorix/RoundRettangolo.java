package calrorix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

class RoundRettangolo extends Shape
{
	// Default arc size.
	private int arcWidth = 10;
	/**
	 * These defaults of 10 remain only for the Vector constructor. The other constructor replaces
	 * them.
	 */
	private int arcHeight = 10;
	
	/** Round Rectangle constructor. */
	public RoundRettangolo(int x1, int y1, int x2, int y2, int arcW, int arcH)
	{
		super(new Coord(x1, y1));
		shapeType = 5;
		endNode = new Coord(x2, y2);
		arcWidth = arcW;
		arcHeight = arcH;
	}

	/** Round Rectangle constructor. */
	public RoundRettangolo(Vector v)
	{
		super((Coord)v.elementAt(0));
		shapeType = 5;
		// Built from a vector, the arcs stay at the 10 by 10 default.
		endNode = (Coord)v.elementAt(1);
	}

	/** Draw */
	public void draw(Graphics2D g)
	{
		int tempX;
		int tempY;

		// Starting point is set to the top-left corner.
		if(startNode.x > endNode.x)
		{
			// The stored nodes are swapped, so the start is top-left after drawing. Example:
			// (310,210),(170,95) becomes (170,95),(310,210), a 140 by 115 box.
			tempX = startNode.x;
			startNode.x = endNode.x;
			endNode.x = tempX;
		}
		// Same for the y axis.
		if(startNode.y > endNode.y)
		{
			tempY = startNode.y;
			startNode.y = endNode.y;
			endNode.y = tempY;
		}

		// shapes outside the drawing area are shown in orange
		if(startNode.x > 160 && startNode.x < 330 && startNode.y > 90 && startNode.y < 220 &&
		endNode.x > 160 && endNode.x < 330 && endNode.y > 90 && endNode.y < 220
		)
			g.drawRoundRect(startNode.x, startNode.y, endNode.x - startNode.x, endNode.y - startNode.y, arcWidth, arcHeight);
		else
		{
			// Orange unless both corners lie strictly inside x 160..330 and y 90..220. Dark gray
			// is set afterwards.
			g.setColor(Color.orange);
			g.drawRoundRect(startNode.x, startNode.y, endNode.x - startNode.x, endNode.y - startNode.y, arcWidth, arcHeight);
			g.setColor(Color.darkGray);
		}
	}

	public void move(int x, int y)
	{
		int x1 = startNode.x;
		int y1 = startNode.y;
		int x2 = endNode.x;
		int y2 = endNode.y;

		// The end keeps its offset from the start, read before the start is overwritten.
		int Dx = x2-x1;
		int Dy = y2-y1;

		startNode.x = x;
		startNode.y = y;

		endNode.x = x + Dx;
		endNode.y = y + Dy;
	}
}
