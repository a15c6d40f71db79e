/*
 * Runs a five-lane rhythm game on a 128×128 screen as a state machine. Each call to gameSynch
 * handles input for the current gameState, may move to another state, and paints the resulting
 * screen into an off-screen buffer through drawGame; drawSynch then copies that buffer to the
 * display. Most screen changes null the images of the screen being left, hint the collector, and
 * load the art of the next screen, so the screens' art is swapped rather than kept together.
 * During play, spawnNote, advanceNotes and judgeNotes work on the shared noteQueue, timer, combo,
 * gauge and score fields in that order every tick. High scores are read from a record store when
 * the game starts and written back before it quits.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

/**
 * The GameBase fields used here come in three groups. keyState and heldKeys hold key bits read
 * each tick. actionFlags carries two actions: 0x20000 steps back a screen, and 0x40000 opens the
 * overlay or confirms on the title. paused, syncPending, songEnded and returnPending pass signals
 * between ticks, player holds the MIDI player, and lastNoteTime the note clock. Because
 * player.addPlayerListener(this) compiles, this object is a PlayerListener.
 */
public class O2Jam14 extends GameBase {
   // 变量区
   private  static int introCounter = 1, scrollOffset = 0, gameState = 0;
   /**
    * Every screen is painted into this 128×128 image through bufferGraphics, and drawSynch copies
    * the finished image to the display in one drawImage call.
    */
   private static Image backBuffer;
   private static Graphics bufferGraphics;
   
   /**
    * Title art. It is loaded when the logo ends and each time a screen returns to the title. It is
    * nulled when Start opens the options, so its memory can be reclaimed before the options art is
    * loaded.
    */
   private static Image logoImageA, logoImageB, titleImage, startImage, helpImage, exitImage, aboutImage, arrowLeftImage, arrowLeftSelImage, arrowRightImage, arrowRightSelImage;
   private static Image optionArrowLeftImage, optionArrowRightImage;
   /**
    * howToImage exists only while state 7 is shown and aboutTextImage only while state 8 is shown.
    * Both are loaded on entry from the title and nulled on the way back.
    */
   private static Image howToImage, aboutTextImage;
   
   private static Image optionImage, frameImage;
   /**
    * Option row labels, indexed by menuIndex 0..5. drawGame draws only the label of the selected
    * row, at that row's own position.
    */
   private static Image[] optionMenuImages = new Image[6];
   /**
    * One sprite per choice 0..2, loaded from /part<i>.png, /music<i>.png and /scene<i>.png. Each
    * is drawn at x = 45 + index * 26, so the choices sit in three columns.
    */
   private static Image[] partImages = new Image[3];
   private static Image[] musicImages = new Image[3];
   private static Image[] sceneImages = new Image[3];
   /**
    * Indexed directly by difficulty, so these two images must cover values 0 and 1.
    */
   private static Image[] easyImages = new Image[2];
   private static Image songImage;
   /**
    * Pause overlay pieces, in pairs. Indices 0, 2 and 4 are the plain items drawn at three
    * heights. Indices 1, 3 and 5 are drawn over them at the same spot for pauseMenuIndex 0, 1 and
    * 2. They are loaded with the options art and never nulled here, so the overlay still works on
    * the play and results screens.
    */
   private static Image[] menuImages = new Image[6];
   /**
    * The blinking pointer on the results screen, drawn under the choice held in menuIndex.
    */
   private static Image arrowImage;
   
   /**
    * Falling-note sprites. White is used for lanes 1 and 5, blue for lanes 2 and 4, and yellow for
    * lane 3.
    */
   private static Image whiteImage, blueImage, yellowImage;
   /**
    * Key caps along the bottom of the lanes. The normal or pressed image is chosen per lane from
    * that lane's key bit.
    */
   private static Image whiteKeyLeftImage, whiteKeyLeftPressed, whiteKeyRightImage, whiteKeyRightPressed;
   private static Image blueKeyLeftImage, blueKeyLeftPressed, blueKeyRightImage, blueKeyRightPressed;
   private static Image yellowKeyImage, yellowKeyPressed;
   private static Image backgroundImage, hpImage, frameImage1, frameImage2;
   private static Image coolImage, goodImage, missImage;
   /**
    * Column highlights drawn above a lane while its key bit is set in keyState or heldKeys.
    */
   private static Image barWhiteImage, barBlueImage, barYellowImage;
   /**
    * The softkey labels. They are loaded once with the first title art and never nulled in this
    * class, because the options, play, results, help and about screens all draw them.
    */
   private static Image menuImage, backImage, okImage;
   private final int screenWidth;
   private final int baseOffset ;

   /**
    * Sized 4 to hold personCount animation frames; musicNumImages below holds musicCount frames.
    * Raising either count past 4 would overrun these arrays.
    */
   private static Image[] peopleImages = new Image[4];
   private static Image[] eggImages = new Image[2];
   private static Image[] musicNumImages = new Image[4];
   /**
    * During play this holds /num1.png, which drawCombo cuts into 11×16 cells. On the results
    * screen it holds /num2.png, which drawScore cuts into 5-pixel-wide cells.
    */
   private static Image numberImage;
   /**
    * Two frames of the hit flash. drawGame shows index 0 and then index 1, once each.
    */
   private static Image[] shineImages = new Image[2];
   private static Image comboImage;
   private static Image maxImage;
   /**
    * Results-screen art. It is loaded when a song ends and nulled when the results are left
    * through a confirm or returnPending.
    */
   private static Image againImage, scoreImage, maxScoreImage;
   
   /**
    * A general frame counter, reused per screen. The logo screen counts it past 30. The options
    * and results screens wrap it at 100, and the results use it to blink the arrow. Play wraps it
    * from 1000 to 1 and uses it to pace animation and note movement.
    */
   private static int frameTick = 0;
   /**
    * Selected item of the current screen: title 0..3, options row 0..5, results choice 0..1. Most
    * screen changes reset it to 0 so the new screen starts on its first item.
    */
   private static int menuIndex = 0;
   /**
    * Current animation frames of the character, the music figure and the egg. They advance on
    * every third play tick.
    */
   private static int personFrame = 0, musicFrame = 0, eggFrame = 0;
   /**
    * The number of character and music frames loaded and cycled. personFrame and musicFrame wrap
    * at count - 1, so the count must match the files present.
    */
   private static int personCount = 4, musicCount = 4;
   /**
    * Cleared when play assets load, so the first tick of state 5 creates and starts the MIDI
    * player exactly once.
    */
   private static boolean midiStarted = false;
   private static int spareCounter = 0;
   /**
    * noteTotal is how many notes the chosen schedule supplies. nextNoteIndex is the next
    * lane/delay pair to spawn. activeNoteCount is how many triples at the front of noteQueue are
    * live; each loop stops there, so later slots are never read.
    */
   private static int noteTotal = 0, nextNoteIndex = 0, activeNoteCount = 0;
   /**
    * Choices made on the options screen, each 0..2 except difficulty, which is 0..1. They build
    * file names such as /people<person>_<frame>.png and /bg<scene>.png. Difficulty 1 uses the hard
    * table and high-score slot 0; difficulty 0 uses the easy table and slot 5.
    */
   private static int personIndex = 0, musicIndex = 0, sceneIndex = 0, difficulty = 0;
   /**
    * Only song 0 gets a schedule in state 4. The value also names the MIDI resource: 0 gives
    * "0.mid".
    */
   private static int songNumber = 0;
   /**
    * Points at hardNoteSchedule or easyNoteSchedule. spawnNote reads it as pairs: the lane at 2n
    * and the wait in milliseconds at 2n + 1.
    */
   private static int noteSchedule[];

   // pairs of lane and delay in milliseconds since the previous note
   private static int hardNoteSchedule[] = new int[]{
    1, 2900, 3, 1300, 2, 1300, 1, 1300, 4, 1300, 3, 650, 1, 650, 5, 1300, 5, 650, 2, 650, 4,
    1300, 5, 1300, 1, 1300, 2, 1300, 1, 1300, 4, 1400, 5, 200, 2, 300, 2, 650, 5, 650, 3, 750, 3, 400, 3, 650,
    4, 650, 2, 750, 1, 200, 2, 300, 3, 650, 3, 650, 5, 1850, 1, 300, 2, 650, 3, 300, 4, 450, 3, 650, 2, 450, 1,
    300, 1, 450, 3, 1650, 4, 300, 4, 450, 2, 300, 2, 300, 1, 300, 4, 450, 5, 300, 3, 450, 4, 450, 1, 1300, 5,
    300, 4, 650, 3, 300, 5, 450, 2, 650, 4, 450, 5, 300, 2, 450, 2, 200, 5, 1100, 4, 300, 4, 450, 4, 300, 1,
    300, 3, 300, 1, 300, 1, 450, 4, 300, 4, 300, 1, 300, 4, 300, 1, 300, 1, 300, 3, 650, 4, 650, 4, 650, 3, 650,
    1, 300, 4, 200, 1, 200, 2, 650, 2, 650, 3, 650, 1, 300, 4, 300, 5, 650, 1, 650, 3, 650, 5, 300, 1, 300, 2,
    650, 4, 650, 1, 950, 2, 300, 3, 650, 5, 650, 1, 950, 4, 300, 5, 650, 2, 650, 3, 650, 3, 650, 1, 300, 4, 300,
    2, 650, 1, 650, 3, 650, 2, 300, 5, 300, 2, 650, 1, 650, 1, 1350, 1, 650, 4, 650, 2, 650, 5, 300, 2, 300, 5,
    300, 2, 300, 5, 450, 5, 200, 5, 1100, 4, 300, 3, 450, 1, 300, 2, 450, 1, 450, 4, 450, 5, 350, 2, 350, 1,
    200, 1, 650, 1, 650, 3, 450, 3, 450, 1, 300, 4, 450, 2, 650, 1, 450, 5, 300, 2, 450, 3, 200, 5, 1100, 1,
    300, 1, 300, 2, 300, 4, 300, 2, 800, 5, 450, 2, 300, 5, 450, 2, 200, 1, 650, 2, 300, 2, 300, 5, 650, 2, 650,
    2, 1100, 5, 300, 5, 650, 3, 1300, 5, 300, 4, 650, 2, 650, 3, 650, 4, 800, 5, 650, 2, 650, 3, 650, 4, 1100,
    1, 300, 3, 650, 1, 650, 2, 1100, 4, 300, 1, 650, 4, 650, 4, 650, 3, 300, 5, 300, 4, 650, 4, 650, 4, 650, 3,
    300, 1, 300, 4, 1300, 4, 650, 3, 300, 2, 300, 2, 650, 4, 1300, 2, 300, 1, 300, 4, 650, 3, 650, 1, 650, 4,
    300, 1, 300, 4, 650, 5, 650, 5, 650, 1, 300, 2, 300, 1, 650, 4, 650, 5, 650, 2, 300, 4, 1300, 3, 650, 5,
    650, 2, 650, 2, 650, 2, 650, 1, 650, 3, 300, 4, 300, 4, 650, 4, 650, 1, 650, 1, 300, 4, 300, 1, 650, 5, 300,
    2, 300, 1, 300, 5, 300, 2, 650, 3, 450, 4, 800, 2, 650, 3, 650, 1, 650, 5, 300, 1, 300, 4, 650, 3, 650, 2,
    650, 2, 650, 3, 650, 5, 650, 5, 300, 1, 300, 1, 300, 1, 300, 5, 300, 5, 300, 4, 650, 4, 450, 2, 800, 3, 650,
    4, 650, 3, 650, 3, 300, 2, 300, 1, 650, 4, 650, 2, 650, 2, 650, 5, 650, 4, 300, 3, 300, 4, 650, 3, 300, 5,
    300, 1, 300, 3, 300, 5, 650, 1, 450, 5, 800, 1, 650, 1, 650, 3, 650, 4, 300, 1, 300, 1, 650, 5, 650, 3, 650,
    3, 650, 4, 650, 3, 650, 1, 300, 4, 300, 5, 300, 1, 300, 2, 300, 5, 300, 5, 650, 3, 450, 5, 800, 4, 650, 3,
    650
   };
   
