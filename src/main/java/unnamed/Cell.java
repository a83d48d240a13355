package unnamed;

/** 
 * Integer value holder
 */
public final class Cell {

    /** 
     * Stored value
     */
    public int value;

    /** 
     * Initialization; the second argument is not used
     */
    public Cell(int value, int zero) {
        // Only the first argument is stored; the second is ignored, so any value gives the same
        // cell.
        this.value = value;
    }
} // end class : Cell
