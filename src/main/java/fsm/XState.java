package fsm;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.TextLayout;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.event.EventListenerList;

/**
 * Drawn counterpart of a State. It listens to its State and passes its own geometry changes on to
 * its listeners, such as the transitions attached to it.
 */
class XState extends XElement implements BveItemListener {

    private final EventListenerList listenerList = new EventListenerList();
    private final State state;
    /**
     * Starts as a 40x40 circle. Only the width is changed later, in draw, to fit the label, so a
     * long label turns the circle into a wider oval.
     */
    private final Ellipse2D.Double ellipse = new Ellipse2D.Double(0, 0, 40, 40);
    private final XFSM parent;
    /** A sequence of Unicode text. */
    private TextLayout textLayout;

    public XState(State state, XFSM parent) {

        this.state = state;
        this.parent = parent;

        // This subscription lets a removed State tear this view down through itemRemoved.
        state.addBveItemListener(this);

        //Register this object into the XFSM.
        parent.add(this);
    }

    /**
     * Gets the original <code>fsm.State</code>.
     */
    public State getState() {
        return state;
    }

    public double getCenterX() {
        return ellipse.getCenterX();
    }

    public double getCenterY() {
        return ellipse.getCenterY();
    }

    public void setLocation(double x, double y) {
        // The arguments give the center, so the origin is the center minus half the size. With
        // width 40, center (100,60) gives origin (80,40).
        ellipse.x = x - ellipse.width / 2.0;
        ellipse.y = y - ellipse.height / 2.0;
        fireItemChanged(this);
    }

    public double getX() {
        return ellipse.x;
    }

    public double getY() {
        return ellipse.y;
    }

    /**
     * Unlike setLocation, the arguments here are the top-left corner of the frame.
     */
    public void setOrigin(double x, double y) {
        ellipse.x = x;
        ellipse.y = y;
        fireItemChanged(this);
    }

    public void shift(double x, double y){
        ellipse.x += x;
        ellipse.y += y;
        fireItemChanged(this);
    }

    public double getWidth() {
        return ellipse.width;
    }

    public double getHeight() {
        return ellipse.height;
    }

    /**
     * Removes myself from the XFSM.
     */
    void destroy() {
        //Remove this listener from the associated state.
        state.removeBveItemListener(this);

        //Fire removed event.
        fireItemRemoved(this);

        // The listener is dropped and the removal event is fired before leaving the parent, so
        // attached transitions can destroy themselves while this state is still registered.
        parent.remove(this);
    }

    void draw(Graphics2D g) {

        // create a sequence of Unicode text from the label
        // with the current font

        textLayout = new TextLayout(state.getLabel() + " ",    // string s to be displayed as text
                g.getFont(),        // font for displaying text
                g.getFontRenderContext()); // render context of the graphics

        Rectangle2D bounds = textLayout.getBounds();
        double w = bounds.getWidth();
        double h = bounds.getHeight();

        // The width is the label width plus 15, but never below 40. A 60 px label gives 75, and a
        // 20 px label gives 40.
        double newW = (w + 15.0) > 40.0 ? (w + 15.0) : 40.0;

        // Listeners are notified only on a real change, so repeated paints with the same label do
        // not notify them every time. Attached transitions re-fit their end points to the new
        // width.
        if (newW != ellipse.width) {
            ellipse.width = newW;
            fireItemChanged(this);
        }

        g.setPaint(Color.yellow);
        g.fill(ellipse);

        g.setPaint(Color.black);
        g.draw(ellipse);

        if (state.isReset()) {
            // Reset states get a second ring 3 px inside the outline. A clone is used so the main
            // ellipse keeps its size.
            Ellipse2D.Double inr = (Ellipse2D.Double) ellipse.clone();
            inr.width -= 6.0;
            inr.height -= 6.0;
            inr.x += 3.0;
            inr.y += 3.0;
            g.draw(inr);
        }

        if (selected) {
            Rectangle2D rt = ellipse.getFrame();
            double x1 = rt.getMinX(),
                    y1 = rt.getMinY(),
                    x2 = rt.getMaxX(),
                    y2 = rt.getMaxY();

            // Four 3x3 handles sit 2 px outside the corners of the frame. The top-left one spans
            // x1-5 to x1-2.
            rt.setFrame(x1 - 5, y1 - 5, 3, 3);
            g.fill(rt);
            rt.setFrame(x2 + 2, y1 - 5, 3, 3);
            g.fill(rt);
            rt.setFrame(x1 - 5, y2 + 2, 3, 3);
            g.fill(rt);
            rt.setFrame(x2 + 2, y2 + 2, 3, 3);
            g.fill(rt);
        }

        // The label is centered horizontally, and y is the baseline, half the text height below
        // the center.
        float x = (float) (ellipse.getCenterX() - w / 2.0);
        float y = (float) (ellipse.getCenterY() + h / 2.0);

        textLayout.draw(g, x, y);
    }

