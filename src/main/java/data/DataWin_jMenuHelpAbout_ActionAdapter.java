/*
 * Forwards each action event to jMenuHelpAbout_actionPerformed on the DataWin given at
 * construction; both the About menu item and the toolbar help button use it.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataWin_jMenuHelpAbout_ActionAdapter implements ActionListener {
    DataWin adaptee;

    DataWin_jMenuHelpAbout_ActionAdapter(DataWin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuHelpAbout_actionPerformed(e);
    }
}
