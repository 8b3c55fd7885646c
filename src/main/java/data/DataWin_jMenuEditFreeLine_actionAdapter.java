/*
 * Forwards each action event to jMenuEditFreeLine_actionPerformed on the DataWin given at
 * construction, which flips the drawing panel's free bus flag and reports it.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ---
// --- Utility classes
// ---

class DataWin_jMenuEditFreeLine_actionAdapter implements ActionListener {
    DataWin adaptee;
    DataWin_jMenuEditFreeLine_actionAdapter(DataWin adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuEditFreeLine_actionPerformed(e);
    }
}
