package com.zaltebex.paperglider;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the MIDlet as the emulator does, windowless with an in-memory record store,
 * and keeps the URLs that the MIDlet asks the platform to open.
 */
public final class Phone {

    public static final String LARGE = "PaperGlider.jad";
    public static final String FEATURE = "PaperGliderFeaturePhone.jad";

    public static final Vector<String> requests = new Vector<String>();

    private Phone() {
    }

    /** Starts the MIDlet from a JAD on a screen of that size and waits for its main menu. */
    public static Main start(String jad, int width, int height) throws Exception {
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
                return main != null && main.getMenuView() != null && current() == main.getMenuView();
            }
        });
        return Main.getInstance();
    }

    /** @return the Displayable on the screen */
    public static Displayable current() {
        return Main.getInstance().getDisplay().getCurrent();
    }

    /** Something that becomes true on the phone's own threads. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to 20 s for a condition, and fails if it never holds. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
