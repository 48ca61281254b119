/*
 * Checks the three record stores the screen uses. "record" holds progress saved at each stage
 * start, "rank" holds the leaderboard, and the name entry after game over fills it.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Saved progress and 调出记录, the leaderboard and the name entry after game over. */
public class RecordsTest {
	/**
	 * Deleting a store that does not exist throws, and ignoring that lets a test start with no
	 * store either way.
	 */
	static void delete(String store) {
		try {
			RecordStore.deleteRecordStore(store);
		} catch (Exception e) {
		}
	}

	@Test
	public void stageStartSavesProgressThatLoadRestores() throws Exception {
		final GameScreen screen = PlayTest.newGame();
		GameUtil.lives = 100;
		// The score set during stage 1 carries into stage 2's start, so the save holds 70.
		screen.score = 70;
		while (GameUtil.stage == 1)
			screen.step();
		final byte lives = GameUtil.lives;
		// The game is lost and left.
		GameUtil.lives = 0;
		// This step ends the game and nulls sets, so only the saved record can bring stage 2 back.
		screen.step();
		Host.screen();
		screen.menuItem = 2;
		Host.keys(screen, KEY_NUM5);
		assertEquals(GameScreen.PLAY, GameUtil.mode);
		assertEquals(2, GameUtil.stage);
		assertEquals(lives, GameUtil.lives);
		assertEquals(70, screen.score);
		assertEquals(11, screen.girl.type);
	}

	@Test
	public void loadWithNoRecordStaysOnMenu() throws Exception {
		final GameScreen screen = Host.screen();
		delete("record");
		screen.menuItem = 2;
		Host.keys(screen, KEY_NUM5);
		// With no saved record, 调出记录 leaves the menu showing.
		assertEquals(GameScreen.MENU, GameUtil.mode);
	}

	@Test
	public void gameOverNameEntryStoresTheEntryAndShowsLeaderboard() throws Exception {
		delete("rank");
		final GameScreen screen = PlayTest.newGame();
		screen.score = 40;
		GameUtil.lives = 0;
		screen.step();
		// Any key on the game-over screen opens the name entry, 1 included.
		Host.keys(screen, KEY_NUM1);
		final Display display = GameMIDlet.instance.display;
		// The box is shown by the host's own thread, so the test waits for it.
		while (!(display.getCurrent() instanceof TextBox))
			Thread.sleep(20);
		final TextBox box = (TextBox) display.getCurrent();
		assertEquals("", box.getString());
		box.setString("ann");
		// The call is made directly with a null command, which commandAction does not read.
		screen.commandAction(null, box);
		assertEquals(GameScreen.RANK, GameUtil.mode);
		// The store was deleted first, so only this entry shows.
		assertEquals("[ann]", screen.rankNames.toString());
		assertEquals("[40]", screen.rankScores.toString());
		Host.keys(screen, GameScreen.SOFT_RIGHT);
		assertEquals(GameScreen.MENU, GameUtil.mode);
		assertSame(screen, Host.screen());

		// No game is under way to go back to.
		screen.menuItem = 1;
		Host.keys(screen, KEY_NUM5);
		assertEquals(GameScreen.MENU, GameUtil.mode);
	}

	@Test
	public void leaderboardKeepsTheBestFive() throws Exception {
		delete("rank");
		final GameScreen screen = Host.screen();
		// Entered one by one, 10 and then 5 fall off. After the first five the list is [50, 40,
		// 30, 20, 10]. Then 5 goes to index 5 and is dropped, and 60 goes first and pushes out 10.
		final int scores[] = { 30, 50, 10, 40, 20, 5, 60 };
		for (int i = 0; i < scores.length; i++) {
			screen.score = scores[i];
			screen.commandAction(null, new TextBox("", "p" + scores[i], 8, 0));
		}
		Host.screen();
		// Emptying the lists makes the check prove that 排行榜 rereads them from the store.
		screen.rankNames.removeAllElements();
		screen.rankScores.removeAllElements();
		screen.menuItem = 3;
		Host.keys(screen, KEY_NUM5);
		assertEquals(GameScreen.RANK, GameUtil.mode);
		assertEquals("[p60, p50, p40, p30, p20]", screen.rankNames.toString());
		assertEquals("[60, 50, 40, 30, 20]", screen.rankScores.toString());
	}
}
