/*
 * Forwards each action event to jInfo_actionPerformed on the DataWin given at construction, which
 * toggles INFO mode.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataWin_jInfo_actionAdapter implements ActionListener {
    DataWin adaptee;

    DataWin_jInfo_actionAdapter(DataWin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jInfo_actionPerformed(e);
    }
}
