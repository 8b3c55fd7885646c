/*
 * A bus drawn as a polyline has a name, input and output type and index (-1 until set), a list of
 * data items and an ordered list of node Coords. SetNode appends points; Draw joins consecutive
 * nodes with lines and marks them with 4x4 squares, and UpdateMouseMovement draws a line from the
 * last node to the pointer. Save appends a text block to a file.
 */
package data;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class dataBus {
 
public  void Save(File fileSave)throws IOException
  {
  // Opens in append mode, so several buses can be written one after another into one file, each
  // block ending with a blank line.
  FileWriter scriveFile=new FileWriter(fileSave.getCanonicalPath(),true);
  String str="";
  str+="#busName "+busName+"\r\n";
  str+="#IO "+InType+" "+InIndex+" "+OutType+" "+OutIndex+"\r\n";
  
  str+="#Data ";
  for(int i=0;i<Data.size();i++)
  {str+=Data.elementAt(i)+" ";}
  str+="\r\n";
  
  for(int i=0;i<nodes.size();i++)
  {
    Coord node=(Coord)nodes.elementAt(i);
    str+="#node "+node.x+" "+node.y+"\r\n";
    }
    
  str+="\r\n";
  try {
    scriveFile.write(str);
  } finally {
    scriveFile.close();
  }
  }
    

public String busName;
public int InType;
public int InIndex;
public int OutType;
public int OutIndex;
  
  private Vector nodes=new Vector();
  public Vector Data=new Vector();
  private Color col=Color.blue;

 public dataBus(String str)
 {
   busName=str;
   InType=-1;
   InIndex=-1;
   OutType=-1;
   OutIndex=-1;
 }
 public Coord getNode(int i)
 {
  Coord c=(Coord)nodes.elementAt(i);
  return c;
 } 
 public void SetNode(Coord c)
 {
  nodes.addElement(c);
 } 
 public void Draw(Graphics2D g1)
 {
  Coord StartNode=new Coord();Coord EndNode=new Coord();
  g1.setColor(col);
  
   if(Size()>0)
   {
    // A single node draws nothing, because each pass needs two nodes.
    for(int i=0;i<Size()-1;i++)
    {
     StartNode=getNode(i);
     EndNode=getNode(i+1);
     g1.fillRect(StartNode.x-2,StartNode.y-2,4,4);
     g1.fillRect(EndNode.x-2,EndNode.y-2,4,4);
     g1.drawLine(StartNode.x,StartNode.y,EndNode.x,EndNode.y);
     }
   }
 } 
 
public void UpdateMouseMovement(Graphics2D g1,int x, int y)
{
  if(Size()>0)
  {
    g1.setColor(col);
    Coord StartNode=new Coord();
    StartNode=getNode(Size()-1);
    g1.drawLine(StartNode.x,StartNode.y,x,y);
   }
  }  
  
 public void SetLineColor(Color c)
 {col=c;}
 
 public Color GetLineColor()
 {return col;}
 
 public int Size()
 {
  return (nodes.size());
 }
}
