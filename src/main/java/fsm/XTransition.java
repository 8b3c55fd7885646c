package fsm;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Drawn transition: a polyline of segmentNum segments from xstate1 to xstate2, ending in an
 * arrowhead. It listens to its Transition and to both XStates.
 */
class XTransition extends XElement implements BveItemListener {

    static final int segmentNum=3;//線分の個数

    private final Transition transition;//FSMの遷移
    private final XState xstate1;//始点の状態
    private final XState xstate2;//終点の状態
    private final XFSM parent;//親の XFSM

    /**
     * Line を連結して４つの点と３つの直線をつなぐ。
     */
    private Vector segment;//３つの線分

    /**
     * This array holds segmentNum+1 points. pts[0] and pts[segmentNum] lie on the state outlines,
     * and the points in between are movable bends.
     */
    Point2D.Double pts[];//３つの線分の端点（４つ）

    private double ang;// 矢印の角度
    private final static int MAX_DIST = 7;
    private Rectangle2D textBounds = new Rectangle2D.Double();
    private static final GeneralPath arrowHead =
        new GeneralPath(GeneralPath.WIND_NON_ZERO, 2);
    private static final int ARROW_HEAD_SIZE = 15;

    static {
	// The chevron's tip is at the origin and it points along +x. 15/2 is integer division, so the
	// arms end at (-7,7) and (-7,-7). draw translates it to the end point and rotates it by ang.
	arrowHead.moveTo((float) -(ARROW_HEAD_SIZE/2), (float) (ARROW_HEAD_SIZE/2));//-7,7

	arrowHead.lineTo(0f,0f);//新しい座標における appendX, appendY （0,0）に直線を描画する。

	arrowHead.lineTo((float) -(ARROW_HEAD_SIZE/2), (float) -(ARROW_HEAD_SIZE/2));//(-7,-7)に直線を描画する
    }


    public XTransition(XFSM parent, Transition transition,
		       XState xstate1, XState xstate2) {

	this.parent = parent;//親の XFSM

	this.transition = transition;//状態遷移
	this.xstate1 = xstate1;//始点の状態
	this.xstate2 = xstate2;//終点の状態

	//Register this object into the XFSM.
	parent.add(this);

	//If an property of Transition is modified, XTransition is notified.
	transition.addBveItemListener(this);

	//If an property of XState is modified, XTransition is notified.
	this.xstate1.addBveItemListener(this);
	// For a self-loop, both calls reach the same XState and add this listener twice. destroy
	// removes it twice, which keeps the two balanced.
	this.xstate2.addBveItemListener(this);

	// The Vector must exist before init, because reshape fills it.
	segment = new Vector(segmentNum);

	init();
    }


    /**
     * Gets the original <code>fsm.Transition</code>.
     */
    public Transition getTransition() {
	return transition;
    }


    /**
     * Removes myself from the XFSM.
     */
    void destroy(){
	transition.removeBveItemListener (this);

	//Remove this listener from the associated state
	xstate1.removeBveItemListener (this);
	xstate2.removeBveItemListener (this);

	parent.remove(this);
    }


    void draw(Graphics2D g){

	Rectangle2D handle = new Rectangle2D.Double();
	Line2D.Double line = null;

	for (int i=0; i<segment.size(); i++) {
	    line = (Line2D.Double)segment.get (i);

	    g.draw(line);

	    if (selected){
		handle.setFrame(line.x1 - 2, line.y1 - 2, 4, 4);//始点
		g.fill(handle);
	    }
	}

	if (selected && line != null){
	    handle.setFrame(line.x2 - 2, line.y2 - 2, 4, 4);//last終点
	    g.fill(handle);
	}

	//Draws the arrowhead.
	AffineTransform newT = AffineTransform.getTranslateInstance(line.x2, line.y2);
	newT.rotate (ang);

	g.draw (newT.createTransformedShape (arrowHead));

	//Draws the text for the set of inputs and output.
	drawText(g);
    }


    //Returns true if the point (x, y) is near this transition.
    boolean contains(Point p){
	// A click within MAX_DIST (7 px) of any segment counts as a hit.
	for (int i=0; i<segmentNum; i++) {
	    if (((Line2D.Double)segment.get (i)).ptSegDist (p.getX (), p.getY ()) < MAX_DIST)
		return true;
	}

	return false;
    }

    //@see Shape#getBounds2D()
    Rectangle2D getBounds2D(){
	//Union
	Rectangle2D.Double rect = new Rectangle2D.Double();

	for (int i=0; i<segment.size (); i++){
	    if (i == 0)
		rect.setRect (((Line2D.Double)segment.get (i)).getBounds2D ());
	    else
		rect.add (((Line2D.Double)segment.get (i)).getBounds2D ());
	}

	// The rectangle grows by 15 on the left and top. The width and height grow by 50, so the right
	// and bottom edges move out 35, leaving room for the arrowhead.
	rect.x -= ARROW_HEAD_SIZE;
	rect.y -= ARROW_HEAD_SIZE;
	rect.width += ARROW_HEAD_SIZE*3 + 5.0;
	rect.height += ARROW_HEAD_SIZE*3 + 5.0;

	// textBounds comes from the last drawText call and stays empty until the first draw.
	rect.add(textBounds);

	return rect;
    }

