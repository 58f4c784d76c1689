/*
 * These tests play one game through a single shared canvas, and each test starts from where the
 * one before it stopped. The partner helper finds the matching card of a slot, and the turn helper
 * presses two keys, then waits until no card is face up. The first test starts a round, and the
 * second clears it pair by pair. The third makes a mistake in round two, and the fourth waits for
 * the clock to run out, then enters a name.
 */
package MemoryGame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.device.ui.CommandUI;

/** One game, played in order: two rounds, the first cleared without a mistake, the second run out. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MemoryGameTest {

	// The keys '1' to '9', '*', '0' and '#' turn slots 1 to 12.
	static final int KEY[] = {0, Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4,
			Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_NUM7, Canvas.KEY_NUM8, Canvas.KEY_NUM9,
			Canvas.KEY_STAR, Canvas.KEY_NUM0, Canvas.KEY_POUND};

	/**
	 * Set by a_ and kept in a static field because JUnit makes a new instance for each test
	 * method.
	 */
	static MemoryCanvas c;

	/**
	 * Returns 0 if no other slot has the same id. Slot 0 is never dealt, and KEY[0] is 0.
	 */
	static int partner(int slot) {
		for (int other = 1; other < 13; other++) {
			if (other != slot & c.CardId[other] == c.CardId[slot]) {
				return other;
			}
		}
		return 0;
	}

	static void turn(int first, int second) throws InterruptedException {
		c.keyPressed(KEY[first]);
		c.keyPressed(KEY[second]);
		Phone.waitFor(3000, () -> c.CardsVisible() == 0);
	}

	@Test
	public void a_fiveStartsARoundDealtFaceUpThenDown() throws Exception {
		c = Phone.start();
		Phone.waitFor(5000, () -> c.ShowTitel && c.CanBreak);
		// The first five leaves the title for the high-score table, and the second starts the
		// round.
		c.keyPressed(Canvas.KEY_NUM5);
		Phone.waitFor(2000, () -> c.ShowHighScore && c.CanBreak);
		c.keyPressed(Canvas.KEY_NUM5);
		Phone.waitFor(4000, () -> c.CardsVisible() == 12);
		// Index 0 stays empty. Ids 1 to 6 must each appear exactly twice.
		int dealt[] = new int[7];
		for (int slot = 1; slot < 13; slot++) {
			dealt[c.CardId[slot]]++;
		}
		assertArrayEquals(new int[] {0, 2, 2, 2, 2, 2, 2}, dealt);
		assertEquals(1, c.Level);
		assertEquals(0, c.score);
		assertEquals(50, c.RestTime);
		Phone.waitFor(10000, () -> c.CardsVisible() == 0);
	}

	@Test
	public void b_clearingARoundPaysBonusesAndCutsTheTime() throws Exception {
		// Holds the time left just before the last pair is turned.
		long rest = 0;
		for (int slot = 1; slot < 13; slot++) {
			if (!c.CardCleard[slot]) {
				rest = c.RestTime;
				turn(slot, partner(slot));
			}
		}
		Phone.waitFor(12000, () -> c.CardsVisible() == 12);
		assertEquals(2, c.Level);
		// Six pairs at 10 each give 60, and 100 more is a fixed bonus. The rest must be 4 points
		// per second left. The clock may tick once after rest was read, so rest 40 allows a bonus
		// of 156 or 160.
		long bonus = c.score - 60 - 100;
		assertTrue("time bonus " + bonus + " for " + rest + " s", bonus % 4 == 0 & bonus <= 4 * rest & bonus >= 4 * (rest - 1));
		// Clearing round one cuts the time from 50 to 47 seconds.
		assertEquals(47, c.RestTime);
	}

	@Test
	public void c_turnedCardsMatchOrTurnBack() throws Exception {
		Phone.waitFor(10000, () -> c.CardsVisible() == 0);
		// Slot 2, or slot 3 if 2 is the partner, so the first turn cannot match.
		int other = partner(1) == 2 ? 3 : 2;
		int score = c.score;
		turn(1, other);
		assertFalse(c.CardCleard[1] | c.CardCleard[other]);
		assertFalse(c.Perfect);
		assertEquals(score, c.score);

		turn(1, partner(1));
		assertTrue(c.CardCleard[1] & c.CardCleard[partner(1)]);
		assertEquals(score + 10, c.score);

		// While the mismatched pair is still face up, pressing one of its cards again turns card 1
		// back and leaves one card showing.
		c.keyPressed(KEY[1]);
		c.keyPressed(KEY[other]);
		c.keyPressed(KEY[other]);
		assertFalse(c.CardVis[1]);
		assertEquals(1, c.CardsVisible());
	}

	@Test
	public void d_runningOutOfTimeEndsTheGameAndTheScoreIsEntered() throws Exception {
		DisplayAccess phone = Phone.display();
		// Waits up to a minute for the time to run out and the name form to appear.
		Phone.waitFor(60000, () -> phone.getCurrent() instanceof Form);
		assertTrue(c.EndGame & c.RestTime < 0);
		MemoryMIDlet._scoreField.setString("Ann");
		CommandUI ok = (CommandUI) phone.getCurrentUI().getCommandsUI().elementAt(0);
		// Presses OK through the emulator, so the MIDlet sets HiScoreOk and shows the canvas
		// again.
		phone.commandAction(ok.getCommand(), phone.getCurrent());
		Phone.waitFor(2000, () -> phone.getCurrent() == c && c.ShowHighScore);
		// Ann replaces the lowest entry with this game's score.
		assertArrayEquals(new String[] {"Mem", "Mem", "Mem", "Ann"}, c.names);
		assertArrayEquals(new int[] {2000, 1700, 1500, c.score}, c.values);
	}
}
