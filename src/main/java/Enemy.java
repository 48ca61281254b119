import javax.microedition.lcdui.Graphics;

/**
 * Positions and half sizes are in hundredths of a pixel, and draw divides by 100.
 */
public final class Enemy extends Sprite {
	public short step;
	public short speedX;
	public byte pattern;
	public short value;
	public byte counter;
	public int points;

	/**
	 * Create a sprite of type 13.
	 * 
	 * @param x
	 *            The x location in the map.
	 * @param y
	 *            The y location in the map.
	 */
	public Enemy(int x, int y) {
		// Set the starting position.
		// Map coordinates are whole pixels, so x = 5 is stored as 500.
		this.x = x * 100;
		this.y = y * 100;

		// Set the type and counter.
		type = 13;
		counter = 4;

		// Load the size and value of this type.
		loadStats();

		// Start in state 0, which is not updated.
		state = 0;
	}

	/**
	 * Create an enemy that moves by a pattern.
	 * 
	 * @param pattern
	 *            The movement pattern.
	 * @param type
	 *            The sprite type.
	 */
	public Enemy(int pattern, byte type) {
		// Initialize motion data.
		this.step = 0;

		// The pattern picks both the starting position here and the movement in update.
		this.pattern = (byte) pattern;

		// Set the type and sprite characteristics.
		this.type = type;

		// Set the state to active.
		state = 1;
		// Must run before points is set, since points come from value. For example, type 6 has
		// value 15, giving 150 points.
		loadStats();

		// Reset the counter.
		this.counter = 0;

		// Points are ten times the value of the type.
		this.points = this.value * 10;

		// Assign the starting position by pattern.
		switch (pattern) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 6:
		case 7:
			// Starts 42 to 87 pixels across and at 148, below the 128-pixel screen, then rises.
			this.x = GameUtil.randomRange(42, 87) * 100;
			this.y = 148 * 100;
			// A random sideways speed of up to 2 pixels a step, towards the centre.
			if (this.x > 64 * 100)
				this.speedX = (short) GameUtil.randomRange(-2 * 100, 0 * 100);
			else
				this.speedX = (short) GameUtil.randomRange(0 * 100, 2 * 100);
			break;
		case 4: // 左端出现
			// Starts 20 pixels past the edge, so it slides into view.
			this.x = -20 * 100;
			this.y = GameUtil.randomRange(20, 60) * 100;
			break;
		case 5: // 右端出现
			this.x = (128 + 20) * 100;
			this.y = GameUtil.randomRange(20, 60) * 100;
			break;

		// Any other pattern keeps the default position of 0, 0.
		default:
			break;
		}

	}

	/**
	 * Create a sprite of type 10, 11 or 12 at its fixed position.
	 * 
	 * @param type
	 *            The sprite type.
	 */
	public Enemy(int type) {
		this.type = (byte) type;

		// Load the size and value of this type.
		loadStats();

		this.counter = 20;

		// Set the starting position.
		switch (this.type) {
		case 10:
			this.x = 67 * 100;
			this.y = 90 * 100;
			break;
		case 11:
			this.x = 66 * 100;
			this.y = 88 * 100;
			break;
		case 12:
			this.x = 65 * 100;
			this.y = 95 * 100;
			break;
		}
	}

	/**
	 * Load the size and value of this sprite from its type.
	 */
	private void loadStats() {

		// Get the static info about this type.
		// The type must be 0 to 14; any other type yields null data here.
		int a[] = Sprite.getTypeSizes(type);

		// Set the size of this sprite.
		this.halfWidth = (short) (a[0] * 100);
		this.halfHeight = (short) (a[1] * 100);

		// Set the value of this sprite.
		this.value = (short) a[4];
	}

	/**
	 * Draw the enemy.
	 * 
	 * @param g
	 *            The <code>Graphics</code> class to use for rendering the
	 *            enemy.
	 * @param sheet
	 *            The <code>SpriteSheet</code> to draw the enemy with.
	 */
	public final void draw(Graphics g, SpriteSheet sheet) {

		// Draw the correct graphic based on the Enemy type.
		switch (type) {
		// Every type except 13 and 14 uses frame 3.
		default:
			sheet.drawFrame(g, x / 100, y / 100, 3);
			break;

		case 13:
		case 14:
			sheet.drawFrame(g, x / 100, y / 100, 2);
			break;
		}
	}

	/**
	 * Update the enemy.
	 */
	public final void update() {

		// Don't update in state 3 or 0.
		if (this.state == 3 || this.state == 0)
			return;

		// Drift sideways; only the rising patterns have a speed.
		x += speedX;

		// Update based on pattern. Positions are in hundredths of a pixel.
		switch (pattern) {
		case 0:
			// Rises 1 pixel per update, and passing above y = 40 removes it at the cost of a life.
			y -= 100;

			// Check bounds.
			if (this.y < 40 * 100) {
				state = 0; // Remove the enemy.
				GameUtil.lives--;
			}
			break;

		case 1:
			y -= 100;
			// Move diagonally based on step value.
			if (this.step < 5)
				this.x -= 100;
			else
				this.x += 100;

			// Update step.
			if (this.step >= 9)
				this.step = 0;
			// The first cycle checks steps 0 to 9, later cycles 1 to 9. That gives 4 moves left
			// and 5 right, for a drift of 1 pixel right every 9 updates.
			this.step++;

			// Check bounds.
			if (this.y < 40 * 100) {
				state = 0;
				GameUtil.lives--;
			}
			break;

		case 2:
		case 3:
			y -= 100;
			// Move diagonally based on step value.
			if (this.step < 5)
				this.x -= 100;
			else
				this.x += 100;

			// Update step.
			if (this.step >= 9)
				this.step = 0;
			this.step++;

			// Check bounds.
			if (this.y < 40 * 100) {
				state = 0;
				GameUtil.lives--;
			}
			break;

		case 4: // 左到右
			// Move horizontally based on step value.
			this.x += 100;

			// Move vertically based on step value.
			if (this.step < 5)
				this.y -= 100;
			else
				this.y += 100;

			// Update step.
			if (this.step >= 10)
				this.step = 0;
			// Later cycles check steps 1 to 10: 4 moves up and 6 down, so it sinks 2 pixels every
			// 10 updates.
			this.step++;

			// Determine if the enemy is off screen.
			if (checkBounds(1 << 3)) {
				state = 0;
			}
			break;

		case 5: // 右到左
			// Move horizontally based on step value.
			this.x -= 100;

			// Move vertically based on step value.
			if (this.step < 5)
				this.y -= 100;
			else
				this.y += 100;

			// Update step.
			if (this.step >= 10)
				this.step = 0;
			this.step++;

			// Determine if the enemy is off screen.
			if (checkBounds(1)) {
				state = 0;
			}
			break;
		}
	}
}
