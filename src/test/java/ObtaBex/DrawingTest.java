package ObtaBex;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;

/**
 * Scenes drawn through GameEngine on an offscreen drawable, under a display, and read back.
 */
public class DrawingTest {
	private static final int SIZE = 400;
	private static final int BLACK = 0x000000;
	private static final int WHITE = 0xffffff;
	private static final int RED = 0xff0000;

	private static final ByteBuffer frame = ByteBuffer.allocate(SIZE * SIZE * 3);

	/** An offscreen drawable that draws through a GameEngine for the camera and keeps each frame. */
	static GLAutoDrawable screen(Camera camera) {
		GLProfile profile = GLProfile.get(GLProfile.GL2);
		GLAutoDrawable drawable = GLDrawableFactory.getFactory(profile)
				.createOffscreenAutoDrawable(null, new GLCapabilities(profile), null, SIZE, SIZE);
		drawable.addGLEventListener(new GameEngine(camera));
		drawable.addGLEventListener(new GLEventListener() {
			public void init(GLAutoDrawable d) {}
			public void dispose(GLAutoDrawable d) {}
			public void reshape(GLAutoDrawable d, int x, int y, int w, int h) {}
			public void display(GLAutoDrawable d) {
				d.getGL().glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);
				d.getGL().glReadPixels(0, 0, SIZE, SIZE, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, frame.clear());
			}
		});
		return drawable;
	}

	/** The colour, 0xRRGGBB, drawn at (x, y) of a camera at the origin, which sees -1..1. */
	static int colourAt(double x, double y) {
		int i = 3 * ((int) ((y + 1) / 2 * SIZE) * SIZE + (int) ((x + 1) / 2 * SIZE));
		return (frame.get(i) & 0xff) << 16 | (frame.get(i + 1) & 0xff) << 8 | frame.get(i + 2) & 0xff;
	}

	/** Compares colours channel by channel, allowing for the rounding of the driver. */
	static void assertColour(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(Integer.toHexString(actual), expected >> shift & 0xff, actual >> shift & 0xff, 2);
		}
	}

	/** Whether the colour is drawn within two pixels of (x, y), for lines. */
	private static boolean near(int colour, double x, double y) {
		for (int dx = -2; dx <= 2; dx++) {
			for (int dy = -2; dy <= 2; dy++) {
				if (colourAt(x + dx * 2.0 / SIZE, y + dy * 2.0 / SIZE) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	private static void circle(GameObject parent, double x, double y, double[] fill, double[] line) {
		CircularGameObject circle = new CircularGameObject(parent, 0.15, fill, line);
		circle.setPosition(x, y);
	}

	@Test
	public void j10TankShapeDrawsBodyCannonAndHealthBarAndRollsItsTracks() {
		MyCoolGameObject tank = new MyCoolGameObject();
		tank.setPosition(0, -0.3);
		tank.setRotation(90);
		tank.scale(0.5);
		tank.setColour(new double[] {1.0, 1.0, 0.0, 1.0});
		GLAutoDrawable screen = screen(new Camera());
		screen.display();
		// facing up: the body beside the turret, the cannon ahead, the bar above in the world's frame
		assertEquals(0xffff00, colourAt(-0.05, -0.45));
		assertColour(0x008000, colourAt(0, -0.3));
		assertColour(0x4c4021, colourAt(0, -0.3 + 0.5 * 0.8));
		assertEquals(RED, colourAt(0.2, -0.3 + 0.4));
		// the right track, each frame a step further
		int[] track = new int[100];
		for (int i = 0; i < track.length; i++) {
			track[i] = colourAt(0.225, -0.5 + i * 0.005);
		}
		screen.display();
		screen.display();
		int[] rolled = new int[100];
		for (int i = 0; i < rolled.length; i++) {
			rolled[i] = colourAt(0.225, -0.5 + i * 0.005);
		}
		assertFalse(Arrays.equals(track, rolled));
	}

	@Test
	public void shapesDrawInTheirColoursSkippingNullOnesAndHiddenSubtrees() {
		circle(GameObject.ROOT, -0.6, 0.6, new double[] {0, 0, 1, 1}, null);
		circle(GameObject.ROOT, 0.6, 0.6, null, new double[] {1, 1, 1, 1});
		GameObject hidden = new GameObject(GameObject.ROOT);
		hidden.show(false);
		circle(hidden, -0.6, -0.6, new double[] {1, 0, 1, 1}, null);
		new PolygonalGameObject(GameObject.ROOT, new double[] {0.4, -0.8, 0.8, -0.8, 0.8, -0.4, 0.4, -0.4},
				new double[] {0, 1, 0, 1}, null);
		new LineGameObject(GameObject.ROOT, -0.2, 0.9, 0.2, 0.9, new double[] {1, 1, 1, 1});
		screen(new Camera()).display();
		assertEquals(0x0000ff, colourAt(-0.6, 0.6));
		assertEquals(BLACK, colourAt(0.6, 0.6));
		assertTrue(near(WHITE, 0.75, 0.6));
		assertEquals(BLACK, colourAt(-0.6, -0.6));
		assertEquals(0x00ff00, colourAt(0.6, -0.6));
		assertTrue(near(WHITE, 0, 0.9));
		assertFalse(near(WHITE, 0, 0.8));
	}
}
