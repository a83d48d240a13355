package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sala.SalaMidlet;

/**
 * Sky disc for the current place, whose rim is the horizon, with marks for North, the Qibla, the
 * sun and the moon. settings.selectedOption picks what is at the top: 0 true North, 1 the sun
 * while it is above the horizon, else the moon, 2 the Qibla.
 */
public final class CompassCanvas2 extends Canvas implements CommandListener {
    
    /**
     * The Chart is built once here from the settings, and paint reads its sun, moon and direction.
     */
    public CompassCanvas2(Display display, SalaMidlet mdl, QiblaData settings) {
        this.display = display;
        midlet = mdl;
        this.settings = settings;
        chart = new Chart(settings);
        optionsCommand = new Command("Options", Command.SCREEN, 1);
        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(optionsCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        // The options screen gets this canvas so it can come back to the same compass.
        if (command == optionsCommand)
            display.setCurrent(new OptionsScreen(display, this, settings));
        // The choice is stored so that the next QiblaData loads it.
        if (command == backCommand) {
            QiblaData.save(settings.selectedOption);
            display.setCurrent(midlet.canvas);
        }
    }
    
    public final void paint(Graphics g) {
        int fontSize = Font.SIZE_MEDIUM;
        // Screens narrower than 176 px use the small font, as the narrowest header band does.
        if (getWidth()<176)
            fontSize = Font.SIZE_SMALL;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, fontSize);
        g.setFont(font);
        // The Qibla is placed on the horizon (elevation 0) at the chart's bearing.
        Position qibla = new Position(chart.direction.value, 0);
        // 0 keeps true North at the top, for option 0 and for any value other than 1 or 2.
        int top = 0;
        if (settings.selectedOption == 1) {
            // At an elevation of exactly zero the sun counts as set, and the moon is used.
            if (chart.sun.elevation.isGreater(Bearing.ZERO))
                top = chart.sun.getFirst();
            else top = chart.moon.getFirst();
        }
        else if (settings.selectedOption == 2)
            top = qibla.getFirst();
        // The background is drawn first; the disc, band, marks and name follow in painting order,
        // each over the last.
        g.setColor(0x205e75);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Position.toScreen puts elevation 0 at this radius.
        int radius = Math.min(getWidth(), getHeight())/2;
        g.setColor(settings.primaryColor);
        g.fillArc(getWidth()/2-radius, getHeight()/2-radius, 2*radius, 2*radius, 0, 360);
        // The header band comes before the marks, so a mark at the top of the rim stays in sight.
        g.setColor(0x008080);
        // Band height: 12 px below 176 px wide, 18 px for 176 to 239, 30 px from 240.
        if (getWidth()>=176 && getWidth()<240)
            g.fillRect(0, 0, getWidth(), 18);
        else if (getWidth()>=240)
            g.fillRect(0, 0, getWidth(), 30);
        else g.fillRect(0, 0, getWidth(), 12);
        boolean arabic = settings.language == 1;
        // Later marks cover earlier ones, so where they overlap the moon is on top, then the sun,
        // the Qibla and North.
        drawMark(g, new Position(0, 0), top, 0xFF0000, arabic ? "\u0627\u0644\u0634\u0645\u0627\u0644" : "North");
        drawMark(g, qibla, top, 0x008000, arabic ? "\u0627\u0644\u0642\u0628\u0644\u0629" : "Qibla");
        drawMark(g, chart.sun, top, 0xFF8000, arabic ? "\u0627\u0644\u0634\u0645\u0633" : "Sun");
        drawMark(g, chart.moon, top, settings.secondaryColor, arabic ? "\u0627\u0644\u0642\u0645\u0631" : "Moon");
        g.setColor(0xFFFFFF);
        // The place name is drawn last, so it sits on the band.
        g.drawString(settings.name, getWidth()/2, 1, Graphics.HCENTER | Graphics.TOP);
    }
    
    private void drawMark(Graphics g, Position position, int top, int color, String label) {
        Point point = position.toScreen(this, top, false);
        g.setColor(color);
        // An 8 px dot centred on the point. The label starts 5 px below, just under the dot's
        // lower edge.
        g.fillArc(point.x-4, point.y-4, 8, 8, 0, 360);
        if (settings.showLabels) {
            g.setColor(0x0);
            g.drawString(label, point.x, point.y+5, Graphics.HCENTER | Graphics.TOP);
        }
    }
    
    private Display display;
    private SalaMidlet midlet;
    private QiblaData settings;
    private Chart chart;
    private Command optionsCommand;
    private Command backCommand;
}
