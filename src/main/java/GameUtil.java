import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Shared game state and utility methods.
 */
public final class GameUtil {
	public static byte stage = 1;
	/** 游戏生命 */
	public static byte lives = 3;
	public static boolean highDifficulty = false;
	
	public static byte mode = 0;
	public static int tick = 0;
	
	/**
	 * Label indices for <code>getLabels</code>: the main menu's items.
	 */
	public static final short menuIds[] = { 0, 1, 2, 3, 4, 5 };

	/**
	 * Label indices for <code>getLabels</code>: the help titles.
	 */
	public static final short helpTitleIds[] = { 9, 10, 11, 12 };

	/**
	 * Label indices for <code>getLabels</code>: the help texts, in the order of their titles.
	 */
	public static final short helpTextIds[] = { 13, 14, 15, 16 };

	/** 本地文本 */
	private static String labels[] = {
		"新游戏", "继续游戏", "调出记录", "排行榜", "游戏设置", "帮助说明", "少女的衣襟", "退出",
		"游戏说明：\n我们的男主人公是个十足的上班族，他的名字叫劳尔。劳尔是个十分聪明的小伙子，搞了许多小发明。有一天，他向往常一样晚饭过后去\u7c0b街散步。然而，这一天注定了要改变他今后的生活……\n\n游戏规则：\n玩家以男主角的视角，帮助女主角解决困难。\n\n操作方法：\n菜单操作方向键控制上下移动光标,左键或操纵杆用来选择菜单选项。手机键2上8下4左6右5发射。\n",
		"游戏简介","使用规则","操作方法","客服信息",
		"......1游戏简介具体内容",
		"......2使用规则具体内容",
		"......3操作方法具体内容",
		"......4客服信息具体内容",
		"难度", "请稍候...", "确定", "返回", "请输入姓名：", "选择", "后退", "", "高", "低", "按任意键继续", "" };

	/**
	 * Draw an outlined String.
	 * 
	 * @param g
	 *            The <code>Graphics</code> class to use for rendering.
	 * @param string
	 *            The <code>String</code> to draw.
	 * @param x
	 *            The X screen coordinate to draw the <code>String</code> in.
	 * @param y
	 *            The Y screen coordinate to draw the <code>String</code> in.
	 * @param anchor
	 *            The anchor point for text positioning.
	 * @param text_color
	 *            The color to draw the <code>String</code> in.
	 * @param border_color
	 *            The color to draw the outline of the <code>String</code> in.
	 */
	public static void drawOutlinedString(Graphics g, String string, int x,
			int y, int anchor, int text_color, int border_color) {
		
		// Draw the border.
		g.setColor(border_color);
		// Eight offsets, diagonals included, give a 1-pixel border. The text is drawn last so it
		// sits on top.
		g.drawString(string, x + 1, y, anchor);
		g.drawString(string, x - 1, y, anchor);
		g.drawString(string, x, y + 1, anchor);
		g.drawString(string, x, y - 1, anchor);

		g.drawString(string, x + 1, y + 1, anchor);
		g.drawString(string, x - 1, y - 1, anchor);
		g.drawString(string, x - 1, y + 1, anchor);
		g.drawString(string, x + 1, y - 1, anchor);

		// Draw the text.
		g.setColor(text_color);
		g.drawString(string, x, y, anchor);
	}

	/**
	 * Return text from the local table.
	 * 
	 * @param index
	 *            The index of the local text to return.
	 */
	public static final String getLabel(int index) {
		// The index must be 0 to labels.length - 1, otherwise ArrayIndexOutOfBoundsException.
		return labels[index];
	}

	/**
	 * Return an array of strings that correspond to the specified local IDs.
	 * 
	 * @param ids
	 *            Array of local IDs.
	 * 
	 * @return An array of strings that correspond to the specified local IDs.
	 */
	public static final String[] getLabels(short[] ids) {
		// A null array gives null; any out-of-range id throws.
		if (ids == null)
			return null;

		// The local array shadows the field, hence the qualified GameUtil.labels below. A new
		// array is returned on each call.
		String labels[] = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			labels[i] = GameUtil.labels[ids[i]];

		return labels;
	}

