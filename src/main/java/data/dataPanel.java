/*
 * Draws and edits a circuit diagram whose model is held in struct: buses, subcircuits, and input
 * and output pins. Mouse presses act according to frame.events, which selects the editing mode. In
 * bus mode each press adds a grid-snapped orthogonal node to lin. A press that lands on a pin,
 * subcircuit pin or bus finishes the bus and records which data names it carries, on the pins and
 * subcircuits at both ends. Dragging moves a subcircuit. Delete removes the selected bus, together
 * with the data names it assigned, and removes the selected subcircuit.
 */
package data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JViewport;

public class dataPanel extends JPanel implements MouseListener, MouseMotionListener, KeyListener {
  /**
   * Model shared with the frame's component tree and the info dialogs, which get this panel.
   */
  public dataStruct struct = new dataStruct();
  /**
   * Bus under construction, which is replaced by a new dataBus after it is stored.
   */
  public dataBus lin = new dataBus("Bus");
  public dataSubckt sub;
 
  private JViewport vp;
  public boolean Free_Line =false;

  public Dimension baseDim = new Dimension(10000, 10000);

  /** Last mouse position while a bus is being drawn. */
  private int MouseX;
  private int MouseY;
  
  /** Selected bus and node. */
  private int indNode;
  private int indLine;
  
  /** Indices of the selected subcircuit, the selected bus and the dragged subcircuit. */
  public int SelSubPos=-1;
  public int SelLinPos=-1;
  public int SubPos;
  
  BorderLayout borderLayout1 = new BorderLayout();
 
  /** Parent frame for menu operations.
   */
  private DataWin frame;
	
	/** GRID SIZE
	 */
	
	public int gridSize=15;

/*  Compute coordonates adapted for grid */

  public Coord snap(MouseEvent e){
    // Rounds each axis to the nearest multiple of gridSize, with exactly half rounding down. With
    // gridSize 15: x=23 gives 23%15=8>7, so 30; x=22 gives 7, which is not >7, so 15.
    return new Coord((e.getX()%gridSize)>(gridSize/2)?e.getX()+gridSize-e.getX()%gridSize:e.getX()-e.getX()%gridSize,(e.getY()%gridSize)>(gridSize/2)?e.getY()+gridSize-e.getY()%gridSize:e.getY()-e.getY()%gridSize);
  }
  public int snapX(MouseEvent e){
    return (e.getX()%gridSize)>(gridSize/2)?e.getX()+gridSize-e.getX()%gridSize:e.getX()-e.getX()%gridSize;
  }
  public int snapY(MouseEvent e){
    return (e.getY()%gridSize)>(gridSize/2)?e.getY()+gridSize-e.getY()%gridSize:e.getY()-e.getY()%gridSize;
  }

