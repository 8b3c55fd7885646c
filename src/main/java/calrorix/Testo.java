/*
 * Holds a text string with its font as a shape whose endNode approximates the text's extent: half
 * the point size per character to the right, and one size above the baseline. draw paints the text
 * in the current color when both corners lie strictly inside x 160..330, y 90..220, and in orange
 * otherwise. move shifts both corners together.
 */
package calrorix;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

class Testo extends Shape {
  public String text;
  public int size = 12;
  public String fontString;
  private Font font;
  public int style;

  public Testo(int x,int y, String text,String fontString,Font font,int style,int size) {
    super(new Coord(x,y));
    this.x=x;
    this.y=y;
    shapeType = 9;
    this.text=text;
    this.style = style;
    this.size=size;
    this.fontString = fontString;
    this.font=font;
    int length = this.text.length();
    int x1=this.startNode.x+(this.size/2)*length;
    int y1=this.startNode.y-this.size;
    this.endNode = new Coord(x1,y1);
  }

  public void draw(Graphics2D d) {
    if (startNode.x>160&&startNode.x< 330&&startNode.y>90&&startNode.y< 220 &&endNode.x>160&&endNode.x< 330&&endNode.y>90&&endNode.y< 220)
    {
       d.setFont(font);
       d.drawString(text,x,y);
    }
    else
    {
       d.setColor(Color.orange);
       d.setFont(font);
       d.drawString(text,x,y);
       d.setColor(Color.darkGray);
    }
  }
   public void move(int x1,int y1)
  {
    this.x=x1;
    this.y=y1;
    startNode.x=x1;
    startNode.y=y1;
    int length = text.length();
    endNode.x=startNode.x+(size/2)*length;
    endNode.y=startNode.y-size;
  }
}
