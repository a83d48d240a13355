package unnamed;

/** 
 * Screen point
 */
public final class Point {

    /** 
     * Position on x axis
     */
    public int x;

    /** 
     * Position on y axis
     */
    public int y;
} // end class : Point
