package ObtaBex;

/**
 * Small maths helpers shared by the game objects.
 */
public class MathUtil {

	/**
	 * The same angle in degrees within [-180, 180).
	 */
	public static double normaliseAngle(double degrees) {
		return ((degrees + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
	}
}
