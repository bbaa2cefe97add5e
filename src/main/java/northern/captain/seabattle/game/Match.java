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

/**
 * Ties two board sessions and two players together, decides whose turn it is and passes board
 * events on to observers. Turn state is kept through save and load.
 */
public final class Match extends Constants implements BoardListener, Persistable {
   private static String saveKey = "ncgame";

   protected GameSession sessionA;
   protected GameSession sessionB;
   protected GameInterface playerA;
   protected GameInterface playerB;
   protected GameView current;
   protected boolean myTurn = true;
   private List observers = new ArrayList();
   private int gameType = 0;

   protected boolean playing = false;
   protected boolean shooting = false;
   protected boolean switched = false;

   private Option tally = new Option();
   private TopTenStore topTen;

   static {
      // A fresh random id is made each time the class loads. load replaces it with the stored
      // userUUID, so the id survives restarts once saved.
      serverName = UUID.randomUUID().toString();
   }

   public Match(GameSession sessionA, GameSession sessionB) {
      SeabattleNC.getInstance().register(this);
      this.setSessions(sessionA, sessionB);
      topTen = new TopTenStore();
   }

   /**
    * When ignored is true the current player keeps the turn, as on a hit or a resume. Observers
    * are still notified and the current player is resumed.
    */
   private void advanceTurn(boolean ignored) {
      if (!ignored) {
         current.pause();
         current = (current == playerA ? playerB : playerA);
         myTurn = !myTurn;
      }
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onTurnChanged(current);
      current.resume();
   }

   /**
    * Ends play without switching. It sets the players' active flags from current's state and
    * announces the turn start. It is used on game over and on hand-over.
    */
   private void refreshTurn() {
      playing = false;
      playerA.setActive(current.isActive());
      playerB.setActive(!current.isActive());
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onTurnStart(current);
   }

   public final GameSession getSessionA() {
      return sessionA;
   }

   public final void setGameType(int type) {
      gameType = type;
   }

   /**
    * The old session is unbound first, so this match never stays bound to a replaced one.
    */
   public final void setSessionB(GameSession session) {
      if (sessionB != null)
         sessionB.unbind(this);
      sessionB = session;
      if (session != null)
         session.bind(this);
   }

   public final void setSessions(GameSession sessionZero,
                                 GameSession sessionOne) {
      if (sessionA != null)
         sessionA.unbind(this);
      if (sessionB != null)
         sessionB.unbind(this);
      sessionA = sessionZero;
      sessionB = sessionOne;
      if (sessionA != null)
         sessionA.bind(this);
      if (sessionOne != null)
         sessionOne.bind(this);
   }

   public final void addObserver(Observable observer) {
      observers.add(observer);
   }

   /**
    * Both players must be non-null. The score and time gathered so far move into player A's tally,
    * which then becomes this match's tally, so later loads write into it.
    */
   public final void setPlayers(GameInterface playerA, GameInterface playerB) {
      this.playerA = playerA;
      this.playerB = playerB;
      this.playerA.attach(this);
      this.playerB.attach(this);
      Option option = this.playerA.getTally();
      option.setScore(tally.getScore());
      option.time = tally.time;
      tally = option;
   }

   /**
    * sessionA and sessionB must be set. The keys written here must match the ones read in load.
    */
   @Override
   public final void save(SettingsStore store) {
      sessionA.save(store);
      sessionB.save(store);
      store.putBoolean("myTurn", myTurn);
      store.putBoolean("isPlaying", playing);
      store.putInt("gameType", gameType);
      store.putString("userUUID", serverName);
      store.putBoolean("shooting", shooting);
      if (playerA != null) {
         Option tally = playerA.getTally();
         store.putInt("myScore", tally.getScore());
         store.putInt("myTime", (int) tally.time);
      }
      TaskDispatcher.getInstance().save(store);
      if (playerB != null)
         playerB.save(store);
      AndroidPlayer.getInstance().saveState(store);
      if (playerA != null)
         playerA.save(store);
   }

