package ObtaBex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;

/**
 * The one shared pointer. It takes the panel's mouse events and, once a frame, turns the pointer's
 * last pixel position into world coordinates and makes the presses since the last frame count.
 */
public class Mouse extends MouseAdapter {

	public static final Mouse theMouse = new Mouse();

	private GLU myGLU = new GLU();
	private double[] myProjection = new double[16];
	private int[] myViewport = new int[4];
	private int myPixelX;
	private int myPixelY;
	private double[] myPosition = new double[2];
	/**
	 * Buttons pressed since the last update, and those that count for the current frame.
	 */
	private Set<Integer> myPresses = new HashSet<Integer>();
	private Set<Integer> myFramePresses = new HashSet<Integer>();

	/**
	 * Called after the projection is set, to keep it and the viewport for picking.
	 */
	public synchronized void reshape(GL2 gl) {
		gl.glGetDoublev(GL2.GL_PROJECTION_MATRIX, myProjection, 0);
		gl.glGetIntegerv(GL2.GL_VIEWPORT, myViewport, 0);
	}

	/**
	 * Called once a frame after the view is set: the pointer is unprojected through the current
	 * model-view (window y runs downwards), and the presses since the last update count now.
	 */
	public synchronized void update(GL2 gl) {
		double[] modelView = new double[16];
		double[] world = new double[3];
		gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX, modelView, 0);
		if (myGLU.gluUnProject(myPixelX, myViewport[3] - myPixelY, 0.0, modelView, 0,
				myProjection, 0, myViewport, 0, world, 0)) {
			myPosition = new double[] {world[0], world[1]};
		}
		myFramePresses = myPresses;
		myPresses = new HashSet<Integer>();
	}

	/**
	 * The pointer's world x, y as of the last update.
	 */
	public synchronized double[] getPosition() {
		return myPosition.clone();
	}

	/**
	 * True during the frame after the button (MouseEvent.BUTTON1 ...) was pressed.
	 */
	public synchronized boolean wasPressed(int button) {
		return myFramePresses.contains(button);
	}

	@Override
	public synchronized void mousePressed(MouseEvent e) {
		myPresses.add(e.getButton());
		myPixelX = e.getX();
		myPixelY = e.getY();
	}

	@Override
	public synchronized void mouseMoved(MouseEvent e) {
		myPixelX = e.getX();
		myPixelY = e.getY();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}
}
