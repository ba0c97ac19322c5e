/*
 * Drives the menu, the climb, level changes, pause, the sound screen, help and about as a player
 * would, through MidletHost's keys and touches, after starting a new phone at the menu in every
 * test. Results are read from the canvas's private fields by reflection, from the music player's
 * state or from screen pixels. The state codes the tests expect are 7 menu, 2 play, 3 sound, 4
 * help, 5 about and 10 won.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.Test;

/** The menu, the climb, the levels, pause, sound, help and about. */
public class MountaineerCanvasTest extends MidletHost {
    static final int HELP = 0x3C8250, FIRE_BUTTON = 0xFF5000, PAUSED = 0x5A5A82;

    @Test
    public void menuRowsAndCursorOpenTheirScreens() throws Exception {
        startToMenu();
        key(Canvas.DOWN); // from START to SOUND
        key(Canvas.FIRE);
        assertEquals("SOUND", 3, state());
        key(Canvas.FIRE);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.KEY_NUM5);
        assertEquals("ABOUT", 5, state());
        key(Canvas.KEY_POUND);
        for (int i = 0; i < 4; i++) {
            key(Canvas.UP); // ABOUT, HELP, SOUND, START, then round to EXIT: no CONTINUE without a game
        }
        // Selections count from 1 where touchRow counts from 0, so EXIT, row 5, is selection 6.
        assertEquals(6, getInt("menuSelection"));
        touchRow(3);
        assertEquals("HELP", 4, state());
        key(Canvas.FIRE);
        touchRow(1);
        assertEquals("START", 2, state());
    }

    @Test
    public void hopsOntoTheArrowsAndClimbs() throws Exception {
        startToMenu();
        key(Canvas.FIRE);
        // Level 1 has four lanes, and climb's 39 hops below are its target of 35 plus the 4 lanes.
        assertEquals(4, canvas.laneCount);
        // The climber still stands on the start row (y 450).
        hop(false);
        assertEquals("a wrong key at the start does nothing", 0, getInt("hopCount"));
        Sprite arrow = nextArrow();
        int x = arrow.getX();
        hop(true);
        assertEquals(1, getInt("hopCount"));
        assertEquals(x, santa().getX());
        assertEquals(canvas.laneY[3], santa().getY());
        Sprite mountain = (Sprite) get("scrollSpriteA");
        int y = mountain.getY();
        x = nextArrow().getX();
        hop(true);
        assertEquals(2, getInt("hopCount"));
        assertEquals(x, santa().getX());
        // The second hop scrolls the mountain sprite down 128 pixels.
        assertEquals(y + 128, mountain.getY());
        Sprite halfWay = (Sprite) get("halfWaySprite");
        Sprite almostThere = (Sprite) get("almostThereSprite");
        // 35 / 2 is 17, so the half-way sign waits at y -50 after hop 17 and hop 18 brings it to
        // 78.
        while (getInt("hopCount") < 35 / 2) {
            hop(true);
        }
        assertEquals(-50, halfWay.getY());
        hop(true);
        assertEquals(-50 + 128, halfWay.getY());
        // 35 - 5 is 30, so the almost-there sign waits at -50 until hop 31 moves it down 128.
        while (getInt("hopCount") < 35 - 5) {
            hop(true);
        }
        assertEquals(-50, almostThere.getY());
        hop(true);
        assertEquals(-50 + 128, almostThere.getY());
    }

    @Test
    public void finishingALevelLeadsToTheNextAndLevelElevenToTheWin() throws Exception {
        startToMenu();
        key(Canvas.FIRE);
        climb();
        assertEquals(39, getInt("hopCount"));
        // Level 2 starts with the hop count back at 0 and a target of 40, five more than level 1.
        waitFor("level 2", 5000, () -> getInt("level") == 2 && !(Boolean) get("paused"));
        sync();
        assertEquals(0, getInt("hopCount"));
        assertEquals(40, getInt("targetHops"));
        // From a saved level 11 with 3 lives, one climb reaches the won screen, and leaving it
        // sets the level back to 1.
        continueSaved(11, 3);
        climb();
        waitFor("the won screen", 5000, () -> state() == 10);
        touchMenuCorner();
        assertEquals(7, state());
        assertEquals(1, getInt("level"));
    }

    @Test
    public void pauseAndMenuKeepTheGame() throws Exception {
        startToMenu();
        key(Canvas.FIRE);
        hop(true);
        hop(true);
        int x = santa().getX();
        key(Canvas.KEY_STAR);
        assertTrue((Boolean) get("paused"));
        waitFor("the paused picture", 2000, () -> pixel(180, 320) == PAUSED);
        key(Canvas.KEY_STAR);
        assertFalse((Boolean) get("paused"));
        touchPauseCorner();
        assertTrue((Boolean) get("paused"));
        touchPauseCorner();
        assertFalse((Boolean) get("paused"));
        // Now that a game exists, UP from START reaches the CONTINUE row.
        key(Canvas.KEY_POUND);
        assertEquals(7, state());
        key(Canvas.UP); // CONTINUE
        key(Canvas.FIRE);
        waitFor("play", 2000, () -> state() == 2);
        touchMenuCorner();
        assertEquals(7, state());
        // Both ways back, by key and by touching row 0, resume unpaused with the two hops and the
        // climber's x kept.
        touchRow(0);
        waitFor("play", 2000, () -> state() == 2);
        assertFalse((Boolean) get("paused"));
        assertEquals(2, getInt("hopCount"));
        assertEquals(x, santa().getX());
        hop(true);
        assertEquals(3, getInt("hopCount"));
    }

    @Test
    public void soundScreenTurnsTheMenuMusicOnAndOff() throws Exception {
        startToMenu();
        final Player music = (Player) get("menuMusic");
        waitFor("the music", 2000, () -> music.getState() == Player.STARTED);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertEquals(3, state());
        // Each of # and * sets the sound and also returns to the menu, which is why FIRE opens the
        // sound screen again before *.
        key(Canvas.KEY_POUND); // off
        waitFor("no music", 2000, () -> music.getState() == Player.PREFETCHED);
        key(Canvas.FIRE);
        key(Canvas.KEY_STAR); // on
        waitFor("the music", 2000, () -> music.getState() == Player.STARTED);
        key(Canvas.FIRE);
        key(Canvas.FIRE);
        assertEquals("FIRE leaves the sound as it is", 7, state());
        assertTrue((Boolean) get("soundOn"));
        touchRow(2);
        assertEquals(3, state());
        // Here the lower-right corner turns the sound off and the lower-left turns it on, each
        // returning to the menu, hence touchRow(2) again.
        touch(350, 630); // off
        waitFor("no music", 2000, () -> music.getState() == Player.PREFETCHED);
        touchRow(2);
        touch(10, 630); // on
        waitFor("the music", 2000, () -> music.getState() == Player.STARTED);
    }

    @Test
    public void helpAndAboutShowAndGoBack() throws Exception {
        startToMenu();
        touchRow(3);
        waitFor("the help picture", 2000, () -> pixel(180, 320) == HELP && pixel(350, 630) == FIRE_BUTTON);
        touch(350, 630);
        assertEquals(7, state());
        int[] keys = {Canvas.FIRE, Canvas.KEY_NUM5, Canvas.KEY_POUND};
        for (int i = 0; i < keys.length; i++) {
            // Trace: i 0 opens HELP (row 3, state 4) and leaves by FIRE, i 1 opens ABOUT (row 4,
            // state 5) and leaves by 5, i 2 opens HELP and leaves by #.
            touchRow(3 + i % 2);
            assertEquals(4 + i % 2, state());
            key(keys[i]);
            assertEquals(7, state());
        }
    }
}
