/*
 * Polyline shape of type 2 that copies the references from the given coordinate vector into its
 * own vector and draws a segment between each consecutive pair. More points can be appended with
 * addCoord.
 */
package data;

import java.awt.Graphics2D;
import java.util.Vector;

class LineaSpezzata extends Shape {
    protected Vector coords = new Vector();
    int[] xPoints, yPoints;
    int nPoints;
    
    public LineaSpezzata (Vector coords) {
        super((Coord)coords.elementAt(0));
        this.shapeType=2;
        for (int i=0; i<coords.size(); i++)
            this.coords.addElement((Coord)coords.elementAt(i));
    }
    public int vectorSize() {
        return coords.size();
    }
    public void addCoord(Coord c) {
    	coords.addElement(c);
    }
    /**
     * Moving does nothing, so a polyline stays where it was drawn.
     */
    public void move(int x, int y) {}
    public void draw(Graphics2D g) {
        // With fewer than two points the loop never runs and nothing is drawn.
        for (int i=0; i<coords.size()-1; i++) {
            Coord ini = (Coord)coords.elementAt(i);
            Coord fin = (Coord)coords.elementAt(i+1);
            g.drawLine(ini.x, ini.y, fin.x, fin.y);
        }
    }
}
