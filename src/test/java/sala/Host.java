package sala;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts SalaMidlet once per test JVM in MicroEmulator's Headless host, as the host does. */
public final class Host {

    /**
     * One instance per JVM, shared by every test class; tests set the state they rely on.
     */
    static SalaMidlet midlet;

    static synchronized SalaMidlet start() {
        if (midlet == null) {
            // The cast below succeeds only if SalaMidlet comes from this test's class loader.
            Headless.main(new String[] {"--usesystemclassloader", "sala.SalaMidlet"});
            midlet = (SalaMidlet) MIDletBridge.getCurrentMIDlet();
            // Tests start only once the main canvas is on the display.
            current(midlet.canvas);
        }
        return midlet;
    }

    /** Waits for the display to show the given screen (or one of the given class) and returns it. */
    static Displayable current(Object expected) {
        long end = System.currentTimeMillis() + 5000;
        Displayable shown = midlet.display.getCurrent();
        while (System.currentTimeMillis() < end) {
            shown = midlet.display.getCurrent();
            // expected is either one screen, matched by identity, or a Class, matched by any
            // instance.
            if (shown == expected || (expected instanceof Class && ((Class) expected).isInstance(shown)))
                return shown;
            Thread.yield();
        }
        throw new AssertionError("expected " + expected + " on the display, was " + shown);
    }

    /** Chooses the screen's command of that label, as a user does, and returns the next screen shown. */
    static Displayable press(Displayable screen, String label) throws Exception {
        // These Displayable methods are not public, so they are reached by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            // The first command whose label matches exactly, case included, is used.
            if (command.getLabel().equals(label)) {
                ((CommandListener) listener.invoke(screen)).commandAction(command, screen);
                long end = System.currentTimeMillis() + 5000;
                // A command that keeps the same screen costs the full five seconds before that
                // screen is returned.
                while (midlet.display.getCurrent() == screen && System.currentTimeMillis() < end)
                    Thread.yield();
                return midlet.display.getCurrent();
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Selects the row of that name in the list and chooses the command, as a user does. */
    static Displayable choose(List list, String name, String command) throws Exception {
        // The first row with that exact text is taken.
        for (int i = 0; i < list.size(); i++)
            if (list.getString(i).equals(name)) {
                list.setSelectedIndex(i, true);
                return press(list, command);
            }
        throw new AssertionError(name + " is not listed");
    }

    /** Waits up to five seconds for the host to bring the condition about, e.g. by a paint. */
    static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            Thread.yield();
        // The last check is returned, so a timeout gives false for the caller to assert.
        return condition.getAsBoolean();
    }

    /** Minutes of the day of an "HH:MM:SS" time. */
    public static int minutes(String time) {
        // Fixed positions need a two-digit hour: "05:07:00" gives 307.
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }
}