    void setLocation(int node, Point2D p){

	// Valid nodes are 0..segmentNum, one per entry of pts.
	if (node < 0 || node > segmentNum) {
	    throw new IllegalArgumentException("node = " + node);
	}

	pts[node].setLocation (p);

	// Moving a point re-fits the end next to it. Nodes 0 and 1 re-clip the start, while nodes 2
	// and 3 re-clip the end and recompute the arrow angle.
	switch (node) {

	case 0: adjust(0);
	    break;
	case 1: adjust(0);
	    break;
	case 2: adjust(1); calcAng ();
	    break;
	case 3: adjust(1); calcAng ();
	    break;
	default:
	    break;
	}

	reshape();
    }

    XNode getXNodeAt(Point p) {

	Line2D.Double line = null;
	XNode xnode = null;
	Rectangle2D.Double handle = new Rectangle2D.Double();

	//始点は対象外
	int i;
	// The start point is not draggable. Each bend and the end point get a square of 14 px on a
	// side, and the XNode index equals the index in pts.
	for (i=1; i<segment.size (); i++){
	    line = (Line2D.Double)segment.get (i);

	    handle.setRect (line.x1 - MAX_DIST, line.y1 - MAX_DIST, 2*MAX_DIST, 2*MAX_DIST);

	    if (handle.contains (p)) { //Checks if the Point2D p is disposed inside the Rectangle.
		xnode = new XNode (this, i);
		return xnode;
	    }
	}

	// The end point gets the same square, around the end of the last segment.
	handle.setRect (line.x2 - MAX_DIST, line.y2 - MAX_DIST, 2*MAX_DIST, 2*MAX_DIST);
	if (handle.contains (p)) {
	    xnode = new XNode (this, i);
	    return xnode;
	}

	return xnode;
    }

    private void drawText(Graphics2D g){
	//Determines the location of text.
	int size = segment.size();

	float x = 0, y = 0;
	// With 3 segments this is the middle segment, and the odd count places the text at its
	// midpoint.
	Line2D.Double line = (Line2D.Double)segment.get(size/2);

	if (size % 2 == 0) { //An even number.
	    x = (float)line.x1;
	    y = (float)line.y1;
	} else { //An odd number.
	    x = (float)((line.x1+line.x2)/2.0);
	    y = (float)((line.y1+line.y2)/2.0);
	}

	Set inputSet = transition.getInputs();
	Iterator inputIt = inputSet.iterator();
	TextLayout[] tls = new TextLayout[inputSet.size()];

	for (int i=0; inputIt.hasNext (); i++){
	    tls[i] = new TextLayout (inputIt.next ().toString () + "  ",
				     g.getFont (),
				     g.getFontRenderContext ());
	}

	float sumH = 0, maxW = 0;
	Rectangle2D tb = null;

	for (int i=0; i<tls.length; i++){
	    tb = tls[i].getBounds();
	    // Inputs are stacked one per line with a 2 px gap. Each baseline sits at y plus the
	    // running height.
	    sumH += tb.getHeight() + 2.0;
	    maxW = (float)Math.max(maxW, tb.getWidth ());
	    tls[i].draw(g, x, y + sumH);
	}

	// A vertical bar 3 to 8 px right of the widest input spans the input block. The output text
	// follows 10 px right of that widest input.
	Shape underline = new Line2D.Float(x+maxW + 3.0f,
					   y,
					   x+maxW + (3+5),
					   y+sumH);
	g.draw(underline);

	//Draws the output text.
	TextLayout tl = new TextLayout (transition.getOutput () + " ",
					g.getFont (),
					g.getFontRenderContext ());
	tb = tl.getBounds();

	sumH +=  tb.getHeight() + 2.0;

	tl.draw(g, x+maxW + 10, y+sumH/2);

	//Bounds of the transition.
	textBounds.setRect (x, y, maxW + 10 + tb.getWidth () + 2/2.0, sumH);//1.0
    }

