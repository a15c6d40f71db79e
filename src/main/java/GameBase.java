import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet base of the game. startApp shows a full-screen canvas and starts one thread that runs
 * gameSynch every 50 ms and then repaints, so drawSynch copies out the frame. The canvas turns key
 * presses into bits, and the song's player reports its end here.
 */
public abstract class GameBase extends MIDlet implements Runnable, PlayerListener {
   /**
    * keyState holds the keys pressed since the last frame and heldKeys those down now: up 1, down
    * 2, left 4, right 8, fire 0x10, lanes 1..5 0x100, 0x80, 0x200, 0x400, 0x800. actionFlags holds
    * the soft keys pressed since the last frame: left (back) 0x20000, right (menu and OK) 0x40000.
    */
   protected static int keyState = 0, heldKeys = 0, actionFlags = 0;
   protected static boolean paused = false, songEnded = false, syncPending = false, returnPending = false;
   protected static Player player;
   protected static long lastNoteTime = 0;
   private Canvas canvas;
   private volatile boolean running = false;

   public abstract int gameSynch();

   public abstract void drawSynch(Graphics graphics);

   protected void startApp() {
      if (canvas == null) {
         canvas = new Canvas() {
            protected void paint(Graphics graphics) {
               drawSynch(graphics);
            }

            protected void keyPressed(int keyCode) {
               synchronized (GameBase.class) {
                  if (keyCode == -6)
                     actionFlags = actionFlags | 0x20000;
                  else if (keyCode == -7)
                     actionFlags = actionFlags | 0x40000;
                  else {
                     int bit = keyBit(keyCode);
                     keyState = keyState | bit;
                     heldKeys = heldKeys | bit;
                  }
               }
            }

            protected void keyReleased(int keyCode) {
               heldKeys = heldKeys & ~keyBit(keyCode);
            }

            // A hidden screen (a call, another application) gives up the round in play.
            protected void hideNotify() {
               syncPending = true;
               returnPending = true;
            }

            private int keyBit(int keyCode) {
               switch (keyCode) {
                  case KEY_NUM1: return 0x100;
                  case KEY_NUM2: return 0x80;
                  case KEY_NUM3: return 0x200;
                  case KEY_NUM4: return 0x400;
                  case KEY_NUM5: return 0x800;
               }
               switch (getGameAction(keyCode)) {
                  case UP: return 1;
                  case DOWN: return 2;
                  case LEFT: return 4;
                  case RIGHT: return 8;
                  case FIRE: return 0x10;
               }
               return 0;
            }
         };
         canvas.setFullScreenMode(true);
         running = true;
         new Thread(this).start();
      }
      Display.getDisplay(this).setCurrent(canvas);
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      running = false;
   }

   public void run() {
      while (running) {
         long start = System.currentTimeMillis();
         // Keys pressed while a frame runs wait for the next frame instead of being cleared.
         synchronized (GameBase.class) {
            gameSynch();
            keyState = 0;
            actionFlags = 0;
         }
         canvas.repaint();
         canvas.serviceRepaints();
         try {
            Thread.sleep(Math.max(1, 50 - (System.currentTimeMillis() - start)));
         } catch (InterruptedException e) {
            running = false;
         }
      }
   }

   public void playerUpdate(Player p, String event, Object eventData) {
      if (END_OF_MEDIA.equals(event))
         songEnded = true;
   }
}
