/*
 * Runs a two-sided battle between player A and player B on two board sessions: it decides whose
 * turn it is, applies shots and ends the game when a fleet is sunk. It listens on both sessions
 * and relays hit, miss and sink events to its observers, which also learn of each turn change and
 * of the end of play. myTurn and current move together, with true meaning player A holds the turn.
 * setPlayers must run before startGame, shoot, finishTurn or reset, which all call into both
 * players. save and load persist the turn, flags, score and move count, and load rebuilds player B
 * from the stored game type.
 */
package northern.captain.seabattle.game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.BoardListener;
import northern.captain.seabattle.model.Constants;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.model.Ship;
import northern.captain.tools.Persistable;
import northern.captain.tools.SettingsStore;
import northern.captain.tools.TaskDispatcher;

public final class Match extends Constants implements BoardListener, Persistable {
   private static String saveKey = "ncgame";
   // Account type of profiles made on this device.
   public static final String ACCOUNT_LOCAL = "local";
   // RFCOMM service both phones listen and connect on.
   public static final UUID serviceUuid = APP_UUID;

   /**
    * The two boards this match listens on; setSessions and setSessionB move the listener
    * registration when a board is replaced.
    */
   protected GameSession sessionA;
   protected GameSession sessionB;
   protected GameInterface playerA;
   protected GameInterface playerB;
   /**
    * The side holding the turn, kept in step with myTurn; endGame and surrender leave it on the
    * side that ended play.
    */
   protected GameView current;
   protected boolean myTurn = true;
   /**
    * Raw list of Observable; every notification walks it in the order observers were added.
    */
   private List observers = new ArrayList();
   private int gameType = 0;
   /**
    * Counts every shot, hit or miss, since the last new game; startGame(false) keeps it.
    */
   private int moves = 0;

   protected boolean playing = false;
   protected boolean shooting = false;
   protected boolean surrendered = false;
   protected boolean autoStart = false;

   /**
    * After setPlayers this is the very Option that player A reports, so its score and time follow
    * that player.
    */
   private Option tally = new Option();
   private TopTenStore topTen;

   static {
      // Each class load makes a fresh userUuid; load replaces it with the stored one when a value
      // is present.
      userUuid = UUID.randomUUID().toString();
   }

   public Match(GameSession sessionA, GameSession sessionB) {
      // Registering with the app lets save and load run against the app's settings store.
      SeabattleNC.instance().addPersistable(this);
      this.setSessions(sessionA, sessionB);
      topTen = new TopTenStore();
   }

   /**
    * When keepTurn is true the current player keeps the turn, as on a hit or a resume. Observers
    * are still notified and the current player is resumed.
    */
   private void advanceTurn(boolean keepTurn) {
      if (!keepTurn) {
         current.onAttackEnd();
         current = (current == playerA ? playerB : playerA);
         myTurn = !myTurn;
      }
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onUpdate(current);
      current.onAttackStart();
   }

   /**
    * Ends play without switching: each player commits the game, current being the winner, and
    * observers learn that it is over. It is used on game over and on surrender.
    */
   private void endGame() {
      playing = false;
      playerA.commitGame(current.isMyTurn());
      playerB.commitGame(!current.isMyTurn());
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onDetach(current);
   }

   public final GameSession getSessionA() {
      return sessionA;
   }

   public final void setGameType(int type) {
      gameType = type;
   }

   public final void setSessionB(GameSession session) {
      // The old session stops reporting to this match before the new one is hooked up; null simply
      // clears the slot.
      if (sessionB != null)
         sessionB.removeListener(this);
      sessionB = session;
      if (session != null)
         session.addListener(this);
   }

   public final void setSessions(GameSession sessionZero,
                                 GameSession sessionOne) {
      // Both old sessions are unhooked before either new one is hooked, so a session kept in a
      // slot is removed and then added again.
      if (sessionA != null)
         sessionA.removeListener(this);
      if (sessionB != null)
         sessionB.removeListener(this);
      sessionA = sessionZero;
      sessionB = sessionOne;
      if (sessionA != null)
         sessionA.addListener(this);
      if (sessionOne != null)
         sessionOne.addListener(this);
   }

   public final void addObserver(Observable observer) {
      observers.add(observer);
   }

   public final Option getTally() {
      return tally;
   }