   /**
    * Same lane/delay pair layout as the hard table. Here the first note, lane 1, waits 1900 ms
    * from the song start, and the next note, lane 3, comes 1300 ms after that.
    */
   private static int easyNoteSchedule[] = new int[]{
    1, 1900, 3, 1300, 2, 1300, 1, 1300, 4, 1300, 3, 650, 1, 650, 5, 1300, 5, 650, 2, 650, 4,
    1300, 5, 1300, 1, 1300, 2, 1300, 1, 1300, 4, 1400, 2, 1150, 3, 140, 3, 1050, 2, 1400, 3, 1150, 3, 650, 5,
    1850, 3, 1250, 3, 1100, 1, 1200, 3, 1650, 2, 1050, 4, 1050, 4, 1200, 1, 1300, 3, 1250, 2, 1100, 2, 1200, 2,
    200, 5, 1100, 4, 1050, 3, 600, 1, 750, 1, 900, 1, 600, 3, 950, 4, 650, 4, 650, 3, 650, 1, 700, 2, 650, 2,
    650, 3, 650, 4, 600, 5, 650, 1, 650, 3, 650, 1, 600, 2, 650, 4, 650, 1, 950, 3, 950, 5, 650, 1, 950, 5, 950,
    2, 650, 3, 650, 3, 650, 2, 1250, 1, 650, 3, 650, 2, 1250, 1, 650, 1, 1350, 1, 650, 4, 650, 2, 650, 2, 1200,
    5, 650, 5, 1100, 1, 1050, 1, 900, 2, 1150, 1, 850, 3, 1100, 1, 750, 2, 1100, 3, 1400, 5, 1100, 2, 900, 2,
    1100, 5, 1200, 1, 850, 2, 600, 5, 650, 2, 650, 2, 1100, 5, 950, 3, 1300, 4, 950, 2, 650, 3, 650, 4, 800, 5,
    650, 3, 1300, 4, 1100, 3, 950, 1, 650, 2, 1100, 1, 950, 4, 650, 4, 650, 5, 600, 4, 650, 4, 650, 4, 650, 1,
    600, 4, 1300, 4, 650, 2, 600, 2, 650, 4, 1300, 1, 600, 4, 650, 3, 650, 1, 650, 4, 1250, 5, 650, 5, 650, 1,
    1250, 4, 650, 2, 950, 4, 1300, 5, 1300, 2, 1300, 1, 1300, 4, 1250, 4, 650, 1, 650, 1, 1250, 5, 1200, 3,
    1100, 4, 800, 3, 1300, 1, 650, 4, 1250, 2, 1300, 2, 650, 3, 650, 5, 650, 1, 600, 5, 1200, 4, 1100, 2, 800,
    3, 1950, 1, 1250, 4, 650, 2, 650, 5, 1300, 4, 1250, 3, 1200, 5, 650, 1, 450, 5, 800, 1, 1300, 3, 650, 1,
    1250, 3, 1300, 4, 1300, 4, 1250, 5, 1200, 3, 1100, 5, 800, 4, 650
   };
   
   /**
    * Set by every judged hit or miss and cleared when the gauge moves. This lets each qualifying
    * combo or miss count change the gauge once, even though judgeNotes repeats the gauge check for
    * every note in the queue.
    */
   private static boolean comboPending = false;
   // three ints per falling note: lane, delay, y position
   private static int[] noteQueue;
   /**
    * coolTimer, goodTimer and missTimer are 0 when idle. judgeNotes sets them to 1, gameSynch
    * steps them up to 7 and back to 0, and drawGame shows the label while the value is 2 or more.
    * missStreak counts consecutive misses. hitLaneEffect names the lane 1..5 to flash, and
    * shineFrame walks the two flash frames.
    */
   private static int coolTimer = 0, goodTimer = 0, missTimer = 0, comboCount = 0, missStreak = 0, hitLaneEffect = 0, shineFrame = 0;
   /**
    * Per-song results shown on the results screen. All are reset when play assets load or the song
    * restarts from the overlay.
    */
   private static int maxCombo = 0, coolTotal = 0, goodTotal = 0, missTotal = 0, score = 0;
   /**
    * gaugeLevel runs from 0 to 20. drawGame covers the top of the hp bar with black, with height
    * (20 - gaugeLevel) * (121 - 14) / 20. For example, level 15 gives 5 * 107 / 20 = 26 pixels,
    * and level 20 covers nothing.
    */
   private static int gaugeWidth = 5, gaugeLevel, gaugeMinHeight = 14, gaugeMaxHeight = 121;
   /**
    * Becomes false when the gauge hits 0. After that, hits still flash and show labels but no
    * longer change combo, totals or score, and the character is replaced by the egg.
    */
   private static boolean alive;
   /**
    * Ten saved slots, of which this class writes only index 0 (hard) and index 5 (easy). They are
    * stored on disk divided by 50.
    */
   private static int[] highScores = new int[10];
   /**
    * Selected item of the three-entry pause overlay. It wraps between 0 and 2 and is reset to 0
    * whenever the overlay closes.
    */
   private static int pauseMenuIndex = 0;

   /**
    * Creates the back buffer and its Graphics. Every drawGame call paints through bufferGraphics,
    * so both must exist before the first gameSynch tick.
    */
   public O2Jam14() {
      screenWidth = 20;
      baseOffset = 0;
      try {
         gameState = 0;
      } catch (Exception e) {
         System.out.println("O2Jam Error!" + e);
      }
      backBuffer = Image.createImage(128, 128);
      bufferGraphics = backBuffer.getGraphics();
   }

   /**
    * Copies the back buffer to the given target. It does nothing when either is null, and a
    * failure is only printed.
    */
   public final void drawSynch(Graphics graphics) {
      try {
         if (graphics != null && backBuffer != null) {
            graphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
         }
      } catch (Exception e) {
         System.out.println("Draw_Synch Erroe!" + e);
      }
   }

