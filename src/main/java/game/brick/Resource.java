/*
 * Static helpers for images, random numbers, stage maps and a persistent record store. Records 1
 * to HIGH_SCORE_NUM hold one int each for the high score table, which addDB keeps highest first.
 * Record HIGH_SCORE_NUM + 1 holds the three ints written by save and read by load. initDB builds
 * this layout on an empty store, and save and load depend on that record existing. Each store
 * method opens and closes the store itself and prints failures instead of throwing.
 */
package game.brick;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Resource
{

	public static final int NOKIA_FLIP_HORIZONTAL = 0x2000;

	public static final int NOKIA_FLIP_VERTICAL = 0x4000;

	public static final int NOKIA_ROTATE_90 = 90;

	public static final int NOKIA_ROTATE_180 = 180;

	public static final int NOKIA_ROTATE_270 = 270;

	private static final String STORE_NAME = "brick";

	public static final int INT_TYPE = 0;

	public static final int INT_STRING_TYPE = 1;

	public static final int INT_INT_STRING_TYPE = 2;

	private static final int HIGH_SCORE_NUM = 3;

	private static Random random = new Random();

	public Resource()
	{
		System.out.println("System Info:"
				+ System.getProperty("microedition.locale"));
	}

	public static Image loadImage(String fileName)
	{
		Image img = null;

		try {
			// An empty name gives a blank mutable 128 by 128 image. A missing or unreadable file
			// gives null after a console message.
			if (fileName.equals(""))
			{
				// to make empty image
				img = Image.createImage(128, 128);
			}
			else
			{
				// create image from file
				img = Image.createImage(fileName);
			}

		}
		catch (Exception e) {
			System.out.println("loadImage exception: " + e.toString());
		}

		return img;
	}

	/**
	 * Encodes one int as 4 big-endian bytes, the form getScore reads back; returns null if
	 * encoding fails.
	 */
	public static byte[] toBytes(int score)
	{
		byte[] result = null;

		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);

			out.writeInt(score);

			result = baos.toByteArray();

			out.close();
			baos.close();
		}
		catch (Exception e)
		{
			System.out.println("int toBytes exception: " + e.toString());
		}

		return result;
	}

	/**
	 * Encodes score, stage and life as 12 big-endian bytes in that order, the form load reads
	 * back.
	 */
	public static byte[] toBytes(int score, int stage, int life)
	{
		byte[] result = null;

		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);

			out.writeInt(score);
			out.writeInt(stage);
			out.writeInt(life);

			result = baos.toByteArray();

			out.close();
			baos.close();

			return result;
		}
		catch (Exception e)
		{
			System.out.println("intintint tobytes excepiton:" + e.toString());
		}
		return null;
	}

	public static void addDB(int score)
	{
		RecordStore rs = null;
		System.out.println("start addRecord!");
		int temp = 0;
		int tempScore = score;

		try
		{

			rs = RecordStore.openRecordStore(STORE_NAME, true);

			System.out.println("length of RS is: "
					+ rs.getNumRecords());

			// An empty store gets this score as record 1 only, without the saved-game record that
			// initDB would add.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(toBytes(tempScore), 0,
						toBytes(tempScore).length);
				System.out.println("0 sucesses");
			}
			else
			{
				// only the high score records; the record after them holds the saved game
				for (int i = 1; i <= rs.getNumRecords() && i <= HIGH_SCORE_NUM; i++)
				{
					// The score in hand is pushed down the table: when it is at least the stored
					// score, it takes that slot and the displaced score is carried on. With 50,
					// 30, 10 stored and 40 added, slot 2 becomes 40 and 30 is carried, slot 3
					// becomes 30, and 10 drops out. An equal score ends the call without further
					// writes.
					if (tempScore == getScore(i))
					{
						rs.closeRecordStore();
						return;
					}

					if (tempScore >= getScore(i))
					{
						temp = getScore(i);
						rs.setRecord(i, toBytes(tempScore),
								0, toBytes(tempScore).length);
						System.out.println("set sucesses");
						tempScore = temp;
					}
				}

				// The carried score is appended only when fewer than HIGH_SCORE_NUM records exist.
				// After initDB there are four records, so the lowest score falls off.
				if (rs.getNumRecords() < HIGH_SCORE_NUM)
				{
					rs.addRecord(toBytes(tempScore), 0, toBytes(tempScore).length);
					System.out.println("add sucesses");
				}
			}
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("addInt exception: " + e.toString());
		}
	}

	/**
	 * Returns 0 for an empty record and -1 when the record is missing or unreadable. addDB
	 * compares that -1 as if it were a score.
	 */
	public static int getScore(int recordID)
	{
		RecordStore rs = null;

		try
		{
			rs = RecordStore.openRecordStore(STORE_NAME, true);

			System.out.println("db lengh3:" + rs.getNumRecords());

			byte[] data = rs.getRecord(recordID);
			System.out.println("get score");

			if (data == null)
			{
				rs.closeRecordStore();
				return 0;
			}

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(bais);

			int result = in.readInt();

			in.close();
			bais.close();

			rs.closeRecordStore();

			return result;
		}
		catch (Exception e)
		{
			System.out.println("getInt Exception: " + e.toString());
			try
			{
				if (rs != null)
					rs.closeRecordStore();
			}
			catch (Exception ex)
			{
			}
			return -1;
		}
	}

	public static void initDB()
	{
		RecordStore rs = null;

		try
		{
			rs = RecordStore.openRecordStore(STORE_NAME, true);

			System.out.println("db length0: " + rs.getNumRecords());

			System.out.println("db length1: "
					+ rs.getNumRecords());

			// Only an empty store is filled: three zero scores, then a zeroed saved game as record
			// 4. A store that already has records is left alone.
			if (rs.getNumRecords() == 0)
			{
				for (int i = 0; i < HIGH_SCORE_NUM; i++)
				{
					rs.addRecord(toBytes(0), 0, toBytes(0).length);
				}

				rs.addRecord(toBytes(0, 0, 0), 0, toBytes(0, 0, 0).length);
				System.out.println("db length2: "
						+ rs.getNumRecords());
			}

			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("initDB exception :" + e.toString());
		}

	}

	public static void save(int score, int stage, int life)
	{
		RecordStore rs = null;

		try
		{
			rs = RecordStore.openRecordStore(STORE_NAME, true);
			byte[] data = toBytes(score, stage, life);

			// Record IDs start at 1, so HIGH_SCORE_NUM + 1 is the slot after the three scores.
			rs.setRecord(HIGH_SCORE_NUM + 1, data, 0, data.length);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("sava exception :" + e.toString());
		}

	}

	/**
	 * Returns {score, stage, life}, or null if the record is empty, missing or unreadable.
	 */
	public static int[] load()
	{
		RecordStore rs = null;
		int[] tmp = new int[3];

		try
		{
			rs = RecordStore.openRecordStore(STORE_NAME, true);

			byte[] data = rs.getRecord(HIGH_SCORE_NUM + 1);

			if (data == null)
			{
				rs.closeRecordStore();
				return null;
			}

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(bais);

			tmp[0] = in.readInt();
			tmp[1] = in.readInt();
			tmp[2] = in.readInt();

			in.close();
			bais.close();

			rs.closeRecordStore();

			return tmp;
		}
		catch (Exception e)
		{
			System.out.println("load exception :" + e.toString());
			try
			{
				if (rs != null)
					rs.closeRecordStore();
			}
			catch (Exception ex)
			{
			}
			return null;
		}
	}

	public static int getRandomInt(int min, int max)
	{
		if (min >= max)
		{
			throw new IllegalArgumentException("Parameter exception:[" + min
					+ " must < [" + max + "]");
		}

		// The unsigned shift clears the sign bit, so the remainder is never negative and the
		// result runs from min to max inclusive. For min 2 and max 5, ra is 0 to 3 and the result
		// is 2 to 5.
		int ra = (random.nextInt() >>> 1) % (max - min + 1);

		return (ra + min);
	}

	public static Image getNokiaRotateImg(Image img, int rotateType)
	{
		Image rst = null;
		try
		{
			// The new image keeps the source's width and height and starts fully transparent, so
			// only the drawn pixels show. On failure the result may be null or blank.
			rst = DirectUtils.createImage(img.getWidth(), img.getHeight(), 0);
			DirectGraphics dg = DirectUtils.getDirectGraphics(rst.getGraphics());
			dg.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT, rotateType);
		}
		catch (Exception e)
		{
			System.out.println("getNokiaRotateImg exception:" + e.toString());
		}
		return rst;
	}

	public static Image createImgFromBytes(byte[] data)
	{
		try
		{
			return Image.createImage(data, 0, data.length);
		}
		catch (Exception e)
		{
			System.out.println("createImg exception: " + e.toString());
		}
		return null;
	}

	public byte[] image2Bytes(String fileName)
	{
		byte[] rst = null;
		try
		{
			InputStream is = this.getClass().getResourceAsStream(fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int oneByte;
			while ((oneByte = is.read()) != -1)
			{
				baos.write(oneByte);
			}
			rst = baos.toByteArray();
			baos.close();
			is.close();
		}
		catch (Exception e)
		{
			System.out.print("image2Bytes exception :" + e.toString());
		}

		return rst;
	}

	/**
	 * Decodes a stage map resource into a [column][row] grid of cell codes summed from up to eight
	 * weighted bit planes. Any exception, including a file too short for its header, prints a
	 * message and returns null, as does a missing resource.
	 */
	public int[][] readMap(String mapLoc)
	{
		int resultMap[][] = null;
		byte bRaw[] = null;
		try
		{
			InputStream is = this.getClass().getResourceAsStream(mapLoc);
			if (is == null)
			{
				System.out
						.println("getResourceAsStream failed to get: " + mapLoc);
				return null;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int oneByte;
			while ((oneByte = is.read()) != -1)
			{
				baos.write(oneByte);
			}
			bRaw = baos.toByteArray();
			baos.close();
			is.close();

			int i, j, k, l;
			int[] iseq = new int[8], i01 = new int[8], icol = new int[8];
			int[] iPower = new int[] { 1, 2, 4, 8, 16, 32, 64, 128 };
			// Bytes 0 to 3 hold one nibble per plane, high nibble first, so byte 0 describes
			// planes 0 and 1.
			iseq[0] = ((bRaw[0] >> 4) & 0xF);
			iseq[1] = (bRaw[0] & 0xF);
			iseq[2] = ((bRaw[1] >> 4) & 0xF);
			iseq[3] = (bRaw[1] & 0xF);
			iseq[4] = ((bRaw[2] >> 4) & 0xF);
			iseq[5] = (bRaw[2] & 0xF);
			iseq[6] = ((bRaw[3] >> 4) & 0xF);
			iseq[7] = (bRaw[3] & 0xF);
			for (i = 0; i < 8; i++)
			{
				// The low three bits give the plane weight as an index into iPower. A nibble above
				// 7 sets this plane's polarity flag.
				icol[i] = iseq[i] & 0x7;
				if (iseq[i] > 7)
					i01[i] = 1;
				else
					i01[i] = 0;
			}
			final int uncomB = bRaw[5];
			// Byte 4 packs width in its high nibble and height in its low one, so each is at most
			// 15. Byte 5 counts the planes stored in full.
			final int tmpWidth = ((bRaw[4] >> 4) & 0xF);
			final int tmpHeight = (bRaw[4] & 0xF);
			final int tmpSize = tmpWidth * tmpHeight;
			int tmpMap[][][] = new int[uncomB][tmpWidth][tmpHeight];
			resultMap = new int[tmpWidth][tmpHeight];
			for (i = 0; i < tmpWidth; i++)
				for (j = 0; j < tmpHeight; j++)
					resultMap[i][j] = 0;
			// Full planes start at byte 6, each taking ceil(width * height / 8) bytes read most
			// significant bit first. Cell index l sits at column l % width and row l / width. For
			// a 3 by 2 map, byte 0xB4 sets cells (0,0), (2,0), (0,1) and (2,1), and its last two
			// bits are skipped.
			int global = 6;
			for (i = 0; i < uncomB; i++)
			{
				j = 0;
				l = 0;
				while (j < (tmpSize + 7) / 8)
				{
					for (k = 7; k >= 0; k--)
					{
						if (l >= tmpSize)
							break;
						tmpMap[i][l % tmpWidth][l / tmpWidth] = bRaw[global] >> k & 1;
						l++;
					}
					global++;
					j++;
				}
				// A plane with its flag set adds its weight where a bit is 1; otherwise it adds
				// the weight where a bit is 0. A nibble of 9 thus adds 2 to every cell whose bit
				// is 1.
				if (i01[i] == 1)
				{
					for (int m = 0; m < tmpWidth; m++)
						for (int n = 0; n < tmpHeight; n++)
							resultMap[m][n] += (tmpMap[i][m][n])
									* (iPower[icol[i]]);
				}
				else
				{
					for (int m = 0; m < tmpWidth; m++)
						for (int n = 0; n < tmpHeight; n++)
							resultMap[m][n] += (1 - tmpMap[i][m][n])
									* (iPower[icol[i]]);
				}
			}
			System.out.println(tmpWidth);
			System.out.println(tmpHeight);
			for (i = 0; i < tmpHeight; i++)
			{
				for (j = 0; j < tmpWidth; j++)
					System.out.print(resultMap[j][i]);
				System.out.println();
			}
			// The remaining planes are sparse: each is a count byte followed by that many unsigned
			// cell indices, placed as in the full planes. A count of 0 or the end of the data
			// returns the grid built so far.
			int uncomSize = ((tmpSize + 7) / 8) * uncomB;
			i = 6 + uncomSize;
			int xy, x, y, num = 0;
			int comB = uncomB;
			while (i < bRaw.length && comB < 8)
			{
				int[][] sparseMap = new int[tmpWidth][tmpHeight];
				// Cells start at 1 - flag and each listed index flips one cell, so an index listed
				// twice flips back. The plane then adds its weight wherever a cell is 1: with the
				// flag set only listed cells gain it, and with the flag clear all other cells do.
				for (j = 0; j < tmpWidth; j++)
					for (k = 0; k < tmpHeight; k++)
						sparseMap[j][k] = 1 - i01[comB];
				if (i == bRaw.length)
					return resultMap;
				num = bRaw[i];
				i++;
				if (num == 0)
					return resultMap;
				for (j = 0; j < num; j++)
				{
					xy = bRaw[i++] & 255;
					x = xy % tmpWidth;
					y = xy / tmpWidth;
					sparseMap[x][y] = 1 - sparseMap[x][y];
				}
				for (k = 0; k < tmpWidth; k++)
					for (l = 0; l < tmpHeight; l++)
						resultMap[k][l] += (sparseMap[k][l])
								* (iPower[icol[comB]]);
				comB++;
			}
			return resultMap;
		}
		catch (Exception ex)
		{
			System.out.println("read map exception: " + ex.toString());
		}
		return null;
	}
}