  /**
   * Constructs a panel, called from a window frame for menu operations.
   */
  public dataPanel(DataWin frame) {
    this.frame = frame;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    } /* try-catch */
  } /* constructor */

  void jbInit() throws Exception {
	Free_Line=false;
    this.setBackground(Color.white);
    this.setLayout(borderLayout1);
    this.setPreferredSize (baseDim);
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
    this.addKeyListener(this); 
	   
    
  } /* jbInit */

  void setViewport (JViewport vp)
  {
    this.vp = vp;
  }
  public void paintComponent(Graphics graph)
    {
      super.paintComponent(graph);
      // Painting is delegated to update so that both paths share the same drawing code.
      update(graph);
    }
  public void update(Graphics graph)
    {
      Graphics2D g2D = (Graphics2D)graph; // cast to 2D.
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
      g2D.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
      g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
   
      
     int i;
      
      // Buses are painted first, so subcircuits and pins are drawn on top of them.
      for (i=0;i<struct.GetNLine();i++)
        struct.GetLine(i).Draw(g2D);
      
      lin.Draw(g2D);
      
      for (i=0;i<struct.GetNSubckt();i++)
	struct.GetSubckt(i).Draw(g2D);
      
      for (i=0;i<struct.getInSize();i++)
        struct.getIn(i).DrawIn(g2D);
      
      for (i=0;i<struct.getOutSize();i++)
        struct.getOut(i).DrawOut(g2D);
      
	switch (frame.events){
  // While a bus is being drawn, the last mouse position from mouseMoved is passed to it, so it can
  // draw toward the cursor.
  case DataWin.DRAW_BUS: lin.UpdateMouseMovement(g2D,MouseX,MouseY); break;
  }
    
    }
  
  public void mouseClicked(MouseEvent e) {
  } /* mouseClicked */
  
  /** Handles a mouse press according to the current editing mode.
   * @param e The event.
   */
  public void mousePressed(MouseEvent e) {
    // A click in the drawing takes the focus, so the Delete key reaches keyPressed.
    requestFocus();
    // Every press resets the colour of the in-progress bus.
    lin.SetLineColor(Color.blue);
	
	
	// frame.events is the editing mode: select, draw bus, place subcircuit, move subcircuit or
	// show info.
	switch(frame.events){
  // LineSelected runs after NodeSelected and recolours every bus, so its highlight is the one that
  // remains.
  case DataWin.SELECTION: SubcktSelected(e); NodeSelected (e); LineSelected(e);
   break;
		// Draw a bus
  case DataWin.DRAW_BUS:{
      	int xp=e.getX();
	int yp=e.getY();
    // Each hit test returns the index of the first element hit, or -1.
    int indexin= IndexInSelected(xp,yp);
  int indexout= IndexOutSelected(xp,yp);
  int indexsubckin= IndexSubcktInSelected(xp,yp);
  int indexsubckout= IndexSubcktOutSelected(xp,yp);
  int indexlin= IndexLineSelected(xp,yp);
  
    // indLine is read again when a bus lands on another bus.
    indLine=indexlin;
   // A press that starts nothing and continues nothing is ignored: the bus must already have
   // nodes, or the press must hit a pin, a subcircuit pin or a bus.
   if ((lin.Size()>0) || (indexin!=-1) || (indexout!=-1) || (indexsubckin!=-1) || (indexsubckout!=-1) || (indexlin!=-1)){
  	Coord coord,x1;
        coord= new Coord();
        x1= new Coord();
  	if (lin.Size()>0){
  	x1=lin.getNode(lin.Size()-1);
  	// The new node keeps the bus orthogonal. With the last node at (30,30) and a click at
  	// (100,40), |dx|=70 exceeds |dy|=10, so the node becomes (snapX, 30), a horizontal segment.
  	if (Math.abs(x1.x-e.getX())>Math.abs(x1.y-e.getY())){
  	coord.x=snapX(e);
  	coord.y=x1.y;
  	
  	}
  	else{
  	coord.y=snapY(e);
  	coord.x=x1.x;
  	}

  	
  	// Hitting a target ends the bus. A click in empty space only appends the node at the end of
  	// this case, and drawing continues.
  	if ((indexin!=-1) || (indexout!=-1) || (indexsubckin!=-1) || (indexsubckout!=-1) || (indexlin!=-1)){
    lin.SetNode(coord);
    frame.events=DataWin.SELECTION;
	frame.statusBar.setText(" ");
	
	//Check if there are more than one nodes - in this case save the new line	
	if (lin.Size()>1)
	{
		// The bus is stored as the last line. The RemoveLine(GetNLine()-1) calls below undo
		// exactly this add, and they rely on it still being last.
		struct.AddLine(lin);
		frame.componentTree.updateBus(); 
	}
  		
	  		if (indexsubckout!=-1){
	  			
	  			if (lin.OutType==0){
	  				for (int idata=0;idata<struct.GetSubckt(indexsubckout).Out.size();idata++)
	  					lin.Data.add(struct.GetSubckt(indexsubckout).SubcktName+"_"+struct.GetSubckt(indexsubckout).Out.elementAt(idata));
	  				
	  					struct.getIn(lin.OutIndex).OutAssigned=lin.Data;
	  			}
	  			
	  			// The bus began at an output pin (InType 0) and ends on a subcircuit output. The
	  			// subcircuit's output names, formed as SubcktName_pin, go to that output pin, and
	  			// the subcircuit is marked as driving it.
	  			if (lin.InType==0){
	  				for (int idata=0;idata<struct.GetSubckt(indexsubckout).Out.size();idata++)
	  					lin.Data.add(struct.GetSubckt(indexsubckout).SubcktName+"_"+struct.GetSubckt(indexsubckout).Out.elementAt(idata));
	  				
	  				struct.getOut(lin.InIndex).OutAssigned.addAll(lin.Data);
	  				
	  				struct.GetSubckt(indexsubckout).isOutConnected=true;
	  				struct.GetSubckt(indexsubckout).indexOutConnected=lin.InIndex;
	  				
	  			}
	  			
	  			
	  			// If a data line leaves a subckt and arrives at another subckt,
		  		// next node is inserted and eventually calculated logical levels updated
	  			if (lin.InType==2){	
	  				// The bus runs between two subcircuits. For example, a source at level 2 and a
	  				// target at level 1 raise the target to 3 before updateLevel is called on it.
	  				for (int idata=0;idata<struct.GetSubckt(indexsubckout).Out.size();idata++)
	  					lin.Data.add(struct.GetSubckt(indexsubckout).SubcktName+"_"+struct.GetSubckt(indexsubckout).Out.elementAt(idata));
	  				
	  				struct.GetSubckt(lin.InIndex).InAssigned.addAll(lin.Data);
	  				
	  				// next subckt database is updated regardles
	  				struct.GetSubckt(indexsubckout).nextSub.add(new Integer(lin.InIndex));
	  				// levels encoded in database of every subckt
	  				if (struct.GetSubckt(lin.InIndex).level <= struct.GetSubckt(indexsubckout).level){
	  					struct.GetSubckt(lin.InIndex).level= struct.GetSubckt(indexsubckout).level+1;
	  					struct.updateLevel(lin.InIndex);
	  					}
	  				
	  			}
	  			
	  			//Do not memorize the bus in the datastructure but just add the data
	  			if ((lin.OutType==1) || (lin.OutType==2)){
	  				//Do not add the bus a second time
	  				struct.RemoveLine(struct.GetNLine()-1);
	  			}
	  			
	  		}
	  		if (indexin!=-1){
	  			if (lin.OutType==2)
	  				//Do not add the bus a second time		
        			struct.RemoveLine(struct.GetNLine()-1);	
	  			
	  			//Add data names also to inAssigned of subckt
	  			if (lin.InType==2){
	  				// Input pin names are the pin name plus the bit index: "A" with nBit 3 gives
	  				// A0, A1, A2.
	  				for (int idata=0;idata<struct.getIn(indexin).getNbit();idata++)
	  					lin.Data.add(struct.getIn(indexin).getName()+idata);
	  				
	  				struct.GetSubckt(lin.InIndex).InAssigned.addAll(lin.Data);
	  				
	  				}
	  			// A bus drawn from an output to this input is the bus drawn from this input: it
	  			// takes the input's names and ends on that output below.
	  			if (lin.InType==0){
	  				lin.OutType=1;
	  				lin.OutIndex=indexin;
	  				for (int idata=0;idata<struct.getIn(indexin).getNbit();idata++)
	  					lin.Data.add(struct.getIn(indexin).getName()+idata);
	  				// Setting indexout to the starting output lets the output block below record
	  				// both ends.
	  				indexout=lin.InIndex;
	  			}
	  			
	  		}
	  		
	  		if (indexout!=-1){
	  			if (lin.InType==2)
	  				//Do not add the bus a second time		
        			struct.RemoveLine(struct.GetNLine()-1);
	  			if (lin.OutType==3)
	  				struct.getOut(indexout).OutAssigned.addAll(lin.Data);
	  			// The bus began at a subcircuit output (OutType 2). The output pin receives its
	  			// names, and the bus is marked as ending on that output.
	  			if (lin.OutType==2){
	  				struct.getOut(indexout).OutAssigned.addAll(lin.Data);
	  				
	  				struct.GetSubckt(lin.OutIndex).isOutConnected=true;
	  				struct.GetSubckt(lin.OutIndex).indexOutConnected=indexout;
	  				lin.InType=0;
        			lin.InIndex=indexout;
        			
	  			}
	  			// From an input pin to an output: the output receives the input's names, and the
	  			// input receives the output's bit names, e.g. Y0, Y1.
	  			if (lin.OutType==1){
	  				struct.getOut(indexout).OutAssigned.addAll(lin.Data);
	  				Vector dataTmp=new Vector();
	  				for (int idata=0;idata<struct.getOut(indexout).getNbit();idata++)
	  					dataTmp.add(struct.getOut(indexout).getName()+idata);
	  				
	  				struct.getIn(lin.OutIndex).OutAssigned.addAll(dataTmp);
	  				lin.InType=0;
        			lin.InIndex=indexout;
	  			}
	  			
	  		}
	  		if (indexsubckin!=-1){
	  			if ((lin.OutType==0) || (lin.InType==2))
	        		//Do not add the bus a second time		
    				//Bus already occupying place in data structure
	        		struct.RemoveLine(struct.GetNLine()-1);     		
	        	
	        	// OutType 1 marks a start at an input pin and 2 a start at a subcircuit output. In
	        	// either case the target subcircuit's inputs receive the bus data.
	        	if ((lin.OutType==2) || (lin.OutType==1)|| (lin.OutType==3)){
	        		struct.GetSubckt(indexsubckin).InAssigned.addAll(lin.Data);
	        		
	        		// If a data line leaves a subckt and arrives at another subckt,
		  			// next node is inserted regardless and eventually calculated logical levels updated
	        		if (lin.OutType==2)
	        			struct.GetSubckt(lin.OutIndex).nextSub.add(new Integer(indexsubckin));
	        		// The target's level is raised only when it is not already above the source's
	        		// level.
	        		if ((lin.OutType==2) && (struct.GetSubckt(indexsubckin).level <= struct.GetSubckt(lin.OutIndex).level)){
	        			struct.GetSubckt(indexsubckin).level= struct.GetSubckt(lin.OutIndex).level+1;
	        			struct.updateLevel(indexsubckin);
	        		}
	        		
	        		lin.InType=2;
	        		lin.InIndex=indexsubckin;
	        		
	        	}
	        	
	        		
	        }
	        if (indexlin!=-1){
	        	// Landing on an existing bus opens a dialog given this bus's data, the hit bus's
	        	// data and its index.
	        	InOutFrameManager inout=new InOutFrameManager(this, lin.Data, struct.GetLine(indLine).Data, indexlin);
                inout.show();
	        }
		if (lin.Size()>1){
			// The new bus is named from the current bus count.
			lin=new dataBus("Bus"+struct.Line.size());
		
		}

	        repaint();
	        // The fresh bus starts empty: the landing node belongs to the finished one.
	        break;
	      }
  	}
  	
  	else {
  	// The first node snaps on both axes, and the pin it starts on fixes the bus's end type, index
  	// and data names.
  	coord=snap(e);
  	if (indexin!=-1){
	lin.OutType=1;
	lin.OutIndex=indexin;
	for (int idata=0;idata<struct.getIn(indexin).getNbit();idata++)
	  		lin.Data.add(struct.getIn(indexin).getName()+idata);
  	
	}
	if (indexout!=-1){
	lin.InType=0;
	lin.InIndex=indexout;

	}
	
	if (indexsubckin!=-1){
	lin.InType=2;
	lin.InIndex=indexsubckin;

	}
	
	if (indexsubckout!=-1){
	lin.OutType=2;
	lin.OutIndex=indexsubckout;
	 
	
		for (int idata=0;idata<struct.GetSubckt(indexsubckout).Out.size();idata++)
	  		lin.Data.add(struct.GetSubckt(indexsubckout).SubcktName+"_"+struct.GetSubckt(indexsubckout).Out.elementAt(idata));
		
	}
	// This inheritance applies only when no pin was hit.
	if ((indexlin!=-1) && (indexin==-1) && (indexout==-1) && (indexsubckin==-1) && (indexsubckout==-1)){
	// Starting on an existing bus, away from any pin, inherits its endpoints and data names.
	lin.InIndex=struct.GetLine(indexlin).InIndex;
        lin.InType=struct.GetLine(indexlin).InType;
        lin.OutIndex=struct.GetLine(indexlin).OutIndex;
        lin.OutType=struct.GetLine(indexlin).OutType;
        lin.Data.addAll(struct.GetLine(indexlin).Data);
            
	}
	
	
  	}
  	
  	lin.SetNode(coord);
  		break;
  	}
   break;
  }

	//Put a subcircuit.
  case DataWin.DRAW_SUBCKT:
        {
        
        try{
        // Any exception while looking up the selected list entry or adding the subcircuit is
        // reported as a missing selection.
        SubcktListData subvalue=(SubcktListData)frame.SubcktMan.SubList.get(frame.SubcktMan.jSubcktList.getSelectedIndex());
        // The new subcircuit is named by the first number, from the current count on, that no
        // subcircuit has, and placed on the grid.
        int n=struct.Subckt.size();
        while (struct.SearchSubcktByName("Subckt"+n)!=-1) n++;
        // For example, with three subcircuits and "Subckt3" already taken, n climbs to 4.
        sub = new dataSubckt("Subckt"+n,subvalue.getBvgName(),subvalue.getBlifName(), snapX(e), snapY(e));
        struct.AddSubckt(sub);
	    frame.componentTree.updateSubckt();

      }
      catch (Exception eck){JOptionPane.showMessageDialog (this,"Please select a subckt"); }

	  break;
	    }

 case DataWin.MOVE_SUBCKT: SubcktSelected(e); break;
 
 case DataWin.INFO:
 	// One click can open up to three dialogs, one for each kind of element hit.
 	int s=IndexSubcktSelected(e.getX(),e.getY());
  if (s!=-1){
  InfoSubcktBox infos = new InfoSubcktBox(this,s);
      infos.show();
  }
  int o=IndexOutSelected(e.getX(),e.getY());
  if (o!=-1){
  InfoOutBox info = new InfoOutBox(this,o);
      info.show();
  }
  
  int l=IndexLineSelected(e.getX(),e.getY());
  if (l!=-1){
  InfoLineBox inf = new InfoLineBox(this,l);
      inf.show();
  }
  break;
	}
	repaint();
    }
  /**
   * All subcircuits first return to the default colour, so at most one stays highlighted.
   * SelSubPos becomes -1 when nothing is hit.
   */
  void SubcktSelected(MouseEvent e){
  	
  	int s;
  	for (s=0;s<struct.GetNSubckt();s++)
		struct.GetSubckt(s).col=Color.getHSBColor((float)0.4,(float)0.9,(float)0.5);
		
		s=IndexSubcktSelected(e.getX(),e.getY());
		
		SelSubPos=s;
		if (s!=-1){
    struct.GetSubckt(s).col=Color.orange;
  
 repaint();
}
} 

  private int IndexSubcktSelected(int xp, int yp){
  	int x,y;
  	if (struct.Subckt.size()<0) return -1;
	for (int i=0;i<struct.Subckt.size();i++)
  	{
  	x=struct.GetSubckt(i).GetCoord().x;
  	y=struct.GetSubckt(i).GetCoord().y;
  	// The hit box spans 90×80 pixels centred on the subcircuit's coordinate, with strict bounds,
  	// and the lowest index wins.
  	if ((xp>x-45 && xp<x+45) && (yp>y-40 && yp<y+40 ))
	return i;
        }
        return -1;
    }
