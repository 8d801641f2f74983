/*
 * Hosts one sudoku game screen, built at fixed pixel offsets from the context's width and height:
 * timer panel and controls in a right-hand column, number pad at the left edge and board beside
 * it. A state value goes from 0 (built) to 1 in start, to 2 in finish and to 3 in stop. start acts
 * only from 0 and finish only from 1, so repeated calls do nothing. finish closes the timer,
 * controls and board and may submit a score, while stop tears the child panels down.
 */
package app.sudoku;

import app.secure.AppContext;
import app.secure.SecureInt;

import com.aapeli.client.IPanel;
import com.aapeli.tools.Tools;

import java.awt.Cursor;

public class GamePanel extends IPanel {
   /**
    * Shared with NumberPad, which switches between these two when the pointer moves on or off a
    * pad button.
    */
   protected static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
   protected static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
   private AppContext game;
   private Board board;
   private NumberPad numberPad;
   private TimerPanel timerPanel;
   private Controls controls;
   private SecureInt level;
   /**
    * Game phase: 0 built, 1 running, 2 finished, 3 stopped.
    */
   private SecureInt state;
   public static boolean dirty;
   private static final String backgroundKey;


   public GamePanel(AppContext game, int level) {
      this.game = game;
      this.setSize(game.width, game.height);
      this.level = new SecureInt(level);
      this.state = new SecureInt(0);
      this.setBackground(game.images.get(backgroundKey));
      this.buildLayout();
   }

   /**
    * Repaints the side panels first, then initializes the board before the timer, board input, pad
    * listeners and controls are started.
    */
   public void start() {
      if(this.state.getValue() != 0) {
         ;
      } else {
         this.state.setValue(1);
         Tools.forcedRepaint(this);
         Tools.forcedRepaint(this.timerPanel);
         Tools.forcedRepaint(this.controls);
         Tools.forcedRepaint(this.numberPad);
         this.board.init();
         this.timerPanel.start();
         this.board.activate();
         this.numberPad.enableInput();
         this.controls.start();
      }
   }

   protected void finish(boolean solved) {
      if(this.state.getValue() != 1) {
         ;
      } else {
         this.state.setValue(2);
         // The timer returns 0 when it was not running or was marked done, so such a result can
         // never pass the time > 10 check below.
         int time = this.timerPanel.finish(solved);
         this.controls.gameEnded();
         this.board.finish(solved);
         // Only solved games longer than 10 time units are reported; the score is the negated
         // time, so a shorter game gives a larger number, e.g. 95 gives -95 and 120 gives -120.
         if(solved && time > 10) {
            this.game.applet.gameNormallyFinished();
            if(this.game.options.scoreSubmission.isEnabled()) {
               String[] scoreTexts = new String[]{"" + time};
               long score = -time;
               String scoreData = this.board.getScoreData();
               String timeText = "" + time;
               this.game.scoreSubmitter.submit(this.getLevel(), score, scoreTexts, scoreData, timeText);
            }
         }

         this.controls.showResult();
      }
   }

   protected boolean isLevelUnlocked() {
      return this.game.controller.isLevelUnlocked(this.getLevel());
   }

   protected void repaintPanels() {
      this.board.repaint();
      this.numberPad.repaint();
   }

   protected void updateBoard(boolean showErrors) {
      this.board.refresh(showErrors);
   }

   protected void reset() {
      this.board.reset();
   }

   /**
    * finish(false) runs first so a running game closes as unsolved with no score before the
    * controller leaves it; if the game was not running, finish does nothing.
    */
   protected void abort() {
      this.finish(false);
      this.game.controller.exitGame();
   }

   protected int getLevel() {
      return this.level.getValue();
   }

   /**
    * State 3 is set whatever the current state, so a later start or finish has no effect.
    */
   public void stop() {
      this.state.setValue(3);
      if(this.timerPanel != null) {
         this.timerPanel.abort();
      }

      if(this.board != null) {
         this.board.destroy();
      }

      if(this.controls != null) {
         this.controls.destroy();
      }

   }

   private void buildLayout() {
      this.setLayout(null);
      // Takes 440 pixels off the width for margins, the 50-pixel pad and the 355-pixel column,
      // e.g. a width of 735 leaves 295.
      int width = this.game.width - 10 - 10 - 355 - 5 - 50 - 10;
      int controlsHeight = 187;
      // Height is the panel height minus 267, e.g. 500 gives 233, spanning y 60 to 293 and leaving
      // 10 pixels above the controls at y 303.
      this.timerPanel = new TimerPanel(this.game, this, width, this.game.height - 10 - controlsHeight - 10 - 50 - 10);
      this.timerPanel.setLocation(this.game.width - 10 - width, 60);
      this.add(this.timerPanel);
      this.controls = new Controls(this.game, this, width, controlsHeight);
      this.controls.setLocation(this.game.width - 10 - width, this.game.height - 10 - controlsHeight);
      this.add(this.controls);
      this.numberPad = new NumberPad(this.game);
      this.numberPad.setLocation(10, 10);
      this.add(this.numberPad);
      // Built last because its constructor takes the number pad and controls, which must already
      // exist.
      this.board = new Board(this.game, this, this.numberPad, this.controls);
      this.board.setLocation(65, 10);
      this.add(this.board);
   }

   // undoes the XOR obfuscation of a string constant
   private static String decode(String text) {
      // Each character is XORed with one of five keys picked by its index modulo 5, and the result
      // is interned so equal results share one instance.
      char[] chars = text.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 30;
            break;
         case 1:
            key = 54;
            break;
         case 2:
            key = 16;
            break;
         case 3:
            key = 38;
            break;
         default:
            key = 110;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return (new String(chars)).intern();
   }

   static {
      backgroundKey = decode("");
   }
}
