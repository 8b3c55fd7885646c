/*
 * Forwards each action event to jMenuFileSaveAs_actionPerformed on the DataWin given at
 * construction; both the Save As menu item and the toolbar button use it.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataWin_jMenuFileSaveAs_actionAdapter implements ActionListener {
    DataWin adaptee;

    DataWin_jMenuFileSaveAs_actionAdapter(DataWin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuFileSaveAs_actionPerformed(e);
    }
}