   public final void setMyTurn(boolean myTurn) {
      this.myTurn = myTurn;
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
    * 1 is Bluetooth, 2 is web, 3 is AI, and anything else is the local network player.
    */
   @Override
   public final void load(SettingsStore store) {
      sessionA.load(store);
      sessionB.load(store);
      myTurn = store.getBoolean("myTurn", myTurn);
      playing = store.getBoolean("isPlaying", false);
      tally.setScore(store.getInt("myScore", 0));
      tally.time = store.getInt("myTime", 0);
      gameType = store.getInt("gameType", 0);
      SeabattleNC.getInstance().getBoards().boardA = (Board) sessionA;
      SeabattleNC.getInstance().getBoards().boardB = (Board) sessionB;
      TaskDispatcher.getInstance().load(store);
      AndroidPlayer.getInstance().loadState(store);
      switch (gameType) {
         case 1:
            playerB = new BluetoothGame(SeabattleNC.getInstance());
            break;
         case 2:
            // A stored web session id of 0 means there is nothing to resume. The game then drops
            // back to type 0 and stops playing. webSID must be numeric, or parseLong throws.
            if (Long.parseLong(store.getString("webSID", "0")) != 0)
               playerB = new WebOpponent(SeabattleNC.getInstance());
            else {
               playing = false;
               playerB = AndroidPlayer.getInstance().attachNetwork(AndroidPlayer.createNetwork());
               gameType = 0;
            }
            break;
         case 3:
            playerB = new AiPlayer(SeabattleNC.getInstance(), SeabattleNC.getInstance().getBoards());
            break;
         default:
            playerB = AndroidPlayer.getInstance().attachNetwork(AndroidPlayer.createNetwork());
            break;
      }
      serverName = store.getString("userUUID", serverName);
      tally.setProfile(new PlayerProfile("unknown"));
      if (playerB != null)
         playerB.load(store);
   }

   public final void startGame(boolean newGame) {
      playing = true;
      switched = false;
      // A new game clears shooting; a resumed one keeps it.
      shooting = newGame ? false : shooting;
      current = myTurn ? playerA : playerB;
      playerA.begin(newGame);
      playerB.begin(newGame);
      // In a restored game that is already over, current goes to the player whose target is
      // finished and play stops. Otherwise the turn resumes without switching.
      if (playerA.getTarget().isGameOver() || playerB.getTarget().isGameOver()) {
         current = playerA.getTarget().isGameOver() ? playerA : playerB;
         refreshTurn();
      } else
         advanceTurn(true);
   }

   public final TopTenStore getTopTen() {
      return topTen;
   }

   public final void handOver(boolean flag) {
      // true gives the turn to player B, false to player A.
      current = flag ? playerB : playerA;
      switched = true;
      refreshTurn();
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

   public final GameInterface getPlayerB() {
      return playerB;
   }

   public final boolean isShooting() {
      return shooting;
   }

   public final void release() {
      playerA = null;
      observers.clear();
      if (sessionB != null)
         sessionB.release();
      if (sessionA != null)
         sessionA.release();
   }

   @Override
   public final void onMiss(int x, int y) {
      // Board coordinates are dropped; observers only learn which player shot.
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onMiss(current);
   }

   @Override
   public final void onHit(int x, int y, Ship ship) {
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onHit(current);
   }

   /**
    * A hit keeps the turn and a miss passes it. A finished target ends play instead.
    */
   public final void shoot(int x, int y) {
      shooting = true;
      GameSession target = (current).getTarget();
      boolean hit = target.fire(x, y);
      if (target.isGameOver())
         refreshTurn();
      else
         advanceTurn(hit);
   }

   public final void resetTurn() {
      // Player A is not paused here because it is resumed right below.
      if (current != playerA && current != null)
         current.pause();
      current = playerA;
      myTurn = true;
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onTurnChanged(current);
      current.resume();
   }

   public final void finishTurn() {
      advanceTurn(false);
      // finish goes to the player who receives the turn, not the one who ended it.
      current.finish();
   }

   public final boolean isSwitched() {
      return switched;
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
      // Observers are copied first, so onReset may add or remove observers without breaking the
      // iteration.
      Observable list[] = new Observable[observers.size()];
      list = (Observable[]) observers.toArray(list);
      for (int i = 0; i < list.length; i++) {
         list[i].onReset();
      }

   }

   @Override
   public final void onSunk(int x, int y, Ship ship) {
      for (Iterator iter = observers.iterator(); iter.hasNext();)
         ((Observable) iter.next()).onSunk(current);
   }

   public final int getGameType() {
      return gameType;
   }
}
