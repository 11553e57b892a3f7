/*
 * Draws a tank's cannon and fires missiles from it. The muzzle, barrel and turret shapes are
 * filled and then outlined in black. All of them are turned so that the barrel, modelled along +y,
 * points along the object's +x heading. Both shoot and globalyFaceAt work in global position and
 * rotation, so their results depend on the parent chain.
 */
package ObtaBex;

import com.jogamp.opengl.GL2;

/** A 2D implementation of a cannon of a tank. */
public class TankCannon extends GameObject {
	private static final double[] MUZZLE_X =
		{.15,-.15,-.15, .15};
	private static final double[] MUZZLE_Y =
		{.85, .85, .75, .75};
	private static final double[] BARREL_X =
		{.05, -0.05, -0.05, 0.05};
	private static final double[] BARREL_Y =
		{.75,   .75,  .15, .15};
	private static final double[] TURRET_X =
		{.15, 0.15, 0.1, -0.1, -0.15,-0.15,-0.1, 0.1};
	private static final double[] TURRET_Y =
		{-0.1, 0.1, 0.15, 0.15, 0.1, -0.1, -0.15,-0.15};
	private static final double INIT_ANGLE = 90;
	private static double[] DEFAULT_MUZZLE_COLOUR = {0.3,.25,.13,1};
	private static double[] DEFAULT_FILL_COLOUR = {0,.5,0,1};
	private static double[] DEFAULT_LINE_COLOUR = {0,0,0,1};
	/**
	 * Slightly beyond the muzzle's far edge at 0.85, so a missile starts just past the barrel.
	 */
	private static final double EFFECTIVE_BARREL_LENGTH = 0.9;
	
	/** Instance of TankCanon parented by parent. */
	public TankCannon(GameObject parent) {
		super(parent);
	}

	/** Draw this TankCanon. */
	@Override
	public void drawSelf(GL2 gl) {
		gl.glPushMatrix();
		// Rotating by -90 maps local (0, .85) to (.85, 0), which lines the drawing up with the
		// cos/sin heading that shoot uses.
		gl.glRotated(-INIT_ANGLE, 0, 0, 1);
		gl.glColor3dv(DEFAULT_MUZZLE_COLOUR, 0);
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < MUZZLE_X.length; i++) {
			gl.glVertex2d(MUZZLE_X[i], MUZZLE_Y[i]);
		}
		gl.glEnd();

		gl.glColor3dv(DEFAULT_FILL_COLOUR, 0);
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < BARREL_X.length; i++) {
			gl.glVertex2d(BARREL_X[i], BARREL_Y[i]);
		}
		gl.glEnd();
		
		gl.glColor3dv(DEFAULT_FILL_COLOUR, 0);
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < TURRET_X.length; i++) {
			gl.glVertex2d(TURRET_X[i], TURRET_Y[i]);
		}
		gl.glEnd();
		
		
		// Outlines come after all fills so they stay visible; the next two loops keep this black
		// colour.
		gl.glColor3dv(DEFAULT_LINE_COLOUR, 0);
		gl.glBegin(GL2.GL_LINE_LOOP);
		for (int i = 0; i < MUZZLE_X.length; i++) {
			gl.glVertex2d(MUZZLE_X[i], MUZZLE_Y[i]);
		}
		gl.glEnd();
		
		gl.glBegin(GL2.GL_LINE_LOOP);
		for (int i = 0; i < BARREL_X.length; i++) {
			gl.glVertex2d(BARREL_X[i], BARREL_Y[i]);
		}
		gl.glEnd();

		gl.glBegin(GL2.GL_LINE_LOOP);
		for (int i = 0; i < TURRET_X.length; i++) {
			gl.glVertex2d(TURRET_X[i], TURRET_Y[i]);
		}
		gl.glEnd();
		
		
		gl.glPopMatrix();
	}

	/** {@code tank} shoots a missile from the tip of {@code this} TankCannon to
	 * the direction the TankCannon is facing. */
	public void shoot(Tank tank) {
		double r = getGlobalRotation();
		double s = getGlobalScale();
		double[] p = getGlobalPosition();
		// Example: heading 90, scale 2 and position (1,1) give a missile start of about (1, 2.8).
		p[0] += s*EFFECTIVE_BARREL_LENGTH*Math.cos(Math.PI/180*r);
		p[1] += s*EFFECTIVE_BARREL_LENGTH*Math.sin(Math.PI/180*r);
		new TankMissile(p[0], p[1], r, s, tank);
	}
	
	/** Turn {@code this} so that it faces towards {@code (x,y)}. */
	public void globalyFaceAt(double x, double y) {
		double r = getGlobalRotation();
		double[] p = getGlobalPosition();
		// Target bearing minus current heading. For example, a target straight above at heading 0
		// gives dr = 90.
		double dr = (180/Math.PI)*Math.atan2(y-p[1], x-p[0])-r;
		rotate(dr);
	}
}
