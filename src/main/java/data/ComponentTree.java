/*
 * Shows the circuit's buses, subckts, inputs and outputs as a tree under four fixed category
 * nodes, and highlights whatever the user picks. The update methods rebuild a category's children
 * by name from frm.AreaDis.struct and reload the model, so they must be called after the structure
 * changes. A mouse press resets the highlight colours, then matches the selected node's text
 * against buses, subckts, inputs and outputs in that order. It records the hit in pos and type,
 * and the info button then opens a detail box for that component.
 */
package data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ComponentTree extends JPanel implements MouseListener {
  public DefaultTreeModel Tree;
   /**
    * The four category nodes are created once and kept, so updates only replace their children and
    * the root never changes.
    */
   private DefaultMutableTreeNode node =null,
                                  Bus = new
                                        DefaultMutableTreeNode("Bus"),
                                 Subckt = new
                                          DefaultMutableTreeNode("Subckt"),
                                  In = new
                                       DefaultMutableTreeNode("In"),
                                  Out = new
                                        DefaultMutableTreeNode("Out");

   JScrollPane jScrollPane1 ;
   DataWin frm;
   /**
    * These hold the index of the last matched component and its kind (3 bus, 2 subckt, 1 input, 0
    * output); jInfo_actionPerformed reads both.
    */
   private int pos = -1;
   private int type = -1;
   PopupMenuListener l;
   JToolBar jToolBar1 = new JToolBar();
   BorderLayout borderLayout1 = new BorderLayout();
   JTree jTree1 =  new JTree(Tree);
   JButton jInfo = new JButton();


  public ComponentTree(DataWin Proj) {
    try   {
      jbInit() ;
        frm = Proj;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {

    initTree();
    // Replaces the tree made at field initialisation, when Tree was still null, with one built on
    // the model that initTree has just created.
    jTree1 = new JTree(Tree);
    jScrollPane1 = new JScrollPane(jTree1);
    this.setLayout(borderLayout1);
    jTree1.addMouseListener(this);
    jInfo.addActionListener(new data.ComponentTree_jInfo_actionAdapter(this));
    jInfo.setMaximumSize(new Dimension(23, 23));
    jInfo.setMinimumSize(new Dimension(23, 23));
    jInfo.setPreferredSize(new Dimension(23, 23));
    jInfo.setIcon(new ImageIcon(data.ComponentTree.class.getResource("info.gif")));
    this.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(jInfo, null);
    this.add(jScrollPane1, java.awt.BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTree1, null);
  }

  private void initTree(){
    node = new DefaultMutableTreeNode("Componenti");
     node.add(Bus);
     node.add(Subckt);
     node.add(In);
     node.add(Out);
     // crea il modello dell' albero
     Tree = new DefaultTreeModel(node);
  }
  public void updateIn(){
    int nIn = frm.AreaDis.struct.getInSize();
    // The children are cleared first, so repeated calls never duplicate entries; reload then tells
    // the JTree that the structure changed.
    In.removeAllChildren();
    for(int i = 0;i < nIn; i++){
     DefaultMutableTreeNode node =
         new DefaultMutableTreeNode(frm.AreaDis.struct.getIn(i).getName());
     In.add(node);
   }
   Tree.reload();
   jTree1.repaint();
  }
  public void updateOut(){
    int nOut = frm.AreaDis.struct.getOutSize();
    Out.removeAllChildren();
    for(int i = 0;i < nOut; i++){
     DefaultMutableTreeNode node =
         new DefaultMutableTreeNode(frm.AreaDis.struct.getOut(i).getName());
     Out.add(node);
   }
   Tree.reload();
   jTree1.repaint(); 
  }
  public void updateBus(){
    int nBus = frm.AreaDis.struct.GetNLine();
    Bus.removeAllChildren();
    for(int i = 0;i < nBus; i++){
     DefaultMutableTreeNode node =
         new DefaultMutableTreeNode(frm.AreaDis.struct.GetLine(i).busName);
     Bus.add(node);
   }
   Tree.reload();
   jTree1.repaint(); 
  }

  public void updateSubckt(){
   int nSubckt = frm.AreaDis.struct.GetNSubckt();
    Subckt.removeAllChildren();
    for(int i = 0;i < nSubckt; i++){
     DefaultMutableTreeNode node =
         new DefaultMutableTreeNode(frm.AreaDis.struct.GetSubckt(i).SubcktName);
     Subckt.add(node);
   }
   Tree.reload();
   jTree1.repaint();
  }
  public DefaultMutableTreeNode getSelectedNode() {
    TreePath nodePath = jTree1.getSelectionPath();
    if (nodePath != null) {
      DefaultMutableTreeNode node = (
        DefaultMutableTreeNode) nodePath.getLastPathComponent();
      return node;
    }
    return null;
  }

  public void mouseClicked(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {
    try {
    // Every bus and subckt goes back to its normal colour before the search, so after a press at
    // most one of them is orange.
    for(int i = 0;i < frm.AreaDis.struct.GetNLine(); i++)
      frm.AreaDis.struct.GetLine(i).SetLineColor(Color.blue);
    for(int i = 0;i < frm.AreaDis.struct.GetNSubckt(); i++)
      frm.AreaDis.struct.GetSubckt(i).col = Color.getHSBColor(0.4f,0.9f,0.5f);

    // With nothing selected, node is null and the cast below throws a NullPointerException. The
    // catch at the end absorbs it, leaving the colours reset but not repainted.
    DefaultMutableTreeNode node = this.getSelectedNode(); //Prendo il nodo selezionato
    /****  cerca se il nodo selezionato corrisponde ad un bus   *****/
    pos = frm.AreaDis.struct.SearchBusByName((String)node.getUserObject());
    // The first match wins, so a name shared by a bus and a subckt always selects the bus.
    if(pos != -1){ //Trovato il bus
      frm.AreaDis.struct.GetLine(pos).SetLineColor( Color.orange );//Cambio il colore dellla linea
      frm.AreaDis.repaint();//aggiorno il display
      type = 3;
      return ;
    }
    /****  cerca se il nodo selezionato corrisponde ad un subckt   *****/
    pos = frm.AreaDis.struct.SearchSubcktByName((String)node.getUserObject());
    if(pos != -1 ){//Trovato il subckt
      frm.AreaDis.struct.GetSubckt(pos).col =  Color.orange;
      frm.AreaDis.repaint();
      type = 2;
      return ;
    }
    /****  cerca se il nodo selezionato corrisponde ad un un ingresso  *****/
    pos = frm.AreaDis.struct.SearchInByName((String)node.getUserObject());
    if( pos != -1){
      int count1 = frm.AreaDis.struct.getOutSize();
      // A single loop clears the selection flags of both lists up to the longer one. With 3 inputs
      // and 5 outputs, x runs from 0 to 4 and the guard skips inputs from index 3 on. This keeps
      // only one input or output selected at a time.
      for(int x = 0;x < Math.max(frm.AreaDis.struct.getInSize(), count1); x++){
        if( x < frm.AreaDis.struct.getInSize() )
          frm.AreaDis.struct.getIn( x ).sel = false;
        if( x < count1 )
            frm.AreaDis.struct.getOut( x ).sel = false;
      }
      //Seleziono l'ingresso
      frm.AreaDis.struct.getIn(pos).sel = true;
      frm.AreaDis.repaint();
      type = 1;
      return ;
    }
    /****  cerca se il nodo selezionato corrisponde ad un uscita *****/
    pos = frm.AreaDis.struct.SearchOutByName((String)node.getUserObject());

    if( pos != -1 ){
      int count1 = frm.AreaDis.struct.getInSize();
      for( int x = 0;x < Math.max(frm.AreaDis.struct.getOutSize(), count1); x++){
        if( x < count1 )
          frm.AreaDis.struct.getIn( x ).sel = false;
        if( x < frm.AreaDis.struct.getOutSize() )
          frm.AreaDis.struct.getOut( x ).sel = false;
      }
      //Seleziono l'uscita
      frm.AreaDis.struct.getOut(pos).sel = true;
      frm.AreaDis.repaint();
      type = 0;
      return ;
    }
    }catch(NullPointerException x){}
  }
  public void updateAll(){
    updateBus();
    updateIn();
    updateOut();
    updateSubckt();
  }
  public void mouseReleased(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}

  void jInfo_actionPerformed(ActionEvent e) {
   try{
    // Only subckts, outputs and buses have a detail box, so for an input (type 1) the button does
    // nothing; any exception thrown while opening a box is discarded.
    if(type==2) new InfoSubcktBox(frm.AreaDis,pos).show();
    if(type==0)  new InfoOutBox(frm.AreaDis,pos).show();
    if(type==3) new InfoLineBox(frm.AreaDis,pos).show();
   }
   catch(Exception ex)
   {
   }
  }
}
