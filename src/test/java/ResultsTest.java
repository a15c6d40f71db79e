/*
 * Plays a round with person 1 and checks that its score becomes the best in highScores[5]. Then
 * checks that the first results item replays with the same options from score 0, and that the
 * second item or back returns to the title.
 */
import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;

public class ResultsTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void againReplaysWithTheSameOptionsAndExitOrBackGoToTheTitle() throws Exception {
      Phone.toTitle();
      Phone.press(Phone.FIRE);
      // Right on row 0 sets personIndex to 1, which the replay keeps.
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.UP);
      Phone.press(Phone.FIRE);
      Phone.frames(2);
      Phone.set("score", 1000);
      Phone.endSong();
      Phone.frame();
      assertEquals(6, Phone.get("gameState"));
      assertEquals(1000, ((int[]) Phone.field("highScores").get(null))[5]);

      Phone.press(Phone.RIGHT);
      assertEquals(1, Phone.get("menuIndex"));
      Phone.press(Phone.LEFT);
      assertEquals(0, Phone.get("menuIndex"));
      Phone.press(Phone.FIRE);
      Phone.frames(2);
      assertEquals(5, Phone.get("gameState"));
      assertEquals(1, Phone.get("personIndex"));
      assertEquals(0, Phone.get("score"));

      Phone.endSong();
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
      assertEquals(2, Phone.get("gameState"));

      Phone.toPlay();
      Phone.endSong();
      Phone.press(Phone.BACK);
      assertEquals(2, Phone.get("gameState"));
   }
}
