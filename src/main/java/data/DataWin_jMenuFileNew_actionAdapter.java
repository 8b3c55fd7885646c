/*
 * Forwards each action event to jMenuFileNew_actionPerformed on the DataWin given at construction,
 * which replaces the document and asks for a name.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataWin_jMenuFileNew_actionAdapter implements ActionListener {
    DataWin adaptee;

    DataWin_jMenuFileNew_actionAdapter(DataWin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuFileNew_actionPerformed(e);
    }
}
