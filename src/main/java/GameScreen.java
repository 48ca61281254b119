/*
 * Runs the whole game on one full-screen canvas, with GameUtil.mode as the shared state that
 * decides what keys, steps and painting do. A loop thread repeats step() while playing, then
 * repaint(). keyPressed and commandAction switch modes. A game starts in openMenuItem and
 * startStage, which loads a stage's sets of rows and saves progress to "record". step() spawns
 * rows when they are due, updates enemies, and moves to the next stage or to OVER. The name entry
 * after game over feeds commandAction, which merges the score into "rank". keyPressed, step,
 * commandAction and paint all synchronize on the screen, so their work never interleaves.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The game's only screen: the menus and the play, drawn on a 128 x 128 canvas. GameUtil.mode
 * holds which of them shows.
 */
public final class GameScreen extends Canvas implements Runnable, CommandListener {
	/** Values of GameUtil.mode. */
	static final byte MENU = 0, HELP = 1, HELP_TEXT = 2, SETUP = 3, PLAY = 4, OVER = 5, RANK = 6;

	/** Soft key codes in MicroEmulator. */
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/** Caption labels of the left and right soft keys, by mode; label 24 is blank. */
	private static final short leftCaptions[] = { 22, 22, 24, 22, 24, 24, 24 }, rightCaptions[] = { 7, 20, 20, 20, 23, 24, 20 };

	/**
	 * @Fields thread :The loop thread; null when stopped.
	 */
	private Thread thread = null;

	/** The marked items of the main menu and of the help list. */
	int menuItem = 0, helpItem = 0;

	/** Sprite sheets by sprite type. */
	private final SpriteSheet sheets[] = new SpriteSheet[14];

	/** The girl, the cursor and the enemies on the screen. */
	Enemy girl, cursor;

	/**
	 * Enemies alive in the current stage. step() and fire() remove from the back, so a removal
	 * never skips the next element.
	 */
	Vector enemies;

	/** The stage's sets of rows from GameUtil.getMapData; null when no game is under way. */
	byte sets[][][];

	/** The current set and its next row. */
	private int set, row;

	/**
	 * Points carried from stage to stage. Only 新游戏 resets them and only 调出记录 replaces them.
	 */
	int score;

	/** The leaderboard, as read from the record store "rank": names and scores, highest first. */
	final Vector rankNames = new Vector(), rankScores = new Vector();

	/**
	 * @param midlet
	 *            The MIDlet that shows this screen.
	 */
	public GameScreen(GameMIDlet midlet) {
		// Full screen mode gives the canvas the whole display, where paint draws its own soft key
		// captions at the bottom corners.
		setFullScreenMode(true);

		// Sheet t comes from /t.png, so a sprite type indexes both. For example, a 64-pixel-wide
		// image gives 16-pixel frames.
		for (byte t = 0; t < sheets.length; t++) {
			// Four frames of one size laid side by side.
			final Image image = GameUtil.loadImage("/" + t + ".png");
			sheets[t] = new SpriteSheet(image, image.getWidth() / 4, image.getHeight());
		}
	}

