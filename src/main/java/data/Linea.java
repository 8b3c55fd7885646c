/*
 * Straight line shape of type 1 between a start and an end coordinate, built either from two point
 * pairs or from the first two entries of a coordinate vector.
 */
package data;

import java.awt.Graphics2D;
import java.util.Vector;

class Linea extends Shape {
    public Linea(int x1, int y1, int x2, int y2) {
        super(new Coord(x1, y1));
        this.shapeType = 1;
        this.endNode = new Coord(x2, y2);
    }
    
    public Linea (Vector coords) {
        super((Coord)coords.elementAt(0));
        this.shapeType = 1;
        this.endNode = (Coord)coords.elementAt(1);
    }

    public void draw(Graphics2D g) {
        g.drawLine(startNode.x,startNode.y,endNode.x,endNode.y);
    }
    /**
     * Puts the start at (x, y) and moves the end by the same offset, which keeps length and
     * direction; (0,0)-(10,5) moved to (3,3) becomes (3,3)-(13,8).
     */
    public void move(int x, int y) {
        int x1 = startNode.x;
        int y1 = startNode.y;
        int x2 = endNode.x;
        int y2 = endNode.y;
        int x1_r_x2 = x1 - x2;
        int y1_r_y2 = y1 - y2;

        startNode.x = x;
        startNode.y = y;
        endNode.x = x - x1_r_x2;
        endNode.y = y - y1_r_y2;
    }
}
