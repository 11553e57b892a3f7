/*
 * Draws a circle of a given radius around a local centre, as a filled 32-sided polygon and an
 * outline, and tests whether a global point falls inside it. The centre and radius belong to the
 * object's local frame, so drawSelf relies on the transform that GameObject.draw has already
 * applied, while collision rebuilds that same transform from the global position, rotation and
 * scale. A null fill or line colour skips that part of the drawing.
 */
package ObtaBex;

import com.jogamp.opengl.GL2;

public class CircularGameObject extends GameObject {
    
    /**
     * Each full turn is split into this many angle steps; more steps give a smoother edge at the
     * cost of more vertices.
     */
    private static final int NUM_OF_VERTICES = 32;
    	
    /* object size parameters */
    private double myRadius;
    private double myX;
    private double myY;
    /* object colour parameters (RGBA) */
    private double[] myFillColour;
    private double[] myLineColour;
    
    public CircularGameObject(GameObject parent, double[] fillColour, double[] lineColour) {
        super(parent);
        // This constructor uses a unit radius; both constructors place the centre at the local
        // origin.
        myRadius = 1.0;
        myX = 0;
        myY = 0;
        myFillColour = fillColour;
        myLineColour = lineColour;
    }
    
    public CircularGameObject(GameObject parent, double radius, double[] fillColour, double[] lineColour) {
        super(parent);
        myRadius = radius;
        myX = 0;
        myY = 0;
        myFillColour = fillColour;
        myLineColour = lineColour;
    }
	
    public double getRadius() {
        return myRadius;
    }

    public void setRadius(double r) {
        myRadius = r;
    }
	
    public double[] getCentre() {
        return new double[] {myX,  myY};
    }

    public void setCentre(double[] c) {
        // An array with fewer than two elements leaves the centre unchanged, and elements past the
        // second are ignored.
        if (c.length >=2) {
            myX = c[0];
            myY = c[1];
        }
    }

    public void setCentre(int x, int y) {
        myX = x;
        myY = y;
    }
	
    public double[] getFillColour() {
        return myFillColour;
    }
    
    public void setFillColour(double[] colour) {
        myFillColour = colour;
    }
    
    public double[] getLineColour() {
        return myLineColour;
    }
    
    public void setLineColour(double[] colour) {
        myLineColour = colour;
    }
    
    public void drawSelf(GL2 gl) {

	    // Angle step in radians, 2π/32 ≈ 0.196.
	    double theta = 2 * Math.PI / NUM_OF_VERTICES;

	    // draw filled circle
	    if (myFillColour != null) {
	        // set fill colour
	        gl.glColor4d(myFillColour[0], myFillColour[1], myFillColour[2], myFillColour[3]);
		    // draw by a polygon
	        gl.glBegin(GL2.GL_POLYGON);
	        // Vertices start at -π and advance by theta while the angle is at most π; whether a
	        // vertex lands exactly on π depends on accumulated rounding, but that point coincides
	        // with the first one, so the shape is the same either way.
	        for(double a = -Math.PI; a <= Math.PI; a+=theta) {
		        gl.glVertex2d(myX + myRadius * Math.cos(a), myY + myRadius * Math.sin(a));
	        }
	        gl.glEnd();
	    }
	
	    // draw the line of the circle
	    if (myLineColour != null) {
	        // set line colour
	        gl.glColor4d(myLineColour[0], myLineColour[1], myLineColour[2], myLineColour[3]);
	        // draw the line
	        gl.glBegin(GL2.GL_LINE_LOOP);
	        for(double a = -Math.PI; a <= Math.PI; a+=theta) {
		        gl.glVertex2d(myX + myRadius * Math.cos(a), myY + myRadius * Math.sin(a));
	        }
	        gl.glEnd();
	    }
    }
    
    /*
     * a simple method for detecting collision with this object
     */
    public boolean collision(double x, double y) {
        // test-centre relative global position: the centre (myX, myY) taken through the global
        // transform, and the radius scaled, as drawSelf draws them
        double[] center = getGlobalPosition();
        double scale = getGlobalScale();
        // Rotation is kept in degrees by GameObject, so it is converted to radians before use.
        double angle = getGlobalRotation() * (Math.PI / 180.0);
        // The local centre is rotated and scaled, added to the global position, then subtracted
        // from the point. Example: global position (2, 0), scale 0.5, rotation 90° and centre (1,
        // 0) give a global centre of (2, 0.5).
        x -= center[0] + scale * (myX * Math.cos(angle) - myY * Math.sin(angle));
        y -= center[1] + scale * (myX * Math.sin(angle) + myY * Math.cos(angle));
        // The radius is scaled the same way, so a unit-radius circle under a global scale of 0.12
        // catches points within 0.12.
        return Math.sqrt(x*x+y*y) <= myRadius * scale;
    }
}