   /**
    * One game tick. It handles the pending sync signal, then the input and logic of the current
    * gameState, and usually ends by redrawing. Any exception is printed and ends the tick with the
    * changes made so far kept. The result is 0.
    */
   public int gameSynch() {
	  // A raised syncPending ends the song during unpaused play by setting songEnded, which the
	  // end-of-song branch in state 5 acts on later this tick. In every other case it clears
	  // returnPending. The flag is lowered afterward so the signal is handled once.
	  if (syncPending) {
         if (gameState == 5) {
            if (!paused) {
               songEnded = true;
            } else {
               returnPending = false;
            }
         } else {
            returnPending = false;
         }
         syncPending = false;
      }
      
      try {
         switch (gameState) {
            // The first tick loads the logo art and the saved scores. A failed image load is only
            // printed, and the state still moves to the logo screen on the next tick.
            case 0:
            	try {
               logoImageA = Image.createImage( "/logo3.png" );
               logoImageB = Image.createImage( "/logo4.png" );
            	} catch(Exception e) {
            		System.out.println("TASK_LOAD Erroe!" + e);
            	}
            loadScores();
            gameState = gameState + 1;
            break;
            // The logo is drawn before frameTick is counted, so it stays up for 31 ticks:
            // frameTick goes 1..31, and the switch happens once it exceeds 30.
            case 1:
               drawGame();
            frameTick = frameTick + 1;
            
            if ( frameTick > 30 )
            {
               // Drops the logos before loading the title art, so the collector can reclaim them
               // first. The counter is reset because the options screen reuses it.
               logoImageA = null;
               logoImageB = null;
               frameTick = 0;
               try
               {
                  titleImage = Image.createImage( "/title.png" );
                  startImage = Image.createImage( "/start.png" );
                  helpImage = Image.createImage( "/help.png" );
                  exitImage = Image.createImage( "/exit.png" );
                  aboutImage = Image.createImage( "/about.png" );
               
                  arrowLeftImage = Image.createImage( "/titleArrowL.png" );
                  arrowLeftSelImage = Image.createImage( "/titleArrowL1.png" );
                  arrowRightImage = Image.createImage( "/titleArrowR.png" );
                  arrowRightSelImage = Image.createImage( "/titleArrowR1.png" );
                  menuImage = Image.createImage( "/menu.png" );
                  backImage = Image.createImage( "/back.png" );
                  okImage = Image.createImage( "/ok.png" );
               }
               catch ( Exception e )
               {
                  System.out.println( "TASK_LOGO Error!" + e );
               }
               System.gc();
               gameState = gameState + 1;
            }
            break;
            // Title menu with four items: 0 Start, 1 Help, 2 About, 3 Exit. Key bit 4 moves left
            // and key bit 8 moves right, with wrap-around; for example, left from 0 gives 3 and
            // right from 3 gives 0.
            case 2:
               if ( (keyState & 4) != 0)
               {
                  if ( menuIndex > 0)
                     menuIndex = menuIndex - 1;
                  else
                     menuIndex = 3;
               }
            if ( (keyState & 8) != 0)
            {
               if ( menuIndex < 3)
                  menuIndex = menuIndex + 1;
               else
                  menuIndex = 0;
            }
            // Confirm comes from key bit 16 or the 0x40000 action, and acts on the item shown at
            // that moment.
            if ( (keyState & 16) != 0 || (actionFlags & 0x40000) != 0)
            {
               // Start frees the title art, except the three softkey labels, then loads everything
               // the options screen and its pause overlay draw. A load failure is only printed,
               // and the state still advances.
               if ( menuIndex == 0 )
               {
                  menuIndex = 0;
                  titleImage = null;
                  startImage = null;
                  helpImage = null;
                  exitImage = null;
                  aboutImage = null;
               
                  arrowLeftImage = null;
                  arrowLeftSelImage = null;
                  arrowRightImage = null;
                  arrowRightSelImage = null;
               
                  try
                  {
                     optionImage = Image.createImage( "/option.png" );
                     frameImage = Image.createImage( "/frame.png" );
                     // File names are built from the loop index, for example /optionMenu0.png to
                     // /optionMenu5.png, and /part0.png, /music0.png and /scene0.png up to index
                     // 2. These match the index ranges the options screen uses.
                     for (int i = 0; i < 6; i++) {
                         optionMenuImages[i] = Image.createImage("/optionMenu" + i + ".png");
                     }
                     for (int i = 0; i < 3; i++) {
                         partImages[i] = Image.createImage("/part" + i + ".png");
                         musicImages[i] = Image.createImage("/music" + i + ".png");
                         sceneImages[i] = Image.createImage("/scene" + i + ".png");
                     }
                     for (int i = 0; i < 6; i++) {
                         menuImages[i] = Image.createImage("/menu" + i + ".png");
                     }
                     easyImages[0] = Image.createImage("/easy0.png");
                     easyImages[1] = Image.createImage("/easy1.png");
                     songImage = Image.createImage("/song0.png");
                     optionArrowLeftImage = Image.createImage("/optionArrowL.png");
                     optionArrowRightImage = Image.createImage("/optionArrowR.png");
                  }
                  catch ( Exception e )
                  {
                     System.out.println( "TASK_LOGO Error!" + e );
                  }
                  System.gc();
                  gameState = gameState + 1;
               }
               // Help keeps the title art loaded, so returning from state 7 needs no reload. This
               // load is not inside its own try, so a failure reaches the outer handler and leaves
               // gameState at 2.
               if (menuIndex == 1) {
            	   howToImage = Image.createImage("/how.png");
            	   gameState = 7;
               }
               if (menuIndex == 2) {
            	   aboutTextImage = Image.createImage("/about0.png");
            	   gameState = 8;
               }
               // Quitting saves the high scores first, because they are only written to the record
               // store here and in the overlay's quit item.
               if ( menuIndex == 3 ) {
                  saveScores();
                  notifyDestroyed();
               }
               // Clearing the actions means a 0x40000 used to confirm here is not read again by
               // the options screen, which would treat it as a request to open the overlay.
               actionFlags = 0;
            }
            // drawGame switches on gameState after the changes above, so on the tick a choice is
            // made it already paints the new screen.
            drawGame();
            break;
            // Options screen, with rows 0 person, 1 music, 2 scene, 3 song, 4 difficulty and 5
            // start. The unpaused branch edits choices; the paused branch drives the overlay
            // instead.
            case 3:
               if (!paused)
               {
                   // The 0x40000 action opens the overlay and is cleared so no later check this
                   // tick sees it.
                   if ((actionFlags & 0x40000) != 0) {
                       actionFlags = 0;
                       paused = true;
                   }
                   if (frameTick < 100)
                        frameTick = frameTick + 1;
                     else
                        frameTick = 0;
                     
                     // Key bit 1 moves up and key bit 2 moves down through the six rows, with
                     // wrap-around; for example, up from row 0 gives row 5.
                     if ( (keyState & 1) != 0)
                     {
                        if ( menuIndex > 0)
                        {
                           menuIndex = menuIndex - 1;
                        }
                        else
                        {
                           menuIndex = 5;
                        }
                     }
                     if ( (keyState & 2) != 0)
                     {
                        if ( menuIndex < 5 )
                        {
                           menuIndex = menuIndex + 1;
                        }
                        else
                        {
                           menuIndex = 0;
                        }
                     }
                     // Key bit 8 steps the value of the selected row forward with wrap-around; for
                     // example, person 2 goes to 3, which wraps to 0. Row 3 has no branch, so
                     // songNumber stays 0. Rows 0 to 2 wrap after 2, and difficulty wraps after 1.
                     if ( (keyState & 8) != 0)
                     {
                        if ( menuIndex == 0 )
                        {
                           personIndex = personIndex + 1;
                           if ( personIndex > 2 )
                              personIndex = 0;
                        }
                        if ( menuIndex == 1 )
                        {
                           musicIndex = musicIndex + 1;
                           if ( musicIndex > 2 )
                              musicIndex = 0;
                        }
                        if ( menuIndex == 2 )
                        {
                           sceneIndex = sceneIndex + 1;
                           if ( sceneIndex > 2 )
                              sceneIndex = 0;
                        }
                     
                        if ( menuIndex == 4 )
                        {
                           difficulty = difficulty + 1;
                           if (difficulty > 1)
                        	   difficulty = 0;
                        }
                     }
                     // Key bit 4 steps the selected value back, wrapping from 0 to the top value:
                     // 2, or 1 for difficulty.
                     if ( (keyState & 4) != 0)
                     {
                        if ( menuIndex == 0 )
                        {
                           personIndex = personIndex - 1;
                           if ( personIndex < 0 )
                              personIndex = 2;
                        }
                        if ( menuIndex == 1 )
                        {
                           musicIndex = musicIndex - 1;
                           if ( musicIndex < 0 )
                              musicIndex = 2;
                        }
                        if ( menuIndex == 2 )
                        {
                           sceneIndex = sceneIndex - 1;
                           if ( sceneIndex < 0 )
                              sceneIndex = 2;
                        }
                     
                        if ( menuIndex == 4 )
                        {
                           difficulty = difficulty - 1;
                           if (difficulty < 0)
                        	   difficulty = 1;
                        }
                     }
                     // Back frees the options art and reloads the title art, then returns to state
                     // 2 with menuIndex 0, so Start is the item shown.
                     if ( (actionFlags & 0x20000) != 0)
                     {
                        arrowImage = null;
                        optionImage = null;
                        frameImage = null;
                     
                        optionArrowLeftImage = null;
                        optionArrowRightImage = null;
                     
                        for (int i = 0; i < 6; i++) {
                           optionMenuImages[i] = null;
                        }
                        for (int i = 0; i < 3; i++) {
                           partImages[i] = null;
                           musicImages[i] = null;
                           sceneImages[i] = null;
                        }
                     
                        easyImages[0] = null;
                        easyImages[1] = null;
                        songImage = null;
                     
                        System.gc();
                     
                        try
                        {
                           titleImage = Image.createImage( "/title.png" );
                           startImage = Image.createImage( "/start.png" );
                           helpImage = Image.createImage( "/help.png" );
                           exitImage = Image.createImage( "/exit.png" );
                           aboutImage = Image.createImage( "/about.png" );
                        
                           arrowLeftImage = Image.createImage( "/titleArrowL.png" );
                           arrowLeftSelImage = Image.createImage( "/titleArrowL1.png" );
                           arrowRightImage = Image.createImage( "/titleArrowR.png" );
                           arrowRightSelImage = Image.createImage( "/titleArrowR1.png" );
                        }
                        catch ( Exception e )
                        {
                           System.out.println( "TASK_LOGO Error!" + e );
                        }
                     
                        System.gc();
                        menuIndex = 0;
                        frameTick = 0;
                        gameState = gameState - 1;
                        actionFlags = 0;
                     }
           
                     // Confirm on the start row frees the options art only. The play art is loaded
                     // by state 4 on the next tick. menuIndex is zeroed because the results screen
                     // later reads it as its again/exit choice.
                     if ( ((keyState & 16) != 0) && (menuIndex == 5))
                     {
                        frameTick = 0;
                     
                        arrowImage = null;
                        optionImage = null;
                        frameImage = null;
                     
                        optionArrowLeftImage = null;
                        optionArrowRightImage = null;
                     
                        for (int i = 0; i < 6; i++) {
                           optionMenuImages[i] = null;
                        }
                        for (int i = 0; i < 3; i++) {
                           partImages[i] = null;
                           musicImages[i] = null;
                           sceneImages[i] = null;
                        }
                     
                        easyImages[0] = null;
                        easyImages[1] = null;
                        songImage = null;
                     
                        System.gc();
                        gameState = gameState + 1;
                        menuIndex = 0;
                        frameTick = 0;
                     }
               }
               else {
                    // With the overlay open, key bits 1 and 2 move between its three items with
                    // wrap-around, and the options rows stay untouched.
                    if ((keyState & 1) != 0) {
                        if (pauseMenuIndex > 0) {
                            pauseMenuIndex--;
                        } else {
                            pauseMenuIndex = 2;
                        }
                    }
                    if ((keyState & 2) != 0) {
                        if (pauseMenuIndex < 2) {
                            pauseMenuIndex++;
                        } else {
                            pauseMenuIndex = 0;
                        }
                    }
                    // Back closes the overlay and keeps the options as they were.
                    if ((actionFlags & 0x20000) != 0) {
                        paused = false;
                        pauseMenuIndex = 0;
                        actionFlags = 0;
                    }
                    // Confirm with the overlay open: item 0 only closes it, item 1 leaves for the
                    // title, and item 2 saves and quits.
                    if ((actionFlags & 0x40000) != 0 || (keyState & 0x10) != 0) {
                        if (pauseMenuIndex == 0) {
                            paused = false;
                            pauseMenuIndex = 0;
                            actionFlags = 0;
                        } else if (pauseMenuIndex == 1) {
                        	paused = false;
                            pauseMenuIndex = 0;
                            actionFlags = 0;
                        // Leaving for the title frees the options art the same way as the back
                        // action, but also loads the arrow, then jumps straight to state 2.
                        arrowImage = null;
                        optionImage = null;
                        frameImage = null;
                     
                        optionArrowLeftImage = null;
                        optionArrowRightImage = null;
                     
                        for (int i = 0; i < 6; i++) {
                           optionMenuImages[i] = null;
                        }
                        for (int i = 0; i < 3; i++) {
                           partImages[i] = null;
                           musicImages[i] = null;
                           sceneImages[i] = null;
                        }
                     
                        easyImages[0] = null;
                        easyImages[1] = null;
                        songImage = null;

                        System.gc();

                        try {
                            titleImage = Image.createImage("/title.png");
                            arrowImage = Image.createImage("/arrow.png");
                            startImage = Image.createImage("/start.png");
                            helpImage = Image.createImage("/help.png");
                            exitImage = Image.createImage("/exit.png");
                            aboutImage = Image.createImage("/about.png");

                            arrowLeftImage = Image.createImage("/titleArrowL.png");
                            arrowLeftSelImage = Image.createImage("/titleArrowL1.png");
                            arrowRightImage = Image.createImage("/titleArrowR.png");
                            arrowRightSelImage = Image.createImage("/titleArrowR1.png");
                        } catch (Exception e) {
                            System.out.println("TASK_LOGO Error!" + e);
                        }

                        System.gc();
                        menuIndex = 0;
                        frameTick = 0;

                        gameState = 2;
                            
                        } else if (pauseMenuIndex == 2) {
                        	saveScores();
                        	notifyDestroyed();
                        }
                     }
                  }
               drawGame();
            break;
            // Loads everything the play screen draws and resets the per-song state. Because the
            // results screen can lead here through its again choice, the result art is nulled
            // first. The load is wrapped so a missing file only prints a message.
            case 4:
               try
               {
                  maxImage = null;
                  againImage = null;
                  scoreImage = null;
                  maxScoreImage = null;
                  arrowImage = null;
                  exitImage = null;
                  numberImage = null;

                  whiteImage = Image.createImage( "/white.png" );
                  blueImage = Image.createImage( "/blue.png" );
                  yellowImage = Image.createImage( "/yellow.png" );
               
                  whiteKeyLeftImage = Image.createImage( "/white_key_l.png" );
                  whiteKeyLeftPressed = Image.createImage( "/white_key_l2.png" );
                  whiteKeyRightImage = Image.createImage( "/white_key_r.png" );
                  whiteKeyRightPressed = Image.createImage( "/white_key_r2.png" );
               
                  blueKeyLeftImage = Image.createImage( "/blue_key_l.png" );
                  blueKeyLeftPressed = Image.createImage( "/blue_key_l2.png" );
                  blueKeyRightImage = Image.createImage( "/blue_key_r.png" );
                  blueKeyRightPressed = Image.createImage( "/blue_key_r2.png" );
               
                  yellowKeyImage = Image.createImage( "/yellow_key.png" );
                  yellowKeyPressed = Image.createImage( "/yellow_key2.png" );
               
                  // The scene background comes from the options choice, so sceneIndex 2 loads
                  // /bg2.png.
                  backgroundImage = Image.createImage( "/bg" + sceneIndex + ".png" );
                  hpImage = Image.createImage( "/hp.png" );
               
                  frameImage1 = Image.createImage( "/frame1.png" );
                  frameImage2 = Image.createImage( "/frame2.png" );
               
                  coolImage = Image.createImage( "/cool.png" );
                  goodImage = Image.createImage( "/good.png" );
                  missImage = Image.createImage( "/miss.png" );
               
                  barWhiteImage = Image.createImage( "/bar_white.png" );
                  barBlueImage = Image.createImage( "/bar_blue.png" );
                  barYellowImage = Image.createImage( "/bar_yellow.png" );
               
                  // Frame files combine the choice and the frame number; for example, person 1
                  // with personCount 4 loads /people1_0.png to /people1_3.png.
                  for (int i = 0; i < personCount; i++)
                     peopleImages[i] = Image.createImage("/people" + personIndex + "_" + i + ".png");  
                  for (int i = 0; i < musicCount; i++)
                     musicNumImages[i] = Image.createImage("/music" + musicIndex + "_" + i + ".png");
                  for (int i = 0; i < 2; i++)
                     eggImages[i] = Image.createImage( "/egg" + i + ".png" );
               
                  numberImage = Image.createImage( "/num1.png" );
               
                  for (int i = 0; i < 2; i++)
                     shineImages[i] = Image.createImage("/shine" + i + ".png");
               
                  comboImage = Image.createImage( "/combo.png" );
                  if (songNumber == 0) {
                      // Difficulty 1 plays hardNoteSchedule with 290 entries, and difficulty 0
                      // plays easyNoteSchedule with 170 entries. noteTotal must match the table,
                      // because spawnNote stops at noteTotal.
                      if (difficulty == 1) {
                    	  noteTotal = 290;
                    	  noteSchedule = hardNoteSchedule;
                      } else {
                    	  noteTotal = 170;
                    	  noteSchedule = easyNoteSchedule;
                      }
                  }
               }
               catch ( Exception e )
               {
                  System.out.println( "TASK_GAMELOAD Error!" + e );
               }
               // Every counter the tick logic reads is reset here, so a replay from the results
               // starts clean.
               comboPending = true;
               midiStarted = false;
               // 100 ints hold 33 complete lane/delay/y triples. spawnNote writes at
               // activeNoteCount * 3, so this is how many notes can be live at once.
               noteQueue = new int[100];
               nextNoteIndex = 0;
               activeNoteCount = 0;
                
               maxCombo = 0; 
               coolTimer = 0;
               goodTimer = 0;
               missTimer = 0;  
               missStreak = 0;
               hitLaneEffect = 0;
               comboCount = 0;
               coolTotal = 0;
               goodTotal = 0;
               missTotal = 0;
               score = 0;
               gaugeLevel = 20;
               alive = true;
                // No drawGame runs in this state, so the screen keeps its previous picture for
                // this one tick.
                gameState = gameState + 1;
               break;
                        
            // The play screen. The first tick starts the song. Each unpaused tick then handles
            // pause and back, animates, spawns, moves and judges notes, ages the judgement labels,
            // and checks for the end of the song.
            case 5:
               if ( midiStarted == false )
               {
                  try
                  {
                     // The song resource name comes from songNumber. The player is prefetched
                     // before start. Any failure is only printed, so play can go on without sound.
                     player = Manager.createPlayer( getClass().getResourceAsStream( "" + songNumber + ".mid" ), "audio/midi" );
                     player.deallocate();
                     player.addPlayerListener(this);
                     player.prefetch();
                     player.start();
                  }
                  catch ( Exception e )
                  {
                     System.out.println( "Sound Play!" + e );
                  }
                  // The note clock starts when the song does, so the first schedule delay is
                  // counted from the start of the music.
                  lastNoteTime = System.currentTimeMillis();
                  midiStarted = true;
               }
             
               // The frame is drawn before this tick's logic, so it shows the positions left by
               // the previous tick.
               drawGame();
               
               if ( !paused )
               {       	   
                  // Opening the overlay stops and closes the player instead of pausing it. Every
                  // overlay path that goes on playing builds a new player and restarts the song
                  // from its start.
                  if ( (actionFlags & 0x40000) != 0 )
                  {
                     actionFlags = 0;
                     try
                     {
                        player.stop();
                        player.deallocate();
                        player.close();
                     }
                     catch ( Exception ex )
                     {
                        System.out.println( "Sound Stop!" + ex );
                     }
                     paused = true;
                     pauseMenuIndex = 0;
                  }
                  
                  // Back is ignored while returnPending is set. Otherwise it stops the music,
                  // frees the play art and returns to the title. The note logic below still runs
                  // for the rest of this tick, although nothing of it is drawn once gameState is
                  // 2.
                  if ( (actionFlags & 0x20000) != 0 )
                  {
                     if ( returnPending == false )
                     {
                     actionFlags = 0;
                     try
                     {
                        player.stop();
                        player.deallocate();
                        player.close();
                     }
                     catch ( Exception ex )
                     {
                        System.out.println( "Sound Stop!" + ex );
                     }
                  
                     whiteImage = null;
                     blueImage = null;
                     yellowImage = null;
                     whiteKeyLeftImage = null;
                     whiteKeyLeftPressed = null;
                     whiteKeyRightImage = null;
                     whiteKeyRightPressed = null;
                     blueKeyLeftImage = null;
                     blueKeyLeftPressed = null;
                     blueKeyRightImage = null;
                     blueKeyRightPressed = null;
                     yellowKeyImage = null;
                     yellowKeyPressed = null;
                     backgroundImage = null;
                     hpImage = null;
                     frameImage1 = null;
                     frameImage2 = null;
                     barWhiteImage = null;
                     barBlueImage = null;
                     barYellowImage = null;
                     maxImage = null;
                     coolImage = null;
                     goodImage = null;
                     missImage = null;
                     comboImage = null;
                  
                     for (int i = 0; i < personCount; i++)
                        peopleImages[i] = null;
                     for (int i = 0; i < musicCount; i++)
                        musicNumImages[i] = null;
                     for (int i = 0; i < 2; i++)
                        eggImages[i] = null;
                  
                     numberImage = null;
                     for (int i = 0; i < 2; i++) 
                        shineImages[i] = null;
                  
                     System.gc();
                     
                     // Play is state 5, so subtracting 3 lands on the title state 2.
                     gameState = gameState - 3;
                  
                     try
                     {
                        titleImage = Image.createImage( "/title.png" );
                        arrowImage = Image.createImage( "/arrow.png" );
                        startImage = Image.createImage( "/start.png" );
                        helpImage = Image.createImage( "/help.png" );
                        exitImage = Image.createImage( "/exit.png" );
                        aboutImage = Image.createImage( "/about.png" );
                     
                        arrowLeftImage = Image.createImage( "/titleArrowL.png" );
                        arrowLeftSelImage = Image.createImage( "/titleArrowL1.png" );
                        arrowRightImage = Image.createImage( "/titleArrowR.png" );
                        arrowRightSelImage = Image.createImage( "/titleArrowR1.png" );
                     }
                     catch ( Exception e )
                     {
                        System.out.println( "TASK_LOGO Error!" + e ); 
                     }
                        coolTimer = 0;
                        goodTimer = 0;
                        missTimer = 0;   
                        hitLaneEffect = 0;
                     }
                  }
                  
                  // frameTick wraps to 1 rather than 0. That keeps the modulo tests below from
                  // both firing on a reset to 0.
                  if ( frameTick < 1000 )
                     frameTick = frameTick + 1;
                  else
                     frameTick = 1;
                        
                  // Animation steps on every third tick. With 4 frames the character cycles 0, 1,
                  // 2, 3, 0, and the egg toggles between its two images.
                  if ( frameTick % 3 == 0 ) 
                  {
                     if ( personFrame < personCount - 1 ) 
                        personFrame = personFrame + 1;
                     else 
                        personFrame = 0;
                     if ( musicFrame < musicCount - 1 ) 
                        musicFrame = musicFrame + 1;
                     else 
                        musicFrame = 0;
                     
                     if ( eggFrame == 0 )
                        eggFrame = 1;
                     else
                        eggFrame = 0;
                  }
                  
                  // The order matters. A spawned note enters at y -13, notes move 3 pixels on
                  // every second tick, and judgeNotes then tests exact y values. A note reaches y
                  // 98 after 37 moves, that is 74 ticks; y 101 after 38 moves; the cool value 104
                  // after 39 moves; and the miss value 107 after 40 moves. Each y holds for two
                  // ticks.
                  spawnNote(); 
                  if ( frameTick % 2 == 0 )
                     advanceNotes();
                  judgeNotes();                   
                  
                  // These steps run after judgeNotes, so a timer set to 1 this tick is already 2
                  // when the next frame is drawn. It then reads 2 to 6 over five frames and is
                  // zeroed once it reaches 7. judgeNotes depends on the value 1 lasting only the
                  // tick it was set, to remove one note per judgement.
                  if ( coolTimer >= 1 && coolTimer < 7 )
                     coolTimer = coolTimer + 1;
                  if ( coolTimer >= 7 )
                     coolTimer = 0;
                  
                  if ( goodTimer >= 1 && goodTimer < 7 )
                     goodTimer = goodTimer + 1;
                  if ( goodTimer >= 7 )
                     goodTimer = 0;
                  
                  if ( missTimer >= 1 && missTimer < 7 )
                     missTimer = missTimer + 1;
                  if ( missTimer >= 7 )
                     missTimer = 0;
                  
                  // End of song: stops the music, frees the play art and loads the results art,
                  // then moves to state 6. coolImage, goodImage and missImage are kept, because
                  // the results screen draws them as row labels.
                  if ( songEnded )
                  {
                     try
                     {
                        player.stop();
                        player.deallocate();
                        player.close();
                     }
                     catch ( Exception ex )
                     {
                        System.out.println( "Sound Stop!" + ex );
                     }

                     whiteImage = null;
                     blueImage = null;
                     yellowImage = null;
                     whiteKeyLeftImage = null;
                     whiteKeyLeftPressed = null;
                     whiteKeyRightImage = null;
                     whiteKeyRightPressed = null;
                     blueKeyLeftImage = null;
                     blueKeyLeftPressed = null;
                     blueKeyRightImage = null;
                     blueKeyRightPressed = null;
                     yellowKeyImage = null;
                     yellowKeyPressed = null;
                     backgroundImage = null;
                     hpImage = null;
                     frameImage1 = null;
                     frameImage2 = null;
                     barWhiteImage = null;
                     barBlueImage = null;
                     barYellowImage = null;
                     
                     for (int i = 0; i < personCount; i++)
                        peopleImages[i] = null;
                     for (int i = 0; i < musicCount; i++)
                        musicNumImages[i] = null;
                     for (int i = 0; i < 2; i++)
                        eggImages[i] = null;
                     
                     numberImage = null;
                     for (int i = 0; i < 2; i++) 
                        shineImages[i] = null;
                     
                     comboImage = null;
                     
                     System.gc();
                     
                     // These loads are not in their own try, so a failure goes to the outer
                     // handler with songEnded still true. The next tick then runs this branch
                     // again.
                     maxImage = Image.createImage( "/max.png" );
                     againImage = Image.createImage( "/again.png" );
                     scoreImage = Image.createImage( "/score.png" );
                     maxScoreImage = Image.createImage( "/maxScore.png" );
                     
                     arrowImage = Image.createImage( "/arrow.png" );
                     exitImage = Image.createImage( "/exit2.png" );
                     numberImage = Image.createImage( "/num2.png" );
                     
                     songEnded = false;
                     gameState = gameState + 1;
                  }
               }
               else
               {
            	  // While paused, key bits 1 and 2 move between the three overlay items with
            	  // wrap-around. No notes move, because spawning and judging sit in the unpaused
            	  // branch.
            	  if ( (keyState & 1) != 0) {
                      if (pauseMenuIndex > 0) {
                          pauseMenuIndex--;
                      } else {
                          pauseMenuIndex = 2;
                      }
                  }
                  if ((keyState & 2) != 0) {
                      if (pauseMenuIndex < 2) {
                          pauseMenuIndex++;
                      } else {
                          pauseMenuIndex = 0;
                      }
                  }
                  // Back from the overlay does not resume. It builds a new player and restarts the
                  // song from its beginning, with an empty queue, nextNoteIndex 0, zero score and
                  // a full gauge.
                  if ((actionFlags & 0x20000) != 0) {
                      paused = false;
                      pauseMenuIndex = 0;
                      actionFlags = 0;
                  	  try {
                         player = Manager.createPlayer( getClass().getResourceAsStream( "" + songNumber + ".mid" ), "audio/midi" );
                         player.deallocate();
                         player.addPlayerListener(this);
                         player.prefetch();
                         player.start();
                      }
                      catch ( Exception e )
                      {
                         System.out.println( "Sound Play!" + e );
                      }
                      lastNoteTime = System.currentTimeMillis();
                      noteQueue = new int[100];
                      nextNoteIndex = 0;
                      activeNoteCount = 0;
                      maxCombo = 0; 
                      comboPending = false;
                      coolTimer = 0;
                      goodTimer = 0;
                      missTimer = 0;  
                      missStreak = 0;
                      hitLaneEffect = 0;
                      comboCount = 0;
                      coolTotal = 0;
                      goodTotal = 0;
                      missTotal = 0;
                      score = 0;
                      gaugeLevel = 20;
                      alive = true;
                     }

                  // Item 0 restarts the song in the same way as back. Item 1 frees the play art
                  // and goes to the title. Item 2 saves the scores and quits.
                  if ((actionFlags & 0x40000) != 0 || (keyState & 0x10) != 0) {
                      if (pauseMenuIndex == 0) {
                          paused = false;
                          pauseMenuIndex = 0;
                          actionFlags = 0;
                          try {
                             player = Manager.createPlayer( getClass().getResourceAsStream( "" + songNumber + ".mid" ), "audio/midi" );
                             player.deallocate();
                             player.addPlayerListener(this);
                             player.prefetch();
                             player.start();
                          }
                          catch ( Exception e )
                          {
                             System.out.println( "Sound Play!" + e );
                          }
                          lastNoteTime = System.currentTimeMillis();
                          noteQueue = new int[100];
                          nextNoteIndex = 0;
                          activeNoteCount = 0;
                          maxCombo = 0; 
                          comboPending = false;
                          coolTimer = 0;
                          goodTimer = 0;
                          missTimer = 0;  
                          missStreak = 0;
                          hitLaneEffect = 0;
                          comboCount = 0;
                          coolTotal = 0;
                          goodTotal = 0;
                          missTotal = 0;
                          score = 0;
                          gaugeLevel = 20;
                          alive = true;
                      } else if (pauseMenuIndex == 1) {
                    	  paused = false;
                          pauseMenuIndex = 0;
                          actionFlags = 0;
                          
                          whiteImage = null;
                          blueImage = null;
                          yellowImage = null;
                          whiteKeyLeftImage = null;
                          whiteKeyLeftPressed = null;
                          whiteKeyRightImage = null;
                          whiteKeyRightPressed = null;
                          blueKeyLeftImage = null;
                          blueKeyLeftPressed = null;
                          blueKeyRightImage = null;
                          blueKeyRightPressed = null;
                          yellowKeyImage = null;
                          yellowKeyPressed = null;
                          backgroundImage = null;
                          hpImage = null;
                          frameImage1 = null;
                          frameImage2 = null;
                          barWhiteImage = null;
                          barBlueImage = null;
                          barYellowImage = null;
                          maxImage = null;
                          coolImage = null;
                          goodImage = null;
                          missImage = null;
                          comboImage = null;
                       
                          for (int i = 0; i < personCount; i++)
                             peopleImages[i] = null;
                          for (int i = 0; i < musicCount; i++)
                             musicNumImages[i] = null;
                          for (int i = 0; i < 2; i++)
                             eggImages[i] = null;
                          
                          for (int i = 0; i < personCount; i++)
                             peopleImages[i] = null;
                       
                          for (int i = 0; i < 2; i++) 
                             shineImages[i] = null;
                       
                          System.gc();
                          
                          // As with the back action, subtracting 3 from the play state 5 gives the
                          // title state 2.
                          gameState = gameState - 3;
                       
                          try
                          {
                             titleImage = Image.createImage( "/title.png" );
                             arrowImage = Image.createImage( "/arrow.png" );
                             startImage = Image.createImage( "/start.png" );
                             helpImage = Image.createImage( "/help.png" );
                             exitImage = Image.createImage( "/exit.png" );
                             aboutImage = Image.createImage( "/about.png" );
                          
                             arrowLeftImage = Image.createImage( "/titleArrowL.png" );
                             arrowLeftSelImage = Image.createImage( "/titleArrowL1.png" );
                             arrowRightImage = Image.createImage( "/titleArrowR.png" );
                             arrowRightSelImage = Image.createImage( "/titleArrowR1.png" );
                          }
                          catch ( Exception e )
                          {
                             System.out.println( "TASK_LOGO Error!" + e ); 
                          }
                             coolTimer = 0;
                             goodTimer = 0;
                             missTimer = 0;
                             hitLaneEffect = 0;  
                      } else if (pauseMenuIndex == 2) {
                      	saveScores();
                      	notifyDestroyed();

                      }
                  }
              
               }
               break;
            // Results screen. Unpaused, it offers two choices: 0 plays again and 1 exits to the
            // title. Paused, it drives the overlay.
            case 6:
               if ( !paused )
               {
                  // Back jumps to the title and loads its art, but leaves the result art loaded.
                  if ( (actionFlags & 0x20000) != 0 )
                  {
                     gameState = 2;
                     try
                     {
                        titleImage = Image.createImage( "/title.png" );
                        arrowImage = Image.createImage( "/arrow.png" );
                        startImage = Image.createImage( "/start.png" );
                        helpImage = Image.createImage( "/help.png" );
                        exitImage = Image.createImage( "/exit.png" );
                        aboutImage = Image.createImage( "/about.png" );
                     
                        arrowLeftImage = Image.createImage( "/titleArrowL.png" );
                        arrowLeftSelImage = Image.createImage( "/titleArrowL1.png" );
                        arrowRightImage = Image.createImage( "/titleArrowR.png" );
                        arrowRightSelImage = Image.createImage( "/titleArrowR1.png" );
                     }
                     catch ( Exception e )
                     {
                        System.out.println( "TASK_LOGO Error!" + e ); 
                     }
                     menuIndex = 0;
                     frameTick = 0;
                  }
                  // The 0x40000 action opens the overlay over the results.
                  if ( (actionFlags & 0x40000) != 0 )
                  {
                     paused = true;
                     pauseMenuIndex = 0;
                     actionFlags = 0;
                  }
                  // A raised returnPending frees the result art and goes to the title, and is then
                  // cleared so this branch runs once.
                  if ( returnPending )
                  {
                     maxImage = null;
                     coolImage = null;
                     goodImage = null;
                     missImage = null;
                     againImage = null;
                     exitImage = null;
                     arrowImage = null;
                     scoreImage = null;
                     maxScoreImage = null;
                     numberImage = null;
                     System.gc();
                     gameState = 2;
                     try
                     {
                        titleImage = Image.createImage( "/title.png" );
                        arrowImage = Image.createImage( "/arrow.png" );
                        startImage = Image.createImage( "/start.png" );
                        helpImage = Image.createImage( "/help.png" );
                        exitImage = Image.createImage( "/exit.png" );
                        aboutImage = Image.createImage( "/about.png" );
                     
                        arrowLeftImage = Image.createImage( "/titleArrowL.png" );
                        arrowLeftSelImage = Image.createImage( "/titleArrowL1.png" );
                        arrowRightImage = Image.createImage( "/titleArrowR.png" );
                        arrowRightSelImage = Image.createImage( "/titleArrowR1.png" );
                     }
                     catch ( Exception e )
                     {
                        System.out.println( "TASK_LOGO Error!" + e ); 
                     }
                     returnPending = false;
                  }
                  // This counter drives the arrow blink in drawGame.
                  if ( frameTick < 100 )
                     frameTick = frameTick + 1;
                  else
                     frameTick = 0;
                  
                  // With only two choices, key bit 4 or key bit 8 toggles between them; for
                  // example, 0 gives 1 and pressing again gives 0.
                  if ( (keyState & 4) != 0 || (keyState & 8) != 0 )
                  {
                     if ( menuIndex == 0 )
                        menuIndex = 1;
                     else
                        menuIndex = 0;
                  }
                  // Confirm frees the result art either way. Again moves to state 4, which reloads
                  // the play art with the same person, music, scene and difficulty; exit reloads
                  // the title.
                  if ( (keyState & 0x10) != 0 )
                  {
                     maxImage = null;
                     coolImage = null;
                     goodImage = null;
                     missImage = null;
                     againImage = null;
                     exitImage = null;
                     arrowImage = null;
                     scoreImage = null;
                     maxScoreImage = null;
                     numberImage = null;
                     System.gc();
                     if ( menuIndex == 0 )
                     {
                        gameState = 4;
                     }
                     else
                     {
                        gameState = 2;
                        try
                        {
                           titleImage = Image.createImage( "/title.png" );
                           arrowImage = Image.createImage( "/arrow.png" );
                           startImage = Image.createImage( "/start.png" );
                           helpImage = Image.createImage( "/help.png" );
                           exitImage = Image.createImage( "/exit.png" );
                           aboutImage = Image.createImage( "/about.png" );
                        
                           arrowLeftImage = Image.createImage( "/titleArrowL.png" );
                           arrowLeftSelImage = Image.createImage( "/titleArrowL1.png" );
                           arrowRightImage = Image.createImage( "/titleArrowR.png" );
                           arrowRightSelImage = Image.createImage( "/titleArrowR1.png" );
                        }
                        catch ( Exception e )
                        {
                           System.out.println( "TASK_LOGO Error!" + e ); 
                        }
                     }
                     menuIndex = 0;
                     frameTick = 0;
                  }
               }
               else
               {
                  // While paused, key bits 1 and 2 move between the three overlay items with
                  // wrap-around.
                  if ( (keyState & 1) != 0) {
                          if (pauseMenuIndex > 0) {
                              pauseMenuIndex--;
                          } else {
                              pauseMenuIndex = 2; 
                          }
                      }
                      if ((keyState & 2) != 0) {
                          if (pauseMenuIndex < 2) {
                              pauseMenuIndex++;
                          } else {
                              pauseMenuIndex = 0; 
                          }
                      }
                   // Back closes the overlay and keeps the results screen as it was.
                   if ((actionFlags & 0x20000) != 0) {
                      paused = false;
                      pauseMenuIndex = 0;
                      actionFlags = 0;
                   }
                   // Item 0 only closes the overlay, item 1 jumps to the title without freeing the
                   // result art, and item 2 saves the scores and quits.
                   if ((actionFlags & 0x40000) != 0 || (keyState & 0x10) != 0) {
                      if (pauseMenuIndex == 0) {
                          paused = false;
                          pauseMenuIndex = 0;
                          actionFlags = 0;
                      } else if (pauseMenuIndex == 1) {
                          paused = false;
                          pauseMenuIndex = 0;
                          actionFlags = 0;
                          
                          gameState = 2; 
                          try {
                              titleImage = Image.createImage("/title.png");
                              arrowImage = Image.createImage("/arrow.png");
                              startImage = Image.createImage("/start.png");
                              helpImage = Image.createImage("/help.png");
                              exitImage = Image.createImage("/exit.png");
                              aboutImage = Image.createImage("/about.png");

                              arrowLeftImage = Image.createImage("/titleArrowL.png");
                              arrowLeftSelImage = Image.createImage("/titleArrowL1.png");
                              arrowRightImage = Image.createImage("/titleArrowR.png");
                              arrowRightSelImage = Image.createImage("/titleArrowR1.png");
                          } catch (Exception e) {
                              System.out.println("TASK_LOGO Error!" + e);
                          }
                          menuIndex = 0;
                          frameTick = 0;

                      } else if (pauseMenuIndex == 2) {
                    	saveScores();
                      	notifyDestroyed();
                      }
                   }
               }
               drawGame();
               break;
            // Help page. Key bit 16 or back returns to the title; 7 - 5 gives 2. The title art was
            // never freed when help opened, so it is still loaded.
            case 7:
                if ( (keyState & 0x10) != 0 || (actionFlags & 0x20000) != 0) {
                	howToImage = null;
                    System.gc();
                    gameState = gameState - 5;
                    actionFlags = 0;
                }
                drawGame();
                break;
            // About page. It returns the same way; 8 - 6 gives 2.
            case 8:
                if ( (keyState & 0x10) != 0 || (actionFlags & 0x20000) != 0) {
                	aboutTextImage = null;
                    System.gc();
                    gameState = gameState - 6;
                    actionFlags = 0;
                }
                drawGame();
                break;  
         }
      }
      catch ( Exception e )
      {
          // A failure anywhere in a tick lands here. State changes made before the failure stay in
          // effect.
          System.out.println( "Game_Synch Erroe!" + e );
      }
      
      return 0;
   }
   
