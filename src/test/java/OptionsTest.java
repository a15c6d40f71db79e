/*
 * Walks the six rows of the options screen: person, music and scene have three wrapping choices
 * each, and difficulty has two. Back returns to the title, and row 5 leads to state 4, which
 * toPlay turns into play after two frames.
 */
import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;

public class OptionsTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void rowsWrapChoicesWrapBackLeavesAndRowFiveStarts() throws Exception {
      Phone.toTitle();
      Phone.press(Phone.FIRE);
      assertEquals(3, Phone.get("gameState"));
      Phone.press(Phone.UP);
      assertEquals(5, Phone.get("menuIndex"));
      Phone.press(Phone.DOWN);
      String[] choices = {"personIndex", "musicIndex", "sceneIndex"};
      for (int row = 0; row < 3; row++) {
         assertEquals(row, Phone.get("menuIndex"));
         // Left from 0 wraps to 2; two rights then go from 2 to 0 to 1.
         Phone.press(Phone.LEFT);
         assertEquals(2, Phone.get(choices[row]));
         Phone.press(Phone.RIGHT);
         Phone.press(Phone.RIGHT);
         assertEquals(1, Phone.get(choices[row]));
         Phone.press(Phone.DOWN);
      }
      // Row 3 is passed without change; difficulty is row 4.
      Phone.press(Phone.DOWN);
      Phone.press(Phone.RIGHT);
      assertEquals(1, Phone.get("difficulty"));
      Phone.press(Phone.RIGHT);
      assertEquals(0, Phone.get("difficulty"));
      Phone.press(Phone.LEFT);
      assertEquals(1, Phone.get("difficulty"));

      Phone.press(Phone.BACK);
      assertEquals(2, Phone.get("gameState"));
      Phone.press(Phone.FIRE);
      // Reopening the options puts the cursor back on row 0.
      assertEquals(0, Phone.get("menuIndex"));
      Phone.press(Phone.UP);
      Phone.press(Phone.FIRE);
      assertEquals(4, Phone.get("gameState"));
   }
}
