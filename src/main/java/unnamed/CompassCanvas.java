/*
 * Draws a full-screen compass dial for the midlet's current location. computeBearing reads the
 * location's latitude and longitude strings, asks the midlet's prayer calculator for an azimuth
 * and keeps its rounded text in bearingText. paint then draws the dial, a needle at that bearing,
 * a north label, the location name in a header band and the bearing text near the bottom. Any key
 * press hands the display back to the midlet's main canvas.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sala.SalaMidlet;

public final class CompassCanvas extends Canvas {
    
    public CompassCanvas(SalaMidlet mdl) {
        midlet=mdl;
    }
    
    /**
     * Every key code is handled the same way, so any press returns to midlet.canvas.
     */
    public final void keyPressed(int keyCode) {
        midlet.display.setCurrent(midlet.canvas);
    }
    
    public final void paint(Graphics g) {
        int fontSize = Font.SIZE_MEDIUM;
        // Screens at least 176 pixels wide get the medium bold system font, and narrower ones get
        // the small one.
        if (getWidth()>=176)
            fontSize = Font.SIZE_MEDIUM;
        else fontSize = Font.SIZE_SMALL;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, fontSize);
        g.setFont(font);
        // computeBearing has to run before the text is built further down, because it also refills
        // bearingText. The azimuth is cut to whole degrees for drawing.
        int direction=(int)this.computeBearing().toLong();
        int display_h = getWidth();
        int display_v = getHeight();
        g.setColor(0x205e75);
        g.fillRect(0, 0, display_h, display_v);
        g.setColor(0xFFFFFF);
        // The dial diameter is a third of the screen width, for example 80 pixels on a 240-wide
        // screen. The inner disk is 10 pixels smaller, which leaves a 5-pixel ring.
        int width=display_h/3;
        int width_small=width-10;
        g.fillArc((display_h-width)/2, (display_v-width)/2, width, width, 0, 360);
        g.setStrokeStyle(Graphics.DOTTED);
        g.setColor(0);
        // fillArc angles run counterclockwise from three o'clock, so this 3-degree wedge from 89
        // to 92 marks the top. The orange wedges below sit at the right, left and bottom.
        g.fillArc((display_h-width)/2, (display_v-width)/2, width, width, 89, 3);
        g.setColor(250,128,0);
        g.fillArc((display_h-width)/2, (display_v-width)/2, width, width, -1, 3);
        g.fillArc((display_h-width)/2, (display_v-width)/2, width, width, 179, 3);
        g.fillArc((display_h-width)/2, (display_v-width)/2, width, width, -89, 3);
        g.setColor(0xFFFFFF);
        // Painting the smaller white disk over the wedges leaves only their outer 5 pixels
        // showing, as tick marks on the ring.
        g.fillArc((display_h-width_small)/2, (display_v-width_small)/2, width_small, width_small, 0, 360);
        g.setStrokeStyle(Graphics.DOTTED);
        g.setColor(0xFF0000);
        g.setStrokeStyle(Graphics.SOLID);
        // The needle is a 1-degree wedge at 90 minus the bearing: bearing 0 gives 90, straight up,
        // and bearing 90 gives 0, pointing right. It is drawn after the inner disk, so it reaches
        // the centre.
        g.fillArc((display_h-width)/2, (display_v-width)/2, width, width, 90-direction, 1);
        g.setColor(0x0);
        // var_lang 1 selects the Arabic label and anything else selects English. The label is
        // drawn three font heights below the top.
        if (midlet.var_lang==1)
            g.drawString("\u0627\u0644\u0634\u0645\u0627\u0644", getWidth()/2, font.getHeight()*3, Graphics.HCENTER | Graphics.TOP);
        else g.drawString("North", getWidth()/2, font.getHeight()*3, Graphics.HCENTER | Graphics.TOP);
        
        g.setColor(0x008080);
        // The header band height grows with width: 12 pixels below 176, 18 up to 239, and 30 from
        // 240.
        if (getWidth()>=176 && getWidth()<240)
            g.fillRect(0, 0, getWidth(), 18);
        else if (getWidth()>=240)
            g.fillRect(0, 0, getWidth(), 30);
        else g.fillRect(0, 0, getWidth(), 12);
        g.setColor(0xFFFFFF);
        String hh=midlet.data_cur.name;
        if (midlet.var_lang==1) {
            hh=midlet.data_cur.arabicName;
            // The degree sign goes before the number in the Arabic text and after it in English.
            // bearingText does not build up across paints only because computeBearing resets it
            // first.
            bearingText="\u00b0"+bearingText+" \u0645\u0646 \u0627\u0644\u0634\u0645\u0627\u0644 \u0627\u0644\u062d\u0642\u064a\u0642\u064a ";
        }
        else bearingText=bearingText+"\u00b0 From true North";
        g.drawString(hh, getWidth()/2, 1, Graphics.HCENTER | Graphics.TOP);
        
        int stx=getWidth()/2;
        // The bearing line sits 20 pixels above the bottom, or 30 on screens 240 or more wide.
        int sty=getHeight()-20;
        if (getWidth()>=240) sty=getHeight()-30;
        g.drawString(bearingText, stx, sty, Graphics.HCENTER | Graphics.TOP);
    }
    
    private Bearing computeBearing() {
        //---- Compute the bearing from true North for the current location
        int h1deg = Integer.parseInt(midlet.data_cur.latDegrees);
        int h1min = Integer.parseInt(midlet.data_cur.latMinutes);
        Bearing h1sec= new Bearing(Long.parseLong(midlet.data_cur.latSeconds));
        int h2deg = Integer.parseInt(midlet.data_cur.lonDegrees);
        int h2min = Integer.parseInt(midlet.data_cur.lonMinutes);
        Bearing h2sec= new Bearing(Long.parseLong(midlet.data_cur.lonSeconds));
        Bearing bearing_test = midlet.prayerCalc.computeAzimuth(h1deg,h1min,h1sec,midlet.data_cur.latDirection.toCharArray()[0],h2deg,h2min,h2sec,midlet.data_cur.lonDirection.toCharArray()[0]);
        bearingText=bearing_test.toRoundedString();
        return bearing_test;
    }
    
    public SalaMidlet midlet;
    /**
     * Holds the rounded bearing from the last computeBearing call, which paint then extends with
     * the degree sign and the from-north wording.
     */
    public String bearingText;
}
