package MemoryGame;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts MemoryMIDlet once per test JVM in MicroEmulator's headless phone, with its record store in memory. */
class Phone {

	static MemoryCanvas canvas;

	static MemoryCanvas start() throws InterruptedException {
		if (canvas == null) {
			Headless.main(new String[] {"--appclassloader", "system", "MemoryGame.MemoryMIDlet"});
			waitFor(10000, () -> display() != null && display().getCurrent() instanceof MemoryCanvas);
			canvas = (MemoryCanvas) display().getCurrent();
		}
		return canvas;
	}

	static DisplayAccess display() {
		MIDletAccess access = MIDletBridge.getMIDletAccess();
		return access == null ? null : access.getDisplayAccess();
	}

	/** Polls until the condition holds, failing once the deadline has passed. */
	static void waitFor(long ms, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("state not reached within " + ms + " ms");
			}
			Thread.sleep(10);
		}
	}
}
