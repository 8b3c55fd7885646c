/*
 * Canvas on which mouse presses build shapes into the owner frame's subckt according to
 * drawingMode, while mouse motion previews the shape being drawn. Pressed points collect in
 * buffer. Most modes turn two points into a shape and clear it, mode 2 keeps extending one
 * polyline until Escape, and mode 9 opens the text dialog. In mode 0 a press selects a shape by
 * hit test, a drag moves it and Delete removes it. Each repaint draws the guide box, then every
 * stored shape with the selected one in green, then the preview for the current mode.
 */
package calrorix;

import java.awt.BasicStroke;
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
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JViewport;

public class drawPanel extends JPanel implements MouseListener,MouseMotionListener,KeyListener 
{

    // Variabili globali che servono a tenere traccia delle figure create
    private JViewport vp;
    /**
     * Preview shapes. mouseMoved replaces them with one spanning the first pressed point and the
     * cursor, and update draws the one matching the mode; they start empty with zero size.
     */
    private Rettangolo ret=new Rettangolo(0,0,0,0);
    private Ovale ov=new Ovale(0,0,0,0);
    private RoundRettangolo rRet=new RoundRettangolo(0,0,0,0,10,10);
    private RettangoloPieno retP=new RettangoloPieno(0,0,0,0);
    private OvalePieno ovP=new OvalePieno(0,0,0,0);
    private RoundRettangoloPieno rRetP=new RoundRettangoloPieno(0,0,0,0,10,10);
    private Linea li=new Linea(0,0,0,0);
    
    /**
     * Index into frame.subckt, -1 when nothing is selected.
     */
    private int SelectedShape=-1;
    /**
     * 0 means select and move, 1 to 8 pick a shape kind, and 9 places text; it is set from outside
     * through setMode.
     */
    private int drawingMode;  
    public Dimension baseDim= new Dimension (450,260); // dimensioni del disegno
    /**
     * Coord points pressed for the shape in progress; TextPopUp also empties it after adding text.
     */
    public Vector buffer = new Vector();

    private Frame1 frame;
    private JFrame jFrame;
    
    public drawPanel(Frame1 frm) {
            this.frame=frm;
	    try {
	      jbInit();      
	    } catch(Exception e) {
	      e.printStackTrace();
	    }
    }



    /**
     * Only jFrame is recorded here; frame stays unset, so there are no shapes to draw or select.
     */
    public drawPanel(JFrame jFrame) {
	    this.jFrame=jFrame;
      	try {
	      	jbInit();    
    	} catch(Exception e) {
      		e.printStackTrace();
    	}
    }


    //inizializzazione della classe
    void jbInit() throws Exception {
			setBackground(Color.white);
   		setPreferredSize(baseDim);
    	addMouseListener(this);
    	addMouseMotionListener(this);
    	addKeyListener(this);
    	
    }
    
    
    void setViewport(JViewport v)
    {
	    this.vp=v;
    }


   //ridisegna tutte le forme inserite dall'utente
    public void paintComponent(Graphics g) 
    {
	  	super.paintComponent(g);
   		// super clears the panel to the white background first, so update always draws onto a
   		// blank panel.
   		this.update(g);
    }

    public void setMode(int mode)
    {
		drawingMode=mode;
    }

    public void update(Graphics g) 
    {
        Graphics2D d =(Graphics2D)g;
        d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		//ricostruisce l'immagine di sfondo
			
		d.setColor(Color.darkGray);
		// This guide is drawn on every repaint; Testo.draw uses a wider box, 160..330 by 90..220,
		// to decide when to paint in orange.
		d.drawString("Draw inside the limited area",165,40);
		d.setColor(Color.lightGray);
		d.drawRect(199,107,90,80);
		d.fillRect(241,100,6,6);
		d.fillRect(241,188,6,6);
		d.setStroke(new BasicStroke(1));
		d.setColor(Color.darkGray);
	 
		
    // The null check lets a panel built with the JFrame constructor still paint its guide.
    if (frame != null && frame.subckt.vectorSize()>0)
    {
       for (int i=0;i<frame.subckt.vectorSize();i++) {
            Shape sel = (Shape) frame.subckt.vectorElementAt(i);
            if (i==SelectedShape)
            {
              d.setColor(Color.green);
              sel.draw(d);
              // Resetting to darkGray keeps the green from carrying over into later shapes.
              d.setColor(Color.darkGray);
            }
           else sel.draw(d);
       }
    }

    // Modes 1 and 2 share the li preview; modes 0 and 9 draw no preview here.
    switch(drawingMode)
    {
	case 1: li.draw(d);
	break;
	
	case 2: li.draw(d);
	break;
	
   	case 3: ret.draw(d);
  	break;

  	case 4: ov.draw(d);
  	break;

  	case 5: rRet.draw(d);
  	break;

  	case 6: retP.draw(d);
  	break;

  	case 7: ovP.draw(d);
  	break;

  	case 8: rRetP.draw(d);
  	break;
    }
		}
		
		
		public void clearArea()
		{
			// Only pending points are dropped; shapes already in subckt stay.
			buffer.removeAllElements();
			repaint();
		}
		
