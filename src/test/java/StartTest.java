import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The host starts EMidlet, which shows the logo, then the splash, then the menu. */
public class StartTest extends MidletHost {
    static final int LOGO = 0xC81E1E, SPLASH = 0x285AA0, START_ROW = 0x00AA50;

    @Test
    public void showsLogoThenSplashThenMenu() throws Exception {
        start();
        // State 9, the logo, is already set when start returns.
        assertEquals(9, state());
        waitFor("the logo", 1000, () -> pixel(180, 320) == LOGO);
        waitFor("the splash", 2000, () -> state() == 16 && pixel(180, 320) == SPLASH);
        // menuTop + 75 + 30 is row 1, START, worked out as touchRow does.
        waitFor("the menu", 2000, () -> state() == 7 && pixel(MENU_X, getInt("menuTop") + 75 + 30) == START_ROW);
    }
}
