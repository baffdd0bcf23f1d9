package unnamed;

import com.zalteria.ui.ZUBA;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless host and feeds it input the way the
 * emulator's window does, through the display's key and pointer events.
 */
final class Emu {
    static ZUBA midlet;

    static synchronized ZUBA start() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "240", "320", "com.zalteria.ui.ZUBA"});
            await("MIDlet started", () -> MIDletBridge.getCurrentMIDlet() instanceof ZUBA
                    && current(MIDletBridge.getCurrentMIDlet()) instanceof SplashCanvas);
            midlet = (ZUBA) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** Starts the MIDlet if needed, skips the splash and shows a new main menu, as GameOverCanvas does. */
    static MainMenuCanvas showMainMenu() throws Exception {
        start();
        if (current() instanceof SplashCanvas) {
            key(Canvas.KEY_NUM1);
            key(Canvas.KEY_NUM1);
            awaitScreen(MainMenuCanvas.class);
        }
        MainMenuCanvas menu = new MainMenuCanvas(midlet, 1);
        Display.getDisplay(midlet).setCurrent(menu);
        await("main menu shown", () -> current() == menu);
        return menu;
    }

    /** On a new main menu (row 0 selected): DOWN to the row, then FIRE. */
    static void openRow(int row) throws Exception {
        for (int i = 0; i < row; i++) {
            action(Canvas.DOWN);
        }
        action(Canvas.FIRE);
    }

    /** Main menu row 1, new game. */
    static LevelCanvas newGame() throws Exception {
        showMainMenu();
        openRow(1);
        return awaitScreen(LevelCanvas.class);
    }

    /** Reads a private field, for state that the screens draw but do not expose. */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Sets a private field, to start a timer that would otherwise take most of a minute. */
    static void set(Object owner, String name, Object value) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    static Displayable current(Object midlet) {
        return Display.getDisplay((ZUBA) midlet).getCurrent();
    }

    static Displayable current() {
        return current(midlet);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void key(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        Thread.sleep(400);
    }

    /** Presses the key of a game action (Canvas.UP, FIRE, ...). */
    static void action(int gameAction) throws Exception {
        key(((Canvas) current()).getKeyCode(gameAction));
    }

    static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        Thread.sleep(300);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            Thread.sleep(50);
        }
    }

    static <T> T awaitScreen(Class<T> type) throws Exception {
        await(type.getSimpleName() + " shown", () -> type.isInstance(current()));
        return type.cast(current());
    }
}
