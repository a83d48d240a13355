package unnamed;

import javax.microedition.lcdui.Canvas;

/** 
 * Position given by two angles
 */
public final class Position {

    /** 
     * First coordinate
     */
    public Bearing azimuth;

    /** 
     * Second coordinate
     */
    public Bearing elevation;

    /** 
     * Initialization
     */
    public Position(int value1, int value2) {
        this.azimuth = new Bearing(value1);
        this.elevation = new Bearing(value2);
    }

    /** 
     * Initialization
     */
    public Position(Bearing abearing1, Bearing abearing2) {
        azimuth = abearing1;
        elevation = abearing2;
    }

    /** 
     * Get value of first coordinate
     */
    public final int getFirst() {
        // The angle is rounded through Bearing.round before being narrowed to int.
        return (int) Bearing.round(azimuth).toLong();
    }

    /** 
     * Get value of second coordinate
     */
    public final int getSecond() {
        return (int) Bearing.round(elevation).toLong();
    }

    /** 
     * Set value of first coordinate
     */
    public final void setFirst(int value) {
        azimuth = new Bearing(value);
    }

    /** 
     * Set value of second coordinate
     */
    public final void setSecond(int value) {
        elevation = new Bearing(value);
    }

    /** 
     * Get screen position on a canvas
     */
    public final Point toScreen(Canvas canvas, int canvasangle, boolean islandscape) {
        int centerx = canvas.getWidth() / 2;
        int centery = canvas.getHeight() / 2;
        // Get radius
        int centerminimum = Math.min(centerx, centery);
        Point point = new Point();
        // Elevation 90 maps to the centre and 0 to the full radius; for example, with a radius of
        // 100, elevation 30 gives (90 - 30) / 90 * 100, about 67.
        Bearing bearing2 = new Bearing(90L).subtract(elevation).divideBy(90L).multiplyBy(centerminimum);
        // Azimuth is measured relative to canvasangle and converted to radians for sin and cos.
        Bearing bearing3 = Bearing.toRadians(azimuth.subtract(new Bearing(canvasangle)));
        // Get screen positions
        point.x = (int) Bearing.sin(bearing3).multiply(bearing2).toLong() * (islandscape ? -1 : 1)
                + centerx;
        // y is negated because screen y grows downward, so an azimuth equal to canvasangle points
        // straight up from the centre.
        point.y = (int) Bearing.cos(bearing3).multiply(bearing2).negate().toLong() + centery;
        return point;
    }
} // end class : Position
