/*
 * Models a tank built from wheel, body and cannon children. Callers set movement flags through the
 * apply and cease methods and set an aim point. update turns the flags into one combined drive and
 * turn step, advances the reload timer and points the cannon. All tanks share one static GameWorld
 * occupancy map: a move releases the tank's square, tests the new spot and claims the square
 * again. beAttacked takes away health, and reviveAt rebuilds the parts and health at a given spot.
 */
package ObtaBex;

import com.jogamp.opengl.GL2;

public class Tank extends GameObject implements Fightable {
	private static final double DEFAULT_RADIUS = 1.4;
	private static final double DEFAULT_CANNON_Y = 0;
	private static final double DEFAULT_LINEAR_SPEED = 0.01;
	private static final double DEFAULT_ANGULAR_SPEED = 1;
	private static final double DEFAULT_FIRE_RATE = 1.5;
	private static final int DEFAULT_HEALTH = 3;
	private static final double[] DEFAULT_FILL_COLOUR = {0.0, 0.4, 0.0, 1.0}; // dark green
	
	/**
	 * Static, so one occupancy map is shared by every tank; all the space checks and claims below
	 * go through it.
	 */
	private static final GameWorld world = new GameWorld();
	
	public static int allyDied = 0;
	public static int enemyDied = 0;
	public static int allyMaxNum = 5;
	public static int enemyMaxNum = 5;
	
	// state variables
	private boolean isForward;
	private boolean isBackward;
	private boolean isLeft;
	private boolean isRight;
	
	private TankWheel wheels;
	private TankBody body;
	private TankCannon cannon;
	
	private double linSpeed;
	private double angSpeed;
	private double fireRate;
	private double shootTimeElapsed = 0;
	private double aimX;
	private double aimY;
	
	/**
	 * Starts false in init, so a new or revived tank must first build up 1/fireRate of delta
	 * before it can shoot.
	 */
	private boolean canShoot;
	
	private int health;
	private int maxHealth;

	public Tank() {
		super(GameObject.ROOT); // dont add this GameObject to anything
		init();
	}

	public void init() {
		wheels = new TankWheel(this);
		body = new TankBody(this, DEFAULT_FILL_COLOUR);
		cannon = new TankCannon(this);
		cannon.setPosition(0, DEFAULT_CANNON_Y);
		
		isForward = false;
		isBackward = false;
		isLeft = false;
		isRight = false;
		
		linSpeed = DEFAULT_LINEAR_SPEED;
		angSpeed = DEFAULT_ANGULAR_SPEED;
		fireRate = DEFAULT_FIRE_RATE;
		
		canShoot = false;
		shootTimeElapsed = 0;
		
		health = DEFAULT_HEALTH;
		maxHealth = DEFAULT_HEALTH;
	}
	
	public void setColour(double[] colour) {
		body.setColour(colour);
	}
	