		public void flushBuffer() { buffer.removeAllElements();}
		
		public void mouseClicked(MouseEvent me) {}
		public void keyReleased(KeyEvent ke) {}
		public void keyTyped(KeyEvent ke) {}

    
		public void keyPressed(KeyEvent ke)
		{
			// Escape ends a polyline by returning to mode 0 and dropping its points; the polyline
			// already added to subckt is kept.
			if (ke.getKeyCode()==KeyEvent.VK_ESCAPE&&drawingMode==2) 
			{
				drawingMode=0;
				buffer.removeAllElements();
				repaint();
			}


			if (ke.getKeyCode()==KeyEvent.VK_DELETE&&SelectedShape!=-1&&drawingMode==0) 
			{
			frame.subckt.removeElementAt(SelectedShape);
			// Indices after the removed shape shift down, so the selection is cleared rather than
			// left pointing at another shape.
			SelectedShape=-1;
			repaint();
			}
		
		}


		
		public void mousePressed(MouseEvent me)
		{
			// A click in the drawing takes the focus, so Escape and Delete reach keyPressed.
			this.requestFocus();
			if(frame == null) return;
			if(drawingMode!=0)
			{
       			Coord p = new Coord();
       			p.x=me.getX();
       			p.y=me.getY();
       			// The point is stored before the switch, so each case sees this press already
       			// counted in buffer.
       			buffer.addElement(p);
     
      			switch(drawingMode)
			{
				case 0: buffer.removeAllElements();
				break;
				case 1: if (buffer.size()>=2)
	    			{
						// Linea gets the buffer before it is emptied, so the next press starts a
						// new line.
						frame.subckt.addShape(new Linea (this.buffer));
						buffer.removeAllElements();
	    			}
				break;
				
				// On the second press the polyline is created from both points. On each later
				// press only the newest point is appended to the last element of subckt, which
				// must still be that polyline. buffer is not cleared here, so it keeps growing and
				// the polyline keeps extending.
				case 2: if (buffer.size()==2)
	    			{
				frame.subckt.addShape(new LineaSpezzata(this.buffer));     
	    			}
				if (this.buffer.size()>2)
	    			{
	    				((LineaSpezzata)(frame.subckt.vectorLastElement())).addCoord((Coord)this.buffer.lastElement());
	    			}
				if (this.buffer.size()<2)
	    			{
					buffer.removeAllElements();
					buffer.add(new Coord(me.getX(),me.getY()));
	    			}
				break;
				
				case 3: if (buffer.size()>=2)
	    			{
				frame.subckt.addShape(new Rettangolo (this.buffer));
					buffer.removeAllElements();
	    			}
				break;
				
				case 4: if (buffer.size()>=2)
	    			{
	    				frame.subckt.addShape(new Ovale (this.buffer));
						buffer.removeAllElements();
	    			}
				break;
				
				case 5: if (buffer.size()>=2)
	    			{
	    				frame.subckt.addShape(new RoundRettangolo (this.buffer));
	    				buffer.removeAllElements();
	    			}
				break;
				
				case 6: if (buffer.size()>=2)
	    			{
	    				frame.subckt.addShape(new RettangoloPieno (this.buffer));
						buffer.removeAllElements();
	    			}
				break;
				
				case 7: if (buffer.size()>=2)
				{
	    				frame.subckt.addShape(new OvalePieno (this.buffer));
						buffer.removeAllElements();
	    			}
				break;
				
				case 8: if (buffer.size()>=2)
	    			{
					frame.subckt.addShape(new RoundRettangoloPieno (this.buffer));
						buffer.removeAllElements();
	    			}
				break;
				
				// The dialog is modal, so show returns only after OK or Cancel; OK adds a Testo at
				// this press point.
				case 9: TextPopUp textDialog = new TextPopUp(frame ,"Text Properties",true,me.getX(),me.getY());
						textDialog.show();
						
				break;
			}
				repaint();
	   		}
   			else 
   			{
   				// A press that hits no shape sets -1, which deselects.
   				SelectedShape = getSelectedShape(me.getX(),me.getY());	
   				repaint();
   			}
    	}


