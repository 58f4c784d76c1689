package MemoryGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class MemoryCanvas  extends Canvas implements Runnable {

	// Declarations - begin
	private Display display;
	private Image _buffer;
	private Display BackBuff;
	private int h = 0;
	private int w = 0;
	private Image Card[];
	public int XPos[];
	public int YPos[];
	public int CardId[];
	public boolean CardVis[];
	public boolean CardCleard[];
	long time1, time2;
	long wait1, wait2;
	long Level;
	long RestTime;
	boolean ShowGetTimeBonus, ShowPerfect, ShowHighScore;
	boolean StartGame , EndGame, Begin ,ShowTitel,NoPaintBorad,RoundClear,Perfect;
	boolean BreakWhile,GetTimeBonusActive, CanBreak, NoCheckTwice;
	int score;
	Font font;
	Timer timer = new Timer();
	Thread thread;
	public String names[] = {"Mem", "Mem", "Mem","Mem"};
	public int values[] = {2000, 1700, 1500, 100};
	
	//Title
	public static int TitX1,TitX2,TitX3,TitX4,TitX5,TitY1,TitY2,TitY3,TitY4,TitY5;
	// Declarations - end

	public MemoryCanvas(Display display) {
		
		GetHighScores();
		// InitGraphics must run before SetCardPos, which reads Card[0] for its size.
		InitGraphics();
		SetCardPos();
		this.display = display;
		
		thread = new Thread(this); 
		thread.start(); 
				
	}
	
	
	protected synchronized void keyPressed(int keyCode) {
		
		if (CanBreak){
			BreakWhile = true;
		}
		
		// Any key ends a skippable wait, the card preview included, but keys turn cards only
		// while fewer than three are face up. If two are already showing, the pair is judged
		// here and hidden at once. NoCheckTwice then stops run() from judging the same pair
		// again after its 700 ms delay; run() judges under the same lock, so the two never overlap.
		if (CardsVisible()< 3){
			if (CardsVisible() == 2){
				NoCheckTwice = true;
				CheckForGoed();
				for (int c = 0; c < 13; c++) {
					CardVis[c] = false;
				}
				
				repaint();
				Thread.yield();
				NoCheckTwice = true;
			}
			
			
			// Zeroing the key code while the bonus or perfect overlay is shown keeps any card from
			// flipping during that display.
			if (ShowGetTimeBonus || ShowPerfect){
				keyCode = 0;
			}
			if (StartGame){
			
				
				// The keypad keys '1' to '9', '*', '0' and '#' map to slots 1 to 12 in the same 3x4
				// order as SetCardPos lays them out.
				if (((keyCode == KEY_NUM1) & !CardVis[1]) & (!CardCleard[1])) {
					CardVis[1] = true;
				}

				if (((keyCode == KEY_NUM2) & !CardVis[2]) & (!CardCleard[2])) {
					CardVis[2] = true;

				}

				if (((keyCode == KEY_NUM3) & !CardVis[3]) & (!CardCleard[3])){
					CardVis[3] = true;

				}

				if (((keyCode == KEY_NUM4) & !CardVis[4])  & (!CardCleard[4])){
					CardVis[4] = true;

				}

				if (((keyCode == KEY_NUM5) & !CardVis[5])  & (!CardCleard[5])){
					CardVis[5] = true;
					StartGame = true;

				}

				if (((keyCode == KEY_NUM6) & !CardVis[6])  & (!CardCleard[6])){
					CardVis[6] = true;

				}

				if (((keyCode == KEY_NUM7) & !CardVis[7])  & (!CardCleard[7])){
					CardVis[7] = true;

				}

				if (((keyCode == KEY_NUM8) & !CardVis[8])  & (!CardCleard[8])){
					CardVis[8] = true;

				}

				if (((keyCode == KEY_NUM9) & !CardVis[9])  & (!CardCleard[9])){
					CardVis[9] = true;

				}

				if (((keyCode == KEY_STAR) & !CardVis[10])  & (!CardCleard[10])){
					CardVis[10] = true;

				}

				if (((keyCode == KEY_NUM0) & !CardVis[11]) & (!CardCleard[11])){
					CardVis[11] = true;

				}

				if (((keyCode == KEY_POUND) & !CardVis[12]) & (!CardCleard[12])){
					CardVis[12] = true;

				}
				
			}else {
				if (keyCode == KEY_NUM5 ){
					StartGame = true;	
					}
			}
			
			
		}

		repaint();
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	// pointer-related events
	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}




	public void run() {
		int Timer,StartTime ;
		Begin = true;
		StartGame = false;
		ShowTitel = false;
		EndGame = true;
		
		
		
		while (Begin) {
			
			TitX1=100;
			TitY2=80;
			TitX3=-100;
			TitX4=100;
			
			StartTime=850;
			Timer = 50000;  // = 50 Sekunden
			Level = 1;
			score = 0;
			EndGame = true;
			NoPaintBorad = true;
			
			ShowTitel = true;
			repaint();
			Thread.yield();
			CanBreak = true;
			wait(10000);
			
			ShowTitel = false;
			repaint();
			Thread.yield();
			
			ShowHighScore = true;
			repaint();
			Thread.yield();
			CanBreak = true;
			wait(7000);
			
			ShowHighScore = false;
			repaint();
			Thread.yield();
			
			if ( StartGame){
				EndGame = false;	
			}
			
			while (!EndGame) {
				RestTime = Timer / 1000;
				
				NoPaintBorad = false;
				
				ResetAllCards();
				MixCards();
				wait(2000);
				ShowCards(StartTime);
				
				ShowBackCards();
									
				time1 = System.currentTimeMillis();
				time2 = (System.currentTimeMillis() + Timer);
				
				Perfect = true;
				RoundClear = false;
				
				
				
				while (!RoundClear) {
					time1 = System.currentTimeMillis();
					RestTime = (time2 - time1) / 1000;
					
					// When two cards are visible, the loop waits 700 ms so the player can see them
					// before they are judged. If keyPressed already judged and hid them in that
					// time, the count is no longer 2 and NoCheckTwice stays true.
					if (CardsVisible() >= 2){
						wait(700);
						synchronized (this) {
							if (CardsVisible() == 2){
								NoCheckTwice = false;
							}
							if (!NoCheckTwice){
								CheckForGoed();
								for (int c = 0; c < 13; c++) {
									CardVis[c] = false;
								}}
						}
					}
					
					
					repaint();
					Thread.yield();
					
					
					if (CheckEndRound()) {
						
						// Level bonus
						if (StartTime > 200) {
							StartTime = StartTime - 40;
						}
						if (Timer > 15000) {
							Timer = Timer - 3000;
						}
						Level = Level + 1;
						
						// Reset Level
						for (int c = 1; c < 13; c++) {
							CardCleard[c] = false;
						}
						
						
						if (Perfect){
							ShowPerfect = true;
							score = score + 100;
							
							
							repaint();
							Thread.yield();
							try {
								Thread.sleep(1000);
							} catch (Exception e) {
							}
							ShowPerfect = false;
						}
						
						
						
						try {
							Thread.sleep(500);
						} catch (Exception e) {
						}
						
						//Start Time Bonus
						ShowGetTimeBonus = true;
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						repaint();
						Thread.yield();
						wait(900);
						// Pays 4 points per remaining second, one second every 5 ms so the count
						// visibly runs down. For example, 12 s left adds 48 points.
						while (RestTime > 0) {

							RestTime--;
							score = score + 4;
							repaint();
							
							try {
								Thread.sleep(5);
							} catch (Exception e) {
							}
							
						}
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						
						
						
						ShowGetTimeBonus = false;

						RoundClear = true;
					}

					
					
					// Integer division truncates toward zero, so RestTime first drops below 0 only
					// a full second after the deadline.
					if (RestTime < 0) {
						RoundClear = true;
						EndGame = true;
					}

				}
			}

			
			if (isHighScore(score)) {
				MemoryMIDlet.HiScoreOk = false;
				MemoryMIDlet.enterHighScore();
								
				// Spins until MemoryMIDlet.HiScoreOk becomes true, and only then reads the entered
				// name.
				while (!MemoryMIDlet.HiScoreOk){
					Thread.yield();
				}
								
				String scoreName = MemoryMIDlet._scoreField.getString();
				addHighScore(score, scoreName);
				NoPaintBorad = true;
				ShowHighScore = true;
				repaint();
				Thread.yield();
				CanBreak = true;
				wait(7000);
				
				ShowHighScore = false;
				repaint();
				Thread.yield();
				
			}
			
			StartGame = false;
			
		}
	}
	
	
	public void wait(int ms) {

		BreakWhile = false;
		wait1 = System.currentTimeMillis();
		wait2 = System.currentTimeMillis() + ms;

		// Spins instead of sleeping and repaints on every pass, so the title animation keeps
		// moving. A key press ends the wait early only when CanBreak was set before the call.
		// CanBreak is cleared on exit, so each skippable wait must set it again.
		while ((wait1 < wait2) & (!BreakWhile)) {
			wait1 = System.currentTimeMillis();
			repaint();
			Thread.yield();

		}
		CanBreak = false;
	}

	public void ResetAllCards() {

		for (int c = 0; c < 13; c++) {
			CardCleard[c] = false;
			CardVis[c] = false;
		}
	}

	public boolean CheckEndRound() {
		boolean allClear = true;
		

		for (int c = 1; c < 13; c++) {
			if (CardCleard[c] == false) {
				allClear = false;
			}
		}


		return allClear;
	}


	
	/**
	 * Takes the first and the last visible slot among 1 to 12. A matching pair is cleared for 10
	 * points, and a mismatch costs the round its perfect bonus.
	 */
	public void CheckForGoed() {
		int Primary = 0;
		int Secondary = 0;
		

		for (int c = 1; c < 13; c++) {
			if (CardVis[c]) {
				if (Primary == 0) {
					Primary = c;
				} else {
					Secondary = c;
				}
			}
		}

		
		
		if ((Primary > 0) & ( Secondary> 0)) {
			
			if (CardId[Primary] == CardId[Secondary]) {
				CardCleard[Primary] = true;
				CardCleard[Secondary] = true;
				score = score + 10;
			}else{
				Perfect = false;
			}

			

		}

	}

	public int CardsVisible() {
		int CardCount = 0;

		for (int c = 1; c < 13; c++) {
			if (CardVis[c]) {
				CardCount++;
			}
		}

		return CardCount;
	}

	// Graphics routinen begin
	public void paint(Graphics g) {

		Graphics gTemp = _buffer.getGraphics();
		gTemp.setColor(0xFFFFFF);
		gTemp.fillRect(0, 0, w, h);
		gTemp.setColor(0x00000000);
		
		
		font = font.getFont(font.FACE_SYSTEM, font.STYLE_BOLD, font.SIZE_SMALL);
		gTemp.setFont(font);
		
		if (ShowHighScore){
			DisplayHighScore(gTemp);
		}

		if (ShowTitel){
			DisplayTitle(gTemp);
		}
		
		if  (!ShowHighScore)  {
			if (!ShowTitel){
				if (!NoPaintBorad){
					DrawLevelBackGround(gTemp);
					PaintCards(gTemp);
		
					gTemp.drawString("T:" + RestTime, 62, 10 , gTemp.TOP | gTemp.LEFT);
					gTemp.drawString("L:" + Level, 62, 20 , gTemp.TOP | gTemp.LEFT);
					gTemp.drawString("S:" + score, 62, 40 , gTemp.TOP | gTemp.LEFT);
				}
			}
		}
		
		

		if (ShowGetTimeBonus){
			GetTimeBonus(gTemp, RestTime);
		}
		
		if (ShowPerfect){
			GetPerfect(gTemp);
		}
		
		if (_buffer != null) {
			g.drawImage(_buffer, 0, 0, g.TOP | g.LEFT);
		}
	}
	
	public void GetTimeBonus( Graphics g,long bonusTime) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 15, 100, 40);
		g.setColor(0x00000000);

		g.drawString("Time Bonus", 30, 20, g.TOP | g.LEFT);
		g.drawString("Time  " + RestTime + " X 4 =", 10, 36, g.TOP | g.LEFT);
		g.drawString(""+score, 80, 36, g.TOP | g.LEFT);
	}

	public void GetPerfect( Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 15, 100, 40);
		g.setColor(0x00000000);

		g.drawString(" Perfect", 40, 20, g.TOP | g.LEFT);
		g.drawString("100 Points", 40, 36, g.TOP | g.LEFT);
		
	}

	public void ShowCards(int time) {
		for (int c = 1; c < 13; c++) {
			CardVis[c] = true;
		}

		repaint();
		CanBreak = true;
		wait(time * 10);

	}

	public void ShowBackCards() {
		for (int c = 0; c < 13; c++) {
			CardVis[c] = false;
		}

		repaint();
		
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		

	}

	public void ShowTimerLine( Graphics g) {

	}

	public void SetCardPos() {
		int x;
		int y;
		int YAdd = 0;
		int XAdd = 0;
		int Zaehler = 0;

		// Slots 1 to 12 are filled row by row, three per row, from the card image size. For
		// example, slot 5 is row 1, column 1, at x = 6 + (width + 2). Card[0] must already be
		// loaded, so InitGraphics has to run first.
		for (int Zeilen = 0; Zeilen < 4; Zeilen++) {
			for (int Spalten = 0; Spalten < 3; Spalten++) {
				Zaehler++;

				y = 6 + (Zeilen * Card[0].getHeight());
				x = 6 + (Spalten * (Card[0].getWidth() + 2));

				XPos[Zaehler] = x;
				YPos[Zaehler] = y;

			}
		}
	}

	public void PaintCards( Graphics g) {

		for (int Zaehler = 1; Zaehler < 13; Zaehler++) {
			if (!CardCleard[Zaehler]) {
				if (CardVis[Zaehler]) {
					DrawCard(g, Card[CardId[Zaehler]], XPos[Zaehler],
							YPos[Zaehler]);
				} else {

					DrawCard(g, Card[0], XPos[Zaehler], YPos[Zaehler]);

				}
			}
		}

	}

	public void DrawCard( Graphics g, Image CBild, int x, int y) {
		
		g.drawImage(CBild, x, y, Graphics.TOP | Graphics.LEFT);

	}

	public void DrawLevelBackGround( Graphics g) {
		

		g.drawLine(1, 1, w - 1, 1);

		g.drawLine(1, h - 1, w - 1, h - 1);

		g.drawLine(1, 1, 1, h - 1);
		g.drawLine(w - 1, 1, w - 1, h - 1);
		// The vertical line at w/2 + 10 = 60 separates the card area from the status text drawn at
		// x = 62.
		g.drawLine(w / 2 + 10, 1, w / 2 + 10, h - 1);

	}

	public void InitGraphics() {
		w = 100;
		h = 74;

		
		
		XPos = new int[13];
		YPos = new int[13];

		Card = new Image[13];

		CardId = new int[13];

		CardVis = new boolean[13];
		CardCleard = new boolean[13];
		for (int c = 0; c < 13; c++) {
			
			CardVis[c]=false;
			CardCleard[c]=false;
		}
		
		
			
			
		_buffer = Image.createImage(w, h);

		try {
			// Index 0 is the card back and indexes 1 to 6 are the faces that CardId refers to.
			// Board slots run from 1 to 12, and slot 0 is never shown.
			Card[0] = Image.createImage("/MemoryGame/CardBack.png");
			Card[1] = Image.createImage("/MemoryGame/Card1.png");
			Card[2] = Image.createImage("/MemoryGame/Card2.png");
			Card[3] = Image.createImage("/MemoryGame/Card3.png");
			Card[4] = Image.createImage("/MemoryGame/Card4.png");
			Card[5] = Image.createImage("/MemoryGame/Card5.png");
			Card[6] = Image.createImage("/MemoryGame/Card6.png");
			
			
		} catch (Exception e) {
			System.out.print(e);
		}

	}

	public int GetRandom(int MaxNumber) {

		Random random = new Random();
		int Number = 0;

		while (Number < 1) {

			// nextInt() % MaxNumber can be negative. After adding 1 the range is -(MaxNumber-2) to
			// MaxNumber, and the loop rejects values below 1, so the result is always 1 to
			// MaxNumber.
			Number = ((random.nextInt() % MaxNumber) + 1);
		}

		return Number;
	}

	public void MixCards() {
		int Pos = 0;
		boolean Again = false;

		for (int c = 1; c < 13; c++) {
			CardId[c] = 0;
		}

		// 6 Bilder zuweisen
		for (int Id = 1; Id < 7; Id++) {

			for (int b = 1; b < 3; b++) {
				
				Pos = GetRandom(12);

				while ( CardId[Pos] > 0) {
					
					Pos = GetRandom(12);
					
					Again = false;
					for (int c = 1; c < 13; c++) {
						if (CardId[c] == 0){
							Again = true;
						}
						}
					
					if (!Again){
						break;
						}
				}

				if (CardId[Pos] == 0){
					CardId[Pos] = Id;	
				}
								
			}
		}


	}

	public boolean isHighScore(int score) {
		
		// True if the score ties or beats any entry. This assumes the list is kept in descending
		// order, which addHighScore preserves.
		for (int Counter = 0; Counter<names.length; Counter++)
		{
			if (score >= values[Counter]) 
				return true;
		}
		return false;
	}
	
	public void DisplayHighScore( Graphics g) {

		DrawLevelBackGround(g);
		g.drawString("HighScore", 5, 5, g.TOP | g.LEFT);


		// Now print out the list to the Graphics object
		for (int Counter = 0; Counter<4;Counter++) 
		{
		g.drawString(names[Counter], 3, 20+(12*Counter), g.TOP | g.LEFT);
		g.drawString(""+values[Counter], 35, 20+(12*Counter), g.TOP | g.LEFT);
		}


	}
	
	public void DisplayTitle( Graphics g) {
	
		
		font = font.getFont(font.FACE_SYSTEM, font.STYLE_BOLD, font.SIZE_LARGE);
		g.setFont(font);
		g.drawString("Arcade Memory", TitX1, 5, g.TOP | g.LEFT);
		
		font = font.getFont(font.FACE_SYSTEM, font.STYLE_PLAIN, font.SIZE_SMALL);
		g.setFont(font);
		
		g.drawString("Press '5' to Start", 9, TitY2, g.TOP | g.LEFT);
		
	
		g.drawString("Programming by", TitX3, 45, g.TOP | g.LEFT);
		g.drawString("P.Sample", TitX4, 60, g.TOP | g.LEFT);
		
		
			// The title slides left and the prompt slides up by one step per repaint, each
			// stopping at its clamp value. The credit lines start moving only after both have
			// settled.
			if (TitX1>10){
				TitX1 = TitX1 - 12;
			}else{
				TitX1 = 10;
			}
		
			if (TitY2>25){
			TitY2 = TitY2 - 10;
			}else{
				TitY2 = 25;	
			}	
	
			if ((TitX1>11)  |(TitY2>25)){
				
			}else{
				if (TitX3<8) {
				TitX3 = TitX3+16;
			}else{
			TitX3 = 8;	
			}
			
			if (TitX4 > 25){
			TitX4 = TitX4 - 16;
			}else{
			TitX4=25;
			}
			
			}
	
		
	}
	
	//--------------------------------------------------------------------------------
	public void GetHighScores() {
	
		RecordStore box = null;

		// We're going to open the scores file with read/write access, creating
		// it if necessary
		// Fetch the bytes, if any, stored in the scores file-
		// if there are any, populate the score arrays
		// with the stored scores.
		try {
			// Each entry is stored as an int followed by a UTF string, in records 1 to 4. On an
			// empty store the defaults are added in order, which gives those record ids. Any error
			// leaves the in-memory defaults in place.
			box = RecordStore.openRecordStore("HighSscores", true);
			
			if (box.getNumRecords() > 0) {
				// If we end up here, there are high scores stored in the RMS, and now
				// it's time to fetch those. We know that they're serialized in
				// a format with an int followed by a String, so we need to be able
				// to deserialize that, get them into the score arrays.
				for (int Counter = 0; Counter<names.length;Counter++) {
					byte[] b = box.getRecord(Counter+1);
					ByteArrayInputStream bais = new ByteArrayInputStream(b, 0, b.length);
					DataInputStream is = new DataInputStream(bais);
					values[Counter] = is.readInt();
					names[Counter] = is.readUTF();
				}
			}else {
				// If we end up here, there's no data in the RMS yet, so let's
				// store the defaults
				for (int Counter = 0; Counter<names.length;Counter++) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream(12);
					DataOutputStream os = new DataOutputStream(baos);
					os.writeInt(values[Counter]);
					os.writeUTF(names[Counter]);
					os.flush();
					os.close();
					byte[] b = baos.toByteArray();
					box.addRecord(b, 0, b.length);
				} // loop
			} // else
		} //try
		
		catch(Exception rmex) {
			// Errors are ignored
		}
		finally {
			// If opening failed, box is null and the resulting exception is swallowed here.
			try { box.closeRecordStore(); } catch(Exception ex) {}
		}
	}
	//--------------------------------------------------------------------------------
	
	//------------------------------------------------------------------------------------------------
	/**
	* When we call this method on the Canvas, we'll be adding a new entry to
	* the high scores list and storing that list in the RMS.
	**/
	public void addHighScore(int value, String name) {
		
		
		// If the new score is not higher than anything
		// in the high scores list, nothing is changed.
		// Otherwise, store the new high score, and then
		// store that scores list in the RMS before returning.
		for (int Counter = 0; Counter<names.length;Counter++) {
			// Inserts at the first entry the new score ties or beats and shifts lower entries
			// down, so the last one drops off. All four records are then rewritten with setRecord.
			if ( value >=  values[Counter]){
				
			// The new score IS higher than this one in the scores list!
			// Slide the lower scores in the list down first.
			for (int Counter2 = names.length-1; Counter2 > Counter; Counter2--){
				values[Counter2] = values[Counter2-1];
				names[Counter2] = names[Counter2-1];
			}

			// Now that everything formerly lower has been moved down one position,
			// make the new score entry in the list at this position.
			values[Counter] = value;
			names[Counter] = name;
			RecordStore box = null;
			
			// We've made changes to the score arrays, so we need to update
			// the RMS to reflect those changes. To do this, serialize each
			// entry and overwrite its record in the RMS.
			try {
				box = RecordStore.openRecordStore("HighSscores", true);
				
					for (int Counter3 = 0; Counter3<names.length;Counter3++) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream(12);
					DataOutputStream os = new DataOutputStream(baos);
					os.writeInt(values[Counter3]);
					os.writeUTF(names[Counter3]);
					os.flush();
					os.close();
					byte[] b = baos.toByteArray();
					box.setRecord(Counter3+1,  b, 0, b.length);
				}
			
			}
			catch(Exception rmex) {
			// Write errors are ignored.
			}
			finally {
				try { box.closeRecordStore(); } catch(Exception ex) {}
			}
			return;
			
			}
		}

	} // addHighScore()
	//--------------------------------------------------------------------------------------------
}
