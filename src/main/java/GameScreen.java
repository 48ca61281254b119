import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's only screen: the menus and the play, drawn on a 128 x 128 canvas. GameUtil.mode
 * holds which of them shows.
 */
public final class GameScreen extends Canvas implements Runnable {
	/** Values of GameUtil.mode. */
	static final byte MENU = 0, HELP = 1, HELP_TEXT = 2, SETUP = 3;

	/** Soft key codes in MicroEmulator. */
	private static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/** Caption labels of the left and right soft keys, by mode; label 24 is blank. */
	private static final short leftCaptions[] = { 22, 22, 24, 22 }, rightCaptions[] = { 7, 20, 20, 20 };

	/**
	 * @Fields thread :The loop thread; null when stopped.
	 */
	private Thread thread = null;

	/** The marked items of the main menu and of the help list. */
	int menuItem = 0, helpItem = 0;

	/**
	 * @param midlet
	 *            The MIDlet that shows this screen.
	 */
	public GameScreen(GameMIDlet midlet) {
		setFullScreenMode(true);
	}

	/**
	 * Start the loop thread unless it already runs.
	 */
	public void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Stop the loop thread.
	 */
	public void pause() {
		thread = null;
	}

	/**
	 * The loop: repaint, then sleep 100 ms, or 50 ms on difficulty 高.
	 */
	public void run() {
		while (thread == Thread.currentThread()) {
			repaint();
			try {
				Thread.sleep(GameUtil.toggle ? 50 : 100);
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
		final boolean pick = keyCode == KEY_NUM5 || keyCode == SOFT_LEFT || action == FIRE;

		// One step of the arrow or number keys: dx left -1 or right 1, dy up -1 or down 1.
		int dx = 0, dy = 0;
		if (keyCode == KEY_NUM2 || action == UP)
			dy = -1;
		else if (keyCode == KEY_NUM8 || action == DOWN)
			dy = 1;
		else if (keyCode == KEY_NUM4 || action == LEFT)
			dx = -1;
		else if (keyCode == KEY_NUM6 || action == RIGHT)
			dx = 1;

		switch (GameUtil.mode) {
		case MENU:
			if (back)
				GameMIDlet.instance.exitGame();
			else if (pick)
				openMenuItem();
			else
				menuItem = (menuItem + dy + GameUtil.rangeIds.length) % GameUtil.rangeIds.length;
			break;

		case HELP:
			if (back)
				GameUtil.mode = MENU;
			else if (pick)
				GameUtil.mode = HELP_TEXT;
			else
				helpItem = (helpItem + dy + GameUtil.groupOneIds.length) % GameUtil.groupOneIds.length;
			break;

		case HELP_TEXT:
			if (back)
				GameUtil.mode = HELP;
			break;

		case SETUP:
			if (back) {
				// Saved as one byte: 1 for 高, 0 for 低.
				GameUtil.accessRecordStore(false, new byte[] { (byte) (GameUtil.toggle ? 1 : 0) }, "setup");
				GameUtil.mode = MENU;
			} else if (pick || dx != 0)
				GameUtil.toggle = !GameUtil.toggle;
			break;
		}
		repaint();
	}

	/**
	 * Open the marked item of the main menu.
	 */
	private void openMenuItem() {
		switch (menuItem) {
		case 4: // 游戏设置
			GameUtil.mode = SETUP;
			break;
		case 5: // 帮助说明
			helpItem = 0;
			GameUtil.mode = HELP;
			break;
		}
	}

	/**
	 * Draw the screen that shows, with its soft key captions.
	 */
	protected synchronized void paint(Graphics g) {
		g.setColor(0x000040);
		g.fillRect(0, 0, getWidth(), getHeight());
		final Font font = g.getFont();

		switch (GameUtil.mode) {
		case MENU:
			drawList(g, GameUtil.getLabel(6), GameUtil.getLabels(GameUtil.rangeIds), menuItem);
			break;

		case HELP:
			drawList(g, GameUtil.getLabel(5), GameUtil.getLabels(GameUtil.groupOneIds), helpItem);
			break;

		case HELP_TEXT:
			// Wrap the text to the screen's width, breaking at new lines too.
			final String text = GameUtil.getLabels(GameUtil.groupTwoIds)[helpItem];
			g.setColor(0xffffff);
			String line = "";
			int y = 2;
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
			drawList(g, GameUtil.getLabel(4), new String[] { GameUtil.getLabel(17) + "  "
					+ GameUtil.getLabel(GameUtil.toggle ? 25 : 26) }, 0);
			break;
		}

		// Soft key captions at the bottom corners.
		g.setColor(0xffffff);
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
		GameUtil.drawOutlinedString(g, title, 64, 1, Graphics.TOP | Graphics.HCENTER, 0xffff00, 0xa00000);
		final int h = g.getFont().getHeight();
		for (int i = 0; i < items.length; i++) {
			g.setColor(i == mark ? 0xffff00 : 0xffffff);
			g.drawString(i == mark ? "> " + items[i] : items[i], 64, 3 + h * (i + 1), Graphics.TOP | Graphics.HCENTER);
		}
	}
}