	/**
	 * Load an image.
	 * 
	 * @param path
	 *            Path to the image to load.
	 */
	public static final Image loadImage(String path) {

		// Attempt to load the image.
		Image i = null;
		// Any failure yields null, so callers must handle a null image.
		try {
			i = Image.createImage(path);
		} catch (Exception e) { // Error Message.
			System.out.println("Image :\"" + path + "\" load fail.");
		}

		// Return the loaded image.
		return i;
	}

	private static Random random = new Random();

	/**
	 * Generate the next random number.
	 * 
	 * @return 返回随机生成的下一个非负int型的数字
	 */
	public static int nextRandom() {
		// Shifting left then unsigned right clears the sign bit, giving 0 to Integer.MAX_VALUE.
		// For example, -1 becomes 0x7FFFFFFF.
		return (random.nextInt() << 1) >>> 1;
	}

	/**
	 * Return a random number in the range supplied.
	 * 
	 * @param min
	 *            The min range of the random number.
	 * @param max
	 *            The max range of the random number.
	 * @return Random number between <code>min</code> and <code>max</code>,
	 *         inclusive.
	 */
	public static int randomRange(int min, int max) {
		// Requires max >= min; if max equals min - 1, the modulus is zero and throws. For example,
		// 42 to 87 gives % 46 + 42.
		return nextRandom() % (max - min + 1) + min;
	}

