package ObtaBex;

import java.util.ArrayList;
import java.util.List;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;

/**
 * Each frame sets the view, updates the mouse, advances the game and draws the tree from ROOT.
 */
public class GameEngine implements GLEventListener {
	
	private Camera myCamera;
	private long myTime;
	
	public GameEngine(Camera c) {
		myCamera = c;
	}
	
	public void init(GLAutoDrawable drawable)
	{
		// Time base for the first update. The first elapsed time is measured from here.
		myTime = System.currentTimeMillis();
	}
	
	public void dispose(GLAutoDrawable drawable) {}
	
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height)
	{
		// 1. determine display projection setting from camera's view volume
		// 2. call the mouse instance's reshape method to update picking setting
		GL2 gl = drawable.getGL().getGL2();
		// The projection is rebuilt on every resize, so the aspect ratio follows the window.
		myCamera.reshape(gl, x, y, width, height);
		Mouse.theMouse.reshape(gl);
	}

	public void display(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();
		// 1. set viewing transformation according to the camera position
		myCamera.setView(gl);
		// 2. update and refresh the mouse picking operations
		Mouse.theMouse.update(gl);
		// update the game status
		update();
		// 3. render the root object (include its descendant objects recursively)
		GameObject.ROOT.draw(gl);
	}
	
	// Overview of the game loop. In a basic sense, all a game loop does is
	// iterate all game objects
	private void update() {
		// calculate the elapsed time since the last update
		long currentTime = System.currentTimeMillis();
		// Milliseconds to seconds; 17 ms gives 0.017.
		double elapsedTime = (currentTime - myTime)/1000.0;  // set in seconds
		myTime = currentTime;	// store next elapsed time
		
		// iterate over a copy of ALL_OBJECTS, since objects may be
		// created or destroyed while updating

		for (GameObject object : new ArrayList<GameObject>(GameObject.ALL_OBJECTS)) {
			object.update(elapsedTime);
		}
	}
	
	// collision detection via iterating all ALL_OBJECTS;
	// returns null if the point does not have exactly two coordinates
	public static List<GameObject> collision(double[] point) {
		List<GameObject> objects = 
				new ArrayList<GameObject>(GameObject.ALL_OBJECTS);
		List<GameObject> result = new ArrayList<GameObject>();
		// The length check runs after the copy. Null means bad input, while an empty list means
		// nothing was hit.
		if ( point.length != 2 )
			return null;
		for ( GameObject object : objects ) {
			// ROOT and DUMMY are in the list too; the base collision returns false for them.
			if ( object.collision(point[0], point[1]) ) {
				result.add(object);
			}
		}
		
		return result;
	}
}
