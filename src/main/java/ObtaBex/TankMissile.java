package ObtaBex;

import java.util.ArrayList;

import com.jogamp.opengl.GL2;

/** A 2D implementation of a missile shot from a gun. */
public class TankMissile extends GameObject {
	private static final double[] X =
		{ .05,  .02, -.02, -.05, -.05, .05};
	private static final double[] Y =
		{ .05,  .15,  .15,  .05, -.10,-.10};
	private static final double INIT_ANGLE = 90;
	private static final int[] VERT = {0,1,2,3,4,5};
	private static final int DEFAULT_LIFE = 25;
	private static final double DEFAULT_SPEED = 0.08;
	private static final double[] DEFAULT_FILL_COLOUR = {0.3,0.1,0.1,1};
	private static final double[] DEFAULT_LINE_COLOUR = {0,0,0,1};
	private static int initialLife = DEFAULT_LIFE;
	private static double initialSpeed = DEFAULT_SPEED;
	private double speed;
	private Tank owner;
	private int life;
      /** A default radius of sensor to detect colliding objects. */
   private int DEFAULT_RADIUS;

	/** Instance of TankMissile parented by ROOT.
	 * @param x x-position of {@code this}.
	 * @param y y-position of {@code this}.
	 * @param r rotation of {@code this}.
	 * @param s scale of {@code this}.
	 * @param speed speed of {@code this}.
	 * @param owner a Tank object whose gun shoot {@code this}.
	 */
	public TankMissile(double x, double y, double r, double s,
	double speed, Tank owner) {
		super(ROOT);
		init(x, y, r, s, speed, initialLife, owner);
	}

	/** Instance of TankMissile parented by ROOT
	 * with an initial speed.
	 * @param x x-position of {@code this}.
	 * @param y y-position of {@code this}.
	 * @param r rotation of {@code this}.
	 * @param s scale of {@code this}.
	 * @param owner a Tank object whose gun shoot {@code this}.
	 */
	public TankMissile(double x, double y, double r, double s, Tank owner) {
		super(ROOT);
		init(x, y, r, s, initialSpeed, initialLife, owner);
	}
	
	private void init(double x, double y, double r, double s,
	double speed, int life, Tank owner) {
		setPosition(x, y);
		setRotation(r);
		setScale(s);
		this.speed = speed;
		this.owner = owner;
		this.life = life;
	}

	/** Draw this TankMissile. */
	@Override
	public void drawSelf(GL2 gl) {
		if (this.life>0) {
		// Push matrix stack
		gl.glPushMatrix();
		// Perform rotations
		gl.glRotated(-INIT_ANGLE, 0, 0, 1);
		// Draw body
		gl.glColor3dv(DEFAULT_FILL_COLOUR, 0);
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < VERT.length; i++) {
			gl.glVertex2d(X[VERT[i]], Y[VERT[i]]);
		}
		gl.glEnd();
		// Draw outline
		gl.glColor3dv(DEFAULT_LINE_COLOUR, 0);
		gl.glBegin(GL2.GL_LINE_LOOP);
		for (int i = 0; i < VERT.length; i++) {
			gl.glVertex2d(X[VERT[i]], Y[VERT[i]]);
		}
		gl.glEnd();
		gl.glPopMatrix();
		}
	}

	/** Update {@code this} during every frame with the time passed
	 * since last update. {@code this} checks it's collision and damages
	 * the object causing collision if necessary. */
	@Override
	public void update(double deltaTime) {
		if (this.life > 0) {
			double[] pos = getPosition();
			double rad = Math.PI/180*getRotation();
			// Speed is a fixed step per frame; deltaTime is not used, so travel depends on the
			// frame rate.
			double x = pos[0] + this.speed*Math.cos(rad);
			double y = pos[1] + this.speed*Math.sin(rad);
			ArrayList<GameObject> cols = this.getCollidingObjects();
			boolean hit = false;
			for (GameObject obj : cols) {
				// The shooting tank is skipped so a missile does not hit its owner on the frame it
				// leaves the barrel; null entries are skipped too.
				if (obj != this.owner && obj != null) {
					if (obj instanceof Fightable) {
						((Fightable)obj).beAttacked(this);
					}
					// Anything else in range stops the missile, even when it cannot be attacked.
					hit = true;
				}
			}
			if (hit) {
				// A hit ends the missile at once without moving it; drawSelf and update do nothing
				// once life reaches 0.
				this.life = 0;
			}
			else {
				setPosition(x, y);
				// Each frame without a hit moves the missile by speed and uses one unit of life,
				// so with the defaults it travels at most 25 × 0.08 = 2 units.
				life--;
			}
		}
	}
	
	public ArrayList<GameObject>getCollidingObjects(){
	 /** Compute bottom-left corner of sensor range. */
	 double[] gpos = this.getGlobalPosition();
	 // DEFAULT_RADIUS is an int, so DEFAULT_RADIUS/2 is integer division and an odd radius is
	 // rounded down.
	 double west = gpos[0] - this.DEFAULT_RADIUS/2;
	 double south = gpos[1] - this.DEFAULT_RADIUS/2;
	 GameWorld w = Tank.getWorld();
	 // The sensor is a square DEFAULT_RADIUS on each side, centred on the missile's global
	 // position.
	 return  w.getObjectsAt(west, south, this.DEFAULT_RADIUS, this.DEFAULT_RADIUS);
	}
	
	public Tank getOwner() {
		return this.owner;
	}
	
	/**
	 * Only missiles created after this call use the new life; existing ones keep theirs.
	 */
	public static void setInitialLife(int life) {
		TankMissile.initialLife = life;
	}
	
	public static void setInitialSpeed(double speed) {
		TankMissile.initialSpeed = speed;
	}
}
