package calrorix;

import java.awt.Graphics2D;
import java.util.Vector;

class LineaSpezzata extends Shape
{
	protected Vector coords = new Vector();
	int xPoints[];
	int yPoints[];
	int nPoints;

	/** CoordVector: passing all the nodes of the line */
	public LineaSpezzata(Vector v)
	{
		super((Coord)v.elementAt(0));
		shapeType = 2;

		// Element 0 is added again here, so the start node is also the first point of the line.
		for(int i = 0 ; i< v.size() ; i++)
		{
			coords.addElement((Coord)v.elementAt(i));
		}
	}

	public int vectorSize()
	{
		return coords.size();
	}

	/** add another coordinate to the line */
	public void addCoord(Coord newNode)
	{
		coords.addElement(newNode);
	}

	public void move(int x, int y) {}

	/** draw the line segment by segment */
	public void draw(Graphics2D g)
	{
		// Draws size-1 segments between neighbouring points. With fewer than two points, nothing
		// is drawn.
		for(int i=0; i < coords.size()-1; i++)
		{
			Coord sNode = (Coord)coords.elementAt(i);
			Coord eNode = (Coord)coords.elementAt(i+1);
			g.drawLine(sNode.x, sNode.y, eNode.x, eNode.y);
		}
	}
}
