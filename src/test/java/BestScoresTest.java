import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;

public class BestScoresTest {
   static {
      try {
         System.setProperty("user.home", Files.createTempDirectory("o2jam14").toString());
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   @ClassRule
   public static Phone phone = new Phone("file");

   @Test
   public void theBestOfEachDifficultyIsBackAfterARestart() throws Exception {
      Phone.toTitle();
      Phone.toPlay();
      playRound(2500);
      Phone.press(Phone.FIRE);
      for (int i = 0; i < 4; i++)
         Phone.press(Phone.DOWN);
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.FIRE);
      Phone.frames(2);
      playRound(1500);
      Phone.press(Phone.LEFT);
      Phone.press(Phone.FIRE);

      // A new start reads the record store into fresh scores, as a phone's new VM would.
      Phone.field("highScores").set(null, new int[10]);
      Phone.start("file");
      Phone.frame();
      int[] scores = (int[]) Phone.field("highScores").get(null);
      assertEquals(1500, scores[0]);
      assertEquals(2500, scores[5]);

      Phone.frames(31);
      // The title's cursor is still on exit in this VM: right wraps it to start.
      Phone.press(Phone.RIGHT);
      Phone.toPlay();
      playRound(100);
      assertEquals(1500, scores[0]);
   }

   /** Ends the round in play at the given score, then leaves the results for the title. */
   private static void playRound(int score) throws Exception {
      Phone.set("score", score);
      Phone.endSong();
      Phone.frame();
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
   }
}
