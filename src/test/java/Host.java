/*
 * Boots the MIDlet in MicroEmulator's headless host when no live instance exists, then waits for
 * its GameScreen. It stops the loop and resets the mode, so each test begins on the main menu with
 * whatever game state earlier tests left behind.
 */
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, the way the phone does, and hands out
 * its GameScreen with the loop stopped, so that tests drive keys and steps alone.
 */
final class Host {
	static GameScreen screen() throws InterruptedException {
		// Once a JVM, and again after a test has exited the game.
		if (GameMIDlet.instance == null || MIDletBridge.getMIDletContext(GameMIDlet.instance) == null)
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
		// The host shows the screen on its own event thread.
		while (!(Display.getDisplay(GameMIDlet.instance).getCurrent() instanceof GameScreen))
			Thread.sleep(20);
		final GameScreen screen = (GameScreen) Display.getDisplay(GameMIDlet.instance).getCurrent();
		// With the loop stopped, only the test's own keyPressed and step calls change the game.
		screen.pause();
		GameUtil.mode = GameScreen.MENU;
		return screen;
	}

	/** Press each key in turn. */
	static void keys(GameScreen screen, int... keys) {
		// Keys go straight to keyPressed on the test thread, and each is handled before the next.
		for (int i = 0; i < keys.length; i++)
			screen.keyPressed(keys[i]);
	}
}
