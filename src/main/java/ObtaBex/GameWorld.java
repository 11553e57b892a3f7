package ObtaBex;

import java.util.ArrayList;

import com.jogamp.opengl.GL2;

/**
 * This class is extended from the GameObject class to be a basic 2D World for 
 * the Game Engine, operating with drawing primitives of OpenGL. 
 * 
 * The World consists of a floor composed of quads, organised in a grid.  
 */
public class GameWorld extends GameObject {

    /* Default Map Settings */
    private static final int DEFAULT_WIDTH = 300;
    /**
     * 300 x 200 cells of 0.02 give a 6.0 by 4.0 world in local units.
     */
    private static final int DEFAULT_HEIGHT = 200;
    private static final double DEFAULT_GRID_UNIT = 0.02;
    private static final double[] FILLED_COLOUR = {0.05, 0.2, 0.1, 1.0};
    private static final double[] EMPTY_COLOUR = {0.7, 0.49, 0.3, 1.0};
    
    private static final int EMPTY_MAP = 0;
    private static final int BASIC_MAP = 1;
    private static final int RANDOM_MAP = 2;
    
    /* 2D map grid */
    private int width;
    private int height;
    private double gridUnit;
    /**
     * Indexed [column][row]. Null means empty, DUMMY means wall, and any other object marks a cell
     * it occupies.
     */
    private GameObject[][] occGrid;
    
    /*
     * create a default game world
     */
    public GameWorld() {
        super(ROOT);
        init(DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_GRID_UNIT, BASIC_MAP);
    }

    /* 
     * initialise the game world
     * @param height : the map height in grid quantity;  
     * @param width : the map width in grid quantity;  
     * @param gridSize : the grid size  
     * 
     * @TODO: other initialisation work, e.g. map generation algorithm
     * @param type : the map type
     */
    public void init(int width, int height, double gridSize, int type) {
        this.width = width;
        this.height = height;
        this.gridUnit = gridSize;
        // Replaces any previous grid. Width and height must both be at least 1, or the border
        // writes go out of range.
        this.occGrid = new GameObject[this.width][this.height];
        
        switch (type) {
            // Unknown type values fall back to the empty map.
            case EMPTY_MAP: default:
                createEmptyMap();
                break;
            case BASIC_MAP:
                createBasicMap();
                break;
            case RANDOM_MAP:
                createRandomMap();
                break;
        }
    }
    
    /*
     * create an empty map with no obstacles except the outer boundary
     */
    public void createEmptyMap() {
        // Each border write follows the clearing of that cell, so the outer ring of DUMMY cells
        // survives the sweep.
        for (int m = 0; m < this.width; m++) {
            for (int n = 0; n < this.height; n++) {
                this.occGrid[m][n] = null;
                this.occGrid[0][n] = DUMMY;
                this.occGrid[this.width - 1][n] = DUMMY;
            }
            this.occGrid[m][0] = DUMMY;
            this.occGrid[m][this.height - 1] = DUMMY;
        }
    }
    
    /*
     * create a basic map for the game world
     */
    public void createBasicMap() {
        createEmptyMap();
        
        // add a wall
        for (int n = this.height/2; n < this.height; n++) {
            for (int m = 0; m < 10; m++) {
                this.occGrid[this.width/2+m][n-this.height/4] = DUMMY;
            }
        }
    }
    
    /*
     * create a random map
     */
    public void createRandomMap() {
        createEmptyMap();
        
        // clear the inside only, so the border of the empty map stays
        for (int m = 1; m < this.width - 1; m++) {
            for (int n = 1; n < this.height - 1; n++) {
                this.occGrid[m][n] = null;
            }
        }
        // TODO: random map 
    }
    
    /*
     * set the grids occupied by a GameObject in a rectangle area which is equal to the physical
     * volume of the object with a specified width and length
     * 
     * @param object : the object to register
     * @param x, y : the bottom-left corner coordinate of the object
     * @param w, h : the size of the object
     */
    public void setOccupancy(GameObject object, double x, double y, double w, double h) {
        // Casting truncates toward zero. For example, x=0.05 gives col 2, and w=0.12 gives ncol 6,
        // so columns 2 to 8 are covered: seven cells, because the bounds are inclusive.
        int ncol = (int)(w/this.gridUnit);
        int nrow = (int)(h/this.gridUnit);
        int col = (int)(x/this.gridUnit);
        int row = (int)(y/this.gridUnit);
        int maxcol = ncol + col;
        int maxrow = nrow + row;
        for (int m=col; m <= maxcol; m++) {
            for (int n=row; n <= maxrow; n++) {
                // Cells outside the grid, and those in column 0 or row 0, are skipped rather than
                // written.
                if (isWithinBoundary(m, n)) {
                    this.occGrid[m][n] = object;
                }
            }
        }
    }

    /*
     * get the objects existing at a specified location
     * @param x, y : the reference position
     * @param w, h : the size of the object
     */
    public ArrayList<GameObject> getObjectsAt(double x, double y, double w, double h) {
        ArrayList<GameObject> all = new ArrayList<GameObject>();
        int ncol = (int)(w/this.gridUnit);
        int nrow = (int)(h/this.gridUnit);
        
        int col = (int)(x/this.gridUnit);
        int row = (int)(y/this.gridUnit);
        
        int maxcol = ncol + col;
        int maxrow = nrow + row;
        for (int m = col; m <= maxcol; m++) {
            for (int n = row; n <= maxrow; n++) {
                if (isWithinBoundary(m, n)) {
                    all.add(this.occGrid[m][n]);
                }
                else {
                    // Out-of-range cells are reported as DUMMY, so callers see them as walls.
                    // Empty cells add null, giving one entry per cell checked.
                    all.add(DUMMY);
                }
            }
        }
        return all;
    }

    /*
     * judge whether the grid is within the boundary
     */
    private boolean isWithinBoundary(int m, int n) {
        // Accepts m from 1 to width-1 and n from 1 to height-1. Index 0 counts as outside.
        if ((m <= 0) || (n <= 0) || (m >= this.width) || (n >= this.height)) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /*
     * draw the 2D rectangle map world
     */
    public void drawSelf(GL2 gl) {
        
        // draw the map by iterating all grids
        for (int m = 0; m < this.width; m++) {
            for (int n = 0; n < this.height; n++) {
                // draw the grid one by one
                if (this.occGrid[m][n] == null) {
                    gl.glColor3dv(EMPTY_COLOUR, 0);
                }
                else if (this.occGrid[m][n] == DUMMY) {
                    gl.glColor3dv(FILLED_COLOUR, 0);
                }
                else {
                    // TODO : object specific colouring
                    gl.glColor3dv(EMPTY_COLOUR, 0);
                }
                
                gl.glBegin(GL2.GL_POLYGON);
                // Cell (m,n) spans [m, m+1] x [n, n+1] times gridUnit in this object's frame.
                gl.glVertex2d((m+1) * this.gridUnit, n * this.gridUnit);
                gl.glVertex2d(m * this.gridUnit, n * this.gridUnit);
                gl.glVertex2d(m * this.gridUnit, (n+1) * this.gridUnit);
                gl.glVertex2d((m+1) * this.gridUnit, (n+1) * this.gridUnit);
                gl.glEnd();
            }
        }
    }

}
