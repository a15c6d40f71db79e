/*
 * Quits from the title's exit item while a 40-byte record is already stored, and checks that the
 * scores replace that record instead of adding a second one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void exitOnTheTitleWritesTheScoresOverTheOldRecordAndEnds() throws Exception {
      RecordStore store = RecordStore.openRecordStore("O2Jam14", true);
      store.addRecord(new byte[40], 0, 40);
      store.closeRecordStore();
      Phone.toTitle();
      int[] scores = (int[]) Phone.field("highScores").get(null);
      scores[0] = 12350;
      scores[5] = 50;
      // Left from item 0 wraps to item 3, the exit.
      Phone.press(Phone.LEFT);
      Phone.press(Phone.FIRE);

      assertNotSame(Phone.game, MIDletBridge.getCurrentMIDlet());
      store = RecordStore.openRecordStore("O2Jam14", false);
      assertEquals(1, store.getNumRecords());
      DataInputStream in = Phone.record();
      // The first int is 12350 / 50 = 247; after four more ints, highScores[5] is 50 / 50 = 1.
      assertEquals(247, in.readInt());
      in.skipBytes(16);
      assertEquals(1, in.readInt());
   }
}
