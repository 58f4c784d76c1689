/*
 * These tests drive the MemoryCanvas of the one phone that Phone.start shares with every test in
 * the JVM. They check the sliding title, the high-score table saved in the record store, the rule
 * for entering that table, and the clearing of a matched pair. Some tests change the shared
 * canvas, so they reset what they touched.
 */
package MemoryGame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MemoryCanvasTest {

	@Test
	public void startShowsTheSlidingTitleAndAKeySkipsIt() throws Exception {
		MemoryCanvas c = Phone.start();
		Phone.waitFor(5000, () -> c.ShowTitel && c.CanBreak);
		// The title is painted ten times into a 100 by 74 image. More than 100 non-white pixels
		// counts as the title having been drawn.
		Image screen = Image.createImage(100, 74);
		for (int i = 0; i < 10; i++) {
			c.paint(screen.getGraphics());
		}
		int[] rgb = new int[100 * 74];
		screen.getRGB(rgb, 0, 100, 0, 0, 100, 74);
		int ink = 0;
		for (int i = 0; i < rgb.length; i++) {
			// Masking with 0xFFFFFF drops the alpha byte, so only the colour is compared with
			// white.
			if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF) {
				ink++;
			}
		}
		assertTrue("title drawn, pixels: " + ink, ink > 100);

		c.keyPressed(Canvas.KEY_NUM1);
		Phone.waitFor(2000, () -> c.ShowHighScore);
	}

	@Test
	public void highScoresAreKeptInTheRecordStore() throws Exception {
		MemoryCanvas c = Phone.start();
		// The store was empty when the canvas was made, so it was given the four defaults.
		c.names = new String[] {"", "", "", ""};
		c.values = new int[4];
		c.GetHighScores();
		assertArrayEquals(new String[] {"Mem", "Mem", "Mem", "Mem"}, c.names);
		assertArrayEquals(new int[] {2000, 1700, 1500, 100}, c.values);

		// Adding 1700 to 2000, 1700, 1500, 100 puts Bo ahead of the equal 1700 and drops the 100.
		c.addHighScore(1700, "Bo");
		// The arrays are blanked before the reload so the expected values can only come from the
		// store.
		c.names = new String[] {"", "", "", ""};
		c.values = new int[4];
		c.GetHighScores();
		assertArrayEquals(new String[] {"Mem", "Bo", "Mem", "Mem"}, c.names);
		assertArrayEquals(new int[] {2000, 1700, 1700, 1500}, c.values);
	}

	@Test
	public void aTieMakesTheTableAndALowerScoreDoesNot() throws Exception {
		MemoryCanvas c = Phone.start();
		// A score equal to the lowest entry qualifies, but one point less does not.
		assertTrue(c.isHighScore(c.values[3]));
		assertFalse(c.isHighScore(c.values[3] - 1));
	}

	@Test
	public void thePairInTheFirstAndLastSlotIsCleared() throws Exception {
		MemoryCanvas c = Phone.start();
		// Slots 1 and 12 are the two ends of the 1 to 12 range.
		c.ResetAllCards();
		c.CardId[1] = 4;
		c.CardId[12] = 4;
		c.CardVis[1] = true;
		c.CardVis[12] = true;
		int score = c.score;
		c.CheckForGoed();
		// The flags are read before the second reset, which puts the shared canvas's cards back
		// the way the first reset left them.
		boolean cleared = c.CardCleard[1] & c.CardCleard[12];
		c.ResetAllCards();
		assertTrue(cleared);
		assertEquals(score + 10, c.score);
	}
}
