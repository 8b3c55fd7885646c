/*
 * Filled oval of shape type 7, using the same bounding-box corners, in-place corner ordering and
 * move as the outline oval.
 */
package data;

import java.awt.Graphics2D;
import java.util.Vector;

class OvalePieno extends Shape {
    public OvalePieno (int x1, int y1, int x2, int y2) {
        super(new Coord(x1, y1));
        this.shapeType = 7;
        this.endNode = new Coord(x2, y2);
    }
    
    public OvalePieno (Vector coords) {
        super((Coord)coords.elementAt(0));
        this.shapeType=7;
        this.endNode = (Coord)coords.elementAt(1);
    }

    /**
     * Corners are swapped into top-left and bottom-right order in place because fillOval and
     * drawOval draw nothing for a negative width or height; (30,40)-(10,20) becomes
     * (10,20)-(30,40), a 20 by 20 oval.
     */
    public void draw(Graphics2D g) {
        if (startNode.x>endNode.x) {
            int t = startNode.x;
            startNode.x = endNode.x;
            endNode.x = t;
        }
        if (startNode.y>endNode.y) {
            int t = startNode.y;
            startNode.y = endNode.y;
            endNode.y = t;
        }
        // The outline is drawn after the fill so that the shape covers the same extent as the
        // outline oval, since fillOval paints a slightly smaller area.
        g.fillOval(startNode.x,startNode.y,endNode.x-startNode.x,endNode.y-startNode.y);
        g.drawOval(startNode.x,startNode.y,endNode.x-startNode.x,endNode.y-startNode.y);
    }
    /**
     * Keeps the size by moving the end by the same offset as the start.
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
