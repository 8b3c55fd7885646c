/*
 * Forwards each action event to jMenuFileExit_actionPerformed on the DataWin given at
 * construction, which ends the whole program.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataWin_jMenuFileExit_ActionAdapter implements ActionListener {
    DataWin adaptee;

    DataWin_jMenuFileExit_ActionAdapter(DataWin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuFileExit_actionPerformed(e);
    }
}
