/**
 * The game's setup (游戏设置): reads the saved difficulty before the game starts.
 */
public final class GameSetup {

	/**
	 * Read the record store "setup" and set <code>GameUtil.highDifficulty</code> from it. With no
	 * record the difficulty stays 低.
	 */
	public GameSetup() {
		final byte data[] = GameUtil.accessRecordStore(true, null, "setup");
		// Only the first byte is read: 1 gives 高 and any other value gives 低, matching what SETUP
		// writes.
		if (data != null)
			GameUtil.highDifficulty = data[0] == 1;
	}
}