   public final void setPlayers(GameInterface playerA, GameInterface playerB) {
      this.playerA = playerA;
      this.playerB = playerB;
      this.playerA.setController(this);
      this.playerB.setController(this);
      // Player A's tally replaces the match's own, inheriting its score and time, so getTally then
      // returns the player's live object.
      Option option = this.playerA.getTally();
      option.setScore(tally.getScore());
      option.time = tally.time;
      tally = option;
   }

   @Override
   public final void save(SettingsStore store) {
      sessionA.save(store);
      sessionB.save(store);
      store.putBoolean("myTurn", myTurn);
      store.putBoolean("isPlaying", playing);
      store.putInt("gameType", gameType);
      store.putString("userUUID", userUuid);
      store.putBoolean("shooting", shooting);
      store.putInt("moves", moves);
      // Score and time come from player A's tally, not the field, and are skipped when no players
      // are bound; load reads them back into the tally.
      if (playerA != null) {
         Option tally = playerA.getTally();
         store.putInt("myScore", tally.getScore());
         store.putInt("myTime", (int) tally.time);
      }
      TaskDispatcher.getInstance().save(store);
      if (playerB != null)
         playerB.save(store);
      AndroidPlayer.getInstance().save(store);
      if (playerA != null)
         playerA.save(store);
   }

   public final void setMyTurn(boolean myTurn) {
      this.myTurn = myTurn;
      // Example: setMyTurn(false) makes player B current without telling observers or players.
      current = this.myTurn ? playerA : playerB;
   }

   public final GameSession getSessionB() {
      return sessionB;
   }

   public final void removeObserver(Observable observer) {
      observers.remove(observer);
   }

   /**
    * Both sessions must be Board instances, or the casts below throw. gameType picks the opponent:
    * 1 is Bluetooth, 2 is web, 3 is AI, and anything else is the phone (AndroidPlayer).
    */
   @Override
   public final void load(SettingsStore store) {
      sessionA.load(store);
      sessionB.load(store);
      myTurn = store.getBoolean("myTurn", myTurn);
      playing = store.getBoolean("isPlaying", false);
      shooting = store.getBoolean("shooting", shooting);
      tally.setScore(store.getInt("myScore", 0));
      tally.time = store.getInt("myTime", 0);
      gameType = store.getInt("gameType", 0);
      moves = store.getInt("moves", 0);
      // Both sessions are handed to the shared board state as primary and secondary boards before
      // any player is rebuilt.
      SeabattleNC.instance().getBoardState().primaryBoard = (Board) sessionA;
      SeabattleNC.instance().getBoardState().secondaryBoard = (Board) sessionB;
      TaskDispatcher.getInstance().load(store);
      AndroidPlayer.getInstance().load(store);
      switch (gameType) {
         case 1:
            playerB = new BluetoothGame(SeabattleNC.instance());
            break;
         case 2:
            // A stored webSID of 0, or no webSID at all, means there is no web session to rejoin.
            // The match then falls back to a phone opponent, stops playing and becomes type 0. A
            // webSID that is not a decimal long throws NumberFormatException.
            if (Long.parseLong(store.getString("webSID", "0")) != 0)
               playerB = new WebOpponent(SeabattleNC.instance());
            else {
               playing = false;
               playerB = AndroidPlayer.getInstance().attachShooter(AndroidPlayer.createShooter());
               gameType = 0;
            }
            break;
         case 3:
            playerB = new AiPlayer(SeabattleNC.instance(), SeabattleNC.instance().getBoardState());
            break;
         default:
            playerB = AndroidPlayer.getInstance().attachShooter(AndroidPlayer.createShooter());
            break;
      }
      userUuid = store.getString("userUUID", userUuid);
      // The tally gets a placeholder profile named "unknown" on every load.
      tally.setPlayer(new PlayerProfile("unknown"));
      // Player B reads its own state only after the switch, so the object built for the stored
      // game type is the one restored.
      if (playerB != null)
         playerB.load(store);
   }

   public final void startGame(boolean newGame) {
      playing = true;
      surrendered = false;
      // A new game clears shooting and the move count; a resumed one keeps them.
      shooting = newGame ? false : shooting;
      moves = newGame ? 0 : moves;
      // current is chosen before both players reset, using myTurn as restored or prepared.
      current = myTurn ? playerA : playerB;
      playerA.resetGame(newGame);
      playerB.resetGame(newGame);
      // A board whose fleet is already sunk ends the game at once. current becomes player A when
      // A's fleet is sunk, otherwise B. If neither fleet is sunk, advanceTurn(true) resumes
      // whoever holds the turn without switching.
      if (playerA.getBoard().isFleetSunk() || playerB.getBoard().isFleetSunk()) {
         current = playerA.getBoard().isFleetSunk() ? playerA : playerB;
         endGame();
      } else
         advanceTurn(true);
   }

