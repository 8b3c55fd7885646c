/*
 * Draws the states and then the transitions of an XFSM through the zoom transform at, and edits
 * the machine with the mouse. Mouse points go through atInv into unzoomed model coordinates. Dirty
 * regions go the other way through at into screen coordinates. Clicks act in one of three modes:
 * adding a state, adding a transition with two clicks, or selecting. Press, drag and release move
 * a state or a transition node. select keeps the selection, the inspector and the window's delete
 * action in step. setViewport must be called before zooming, centring or dragging, because those
 * use vp.
 */
package fsm;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.RepaintManager;

/**
 * Pannello per il disegno della FSM, con eventi del mouse per la modifica interattiva
 * Draws the FSM. We use XElements for draw stuff.
 *
 */

class FSMPanel
    extends JPanel
    implements MouseListener, MouseMotionListener{

  FSMPanel(XFSM xds, FSMWindow fsmWindow) {
    this.xds = xds;
    ds = xds.getDataStruct();
    this.fsmWindow = fsmWindow;
    inspector = fsmWindow.getInspector();

    // At 100% zoom the panel is baseDim, 2000 by 2000; setZoom scales this size.
    setPreferredSize(baseDim);
    setBackground(Color.white);
    revalidate();
   
    addMouseListener(this);
    addMouseMotionListener(this);
    xds.addListener(this);
    repaintManager = javax.swing.RepaintManager.currentManager(this);
  }

  /**
   * Starts or stops state adding mode.
   * @param adding boolean True to start adding mode, false to stop.
   */
  void setAddingState(boolean adding) {
    // The two adding modes exclude each other, so starting one clears the other flag.
    if (adding) {
      addingTransition = false;
      fsmWindow.setStatusBar("Click where you wish to add a state");
      this.
          setToolTipText("Click where you wish to add a state");
      this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }
    else {
      fsmWindow.setStatusBar(null);
      this.setToolTipText(null);
      this.setCursor(Cursor.getDefaultCursor());
    }

    addingState = adding;
  }

  /**
   * If start=true, starts the transition creation.
   * @param start boolean
   */
  void setAddingTransition(boolean start) {
    if (start) {
      addingState = false;
      fsmWindow.setStatusBar("Click the starting state");
      this.setToolTipText("Click the starting state");
      this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    else {
      fsmWindow.setStatusBar(null);
      this.setToolTipText(null);
      this.setCursor(Cursor.getDefaultCursor());
    }
    
    // Both starting and stopping drop any transition whose starting state was already picked.
    closingTransition = false;
    startingXState = null;

    addingTransition = start;
  }

  void setViewport(JViewport vp) {
    this.vp = vp;
  }

  XElement getSelectedXElement() {
    return selectedXElement;
  }

  /**
   * Keeps the point at the view centre fixed across the zoom change. Example going from 100% to
   * 200%: view at (100,100) with extent 400x300 has centre (300,250), which becomes (600,500) and
   * gives a new view position of (400,350).
   */
  void setZoom(int zoom) {
    Point p = vp.getViewPosition();
    Dimension viewDim = vp.getExtentSize();
    p.x += viewDim.width / 2;
    p.y += viewDim.height / 2;
    // This must use the old inverse, before atInv is replaced below.
    atInv.transform(p, p); // normalize

    at.setToIdentity();
    at.scale( (double) zoom / 100, (double) zoom / 100);

    try {
      atInv = at.createInverse();
    }
    catch (NoninvertibleTransformException e) {
      // A zoom of 0 gives a scale that cannot be inverted; atInv then keeps its previous value.
      System.err.println(e);
    }
    // For example, zoom 150 gives a preferred size of 3000 by 3000.
    setPreferredSize(new Dimension( (int) (baseDim.width * zoom / 100.0),
                                   (int) (baseDim.height * zoom / 100.0)));

    at.transform(p, p); // denormalize
    p.x -= viewDim.width / 2;
    p.y -= viewDim.height / 2;
    vp.setViewPosition(p);
    revalidate();
    repaint();
  }

  /**
   * Converts the centre to screen coordinates, then centres and clamps it there against the
   * zoomed size.
   */
  void centerOn(XState xstate) {
    Point p = new Point( (int) xstate.getCenterX(), (int) xstate.getCenterY());
    at.transform(p, p); // denormalize

    // Selecting first makes the inspector show this state.
    select(xstate);

    Dimension dim = vp.getExtentSize();
    Dimension size = getPreferredSize();
    p.x -= dim.width / 2;
    p.y -= dim.height / 2;

    if (p.x < 0) {
      p.x = 0;
    }
    if (p.y < 0) {
      p.y = 0;
    }
    // These checks run after the zero clamps. For example, with width 2000, extent 800 and p.x
    // 1700, p.x becomes 1200.
    if (p.x + dim.width > size.width) {
      p.x = size.width - dim.width;
    }
    if (p.y + dim.height > size.height) {
      p.y = size.height - dim.height;
    }
    vp.setViewPosition(p);
  }

  /**
   * Add a dirty region.
   * @param bounds Rectangle2D
   */
  void addDirty(Rectangle2D bounds) {
    // The transform only scales, so mapping the two corners keeps min before max. At 200%, bounds
    // (10,10)-(60,40) become the region x 20, y 20, width 100, height 60.
    double p[] = new double[] {
        bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY()};
    at.transform(p, 0, p, 0, 2);
    repaintManager.addDirtyRegion(this, (int) p[0], (int) p[1],
                                  (int) (p[2] - p[0]), (int) (p[3] - p[1]));
  }

  /**
   * 1. Setta le impostazioni dell'oggetto di disegno (2d)
   * 2. Disegna gli F.S.
   * poi le transizioni
   * @param g Graphics
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    Graphics2D g2 = (Graphics2D) g;
    //Settings of the 2d draw

     g2.transform(at);

    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
     RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_RENDERING,
     RenderingHints.VALUE_RENDER_QUALITY);
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
     RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    Iterator it;
    XState xstate = null;
    XTransition xtransition = null;
    it = xds.xstateIterator();
    while (it.hasNext()) {
      xstate = (XState) it.next();
      // The clip bounds are in model coordinates after the transform, so the test skips elements
      // outside the repainted area.
      if (xstate != null &&
          xstate.getBounds2D().intersects(g2.getClipBounds())) {
        xstate.draw(g2);
      }
    }

    // While a state is being dragged, only the states are drawn.
    if (hideTransition) {
      return;
    }

    it = xds.xtransitionIterator();
    while (it.hasNext()) {
      xtransition = (XTransition) it.next();
      if (xtransition != null &&
          xtransition.getBounds2D().intersects(g2.getClipBounds())) {
        xtransition.draw(g2);
      }
    }
  }

  //Events

  public void mouseClicked(MouseEvent evt) {
    Point evtPt = evt.getPoint();
    atInv.transform(evtPt, evtPt);

    if (addingState) {
      addStateAt(evtPt);
    }
    else if (addingTransition) {
      addTransitionAt(evtPt);
    }
    else {
      // mouseReleased has already selected a pressed state or node, so this finds a transition
      // only for clicks on empty space or on a transition body.
      if (selectedXElement == null) {
        XTransition xTrans = getXTransitionAt(evtPt);
        if (xTrans != null) {
          select(xTrans);
        }
      }

      // A double click on a selected element opens the inspector.
      if (evt.getClickCount() > 1) {
        if (selectedXElement != null) {
          inspector.setVisible(true);
        }
      }
    }
  }

  public void mousePressed(MouseEvent evt) {
    // Popup-trigger presses return early and leave the selection untouched.
    if (evt.isPopupTrigger()) {
      return;
    }
    
    Point evtPt = evt.getPoint();
    // startPoint, in model coordinates, is the base for the drag deltas in updateLocation.
    atInv.transform(evtPt, startPoint);

    if (selectedXElement != null) {
      selectedXElement.setSelected(false);
      select(null);
    }

    movingXElement = null;

    // A state under the press takes priority over a transition node.
    XState xstate = getXStateAt(startPoint);
    if (xstate != null) {
      movingXElement = xstate;
      flushed = false;
    }
    else {
      selectedXNode = getXNodeAt(startPoint);
    }
  }

  public void mouseDragged(MouseEvent evt) {
    if (movingXElement != null) {
    	hideTransition = true;
      // The first drag event repaints the whole panel once so the transitions disappear.
      if (!flushed) {
        flushed = true;
        repaint();
      }

      updateLocation(evt);
    }

    if(selectedXNode != null) {
      updateLocation(evt);
    }
  }

  public void mouseReleased(MouseEvent evt) {
  	// Clearing this flag lets the repaint below draw the transitions again.
  	hideTransition = false;
    if (movingXElement != null) {
      if (flushed) {
        updateLocation(evt);
        flushed = false;
        repaint();
      }
      select(movingXElement);
      movingXElement = null;
    }
    if(selectedXNode != null) {
      updateLocation(evt);
      select(selectedXNode.xtransition);
      selectedXNode = null;
    }
  }

  private void updateLocation(MouseEvent evt) {
    Point evtPt = evt.getPoint();
    Point p = new Point();
    // Gets the mouse position in model coordinates.
    atInv.transform(evtPt, p); //Calcola nelle coord originali del mouse

    double[] panelDim = new double[] {
        baseDim.width, baseDim.height};
    // panelDim becomes the zoomed panel size, which limits scrolling.
    at.transform(panelDim, 0, panelDim, 0, 1);
    Rectangle rView = vp.getViewRect();

    //Scroll the view to follow the mouse
    if (evtPt.x < rView.x) {
      // The view scrolls just enough to keep the mouse inside it, without going past the panel
      // edges.
      rView.x = Math.max(0, evtPt.x);
    }
    if (evtPt.x > rView.x + rView.width) {
      rView.x = (int) Math.min(panelDim[0], evtPt.x) - rView.width;
    }
    if (evtPt.y < rView.y) {
      rView.y = Math.max(0, evtPt.y);
    }
    if (evtPt.y > rView.y + rView.height) {
      rView.y = (int) Math.min(panelDim[1], evtPt.y) - rView.height;
    }
    //Bound
    if (p.x < 0) {
      p.x = 0;
    }
    if (p.x > baseDim.width) {
      p.x = baseDim.width;
    }
    if (p.y < 0) {
      p.y = 0;
    }
    if (p.y > baseDim.height) {
      p.y = baseDim.height;
    }

    if (movingXElement instanceof XState) {
      addDirty(movingXElement.getBounds2D());
      ( (XState) movingXElement).shift(p.x - startPoint.x, p.y - startPoint.y);
      addDirty(movingXElement.getBounds2D());
    }
    else if(selectedXNode != null) {
      addDirty(selectedXNode.getBounds2D());
      selectedXNode.setLocation(p);
      addDirty(selectedXNode.getBounds2D());
    }
    else {
      throw new IllegalStateException(movingXElement.getClass().toString());
    }
    // Storing p makes the next delta relative to this event.
    startPoint = p;
    vp.setViewPosition(rView.getLocation());
  }

  private void addStateAt(Point p) {
    State state = null;
    String label;
    // The counter only grows, and taken labels are skipped; if NewState1 exists, the next label is
    // NewState2.
    do {
      label = "NewState" + (++stateProgressiveNum);
    }
    while ( ds.getStateByLabel(label) != null);

    //Adds the state to the simple data structure
    state = new State(ds, label, false);
    ds.add(state);

    //Creates the Xstate relative to the state and adds to the panel
    XState xstate = new XState(state,
    													 xds);
    xstate.setLocation(p.getX(), p.getY());
    select(xstate);
    inspector.setCurrentElement(state);
    inspector.setVisible(true);

    // Each added state ends the adding mode.
    this.setAddingState(false);
    fsmWindow.resetActions();
  }

  private void addTransitionAt(Point p) {
    XState xstate = getXStateAt(p);
    // A click outside any state cancels transition creation.
    if (xstate == null) {
      this.setAddingTransition(false);
      fsmWindow.resetActions();
      return;
    }
    // On the second click, the same state may be clicked again, which gives a transition from a
    // state to itself.
    if (closingTransition) {
      State startingState = startingXState.getState();
      State endingState = xstate.getState();

      Transition t = new Transition(ds, startingState, endingState);
      ds.add(t);

      XTransition xt =
          new XTransition(xds, t, startingXState, xstate);
      select(xt);
      inspector.setCurrentElement(t);
      inspector.setVisible(true);
      setAddingTransition(false);
      fsmWindow.resetActions();

    }
    else {
      startingXState = xstate;
      closingTransition = true;
      fsmWindow.setStatusBar("Click the ending state");
      this.setToolTipText("Click the ending state");
    }
  }

  void select(XElement selected) {
    // The old and new selections are both marked dirty so both redraw with their new selected
    // flag.
    if (selectedXElement != null) {
      addDirty(selectedXElement.getBounds2D());
      selectedXElement.setSelected(false);
    }

    selectedXElement = selected;
    if (selectedXElement != null) {
      selectedXElement.setSelected(true);
      addDirty(selectedXElement.getBounds2D());
    }

    if (selected instanceof XState) {
      XState xs = (XState) selected;
      inspector.setCurrentElement(xs.getState());
    }
    else if (selected instanceof XTransition) {
      XTransition xt = (XTransition) selected;
      inspector.setCurrentElement(xt.getTransition());
    }
    else {
      // With no XState or XTransition selected, the inspector is cleared.
      inspector.setCurrentElement( (State) null);
    }

    fsmWindow.setDeleteEnabled(selectedXElement != null);
  }

  private XState getXStateAt(Point p) {
    XState xstate = null;
    Iterator it = xds.xstateIterator();
    while (it.hasNext()) {
      xstate = (XState) it.next();
      // The first state in iterator order that contains the point wins.
      if (xstate.contains(p)) {
        return xstate;
      }
    }

    return null;
  }

  private XTransition getXTransitionAt(Point p) {
    XTransition xtransition = null;

    Iterator it = xds.xtransitionIterator();
    while (it.hasNext()) {
      xtransition = (XTransition) it.next();
      if (xtransition.contains(p)) {
        return xtransition;
      }
    }

    return null;
  }
  
  private XNode getXNodeAt(Point p) {
    XNode xNode = null;

    Iterator it = xds.xtransitionIterator();
    while (it.hasNext()) {
      XTransition xtransition = (XTransition) it.next();
      // Nodes are looked up only on transitions that contain the point; the first node found ends
      // the search.
      if (xtransition.contains(p)) {
        xNode = xtransition.getXNodeAt(p);
        if(xNode!= null) {
        	break;
        }
      }
    }
    
    return xNode;
  }

  public void mouseExited(MouseEvent evt) {}

  public void mouseEntered(MouseEvent evt) {}

  public void mouseMoved(MouseEvent evt) {}

  // Variables
  private XFSM xds;
  private FSMDataStruct ds;
  private FSMWindow fsmWindow;
  private Inspector inspector;

  /**
   * Mode flags set by setAddingState and setAddingTransition. closingTransition means the starting
   * state, stored in startingXState, is already chosen.
   */
  private boolean addingState;
  private boolean addingTransition;
  private boolean closingTransition;
  private XState startingXState;

  private XElement selectedXElement;

  private Point startPoint = new Point();
  private XElement movingXElement;
  private XNode selectedXNode;
  private JViewport vp;
  private AffineTransform at = new AffineTransform();
  /**
   * atInv must stay the inverse of at; setZoom updates both together.
   */
  private AffineTransform atInv = new AffineTransform();
  private final Dimension baseDim = new Dimension(2000, 2000);
  private int stateProgressiveNum = 0;
  private RepaintManager repaintManager;
  /**
   * Set once the full repaint at the start of a state drag has been done; mouseReleased clears it
   * after the final repaint.
   */
  private boolean flushed;
  /**
   * Set while a state is dragged; it makes paintComponent skip the transitions.
   */
  private boolean hideTransition;
}
