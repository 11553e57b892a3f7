/*
 * Builds a tank from wheel, body and cannon children attached to itself, and draws a red health
 * bar above it in the world's orientation. update passes the time step to the wheels, body and
 * cannon in that order; this object moves nothing itself. Health is set only in init, to the
 * default, so the bar shows full.
 */
package ObtaBex;

import com.jogamp.opengl.GL2;

public class MyCoolGameObject extends GameObject {
	private static final double DEFAULT_RADIUS = 1.4;
	private static final double DEFAULT_CANNON_Y = 0;
	private static final int DEFAULT_HEALTH = 3;
	private static final double[] DEFAULT_FILL_COLOUR = {0.0, 0.4, 0.0, 1.0}; // dark green
	
	public static int allyDied = 0;
	public static int enemyDied = 0;
	public static int allyMaxNum = 5;
	public static int enemyMaxNum = 5;
	
	private TankWheel wheels;
	private TankBody body;
	private TankCannon cannon;
	
	private int health;
	private int maxHealth;

	public MyCoolGameObject() {
		super(GameObject.ROOT); // dont add this GameObject to anything
		init();
	}

	public void init() {
		wheels = new TankWheel(this);
		wheels.forward();
		
		body = new TankBody(this, DEFAULT_FILL_COLOUR);
		
		cannon = new TankCannon(this);
		cannon.setPosition(0, DEFAULT_CANNON_Y);
		
		health = DEFAULT_HEALTH;
		maxHealth = DEFAULT_HEALTH;
	}
	
	public void setColour(double[] colour) {
		body.setColour(colour);
	}
	
	@Override
	public void drawSelf(GL2 gl) {
		gl.glPushMatrix();
		
		// anchor this health bar to the absolute centre of the tank
		gl.glRotated(-getGlobalRotation(), 0, 0, 1);
		// The global rotation was undone just before, so this 0.8 offset is applied in the world
		// frame and the bar stays above the tank whichever way it faces.
		gl.glTranslated(0, 0.8, 0);
		
		gl.glColor3d(1.0, 0, 0);
		gl.glBegin(GL2.GL_POLYGON);
		gl.glVertex2d(1.0, 0.1);
		// The bar spans x from 1 down to 1 - 2*health/maxHealth. With 3 of 3 health that reaches
		// -1, the full width of the outline drawn below; with 1 of 3 it stops at about 0.33.
		gl.glVertex2d(1.0 - ((double) health / maxHealth) * 2, 0.1);
		gl.glVertex2d(1.0 - ((double) health / maxHealth) * 2, -0.1);
		gl.glVertex2d(1.0, -0.1);
		gl.glEnd();
		
		gl.glColor3d(0, 0, 0);
		gl.glBegin(GL2.GL_LINE_LOOP);
		gl.glVertex2d(1.0, 0.1);
		gl.glVertex2d(-1.0, 0.1);
		gl.glVertex2d(-1.0, -0.1);
		gl.glVertex2d(1.0, -0.1);
		gl.glEnd();
		
		gl.glPopMatrix();
	}

	@Override
	public void update(double timeDelta) {
		wheels.update(timeDelta);
		body.update(timeDelta);
		cannon.update(timeDelta);
	}
	
	public double getRadius() {
		// Scales the fixed 1.4 radius by the accumulated global scale, so a tank with global scale
		// 2 reports 2.8.
		return (DEFAULT_RADIUS * getGlobalScale());
	}
}
