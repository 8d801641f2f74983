/*
 * Each test starts real Sudoku games through start, which records them so that closeGames exits
 * each one after the test. The helpers walk the component tree to reach Board, NumberPad,
 * TimerPanel and Controls, and drive them by dispatching mouse, key and action events at the
 * layout's pixel positions. A backtracking solver supplies the answers from the digit string that
 * getScoreData gives. Scores kept by one game are read by the next game started in the same test.
 */
package app.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// plays the game through its window's own panels, with the scores in a temporary file
class GameTest {
   private List<Sudoku> games = new ArrayList<Sudoku>();

   @BeforeEach
   void pointScoresAtTemporaryFile(@TempDir Path folder) {
      // Each test gets a fresh folder, set before any game starts, so each test begins without
      // scores and level 1 starts locked.
      System.setProperty("sudoku.scores", folder.resolve("scores.properties").toString());
   }

   @AfterEach
   void closeGames() {
      for(Sudoku game : this.games) {
         game.exitGame();
      }
   }

   @Test
   void startOpensTheLevelsPuzzleAndTheClockCounts() throws Exception {
      Sudoku game = this.start(0);
      assertTrue(game.frame.isShowing());
      assertEquals(40, givens(this.find(game, Board.class).getScoreData()));
      // This waits over two seconds of the one-second ticker, so the clock has counted at least
      // once.
      Thread.sleep(2200L);
      assertTrue(this.find(game, TimerPanel.class).finish(false) >= 1);
   }

   @Test
   void numbersAreEnteredAndErasedWithMouseAndKeys() {
      Sudoku game = this.start(0);
      Board board = this.find(game, Board.class);
      NumberPad pad = this.find(game, NumberPad.class);
      String start = board.getScoreData();
      int given = 0;
      // The first non-zero character is a given cell, which a press must not select.
      while(start.charAt(given) == '0') {
         given++;
      }

      this.click(board, given);
      assertNull(pad.getSelected());
      int empty = start.indexOf('0');
      this.click(board, empty);
      // A second press on the selected cell drops the selection, and a third picks the cell again.
      this.click(board, empty);
      assertNull(pad.getSelected());
      this.click(board, empty);
      assertEquals(empty % 9, pad.getSelected().getColumn());
      assertEquals(empty / 9, pad.getSelected().getRow());
      // Pad buttons start at y 17 and are 32 apart; adding 15 reaches the middle of the fifth
      // button, the digit 5.
      this.press(pad, 10 + 15, 17 + 4 * 32 + 15);
      assertEquals('5', board.getScoreData().charAt(empty));
      assertNull(pad.getSelected());
      this.click(board, empty);
      this.type(pad, '0');
      assertEquals('0', board.getScoreData().charAt(empty));
      this.click(board, empty);
      this.type(pad, '3');
      assertEquals('3', board.getScoreData().charAt(empty));
      this.click(board, empty);
      // 17 + 9 * 32 + 15 = 320 hits the slot below the nine digits, which erases the entry.
      this.press(pad, 25, 320);
      assertEquals(start, board.getScoreData());
   }

   @Test
   void aFullBoardWithConflictsMarksThemAndResetEmptiesIt() {
      Sudoku game = this.start(0);
      Board board = this.find(game, Board.class);
      NumberPad pad = this.find(game, NumberPad.class);
      String start = board.getScoreData();
      int[] solution = solution(start);
      int last = start.lastIndexOf('0');
      // Every empty cell except the last is filled from the solution.
      for(int i = 0; i < last; i++) {
         if(start.charAt(i) == '0') {
            this.enter(board, pad, i, solution[i]);
         }
      }

      this.click(board, last);
      Cell cell = pad.getSelected();
      // solution % 9 + 1 is always a different digit (9 gives 1, 4 gives 5), so the last cell
      // conflicts.
      this.type(pad, (char)('0' + solution[last] % 9 + 1));
      assertTrue(cell.isInvalid());
      this.click(board, last);
      this.type(pad, '0');
      assertFalse(cell.isInvalid());
      this.click(board, last);
      this.type(pad, (char)('0' + solution[last] % 9 + 1));
      assertTrue(cell.isInvalid());
      // The board is full but wrong, so the game has not ended and the label is still empty.
      assertEquals("", this.find(game, Label.class).getText());
      this.push(game, "reset");
      assertEquals(start, board.getScoreData());
      assertFalse(cell.isInvalid());
   }

   @Test
   void aSolvedBoardEndsTheGameKeepsTheBestTimeAndUnlocksTheNextLevel() {
      Sudoku game = this.start(0);
      Board board = this.find(game, Board.class);
      TimerPanel timer = this.find(game, TimerPanel.class);
      // Eleven refreshes put the clock at 11 seconds or a little more without waiting, which the
      // time check below expects.
      for(int i = 0; i < 11; i++) {
         timer.refresh();
      }

      this.solve(game);
      assertEquals(game.game.texts.get("solved"), this.find(game, Label.class).getText());
      String solved = board.getScoreData();
      // Reset is unhooked once the game ends, so the solved grid stays as it is.
      this.push(game, "reset");
      assertEquals(solved, board.getScoreData());
      // A new game reads the stored best time for easy as its client data.
      int time = Integer.parseInt(this.start(0).game.applet.getPersonalScore("easy").getClientData());
      assertTrue(time >= 11 && time < 20);

      Sudoku slower = this.start(0);
      timer = this.find(slower, TimerPanel.class);
      for(int i = 0; i < 30; i++) {
         timer.refresh();
      }

      this.solve(slower);
      Sudoku next = this.start(1);
      // The slower run, at over 30 seconds, did not replace the better time.
      assertEquals("" + time, next.game.applet.getPersonalScore("easy").getClientData());
      // Solving level 0 unlocked level 1, so no locked result is shown.
      assertEquals("", this.find(next, Label.class).getText());
   }

