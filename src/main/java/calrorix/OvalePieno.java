package calrorix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

class OvalePieno extends Shape
{
	/** Constructor. */
	public OvalePieno(int x1, int y1, int x2, int y2)
	{
		super(new Coord(x1, y1));
		shapeType = 7;
		endNode = new Coord(x2, y2);
	}

	/** Constructor. */
	public OvalePieno(Vector v)
	{
		super((Coord)v.elementAt(0));
		shapeType = 7;
		endNode = (Coord)v.elementAt(1);
	}

	/** Draw */
	public void draw(Graphics2D g)
	{
		int tempX;
		int tempY;

		// Starting point is set to the top-left corner
		if(startNode.x > endNode.x)
		{
			// The nodes themselves are swapped, so the start stays top-left after drawing.
			// Example: (250,180),(170,100) becomes (170,100),(250,180), an 80 by 80 box.
			tempX = startNode.x;
			startNode.x = endNode.x;
			endNode.x = tempX;
		}
		// Y axis
		if(startNode.y > endNode.y)
		{
			tempY = startNode.y;
			startNode.y = endNode.y;
			endNode.y = tempY;
		}

		// shapes outside the drawing area are shown in orange
		if(startNode.x > 160 && startNode.x < 330 && startNode.y > 90 && startNode.y < 220 &&
		endNode.x > 160 && endNode.x < 330 && endNode.y > 90 && endNode.y < 220
		) {
			// The outline is drawn over the fill because drawOval covers one pixel more in each
			// direction than fillOval.
			g.fillOval(startNode.x, startNode.y, endNode.x-startNode.x, endNode.y-startNode.y);
			g.drawOval(startNode.x, startNode.y, endNode.x-startNode.x, endNode.y-startNode.y);
		} else
		{
			// Same orange bounds as the inside test. Dark gray is restored afterwards.
			g.setColor(Color.orange);
			g.fillOval(startNode.x, startNode.y, endNode.x-startNode.x, endNode.y-startNode.y);
			g.drawOval(startNode.x, startNode.y, endNode.x-startNode.x, endNode.y-startNode.y);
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