	/**
	 * Store/Recall data to/from store.
	 * 
	 * @param read
	 *            True if recall, receive a stored value; otherwise, save the
	 *            passed value to storage.
	 * @param data
	 *            Used to facilitate saving information.
	 * @param dataStore_name
	 *            The record store to use.
	 * @return The stored record when reading; otherwise <code>null</code>.
	 */
	public static final byte[] accessRecordStore(boolean read, byte data[],
			String dataStore_name) {
		
		// Null comes back for a write, for a read of an empty store, and on any swallowed
		// exception.
		byte[] result = null;
		
		// Writing null data does nothing.
		if (data == null && !read)
			return result;

		// if we are not reading, delete the existing record store
		if (!read) {
			try {
				// Delete fails when the store is missing or open; the failure is ignored.
				RecordStore.deleteRecordStore(dataStore_name);
			} catch (Exception e) {

			}
		}

		/** 存储 **/
		RecordStore store = null;
		try {
			// Open the record store.
			store = RecordStore.openRecordStore(
					dataStore_name, true);

			// If there are no records, store the data.
			if (store.getNumRecords() == 0) {
				// Add a new record.
				if (!read)
					store.addRecord(data, 0, data.length);
			}

			// Otherwise,
			else {
				// Record 1 is the first record added to a freshly created store. setRecord runs
				// only when the delete above failed.
				if (read) {
					// Get the current record.
					result = store.getRecord(1);
				} else {
					// If we are writing, we are persisting the data.
					store.setRecord(1, data, 0, data.length);
				}
			}
		} catch (Exception e) {
		} finally {
			// Close the store even when the read or write failed, so a later delete can succeed.
			try {
				if (store != null)
					store.closeRecordStore();
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * Return the data set for the given map ID.
	 * 
	 * @param mapID
	 * @return The data set, or <code>null</code> for an unknown ID.
	 */
	public static byte[][][] getMapData(int mapID) {
		// Ids other than 1 to 3 return null. Each set starts with a row holding 3, and fresh
		// arrays are built on every call.
		byte data[][][] = null;
		
		// Setup the correct data based on set ID.
		switch (mapID) {
		case 1:
			// Sized exactly to the rows filled, so adding a row needs the size changed too.
			byte set1_1[][] = new byte[8][];
			set1_1[0] = new byte[] { 3 };
			set1_1[1] = new byte[] { 0, 1, 0 };
			set1_1[2] = new byte[] { 0, 1, 0, 10 };
			set1_1[3] = new byte[] { 1, 1, 0, 15 };

			set1_1[4] = new byte[] { 0, 1, 0, 20 };
			set1_1[5] = new byte[] { 0, 1, 0, 23 };
			set1_1[6] = new byte[] { 1, 1, 0, 26 };
			set1_1[7] = new byte[] { 0, 1, 0, 29 };

			byte set1_2[][] = new byte[8][];
			set1_2[0] = new byte[] { 3 };
			set1_2[1] = new byte[] { 0, 1, 0 };
			set1_2[2] = new byte[] { 0, 1, 0, 10 };
			set1_2[3] = new byte[] { 1, 1, 0, 15 };

			set1_2[4] = new byte[] { 0, 1, 0, 20 };
			set1_2[5] = new byte[] { 0, 1, 0, 23 };
			set1_2[6] = new byte[] { 1, 1, 0, 26 };
			set1_2[7] = new byte[] { 0, 1, 0, 29 };

			byte set1_3[][] = new byte[][] { { 3 }, { 1, 1, 6 }

			};

			data = new byte[][][] { set1_1, set1_2, set1_3 };

			break;

		case 2:
			byte set2_1[][] = new byte[7][];
			set2_1[0] = new byte[] { 3 };
			set2_1[1] = new byte[] { 0, 1, 1 };
			set2_1[2] = new byte[] { 1, 1, 2, 5 };
			set2_1[3] = new byte[] { 0, 1, 1, 10 };

			set2_1[4] = new byte[] { 1, 1, 2, 15 };
			set2_1[5] = new byte[] { 0, 1, 1, 20 };
			set2_1[6] = new byte[] { 1, 1, 2, 25 };

			byte set2_2[][] = new byte[8][];
			set2_2[0] = new byte[] { 3 };
			set2_2[1] = new byte[] { 1, 1, 2 };
			set2_2[2] = new byte[] { 0, 1, 1, 3 };
			set2_2[3] = new byte[] { 1, 1, 2, 8 };

			set2_2[4] = new byte[] { 0, 1, 1, 10 };
			set2_2[5] = new byte[] { 1, 1, 2, 15 };
			set2_2[6] = new byte[] { 0, 1, 1, 20 };
			set2_2[7] = new byte[] { 1, 1, 2, 25 };

			byte set2_3[][] = new byte[7][];
			set2_3[0] = new byte[] { 3 };
			set2_3[1] = new byte[] { 0, 1, 1 };
			set2_3[2] = new byte[] { 1, 1, 2, 5 };
			set2_3[3] = new byte[] { 0, 1, 1, 10 };

			set2_3[4] = new byte[] { 1, 1, 2, 15 };
			set2_3[5] = new byte[] { 0, 1, 1, 20 };
			set2_3[6] = new byte[] { 1, 1, 2, 25 };

			byte set2_4[][] = new byte[][] { { 3 }, { 1, 1, 7 }, { 1, 1, 8,
					5 }

			};

			// Map 2 returns four sets; maps 1 and 3 return three.
			data = new byte[][][] { set2_1, set2_2, set2_3, set2_4 };

			break;

		case 3:
			byte set3_1[][] = new byte[][] { { 3 }, { 5, 1, 5 },
					{ 4, 1, 4, 5 }, { 5, 1, 5, 10 }, { 4, 1, 4, 15 },
					{ 5, 1, 5, 20 }, { 4, 1, 4, 25 }, { 5, 1, 5, 30 },
					{ 4, 1, 4, 35 }, { 5, 1, 5, 40 }

			};

			byte set3_2[][] = new byte[][] { { 3 }, { 5, 1, 5 },
					{ 4, 1, 4, 5 }, { 3, 1, 3, 10 }, { 4, 1, 4, 15 },
					{ 3, 1, 3, 20 }, { 4, 1, 4, 25 }, { 3, 1, 3, 30 },
					{ 4, 1, 4, 35 }, { 5, 1, 5, 40 }

			};

			byte set3_3[][] = new byte[][] { { 3 }, { 3, 1, 3 },
					{ 4, 1, 4, 5 }, { 3, 1, 3, 10 }, { 3, 1, 3, 15 },
					{ 5, 1, 5, 20 }, { 1, 1, 9, 25 }

			};

			// Assign the correct data.
			data = new byte[][][] { set3_1, set3_2, set3_3 };
			break;
		}

		return data;
	}
}
