/*
 * Swing panel that keeps a list of subckt entries, each a subckt name with its bvg and blif file
 * names, shown in a JList under a toolbar. The toolbar opens and saves sets through a file chooser
 * filtered to .bss, shows the BvgBlifFrame for loading a new subckt, and deletes the selected
 * entry. SubList is the backing Vector: AddCircuit, delete and OpenSet change it and then pass it
 * to setListData so the JList shows the change. Status text goes to the owning DataWin's
 * statusBar.
 */
package data;

import calrorix.SimpleFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class SelectSubcktTree extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JToolBar jToolBar1 = new JToolBar();
  JButton jOpenSet = new JButton();
  JButton jOpenSubckt = new JButton();
  JButton jDelete = new JButton();
  /**
   * Created once with this panel as its argument; the load button only shows it again, so its
   * state carries over between uses.
   */
  BvgBlifFrame BvgBlif=new BvgBlifFrame(this);
  JFileChooser chooser;
  SimpleFileFilter BssFilter = new SimpleFileFilter(new String[] {"bss"}, "BSS Blif Subckt Set");
  JButton jSaveSet = new JButton();
  DataWin frm;
  JList jSubcktList = new JList();

  /**
   * Holds SubcktListData objects in display order; SaveSet casts each element to that type.
   */
  Vector SubList=new Vector();
  JScrollPane jScrollPane1 = new JScrollPane(jSubcktList);

  /**
   * Exceptions during layout setup are printed and leave a partly built panel instead of failing
   * construction.
   */
  public SelectSubcktTree(DataWin frm) {
      try
      {
        this.frm=frm;
        jbInit();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
  }

  void jbInit() throws Exception {
    jOpenSet.setMaximumSize(new Dimension(23, 23));
    jOpenSet.setMinimumSize(new Dimension(23, 23));
    jOpenSet.setPreferredSize(new Dimension(23, 23));

    jOpenSet.setToolTipText("Open set");
    jOpenSet.setBorderPainted(false);
    jOpenSet.setIcon(new ImageIcon(SelectSubcktTree.class.getResource("OpenSet.gif")));
    jOpenSet.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
          jOpenSet_actionPerformed(e);
        }
      });
    jOpenSubckt.setPreferredSize(new Dimension(23, 23));

    jOpenSubckt.setToolTipText("load a subckt");
    jOpenSubckt.setBorderPainted(false);
    jOpenSubckt.setIcon(new ImageIcon(SelectSubcktTree.class.getResource("InsInSet.gif")));
    jOpenSubckt.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
          jOpenSubckt_actionPerformed(e);
        }
      });
    jOpenSubckt.setMinimumSize(new Dimension(23, 23));
    jOpenSubckt.setMaximumSize(new Dimension(23, 23));
    jDelete.setBackground(new Color(204, 204, 202));
    jDelete.setMaximumSize(new Dimension(23, 23));
    jDelete.setMinimumSize(new Dimension(23, 23));
    jDelete.setPreferredSize(new Dimension(23, 23));
    jDelete.setBorderPainted(false);
    jDelete.setIcon(new ImageIcon(SelectSubcktTree.class.getResource("DelFromSet.gif")));
    jDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jDelete_actionPerformed(e);
      }
    });
    jScrollPane1.setDoubleBuffered(true);
    jScrollPane1=new JScrollPane(jSubcktList);
    this.setLayout(borderLayout1);
    jSaveSet.setMaximumSize(new Dimension(23, 23));
    jSaveSet.setMinimumSize(new Dimension(23, 23));
    jSaveSet.setPreferredSize(new Dimension(23, 23));
    jSaveSet.setBorderPainted(false);
    jSaveSet.setIcon(new ImageIcon(SelectSubcktTree.class.getResource("SaveSet.gif")));
    jSaveSet.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
          jSaveSet_actionPerformed(e);
        }
      });
    // The toolbar goes north with its buttons in the order open, save, load, delete; the list
    // fills the center.
    this.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(jOpenSet, null);
    jToolBar1.add(jSaveSet, null);
    jToolBar1.add(jOpenSubckt, null);
    jToolBar1.add(jDelete, null);
    this.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jSubcktList, null);
   }

  void jDelete_actionPerformed(ActionEvent e) {
    if(!jSubcktList.isSelectionEmpty()) {
      // Only the selected index is removed, the lowest one if several are selected; then the list
      // is refreshed.
      SubList.remove(jSubcktList.getSelectedIndex());
      jSubcktList.setListData(SubList);
    }
  }

  void jOpenSubckt_actionPerformed(ActionEvent e) {
    BvgBlif.show();
  }

  void jOpenSet_actionPerformed(ActionEvent e) {
     int returnVal;
     chooser = new JFileChooser();
     chooser.addChoosableFileFilter(BssFilter);
     returnVal = chooser.showOpenDialog(this);
     if(returnVal == JFileChooser.APPROVE_OPTION) {
       File file = chooser.getSelectedFile();
       frm.statusBar.setText("Opening: " + file.getName() );
       // Any exception from OpenSet, not only IOException, brings up the error dialog and status
       // message.
       try {OpenSet(file.getCanonicalPath());}
       catch (Exception ex) {
        JOptionPane.showMessageDialog(this,"I can't open this file","Error",JOptionPane.ERROR_MESSAGE)     ;
        frm.statusBar.setText("Error: I can't open");
       }
     }
     else {
       frm.statusBar.setText("Open command cancelled by user");
     }
  }