    //algoritmo per la selezione del'elemento. -1 se non ne trova nessuno
public int getSelectedShape(int x,int y)
{

// Each hit overwrites sel, so when shapes overlap, the one latest in subckt (drawn last and on
// top) is chosen.
int sel=-1;

for (int i=0;i<frame.subckt.vectorSize();i++)
    {

            // Shapes of type 9 get their own text test below; type 2 matches neither test, so it
            // is never selected.
            if (frame.subckt.vectorElementAt(i).shapeType != 9 && frame.subckt.vectorElementAt(i).shapeType != 2) {
                   int xMin=frame.subckt.vectorElementAt(i).startNode.x;
                   int yMin=frame.subckt.vectorElementAt(i).startNode.y;
                   int xMax=frame.subckt.vectorElementAt(i).endNode.x;
                   int yMax=frame.subckt.vectorElementAt(i).endNode.y;
                   int tmp=0;

                   // Sorting the corners lets shapes drawn in any direction be hit. Edges are
                   // included, so a line with no height or no width is hit on itself.
                   if(xMin>xMax)
                   {
                        tmp=xMin; xMin=xMax; xMax=tmp;
                   }

                   if(yMin>yMax)
                   {
                        tmp=yMin; yMin=yMax; yMax=tmp;
                   }

                   if (x>=xMin && x<= xMax && y>=yMin && y<= yMax) sel=i;
       }


        if (frame.subckt.vectorElementAt(i).shapeType == 9)
        {
                Testo txt = (Testo) frame.subckt.vectorElementAt(i);
                int xMin=frame.subckt.vectorElementAt(i).x;
                int yMin=frame.subckt.vectorElementAt(i).y;
                int size=txt.size;
                int length = txt.text.length();
                int xMax=xMin+(size/2)*length;
            // The text test uses strict bounds. At (100,50) with size 12 and "hello", xMax is
            // 100+6*5=130, so a hit needs 100<x<130 and 38<y<50.
            if (x>xMin && x< xMax && y<yMin && y>yMin-size) sel=i;
        }


	}
	return sel;
}



    
public void mouseReleased(MouseEvent me) {}
public void mouseEntered(MouseEvent me) {}
public void mouseExited(MouseEvent me) {}

   	public void mouseDragged(MouseEvent me)
   	{
   		if(drawingMode==0&&SelectedShape!=-1)
   		{
    			// Each drag event passes the raw cursor position to move; Testo, for one, places
    			// its start point there.
    			Shape sel = frame.subckt.vectorElementAt(SelectedShape);
    			sel.move(me.getX(),me.getY());
    			repaint();
    		}
    
   		
   	}


public void mouseMoved(MouseEvent me)
    {
	// Modes 1 and 3 to 8 anchor the preview at the first pressed point. Mode 2 anchors it at the
	// last point, so each segment starts where the previous one ended.
	switch(drawingMode)
	{
	case 1: if (buffer.size()>0)
	    {
		Coord tmp=(Coord)(buffer.elementAt(0));
		li = new Linea (tmp.x,tmp.y,me.getX(),me.getY());
		repaint();
	    }
		break;

        case 2:  if (buffer.size()>0)
	    {
	    	Coord tmp = (Coord)(buffer.lastElement());
	    	li = new Linea (tmp.x,tmp.y,me.getX(),me.getY());
	    	repaint();
	    }
	    break;

	case 3: if (buffer.size()>0)
      {
    	Coord tmp=(Coord)(buffer.elementAt(0));
		ret = new Rettangolo(tmp.x,tmp.y,me.getX(),me.getY());
      	repaint();
      }
      break;

      case 4: if (buffer.size()>0)
      {
    	Coord tmp=(Coord)(buffer.elementAt(0));
		ov = new Ovale(tmp.x,tmp.y,me.getX(),me.getY());
      	repaint();
      }
      break;

      case 5: if (buffer.size()>0)
      {
    	Coord tmp=(Coord)(buffer.elementAt(0));
		rRet = new RoundRettangolo(tmp.x,tmp.y,me.getX(),me.getY(),10,10);
      	repaint();
      }
      break;

      case 6: if (buffer.size()>0)
      {
		Coord tmp=(Coord)(buffer.elementAt(0));
		retP = new RettangoloPieno(tmp.x,tmp.y,me.getX(),me.getY());
      	repaint();
      }
      break;

      case 7: if (buffer.size()>0)
      {
    	Coord tmp=(Coord)(buffer.elementAt(0));
		ovP = new OvalePieno(tmp.x,tmp.y,me.getX(),me.getY());
      	repaint();
      }
      break;

      case 8: if (buffer.size()>0)
      {
    	Coord tmp=(Coord)(buffer.elementAt(0));
		rRetP = new RoundRettangoloPieno(tmp.x,tmp.y,me.getX(),me.getY(),10,10);
      	repaint();
      }
      break;

      case 9: if (buffer.size()>0)
      {
    	Coord tmp=(Coord)(buffer.elementAt(0));
		rRetP = new RoundRettangoloPieno(tmp.x,tmp.y,me.getX(),me.getY(),10,10);
      	repaint();
      }
      break;

		}
    }

}
