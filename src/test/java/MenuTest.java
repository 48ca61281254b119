/*
 * Checks the menu screens by pressing keys on the shared screen and reading GameUtil.mode and the
 * screen's fields.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The screens around the play: main menu, help, settings, exit, pause and resume. */
public class MenuTest {
	@Test
	public void startShowsMainMenu() throws Exception {
		Host.screen();
		assertEquals(GameScreen.MENU, GameUtil.mode);
	}

	@Test
	public void helpListsTitlesAndShowsText() throws Exception {
		final GameScreen screen = Host.screen();
		screen.menuItem = 0;
		// Up from the first item wraps to the last, 帮助说明.
		Host.keys(screen, KEY_NUM2, GameScreen.SOFT_LEFT);
		assertEquals(GameScreen.HELP, GameUtil.mode);
		// openMenuItem resets helpItem to 0, so two downs mark item 2 before 5 opens its text.
		Host.keys(screen, KEY_NUM8, KEY_NUM8, KEY_NUM5);
		assertEquals(GameScreen.HELP_TEXT, GameUtil.mode);
		assertEquals(2, screen.helpItem);
		Host.keys(screen, GameScreen.SOFT_RIGHT);
		assertEquals(GameScreen.HELP, GameUtil.mode);
		Host.keys(screen, GameScreen.SOFT_RIGHT);
		assertEquals(GameScreen.MENU, GameUtil.mode);
	}

	@Test
	public void settingsFlipAndAreSaved() throws Exception {
		final GameScreen screen = Host.screen();
		GameUtil.highDifficulty = false;
		screen.menuItem = 4;
		Host.keys(screen, KEY_NUM5);
		assertEquals(GameScreen.SETUP, GameUtil.mode);
		// Right gives dx 1, which flips the difficulty in SETUP.
		Host.keys(screen, KEY_NUM6);
		assertTrue(GameUtil.highDifficulty);
		Host.keys(screen, GameScreen.SOFT_RIGHT);
		assertEquals(GameScreen.MENU, GameUtil.mode);

		// Clearing the flag first makes the next assertion depend only on what the store holds.
		GameUtil.highDifficulty = false;
		new GameSetup();
		assertTrue(GameUtil.highDifficulty);

		// Flipped back and saved as 低.
		Host.keys(screen, KEY_NUM5, GameScreen.SOFT_LEFT, GameScreen.SOFT_RIGHT);
		// Setting 高 first shows that GameSetup really reads the saved 0.
		GameUtil.highDifficulty = true;
		new GameSetup();
		assertFalse(GameUtil.highDifficulty);
	}

	@Test
	public void exitDestroysMidlet() throws Exception {
		final GameScreen screen = Host.screen();
		final GameMIDlet midlet = GameMIDlet.instance;
		Host.keys(screen, GameScreen.SOFT_RIGHT);
		// Exiting leaves no MIDlet context, which makes the next Host.screen start a new host.
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	@Test
	public void pauseWhilePlayingThenStartAppResumes() throws Exception {
		final GameScreen screen = PlayTest.newGame();
		GameMIDlet.instance.pauseApp();
		assertEquals(GameScreen.MENU, GameUtil.mode);
		GameMIDlet.instance.startApp();
		// sets survives the pause, so item 1, 继续游戏, returns to PLAY.
		screen.menuItem = 1;
		Host.keys(screen, KEY_NUM5);
		assertEquals(GameScreen.PLAY, GameUtil.mode);
		// The same screen comes back, so the host was not restarted.
		assertSame(screen, Host.screen());
	}
}