public  void AddCircuit(SubcktListData data){
  SubList.addElement(data);
  jSubcktList.setListData(SubList);
  }
  void jSaveSet_actionPerformed(ActionEvent e) {
     int returnVal;
     chooser = new JFileChooser();
     chooser.addChoosableFileFilter(BssFilter);
     returnVal = chooser.showSaveDialog(this);
     if(returnVal == JFileChooser.APPROVE_OPTION) {
       File file = chooser.getSelectedFile();
       frm.statusBar.setText("Saving: " + file.getName() );
       // A failed save only sets the status bar; no dialog is shown.
       try {SaveSet(file.getCanonicalPath());}
       catch (IOException ex) {
        frm.statusBar.setText("Error: I'can't save");}
     }
     else {
       frm.statusBar.setText("Save command cancelled by user");
     }
  }
 /**
  * Binary layout: one byte with the entry count, then for each entry the subckt name, bvg name and
  * blif name, each as a length byte followed by one byte per character. Example: one entry "A",
  * "b.bvg", "" gives the bytes 1, 1, 'A', 5, 'b', '.', 'b', 'v', 'g', 0.
  */
 public void SaveSet(String path) throws IOException
	{
  File nomefile=new File(path);
  try (FileOutputStream write=new FileOutputStream(nomefile)) {
	// write(int) keeps only the low 8 bits, so counts and lengths above 255 wrap (256 is stored as
	// 0) and characters above 255 lose their high byte.
	write.write(SubList.size());
	for(int i=0;i<SubList.size();i++)
	  {
    SubcktListData data=(SubcktListData)SubList.elementAt(i);
    write.write(data.getSubcktName().length());
    for(int j=0;j<data.getSubcktName().length();j++)
	    write.write((char)data.getSubcktName().charAt(j));
    write.write(data.getBvgName().length());
    for(int j=0;j<data.getBvgName().length();j++)
	    write.write((char)data.getBvgName().charAt(j));
    write.write(data.getBlifName().length());
    for(int j=0;j<data.getBlifName().length();j++)
	    write.write((char)data.getBlifName().charAt(j));
     }
  }
  }
 /**
  * Reads the layout that SaveSet writes, in the same field order, into a fresh Vector that
  * replaces SubList.
  */
 void OpenSet(String path) throws IOException
	{
  File nomefile=new File(path);
  try (FileInputStream read=new FileInputStream(nomefile)) {
  String strbvg="";
  String strSubckt="";
  String strBlif="";
  // If reading throws, SubList already points at the partial new Vector while the JList still
  // shows the old one, because the setListData call below is skipped.
  SubList=new Vector();

  int size, ascii;
	// At end of file read returns -1, which as a count or length makes the loop run zero times, so
	// an empty file gives an empty list.
	size=read.read();
  for(int i=0;i<size;i++)
	    {
    strSubckt="";
    strbvg="";
    strBlif="";
    int size1=read.read();
    for(int j=0;j<size1;j++)
      {
      ascii=read.read();
      strSubckt+=(char)ascii;
      }
    size1=read.read();
    for(int j=0;j<size1;j++)
      {
      ascii=read.read();
      strbvg+=(char)ascii;
      }
    size1=read.read();
    for(int j=0;j<size1;j++)
      {
      ascii=read.read();
      strBlif+=(char)ascii;
      }
    // The constructor order is bvg, subckt, blif, not the file order of subckt, bvg, blif.
    SubcktListData data=new SubcktListData(strbvg,strSubckt,strBlif);
    SubList.addElement(data);
   }
  }
    //dovendo resettare il vettore quindi quello precedente andrebbe eliminato...
   jSubcktList.setListData(SubList);
  }
}
