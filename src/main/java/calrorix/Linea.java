package calrorix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

class Linea extends Shape
{
	/** Line constructor. */
	public Linea(int x1, int y1, int x2, int y2)
	{
		super(new Coord(x1, y1));
		shapeType = 1;
		endNode = new Coord(x2, y2);
	}

	/** Line constructor. */
	public Linea(Vector v)
	{
		// The vector needs at least two Coord elements. Element 0 becomes the start and element 1
		// the end, and those same objects are kept.
		super((Coord)v.elementAt(0));
		shapeType = 1;
		endNode = (Coord)v.elementAt(1);
	}

	/** Draw */
	public void draw(Graphics2D g)
	{
		// shapes outside the drawing area are shown in orange
		if(startNode.x > 160 && startNode.x < 330 && startNode.y > 90 && startNode.y < 220 &&
		endNode.x > 160 && endNode.x < 330 && endNode.y > 90 && endNode.y < 220
		)
			g.drawLine(startNode.x, startNode.y, endNode.x, endNode.y);
		else
		{
			// Orange unless both ends lie strictly inside x 160..330 and y 90..220. Dark gray is
			// set afterwards, whatever colour was set before.
			g.setColor(Color.orange);
			g.drawLine(startNode.x, startNode.y, endNode.x, endNode.y);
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
