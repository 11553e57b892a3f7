/*
 * Checks, on objects built under the shared GameObject.ROOT, how global position, rotation and
 * scale combine down a chain of parents, that reparenting keeps an object's global pose, and that
 * destroy removes a whole subtree. It also checks how angles are normalised and which shapes
 * GameEngine.collision reports at a world point. The helper object() sets the position, then calls
 * rotate() and scale() on the new object, so the rotation is added to its own and the scale
 * multiplied onto its own.
 */
package ObtaBex;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The scene graph and picking, on objects built directly.
 */
public class FrameworkTest {
	private static final double[] COLOUR = {1, 1, 1, 1};

	private static GameObject object(GameObject parent, double x, double y, double rotation, double scale) {
		GameObject object = new GameObject(parent);
		object.setPosition(x, y);
		object.rotate(rotation);
		object.scale(scale);
		return object;
	}

	@Test
	public void j8GlobalPoseFollowsTheChainSetParentKeepsItAndDestroyTakesTheSubtree() {
		// b sits at (1, 0) in a's frame. a's 90 degree turn makes that (0, 1), a's scale 2 makes
		// it (0, 2), and a's position moves it to (2, 2). The rotations add to 190, normalised to
		// -170, and the scales multiply to 0.5.
		GameObject a = object(GameObject.ROOT, 2, 0, 90, 2);
		GameObject b = object(a, 1, 0, 100, 0.25);
		GameObject leaf = new GameObject(b);
		assertArrayEquals(new double[] {2, 2}, b.getGlobalPosition(), 1e-9);
		assertEquals(-170, b.getGlobalRotation(), 1e-9);
		assertEquals(0.5, b.getGlobalScale(), 1e-9);

		// c has a different pose from a, so b keeps the same global values only if setParent
		// recomputes b's local pose against c.
		GameObject c = object(GameObject.ROOT, -1, 3, -135, 4);
		b.setParent(c);
		assertFalse(a.getChildren().contains(b));
		assertEquals(Collections.singletonList(b), c.getChildren());
		assertArrayEquals(new double[] {2, 2}, b.getGlobalPosition(), 1e-9);
		assertEquals(-170, b.getGlobalRotation(), 1e-9);
		assertEquals(0.5, b.getGlobalScale(), 1e-9);

		// Destroying c also drops b and leaf from ALL_OBJECTS, while a, no longer b's parent,
		// stays under ROOT.
		c.destroy();
		assertFalse(GameObject.ROOT.getChildren().contains(c));
		assertTrue(GameObject.ROOT.getChildren().contains(a));
		for (GameObject gone : Arrays.asList(c, b, leaf)) {
			assertFalse(GameObject.ALL_OBJECTS.contains(gone));
		}
	}

	@Test
	public void anglesAreNormalisedIntoMinus180To180() {
		// Traced through the formula: 180 gives (360 % 360 + 360) % 360 - 180 = -180. 550 gives
		// 730 % 360 = 10, so -170. -190 gives -10 % 360 = -10 in Java, then 350, so 170.
		assertEquals(-180, MathUtil.normaliseAngle(180), 1e-9);
		assertEquals(-180, MathUtil.normaliseAngle(-180), 1e-9);
		assertEquals(-170, MathUtil.normaliseAngle(550), 1e-9);
		assertEquals(170, MathUtil.normaliseAngle(-190), 1e-9);
		assertEquals(45, MathUtil.normaliseAngle(45 - 720), 1e-9);
		// rotate() adds and normalises: 350 reads back as -10, and -10 + 200 = 190 becomes -170.
		GameObject turning = object(GameObject.ROOT, 0, 0, 350, 1);
		assertEquals(-10, turning.getRotation(), 1e-9);
		turning.rotate(200);
		assertEquals(-170, turning.getRotation(), 1e-9);
	}

	@Test
	public void j9CollisionListsTheShapesDrawnAtAWorldPoint() {
		// a unit circle centred at (2, 0) under a parent at (1, 1), turned 90 and scaled 0.5: drawn
		// around (1, 2) with radius 0.5
		CircularGameObject circle = new CircularGameObject(object(GameObject.ROOT, 1, 1, 90, 0.5), COLOUR, COLOUR);
		circle.setCentre(new double[] {2, 0});
		PolygonalGameObject square = new PolygonalGameObject(GameObject.ROOT, new double[] {3, 3, 4, 3, 4, 4, 3, 4}, COLOUR, null);
		LineGameObject line = new LineGameObject(GameObject.ROOT, 5, 0, 6, 1, COLOUR);

		// Points at distance 0 and 0.4 from (1, 2) are inside radius 0.5 and 0.6 is outside; the
		// parent's own position (1, 1) is not the circle's centre.
		assertEquals(Arrays.asList(circle), GameEngine.collision(new double[] {1, 2}));
		assertEquals(Arrays.asList(circle), GameEngine.collision(new double[] {1.4, 2}));
		assertEquals(Arrays.asList(), GameEngine.collision(new double[] {1.6, 2}));
		assertEquals(Arrays.asList(), GameEngine.collision(new double[] {1, 1}));
		assertEquals(Arrays.asList(square), GameEngine.collision(new double[] {3.5, 3.5}));
		assertEquals(Arrays.asList(), GameEngine.collision(new double[] {4.5, 3.5}));
		// (5.5, 0.5) lies on the line from (5, 0) to (6, 1); a point 0.1 above it is not a hit.
		assertEquals(Arrays.asList(line), GameEngine.collision(new double[] {5.5, 0.5}));
		assertEquals(Arrays.asList(), GameEngine.collision(new double[] {5.5, 0.6}));
		// on the segment with rounded coordinates, and on the line beyond either end
		assertEquals(Arrays.asList(line), GameEngine.collision(new double[] {5.1, 0.1}));
		assertEquals(Arrays.asList(), GameEngine.collision(new double[] {7, 2}));
		assertEquals(Arrays.asList(), GameEngine.collision(new double[] {4, -1}));
		// A point with other than two coordinates yields null rather than an empty list.
		assertNull(GameEngine.collision(new double[] {1}));
		assertNull(GameEngine.collision(new double[] {1, 2, 0}));
	}
}
