import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs EMidlet in MicroEmulator headless and drives its canvas as the host does: keys and touches
 * go through the display's event queue, as the emulator's own keypad and screen send them.
 */
class MidletHost {
    /**
     * Screen x where the tests touch the menu rows and read their colour.
     */
    static final int MENU_X = 200;
    static MIDlet midlet;
    static Display display;
    static DisplayAccess host;
    static MountaineerCanvas canvas;

    /** Starts EMidlet on a new phone, with no record store. */
    static MountaineerCanvas start() throws Exception {
        // Stops the last test's game first, so its thread does not run on into this one.
        stopGame();
        // The 360 x 640 screen is what the touch points below assume, e.g. the corners (10, 630)
        // and (350, 630).
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "360", "640", "EMidlet"});
        return shown();
    }

    /** Starts EMidlet again on the same phone, as a player who opens the game once more. */
    static MountaineerCanvas restart() throws Exception {
        stopGame();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return shown();
    }

    /** Closes the last game, as the host does when the player closes it, and stops its thread. */
    private static void stopGame() throws Exception {
        if (canvas != null) {
            // Only a MIDlet that is still current is destroyed; one that ended has been destroyed
            // already.
            if (!ended()) {
                MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
            }
            set("running", Boolean.FALSE);
        }
    }

    private static MountaineerCanvas shown() throws Exception {
        midlet = MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        host = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // startApp may run after initMIDlet returns, so the canvas is polled for.
        waitFor("the canvas", 5000, () -> display.getCurrent() != null);
        canvas = (MountaineerCanvas) display.getCurrent();
        return canvas;
    }

    /** Starts EMidlet and waits for the menu. */
    static MountaineerCanvas startToMenu() throws Exception {
        start();
        waitFor("the menu", 5000, () -> state() == 7);
        return canvas;
    }

    /** Saves a game in the record store as the canvas does, opens the game again and touches CONTINUE. */
    static void continueSaved(int level, int lives) throws Exception {
        start();
        ScoreStore store = new ScoreStore();
        store.openStore("Mountaineering");
        store.addValue(String.valueOf(level));
        store.addValue(String.valueOf(lives));
        store.closeStore();
        restart();
        // The CONTINUE row is drawn only when the canvas has read a saved game, so its colour
        // shows the save was found.
        waitFor("the CONTINUE row", 5000, () -> pixel(MENU_X, getInt("menuTop") + 30) == 0xFA7800);
        touchRow(0);
        waitFor("play", 2000, () -> state() == 2);
    }

    static boolean ended() {
        // Once a MIDlet is destroyed the host no longer reports it as current, so a change means
        // this one ended.
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    static Object get(String name) throws Exception {
        Field f = MountaineerCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas);
    }

    static int getInt(String name) throws Exception {
        return ((Integer) get(name)).intValue();
    }

    static void set(String name, Object value) throws Exception {
        Field f = MountaineerCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(canvas, value);
    }

    static int state() throws Exception {
        return getInt("state");
    }

    /** Presses and releases a key, given as a game action (UP, FIRE...) or as a key code (KEY_STAR...). */
    static void key(int actionOrCode) throws Exception {
        // Game actions are small (UP 1, FIRE 8), while key codes such as KEY_STAR (42) and
        // KEY_POUND (35) are above 20.
        int code = actionOrCode < 20 ? canvas.getKeyCode(actionOrCode) : actionOrCode;
        host.keyPressed(code);
        host.keyReleased(code);
        sync();
    }

    static void touch(int x, int y) throws Exception {
        host.pointerPressed(x, y);
        host.pointerReleased(x, y);
        sync();
    }

    /** Touches row k of the menu (0 CONTINUE, 1 START ... 5 EXIT). */
    static void touchRow(int k) throws Exception {
        touch(MENU_X, getInt("menuTop") + 75 * k + 30);
    }

    static void touchMenuCorner() throws Exception {
        touch(350, 630);
    }

    static void touchPauseCorner() throws Exception {
        touch(10, 630);
    }

    /** Waits until the events queued so far, and the paints they asked for, have run (or the MIDlet ended). */
    static void sync() throws Exception {
        // Twice: the first pass lets the queued events run, the second the repaints those events
        // queued.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            display.callSerially(done::countDown);
            // An ended MIDlet may never run the callback, so ending counts as done.
            waitFor("the event queue", 20000, () -> done.await(10, TimeUnit.MILLISECONDS) || ended());
        }
    }

    interface Check {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, long millis, Check check) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** The colour of one pixel of the phone's screen. */
    static int pixel(int x, int y) {
        J2SEMutableImage screen = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        // The image is null before the first paint; -1 matches no colour, so waits keep polling.
        // The alpha byte is masked off to compare with 0xRRGGBB constants.
        return screen == null ? -1 : ((BufferedImage) screen.getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    static Sprite santa() {
        return MountaineerCanvas.getSantaSprite(canvas);
    }

    /** The arrow that the climber hops onto next: in the lowest lane from the start, else the next lane. */
    static Sprite nextArrow() throws Exception {
        // At the start row the next arrow is in the lowest lane, laneY[laneCount - 1]. After that
        // the mountain scrolls, the Santa stays in that lane, and the next arrow is one lane
        // above.
        int lane = canvas.laneY[canvas.laneCount - (santa().getY() == 450 ? 1 : 2)];
        Vector arrows = (Vector) get("arrowSprites");
        for (int i = 0; i < arrows.size(); i++) {
            Sprite arrow = (Sprite) arrows.elementAt(i);
            if (arrow.getY() == lane) {
                return arrow;
            }
        }
        throw new AssertionError("no arrow in lane " + lane);
    }

    /** The direction of the next arrow, or another one: frame modulo 4 gives 0 down, 1 up, 2 left, 3 right. */
    static int nextDirection(boolean rightWay) throws Exception {
        int direction = nextArrow().getFrame() % 4;
        // (d + 1) % 4 always differs from d, e.g. 3 right becomes 0 down.
        return rightWay ? direction : (direction + 1) % 4;
    }

    /** Hops with the key of the next arrow's direction, or of another one. */
    static void hop(boolean rightWay) throws Exception {
        int[] actions = {Canvas.DOWN, Canvas.UP, Canvas.LEFT, Canvas.RIGHT};
        key(actions[nextDirection(rightWay)]);
    }

    /** Hops by touching the zone of the next arrow's direction: bottom, top, left or right. */
    static void touchHop() throws Exception {
        // Same order as nextDirection: down, up, left, right. Each point lies near that edge of
        // the 360 x 640 screen.
        int[][] zones = {{180, 620}, {180, 20}, {20, 320}, {340, 320}};
        int[] zone = zones[nextDirection(true)];
        touch(zone[0], zone[1]);
    }

    /** Waits for the slide that leaves the lives given, then for the level to start again or for game over. */
    static void waitForLostLife(final int left) throws Exception {
        waitFor("the slide", 6000, () -> getInt("lives") == left);
        // With no lives left, state 14 is game over; otherwise the level restarts unpaused.
        waitFor("the level again", 5000, () -> left == 0 ? state() == 14 : !(Boolean) get("paused"));
        sync();
    }

    /** Hops up to the top of the level. */
    static void climb() throws Exception {
        // hopCount also counts the hops onto the lanes, e.g. 35 + 4 = 39 on level 1.
        int hops = getInt("targetHops") + canvas.laneCount;
        while (getInt("hopCount") < hops) {
            hop(true);
        }
    }
}