    /**
     * Paints the screen of the current gameState into the back buffer. States 0 and 4 have no
     * case, so the buffer keeps its previous picture. An exception, for example a null image
     * passed to drawImage, is printed and the rest of that frame is skipped.
     */
    private void drawGame() {
    	        try {
    	        	  switch (gameState) {
    	              case 1:
    	                  // Logo level
    	            	   bufferGraphics.setColor(0xFFFFFF); // Set color to white
    	            	   bufferGraphics.fillRect(0, 0, 128, 128); // Clear screen to white
    	                   bufferGraphics.drawImage(logoImageA, 4, 19, Graphics.TOP | Graphics.LEFT);
    	            	   bufferGraphics.drawImage(logoImageB, 9, 91, Graphics.TOP | Graphics.LEFT);
    	                   break;
    	              case 2:
    	                  // Title level
    	            	   bufferGraphics.setColor(0xFFFFFF);
    	            	   bufferGraphics.fillRect(0, 0, 128, 128);
    	                   bufferGraphics.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    	                   // Each arrow shows its highlighted image while its direction bit is set
    	                   // in keyState, so it lights only while that key is down.
    	                   if ( (keyState & 4) != 0) //left
    	                	   bufferGraphics.drawImage(arrowLeftSelImage, 33, 68, Graphics.TOP | Graphics.LEFT);
    	                   else
    	                	   bufferGraphics.drawImage(arrowLeftImage, 33, 68, Graphics.TOP | Graphics.LEFT);
    	                   if ( (keyState & 8) != 0) //Right
    	                	   bufferGraphics.drawImage(arrowRightSelImage, 87, 68, Graphics.TOP | Graphics.LEFT);
    	                   else
    	                	   bufferGraphics.drawImage(arrowRightImage, 87, 68, Graphics.TOP | Graphics.LEFT);
    	                   // Only the selected item is drawn in the centre slot, so moving left or
    	                   // right replaces the label instead of moving a cursor.
    	                   if (menuIndex == 0) 
    	                	   bufferGraphics.drawImage(startImage, 46, 66, Graphics.TOP | Graphics.LEFT);
    	                   else if (menuIndex == 1) 
    	                	   bufferGraphics.drawImage(helpImage, 46, 66, Graphics.TOP | Graphics.LEFT);
    	                   else if (menuIndex == 2) 
    	                	   bufferGraphics.drawImage(aboutImage, 46, 66, Graphics.TOP | Graphics.LEFT);
    	                   else if (menuIndex == 3) 
    	                	   bufferGraphics.drawImage(exitImage, 46, 66, Graphics.TOP | Graphics.LEFT);
	                   
    	                   bufferGraphics.drawImage(okImage, 104, 116, Graphics.TOP | Graphics.LEFT);
    	                   
    	                   break;
    	              case 3:
    	                  // Option level
    	                  bufferGraphics.drawImage(optionImage, 0, 0, Graphics.TOP | Graphics.LEFT);
   	                  	  // The selected choice of each row is drawn in its column, at x = 45 +
   	                  	  // index * 26; for example, index 0 gives 45, index 1 gives 71 and index
   	                  	  // 2 gives 97. The song and difficulty rows draw one image at a fixed
   	                  	  // spot.
   	                  	  bufferGraphics.drawImage(partImages[personIndex], 45 + personIndex * 26, 13, Graphics.TOP | Graphics.LEFT);
   	                      bufferGraphics.drawImage(musicImages[musicIndex], 45 + musicIndex * 26, 34, Graphics.TOP | Graphics.LEFT);
   	                      bufferGraphics.drawImage(sceneImages[sceneIndex], 45 + sceneIndex * 26, 57, Graphics.TOP | Graphics.LEFT);
   	                      bufferGraphics.drawImage(songImage, 52, 81, Graphics.TOP | Graphics.LEFT);
   	                      bufferGraphics.drawImage(easyImages[difficulty], 52, 101, Graphics.TOP | Graphics.LEFT);
   	                  	  // The selected row gets its label. The person, music and scene rows also
   	                  	  // get a frame drawn 2 pixels left and up from the chosen sprite. Row 4
   	                  	  // shows left and right arrows around the difficulty image.
   	                  	  if (menuIndex == 0) {
   	                          bufferGraphics.drawImage(frameImage, 43 + personIndex * 26, 11, Graphics.TOP | Graphics.LEFT);
   	                          bufferGraphics.drawImage(optionMenuImages[menuIndex], 12, 15, Graphics.TOP | Graphics.LEFT);
   	                      }
   	                      if (menuIndex == 1) {
   	                  	  	  bufferGraphics.drawImage(frameImage, 43 + musicIndex * 26, 32, Graphics.TOP | Graphics.LEFT);
   	                          bufferGraphics.drawImage(optionMenuImages[menuIndex], 12, 37, Graphics.TOP | Graphics.LEFT);
   	                      }
   	                      if (menuIndex == 2) {
   	                          bufferGraphics.drawImage(frameImage, 43 + sceneIndex * 26, 55, Graphics.TOP | Graphics.LEFT);
   	                          bufferGraphics.drawImage(optionMenuImages[menuIndex], 12, 59, Graphics.TOP | Graphics.LEFT);
   	                      }
   	                      if (menuIndex == 4) {
   	                          bufferGraphics.drawImage(optionArrowLeftImage, 44, 102, Graphics.TOP | Graphics.LEFT);
   	                          bufferGraphics.drawImage(optionArrowRightImage, 76, 102, Graphics.TOP | Graphics.LEFT);
   	                          bufferGraphics.drawImage(optionMenuImages[menuIndex], 12, 100, Graphics.TOP | Graphics.LEFT);
   	                      }
   	                      if (menuIndex == 3) {
   	                          bufferGraphics.drawImage(optionMenuImages[menuIndex], 12, 80, Graphics.TOP | Graphics.LEFT);
   	                      }
   	                      if (menuIndex == 5) {
   	                          bufferGraphics.drawImage(optionMenuImages[menuIndex], 92, 103, Graphics.TOP | Graphics.LEFT);
   	                      }
   	                      
   	                      // The overlay draws the three plain items, then the highlighted image of
   	                      // the selected item over it at the same spot. The right softkey label
   	                      // changes from menu to ok while the overlay is open.
   	                      if (paused) {
                    	  bufferGraphics.drawImage(menuImages[0], 29, 30, Graphics.TOP | Graphics.LEFT);
                          bufferGraphics.drawImage(menuImages[2], 21, 60, Graphics.TOP | Graphics.LEFT);
                          bufferGraphics.drawImage(menuImages[4], 47, 90, Graphics.TOP | Graphics.LEFT);
                          if (pauseMenuIndex == 0) {
                              bufferGraphics.drawImage(menuImages[1], 29, 30, Graphics.TOP | Graphics.LEFT);
                          } else if (pauseMenuIndex == 1) {
                              bufferGraphics.drawImage(menuImages[3], 21, 60, Graphics.TOP | Graphics.LEFT);
                          } else if (pauseMenuIndex == 2) {
                              bufferGraphics.drawImage(menuImages[5], 47, 90, Graphics.TOP | Graphics.LEFT);
                          }
                          bufferGraphics.drawImage(backImage, 2, 116, Graphics.TOP | Graphics.LEFT);
                          bufferGraphics.drawImage(okImage, 104, 116, Graphics.TOP | Graphics.LEFT);
                      }else {
   	                    bufferGraphics.drawImage(backImage, 2, 116, Graphics.TOP | Graphics.LEFT);
   	                    bufferGraphics.drawImage(menuImage, 104, 116, Graphics.TOP | Graphics.LEFT);
   	                }
    	            	  
    	                  break;
    	              case 5:
    	            	  // Game level
    	                bufferGraphics.setColor( 0 ); // Clear screen to black
    	                // The draw order sets what covers what. Lane highlights and notes come
    	                // first, then the key caps over the lane bottoms, the labels and combo,
    	                // the scene on the right half, the hp bar and its black cover, the bottom
    	                // frame, the hit flash, and last the overlay.
    	                bufferGraphics.fillRect( 0, 0, 128, 128 );

    	                // Each lane has its own key bit, checked in both keyState and heldKeys:
    	                // 0x100 for lane 1, 0x80 for lane 2, 0x200 for lane 3, 0x400 for lane 4
    	                // and 0x800 for lane 5.
    	                if ( (keyState & 0x100) != 0 || (heldKeys & 0x100) != 0)
    	                	bufferGraphics.drawImage(barWhiteImage, 0 - scrollOffset, 55, Graphics.TOP | Graphics.LEFT);
    	                if ( (keyState & 0x80) != 0 || (heldKeys & 0x80) != 0) 
    	                	bufferGraphics.drawImage(barBlueImage, 14 - scrollOffset, 54, Graphics.TOP | Graphics.LEFT);
    	                if ( (keyState & 0x400) != 0 || (heldKeys & 0x400) != 0)
    	                	bufferGraphics.drawImage(barBlueImage, 40 - scrollOffset, 54, Graphics.TOP | Graphics.LEFT);
    	                if ( (keyState & 0x200) != 0 || (heldKeys & 0x200) != 0)
    	                	bufferGraphics.drawImage(barYellowImage, 24 - scrollOffset, 56, Graphics.TOP | Graphics.LEFT);
    	                if ( (keyState & 0x800) != 0 || (heldKeys & 0x800) != 0)
    	                	bufferGraphics.drawImage(barWhiteImage, 50 - scrollOffset, 55, Graphics.TOP | Graphics.LEFT);
    	                
    	                
    	                // Notes at y 0 or above the screen top are skipped. A note that enters at
    	                // -13 first appears after five moves, at y 2.
    	                for (int i = 0; i < activeNoteCount; i++) {
    	                    if (noteQueue[i * 3 + 2] > 0) {
    	                        // The lane number picks the sprite and x: lane 1 at 1, lane 2 at
    	                        // 14, lane 3 at 25, lane 4 at 40 and lane 5 at 51, before
    	                        // scrollOffset is subtracted.
    	                        switch (noteQueue[i * 3]) {
    	                            case 1:
    	                            	bufferGraphics.drawImage(whiteImage, 1 - scrollOffset, noteQueue[i * 3 + 2], Graphics.TOP | Graphics.LEFT);
    	                                break;
    	                            case 2:
    	                            	bufferGraphics.drawImage(blueImage, 14 - scrollOffset, noteQueue[i * 3 + 2], Graphics.TOP | Graphics.LEFT);
    	                                break;
    	                            case 3:
    	                            	bufferGraphics.drawImage(yellowImage, 25 - scrollOffset, noteQueue[i * 3 + 2], Graphics.TOP | Graphics.LEFT);
    	                                break;
    	                            case 4:
    	                            	bufferGraphics.drawImage(blueImage, 40 - scrollOffset, noteQueue[i * 3 + 2], Graphics.TOP | Graphics.LEFT);
    	                                break;
    	                            case 5:
    	                            	bufferGraphics.drawImage(whiteImage, 51 - scrollOffset, noteQueue[i * 3 + 2], Graphics.TOP | Graphics.LEFT);
    	                                break;
    	                        }
    	                    }
    	                }
    	                
    	                // The key caps sit at y 105 and use the same lane bits as the highlights,
    	                // so a lane's cap and highlight always change together.
    	                if ( (keyState & 0x100) == 0 && (heldKeys & 0x100) == 0)
    	                	bufferGraphics.drawImage(whiteKeyLeftImage, 0 - scrollOffset, 105, Graphics.TOP | Graphics.LEFT);
    	                else
    	                	bufferGraphics.drawImage(whiteKeyLeftPressed, 0 - scrollOffset, 105, Graphics.TOP | Graphics.LEFT);
    	                if ( (keyState & 0x80) == 0 && (heldKeys & 0x80) == 0)
    	                	bufferGraphics.drawImage(blueKeyLeftImage, 14 - scrollOffset, 105, Graphics.TOP | Graphics.LEFT);
    	                else
    	                	bufferGraphics.drawImage(blueKeyLeftPressed, 14 - scrollOffset, 105, Graphics.TOP | Graphics.LEFT);
    	                if ( (keyState & 0x400) == 0 && (heldKeys & 0x400) == 0)
    	                	bufferGraphics.drawImage(blueKeyRightImage, 32 - scrollOffset, 105, Graphics.TOP | Graphics.LEFT);
    	                else
    	                	bufferGraphics.drawImage(blueKeyRightPressed, 32 - scrollOffset, 105, Graphics.TOP | Graphics.LEFT);
    	                if ( (keyState & 0x200) == 0 && (heldKeys & 0x200) == 0)
    	                	bufferGraphics.drawImage(yellowKeyImage, 24 - scrollOffset, 105, Graphics.TOP | Graphics.LEFT);
    	                else
    	                	bufferGraphics.drawImage(yellowKeyPressed, 24 - scrollOffset, 105, Graphics.TOP | Graphics.LEFT);
    	                if ( (keyState & 0x800) == 0 && (heldKeys & 0x800) == 0)
    	                	bufferGraphics.drawImage(whiteKeyRightImage, 50 - scrollOffset, 105, Graphics.TOP | Graphics.LEFT);
    	                else
    	                	bufferGraphics.drawImage(whiteKeyRightPressed, 50 - scrollOffset, 105, Graphics.TOP | Graphics.LEFT);
    	                
    	                // All three labels share one spot. Each judgement zeroes the other two
    	                // timers, so at most one of them is non-zero and only one label shows.
    	                if (coolTimer >= 2)
    	                	bufferGraphics.drawImage(coolImage, 20 - scrollOffset, 57, Graphics.TOP | Graphics.LEFT);
    	                if (goodTimer >= 2)
    	                	bufferGraphics.drawImage(goodImage, 20 - scrollOffset, 57, Graphics.TOP | Graphics.LEFT);
    	                if (missTimer >= 2)
    	                	bufferGraphics.drawImage(missImage, 20 - scrollOffset, 57, Graphics.TOP | Graphics.LEFT);
    	                
    	                drawCombo();
    	                
    	                // The scene fills the right half from x 64. It is drawn after the lanes,
    	                // so nothing of the lanes can spill into that half.
    	                bufferGraphics.drawImage(backgroundImage, 64, 0, Graphics.TOP | Graphics.LEFT);
    	                
    	                // The character's position depends on both the music and person choices.
    	                // The music figure's position depends on the music choice only. Once the
    	                // gauge has emptied, the egg animation replaces them both.
    	                if ( alive )
    	                {
    	                   if ( musicIndex == 1 )
    	                   {
    	                      if ( personIndex == 0 )
    	                         bufferGraphics.drawImage(peopleImages[personFrame], 81, 37, Graphics.TOP | Graphics.LEFT);
    	                      else if ( personIndex == 1 )
    	                         bufferGraphics.drawImage(peopleImages[personFrame], 84, 40, Graphics.TOP | Graphics.LEFT);
    	                      else if ( personIndex == 2 )
    	                         bufferGraphics.drawImage(peopleImages[personFrame], 84, 39, Graphics.TOP | Graphics.LEFT);
    	                     
    	                      bufferGraphics.drawImage(musicNumImages[musicFrame], 78, 62, Graphics.TOP | Graphics.LEFT);
    	                     
    	                   }
    	                   else if ( musicIndex == 0 )
    	                   {
    	                      if ( personIndex == 0 )
    	                         bufferGraphics.drawImage(peopleImages[personFrame], 87, 36, Graphics.TOP | Graphics.LEFT);
    	                      else if ( personIndex == 1 )
    	                         bufferGraphics.drawImage(peopleImages[personFrame], 90, 39, Graphics.TOP | Graphics.LEFT);
    	                      else if ( personIndex == 2 )
    	                         bufferGraphics.drawImage(peopleImages[personFrame], 90, 38, Graphics.TOP | Graphics.LEFT);
    	                     
    	                      bufferGraphics.drawImage(musicNumImages[musicFrame], 81, 62, Graphics.TOP | Graphics.LEFT);
    	                   }
    	                   else if (musicIndex == 2 )
    	                   {
    	                      if ( personIndex == 0 )
    	                         bufferGraphics.drawImage(peopleImages[personFrame], 88, 38, Graphics.TOP | Graphics.LEFT);
    	                      else if ( personIndex == 1 )
    	                         bufferGraphics.drawImage(peopleImages[personFrame], 91, 40, Graphics.TOP | Graphics.LEFT);
    	                      else if ( personIndex == 2 )
    	                         bufferGraphics.drawImage(peopleImages[personFrame], 91, 39, Graphics.TOP | Graphics.LEFT);
    	                     
    	                      bufferGraphics.drawImage(musicNumImages[musicFrame], 73, 48, Graphics.TOP | Graphics.LEFT);
    	                   }
    	                }
    	                else
    	                	bufferGraphics.drawImage(eggImages[eggFrame], 85, 67, Graphics.TOP | Graphics.LEFT);
    	                
    	                bufferGraphics.drawImage(hpImage, 63, 0, Graphics.TOP | Graphics.LEFT);
    	                
    	                bufferGraphics.setColor( 0 );
    	                // The black bar starts at the gauge top, y 14, and grows as the level
    	                // falls. At level 0 it covers all 107 pixels down to 121.
    	                bufferGraphics.fillRect(66, gaugeMinHeight, gaugeWidth, (20 - gaugeLevel) * (gaugeMaxHeight - gaugeMinHeight) / 20 );
    	                bufferGraphics.setClip(0, 0, 128, 128);
    	                
    	                bufferGraphics.drawImage(frameImage2, 0, 104, Graphics.TOP | Graphics.LEFT);

    	                
    	                // The flash is drawn on the hit lane for two frames. shineFrame advances
    	                // here, during drawing, and the effect clears after frame 1. A new hit
    	                // only restarts it from whatever frame it is on.
    	                if (hitLaneEffect > 0) {
    	                    switch (hitLaneEffect) {
    	                        case 1:
    	                        	bufferGraphics.drawImage(shineImages[shineFrame], 0 - scrollOffset, 98, Graphics.TOP | Graphics.LEFT);
    	                            break;
    	                        case 2:
    	                        	bufferGraphics.drawImage(shineImages[shineFrame], 11 - scrollOffset, 98, Graphics.TOP | Graphics.LEFT);
    	                            break;
    	                        case 3:
    	                        	bufferGraphics.drawImage(shineImages[shineFrame], 24 - scrollOffset, 98, Graphics.TOP | Graphics.LEFT);
    	                            break;
    	                        case 4:
    	                        	bufferGraphics.drawImage(shineImages[shineFrame], 37 - scrollOffset, 98, Graphics.TOP | Graphics.LEFT);
    	                            break;
    	                        case 5:
    	                        	bufferGraphics.drawImage(shineImages[shineFrame], 50 - scrollOffset, 98, Graphics.TOP | Graphics.LEFT);
    	                            break;
    	                    }
    	                    shineFrame++;
    	                    if (shineFrame == 2) {
    	                        hitLaneEffect = 0;
    	                        shineFrame = 0;
    	                    }
    	                }
    	                if (paused) {
                    	  bufferGraphics.drawImage(menuImages[0], 29, 30, Graphics.TOP | Graphics.LEFT);
                          bufferGraphics.drawImage(menuImages[2], 21, 60, Graphics.TOP | Graphics.LEFT);
                          bufferGraphics.drawImage(menuImages[4], 47, 90, Graphics.TOP | Graphics.LEFT);
                          if (pauseMenuIndex == 0) {
                              bufferGraphics.drawImage(menuImages[1], 29, 30, Graphics.TOP | Graphics.LEFT);
                          } else if (pauseMenuIndex == 1) {
                              bufferGraphics.drawImage(menuImages[3], 21, 60, Graphics.TOP | Graphics.LEFT);
                          } else if (pauseMenuIndex == 2) {
                              bufferGraphics.drawImage(menuImages[5], 47, 90, Graphics.TOP | Graphics.LEFT);
                          }
                          bufferGraphics.drawImage(backImage, 2, 116, Graphics.TOP | Graphics.LEFT);
                          bufferGraphics.drawImage(okImage, 104, 116, Graphics.TOP | Graphics.LEFT);
                      }else {
    	                    bufferGraphics.drawImage(backImage, 2, 116, Graphics.TOP | Graphics.LEFT);
    	                    bufferGraphics.drawImage(menuImage, 104, 116, Graphics.TOP | Graphics.LEFT);
    	                }
    	                break;
    	              case 6:
    	            	  // Game end level
    	                bufferGraphics.setColor( 0, 20, 0 );
    	                bufferGraphics.fillRect( 0, 0, 128, 128 );
    	                
    	                bufferGraphics.drawImage(maxImage, 14, 55, Graphics.TOP | Graphics.LEFT);
    	                bufferGraphics.drawImage(coolImage, 32, 10, Graphics.TOP | Graphics.LEFT);
    	                bufferGraphics.drawImage(goodImage, 32, 25, Graphics.TOP | Graphics.LEFT);
    	                bufferGraphics.drawImage(missImage, 25, 40, Graphics.TOP | Graphics.LEFT);
    	                bufferGraphics.drawImage(scoreImage, 31, 70, Graphics.TOP | Graphics.LEFT);
    	                bufferGraphics.drawImage(maxScoreImage, 21, 85, Graphics.TOP | Graphics.LEFT);
    	                
    	                bufferGraphics.drawImage(againImage, 42, 100, Graphics.TOP | Graphics.LEFT);
    	                bufferGraphics.drawImage(exitImage, 92, 100, Graphics.TOP | Graphics.LEFT);
    	                
    	                // The arrow is visible when frameTick % 10 is 6 to 9, so four ticks in
    	                // ten. It is drawn at x 30 for again and x 80 for exit.
    	                if ( frameTick % 10 > 5 )
    	                	bufferGraphics.drawImage(arrowImage, 30 + menuIndex * 50, 99, Graphics.TOP | Graphics.LEFT);
    	                
    	                // drawScore also updates the in-memory best score on every frame it draws.
    	                drawScore();
    	                if (paused) {
                    	  bufferGraphics.drawImage(menuImages[0], 29, 30, Graphics.TOP | Graphics.LEFT);
                          bufferGraphics.drawImage(menuImages[2], 21, 60, Graphics.TOP | Graphics.LEFT);
                          bufferGraphics.drawImage(menuImages[4], 47, 90, Graphics.TOP | Graphics.LEFT);
                          if (pauseMenuIndex == 0) {
                              bufferGraphics.drawImage(menuImages[1], 29, 30, Graphics.TOP | Graphics.LEFT);
                          } else if (pauseMenuIndex == 1) {
                              bufferGraphics.drawImage(menuImages[3], 21, 60, Graphics.TOP | Graphics.LEFT);
                          } else if (pauseMenuIndex == 2) {
                              bufferGraphics.drawImage(menuImages[5], 47, 90, Graphics.TOP | Graphics.LEFT);
                          }
                          bufferGraphics.drawImage(backImage, 2, 116, Graphics.TOP | Graphics.LEFT);
                          bufferGraphics.drawImage(okImage, 104, 116, Graphics.TOP | Graphics.LEFT);
                      }else {
    	                    bufferGraphics.drawImage(backImage, 2, 116, Graphics.TOP | Graphics.LEFT);
    	                    bufferGraphics.drawImage(menuImage, 104, 116, Graphics.TOP | Graphics.LEFT);
    	                }
    	                break;    	
    	              case 7:
      	                // Introduction level
      	                bufferGraphics.setColor( 0 );
      	                bufferGraphics.fillRect( 0, 0, 128, 128 );
      	                // The help and about pages are each one image at (4, 4), with only the
      	                // back label added.
      	                bufferGraphics.drawImage(howToImage, 4, 4, Graphics.TOP | Graphics.LEFT);
      	                bufferGraphics.drawImage(backImage, 2, 116, Graphics.TOP | Graphics.LEFT);
      	                break;  
    	              case 8:
    	                // About level
    	                bufferGraphics.setColor( 0 );
    	                bufferGraphics.fillRect( 0, 0, 128, 128 );
    	                bufferGraphics.drawImage(aboutTextImage, 4, 4, Graphics.TOP | Graphics.LEFT);
    	                bufferGraphics.drawImage(backImage, 2, 116, Graphics.TOP | Graphics.LEFT);
    	                break;  	
    	              }
    	            }
    	            catch ( Exception e )
    	            {
    	                System.out.println( "Draw_Game Error!" + e );
    	            }
    	          }
    
