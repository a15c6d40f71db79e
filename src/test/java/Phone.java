import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts O2Jam14 in MicroEmulator as the phone does, then holds GameBase's frame lock
 * for the whole test class, so the game's own loop waits and each frame is run here.
 */
public class Phone implements TestRule {
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -6, OK = -7;
   static O2Jam14 game;
   static Canvas canvas;
   private final String rms;

   Phone() {
      this("memory");
   }

   /** rms is MicroEmulator's record store: memory, or file under user.home. */
   Phone(String rms) {
      this.rms = rms;
   }

   public Statement apply(final Statement base, Description description) {
      return new Statement() {
         public void evaluate() throws Throwable {
            synchronized (GameBase.class) {
               start(rms);
               base.evaluate();
            }
         }
      };
   }

   /** Opens the game in MicroEmulator, which creates O2Jam14 and calls startApp. */
   static void start(String rms) throws Exception {
      Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "O2Jam14"});
      game = (O2Jam14) MIDletBridge.getCurrentMIDlet();
      canvas = null;
      for (int wait = 0; wait < 500 && canvas == null; wait++) {
         Thread.sleep(10);
         canvas = (Canvas) Display.getDisplay(game).getCurrent();
      }
   }

   /** One frame as GameBase's loop runs it. */
   static void frame() {
      game.gameSynch();
      GameBase.keyState = 0;
      GameBase.actionFlags = 0;
   }

   static void frames(int count) {
      for (int i = 0; i < count; i++)
         frame();
   }

   /** Presses and releases a key on the game's canvas, then runs one frame. */
   static void press(int keyCode) throws Exception {
      key("keyPressed", keyCode);
      key("keyReleased", keyCode);
      frame();
   }

   static void key(String event, int keyCode) throws Exception {
      Method method = Canvas.class.getDeclaredMethod(event, int.class);
      method.setAccessible(true);
      method.invoke(canvas, keyCode);
   }

   static int get(String name) throws Exception {
      return field(name).getInt(null);
   }

   static void set(String name, Object value) throws Exception {
      field(name).set(null, value);
   }

   static Field field(String name) throws Exception {
      Field field = O2Jam14.class.getDeclaredField(name);
      field.setAccessible(true);
      return field;
   }

   /** From start to the title: the load frame and 31 logo frames. */
   static void toTitle() {
      frames(32);
   }

   /** From the title to the first frame of play, with the options as they are. */
   static void toPlay() throws Exception {
      press(FIRE);
      press(UP);
      press(FIRE);
      frames(2);
   }

   /** Ends the song as its player does. */
   static void endSong() {
      game.playerUpdate(GameBase.player, javax.microedition.media.PlayerListener.END_OF_MEDIA, null);
      frame();
   }

   /** The scores record that saveScores wrote: ten ints, each a score divided by 50. */
   static DataInputStream record() throws Exception {
      RecordStore store = RecordStore.openRecordStore("O2Jam14", false);
      return new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
   }
}
