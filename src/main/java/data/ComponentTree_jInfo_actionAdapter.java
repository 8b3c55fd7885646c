/*
 * Forwards presses of the tree panel's info button to ComponentTree.jInfo_actionPerformed, keeping
 * the listener outside that class.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentTree_jInfo_actionAdapter implements ActionListener{
  ComponentTree adaptee;

  ComponentTree_jInfo_actionAdapter(ComponentTree adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jInfo_actionPerformed(e);
  }
}