   /**
    * Moves at most one note per call from the schedule into noteQueue, once the delay of the next
    * pair has passed since the last spawn.
    */
   private void spawnNote()
   {
	   // The elapsed time is measured from the previous spawn, not from the song start. Any tick
	   // lateness therefore adds up; for example, a note spawned 20 ms late pushes every later
	   // note 20 ms back.
	   int deltaT = (int)(System.currentTimeMillis() - lastNoteTime);
       // noteTotal must be at most half the schedule length, since each schedule entry is a lane
       // followed by a delay. For example, with the hard table the first note waits 2900 ms after
       // the song starts.
       if (nextNoteIndex < noteTotal && deltaT >= noteSchedule[nextNoteIndex * 2 + 1]) {
           // The new triple holds the lane, the delay it waited, and a start y of -13, above the
           // screen, so the note slides in from the top.
           noteQueue[activeNoteCount * 3] = noteSchedule[nextNoteIndex * 2];
           noteQueue[activeNoteCount * 3 + 1] = noteSchedule[nextNoteIndex * 2 + 1];
           noteQueue[activeNoteCount * 3 + 2] = -13;
           nextNoteIndex++;
           activeNoteCount++;
           lastNoteTime = System.currentTimeMillis();
       }
   }
   
   /**
    * Moves every live note down 3 pixels. The notes all step together, so their order in the queue
    * matches their order on screen.
    */
   private void advanceNotes()
   {
	   for (int i = 0; i < activeNoteCount; i++) 
           noteQueue[i * 3 + 2] += 3;
   }
   
