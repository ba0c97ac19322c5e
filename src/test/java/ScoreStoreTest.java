/*
 * Checks what the canvas writes to the record store "Mountaineering" when the player exits, when
 * the canvas is hidden and after game over, and what a restarted game reads back and rebuilds.
 * Each save adds two records, level then lives, and savedAtStart opens the game again on the same
 * phone to read them as savedValues.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The game saved in the record store "Mountaineering", and continued. */
public class ScoreStoreTest extends MidletHost {
    static final int EXIT_QUESTION = 0x82285A;

    /** Loses a life with a hop the wrong way from the lowest lane; the level starts again. */
    static void loseLife() throws Exception {
        int lives = getInt("lives");
        // The first hop only leaves the start row, where a wrong key does nothing; the wrong key
        // after it costs the life.
        hop(true);
        hop(false);
        waitForLostLife(lives - 1);
    }

    /** Opens the game again on the same phone and returns what the canvas read from the store. */
    static Vector savedAtStart() throws Exception {
        restart();
        waitFor("the menu", 5000, () -> state() == 7);
        return (Vector) get("savedValues");
    }

    /** The MIDlet has ended, and so has the game thread. */
    static void assertEnded() throws Exception {
        waitFor("the MIDlet to end", 5000, MidletHost::ended);
        Thread thread = (Thread) get("thread");
        // Waiting on the thread from the canvas's field shows the game loop ended too, not only
        // the MIDlet.
        thread.join(2000);
        assertFalse("the game thread still runs", thread.isAlive());
    }

    @Test
    public void exitSavesLevelAndLivesAndEnds() throws Exception {
        startToMenu();
        key(Canvas.FIRE); // START
        loseLife();
        key(Canvas.KEY_POUND);
        touchRow(5); // EXIT
        assertEnded();
        // After one life lost on level 1, the two records read back as level 1 and 2 lives.
        assertEquals("[1, 2]", savedAtStart().toString());
    }

    @Test
    public void continueRebuildsTheSavedLevelWithTheSavedLives() throws Exception {
        continueSaved(7, 1);
        assertEquals(7, getInt("level"));
        assertEquals(1, getInt("lives"));
        // Level 7 rebuilds with two lanes and a target of 67 hops.
        assertEquals(2, canvas.laneCount);
        assertEquals(67, getInt("targetHops"));
        // A null list means no record store is left on the phone once the game has read it.
        assertNull("the store is deleted once read", RecordStore.listRecordStores());
    }

    @Test
    public void hidingDuringPlaySavesAndAsksToExit() throws Exception {
        startToMenu();
        key(Canvas.FIRE);
        hop(true);
        for (int answer = 0; answer < 2; answer++) {
            // Showing another screen hides the canvas, which saves and raises the exit question.
            display.setCurrent(new Form("call"));
            waitFor("the hide", 2000, () -> (Boolean) get("exitConfirm"));
            ScoreStore store = new ScoreStore();
            store.openStore("Mountaineering");
            // Each hide adds a level record and a lives record, so the count is 2 after the first
            // hide and 4 after the second.
            assertEquals("saved at each hide", 2 * (answer + 1), store.readValues().size());
            store.closeStore();
            display.setCurrent(canvas);
            waitFor("the exit question", 2000, () -> pixel(180, 400) == EXIT_QUESTION);
            assertTrue((Boolean) get("paused"));
            if (answer == 0) {
                // Answering no with * clears the question, unpauses and keeps the hop already
                // made.
                key(Canvas.KEY_STAR); // no
                assertFalse((Boolean) get("exitConfirm"));
                assertFalse((Boolean) get("paused"));
                assertEquals(1, getInt("hopCount"));
                assertFalse(ended());
            } else {
                touchMenuCorner(); // yes
            }
        }
        waitFor("the MIDlet to end", 5000, MidletHost::ended);
        Vector saved = savedAtStart();
        // The first two records hold level 1 and 3 lives, as no life was lost.
        assertEquals("1", saved.elementAt(0));
        assertEquals("3", saved.elementAt(1));
    }

    @Test
    public void exitAfterGameOverSavesNothingAndStopsTheGame() throws Exception {
        startToMenu();
        key(Canvas.FIRE);
        for (int i = 0; i < 3; i++) {
            loseLife();
        }
        assertEquals("game over", 14, state());
        key(Canvas.FIRE);
        touchRow(5);
        assertEnded();
        // Leaving after game over by FIRE and EXIT writes no records.
        assertEquals("[]", savedAtStart().toString());
    }
}