	@Override
	public void drawSelf(GL2 gl) {
		if (!isDead()) {
			
			gl.glPushMatrix();
			
			// anchor this health bar to the absolute centre of the tank
			gl.glRotated(-getGlobalRotation(), 0, 0, 1);
			gl.glTranslated(0, 0.8, 0);
			
			gl.glColor3d(1.0, 0, 0);
			gl.glBegin(GL2.GL_POLYGON);
			gl.glVertex2d(1.0, 0.1);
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
	}

	@Override
	public void update(double delta) {
		if (!GameInterface.isGameOver() && !isDead()) {

			// distance values such that positive works forwards and right, etc.
			int dis = 0;
			int r = 0;
			
			if (isForward) {
				dis += 2;
				r += 2;
			}
			
			if (isBackward) {
				dis -= 2;
				r -= 2;
			}
			
			if (isLeft) {
				dis--;
				r++;
			}
			
			if (isRight) {
				dis++;
				r--;
			}
			
			// do any of these actions effect the radius of turning
			if (dis == 0 && r == 0) {
				// no movement (ensure to stop where applicable)
				stop();
		
			} else if (dis > 0 && r > 0) {
				// move forward
				moveForward();
		
			} else if (dis < 0 && r < 0) {
				// move backward
				moveBackward();
			}
			
			if (dis > r) {
				// curve right
				turnRight();
			} else if (r > dis) {
				// curve left
				turnLeft();
			}
			
			// check is the cannon is ready to shoot again
			if (!canShoot) {
				shootTimeElapsed += delta;
				// With the default rate of 1.5, the cannon is ready once about 0.67 of accumulated
				// delta has passed. The timer runs only while the tank is alive and the game is
				// not over.
				if (shootTimeElapsed >= (1 / fireRate)) {
					canShoot = true;
				}
			}
			
			// keep locked onto its target
			cannon.globalyFaceAt(aimX, aimY);
			
			// update the body parts accordingly
			wheels.update(delta);
			body.update(delta);
			cannon.update(delta);
		}
	}

	private void stop() {
		wheels.stop();
	}

	private void moveForward() {
		double[] pos = getPosition();
		double rot = getRotation();

		// The tank releases its own area before the check, then claims the area at its current
		// position again, whether or not the move happened.
		freeSpace();

		// Rotation is in degrees. At 0 degrees the step is +0.01 along x; at 90 degrees it is
		// +0.01 along y.
		pos[0] += linSpeed * Math.cos(rot * (Math.PI / 180));
		pos[1] += linSpeed * Math.sin(rot * (Math.PI / 180));
		
		if (isSpaceFree(pos)) {
			setPosition(pos[0], pos[1]);
		}
		
		occupySpace();
		
		wheels.forward();
	}
	
	private void moveBackward() {
		double[] pos = getPosition();
		double rot = getRotation();
		
		freeSpace();
		
		pos[0] -= linSpeed * Math.cos(rot * (Math.PI / 180));
		pos[1] -= linSpeed * Math.sin(rot * (Math.PI / 180));
		
		if (isSpaceFree(pos)) {
			setPosition(pos[0], pos[1]);
		}
		
		occupySpace();
		
		wheels.backward();
	}

	private void turnLeft() {
		// At the default speed this adds one degree per update; turnRight subtracts the same
		// amount.
		setRotation(getRotation() + angSpeed);

		wheels.left();
	}

	private void turnRight() {
		setRotation(getRotation() - angSpeed);

		wheels.right();
	}

	/**
	 * Tests a square of side 1.4 times the local scale, centred on pos; any object other than this
	 * tank found there blocks it. At scale 1 and (0,0), the square starts at (-0.7,-0.7) with size
	 * 1.4.
	 */
	public boolean isSpaceFree(double[] pos) {
		double scale = getScale();
		double width = DEFAULT_RADIUS * scale;
		double height = DEFAULT_RADIUS * scale;
		
		for (GameObject object : world.getObjectsAt(pos[0] - (width / 2), pos[1] - (height / 2), width, height)) {
			if (object != this && object != null) {
				return false;
			}
		}
		
		return true;
	}
	
	public void occupySpace() {
		double scale = getScale();
		double width = DEFAULT_RADIUS * scale;
		double height = DEFAULT_RADIUS * scale;
		double[] pos = getPosition();
		
		world.setOccupancy(this, pos[0] - (width / 2), pos[1] - (height / 2), width, height);
	}
	
	private void freeSpace() {
		double scale = getScale();
		double width = DEFAULT_RADIUS * scale;
		double height = DEFAULT_RADIUS * scale;
		double[] pos = getPosition();
		
		world.setOccupancy(null, pos[0] - (width / 2), pos[1] - (height / 2), width, height);
	}
	
	public static GameWorld getWorld() {
		return world;
	}
	
	public double getRadius() {
		return (DEFAULT_RADIUS * getGlobalScale());
	}
	
	/**
	 * 
	 * Fires the cannon if it is ready and the game is not over, and resets the reload timer
	 * 
	 */
	public void shoot() {
		if (canShoot && !GameInterface.isGameOver()) {
			cannon.shoot(this);
			canShoot = false;
			shootTimeElapsed = 0;
		}
	}
	
	public void applyForward() {
		isForward = true;
	}

	public void applyBackward() {
		isBackward = true;
	}

	public void applyLeft() {
		isLeft = true;
	}

	public void applyRight() {
		isRight = true;
	}

	public void ceaseForward() {
		isForward = false;
	}

	public void ceaseBackward() {
		isBackward = false;
	}

	public void ceaseLeft() {
		isLeft = false;
	}

	public void ceaseRight() {
		isRight = false;
	}
	
	public void aimAt(double x, double y) {
		aimX = x;
		aimY = y;
	}

	@Override
	public boolean isDead() {
		if (health <= 0) {
			return true;
		}
		
		return false;
	}

	@Override
	public void beAttacked(TankMissile missile) {
		// Hits on a dead tank are ignored, and a tank's own missile costs it no health. The hit
		// that kills the tank also releases its square.
		if (!isDead()) {
			if (missile.getOwner() != this) {
				health--;
			}

			if (isDead()) {
				freeSpace();
			}
		}
	}
	
	public void reviveAt(double x, double y) {
		// save colour as it is lost when the body is rebuilt
		double[] col = body.getColour();
		
		// scrap current body
		body.destroy();
		wheels.destroy();
		cannon.destroy();

		// respawn
		init();
		
		// init rebuilt the body in the default colour, so the saved colour is put back here. The
		// square at the revive point is then claimed.
		setPosition(x, y);
		body.setColour(col);
		
		occupySpace();
	}
	
	public void setSpeed(double speed) {
		this.linSpeed = speed;
	}
}
