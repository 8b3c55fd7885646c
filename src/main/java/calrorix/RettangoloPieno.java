package calrorix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

class RettangoloPieno extends Shape
{
	/** Constructor. */
	public RettangoloPieno(int x1, int y1, int x2, int y2)
	{
		super(new Coord(x1, y1));
		shapeType = 6;
		endNode = new Coord(x2, y2);
	}

	/** Constructor. */
	public RettangoloPieno(Vector v)
	{
		super((Coord)v.elementAt(0));
		shapeType = 6;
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
			// (300,150),(200,100) becomes (200,100),(300,150), a 100 by 50 fill.
			tempX = startNode.x;
			startNode.x = endNode.x;
			endNode.x = tempX;
		}
		// Similarly the y axis.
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
			g.fillRect(startNode.x, startNode.y, endNode.x - startNode.x, endNode.y - startNode.y);
		else
		{
			// Orange unless both corners lie strictly inside x 160..330 and y 90..220. Dark gray
			// is restored.
			g.setColor(Color.orange);
			g.fillRect(startNode.x, startNode.y, endNode.x - startNode.x, endNode.y - startNode.y);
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
