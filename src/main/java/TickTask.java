import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

/**
 * The climb's clock. While the game is not paused and the Santa has left the start row (y 450),
 * each run counts a tick and moves phase on by one; drawFrame starts the slide when phase reaches 2.
 */
public class TickTask extends TimerTask {
    private MountaineerCanvas canvas;

    public TickTask(MountaineerCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // Between levels the Santa sprite can be null, and an exception would end the Timer.
        Sprite santa = MountaineerCanvas.getSantaSprite(canvas);
        // Nothing counts while the Santa sits on the start row, so a player may wait there without
        // sliding.
        if ((santa != null) && !MountaineerCanvas.isPaused(canvas) && (santa.getY() != 450)) {
            MountaineerCanvas.nextTickCount(canvas);
            canvas.phase++;
        }
    }
}