   public final TopTenStore getTopTen() {
      return topTen;
   }

   public final void surrender(boolean byPlayerA) {
      // The other side wins: player A surrendering makes player B current, and the other way round.
      current = byPlayerA ? playerB : playerA;
      surrendered = true;
      endGame();
   }

   public final void setShooting(boolean shooting) {
      this.shooting = shooting;
   }

   public final boolean isMyTurn() {
      return myTurn;
   }

   public final GameInterface getPlayerA() {
      return playerA;
   }

   /**
    * The side that holds the turn; once play has ended, the side that ended it.
    */
   public final GameInterface getCurrentSlot() {
      return (GameInterface) current;
   }

   public final GameInterface getPlayerB() {
      return playerB;
   }

   public final boolean isShooting() {
      return shooting;
   }

   /**
    * Drops player A and all observers and detaches every listener from both sessions; player B and
    * the sessions stay referenced.
    */
   public final void release() {
      playerA = null;
      observers.clear();
      if (sessionB != null)
         sessionB.removeAllListeners();
      if (sessionA != null)
         sessionA.removeAllListeners();
   }

   @Override
   public final void onMiss(int x, int y) {
      // A miss reaches observers as onAttach with the side that fired.
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onAttach(current);
   }

   @Override
   public final void onSunk(int x, int y, Ship ship) {
      // A sinking reaches observers as onChange with the side that fired.
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onChange(current);
   }

   /**
    * Needs current to be set, which startGame or setMyTurn does. Example: a hit on a fleet that
    * still floats calls advanceTurn(true), so the same side fires again; a miss switches sides.
    */
   public final void shoot(int x, int y) {
      shooting = true;
      moves++;
      // The shot lands on the board that current's getBoard returns.
      GameSession target = ((GameInterface) current).getBoard();
      boolean hit = target.fireAt(x, y);
      // The sunk check comes before any turn change, so the winning shot ends play instead of
      // passing the turn.
      if (target.isFleetSunk())
         endGame();
      else
         advanceTurn(hit);
   }

   public final void resetTurn() {
      // Only a current other than player A gets onAttackEnd; the turn is then forced back to A and
      // observers are told.
      if (current != playerA && current != null)
         current.onAttackEnd();
      current = playerA;
      myTurn = true;
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onUpdate(current);
      current.onAttackStart();
   }

   public final void finishTurn() {
      // The turn switches first, and finish() is then called on the side that now holds it.
      advanceTurn(false);
      current.finish();
   }

   public final boolean isSurrendered() {
      return surrendered;
   }

   public final boolean isPlaying() {
      return playing;
   }

   public final void stopPlaying() {
      playing = false;
   }

   public final void reset() {
      playerA.reset();
      playerB.reset();
      // Observers run from an array copy, so an onReset that adds or removes observers does not
      // disturb the loop.
      Observable list[] = new Observable[observers.size()];
      list = (Observable[]) observers.toArray(list);
      for (int i = 0; i < list.length; i++) {
         list[i].onReset();
      }

   }

   @Override
   public final void onHit(int x, int y, Ship ship) {
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onClear(current);
   }

   /**
    * Readies the match before the battle screen is entered; players are bound later by setPlayers.
    * A fresh match also starts with the local player's turn and an empty tally.
    */
   public final void prepare(boolean resumed) {
      // Players are not touched here; a resumed match keeps its turn, shots, move count and tally.
      playing = false;
      surrendered = false;
      if (!resumed) {
         shooting = false;
         myTurn = true;
         moves = 0;
         tally = new Option();
      }
   }

   /**
    * Pass-and-play: true when the first player (A) fires first and the match starts straight
    * away; false gives the first turn to the second player, who is shown at once.
    */
   public final void setAutoStart(boolean autoStart) {
      this.autoStart = autoStart;
      // The first-turn flag follows autoStart directly: false hands the first turn to player B.
      myTurn = autoStart;
   }

   public final boolean isAutoStart() {
      return autoStart;
   }

   public final int getMoves() {
      return moves;
   }

   public final int getGameType() {
      return gameType;
   }
}
