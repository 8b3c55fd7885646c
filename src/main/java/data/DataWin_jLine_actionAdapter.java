/*
 * Forwards each action event to jLine_actionPerformed on the DataWin given at construction, which
 * starts or ends drawing a bus.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataWin_jLine_actionAdapter implements ActionListener {
    DataWin adaptee;

    DataWin_jLine_actionAdapter(DataWin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jLine_actionPerformed(e);
    }
}
