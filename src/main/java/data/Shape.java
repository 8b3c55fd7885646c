/*
 * Abstract base for drawable shapes: a type code, start and end Coords, and required draw and
 * move.
 */
package data;

import java.awt.Graphics2D;

abstract class Shape{
protected int x=0,y=0; //boundaries points
protected int shapeType;
protected Coord startNode; //starting node; 
Coord endNode;
abstract void draw(Graphics2D g1);
abstract void move(int x,int y);

public Shape (int x0,int y0){
    x=x0;y=y0;
}

public Shape (Coord c){
  this.startNode=c;
  }
}