   @Test
   void aLockedLevelEndsAtStartWithItsResult() {
      Sudoku game = this.start(1);
      assertEquals(game.game.texts.get("locked"), this.find(game, Label.class).getText());
      Board board = this.find(game, Board.class);
      // Ending at start leaves the board ignoring presses and the clock at 0.
      this.click(board, board.getScoreData().indexOf('0'));
      assertNull(this.find(game, NumberPad.class).getSelected());
      assertEquals(0, this.find(game, TimerPanel.class).finish(false));
   }

   @Test
   void quitClosesTheWindow() {
      Sudoku game = this.start(0);
      this.push(game, "quit");
      assertFalse(game.frame.isDisplayable());
   }

   @Test
   void puzzlesHoldTheLevelsGivensOfAValidGrid() {
      int[] givens = new int[]{40, 34, 30, 26};
      for(int level = 0; level < 4; level++) {
         Board board = this.find(this.start(level), Board.class);
         for(int i = 0; i < 10; i++) {
            board.init();
            String data = board.getScoreData();
            assertEquals(givens[level], givens(data));
            int[] grid = grid(data);
            for(int cell = 0; cell < 81; cell++) {
               int digit = grid[cell];
               // Each digit is taken out and checked against the rest, so any repeat in a row,
               // column or box fails.
               grid[cell] = 0;
               assertTrue(digit == 0 || fits(grid, cell, digit), data);
               grid[cell] = digit;
            }

            assertNotEquals(null, solution(data), data);
         }
      }
   }

   private Sudoku start(int level) {
      Sudoku game = new Sudoku(level);
      this.games.add(game);
      return game;
   }

   private void solve(Sudoku game) {
      Board board = this.find(game, Board.class);
      String start = board.getScoreData();
      int[] solution = solution(start);
      for(int i = 0; i < 81; i++) {
         if(start.charAt(i) == '0') {
            this.enter(board, this.find(game, NumberPad.class), i, solution[i]);
         }
      }
   }

   private void enter(Board board, NumberPad pad, int cell, int digit) {
      this.click(board, cell);
      this.press(pad, 25, 17 + (digit - 1) * 32 + 15);
   }

   private void click(Board board, int cell) {
      int column = cell % 9;
      int row = cell / 9;
      // Mirrors Board's position: cells start at 4 and are 38 apart, each box gap adds 3, and 18
      // more reaches the cell's middle. Cell 40 gives 4 + 152 + 3 + 18 = 177 on both axes.
      this.press(board, 4 + column * 38 + column / 3 * 3 + 18, 4 + row * 38 + row / 3 * 3 + 18);
   }

   private void press(Component component, int x, int y) {
      component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
   }

   private void type(NumberPad pad, char key) {
      pad.dispatchEvent(new KeyEvent(pad, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_0 + key - '0', key));
   }

   private void push(Sudoku game, String key) {
      for(Component component : this.find(game, Controls.class).getComponents()) {
         // Buttons are matched by their label in the loaded texts, so the key passed here must be
         // the text key that Controls uses.
         if(component instanceof Button && ((Button)component).getLabel().equals(game.game.texts.get(key))) {
            component.dispatchEvent(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, ""));
         }
      }
   }

   private <T> T find(Sudoku game, Class<T> type) {
      return this.find(game.gamePanel, type);
   }

   private <T> T find(Container container, Class<T> type) {
      for(Component component : container.getComponents()) {
         if(type.isInstance(component)) {
            return type.cast(component);
         }

         if(component instanceof Container) {
            T found = this.find((Container)component, type);
            if(found != null) {
               return found;
            }
         }
      }

      return null;
   }

   private static int givens(String data) {
      return data.replace("0", "").length();
   }

   private static int[] grid(String data) {
      int[] grid = new int[81];
      for(int i = 0; i < 81; i++) {
         grid[i] = data.charAt(i) - '0';
      }

      return grid;
   }

   private static int[] solution(String data) {
      int[] grid = grid(data);
      return solve(grid)?grid:null;
   }

   /**
    * Fills the first empty cell with each fitting digit in turn and recurses; at a dead end it
    * resets the cell to 0 and backtracks. A true result leaves the solved grid in place.
    */
   private static boolean solve(int[] grid) {
      for(int cell = 0; cell < 81; cell++) {
         if(grid[cell] == 0) {
            for(int digit = 1; digit <= 9; digit++) {
               if(fits(grid, cell, digit)) {
                  grid[cell] = digit;
                  if(solve(grid)) {
                     return true;
                  }
               }
            }

            grid[cell] = 0;
            return false;
         }
      }

      return true;
   }

   private static boolean fits(int[] grid, int cell, int digit) {
      int row = cell / 9;
      int column = cell % 9;
      for(int i = 0; i < 9; i++) {
         // Checks the row, the column and the i-th cell of the box. For cell 40 (row 4, column 4)
         // and i 5, the box index is (3 + 1) * 9 + 3 + 2 = 41.
         if(grid[row * 9 + i] == digit || grid[i * 9 + column] == digit || grid[(row / 3 * 3 + i / 3) * 9 + column / 3 * 3 + i % 3] == digit) {
            return false;
         }
      }

      return true;
   }
}
