/*
 * Represents one input or output pin of the diagram: its name, bit width, grid position, a
 * selection flag and the data names assigned to it. Save appends a text block describing the pin
 * to a file. DrawIn and DrawOut paint the pin as a small circle with its name beside it. The
 * setters change the shared Coord in place.
 */
package data;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class dataInOut {
    private Coord cor;
    private String name;
    private int nBit;
    public boolean sel = false;
    public Vector OutAssigned = new Vector();
    
    public void Save (File file , boolean in) throws IOException
    {
        // The second argument opens the file for appending, so each call adds its block after
        // whatever the file already holds.
        FileWriter fW = new FileWriter (file.getCanonicalPath(),true);
        String s;
        if (in)
            s="input";
        else
            s="output";
        
        // Every key is prefixed with "input" or "output": for in=true, name "A" and nBit 4 this
        // writes "#input A" and then "#inputnBit 4".
        String tmp="#"+s+" "+name+"\r\n";
        tmp+="#"+s+"nBit "+nBit+"\r\n";
        {
            tmp +="#OutAssigned ";
            int i;
            for (i=0;i<OutAssigned.size();i++)
            {
                // Each assigned entry is written through its string form, followed by a space.
                tmp=tmp+OutAssigned.elementAt(i)+" ";
            }
            tmp+="\r\n";
        }
        tmp +="#"+s+"cor "+cor.x+" "+cor.y+"\r\n\r\n";
        try {
            fW.write(tmp);
        } finally {
            fW.close();
        }
    }
    public void setNbit (int n)
    {
        nBit=n;
    }
    public int getNbit()
    {
        return nBit;
    }
    public dataInOut (String name, int x, int y)
    {
        cor= new Coord (x,y);
        this.name=name;
    }
    public void setName (String name)
    {
        this.name = name;
    }
    public String getName()
    {
        return name;
    }
    /**
     * This changes the Coord object that getCoord hands out, so anyone holding that reference sees
     * the new position.
     */
    public void setCoord (int x, int y)
    {
        cor.x=x;
        cor.y=y;
    }
    public Coord getCoord ()
    {
        return cor;
    }
    
   public void DrawIn(Graphics2D g2D){
    
    Font f = new Font("Dialog", Font.PLAIN, 16);
    g2D.setFont(f);
    
    if (!sel)
        g2D.setColor(Color.red);
    else
        g2D.setColor(Color.orange);
    // The 10×10 circle's top-left corner is cor, which is the same box that dataPanel's pin hit
    // tests check.
    g2D.drawOval(cor.x,cor.y,10,10);
    g2D.drawString(name, cor.x+20, cor.y);

    }
   public void DrawOut(Graphics2D g2D){
    
    Font f = new Font("Dialog", Font.PLAIN, 16);
    g2D.setFont(f);
    
    if (!sel)
        g2D.setColor(new Color(128,0,128));
    else
        g2D.setColor(Color.orange);
    g2D.drawOval(cor.x,cor.y,10,10);
    g2D.drawString(name, cor.x+20, cor.y);

    }
}
