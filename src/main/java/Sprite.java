/**
 * Coordinates and half sizes are in hundredths of a pixel. The screen is 128 pixels, or 12800
 * units, on each side.
 */
public abstract class Sprite {

	/**
	 * @Fields x,y: 精灵的当前坐标
	 */
	public int x, y;

	/**
	 * Half sizes are shorts, so they are at most 32767 units, about 327 pixels.
	 */
	public short halfWidth, halfHeight;

	public byte type;

	public byte state;

	public byte health = 3;

	/**
	 * Check to see if sprite is out of the viewing bounds.
	 * 
	 * @param dir
	 *            Bit flags of the edges to check: 1 left, 2 top, 4 bottom,
	 *            8 right.
	 * 
	 *            <p>
	 *            They can be ORed together to check several edges at once.
	 *            </p>
	 */
	public final boolean checkBounds(int dir) {
		// Each test needs the whole sprite off screen.
		if (((dir >>> 0) & 1) == 1)
			if ((x + halfWidth) < 0)
				return true;
		
		if (((dir >>> 1) & 1) == 1)
			if ((y + halfHeight) < 0)
				return true;
		
		if (((dir >>> 2) & 1) == 1)
			if ((y - halfHeight) > 128 * 100)
				return true;
		
		if (((dir >>> 3) & 1) == 1)
			if ((x - halfWidth) > 128 * 100)
				return true;
		
		return false;
	}

	/**
	 * Check for collision against another <code>Sprite</code>.
	 * 
	 * @param s
	 *            The <code>Sprite</code> to check against.
	 * 
	 * @return <code>true</code> if the two sprites overlap; otherwise
	 *         <code>false</code>.
	 */
	public final boolean collidesWith(Sprite s) {
		// Get the deltas between the two sprites.
		final int deltaX = Math.abs(s.x - this.x), deltaY = Math
				.abs(s.y - this.y);

		// Sum the halfWidths and halfHeights.
		final int combinedHalfWidths = this.halfWidth + s.halfWidth, combinedHalfHeights = this.halfHeight
				+ s.halfHeight;

		// Check for overlap.
		if (deltaX < combinedHalfWidths && deltaY < combinedHalfHeights)
			return true;
		else
			return false;
	}

	/**
	 * Return the static size and value data for a sprite type.
	 */
	public static int[] getTypeSizes(byte type) {
		// Index 0 is the half width in pixels, 1 the half height, and 4 the value. Types outside 0
		// to 14 return null, and each call allocates a new array.
		int data[] = null;
		switch (type) {
		case 0:
			data = new int[] { 4, 8, 1, 1, 3 };
			break;
		case 1:
			data = new int[] { 3, 5, 1, 1, 6 };
			break;
		case 2:
			data = new int[] { 6, 8, 1, 1, 6 };
			break;
		case 3:
			data = new int[] { 3, 6, 1, 1, 3 };
			break;
		case 4:
			data = new int[] { 3, 4, 1, 1, 3 };
			break;
		case 5:
			data = new int[] { 3, 4, 1, 1, 3 };
			break;
		case 6:
			data = new int[] { 6, 15, 1, 1, 15 };
			break;
		case 7:
			data = new int[] { 7, 6, 1, 1, 6 };
			break;
		case 8:
			data = new int[] { 10, 10, 1, 1, 15 };
			break;
		case 9:
			data = new int[] { 6, 15, 1, 1, 15 };
			break;
		case 10:
			data = new int[] { 22, 37, 0, 0, 12 };
			break;
		case 11:
			data = new int[] { 28, 40, 0, 0, 12 };
			break;
		case 12:
			data = new int[] { 26, 33, 0, 0, 12 };
			break;
		case 13:
			data = new int[] { 0, 0, 5, 5, 0 };
			break;
		case 14:
			data = new int[] { 8, 8, 5, 5, 0 };
			break;
		}

		// Return the correct data.
		return data;
	}

}