    private void init(){
	double x1 = xstate1.getCenterX ();
	double y1 = xstate1.getCenterY ();
	double x2 = xstate2.getCenterX ();
	double y2 = xstate2.getCenterY ();

	pts = new Point2D.Double[segmentNum+1];
	pts[0] = new Point2D.Double(x1, y1);
	pts[segmentNum] = new Point2D.Double(x2, y2);

	// For distinct states, the bends are placed at 1/3 and 2/3 of the line between the centers.
	// From (0,0) to (90,30), they fall at (30,10) and (60,20).
	if (xstate1 != xstate2) {
	    double dx = (x2 - x1)/segmentNum;
	    double dy = (y2 - y1)/segmentNum;
	    for (int i=1; i<segmentNum; i++) {
		pts[i] = new Point2D.Double(x1 + i*dx, y1 + i*dy);
	    }
	} else {
	    // A self-loop bends out 100 px to the right, 50 px below and 50 px above the center.
	    pts[1] = new Point2D.Double(x1 + 100.0, y1 + 50.0);
	    pts[2] = new Point2D.Double(x2 + 100.0, y2 - 50.0);
	}

	// Running calcAng before adjust(1) does not change the angle, because adjust moves the end
	// along the same line.
	calcAng ();
	adjust(0);
	adjust(1);

	reshape();
    }

    //The value of the angle of the last (the arrowhead).
    private void calcAng(){
	double dx = pts[segmentNum].x - pts[segmentNum-1].x;
	// atan returns values in -π/2..π/2, and π is added when the last segment points left. If dx is
	// 0, the quotient is ±Infinity, which gives ±π/2.
	ang = Math.atan ((pts[segmentNum].y - pts[segmentNum-1].y)/dx);
	ang += (dx < 0) ? Math.PI : 0;
    }

    /**
     * Moves p0 from the state center to where the line toward p1 crosses the ellipse with
     * semi-axes w and h. With w = h = 20, dx = 3 and dy = 4, the result is d0 = 12 and d1 = 16,
     * which is a distance of 20.
     */
    private void adjust(int term) {

	Point2D.Double p0 = null, p1 = null;
	XState xstate = null;

	switch (term) {
	case 0://始点で計算
	    p0 = pts[0];
	    p1 = pts[1];
	    xstate = xstate1;
	    break;
	case 1://終点
	    p0 = pts[segmentNum];
	    p1 = pts[segmentNum-1];
	    xstate = xstate2;
	    break;
	default:
	    throw new IllegalArgumentException("term = " + term);
	} //switch

	double dx = p1.x - p0.x;
	double dy = p1.y - p0.y;

	double w = xstate.getWidth()/2.0;
	double h = xstate.getHeight()/2.0;
	double d0 = 0, d1 = 0;

	if (dx == 0){
	    d1 = (dy > 0) ? h : -h;
	} else if (dx > 0){
	    d0 = w/(Math.sqrt (h*h + w*dy/dx*w*dy/dx))*h;
	    d1 = d0*dy/dx;

	} else if (dx < 0){
	    d0 = -w/(Math.sqrt (h*h + w*dy/dx*w*dy/dx))*h;
	    d1 = d0*dy/dx;
	}

	p0.x = xstate.getCenterX () + d0;
	p0.y = xstate.getCenterY () + d1;
    }

    private void reshape(){

	segment.clear();

	for (int i=0; i<segmentNum; i++){
	    segment.add(new Line2D.Double(pts[i].x, pts[i].y,
					  pts[i+1].x, pts[i+1].y));
	}
    }

    //Parameter evt is a <code>BveItemEvent</code> instance
    //that indicates the object from which this event originates.
    //@exception RuntimeException if the source is neither a Transition nor an XState.
    public void itemRemoved(BveItemEvent evt){

	// XState.destroy fires a removed event, so losing either end state, or the Transition itself,
	// removes this transition.
	if (!(evt.getSource () instanceof Transition)
	    && !(evt.getSource () instanceof XState)){
	    throw new RuntimeException(evt.toString ());
	}

	destroy();                    //Remove from XFSM.
	parent.forceRepaint(this);//Force the graphical component repaint. Remove oneself.
    }


    //Parameter evt is a <code>BveItemEvent</code> instance
    //that indicates the object from which this event originates.
    //@exception RuntimeException if the source is neither a Transition nor an XState.
    public void itemChanged(BveItemEvent evt){
	final Object source = evt.getSource ();

	if (source instanceof XState) {

	    XState xstate = (XState)source;

	    // The two checks are separate ifs rather than else-if, so a self-loop updates both ends.
	    if (xstate == xstate1){
		setLocation (0, new Point2D.Double(xstate.getCenterX(),
						   xstate.getCenterY()));
	    }

	    if (xstate == xstate2){
		setLocation (segmentNum, new Point2D.Double(xstate.getCenterX(),
							    xstate.getCenterY()));
	    }

	} else if (evt.getSource () instanceof Transition){

	    // Input or output changes only affect the text, so a repaint is enough.
	    parent.forceRepaint(this);

	} else {
	    throw new RuntimeException (evt.toString ());
	}
    }

    public void itemAdded(BveItemEvent evt){
    }
}
