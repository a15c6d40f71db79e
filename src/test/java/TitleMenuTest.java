/*
 * Checks that left and right wrap around the title's four items in both directions, and that OK
 * picks the item as fire does: item 1 opens state 7.
 */
import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;

public class TitleMenuTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void leftAndRightWrapRoundAndOkPicks() throws Exception {
      Phone.toTitle();
      Phone.press(Phone.LEFT);
      assertEquals(3, Phone.get("menuIndex"));
      Phone.press(Phone.RIGHT);
      assertEquals(0, Phone.get("menuIndex"));
      Phone.press(Phone.RIGHT);
      assertEquals(1, Phone.get("menuIndex"));
      Phone.press(Phone.OK);
      assertEquals(7, Phone.get("gameState"));
   }
}