   /**
    * Judges every live note by its exact y. y 98 or 101 with the lane key set in keyState is a
    * good, y 104 with the key set is a cool, and y 107 or more is a miss whatever the keys. Judged
    * notes are not removed inside the loop; the front entry is removed afterward if any timer was
    * just set.
    */
   private void judgeNotes()
   {
	      for (int i = 0; i < activeNoteCount; i++)
	      {
	    	  // good
	    	  if(noteQueue[i * 3 + 2] == 101 || noteQueue[i * 3 + 2] == 98) {
	    		  // Only keyState is checked here, not heldKeys. A lane counts as pressed for
	    		  // judging only through its keyState bit, on one of the two ticks the note holds
	    		  // a given y.
	    		  switch (noteQueue[i * 3]) {
	              case 1: 
	                  if ( (keyState & 0x100) != 0) {
	                	  goodTimer = 1;
	                	  coolTimer = 0;
	                      missTimer = 0;  
	                      hitLaneEffect = 1;
	                      if (alive) {
	                          comboPending = true;
	                          missStreak = 0;
	                          comboCount++;
	                          goodTotal++;
	                          // The combo count is raised before the bonus is computed. The 19th
	                          // hit in a row scores 100, the 20th scores 100 + 1 * 50 = 150, and
	                          // the 40th scores 200.
	                          score = score + 100 + (comboCount / 20) * 50;
	                      }
	                  }
	                  break;
	              case 2: 
	            	  if ( (keyState & 0x80) != 0) {
	            		  goodTimer = 1;
	            		  coolTimer = 0;
	                      missTimer = 0;   
	                      hitLaneEffect = 2;
	                      if (alive) {
	                          comboPending = true;
	                          missStreak = 0;
	                          comboCount++;
	                          goodTotal++;
	                          score = score + 100 + (comboCount / 20) * 50;
	                      }
	                  }
	                  break;
	              case 3: 
	            	  if ( (keyState & 0x200) != 0) {
	            		  goodTimer = 1;
	            		  coolTimer = 0;
	                      missTimer = 0;   
	                      hitLaneEffect = 3;
	                      if (alive) {
	                          comboPending = true;
	                          missStreak = 0;
	                          comboCount++;
	                          goodTotal++;
	                          score = score + 100 + (comboCount / 20) * 50;
	                      }
	                  }
	                  break;
	              case 4: 
	            	  if ( (keyState & 0x400) != 0) {
	            		  goodTimer = 1;
	            		  coolTimer = 0;
	                      missTimer = 0;   
	                      hitLaneEffect = 4;
	                      if (alive) {
	                          comboPending = true;
	                          missStreak = 0;
	                          comboCount++;
	                          goodTotal++;
	                          score = score + 100 + (comboCount / 20) * 50;
	                      }
	                  }
	                  break;
	              case 5:
	            	  if ( (keyState & 0x800) != 0) {
	            		  goodTimer = 1;
	            		  coolTimer = 0;
	                      missTimer = 0;   
	                      hitLaneEffect = 5;
	                      if (alive) {
	                          comboPending = true;
	                          missStreak = 0;
	                          comboCount++;
	                          goodTotal++;
	                          score = score + 100 + (comboCount / 20) * 50;
	                      }
	                  }
	                  break;
	              }
	          }
	    	  
	    	  // cool
	    	  if(noteQueue[i * 3 + 2] == 104) {
	    		  // A cool needs the note exactly at y 104, one step below the last good position.
	    		  switch (noteQueue[i * 3]) {
	              case 1: 
	                  if ( (keyState & 0x100) != 0) {
	                	  coolTimer = 1;
	                      goodTimer = 0;
	                      missTimer = 0;  
	                      hitLaneEffect = 1;
	                      if (alive) {
	                          comboPending = true;
	                          missStreak = 0;
	                          comboCount++;
	                          coolTotal++;
	                          // Cool is worth twice a good, and so is its bonus: the 20th hit in a
	                          // row scores 200 + 1 * 100 = 300.
	                          score = score + 200 + (comboCount / 20) * 100;
	                      }
	                  }
	                  break;
	              case 2: 
	            	  if ( (keyState & 0x80) != 0) {
	            		  coolTimer = 1;
	                      goodTimer = 0;
	                      missTimer = 0;   
	                      hitLaneEffect = 2;
	                      if (alive) {
	                          comboPending = true;
	                          missStreak = 0;
	                          comboCount++;
	                          coolTotal++;
	                          score = score + 200 + (comboCount / 20) * 100;
	                      }
	                  }
	                  break;
	              case 3: 
	            	  if ( (keyState & 0x200) != 0) {
	            		  coolTimer = 1;
	                      goodTimer = 0;
	                      missTimer = 0;   
	                      hitLaneEffect = 3;
	                      if (alive) {
	                          comboPending = true;
	                          missStreak = 0;
	                          comboCount++;
	                          coolTotal++;
	                          score = score + 200 + (comboCount / 20) * 100;
	                      }
	                  }
	                  break;
	              case 4: 
	            	  if ( (keyState & 0x400) != 0) {
	            		  coolTimer = 1;
	                      goodTimer = 0;
	                      missTimer = 0;   
	                      hitLaneEffect = 4;
	                      if (alive) {
	                          comboPending = true;
	                          missStreak = 0;
	                          comboCount++;
	                          coolTotal++;
	                          score = score + 200 + (comboCount / 20) * 100;
	                      }
	                  }
	                  break;
	              case 5:
	            	  if ( (keyState & 0x800) != 0) {
	            		  coolTimer = 1;
	                      goodTimer = 0;
	                      missTimer = 0;   
	                      hitLaneEffect = 5;
	                      if (alive) {
	                          comboPending = true;
	                          missStreak = 0;
	                          comboCount++;
	                          coolTotal++;
	                          score = score + 200 + (comboCount / 20) * 100;
	                      }
	                  }
	                  break;
	              }
	          }
	    	  
	    	  // One gauge step is granted each time the combo reaches 10, 20, 30 and so on.
	    	  // comboPending keeps this loop, which runs once per note, from granting it more than
	    	  // once for the same count. The level is capped at 20.
	    	  if(alive) {
	    		  if((comboCount >= 10) && (comboCount % 10 == 0) && comboPending) {
	    			  gaugeLevel++;
	    			  comboPending = false;
	    		  }
	    		  if(gaugeLevel >= 20) {
	    			  gaugeLevel = 20;
	    		  }
	    	  }
	    	  
	    	  // The longest combo is tracked on every pass, so it is never lower than a combo that
	    	  // a miss has just reset.
	    	  if(comboCount > maxCombo)	
	              maxCombo = comboCount;
	    		  
	    	  
	    	  // miss
	    	  if(noteQueue[i * 3 + 2] >= 107 ) {
	        	  // A note at y 107 or below is missed on the tick it gets there. It is removed at
	        	  // the end of the same tick, so it is counted only once.
	        	  missTimer = 1;
	        	  coolTimer = 0;
	              goodTimer = 0;   

	              if(alive) {
	            	  comboPending = true;
	            	  // A miss costs 100, with a floor of 0. Every change in this method is a
	            	  // multiple of 50, so score stays a multiple of 50.
	            	  if(score - 100 > 0 ) {
	            		  score = score - 100;
	            	  }
	            	  else {
	            		  score = 0;
	            	  }
	                  comboCount = 0;
	                  missTotal++;
	                  missStreak++;
	              }
	              
	              if(alive) {
	            	  // The gauge drops one step on each even count of consecutive misses, that is
	            	  // the 2nd, 4th, 6th and so on. Any hit resets the count to 0.
	            	  if((missStreak > 1) && (missStreak % 2 == 0) && comboPending) {
	            		  gaugeLevel--;
	    			      comboPending = false;
	            	  }
	            	  // Reaching 0 ends scoring for the rest of the song but not the song itself.
	            	  // The music and notes continue until the song ends.
	            	  if(gaugeLevel <= 0){
	            		  gaugeLevel = 0;
	            		  alive = false;
	            	  }
	              }	   
	          }
	      }
	      
	      // Keeps the gauge pinned at empty once scoring has ended.
	      if(!alive)
	        gaugeLevel = 0;

	      // A timer at 1 means a judgement happened this tick. The front entry is then dropped; it
	      // is the lowest note, because notes are added in spawn order and all move in equal
	      // steps.
	      if ( coolTimer == 1 || goodTimer == 1 || missTimer == 1 )	    	  
	    	  removeFirstNote();
   }
   
