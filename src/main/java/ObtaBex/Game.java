/*
 * Builds the game window: a player, three enemy and two ally NPC tanks, a camera attached to the
 * player, a scoreboard attached to the camera, and an OpenGL panel that GameEngine renders at 60
 * frames per second. WASD presses and releases are forwarded to the player as start and stop
 * commands. Construction order matters: each NPC picks its random target only from tanks already
 * on the opposing list, so the first enemy can only target the player.
 */
package ObtaBex;

import com.jogamp.opengl.util.FPSAnimator;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Random;

import com.jogamp.opengl.awt.GLJPanel;
import javax.swing.JFrame;

public class Game extends JFrame implements KeyListener {
    
    /* game settings */
    public static final double TANK_SIZE = 0.12;
    public static final double CAMERA_ZOOM = 1.0;
    public static final int WINDOW_WIDTH = 800;
    public static final int WINDOW_HEIGHT = 500;
    
    private static final double PLAYER_X = 1.0;
    private static final double PLAYER_Y = 1.0;
    
    private static final double ENEMY_X = 5.0;
    private static final double ENEMY_Y = 1.0;
    private static final double ENEMY_COLOUR[] = {0.5, 0.0, 0.0, 1.0};
    
    private Player player;
    private ArrayList<Tank> enemies;
    private ArrayList<Tank> allies;
    
    public static void main(String[] args) {
        new Game();
    }

    private void initPlayer() {
        
        player = new Player(PLAYER_X, PLAYER_Y);
        player.scale(TANK_SIZE);
        player.respawn();
        
        allies.add(player);
    }
    
    private void addAlly() {
        // ROOT is the fallback target when no enemy exists yet.
        GameObject target = GameObject.ROOT;
        // randomly select a target for the ally NPC
        if (enemies.size() > 0) {
            Random rand = new Random();
            // A uniformly random index from 0 to size-1 selects the target among the enemies
            // present now.
            target = enemies.get(rand.nextInt(enemies.size()));
        }
        // Allies start at the same spot as the player.
        NPC ally = new NPC(target, PLAYER_X, PLAYER_Y, false);
        ally.scale(TANK_SIZE);
        ally.respawn();
        allies.add(ally);
    }
    
    private void addEnemy() {
        GameObject target = GameObject.ROOT;
        // randomly select a target for the enemy NPC
        if (allies.size() > 0) {
            Random rand = new Random();
            // With only the player on the list, the target is always the player.
            target = allies.get(rand.nextInt(allies.size()));
        }
        NPC enemy = new NPC(target, ENEMY_X, ENEMY_Y, true);
        enemy.scale(TANK_SIZE);
        enemy.respawn();
        enemy.setColour(ENEMY_COLOUR);
        enemies.add(enemy);
    }
    
    public Game() {
        super("Tank Game");
    
        GLJPanel gljpanel = new GLJPanel();
    
        enemies = new ArrayList<Tank>();
        allies = new ArrayList<Tank>();
        // The player must be on the allies list before the first addEnemy, and each addAlly needs
        // an enemy already added, so the calls alternate to give every new NPC an opponent.
        initPlayer();
        
        // random enemies and allies
        addEnemy();
        addAlly();
        addEnemy();
        addAlly();
        addEnemy();
        
        
        /* create a camera and new its interface so as to update the scoreboard */
        Camera camera = new Camera(player);
        // Global scale is the product of the chain, 0.12 × (1/0.12) = 1, so the view is not zoomed
        // along with the shrunken player.
        camera.scale(1.0 / TANK_SIZE);
        // Fixed mode makes Camera.update set its rotation to minus the player's global rotation
        // each frame, so the view does not turn with the tank.
        camera.setFixed(true);
        
        // The scoreboard becomes a child of the camera, and setView cancels the camera's
        // transform, so it stays put on screen; the constructor registers it in the tree, so no
        // reference needs keeping.
        new GameInterface(camera);
        
        /* provide an OpenGL renderer for the game and add it to the panel */
        GameEngine renderer = new GameEngine(camera);
        gljpanel.addGLEventListener(renderer);
        
        /* register this frame as a key listener for WASD-movement */
        gljpanel.addKeyListener(this);
        
        /* register the mouse as a listener */
        gljpanel.addMouseListener(Mouse.theMouse);
        // The same shared mouse instance receives both clicks and motion.
        gljpanel.addMouseMotionListener(Mouse.theMouse);
        
        
        /* add the JPanel to the Frame */
        this.add(gljpanel);
    
        this.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
        this.setLocationRelativeTo(null);
        
        /* end the program when the frame is closed */
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setVisible(true);
    
        /* animate the panel with the specified FPS */
        FPSAnimator animator = new FPSAnimator(60);
        // Each frame calls GameEngine.display, which also runs every object's update with the
        // elapsed time.
        animator.add(gljpanel);
        animator.start();
    }
    
    public void keyPressed(KeyEvent event) {
        // A press starts a movement and the matching release stops it, so holding a key keeps the
        // tank moving; other keys are ignored.
        switch (event.getKeyCode()) {
            case KeyEvent.VK_W: {
                player.applyForward();
                break;
            }
            case KeyEvent.VK_A: {
                player.applyLeft();
                break;
            }
            case KeyEvent.VK_S: {
                player.applyBackward();
                break;
            }
            case KeyEvent.VK_D: {
                player.applyRight();
                break;
            }
            
            default:
                
        }
    }
    
    public void keyReleased(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.VK_W: {
                player.ceaseForward();
                break;
            }
            case KeyEvent.VK_A: {
                player.ceaseLeft();
                break;
            }
            case KeyEvent.VK_S: {
                player.ceaseBackward();
                break;
            }
            case KeyEvent.VK_D: {
                player.ceaseRight();
                break;
            }
            
            default:
                
        }
    }
    
    /**
     * Typed characters are not used; movement relies on press and release alone.
     */
    public void keyTyped(KeyEvent event) {}
}
