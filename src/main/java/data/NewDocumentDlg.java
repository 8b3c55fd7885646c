/*
 * Modal dialog in which the user lists the circuit's input and output names, each with a bit
 * width, in a NamesTableModel table backed by the vector v; Delete, Move Up and Move Down act on
 * the selected row. Ok validates the list, drops the trailing blank row, replaces the parent's In
 * and Out collections, lays out the new terminals on the drawing grid, and then refreshes the
 * component tree and repaints. Cancel or closing the window sets v to null, so getNames returns
 * null after the user backs out.
 */
package data;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class NewDocumentDlg extends JDialog
                            implements ListSelectionListener,ActionListener {
    private static final String BTN_DELETE   = "Delete";
    private static final String BTN_MOVEUP   = "Move Up";
    private static final String BTN_MOVEDOWN = "Move Down";
    private static final String BTN_OK       = "Ok";
    private static final String BTN_CANCEL   = "Cancel";
    private static final String STR_DLGTITLE = "Set In&Out";

    /**
     * Owner window whose AreaDis.struct, jScrollDis and componentTree are updated on Ok.
     */
    private DataWin parent;
    /**
     * Shared with the table model, which edits it in place; set to null on Cancel or window close.
     */
    Vector v = new Vector();

    private ListSelectionModel lsm;
    private NamesTableModel ntm;
    
    private JButton bDelete   = new JButton(BTN_DELETE);
    private JButton bMoveup   = new JButton(BTN_MOVEUP);
    private JButton bMovedown = new JButton(BTN_MOVEDOWN);
    private JButton bOk       = new JButton(BTN_OK);
    private JButton bCancel   = new JButton(BTN_CANCEL);

    public NewDocumentDlg(DataWin parent) {
        super((Frame) null, STR_DLGTITLE, true);
        this.parent = parent;
        
        Container cp = getContentPane();
        // createTablePane builds ntm and lsm, which the button and selection handlers all use.
        cp.add(createTablePane(), BorderLayout.CENTER);
        cp.add(createTopBar(), BorderLayout.NORTH);
        cp.add(createBottomBar(), BorderLayout.SOUTH);
        cp.add(createSideBar(), BorderLayout.EAST);

        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    v = null;
                    dispose();
                }
            }
        );
        pack();
        setLocationRelativeTo(getParent());
    }

    public Vector getNames() {
        return v;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Enables the row buttons while a row is selected and disables them when the selection is
        // cleared.
        buttonsEnabled(lsm.getMinSelectionIndex()>=0);
    }
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if(BTN_DELETE.equals(cmd)) {
            // The trailing blank row can never be deleted because rows with an empty name are
            // skipped; ntm must be told, since this change bypasses setValueAt.
            int i=lsm.getMinSelectionIndex();
            if(i<0) return;
            InputOutputName obj =
                    (InputOutputName)v.get(i);
            if(!obj.name.equals("")) {
                v.remove(i);
                ntm.fireTableDataChanged();
            }
        }
        else if(BTN_MOVEUP.equals(cmd)) {
            int i=lsm.getMinSelectionIndex();
            // After the swap the selection follows the moved row.
            if(i<=0) return; // be sure not to move upper than first!
            InputOutputName obj =
                    (InputOutputName)v.get(i);
            if(!obj.name.equals("")) {
                v.remove(i);
                v.add(i-1,obj);
                ntm.fireTableDataChanged();
                lsm.setSelectionInterval(i-1,i-1);
            }
        }
        else if(BTN_MOVEDOWN.equals(cmd)) {
            int i=lsm.getMinSelectionIndex();
            // With four named rows plus the blank row the size is 5, so the guard stops at index 3
            // and a named row is never swapped below the blank one.
            if(i<0 || i>=v.size()-2) return; // be sure not to
            // move lower than last or lower the one before last
            InputOutputName obj =
                    (InputOutputName)v.get(i);
            if(!obj.name.equals("")) {
                v.remove(i);
                v.add(i+1,obj);
                ntm.fireTableDataChanged();
                lsm.setSelectionInterval(i+1,i+1);
            }
        }
        else if(BTN_CANCEL.equals(cmd)) {
            v = null;
            dispose();
        }        
        else if(BTN_OK.equals(cmd)) {
            // On a failed check the dialog stays open with the user's rows untouched.
            if(!checkData()) return;
            
            InputOutputName obj =
                    (InputOutputName)v.lastElement();
            // Drops the trailing blank row so that it is not laid out as a terminal.
            if(obj.name.equals("")) v.remove(obj);

            // Clearing the old In and Out lists means the dialog replaces the whole previous
            // terminal set.
            parent.AreaDis.struct.In.removeAllElements();
            parent.AreaDis.struct.Out.removeAllElements();
            // Inputs run along the top at y = 3s-5 and outputs along the bottom, each kind
            // numbered on its own and spaced 5s apart from x = 5s-5. With s=10 and a pane 400
            // high, y2 = 400-(0+30+5) = 365, so inputs sit at x 45, 95, ... with y 25, and outputs
            // at x 45, 95, ... with y 365.
            int in = 1, out = 1;
            int s = parent.AreaDis.gridSize;
            int x1 = s*5;
            int y2 = parent.jScrollDis.getHeight();
            y2 -= y2%s+3*s+5;
            
            InputOutputName ioname;
            for(int i=0; i<v.size(); i++) {
                ioname = (InputOutputName)v.elementAt(i);
                // Any row not flagged as input becomes an output; checkData has already made sure
                // each named row has a type.
                if(ioname.input)
                    parent.AreaDis.struct.AddIn (ioname.name, in++ *x1-5, 3*s-5, ioname.nBit);
                else
                    parent.AreaDis.struct.AddOut(ioname.name, out++*x1-5, y2, ioname.nBit);
            }
            // The tree and the drawing are refreshed after the struct changes so that they show
            // the new terminals.
            parent.componentTree.updateIn();
            parent.componentTree.updateOut();
            parent.AreaDis.repaint();
            dispose();
        }
    }
    /**
     * Skips blank names, rejects any named row with neither flag set, and rejects duplicate names.
     * Duplicates are found by name and searched only after the current row, so each pair is
     * reported once, at its first occurrence. Finally at least one input and one output are
     * required, and row numbers in the messages are 1-based like the table.
     */
    private boolean checkData() {
        InputOutputName that = null;
        int n = 0;
        boolean isIn = false;
        boolean isOut = false; 
        
        for(int i=0; i<v.size(); i++) {
            that = (InputOutputName)v.get(i);
            if(that.name.equals("")) continue;
            if(that.input)  isIn  = true;
            if(that.output) isOut = true;
            if(!that.input && !that.output) {
                JOptionPane.showMessageDialog(this,  
                    "Please, enter the type of the name no."+(i+1), 
                     "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if((n=v.indexOf(that, i+1)) > -1) {
                JOptionPane.showMessageDialog(this,  
                    "Names "+(i+1)+" and "+(n+1)+" are equal", 
                    "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        if(!isIn) {
            JOptionPane.showMessageDialog(this,  
                "No input specified", 
                "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else if(!isOut) {
            JOptionPane.showMessageDialog(this,  
                "No output specified", 
                "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else 
            return true;
    }

    private void buttonsEnabled(boolean flag) {
        bDelete.setEnabled(flag);
        bMoveup.setEnabled(flag);
        bMovedown.setEnabled(flag);
    }

    private JComponent createTablePane() {
        ntm = new NamesTableModel(v);
        JTable table = new JTable(ntm);
        JScrollPane scrollPane = new JScrollPane(table);

        table.setPreferredScrollableViewportSize(new Dimension(300, 100));
        
        lsm = table.getSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsm.addListSelectionListener(this);

        // Name cells, the only editable String column, are edited in a ValidField.
        table.setDefaultEditor(String.class, new DefaultCellEditor(
                                     new ValidField("",5) ));

        TableColumnModel colModel = table.getColumnModel();

        for(int i=0; i<colModel.getColumnCount(); i++) {
            TableColumn col = colModel.getColumn(i);
            if(i==1)
                col.setPreferredWidth(150);
            else
                col.setPreferredWidth(50);
        }

        return scrollPane;
    }
    private JPanel createSideBar() {
        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        panel.add(bDelete);
        panel.add(Box.createRigidArea(new Dimension(0,20)));
        panel.add(bMoveup);
        panel.add(Box.createRigidArea(new Dimension(0,10)));
        panel.add(bMovedown);

        bDelete.addActionListener(this);
        bMoveup.addActionListener(this);
        bMovedown.addActionListener(this);

        bDelete.setAlignmentX(Component.CENTER_ALIGNMENT);
        bMoveup.setAlignmentX(Component.CENTER_ALIGNMENT);
        bMovedown.setAlignmentX(Component.CENTER_ALIGNMENT);

        return panel;
    }
    private JPanel createBottomBar() {
        JPanel panel = new JPanel();

        panel.add(bOk);
        panel.add(bCancel);

        bOk.setMnemonic('O');
        bOk.addActionListener(this);
        bCancel.setMnemonic('C');
        bCancel.addActionListener(this);
        
        return panel;
    }
    /**
     * Empty panel whose flow-layout gaps only add space above the table.
     */
    private JPanel createTopBar() {
        return new JPanel(
            new FlowLayout(FlowLayout.LEFT, 10, 15) );
    }
}