    //Returns true if the point (x, y) is inside this ellipse.
    boolean contains(Point p) {
        return ellipse.contains(p);
    }

    //@see Shape#getBounds2D()
    Rectangle2D getBounds2D() {
        // The bounds are padded by 6 px on every side so that the selection handles, which reach 5
        // px out, fall inside the repaint area.
        Rectangle2D.Double r = new Rectangle2D.Double();

        r.setRect(ellipse.getBounds2D());
        r.x -= 6.0;
        r.y -= 6.0;
        r.width += 2 * 6.0;
        r.height += 2 * 6.0;

        return r;
    }


   /**
    * Adds the specified BveItem listener to receive BveItem events from
    * the BveItem implemented object.
    * If l is null, no exception is thrown and no action is performed.
    *
    * @param l the BveItem listener.
    */
    public void addBveItemListener(BveItemListener l) {
        listenerList.add(BveItemListener.class, l);
    }


   /**
    * Removes the specified BveItem listener so that it no longer receives BveItem events from
    * the BveItem implemented object. This method performs no function, nor does it
    * throw an exception, if the listener specified by the argument was not
    * previously added to this object or if it is null.
    *
    * @param l the BveItem listener.
    */
    public void removeBveItemListener(BveItemListener l) {
        listenerList.remove(BveItemListener.class, l);
    }

   /**
    * Notifies all listeners that have registered interest for
    * notification on this event type.
    *
    * @param source  reference to the BveItem implemented object that has changed
    *
    * @see EventListenerList
    */
    protected void fireItemChanged(Object source){
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        BveItemEvent event=new BveItemEvent(source,BveItemEvent.ITEM_CHANGED);
        // EventListenerList keeps (class, listener) pairs in one flat array, so the loop steps by
        // 2 from the end and the most recently added listener is notified first.
        for (int i=listeners.length-2; i>=0; i-=2){
            if (listeners[i]== BveItemListener.class){
                ((BveItemListener)listeners[i+1]).itemChanged(event);
            }
        }
    }

   /**
    * Notifies all listeners that have registered interest for
    * notification on this event type.
    *
    * @param source  reference to the BveItem implemented object that has added this.
    *
    * @see EventListenerList
    */
    protected void fireItemAdded(Object source){
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        BveItemEvent event=new BveItemEvent(source,BveItemEvent.ITEM_ADDED);
        for (int i=listeners.length-2; i>=0; i-=2){
            if (listeners[i] == BveItemListener.class){
                ((BveItemListener)listeners[i+1]).itemAdded(event);
            }
        }
    }

   /**
    * Notifies all listeners that have registered interest for
    * notification on this event type.
    *
    * @param source  reference to the BveItem implemented object that has removed this.
    *
    * @see EventListenerList
    */
    protected void fireItemRemoved(Object source){
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        BveItemEvent event=new BveItemEvent(source,BveItemEvent.ITEM_REMOVED);
        for (int i=listeners.length-2; i>=0; i-=2){
            if (listeners[i] == BveItemListener.class){
                ((BveItemListener)listeners[i+1]).itemRemoved(event);
            }
        }
    }

   /**
    * BveItem listener method. Parameter evt is an BveItem instance that indicates the BveItem implemented class from which this event originates.
    *
    * @param evt The event originated from.
    * @exception RuntimeException if the source is not a State.
    */
    public void itemRemoved(BveItemEvent evt) {

        // Only the removal of the State is expected here. Any other source throws.
        if (evt.getSource() instanceof State) {
            destroy();                  //Remove from XFSM.
            parent.forceRepaint(this); //Force the graphical component repaint. Remove oneself.
        } else {
            throw new RuntimeException(evt.toString());
        }
    }

   /**
    * BveItem listener method. Parameter evt is an BveItem instance that indicates the BveItem implemented  class from which this event originates.
    *
    * @param evt The event originated from.
    */
    public void itemChanged(BveItemEvent evt) {
        parent.forceRepaint();
    }

   /**
    * BveItem listener method. Parameter evt is an BveItem instance that indicates the BveItem implemented  class from which this event originates.
    *
    * @param evt The event originated from.
    */
    public void itemAdded(BveItemEvent evt) {
    }

    /**
     * The format is label@centerX:centerY.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(state.getLabel()).append("@");
        buf.append(getCenterX()).append(":");
        buf.append(getCenterY());
        return buf.toString();
    }

}

//end of XState.java
