/*
 * Chooses the computer's next shot on a board. It first finishes a ship it has hit but not sunk,
 * and otherwise picks a random cell that has neither flag 8 nor flag 4. Hit and sink events update
 * a target cell and a direction axis that pickTarget reads. chooseShot writes the chosen cell into
 * a Message as what 1, arg1 x and arg2 y. The target cell survives restarts through the settings
 * store, and bindMatch must supply the board before any shot is chosen.
 */
package northern.captain.seabattle.game;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.Cell;
import northern.captain.seabattle.model.Ship;
import northern.captain.tools.Persistable;
import northern.captain.tools.SettingsStore;

public class ShooterStrategy implements GameListener, Persistable {
   public GameSession session;
   public Random random = new Random();

   /**
    * Rebuilt from scratch on every random pick.
    */
   protected List candidates = new ArrayList(100);
   /**
    * A target of -1,-1 means no ship is being chased.
    */
   protected int targetX = -1;
   protected int targetY = -1;
   /**
    * Each axis is 0 or 1; both stay 0 until a second hit fixes the line.
    */
   protected int dirX = 0;
   protected int dirY = 0;
   protected Cell[] neighbours = new Cell[4];

   public ShooterStrategy() {
      SeabattleNC.instance().addPersistable(this);
      // The constructor restores the last saved target cell from the app settings.
      load(SeabattleNC.instance().getSettings());
   }

   // Walks along the current direction over hit ship cells and returns the first unshot cell
   private Cell scan(int step) {
      boolean hit = true;
      int i = step;
      Cell t;
      while (true) {
         // Example: target (3,3), direction (1,0), step 1. If (4,3) has flag 2, the walk moves on;
         // if (5,3) has neither flag 8 nor flag 4, (5,3) is returned.
         if (session.isOnBoard(targetX + dirX * i, targetY + dirY * i)) {
            t = session.getCell(targetX + (dirX * i), targetY + (dirY * i));
            if (!t.hasFlag(8) && !t.hasFlag(4))
               break;
            hit = t.hasFlag(2);
            if (hit) {
               i += step;
               continue;
            }
         }
         t = null;
         break;
      }
      // null when the walk leaves the board, or meets a cell with flag 8 or 4 but without flag 2.
      return !hit ? null : t;
   }

   private Cell pickTarget() {
      Cell result = null;
      try {
         Cell e = null;
         // The target is looked up again when there is none or its cell has lost flag 2.
         if (targetX == -1 || !session.getCell(targetX, targetY).hasFlag(2))
            findHitCell();

         if (targetX != -1) {
            if (!(session.getCell(targetX, targetY)).hasFlag(2)) {
               targetY = -1;
               targetX = -1;
            } else if (dirX == 0 && dirY == 0) {
               // With no direction yet, up to four orthogonal neighbours that have neither flag 8
               // nor flag 4 are gathered. null cells are skipped, and one is picked at random;
               // with none, the result stays null.
               int c = 0;
               e = session.getCell(targetX - 1, targetY);
               if (e != null && !e.hasFlag(8) && !e.hasFlag(4))
                  neighbours[c++] = e;
               e = session.getCell(targetX + 1, targetY);
               if (e != null && !e.hasFlag(8) && !e.hasFlag(4))
                  neighbours[c++] = e;
               e = session.getCell(targetX, targetY - 1);
               if (e != null && !e.hasFlag(8) && !e.hasFlag(4))
                  neighbours[c++] = e;
               e = session.getCell(targetX, targetY + 1);
               if (e != null && !e.hasFlag(8) && !e.hasFlag(4))
                  neighbours[c++] = e;
               if (c > 0)
                  result = neighbours[random.nextInt(c)];
            } else {
               result = this.scan(1);
               e = this.scan(-1);
               // When both ends of the line are open, a coin flip picks either; when only one is
               // open, that one is used.
               result = (result == null || (e != null && !random.nextBoolean())) ? e : result;
            }
         }
      } catch (Throwable ex) {
         // Any error yields null, so chooseShot falls back to a random cell.
         ex.printStackTrace();
         result = null;
      }
      return result;
   }

   /**
    * Scans column by column (x outer, y inner) and targets the first cell with flags 8 and 2 whose
    * ship is not sunk; it clears the target when none is found.
    */
   private void findHitCell() {
      int width = session.getWidth();
      int height = session.getHeight();
      for (int i = 0; i < width; i++) {
         for (int j = 0; j < height; j++) {
            final Cell cell = session.getCell(i, j);
            if (cell.hasFlag(8) && cell.hasFlag(2)
                  && !cell.getShip().isSunk()) {
               targetX = cell.x;
               targetY = cell.y;
               return;
            }
         }
      }
      targetY = -1;
      targetX = -1;
   }

   protected Cell pickRandomCell() {
      collectFreeCells();
      // Needs at least one candidate, since Random.nextInt(0) throws IllegalArgumentException.
      return (Cell) candidates.get(random.nextInt(candidates.size()));
   }

   @Override
   public final synchronized void onSunk(int x, int y, Ship ship) {
      targetY = -1;
      targetX = -1;
      dirY = 0;
      dirX = 0;
   }

   @Override
   public final synchronized void chooseShot(Message message) {
      // Synchronized with onSunk and onHit, which change the target and direction read here.
      Cell c = pickTarget();
      if (c == null)
         c = pickRandomCell();
      if (c == null)
         c = pickRandomCell();
      message.what = 1;
      message.arg1 = c.x;
      message.arg2 = c.y;
   }

   @Override
   public final void bindMatch(GameSession session) {
      this.session = session;
      // The target loaded in the constructor is replaced by the first unsunk hit on this board, or
      // by -1 when there is none.
      findHitCell();
   }

   @Override
   public final void save(SettingsStore store) {
      if (store != null) {
         // Only the target cell is saved; the direction starts again at 0 after a restart.
         store.putInt("ashooter_lastx", targetX);
         store.putInt("ashooter_lasty", targetY);
      }
   }

   protected final void collectFreeCells() {
      int width = session.getWidth();
      int height = session.getHeight();
      candidates.clear();
      for (int i = 0; i < width; i++) {
         for (int j = 0; j < height; j++) {
            Cell cell = session.getCell(i, j);
            if (!cell.hasFlag(8) && !cell.hasFlag(4)) {
               candidates.add(cell);
            }
         }
      }

   }

   // The second hit fixes the direction along which the ship lies.
   @Override
   public final synchronized void onHit(int x, int y, Ship ship) {
      if (targetX == -1) {
         targetX = x;
         targetY = y;
      } else {
         // Example: target (3,3) and a hit at (3,5) give dirX 0 and dirY 1, since a gap of 2 is
         // clamped to 1.
         dirX = Math.abs(targetX - x);
         dirX = (dirX > 1) ? 1 : dirX;
         dirY = Math.abs(targetY - y);
         dirY = dirY > 1 ? 1 : dirY;
      }
   }

   @Override
   public final void load(SettingsStore store) {
      if (store != null) {
         targetX = store.getInt("ashooter_lastx", targetX);
         targetY = store.getInt("ashooter_lasty", targetY);
      }
   }

   @Override
   public final void onMiss(int x, int y) {
   }
}
