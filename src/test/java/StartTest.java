/*
 * Saves the ints 1 to 10 as the record, then checks that the load frame reads them as scores 50 to
 * 500, that state 1 lasts 31 frames before the title, and that the game's own thread handles a key
 * press once.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.ClassRule;
import org.junit.Test;

public class StartTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void showsTheLogoFor31FramesThenTheTitleWithTheSavedScores() throws Exception {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      int[] expected = new int[10];
      for (int i = 0; i < 10; i++) {
         out.writeInt(i + 1);
         expected[i] = (i + 1) * 50;
      }
      RecordStore store = RecordStore.openRecordStore("O2Jam14", true);
      store.addRecord(bytes.toByteArray(), 0, 40);
      store.closeRecordStore();

      Phone.frame();
      assertArrayEquals(expected, (int[]) Phone.field("highScores").get(null));
      for (int i = 0; i < 31; i++) {
         assertEquals(1, Phone.get("gameState"));
         Phone.frame();
      }
      assertEquals(2, Phone.get("gameState"));

      // Let GameBase's own loop run for a few frames: it reads a key once, then clears it.
      Phone.key("keyPressed", Phone.RIGHT);
      // wait gives up the class lock that Phone holds, so GameBase's thread runs about six 50 ms
      // frames; the key is never released, yet the cursor moves only one step.
      GameBase.class.wait(300);
      assertEquals(1, Phone.get("menuIndex"));
      assertEquals(0, GameBase.keyState);
   }
}
