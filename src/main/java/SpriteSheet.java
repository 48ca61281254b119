/*
 * Holds an image of equal frames laid side by side and draws one frame by index, cutting it out
 * with drawRegion. GameScreen builds one sheet per sprite type and passes it to each sprite's
 * draw.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image cut into equal frames laid side by side.
 */
public final class SpriteSheet {
	private final Image image;

	/**
	 * Frame i starts at x = i * frameWidth on the image's top edge. With 16-pixel frames, frame 2
	 * spans x 32 to 47.
	 */
	private final int frameWidth, frameHeight;

	/**
	 * @param image
	 *            The image holding the frames.
	 * @param frameWidth
	 *            The width of one frame in pixels.
	 * @param frameHeight
	 *            The height of one frame in pixels.
	 */
	public SpriteSheet(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	/**
	 * Draw one frame centred on x, y.
	 * 
	 * @param g
	 *            The <code>Graphics</code> class to use for rendering.
	 * @param x
	 *            The X screen coordinate of the frame's centre.
	 * @param y
	 *            The Y screen coordinate of the frame's centre.
	 * @param frame
	 *            The index of the frame, 0 the leftmost.
	 */
	public void drawFrame(Graphics g, int x, int y, int frame) {
		// Transform 0 is TRANS_NONE: the frame is drawn as it stands in the image.
		g.drawRegion(image, frame * frameWidth, 0, frameWidth, frameHeight, 0, x, y,
				Graphics.HCENTER | Graphics.VCENTER);
	}
}
