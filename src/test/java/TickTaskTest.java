/*
 * Checks the climb's clock through the game: once the climber leaves the start row, waiting for
 * ticks ends in a slide that costs a life, three of which end the game, whether play was started
 * by touch, by key or by continuing. The clock waits at the start row and while paused, and a new
 * game must not keep the last game's clock running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The clock, a missed arrow, lives and game over. */
public class TickTaskTest extends MidletHost {

    @Test
    public void waitingTooLongCostsALifeUntilTheGameIsOver() throws Exception {
        startToMenu();
        touchRow(1); // START
        for (int lives = 2; lives >= 0; lives--) {
            touchHop();
            assertEquals(1, getInt("hopCount"));
            // After each slide the climber is back on the start row with no hops, until the third
            // ends the game still on level 1.
            waitForLostLife(lives);
            if (lives > 0) {
                assertEquals(450, santa().getY());
                assertEquals(0, getInt("hopCount"));
            }
        }
        assertEquals("game over", 14, state());
        assertEquals(1, getInt("level"));
        touchMenuCorner();
        assertEquals(7, state());
    }

    @Test
    public void gamesStartedByKeysOrContinuedRunTheClockToo() throws Exception {
        startToMenu();
        key(Canvas.FIRE); // START
        hop(true);
        waitForLostLife(2);
        continueSaved(7, 2);
        hop(true);
        waitForLostLife(1);
    }

    @Test
    public void theClockWaitsAtTheStartRowAndWhilePaused() throws Exception {
        startToMenu();
        touchRow(1);
        // On the start row no tick counts, so 4.5 seconds leave phase at 0 and all three lives.
        Thread.sleep(4500);
        assertEquals(0, canvas.phase);
        assertEquals(3, getInt("lives"));
        hop(true);
        key(Canvas.KEY_STAR); // pause
        int phase = canvas.phase;
        Thread.sleep(4500);
        assertEquals(phase, canvas.phase);
        assertEquals(3, getInt("lives"));
    }

    @Test
    public void aNewGameStopsTheClockOfTheLastOne() throws Exception {
        startToMenu();
        touchRow(1);
        Thread.sleep(1000);
        touchMenuCorner();
        touchRow(1); // a new game, its clock a second behind the first one's
        hop(true);
        waitFor("a tick", 4000, () -> canvas.phase == 1);
        long tick = System.currentTimeMillis();
        waitFor("the slide", 4000, () -> getInt("lives") == 2);
        long gap = System.currentTimeMillis() - tick;
        // Had the first game's clock, a second ahead, still counted, phase would reach 2 about a
        // second after this tick; a gap above 1500 ms shows only the new clock moves it.
        assertTrue("the next tick came after " + gap + " ms", gap > 1500);
    }
}
