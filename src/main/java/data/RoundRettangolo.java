/*
 * Outline rounded rectangle, type code 5, whose corner arcs are sized by arcWidth and arcHeight.
 * draw reorders the two corner Coords in place so startNode is top-left, then strokes with the arc
 * sizes; move shifts both corners and keeps their offset.
 */
package data;

import java.awt.Graphics2D;
import java.util.Vector;

//rounded rectangle
class RoundRettangolo extends Shape {
    private int arcWidth=10;
    private int arcHeight=10;

    public RoundRettangolo(int xi,int yi,int xf,int yf,int aw,int ah)
    {
        super(new Coord(xi,yi));
        shapeType=5;
        this.endNode=new Coord(xf,yf);
        this.arcWidth=aw;
        this.arcHeight=ah;
    }
    /**
     * Builds from the first two Vector elements; the arc sizes stay at their defaults of 10
     * because the Vector carries none.
     */
    public RoundRettangolo(Vector v)
    {
        super((Coord)v.elementAt(0));
        shapeType=5;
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

        g1.drawRoundRect(startNode.x,startNode.y,endNode.x-startNode.x,endNode.y-startNode.y,this.arcWidth,this.arcHeight);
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
