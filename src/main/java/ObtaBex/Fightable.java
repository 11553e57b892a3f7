/*
 * Contract for objects that take missile hits and report death.
 */
package ObtaBex;

public interface Fightable {
    void beAttacked(TankMissile m);
    boolean isDead();
}
