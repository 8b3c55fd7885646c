/*
 * Text shape, type code 9, drawn with its font at (x,y); endNode estimates a bounding corner from
 * the text length and font size.
 */
package data;

import java.awt.Font;
import java.awt.Graphics2D;

class Testo extends Shape {

public String text;
public String fontString;
public int size=12;
private Font font;
public int style;

public Testo(int x0,int y0,String text,String fontString,Font font,int style,int size)
{
super (new Coord(x0,y0));
x=x0;
y=y0;
shapeType = 9;
this.text=text;
this.style=style;
this.size=size;
this.fontString=fontString;
this.font=font;

int l=this.text.length();

// Half the size per character to the right and one size up: size 12 and "abc" at (100,50) give
// (118,38).
int xf=startNode.x+(this.size/2)*l;
int yf=startNode.y-this.size;
this.endNode=new Coord(xf,yf);


}

public void draw(Graphics2D g1)
{
g1.setFont(font);
g1.drawString(text,x,y);
}

public void move(int x1,int y1){
x=x1;y=y1;
startNode.x=x1;
startNode.y=y1;

int l=text.length();
endNode.x=startNode.x+(size/2)*l;
endNode.y=startNode.y-size;
}
}
