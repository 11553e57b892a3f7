/*
 * Draws the tank body in the parent's frame from a fixed vertex table. X and Y hold 27 points by
 * index, and each int array lists the indices of one piece. drawSelf rotates the model by -90
 * degrees, so the model's +y end faces the parent's +x, the way Tank drives forward at zero
 * rotation. It fills the base and four corner pieces in the body colour, then traces a black
 * outline over them. The colour array is replaced only through setColour.
 */
package ObtaBex;

import com.jogamp.opengl.GL2;

/**
 * The real heart of the graphical tank, the body.<br>
 * 
 *            ||||||\<br>
 *            |  |  |<br>
 *            |  |  |__/<br>
 *            |  |  | /<br>
 *            |  |  |/<br>
 *            |  |  |  |<br>
 *        ............_|<br>
 *        ...........|<br>
 *        .....______|<br>
 *     ___|--   | O<br>
 *  |   --\____/__________<br>
 *  |   |     /              |<br>
 *  \   /----              |<br>
 *   |  |     |             /<br>
 *   |  |   |-|            /<br>
 *   |  |   |-|...........|<br>
 *   |  |     |             |<br>
 *   /  ------              |<br>
 *  |   |                   |<br>
 *   --------------------------<br>
 * 
 */
public class TankBody extends GameObject {
	// @formatter:off
	private static final double X[] = new double[] {0.35,  // 0
													-0.35,  // 1
													-0.35, // 2
													-0.15, // 3
													0.15, // 4
													0.35, // 5
													0.45, // 6
													0.45, // 7
													0.35, // 8
													0.35, // 9
													0.45, // 10
													0.45, // 11
													0.35, // 12
													0.05, // 13
													0.0, // 14
													-0.05, // 15
													-0.35, // 16
													-0.45, // 17
													-0.45, // 18
													-0.35, // 19
													-0.35, // 20
													-0.45, // 21
													-0.45, // 22
													-0.4, // 23
													-0.2, // 24
													0.2, // 25
													0.4}; // 26
													
	/**
	 * Paired with X by index; point 14, for example, is (0.0, 0.75).
	 */
	private static final double Y[] = new double[] {0.75,  // 0
													0.75,  // 1
													-0.55, // 2
													-0.55, // 3
													-0.55, // 4
													-0.55, // 5
													-0.55, // 6
													-0.15, // 7
													-0.05, // 8
													0.45, // 9
													0.55, // 10
													0.7, // 11
													0.8, // 12
													0.8, // 13
													0.75, // 14
													0.8, // 15
													0.8, // 16
													0.7, // 17
													0.55, // 18
													0.45, // 19
													-0.05, // 20
													-0.15, // 21
													-0.55, // 22
													-0.6, // 23
													-0.6, // 24
													-0.6, // 25
													-0.6}; // 26
	
	/**
	 * In degrees; applied negated, so the model's +y axis lines up with the parent's +x.
	 */
	private static final double INIT_ANGLE = 90.0; 
	
	// Vertices to connect to complete the model
	private static final int[] VERT_BASE = new int[] {0, 1, 2, 5};
	/**
	 * Each list is one polygon, in drawing order. VERT_TR and VERT_TL share index 14, so the two
	 * upper pieces meet at (0.0, 0.75).
	 */
	private static final int[] VERT_TR = new int[] {9, 10, 11, 12, 13, 14};
	private static final int[] VERT_TL = new int[] {14, 15, 16, 17, 18, 19};
	private static final int[] VERT_BL = new int[] {4, 25, 26, 6, 7, 8};
	private static final int[] VERT_BR = new int[] {20, 21, 22, 23, 24, 3};
	
	/**
	 * Runs around the perimeter through the corner pieces and leaves out base points 0, 1, 2 and
	 * 5, so only the outer edge is stroked.
	 */
	private static final int[] VERT_OUTLINE = new int[] {6, 7, 8,   9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 3,   4, 25, 26};
	private static final double[] DEFAULT_LINE_COLOUR = new double[] {0.0, 0.0, 0.0, 1.0}; // black

	// @formatter:on

	private double[] colour;

	/**
	 * Create a new {@code TankBody} as a child of the specified parent
	 * {@code GameObject}.
	 * 
	 * @param parent
	 *            the parent {@code GameObject} to use
	 */
	public TankBody(GameObject parent, double[] colour) {
		super(parent);
		this.colour = colour;
	}

	public void setColour(double[] colour) {
		this.colour = colour;
	}

	@Override
	public void drawSelf(GL2 gl) {
		// turn to face the front of the screen
		gl.glPushMatrix();
		// Pushed before and popped at the end, so this rotation does not carry over into siblings
		// or later drawing.
		gl.glRotated(-INIT_ANGLE, 0, 0, 1);
		
		// Reads only the first three components, so a four-element RGBA array works and its alpha
		// is ignored.
		gl.glColor3dv(colour, 0);
		
		// Each piece gets its own begin/end pair; one GL_POLYGON over every index would join all
		// the vertices into a single outline.
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < VERT_BASE.length; i++) {
			gl.glVertex2d(X[VERT_BASE[i]], Y[VERT_BASE[i]]);
		}
		gl.glEnd();
		
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < VERT_TR.length; i++) {
			gl.glVertex2d(X[VERT_TR[i]], Y[VERT_TR[i]]);
		}
		gl.glEnd();
		
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < VERT_TL.length; i++) {
			gl.glVertex2d(X[VERT_TL[i]], Y[VERT_TL[i]]);
		}
		gl.glEnd();
		
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < VERT_BR.length; i++) {
			gl.glVertex2d(X[VERT_BR[i]], Y[VERT_BR[i]]);
		}
		gl.glEnd();
		
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < VERT_BL.length; i++) {
			gl.glVertex2d(X[VERT_BL[i]], Y[VERT_BL[i]]);
		}
		gl.glEnd();
		
		// Set after the fills, so the outline is drawn on top in black whatever the body colour
		// is.
		gl.glColor3dv(DEFAULT_LINE_COLOUR, 0);
		
		gl.glBegin(GL2.GL_LINE_LOOP);
		for (int i = 0; i < VERT_OUTLINE.length; i++) {
			gl.glVertex2d(X[VERT_OUTLINE[i]], Y[VERT_OUTLINE[i]]);
		}
		gl.glEnd();
		
		gl.glPopMatrix();
	}

	public double[] getColour() {
		// Returns the stored array itself; Tank.reviveAt reads it before rebuilding and hands it
		// to the new body.
		return this.colour;
	}
}