   /**
    * Shifts every triple after the first down by one slot, then shortens the live count by one, so
    * the queue stays packed from index 0.
    */
   private void removeFirstNote() {
       for (int i = 1; i < activeNoteCount; i++) {
           noteQueue[(i - 1) * 3] = noteQueue[i * 3];
           noteQueue[(i - 1) * 3 + 1] = noteQueue[i * 3 + 1];
           noteQueue[(i - 1) * 3 + 2] = noteQueue[i * 3 + 2];
       }
       activeNoteCount--;
   }
   
   /**
    * Draws the combo once it is above 1. Each digit shows one 11×16 cell of the number strip: the
    * clip opens the slot, and the strip is shifted left so the wanted cell falls inside it. The
    * cell index is taken from comboCount - 1.
    */
   private void drawCombo() {
	      if (comboCount > 1) {
	    	  bufferGraphics.drawImage(comboImage, 19, 9, Graphics.TOP | Graphics.LEFT);
	         // Up to 10, one cell at x 26 uses index comboCount - 1; for example, a combo of 5
	         // shifts the strip to x 26 - 4 * 11 = -18.
	         if (comboCount <= 10) {
	        	 bufferGraphics.setClip(26, 20, 11, 16);
	        	 bufferGraphics.drawImage(numberImage, 26 - (comboCount - 1) * 11, 20, Graphics.TOP | Graphics.LEFT);
	        	 bufferGraphics.setClip(0, 0, 128, 128);
	         }
	         else if (comboCount <= 100) {
	        	 // From 11 to 100 there are two cells, using (comboCount - 1) / 10 and (comboCount
	        	 // - 1) % 10; for example, 25 uses cells 2 and 4.
	        	 bufferGraphics.setClip(20, 20, 11, 16);
	        	 bufferGraphics.drawImage(numberImage, 20 - (comboCount - 1) / 10 * 11, 20, Graphics.TOP | Graphics.LEFT);
	        	 bufferGraphics.setClip(33, 20, 11, 16);
	        	 bufferGraphics.drawImage(numberImage, 33 - (comboCount - 1) % 10 * 11, 20, Graphics.TOP | Graphics.LEFT);
	        	 bufferGraphics.setClip(0, 0, 128, 128);
	         }
	         else {
	        	 // Above 100 there are three cells, at x 13, 26 and 39, using the hundreds, tens
	        	 // and units of comboCount - 1.
	        	 bufferGraphics.setClip(13, 20, 11, 16);
	        	 bufferGraphics.drawImage(numberImage, 13 - (comboCount - 1) / 100 * 11, 20, Graphics.TOP | Graphics.LEFT);
	        	 bufferGraphics.setClip(26, 20, 11, 16);
	        	 bufferGraphics.drawImage(numberImage, 26 - (comboCount - 1) % 100 / 10 * 11, 20, Graphics.TOP | Graphics.LEFT);
	        	 bufferGraphics.setClip(39, 20, 11, 16);
	        	 bufferGraphics.drawImage(numberImage, 39 - (comboCount - 1) % 100 % 10 * 11, 20, Graphics.TOP | Graphics.LEFT);
	        	 bufferGraphics.setClip(0, 0, 128, 128);
	         }
	      }
	    }
   
