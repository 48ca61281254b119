import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {
	/**
	 * @Fields display :This application's instance of <code>Display</code> class.
	 */
	public Display display = null;

	/**
	 * @Fields gameScreen :<code>GameScreen</code> instance shown as the current display.
	 */
	private GameScreen gameScreen = null;	

	/**
	 * @Fields instance :This application instance.
	 */
	public static GameMIDlet instance = null;	

	/**
	 * Stored in the static instance so the running MIDlet can be reached without passing a
	 * reference.
	 */
	public GameMIDlet() {
		new GameSetup();

		// Reference the current MIDlet object
		instance = this;
	}

	/**
	 * This method is called when the application platform creates this
	 * application or when the application returns from the paused state to the
	 * active state.
	 */
	public final void startApp() {
		// Get the default <code>Display</code> for this application
		display = Display.getDisplay(this);

		// Any exception from creating or starting the screen is swallowed, so a failure leaves the
		// current display unchanged.
		try {
			// Create the game screen only once.
			if (gameScreen == null)
				gameScreen = new GameScreen(this);

			// Runs on every call, including the resume after a pause, while the screen itself is
			// built only once.
			gameScreen.start();
			display.setCurrent(gameScreen);
		} catch (Exception e) {
		}
	}

	/**
	 * This method is called when the application is being transitioned from the
	 * active state to the paused state.
	 */
	public final void pauseApp() {
		// Relies on startApp having created gameScreen; it stays null until then.
		gameScreen.pause();
	}

	/**
	 * This method is called when the application is being transitioned to the
	 * destroyed state.
	 * 
	 * @param unconditional
	 *            This Boolean flag is used to distinguish between conditional
	 *            and unconditional application destruction. If true, the
	 *            application should run cleanup code and relinquish resources.
	 *            If it is false, however, the application can ask the
	 *            application manager not to continue with the destruction.
	 */
	public final void destroyApp(boolean unconditional) {
		// The unconditional flag is ignored; destruction always proceeds.
		exitGame();
	}

	/**
	 * This method can be called by the application to notify the AMS that it
	 * has entered the destroyed state.
	 */
	public final void exitGame() {
		notifyDestroyed();
	}
}
