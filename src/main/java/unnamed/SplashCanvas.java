/*
 * Shows a splash screen: a logo loaded once from the application's resources, centred on white,
 * with a coloured band and a title near the bottom. The title switches to an Arabic string when
 * the midlet's var_lang is 1.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sala.SalaMidlet;

public final class SplashCanvas extends Canvas  {

    public SplashCanvas(SalaMidlet mdl) {
        midlet=mdl;
        Command exitCommand = new Command("Exit", Command.EXIT, 1);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        try {
            // If the image is missing or unreadable, the error is printed and logo stays null,
            // which paint checks before drawing.
            logo=Image.createImage("/sala/a6.PNG");
            
        } catch (IOException e) {
            System.err.println("Unable to locate or read .png file");
        }
    }
public final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (logo != null) {
            g.drawImage(logo, getWidth()/2, getHeight()/2-5, Graphics.HCENTER | Graphics.VCENTER);
        }
        int width = getWidth();
        int height = getHeight();
        g.setColor(0xF8DDCA);
        // The band starts at a fixed y of 255 whatever the screen size, so on shorter screens it
        // is not visible.
        g.fillRect(0, 255, getWidth(), getHeight());
        g.setColor(0x0);
        // Once switched for var_lang 1, the title stays Arabic on later paints, since nothing sets
        // it back.
        if (midlet.var_lang==1) title="\u0635\u0644\u0649 \u0645\u0648\u0628\u0627\u064a\u0644";
        int stx=getWidth()/2;
        // The title sits 10 pixels above the bottom, or 30 on screens at least 240 wide.
        int sty=height-10;
        if (getWidth()>=240) sty=height-30;
        g.setFont(font);
        g.drawString(title,stx,sty,Graphics.HCENTER | Graphics.TOP);
    }
    private Font font;
    private Image logo = null;
    public String title="SALA Mobile";
    public SalaMidlet midlet;
}
