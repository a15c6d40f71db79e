/*
 * Spawns the first note of the default 170-note chart by moving lastNoteTime back instead of
 * waiting. It then hits the note as a cool with key 1 and ends the song to reach state 6.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.ClassRule;
import org.junit.Test;

public class PlayRoundTest {
   @ClassRule
   public static Phone phone = new Phone();

   @Test
   public void theSongPlaysNotesSpawnByTheClockAndItsEndOpensTheResults() throws Exception {
      Phone.toTitle();
      Phone.toPlay();
      assertEquals(5, Phone.get("gameState"));
      assertEquals(Player.STARTED, GameBase.player.getState());
      assertEquals(170, Phone.get("noteTotal"));

      // The easy chart's first note, in lane 1, comes 1900 ms after the song starts.
      GameBase.lastNoteTime = System.currentTimeMillis() - 1800;
      Phone.frame();
      assertEquals(0, Phone.get("activeNoteCount"));
      GameBase.lastNoteTime = System.currentTimeMillis() - 1900;
      Phone.frame();
      assertEquals(1, Phone.get("activeNoteCount"));
      int[] notes = (int[]) Phone.field("noteQueue").get(null);
      assertEquals(1, notes[0]);
      // The note moves down frame by frame; 104 is the y where JudgeNotesTest finds a cool.
      while (notes[2] < 104)
         Phone.frame();
      Phone.press('1');
      assertEquals(1, Phone.get("coolTotal"));
      assertEquals(1, Phone.get("comboCount"));
      assertEquals(200, Phone.get("score"));

      Phone.endSong();
      assertEquals(6, Phone.get("gameState"));
      // Ending the song keeps the round's score.
      assertEquals(200, Phone.get("score"));
   }
}
