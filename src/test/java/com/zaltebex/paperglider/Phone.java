package com.zaltebex.paperglider;

import com.zaltebex.helper.SoundItem;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the MIDlet as the emulator does, windowless with an in-memory record store,
 * keeps the URLs that the MIDlet asks the platform to open, and touches and keys the
 * screen through the emulator's display.
 */
public final class Phone {

    public static final String LARGE = "PaperGlider.jad";
    public static final String FEATURE = "PaperGliderFeaturePhone.jad";

    /**
     * The emulator's threads add to this and the test thread reads it, and Vector's methods are
     * synchronized.
     */
    public static final Vector<String> requests = new Vector<String>();

    private Phone() {
    }

    /** Starts the MIDlet from a JAD on a screen of that size and waits for its main menu. */
    public static Main start(String jad, int width, int height) throws Exception {
        // Keeps the last space-separated word of each emulator message, which is the URL. Every
        // start adds another listener, so after several starts one message is added several times;
        // tests only check contains.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                requests.add(text.substring(text.lastIndexOf(' ') + 1));
            }
        });
        Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", jad,
                "--resizableDevice", "" + width, "" + height, Main.class.getName() });
        waitFor(new Condition() {
            public boolean holds() {
                Main main = Main.getInstance();
                // Returns only once the menu view is on screen, so the splash has already gone.
                return main != null && main.getMenuView() != null && current() == main.getMenuView();
            }
        });
        return Main.getInstance();
    }

    /** @return the Displayable on the screen */
    public static Displayable current() {
        return Main.getInstance().getDisplay().getCurrent();
    }

    /** @return the emulator's display, which hands touches and keys to the current Displayable */
    public static DisplayAccess screen() {
        return MIDletBridge.getMIDletAccess(Main.getInstance()).getDisplayAccess();
    }

    /** A press and release at one point of the screen. */
    public static void tap(int x, int y) throws Exception {
        screen().pointerPressed(x, y);
        screen().pointerReleased(x, y);
        sync();
    }

    /** A press and release of a key. */
    public static void key(int keyCode) throws Exception {
        screen().keyPressed(keyCode);
        screen().keyReleased(keyCode);
        sync();
    }

    /** Runs code on the phone's event thread, between its events and game loop steps, and waits for it. */
    public static void onPhone(final Runnable code) throws Exception {
        // One-element arrays let the anonymous Runnable hand its outcome back to the waiting
        // thread.
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        // callSerially runs the code after the events already queued, which is what sync relies
        // on.
        Main.getInstance().getDisplay().callSerially(new Runnable() {
            public void run() {
                try {
                    code.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                done[0] = true;
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return done[0];
            }
        });
        // Errors, assertion failures among them, are rethrown as they are so JUnit reports them
        // unchanged. Any other throwable is wrapped.
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Waits until the events sent so far have been handled. */
    public static void sync() throws Exception {
        onPhone(new Runnable() {
            public void run() {
            }
        });
    }

    /** @return the events (started, stopped) that a sound's player posts from now on */
    public static Vector<String> listen(SoundItem sound) throws Exception {
        // The player is a private field, so it is reached by reflection.
        Field field = SoundItem.class.getDeclaredField("player");
        field.setAccessible(true);
        final Vector<String> events = new Vector<String>();
        ((Player) field.get(sound)).addPlayerListener(new PlayerListener() {
            public void playerUpdate(Player player, String event, Object data) {
                events.add(event);
            }
        });
        return events;
    }

    /** Something that becomes true on the phone's own threads. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to 20 s for a condition, and fails if it never holds. */
    public static void waitFor(Condition condition) throws Exception {
        // The deadline is 20000 ms, polled every 20 ms. A condition that throws fails the wait at
        // once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
