/*
 * Checks how play judges one hand-placed note by its y, on a lane key or on a plain frame: the
 * windows, score, combo, gauge and the end of scoring. The class rule starts the game once, play
 * moves it into a round, and freshRound resets the counters to 0 and the gauge to its top value of
 * 20 before each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

public class JudgeNotesTest {
   @ClassRule
   public static Phone phone = new Phone();

   @BeforeClass
   public static void play() throws Exception {
      Phone.toTitle();
      Phone.toPlay();
      // No more notes from the chart: each test places its own.
      Phone.set("nextNoteIndex", Phone.get("noteTotal"));
   }

   @Before
   public void freshRound() throws Exception {
      for (String counter : new String[] {"score", "comboCount", "missStreak", "coolTotal", "goodTotal", "missTotal"})
         Phone.set(counter, 0);
      Phone.set("gaugeLevel", 20);
      Phone.set("alive", true);
   }

   @Test
   public void goodAt98And101CoolAt104MissFrom107InTheKeysLane() throws Exception {
      // At y 95 the key judges nothing and the note stays active.
      judge(1, 95, '1');
      assertEquals(1, Phone.get("activeNoteCount"));
      assertEquals(0, Phone.get("goodTotal") + Phone.get("coolTotal"));
      judge(1, 98, '1');
      judge(2, 101, '2');
      assertEquals(2, Phone.get("goodTotal"));
      for (int lane = 1; lane <= 5; lane++)
         judge(lane, 104, '0' + lane);
      assertEquals(5, Phone.get("coolTotal"));
      // Key 4 is not lane 3's key, so the note stays unjudged.
      judge(3, 104, '4');
      assertEquals(5, Phone.get("coolTotal"));
      assertEquals(1, Phone.get("activeNoteCount"));
      // With no key, a note at 107 counts as a miss and is removed.
      judge(3, 107, 0);
      assertEquals(1, Phone.get("missTotal"));
      assertEquals(0, Phone.get("activeNoteCount"));
   }

   @Test
   public void hitsScoreMoreEveryTwentyComboAndMissesTakeOffDownToZero() throws Exception {
      // A cool taking the combo from 19 to 20 scores 300, where PlayRoundTest's first cool scores
      // 200; a good taking it to 40 adds 200.
      Phone.set("comboCount", 19);
      judge(1, 104, '1');
      assertEquals(300, Phone.get("score"));
      Phone.set("comboCount", 39);
      judge(1, 98, '1');
      assertEquals(500, Phone.get("score"));
      // A miss takes off 100 and resets the combo; from 80 the score stops at 0.
      judge(1, 107, 0);
      assertEquals(400, Phone.get("score"));
      assertEquals(0, Phone.get("comboCount"));
      Phone.set("score", 80);
      judge(1, 107, 0);
      assertEquals(0, Phone.get("score"));
   }

   @Test
   public void everyTenthComboRaisesTheGaugeAndEverySecondMissInARowLowersIt() throws Exception {
      // The combo going from 9 to 10 raises the gauge once, 15 to 16; the next cool, at 11, does
      // not.
      Phone.set("gaugeLevel", 15);
      Phone.set("comboCount", 9);
      judge(1, 104, '1');
      judge(1, 104, '1');
      assertEquals(16, Phone.get("gaugeLevel"));
      Phone.set("comboCount", 19);
      Phone.set("gaugeLevel", 20);
      // The gauge does not rise past 20.
      judge(1, 104, '1');
      assertEquals(20, Phone.get("gaugeLevel"));

      judge(1, 107, 0);
      assertEquals(20, Phone.get("gaugeLevel"));
      judge(1, 107, 0);
      assertEquals(19, Phone.get("gaugeLevel"));
      // The hit between the misses resets the streak, so this miss counts as the first again.
      judge(1, 104, '1');
      judge(1, 107, 0);
      assertEquals(19, Phone.get("gaugeLevel"));
   }

   @Test
   public void anEmptyGaugeEndsScoringForTheRound() throws Exception {
      // missStreak 1 makes this miss the second in a row, which drops the gauge from 1 to 0.
      Phone.set("gaugeLevel", 1);
      Phone.set("missStreak", 1);
      judge(1, 107, 0);
      assertEquals(0, Phone.get("gaugeLevel"));
      assertFalse((Boolean) Phone.field("alive").get(null));
      // With alive false the note is still removed but counts nothing.
      judge(1, 104, '1');
      assertEquals(0, Phone.get("activeNoteCount"));
      assertEquals(0, Phone.get("coolTotal") + Phone.get("comboCount") + Phone.get("score"));
   }

   /** Places one note in the lane at y and runs a frame in which notes do not move. */
   private static void judge(int lane, int y, int keyCode) throws Exception {
      // The first entry of noteQueue keeps its lane at index 0 and its y at index 2;
      // activeNoteCount 1 makes it the only note.
      int[] notes = new int[100];
      notes[0] = lane;
      notes[2] = y;
      Phone.set("noteQueue", notes);
      Phone.set("activeNoteCount", 1);
      Phone.set("frameTick", 0);
      if (keyCode != 0)
         Phone.press(keyCode);
      else
         Phone.frame();
   }
}