   /**
    * Draws six numbers right-aligned on the results screen: max combo at y 55, cool 10, good 25,
    * miss 40, score 70 and best 85. Each digit is a 5×8 clip stepping 6 pixels left from x 100,
    * with the strip shifted by digit * 5 pixels.
    */
   private void drawScore() {
	    int length = 0, combo = maxCombo, cool = coolTotal, good = goodTotal, miss = missTotal, points = score, best = 0;
	    // The best score is raised in memory as soon as a higher score is shown. It reaches
	    // storage only when a quit path calls saveScores.
	    if (songNumber == 0) {
	        if (difficulty == 1) {
	            if (score > highScores[0]) {
	                highScores[0] = score;
	            }
	            best = highScores[0];
	        } else {
	            if (score > highScores[5]) {
	                highScores[5] = score;
	            }
	            best = highScores[5];
	        }
	    }
	    // Digits are drawn from the lowest upward. For example, a score of 1250 puts 0 at x 100, 5
	    // at 94, 2 at 88 and 1 at 82. The single-digit branch is the same drawing with length 0.
	    if (combo >= 10) {
	        while (combo >= 10) {
	        	bufferGraphics.setClip(100 - length * 6, 55, 5, 8);
	        	bufferGraphics.drawImage(numberImage, 100 - length * 6 - combo % 10 * 5, 55, Graphics.TOP | Graphics.LEFT);
	        	bufferGraphics.setClip(0, 0, 128, 128);
	            combo = combo / 10;
	            length++;
	        }
	        bufferGraphics.setClip(100 - length * 6, 55, 5, 8);
	        bufferGraphics.drawImage(numberImage, 100 - length * 6 - combo % 10 * 5, 55, Graphics.TOP | Graphics.LEFT);
	        bufferGraphics.setClip(0, 0, 128, 128);
	    } else {
	    	bufferGraphics.setClip(100, 55, 5, 8);
	    	bufferGraphics.drawImage(numberImage, 100 - combo * 5, 55, Graphics.TOP | Graphics.LEFT);
	    	bufferGraphics.setClip(0, 0, 128, 128);
	    }
	    length = 0;
	    // Cool count
	    if (cool >= 10) {
	        while (cool >= 10) {
	        	bufferGraphics.setClip(100 - length * 6, 10, 5, 8);
	        	bufferGraphics.drawImage(numberImage, 100 - length * 6 - cool % 10 * 5, 10, Graphics.TOP | Graphics.LEFT);
	        	bufferGraphics.setClip(0, 0, 128, 128);
	            cool = cool / 10;
	            length++;
	        }
	        bufferGraphics.setClip(100 - length * 6, 10, 5, 8);
	        bufferGraphics.drawImage(numberImage, 100 - length * 6 - cool % 10 * 5, 10, Graphics.TOP | Graphics.LEFT);
	        bufferGraphics.setClip(0, 0, 128, 128);
	    } else {
	    	bufferGraphics.setClip(100, 10, 5, 8);
	    	bufferGraphics.drawImage(numberImage, 100 - cool * 5, 10, Graphics.TOP | Graphics.LEFT);
	    	bufferGraphics.setClip(0, 0, 128, 128);
	    }
	    length = 0;
	    if (good >= 10) {
	        while (good >= 10) {
	        	bufferGraphics.setClip(100 - length * 6, 25, 5, 8);
	        	bufferGraphics.drawImage(numberImage, 100 - length * 6 - good % 10 * 5, 25, Graphics.TOP | Graphics.LEFT);
	        	bufferGraphics.setClip(0, 0, 128, 128);
	            good = good / 10;
	            length++;
	        }
	        bufferGraphics.setClip(100 - length * 6, 25, 5, 8);
	        bufferGraphics.drawImage(numberImage, 100 - length * 6 - good % 10 * 5, 25, Graphics.TOP | Graphics.LEFT);
	        bufferGraphics.setClip(0, 0, 128, 128);
	    } else {
	    	bufferGraphics.setClip(100, 25, 5, 8);
	    	bufferGraphics.drawImage(numberImage, 100 - good * 5, 25, Graphics.TOP | Graphics.LEFT);
	    	bufferGraphics.setClip(0, 0, 128, 128);
	    }
	    length = 0;
	    if (miss >= 10) {
	        while (miss >= 10) {
	        	bufferGraphics.setClip(100 - length * 6, 40, 5, 8);
	        	bufferGraphics.drawImage(numberImage, 100 - length * 6 - miss % 10 * 5, 40, Graphics.TOP | Graphics.LEFT);
	        	bufferGraphics.setClip(0, 0, 128, 128);
	            miss = miss / 10;
	            length++;
	        }
	        bufferGraphics.setClip(100 - length * 6, 40, 5, 8);
	        bufferGraphics.drawImage(numberImage, 100 - length * 6 - miss % 10 * 5, 40, Graphics.TOP | Graphics.LEFT);
	        bufferGraphics.setClip(0, 0, 128, 128);
	    } else {
	    	bufferGraphics.setClip(100, 40, 5, 8);
	    	bufferGraphics.drawImage(numberImage, 100 - miss * 5, 40, Graphics.TOP | Graphics.LEFT);
	    	bufferGraphics.setClip(0, 0, 128, 128);
	    }
	    length = 0;
	    if (points >= 10) {
	        while (points >= 10) {
	        	bufferGraphics.setClip(100 - length * 6, 70, 5, 8);
	        	bufferGraphics.drawImage(numberImage, 100 - length * 6 - points % 10 * 5, 70, Graphics.TOP | Graphics.LEFT);
	        	bufferGraphics.setClip(0, 0, 128, 128);
	            points = points / 10;
	            length++;
	        }
	        bufferGraphics.setClip(100 - length * 6, 70, 5, 8);
	        bufferGraphics.drawImage(numberImage, 100 - length * 6 - points % 10 * 5, 70, Graphics.TOP | Graphics.LEFT);
	        bufferGraphics.setClip(0, 0, 128, 128);
	    } else {
	    	bufferGraphics.setClip(100, 70, 5, 8);
	    	bufferGraphics.drawImage(numberImage, 100 - points * 5, 70, Graphics.TOP | Graphics.LEFT);
	    	bufferGraphics.setClip(0, 0, 128, 128);
	    }
	    length = 0;
	    if (best >= 10) {
	        while (best >= 10) {
	        	bufferGraphics.setClip(100 - length * 6, 85, 5, 8);
	        	bufferGraphics.drawImage(numberImage, 100 - length * 6 - best % 10 * 5, 85, Graphics.TOP | Graphics.LEFT);
	        	bufferGraphics.setClip(0, 0, 128, 128);
	            best = best / 10;
	            length++;
	        }
	        bufferGraphics.setClip(100 - length * 6, 85, 5, 8);
	        bufferGraphics.drawImage(numberImage, 100 - length * 6 - best % 10 * 5, 85, Graphics.TOP | Graphics.LEFT);
	        bufferGraphics.setClip(0, 0, 128, 128);
	    } else {
	    	bufferGraphics.setClip(100, 85, 5, 8);
	    	bufferGraphics.drawImage(numberImage, 100 - best * 5, 85, Graphics.TOP | Graphics.LEFT);
	    	bufferGraphics.setClip(0, 0, 128, 128);
	    }
	}

   /**
    * Writes all ten high scores, each divided by 50, as ten big-endian ints into one record of the
    * "O2Jam14" store. The store is created if absent. A failure is printed and the store is
    * closed.
    */
   private void saveScores() {
       RecordStore rs = null;
       try {
           rs = RecordStore.openRecordStore("O2Jam14", true);
           // A new store gets its first record through addRecord, and record stores number their
           // first record 1. Later saves overwrite record 1, the same record loadScores reads.
           if (rs.getNumRecords() <= 0) {
        	   ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	   DataOutputStream dos = new DataOutputStream(baos);
        	   
        	   // Scores are always multiples of 50, so the division loses nothing; for example,
        	   // 1250 is stored as 25.
        	   for (int i = 0; i < 10; i++)
                   dos.writeInt(highScores[i] / 50);

               byte[] data = baos.toByteArray();
               rs.addRecord(data, 0, data.length);
               baos.close();
               dos.close();
           } else {
        	   ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	   DataOutputStream dos = new DataOutputStream(baos);
        	   for(int i = 0; i < 10; i++)
        		   dos.writeInt(highScores[i] / 50);

        	   byte[] data = baos.toByteArray();
               rs.setRecord(1, data, 0, data.length);
               baos.close();
               dos.close();
           }        
           rs.closeRecordStore();
           rs = null;
       } catch (Exception e) {
           System.out.println("Saving error!");
           e.printStackTrace();
           // A store left open by the failure is closed.
           try {
               if (rs != null)
                   rs.closeRecordStore();
           } catch (Exception ex) {
           }
       }
   }

   /**
    * Reads the ten stored values back and multiplies each by 50, reversing saveScores. An empty
    * store leaves every slot at 0.
    */
   private void loadScores() {
       RecordStore rs = null;
       try {
           rs = RecordStore.openRecordStore("O2Jam14", true);
           if (rs.getNumRecords() <= 0) {
               for (int i = 0; i < 10; i++) {
                   highScores[i] = 0;
               }
           } else {
        	   // Reads record 1, the same record saveScores writes, and expects ten ints in it.
        	   byte[] data = rs.getRecord(1);
        	   ByteArrayInputStream bais = new ByteArrayInputStream(data);
        	   DataInputStream dis = new DataInputStream(bais);
        	   for (int i = 0; i < 10; i++)
            	   highScores[i] = dis.readInt() * 50;

        	   bais.close();
        	   dis.close();
           }
           rs.closeRecordStore();
           rs = null;
       } catch (Exception e) {
            System.out.println("Loading error!");
           e.printStackTrace();
           // A store left open by the failure is closed.
           try {
               if (rs != null)
                   rs.closeRecordStore();
           } catch (Exception ex) {
           }
       }
   }  
}
