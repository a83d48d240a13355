/*
 * Abstract canvas that shows a bordered two-line waiting message at the centre and, after each
 * paint, queues its own run method on the display's event thread. Subclasses supply run, which is
 * invoked once after every paint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/** 
 * Wait screen
 */
public abstract class WaitScreen extends Canvas implements Runnable {

    /** 
     * Display
     */
    public Display display;

    /** 
     * Language flag
     */
    public int language;

    /** 
     * Initialization
     */
    public WaitScreen(Display aDisplay, int language) {
        this.display = aDisplay;
        this.language = language;
    }

    /** 
     * Run method
     */
    public abstract void run();

    /** 
     * Draw
     */
    public final void paint(Graphics aGraphics) {
        // Drawing happens while holding the lock of the Graphics object passed in.
        synchronized (aGraphics) {
            aGraphics.setColor(0xffffff);
            aGraphics.fillRect(0, 0, getWidth(), getHeight());
            aGraphics.setColor(0);
            // drawRect covers width+1 pixels, so with a width of 100 the border runs from x=2 to
            // x=97 and leaves a 2-pixel margin on each side.
            aGraphics.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
            // Only language 1 selects the strings built from character codes; any other value
            // shows the English words. The BOTTOM anchor puts the first line just above the centre
            // and the TOP anchor puts the second line just below it.
            if (language == 1) {
                aGraphics.drawString("" + (char) 1575
                        + (char) 1606
                        + (char) 1578
                        + (char) 1592
                        + (char) 1585,
                        getWidth() / 2,
                        getHeight() / 2,
                        Graphics.BOTTOM | Graphics.HCENTER);
                aGraphics.drawString("" + (char) 1602
                        + (char) 1604
                        + (char) 1610
                        + (char) 1604
                        + (char) 1575,
                        getWidth() / 2,
                        getHeight() / 2,
                        Graphics.TOP | Graphics.HCENTER);
            } else {
                aGraphics.drawString("Please",
                        getWidth() / 2,
                        getHeight() / 2,
                        Graphics.BOTTOM | Graphics.HCENTER);
                aGraphics.drawString("Wait",
                        getWidth() / 2,
                        getHeight() / 2,
                        Graphics.TOP | Graphics.HCENTER);
            }
            // callSerially runs this object's run method after the paint call completes.
            display.callSerially(this);
        }
    }
} // end class : WaitScreen
