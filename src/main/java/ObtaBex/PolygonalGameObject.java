/*
 * Holds a flat array of alternating x,y vertices and draws it as a filled polygon and an outline
 * loop, each only when its RGBA colour is non-null. collision treats the vertices as a convex
 * polygon in local coordinates and checks the sign of a cross product for each edge. The points
 * array and the colour arrays are stored as the very arrays passed in.
 */
package ObtaBex;

import com.jogamp.opengl.GL2;

/**
 * A PolygonalGameObject is a set of 2D points, which can be connected to leave
 * some lines, and filled in too
 * 
 *
 */
public class PolygonalGameObject extends GameObject {
	/** A pair of points where each point is x-point, y-point **/
	private double[] myPoints;
	
	/**
	 * RGBA arrays read at indices 0 to 3; null turns off the fill or the outline respectively.
	 */
	private double[] myFillColour;
	private double[] myLineColour;

	/**
	 * Create a new {@code PolygonalGameObject} as a child of the specified parent
	 * {@code GameObject}.
	 * 
	 * @param parent
	 *            the parent {@code GameObject} to use
	 */
	public PolygonalGameObject(GameObject parent, double[] points, double[] fillColour, double[] lineColour) {
		super(parent);
		this.myPoints = points;
		this.myFillColour = fillColour;
		this.myLineColour = lineColour;
		
		// An odd count is only reported on standard error; the array is still stored.
		if (myPoints.length % 2 != 0) System.err.println("Uneven pair of points: " + myPoints.length);
	}

	/**
	 * Get the co-ordinates of the polygon's points
	 * 
	 * @return a double[] object of alternating x and y values
	 */
	public double[] getPoints() {
		return myPoints;
	}

	public void setPoints(double[] points) {
		this.myPoints = points;
	}
	
	public double[] getFillColour() {
		return myFillColour;
	}

	public void setFillColour(double[] colour) {
		this.myFillColour = colour;
	}
	
	public double[] getLineColour() {
		return myLineColour;
	}

	public void setLineColour(double[] colour) {
		this.myLineColour = colour;
	}

	@Override
	public void drawSelf(GL2 gl) {
		// set the colour for any update drawing if defined
		if (this.myFillColour != null) {
			gl.glColor4d(myFillColour[0], myFillColour[1], myFillColour[2], myFillColour[3]);

			int len = myPoints.length;
			gl.glBegin(GL2.GL_POLYGON);
			
			// set cords for each point
			for (int i = 0; i < len; i++) {
				// Arguments are evaluated left to right, so the ++i reads the y value. Together
				// with the loop's own i++, each pass moves forward by one pair: i=0 uses [0] and
				// [1], and the next pass starts at 2.
				gl.glVertex2d(myPoints[i], myPoints[++i]);
			}
			
			// draw the polygon
			gl.glEnd();
		}
		
		if (this.myLineColour != null) {
			gl.glColor4d(myLineColour[0], myLineColour[1], myLineColour[2], myLineColour[3]);
			
			int len = myPoints.length;
			gl.glBegin(GL2.GL_LINE_LOOP);
			
			// set cords for each point
			for (int i = 0; i < len; i++) {
				gl.glVertex2d(myPoints[i], myPoints[++i]);
			}
			
			// draw the line
			gl.glEnd();	
		}
	}
	
	/**
	 * The algorithm works by using a cross product to determine whether a given point is to the left or to the right of a 2D line. If all points are a certain direction then a point is within the polygons bounds (provided winding direction is the same throughout). <br>
	 * 
	 * A cross product can be calculated to obtain a third dimensions axis' value, such that the point p3 is on the left of line p1p2: \begin{pmatrix} (p2x - p1x) * (p3y - p2y) - (p3x - p2x) * (p2y - p1y) \end{pmatrix} > 0.
	 * 
	 * @param px the x co-ordinate of the point to test
	 * @param py the y co-ordinate of the point to test
	 * @return true if the point lies within or on the polygon's bounds
	 */
	@Override
	public boolean collision(double px, double py)
	{
		int len = myPoints.length;
		
		// Fewer than three vertices enclose no area, so every point misses.
		if (len >= 6) {
			// must be triangle (6) or larger
			
			// start from the last point so the closing edge is checked too
			double prevX = myPoints[len - 2];
			double prevY = myPoints[len - 1];

			// keep up to 1 int spare so [i + 1] loads correctly
			for (int i = 0; i < len - 1; i++) {
				double p1x = prevX;
				double p1y = prevY;
				
				double p2x = myPoints[i];
				double p2y = myPoints[++i];
				
				// Tests the edge from the previous vertex to this one. Take the square
				// (0,0),(1,0),(1,1),(0,1) and the point (0.5,0.5): the first edge, (0,1) to (0,0),
				// gives 0*0.5 - 0.5*(-1) = 0.5, which is positive.
				double result = crossProduct(p1x, p1y, p2x, p2y, px, py);
				prevX = p2x;
				prevY = p2y;
				
				// Allow for collinear points
				if (result < 0) {
					return false;
				}
			}
			
			// no negatives (can touch the line bounds either)
			return true;
		} else {
			return false;
		}
	}
	
	public double crossProduct(double p1x, double p1y, double p2x, double p2y, double p3x, double p3y) {
		// The z component of (p2-p1) x (p3-p2), which equals (p2-p1) x (p3-p1). It is positive
		// when p3 lies to the left of the directed line from p1 to p2.
		return ((p2x - p1x) * (p3y - p2y)) - ((p3x - p2x) * (p2y - p1y));
	}
}
