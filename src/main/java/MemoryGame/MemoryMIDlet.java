package MemoryGame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class MemoryMIDlet extends MIDlet implements CommandListener {

	// Read by MemoryCanvas: it waits for HiScoreOk, then writes _scoreField's name into the table.
	public static volatile boolean HiScoreOk;
	public static TextField _scoreField;
	private static MemoryMIDlet midlet;
	private Display display;
	private MemoryCanvas canvas;

	public void startApp() {
		// A start after a pause shows the same canvas, whose thread is still running.
		if (canvas == null) {
			midlet = this;
			display = Display.getDisplay(this);
			canvas = new MemoryCanvas(display);
		}
		display.setCurrent(canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void enterHighScore() {
		Form form = new Form("HighScore");
		_scoreField = new TextField("Name", "", 5, TextField.ANY);
		form.append(_scoreField);
		form.addCommand(new Command("OK", Command.OK, 1));
		form.setCommandListener(midlet);
		midlet.display.setCurrent(form);
	}

	public void commandAction(Command c, Displayable d) {
		display.setCurrent(canvas);
		HiScoreOk = true;
	}
}
