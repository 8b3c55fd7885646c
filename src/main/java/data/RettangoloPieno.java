/*
 * Filled rectangle, type code 6, built like the outline rectangle from two corner Coords. draw
 * swaps the corners in place so the width and height passed to fillRect are never negative, and
 * move translates both corners together.
 */
package data;

import java.awt.Graphics2D;
import java.util.Vector;

class RettangoloPieno extends Shape {


    public RettangoloPieno(int xi,int yi,int xf,int yf)
    {
        super(new Coord(xi,yi));
        shapeType=6;
         this.endNode=new Coord(xf,yf);
    }

    public RettangoloPieno(Vector v)
    {
        // The corners come from elements 0 and 1 of the Vector, and those Coord objects themselves
        // are kept, so later swaps and moves change them.
        super((Coord)v.elementAt(0));
        shapeType=6;
         this.endNode=(Coord)v.elementAt(1);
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

        g1.fillRect(startNode.x,startNode.y,endNode.x-startNode.x,endNode.y-startNode.y);
    }

    public void move(int x,int y){
        int xi=startNode.x;
        int yi=startNode.y;
        int xf=endNode.x;
        int yf=endNode.y;

        int dx=xi-xf;
        int dy=yi-yf;

        startNode.x=x;startNode.y=y;
        endNode.x=x-dx;endNode.y=y-dy;
    }

}
