/*
 * A line segment between two points, drawn as a child game object in its own colour using
 * GL_LINES. The ends default to (0,0) and (1,0), and setPoint replaces all four coordinates
 * together. getPoints returns a new array on each call. collision reports a hit when the queried
 * point lies on the segment between the two ends.
 */
package ObtaBex;

import com.jogamp.opengl.GL2;

/**
 * A LineGameObject is a 2D line made up of two connecting points
 * 
 *
 */
public class LineGameObject extends GameObject {
	/** Point A, x, will default to 0 **/
	private double aX;
	
	/** Point A, y, will default to 0**/
	private double aY;
	
	/** Point B, x, will default to 1 **/
	private double bX;
	
	/** Point B, y, will default to 0 **/
	private double bY;
	
	/**
	 * RGBA colour read as four components when drawing; when it is null, drawSelf draws nothing at
	 * all.
	 */
	private double[] myColour;

	/**
	 * Create a new {@code LineGameObject} as a child of the specified parent
	 * {@code GameObject}.
	 * 
	 * @param parent
	 *            the parent {@code GameObject} to use
	 */
	public LineGameObject(GameObject parent, double[] colour) {
		super(parent);
		this.myColour = colour;
		this.aX = 0;
		this.aY = 0;
		this.bX = 1;
		this.bY = 0;
	}
	
	public LineGameObject(GameObject parent, double aX, double aY, double bX, double bY, double[] colour) {
		super(parent);
		this.myColour = colour;
		this.aX = aX;
		this.aY = aY;
		this.bX = bX;
		this.bY = bY;
	}
	
	/**
	 * Get the co-ordinates of the line ends
	 * @return a double[] object (0->3) = [aX, aY, bX, bY]
	 */
	public double[] getPoints() {
		return new double[] {aX, aY, bX, bY};
	}
	
	public double[] getColour() {
		return myColour;
	}
	
	public void setColour(double[] colour) {
		// Arrays of any other length are ignored and the old colour is kept, since drawSelf reads
		// indices 0 to 3.
		if (colour.length == 4) {
			this.myColour = colour;
		}
	}
	
	public void setPoint(double aX, double aY, double bX, double bY) {
		this.aX = aX;
		this.aY = aY;
		this.bX = bX;
		this.bY = bY;
	}

	@Override
	public void drawSelf(GL2 gl) {
		// set the colour for any update drawing if defined
		if (this.myColour != null) {
			gl.glColor4d(this.myColour[0], this.myColour[1], this.myColour[2], this.myColour[3]);
			
			// draw the line
			gl.glBegin(GL2.GL_LINES);
			gl.glVertex2d(aX, aY);
			gl.glVertex2d(bX, bY);
			gl.glEnd();
		}
	}
	
	@Override
	public boolean collision(double x, double y) {
		// Cross product of AB with AP, which is zero when P is collinear with A and B, and the dot
		// product, which lies between 0 and |AB|^2 when P is between them. A=(0,0), B=(1,0) and
		// P=(5,0) give a cross product of 0 but a dot product of 5, which is a miss.
		double line = (bX-aX)*(y-aY) - (bY-aY)*(x-aX);
		double along = (bX-aX)*(x-aX) + (bY-aY)*(y-aY);
		double lengthSqrd = (bX-aX)*(bX-aX) + (bY-aY)*(bY-aY);
		// a distance from the line of up to 1e-9 counts as on it, as coordinates such as 0.1 are rounded
		return Math.abs(line) <= 1e-9 * Math.sqrt(lengthSqrd) && along >= 0 && along <= lengthSqrd;
	}
}
