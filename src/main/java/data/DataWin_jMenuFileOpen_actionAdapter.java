/*
 * Forwards each action event to jMenuFileOpen_actionPerformed on the DataWin given at
 * construction; both the Open menu item and the toolbar button use it.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataWin_jMenuFileOpen_actionAdapter implements ActionListener {
    DataWin adaptee;

    DataWin_jMenuFileOpen_actionAdapter(DataWin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuFileOpen_actionPerformed(e);
    }
}
