/*
 * Checks that the song's player is closed while the pause overlay shows, and that back or the
 * overlay's first item restarts the round at score 0 with the player started. It also checks that
 * the second item and a back press outside the overlay go to the title, and that quitting saves
 * the bests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.media.Player;

import org.junit.ClassRule;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class PlayPauseTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void theOverlayRestartsLeavesOrQuitsAndBackLeavesPlay() throws Exception {
      Phone.toTitle();
      Phone.toPlay();
      Phone.press(Phone.OK);
      assertTrue(GameBase.paused);
      assertEquals(Player.CLOSED, GameBase.player.getState());
      Phone.set("score", 500);
      // Closing the overlay restarts the round instead of resuming it, so the 500 is gone.
      Phone.press(Phone.BACK);
      assertFalse(GameBase.paused);
      assertEquals(0, Phone.get("score"));
      assertEquals(Player.STARTED, GameBase.player.getState());

      Phone.set("score", 500);
      Phone.press(Phone.OK);
      Phone.press(Phone.OK);
      assertEquals(0, Phone.get("score"));
      assertEquals(5, Phone.get("gameState"));

      Phone.press(Phone.OK);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.FIRE);
      assertEquals(2, Phone.get("gameState"));

      Phone.toPlay();
      // Back without the overlay leaves the round and closes the player.
      Phone.press(Phone.BACK);
      assertEquals(2, Phone.get("gameState"));
      assertEquals(Player.CLOSED, GameBase.player.getState());

      Phone.toPlay();
      Phone.press(Phone.OK);
      Phone.press(Phone.UP);
      // A best from an earlier round is saved on the way out.
      ((int[]) Phone.field("highScores").get(null))[5] = 12350;
      Phone.press(Phone.OK);
      assertNotSame(Phone.game, MIDletBridge.getCurrentMIDlet());
      DataInputStream in = Phone.record();
      // Skipping five ints reaches highScores[5]: 12350 / 50 = 247.
      in.skipBytes(20);
      assertEquals(247, in.readInt());
   }
}
