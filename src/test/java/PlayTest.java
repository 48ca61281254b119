/*
 * Drives whole games on the shared screen with the loop stopped, calling step() by hand so each
 * check lands on a known tick. Stage 1's first set spawns rows at ticks 30 and 130, and the first
 * enemy costs a life on step 138.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The play: stages, spawning, shooting, lives and score, resuming, game over. */
public class PlayTest {
	/**
	 * Item 0 is 新游戏: 3 lives, stage 1 and score 0.
	 */
	static GameScreen newGame() throws Exception {
		final GameScreen screen = Host.screen();
		screen.menuItem = 0;
		Host.keys(screen, KEY_NUM5);
		return screen;
	}

	static void steps(GameScreen screen, int n) {
		for (int i = 0; i < n; i++)
			screen.step();
	}

	@Test
	public void newGameStartsStageOneAndSpawnsOnTime() throws Exception {
		final GameScreen screen = newGame();
		assertEquals(GameScreen.PLAY, GameUtil.mode);
		assertEquals(1, GameUtil.stage);
		assertEquals(3, GameUtil.lives);
		// The girl's type is 9 + stage.
		assertEquals(10, screen.girl.type);
		// Set 0: row 1 after the 3 second lead-in, row 2 ten seconds later.
		steps(screen, 29);
		assertEquals(0, screen.enemies.size());
		steps(screen, 1);
		assertEquals(1, screen.enemies.size());
		steps(screen, 99);
		assertEquals(1, screen.enemies.size());
		steps(screen, 1);
		assertEquals(2, screen.enemies.size());
	}

	@Test
	public void risingEnemyPastFortyCostsALife() throws Exception {
		final GameScreen screen = newGame();
		// Spawned at y 148 on step 30, it rises a pixel a step until it is above y 40.
		steps(screen, 137);
		assertEquals(3, GameUtil.lives);
		// step() updates an enemy in the step that spawns it, so step 138 is its 109th update and
		// the first to cost a life. The enemy stays in the list.
		steps(screen, 1);
		assertEquals(2, GameUtil.lives);
		assertEquals(1, screen.enemies.size());
	}

	@Test
	public void firingHitsOnlyTheEnemyUnderTheCursor() throws Exception {
		final GameScreen screen = newGame();
		steps(screen, 30);
		// The cursor stops at the screen's edge.
		for (int i = 0; i < 30; i++)
			Host.keys(screen, KEY_NUM4, screen.getKeyCode(UP));
		// 30 presses of 500 units run past both edges, so the clamp holds x and y at 0.
		assertEquals(0, screen.cursor.x);
		assertEquals(0, screen.cursor.y);
		// Firing away from the enemy leaves the enemy and the score alone.
		Host.keys(screen, KEY_NUM5);
		assertEquals(1, screen.enemies.size());
		assertEquals(0, screen.score);

		final Enemy enemy = (Enemy) screen.enemies.elementAt(0);
		// Putting the cursor on the enemy's position makes collidesWith hit, and the score rises
		// by the enemy's points, 30 here.
		screen.cursor.x = enemy.x;
		screen.cursor.y = enemy.y;
		Host.keys(screen, GameScreen.SOFT_LEFT);
		assertEquals(0, screen.enemies.size());
		assertEquals(30, screen.score);
	}

	@Test
	public void clearedStagesLeadToTheNextAndEndAfterThree() throws Exception {
		final GameScreen screen = newGame();
		// 100 lives keep enemies that pass from ending the game.
		GameUtil.lives = 100;
		while (GameUtil.stage == 1)
			screen.step();
		assertEquals(GameScreen.PLAY, GameUtil.mode);
		assertEquals(11, screen.girl.type);
		while (GameUtil.mode == GameScreen.PLAY)
			screen.step();
		assertEquals(GameScreen.OVER, GameUtil.mode);
		// Clearing stage 3 goes to OVER without raising the stage.
		assertEquals(3, GameUtil.stage);
		assertTrue(GameUtil.lives > 0);
	}

	@Test
	public void livesGoneEndsTheGame() throws Exception {
		final GameScreen screen = newGame();
		// With one life, the first enemy to pass, on step 138, ends the game in that same step.
		GameUtil.lives = 1;
		steps(screen, 137);
		assertEquals(GameScreen.PLAY, GameUtil.mode);
		steps(screen, 1);
		assertEquals(GameScreen.OVER, GameUtil.mode);
	}

	@Test
	public void backToMenuAndContinueResumesTheSameGame() throws Exception {
		final GameScreen screen = newGame();
		steps(screen, 30);
		final Enemy enemy = (Enemy) screen.enemies.elementAt(0);
		// Back in PLAY goes to MENU but keeps sets and enemies.
		Host.keys(screen, GameScreen.SOFT_RIGHT);
		assertEquals(GameScreen.MENU, GameUtil.mode);
		screen.menuItem = 1;
		Host.keys(screen, KEY_NUM5);
		assertEquals(GameScreen.PLAY, GameUtil.mode);
		// The same enemy object is still first, so nothing was rebuilt.
		assertSame(enemy, screen.enemies.elementAt(0));
	}
}