private void LineSelected(MouseEvent e){
  	int s;
  	for (s=0;s<struct.GetNLine();s++)
		struct.GetLine(s).SetLineColor(Color.blue);
		s=IndexLineSelected(e.getX(),e.getY());
		
		SelLinPos=s;
		if (s!=-1){
    struct.GetLine(s).SetLineColor(Color.orange);
  
 repaint();
}
} 
private int IndexInSelected(int xp,int yp){
  	dataInOut in;
  	for (int i=0;i<struct.getInSize();i++)
  	{
  	in=struct.getIn(i);
  	// Strict bounds, so a press exactly on the circle's box edge does not count.
  	if (((xp<in.getCoord().x+10) && (xp>in.getCoord().x) && ((yp<in.getCoord().y+10) && (yp>in.getCoord().y))))
	return i;
        }
        return -1;
    }

    int IndexSubcktInSelected(int xp,int yp){
  	dataSubckt subckt;
  	for (int i=0;i<struct.GetNSubckt();i++)
  	{
  	subckt=struct.GetSubckt(i);
  	// The input pin is a small box above the subcircuit centre: x±4, y from -49 to -41.
  	if ((xp<subckt.GetCoord().x+4) && (xp> subckt.GetCoord().x-4) && (yp< subckt.GetCoord().y-41) && (yp>subckt.GetCoord().y-49))
	return i;
        }
        return -1;
    }

    int IndexSubcktOutSelected(int xp,int yp){
  	dataSubckt subckt;
  	for (int i=0;i<struct.GetNSubckt();i++)
  	{
  	subckt=struct.GetSubckt(i);
  	// The output pin is a small box below the subcircuit centre: x±3, y from +42 to +48.
  	if ((xp<subckt.GetCoord().x+3) && (xp> subckt.GetCoord().x-3) && (yp< subckt.GetCoord().y+48) && (yp>subckt.GetCoord().y+42))
	return i;
        }
        return -1;
    }
    
	private int IndexOutSelected(int xp,int yp){
  	dataInOut out;
  	for (int i=0;i<struct.getOutSize();i++)
  	{
  	out=struct.getOut(i);
  	if ((xp<out.getCoord().x+10) && (xp> out.getCoord().x) && (yp< out.getCoord().y+10) && (yp>out.getCoord().y))
	return i;
        }
        return -1;
    }

   /**
    * Tests each consecutive pair of nodes that forms an axis-aligned segment, with a 2-pixel
    * margin. For nodes (30,30)-(90,30) and a click at (50,31), 28<50<92 and 28<31<32, so the bus
    * index is returned.
    */
   int IndexLineSelected(int xp,int yp){
  	int i,i1;
	boolean t1,t2;
	Coord node1, node2;
	
	if (struct.Line.size()<0) return -1;
	for (i=0;i<struct.GetNLine();i++)
  	{
  	for (i1=0;i1<(struct.GetLine(i).Size()-1);i1++)   
  	{
  	t1=false; t2=false;
  	node1= struct.GetLine(i).getNode(i1);
  	node2= struct.GetLine(i).getNode(i1+1);
  	// Diagonal segments are never hit.
  	if ((node1.x==node2.x) || (node1.y==node2.y)){
    if (node2.x>node1.x) {
	if (xp>node1.x-2 && xp<node2.x+2 ) t1=true;
    }
	else
	if (xp>node2.x-2 && xp<node1.x+2 ) t1=true;
	if (node2.y>node1.y) {
	if (yp>node1.y-2 && yp<node2.y+2 ) t2=true;
	}
	else
	if (yp>node2.y-2 && yp<node1.y+2 ) t2=true;
    if (t1 && t2) return i;
    }
    }
    }
    return -1;
   }

  void NodeSelected(MouseEvent e){
  	int i,j;
  	dataBus lin; Coord pos= new Coord();
  	// Both values stay -1 when no node lies within the 3-pixel square.
  	indLine=-1; indNode=-1;
  	for (i=0;i<struct.GetNLine();i++)
  	{
  	lin=struct.GetLine(i);
	lin.SetLineColor(Color.blue);
  	
        for (j=0;j<lin.Size();j++) 
  	{
  	pos=lin.getNode(j);
      // The empty statement skips nodes outside the strict 3-pixel square around the click.
      if (pos.x+3<=e.getX() || pos.x-3>=e.getX() || pos.y+3<=e.getY() || pos.y-3>=e.getY()) ;
      else
  	{
  	indLine=i;
    	indNode=j;
	lin.SetLineColor(Color.orange);
  	struct.SetLine(i,lin);
	// Only the inner loop is left, so a matching node on a later bus overrides indLine and
	// indNode.
	break;
  	}
    }
    }
  } /* NodeSelected*/

  public void mouseReleased(MouseEvent e) {
      // Clearing the static flag on release makes the next drag look up a subcircuit again.
      if (frame.events == DataWin.MOVE_SUBCKT && DataWin.IS_SUBCKT_SELECTED)
          DataWin.IS_SUBCKT_SELECTED = !DataWin.IS_SUBCKT_SELECTED;
  } /* mouseReleased */

  public void mouseEntered(MouseEvent e) {
  } /* mouseEntered */

  public void mouseExited(MouseEvent e) {
  } /* mouseExited */

  /** Drags the selected subcircuit. */
  public void mouseDragged(MouseEvent e) {
     switch(frame.events)
    {
    
        
   case DataWin.MOVE_SUBCKT: 
      // look for the subckt under the mouse
      if (!DataWin.IS_SUBCKT_SELECTED)
      {
          for (int s=0;s<struct.GetNSubckt();s++)
              struct.GetSubckt(s).col=Color.getHSBColor((float)0.4,(float)0.9,(float)0.5);
          int s=IndexSubcktSelected(e.getX(),e.getY());

          if (s!=-1){
              SubPos=s;
              struct.GetSubckt(s).col=Color.orange;
              DataWin.IS_SUBCKT_SELECTED = true;
          }
          else
              SubPos=-1;
          
          
      }
  if ((frame.events==DataWin.MOVE_SUBCKT) && (DataWin.IS_SUBCKT_SELECTED) && (SubPos!=-1)){
      // The subcircuit's graphics are reloaded from its BVG file, offset from the snapped point,
      // before its coordinate is updated.
      struct.GetSubckt(SubPos).loadBVG(new File(struct.GetSubckt(SubPos).BVGFileName),snapX(e)-244,snapY(e)-147);
	  struct.GetSubckt(SubPos).SetCoord(snapX(e), snapY(e));
  }
   repaint();
        break;
   default:break;
    }
  /* mouseDragged    */ 
}
  
  /* Mouse movement senced */
	public void mouseMoved(MouseEvent ev){
		switch(frame.events){
		case DataWin.DRAW_BUS:
			// The position is tracked only in bus mode, for the preview in update.
			MouseX=ev.getX();
			MouseY=ev.getY();
			repaint();
			break;
		default: break;
		}
	}

