/*
 * On the results screen, state 6, checks that back closes the pause overlay, that its items
 * resume, go to the title or quit, and that quitting after a round saves its score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ResultsPauseTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void backClosesTheOverlayAndOkPicksResumeTitleOrQuit() throws Exception {
      Phone.toTitle();
      Phone.toPlay();
      Phone.endSong();
      Phone.press(Phone.OK);
      assertTrue(GameBase.paused);
      Phone.press(Phone.BACK);
      assertFalse(GameBase.paused);
      Phone.press(Phone.OK);
      Phone.press(Phone.OK);
      assertFalse(GameBase.paused);
      assertEquals(6, Phone.get("gameState"));
      Phone.press(Phone.OK);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.OK);
      assertEquals(2, Phone.get("gameState"));

      Phone.toPlay();
      Phone.set("score", 750);
      Phone.endSong();
      Phone.frame();
      Phone.press(Phone.OK);
      // Up wraps the cursor to the quit item.
      Phone.press(Phone.UP);
      Phone.press(Phone.OK);
      assertNotSame(Phone.game, MIDletBridge.getCurrentMIDlet());
      RecordStore store = RecordStore.openRecordStore("O2Jam14", false);
      // highScores[5] is the big-endian int at bytes 20 to 23, so byte 23 holds its low byte, 750
      // / 50 = 15.
      assertEquals(15, store.getRecord(1)[23]);
   }
}
