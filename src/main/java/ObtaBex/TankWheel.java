package ObtaBex;

import com.jogamp.opengl.GL2;

/** A 2D implementation of a wheel of a tank. */
public class TankWheel extends GameObject {
	private static final double[] VERT_X =
		{ .55,  .50, .20, .20, .50, .55};
	private static final double[] VERT_Y =
		{ .70,  .75, .75,-.55,-.55,-.50};
	private static final double INIT_ANGLE = 90;
	private static final int FORWARD = 1;
	private static final int BACKWARD = -1;
	private static final int STOP = 0;
	private static final double SLOT_X = 0.2;
	private static final double SLOT_Y = -0.45;
	private static final double SLOT_DIST = 0.1;
	private static final double SLOT_RANGE = 1.1;
	private static final double SLOT_SIZE = 0.3;
	private static final int SLOT_NUM = 11;
	private static final double DEFAULT_SPEED = 0.01;
	private static final double[] DEFAULT_FILL_COLOUR = {0.28,.22,.15,1};
	private static final double[] DEFAULT_LINE_COLOUR = {0,0,0,1};
	
	private double leftTurn = 0;
	private double rightTurn = 0;
	private int left = STOP;
	private int right = STOP;
    private double speed = DEFAULT_SPEED;

	/** Instance of TankWheel parented by parent. */
	public TankWheel(GameObject parent) {
		super(parent);
	}

	/** Set the speed of {@code this} to {@code speed}.
	 * @param speed New speed.
	 */
	public void setSpeed(double speed) {
		this.speed = speed;
	}

	/** Set {@code leftTurn} of {@code this} to {@code leftTurn}.
	 * @param leftTurn The new {@code leftTurn} of {@code this}.
	 */
	public void setLeftTurn(double leftTurn) {
		// Keeps the offset in [0, SLOT_DIST); the slot pattern repeats every SLOT_DIST, so
		// wrapping gives the same picture and stops the value growing without bound.
		this.leftTurn = leftTurn%SLOT_DIST;
		if (this.leftTurn < 0) {
			// Java's % keeps the sign of the dividend, so -0.03 % 0.1 is -0.03; adding SLOT_DIST
			// turns it into 0.07.
			this.leftTurn += SLOT_DIST;
		}
	}

	/** Set {@code rightTurn} of {@code this} to {@code rightTurn}.
	 * @param rightTurn The new {@code rightTurn} of {@code this}.
	 */
	public void setRightTurn(double rightTurn) {
		this.rightTurn = rightTurn%SLOT_DIST;
		if (this.rightTurn < 0) {
			this.rightTurn += SLOT_DIST;
		}
	}


	/** Draw this TankWheel. */
	@Override
   public void drawSelf(GL2 gl) {
		// Push matrix stack
		gl.glPushMatrix();
		// Perform rotations
		gl.glRotated(-INIT_ANGLE, 0, 0, 1);
		// Draw body
		gl.glColor4dv(DEFAULT_FILL_COLOUR, 0);
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < VERT_X.length; i++) {
			gl.glVertex2d(VERT_X[i], VERT_Y[i]);
		}
		gl.glEnd();
		// Draw outline
		gl.glColor4dv(DEFAULT_LINE_COLOUR, 0);
		gl.glBegin(GL2.GL_LINE_LOOP);
		for (int i = 0; i < VERT_X.length; i++) {
			gl.glVertex2d(VERT_X[i], VERT_Y[i]);
		}
		gl.glEnd();
		// Draw slots
		gl.glColor4dv(DEFAULT_LINE_COLOUR, 0);
		gl.glBegin(GL2.GL_LINES);
		for (int i = 0; i < SLOT_NUM; i++) {
			// Slots shift by rightTurn along y, which makes the track look like it rolls; 11 slots
			// spaced 0.1 from y = -0.45 reach 0.55 plus the offset.
			gl.glVertex2d(SLOT_X, SLOT_Y+i*SLOT_DIST+rightTurn);
			gl.glVertex2d(SLOT_X+SLOT_SIZE, SLOT_Y+i*SLOT_DIST+rightTurn);
		}
		gl.glEnd();

		// Draw body
		gl.glColor4dv(DEFAULT_FILL_COLOUR, 0);
		gl.glBegin(GL2.GL_POLYGON);
		for (int i = 0; i < VERT_X.length; i++) {
			// The left wheel is the right wheel mirrored across the y axis by negating every x.
			gl.glVertex2d(-VERT_X[i], VERT_Y[i]);
		}
		gl.glEnd();
		// Draw outline
		gl.glColor4dv(DEFAULT_LINE_COLOUR, 0);
		gl.glBegin(GL2.GL_LINE_LOOP);
		for (int i = 0; i < VERT_X.length; i++) {
			gl.glVertex2d(-VERT_X[i], VERT_Y[i]);
		}
		gl.glEnd();
		// Draw slots
		gl.glColor4dv(DEFAULT_LINE_COLOUR, 0);
		gl.glBegin(GL2.GL_LINES);
		for (int i = 0; i < SLOT_NUM; i++) {
			gl.glVertex2d(-SLOT_X, SLOT_Y+i*SLOT_DIST+leftTurn);
			gl.glVertex2d(-SLOT_X-SLOT_SIZE, SLOT_Y+i*SLOT_DIST+leftTurn);
		}
		gl.glEnd();

		gl.glPopMatrix();
	}

	/** Make the tracks of {@code this} roll forwards. */
	public void forward() {
		this.left = FORWARD;
		this.right = FORWARD;
	}

	/** Make the tracks of {@code this} roll backwards. */
	public void backward() {
		this.left = BACKWARD;
		this.right = BACKWARD;
	}

	/** Make the tracks of {@code this} roll for a left turn. */
	public void left() {
		// A left turn runs the left track backward and the right forward, so the tracks roll in
		// opposite directions.
		this.left = BACKWARD;
		this.right = FORWARD;
	}

	/** Make the tracks of {@code this} roll for a right turn. */
	public void right() {
		this.left = FORWARD;
		this.right = BACKWARD;
	}

	/** Make the tracks of {@code this} stop rolling. */
	public void stop() {
		this.left = STOP;
		this.right = STOP;
	}

	/** Update {@code this} during every frame with the time passed
	 * since last update. {@code this} rolls its tracks according to {@code left} and
	 * {@code right} flags. */
	@Override
	public void update(double deltaTime) {
		// left and right are -1, 0 or 1, so each frame moves each track by speed in its set
		// direction; deltaTime is not used.
		setLeftTurn(leftTurn+speed*left);
		setRightTurn(rightTurn+speed*right);
	}
}
