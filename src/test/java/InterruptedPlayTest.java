/*
 * Hides the canvas during play, first with the pause overlay open and then with it closed, and
 * checks the state and best score two frames later.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.ClassRule;
import org.junit.Test;

public class InterruptedPlayTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void aHiddenScreenGivesUpTheRoundButLeavesThePauseOverlay() throws Exception {
      Phone.toTitle();
      Phone.toPlay();
      Phone.press(Phone.OK);
      hide();
      Phone.frames(2);
      assertEquals(5, Phone.get("gameState"));
      assertTrue(GameBase.paused);

      // Back closes the overlay; the 900 set next must then be dropped, so highScores[5] stays 0.
      Phone.press(Phone.BACK);
      Phone.set("score", 900);
      hide();
      Phone.frames(2);
      assertEquals(2, Phone.get("gameState"));
      assertEquals(0, ((int[]) Phone.field("highScores").get(null))[5]);
   }

   /** An incoming call: another screen takes the display, then the game's canvas is back. */
   private static void hide() throws Exception {
      Display display = Display.getDisplay(Phone.game);
      display.setCurrent(new Form("call"));
      // hideNotify takes no lock, so it can run while the test holds GameBase's lock; this polls
      // up to 5 seconds for its flag.
      for (int wait = 0; wait < 500 && !GameBase.syncPending; wait++)
         Thread.sleep(10);
      assertTrue(GameBase.syncPending);
      display.setCurrent(Phone.canvas);
   }
}
