package data;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class DataApp {
  boolean packFrame = false;

  //Construct the application
  public DataApp() {
    // packFrame is false, so the frame keeps its preset size and is only validated.
    DataWin frame = new DataWin(true);
    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g. from their layout
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height -
        frameSize.height) / 2);
    frame.setVisible(true);
  }
  //Main method
  public static void main(String[] args) {
    try {
      // Set before any window is created. If it fails, the default look and feel stays and startup
      // continues.
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }
    catch (Exception e) {
       e.printStackTrace();
    }
    new DataApp();
  }
}
