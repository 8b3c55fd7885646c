/*
 * Outline rectangle, type code 3, stored as two corner Coords from Shape. draw reorders the
 * corners in place so startNode is top-left before stroking; move shifts both corners so startNode
 * lands on the given point.
 */
package data;

import java.awt.Graphics2D;
import java.util.Vector;

//simple rectangle
class Rettangolo extends Shape {

    public Rettangolo(int xi,int yi,int xf,int yf)
    {
        super(new Coord(xi,yi));
        shapeType=3;
        this.endNode=new Coord(xf,yf);
    }
    public Rettangolo(Vector v)
    {
        super((Coord)v.elementAt(0));
        shapeType=3;
        this.endNode=(Coord)v.elementAt(1);
    }

    public void move(int x,int y){
        int xi=startNode.x;
        int yi=startNode.y;
        int xf=endNode.x;
        int yf=endNode.y;

        // The offset comes from the old corners: start (10,20) and end (40,60) give dx=-30 and
        // dy=-40, so move(0,0) puts end at (30,40).
        int dx=xi-xf;
        int dy=yi-yf;

        startNode.x=x;startNode.y=y;
        endNode.x=x-dx;endNode.y=y-dy;
    }

    public void draw(Graphics2D g1)
    {
        int tmp;
        if (startNode.x > endNode.x )
        {
            tmp=startNode.x;
            startNode.x=endNode.x;
            endNode.x=tmp;
        }
        if (startNode.y > endNode.y )
        {
            tmp=startNode.y;
            startNode.y=endNode.y;
            endNode.y=tmp;
        }

        g1.drawRect(startNode.x,startNode.y,endNode.x-startNode.x,endNode.y-startNode.y);
    }
}
