package calrorix;

import java.awt.Graphics2D;

abstract class Shape
{
	protected int x = 0;
	protected int y = 0;

	protected int shapeType;

	/** beginning node. */
	protected Coord startNode;
	/** end node. */
	Coord endNode;


	/**
	 * This constructor leaves startNode null.
	 */
	public Shape(int _x, int _y)
	{
		this.x = _x;
		this.y = _y;
	}

	/** Shape constructor (based on one node). */
	public Shape(Coord startNode)
	{
		this.startNode = startNode;
	}

	/** Draw */
	abstract void draw(Graphics2D g);

	/** Move */
	abstract void move(int x, int y);
}