public void keyTyped(KeyEvent e) {
}

  public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_DELETE)
                this.EliminateSelected();
    }

  public void EliminateSelected (){
      if (SelLinPos!=-1){
          // For a bus ending on a subcircuit, each of its data names removes one matching entry
          // from that subcircuit's inputs. Setting j to the size ends the inner loop after the
          // first match.
          if ((struct.GetNLine()>0) && (struct.GetLine(SelLinPos).InType==2)){
                for (int i=0;i<struct.GetLine(SelLinPos).Data.size() ;i++ )
                {
                    for (int j=0;j<struct.GetSubckt(struct.GetLine(SelLinPos).InIndex).InAssigned.size();j++)
                    {
                     if (((String)struct.GetLine(SelLinPos).Data.elementAt(i)).compareTo((String)struct.GetSubckt(struct.GetLine(SelLinPos).InIndex).InAssigned.elementAt(j))==0)
                        {
                          struct.GetSubckt(struct.GetLine(SelLinPos).InIndex).InAssigned.remove(j);
                          j=struct.GetSubckt(struct.GetLine(SelLinPos).InIndex).InAssigned.size();

                         }
                    }
                }
                //Remove levels as well
                struct.GetSubckt(struct.GetLine(SelLinPos).InIndex).level=0;
                // The target's level is cleared and resetLevel is called on it.
                struct.resetLevel(struct.GetLine(SelLinPos).InIndex);
          }
          // For a bus ending on an output pin, one matching entry per data name is removed from
          // that pin.
          if ((struct.GetNLine()>0) && (struct.GetLine(SelLinPos).InType==0)){
                for (int i=0;i<struct.GetLine(SelLinPos).Data.size() ;i++ )
                {
                    for (int j=0;j<struct.getOut(struct.GetLine(SelLinPos).InIndex).OutAssigned.size();j++)
                    {
                     if (((String)struct.GetLine(SelLinPos).Data.elementAt(i)).compareTo((String)struct.getOut(struct.GetLine(SelLinPos).InIndex).OutAssigned.elementAt(j))==0)
                        {
                          struct.getOut(struct.GetLine(SelLinPos).InIndex).OutAssigned.remove(j);
                          j=struct.getOut(struct.GetLine(SelLinPos).InIndex).OutAssigned.size();
                         }
                    }
                }
          }
          // The bus is removed only after its names are unassigned, because the loops read it
          // through SelLinPos.
          struct.RemoveLine(SelLinPos);
          SelLinPos=-1;
	  frame.componentTree.updateBus();
          repaint();
      }
      // A selected subcircuit is removed in the same key press as a selected bus.
      if (SelSubPos!=-1){
          struct.RemoveSubckt (SelSubPos);
          SelSubPos=-1;
	  frame.componentTree.updateSubckt();
          repaint();
      }
  }
    public void keyReleased(KeyEvent e) {
    }
}
