/*
 * Window that places a JTree on the left and a scrollable drawPanel on the right of a horizontal
 * split pane, laid out once in jbInit at construction.
 */
package calrorix;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;

public class GraphicFrame extends JFrame
{
	JTree jTree1 = new JTree();
	/**
	 * The drawing panel receives this frame during field initialization, before the constructor
	 * runs.
	 */
	drawPanel drawArea = new drawPanel(this);
	JScrollPane jScrollPane1 = new JScrollPane(drawArea);
	JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,jTree1,jScrollPane1);
	public GraphicFrame()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception
	{
		this.setSize(new Dimension(800, 600));
		// The split pane is pinned to 400x300, and the WEST slot gives it that preferred width
		// inside the 800x600 frame.
		jSplitPane1.setMaximumSize(new Dimension(400, 300));
		jSplitPane1.setMinimumSize(new Dimension(400, 300));
		jSplitPane1.setPreferredSize(new Dimension(400, 300));
		// Both scroll bars are always shown, even when the drawing fits.
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.getContentPane().add(jSplitPane1, BorderLayout.WEST);
	}
}
