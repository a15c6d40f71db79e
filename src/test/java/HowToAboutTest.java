/*
 * Checks that title items 1 and 2 open states 7 and 8, and that back or select on either one
 * returns to the title, state 2.
 */
import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;

public class HowToAboutTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void howToAndAboutReturnToTheTitleOnSelectOrBack() throws Exception {
      Phone.toTitle();
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
      assertEquals(7, Phone.get("gameState"));
      Phone.press(Phone.BACK);
      assertEquals(2, Phone.get("gameState"));
      // The title cursor stays on 1 after the return, so one right press reaches item 2.
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
      assertEquals(8, Phone.get("gameState"));
      Phone.press(Phone.FIRE);
      assertEquals(2, Phone.get("gameState"));
   }
}
