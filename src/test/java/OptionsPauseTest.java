/*
 * Opens the pause overlay from the options screen, state 3, and steps through its three items:
 * resume, title and quit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class OptionsPauseTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void okOpensTheOverlayWithResumeTitleAndQuit() throws Exception {
      Phone.toTitle();
      Phone.press(Phone.FIRE);
      Phone.press(Phone.OK);
      assertTrue(GameBase.paused);
      Phone.press(Phone.DOWN);
      // Back closes the overlay without acting on the moved cursor.
      Phone.press(Phone.BACK);
      assertFalse(GameBase.paused);
      assertEquals(3, Phone.get("gameState"));
      Phone.press(Phone.OK);
      Phone.press(Phone.FIRE);
      assertFalse(GameBase.paused);
      Phone.press(Phone.OK);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.OK);
      assertEquals(2, Phone.get("gameState"));
      assertFalse(GameBase.paused);

      Phone.press(Phone.FIRE);
      Phone.press(Phone.OK);
      // Up from item 0 wraps to item 2.
      Phone.press(Phone.UP);
      assertEquals(2, Phone.get("pauseMenuIndex"));
      // A best from an earlier round is saved on the way out.
      ((int[]) Phone.field("highScores").get(null))[0] = 12350;
      Phone.press(Phone.FIRE);
      assertNotSame(Phone.game, MIDletBridge.getCurrentMIDlet());
      // The record's first int is 12350 / 50 = 247.
      assertEquals(247, Phone.record().readInt());
   }
}