	/**
	 * Start the loop thread unless it already runs.
	 */
	public void start() {
		// A second start() while the loop runs does nothing, so only one loop thread steps the
		// game.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Stop the loop thread; a game being played goes back to the main menu.
	 */
	public void pause() {
		// Clearing the field ends run()'s loop after its current sleep. A later start() makes a
		// new thread, and an old loop that is still asleep then finds it is no longer current and
		// exits.
		thread = null;
		// sets stays as it is, so 继续游戏 can resume the game afterwards.
		if (GameUtil.mode == PLAY)
			GameUtil.mode = MENU;
	}

	/**
	 * The loop: one game step while playing, repaint, then sleep 100 ms, or 50 ms on
	 * difficulty 高.
	 */
	public void run() {
		// The loop keeps going only while it is the thread that start() stored.
		while (thread == Thread.currentThread()) {
			if (GameUtil.mode == PLAY)
				step();
			repaint();
			try {
				// Steps come about every 100 ms, the ten-a-second pace that step() counts as one
				// second per ten ticks. On 高 the same stage plays twice as fast.
				Thread.sleep(GameUtil.highDifficulty ? 50 : 100);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Handle a key for the screen that shows.
	 */
	protected synchronized void keyPressed(int keyCode) {
		final int action = getGameAction(keyCode);
		final boolean back = keyCode == SOFT_RIGHT;
		// The 5 key, the left soft key and the FIRE action all pick. Wherever both apply, back is
		// checked before pick.
		final boolean pick = keyCode == KEY_NUM5 || keyCode == SOFT_LEFT || action == FIRE;

		// One step of the arrow or number keys: dx left -1 or right 1, dy up -1 or down 1.
		int dx = 0, dy = 0;
		// The chain is else-if, so one key gives at most one of dx and dy. A key that is neither
		// an arrow nor a number key leaves both at 0.
		if (keyCode == KEY_NUM2 || action == UP)
			dy = -1;
		else if (keyCode == KEY_NUM8 || action == DOWN)
			dy = 1;
		else if (keyCode == KEY_NUM4 || action == LEFT)
			dx = -1;
		else if (keyCode == KEY_NUM6 || action == RIGHT)
			dx = 1;

		switch (GameUtil.mode) {
		// Adding the length keeps the sum non-negative before %. For example, with six items, up
		// from item 0 gives (0 - 1 + 6) % 6 = 5. Left and right leave dy at 0, so the mark stays.
		case MENU:
			if (back)
				GameMIDlet.instance.exitGame();
			else if (pick)
				openMenuItem();
			else
				menuItem = (menuItem + dy + GameUtil.menuIds.length) % GameUtil.menuIds.length;
			break;

		// As in MENU, up and down wrap through the help titles, and pick shows the marked title's
		// text.
		case HELP:
			if (back)
				GameUtil.mode = MENU;
			else if (pick)
				GameUtil.mode = HELP_TEXT;
			else
				helpItem = (helpItem + dy + GameUtil.helpTitleIds.length) % GameUtil.helpTitleIds.length;
			break;

		// Only back leaves the text; other keys just repaint.
		case HELP_TEXT:
			if (back)
				GameUtil.mode = HELP;
			break;

		// Left, right and pick flip the difficulty; up and down do nothing. The choice reaches the
		// store only on back, and GameSetup reads it from there.
		case SETUP:
			if (back) {
				// Saved as one byte: 1 for 高, 0 for 低.
				GameUtil.accessRecordStore(false, new byte[] { (byte) (GameUtil.highDifficulty ? 1 : 0) }, "setup");
				GameUtil.mode = MENU;
			} else if (pick || dx != 0)
				GameUtil.highDifficulty = !GameUtil.highDifficulty;
			break;

		// Back keeps the game under way, sets and enemies included, for 继续游戏.
		case PLAY:
			if (back)
				GameUtil.mode = MENU;
			else if (pick)
				fire();
			else {
				// Move the cursor 5 pixels, kept on the screen.
				cursor.x = Math.max(0, Math.min(128 * 100, cursor.x + dx * 500));
				// A press moves 500 units, and both axes clamp to 0..12800. For example, y 300
				// moved up becomes -200 and is held at 0.
				cursor.y = Math.max(0, Math.min(128 * 100, cursor.y + dy * 500));
			}
			break;

		// Any key here, soft keys included, opens the name entry. Its OK command calls
		// commandAction on this screen, and the canvas stays off the display until commandAction
		// sets it back.
		case OVER:
			// Ask for the name for the leaderboard.
			final TextBox box = new TextBox(GameUtil.getLabel(21), "", 8, TextField.ANY);
			box.addCommand(new Command(GameUtil.getLabel(19), Command.OK, 1));
			box.setCommandListener(this);
			GameMIDlet.instance.display.setCurrent(box);
			break;

		case RANK:
			if (back)
				GameUtil.mode = MENU;
			break;
		}
		// Repaints at once, so the change shows even when the loop thread is stopped.
		repaint();
	}

	/**
	 * Shoot every enemy under the cursor and score its points.
	 */
	private void fire() {
		// Every enemy overlapping the cursor is hit by one shot, and each adds its own points.
		// State 0 marks an enemy dead, as step() treats it.
		for (int i = enemies.size() - 1; i >= 0; i--) {
			final Enemy e = (Enemy) enemies.elementAt(i);
			if (e.collidesWith(cursor)) {
				e.state = 0;
				score += e.points;
				enemies.removeElementAt(i);
			}
		}
	}

	/**
	 * Start the stage GameUtil.stage: the girl, the cursor, no enemies, and the stage's first set
	 * from its row 1.
	 */
	private void startStage() {
		// The girl's sprite type is 9 + stage, so stage 1 uses type 10 and stage 2 uses type 11.
		girl = new Enemy(9 + GameUtil.stage);
		cursor = new Enemy(64, 64);
		enemies = new Vector();
		// Reloading sets and resetting set and row makes every stage begin with set 0's lead-in.
		sets = GameUtil.getMapData(GameUtil.stage);
		set = 0;
		// Row 0 of a set holds its lead-in, so spawning starts at row 1.
		row = 1;
		// tick counts steps since the current set began, and step() compares it with the row
		// times.
		GameUtil.tick = 0;
		GameUtil.mode = PLAY;

		// Save the progress for 调出记录.
		try {
			// The record is 6 bytes: stage and lives as one byte each, then the score as a 4-byte
			// int, in the order 调出记录 reads them back. It is written at every stage start, so 新游戏
			// replaces an older save.
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(GameUtil.stage);
			out.writeByte(GameUtil.lives);
			out.writeInt(score);
			GameUtil.accessRecordStore(false, bytes.toByteArray(), "record");
		} catch (IOException e) {
		}
	}

	/**
	 * Read the leaderboard from the record store "rank".
	 */
	private void readRank() {
		// Both lists are cleared first, so a missing store leaves an empty leaderboard.
		rankNames.removeAllElements();
		rankScores.removeAllElements();
		final byte data[] = GameUtil.accessRecordStore(true, null, "rank");
		if (data == null)
			return;
		try {
			final DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			// Entries are a UTF name followed by an int score, repeated until the data ends. This
			// is the same layout commandAction writes.
			while (in.available() > 0) {
				rankNames.addElement(in.readUTF());
				rankScores.addElement(new Integer(in.readInt()));
			}
		} catch (IOException e) {
		}
	}

	/**
	 * 确定 on the name entry: put the name and the score into the leaderboard in score order,
	 * keep the best 5, save them and show the leaderboard.
	 */
	public synchronized void commandAction(Command c, Displayable d) {
		// Rereads the store so the merge starts from the saved list.
		readRank();
		int i = 0;
		// Skipping entries whose score is >= this one puts a tie after the older entries. For
		// example, scores [50, 30] with a new 30 give i = 2.
		while (i < rankScores.size() && ((Integer) rankScores.elementAt(i)).intValue() >= score)
			i++;
		// Any command on the box lands here. The name is whatever the box holds, up to its 8
		// characters.
		rankNames.insertElementAt(((TextBox) d).getString(), i);
		rankScores.insertElementAt(new Integer(score), i);
		// Each call adds only one entry, so dropping index 5 once keeps the list at most 5 long.
		if (rankNames.size() > 5) {
			rankNames.removeElementAt(5);
			rankScores.removeElementAt(5);
		}

		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(bytes);
			for (i = 0; i < rankNames.size(); i++) {
				out.writeUTF((String) rankNames.elementAt(i));
				out.writeInt(((Integer) rankScores.elementAt(i)).intValue());
			}
			GameUtil.accessRecordStore(false, bytes.toByteArray(), "rank");
		} catch (IOException e) {
		}

		// setCurrent(this) brings the canvas back, showing RANK with the lists just saved.
		GameUtil.mode = RANK;
		GameMIDlet.instance.display.setCurrent(this);
	}

	/**
	 * One game step: spawn the rows that are due, update the enemies, and end the stage or the
	 * game.
	 */
	synchronized void step() {
		// tick rises before the row check, so a row due at tick 30 spawns on the 30th step of its
		// set.
		GameUtil.tick++;

		// Row 0 holds the set's lead-in in seconds, a row's fourth field its own; ten steps make
		// a second.
		while (set < sets.length) {
			// All rows due on one step spawn in that step, because the loop only breaks at a row
			// not yet due or after the last set.
			final byte r[] = sets[set][row];
			// A row's time counts from the set's start, not from the row before. With a lead-in of
			// 3 and a fourth field of 10, the row spawns at tick (3 + 10) * 10 = 130. A row of
			// three fields adds nothing.
			if (GameUtil.tick < (sets[set][0][0] + (r.length > 3 ? r[3] : 0)) * 10)
				break;
			// r[1] is how many enemies to add, and r[0] and r[2] are passed to each Enemy as they
			// stand.
			for (int i = 0; i < r[1]; i++)
				enemies.addElement(new Enemy(r[0], r[2]));

			// After a set's last row the next set starts.
			if (++row == sets[set].length) {
				set++;
				row = 1;
				// Resetting tick makes the next set's lead-in count from this step.
				GameUtil.tick = 0;
			}
		}

		// Enemies spawned in this step are updated in it too. Those left at state 0 are dropped,
		// working from the back.
		for (int i = enemies.size() - 1; i >= 0; i--) {
			final Enemy e = (Enemy) enemies.elementAt(i);
			e.update();
			if (e.state == 0)
				enemies.removeElementAt(i);
		}

		// The stage is cleared when every set has spawned and no enemy is left.
		final boolean cleared = set == sets.length && enemies.isEmpty();
		// && binds tighter, so this reads lives <= 0 or (cleared and stage 3). Lives are tested
		// regardless of clearing, so losing the last life ends the game even on a clearing step.
		if (GameUtil.lives <= 0 || cleared && GameUtil.stage == 3) {
			// Game over, lost or won after stage 3.
			sets = null;
			GameUtil.mode = OVER;
		} else if (cleared) {
			// Clearing stage 1 or 2 leads to the next stage, and startStage saves it with the
			// carried lives and score.
			GameUtil.stage++;
			startStage();
		}
	}

	/**
	 * Open the marked item of the main menu.
	 */
	private void openMenuItem() {
		switch (menuItem) {
		case 0: // 新游戏
			GameUtil.lives = 3;
			GameUtil.stage = 1;
			score = 0;
			startStage();
			break;
		case 1: // 继续游戏
			// sets is null before any game and after game over, so 继续游戏 then stays on the menu.
			if (sets != null)
				GameUtil.mode = PLAY;
			break;
		case 2: // 调出记录: the saved stage, lives and score
			final byte data[] = GameUtil.accessRecordStore(true, null, "record");
			if (data == null)
				break;
			// A record too short for the three reads throws, so startStage is skipped and the mode
			// stays MENU.
			try {
				final DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				GameUtil.stage = in.readByte();
				GameUtil.lives = in.readByte();
				score = in.readInt();
				startStage();
			} catch (IOException e) {
			}
			break;
		case 3: // 排行榜
			// The lists are reread on each visit, so RANK shows what the store holds.
			readRank();
			GameUtil.mode = RANK;
			break;
		case 4: // 游戏设置
			GameUtil.mode = SETUP;
			break;
		case 5: // 帮助说明
			// The help list always opens on its first title.
			helpItem = 0;
			GameUtil.mode = HELP;
			break;
		}
	}

	/**
	 * Draw the screen that shows, with its soft key captions.
	 */
	protected synchronized void paint(Graphics g) {
		// Each frame first fills the whole canvas, so nothing from the previous mode remains.
		g.setColor(0x000040);
		g.fillRect(0, 0, getWidth(), getHeight());
		final Font font = g.getFont();

		switch (GameUtil.mode) {
		case MENU:
			drawList(g, GameUtil.getLabel(6), GameUtil.getLabels(GameUtil.menuIds), menuItem);
			break;

		case HELP:
			drawList(g, GameUtil.getLabel(5), GameUtil.getLabels(GameUtil.helpTitleIds), helpItem);
			break;

		case HELP_TEXT:
			// Wrap the text to the screen's width, breaking at new lines too.
			final String text = GameUtil.getLabel(GameUtil.helpTextIds[helpItem]);
			g.setColor(0xffffff);
			String line = "";
			int y = 2;
			// i runs one past the end, with '\n' as a sentinel, so the last partial line is drawn.
			// A line is drawn when the next character would pass 124 pixels (two-pixel margins on
			// the 128 width), and that character starts the next line. Breaks fall between
			// characters, not at spaces. For example, "ab\ncd" draws "ab" and then "cd".
			for (int i = 0; i <= text.length(); i++) {
				final char c = i < text.length() ? text.charAt(i) : '\n';
				if (c == '\n' || font.stringWidth(line + c) > 124) {
					g.drawString(line, 2, y, Graphics.TOP | Graphics.LEFT);
					y += font.getHeight();
					line = c == '\n' ? "" : String.valueOf(c);
				} else
					line += c;
			}
			break;

		case SETUP:
			// Setup shows one always-marked entry: label 17 followed by the current difficulty's
			// label.
			drawList(g, GameUtil.getLabel(4), new String[] { GameUtil.getLabel(17) + "  "
					+ GameUtil.getLabel(GameUtil.highDifficulty ? 25 : 26) }, 0);
			break;

		case PLAY:
			// The drawing order sets the layering: the girl below the enemies, and the cursor
			// above everything.
			girl.draw(g, sheets[girl.type]);
			for (int i = 0; i < enemies.size(); i++) {
				final Enemy e = (Enemy) enemies.elementAt(i);
				e.draw(g, sheets[e.type]);
			}
			cursor.draw(g, sheets[cursor.type]);
			// Lives are drawn top-left and the score top-right, anchored at x 1 and 127 so both
			// stay inside the 128-pixel width.
			GameUtil.drawOutlinedString(g, String.valueOf(GameUtil.lives), 1, 1, Graphics.TOP | Graphics.LEFT, 0xffffff, 0);
			GameUtil.drawOutlinedString(g, String.valueOf(score), 127, 1, Graphics.TOP | Graphics.RIGHT, 0xffffff, 0);
			break;

		case OVER:
			// The final score is the title, followed by one unmarked line.
			drawList(g, String.valueOf(score), new String[] { GameUtil.getLabel(27) }, -1);
			break;

		case RANK:
			// Each entry is a name and its score joined by two spaces, taken from the lists that
			// readRank or commandAction filled.
			final String entries[] = new String[rankNames.size()];
			for (int i = 0; i < entries.length; i++)
				entries[i] = rankNames.elementAt(i) + "  " + rankScores.elementAt(i);
			drawList(g, GameUtil.getLabel(3), entries, -1);
			break;
		}

		// Soft key captions at the bottom corners.
		g.setColor(0xffffff);
		// Both caption arrays have one entry per mode value from 0 to 6, indexed directly by mode.
		g.drawString(GameUtil.getLabel(leftCaptions[GameUtil.mode]), 1, 127, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(GameUtil.getLabel(rightCaptions[GameUtil.mode]), 127, 127, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Draw an outlined title and the items under it one a line, the marked one highlighted.
	 * 
	 * @param mark
	 *            The index of the marked item, or -1 for none.
	 */
	private static void drawList(Graphics g, String title, String items[], int mark) {
		// The title sits at y 1, centred on x 64. Item i goes at y 3 + h * (i + 1), one font
		// height per line below it.
		GameUtil.drawOutlinedString(g, title, 64, 1, Graphics.TOP | Graphics.HCENTER, 0xffff00, 0xa00000);
		final int h = g.getFont().getHeight();
		for (int i = 0; i < items.length; i++) {
			// A mark of -1 matches no index, so OVER and RANK show every item plain.
			g.setColor(i == mark ? 0xffff00 : 0xffffff);
			g.drawString(i == mark ? "> " + items[i] : items[i], 64, 3 + h * (i + 1), Graphics.TOP | Graphics.HCENTER);
		}
	}
}
