/*
 * Holds the grid as Cell objects indexed [column][row], with values from -1 for empty to 8 for the
 * digit 9. init builds a puzzle for GamePanel's level. After activate, a press picks a cell
 * through NumberPad, which sends the number back through setCellValue; there SudokuChecker is
 * rerun, and a solved result ends the game through GamePanel. After destroy, presses and entries
 * are ignored.
 */
package app.sudoku;

import app.secure.AppContext;
import app.secure.Styles;

import com.aapeli.client.IPanel;
import com.aapeli.client.StringDraw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Random;

class Board extends IPanel implements MouseListener {
   /**
    * The number of cells left filled for each level, indexed by GamePanel's level, so the level
    * must be 0 to 3.
    */
   private static final int[] givens = new int[]{40, 34, 30, 26};
   private static final int cellSize = 37;
   private GamePanel parent;
   private NumberPad numberPad;
   private Controls controls;
   private Cell[][] cells;
   private boolean active;
   private boolean showErrors;
   private Random random;
   private Image buffer;
   private Graphics bufferGraphics;


   protected Board(AppContext game, GamePanel parent, NumberPad numberPad, Controls controls) {
      this.parent = parent;
      this.numberPad = numberPad;
      this.controls = controls;
      // 355 = a 4 margin, 9 cells of 37, 8 lines of 1, 2 extra box gaps of 3 and another 4 margin;
      // this matches position(8) + 37 + 4.
      this.setSize(355, 355);
      this.setFocusable(false);
      this.cells = new Cell[9][9];
      for(int column = 0; column < 9; column++) {
         for(int row = 0; row < 9; row++) {
            this.cells[column][row] = new Cell(column, row);
         }
      }

      this.active = false;
      this.showErrors = true;
      this.random = new Random();
   }

   public void update(Graphics graphics) {
      if(this.buffer == null) {
         this.buffer = this.createImage(355, 355);
         this.bufferGraphics = this.buffer.getGraphics();
      }

      // Filling the whole area with the grid colour first leaves the gaps between cells showing as
      // lines.
      this.bufferGraphics.setColor(Styles.gridColor);
      this.bufferGraphics.fillRect(0, 0, 355, 355);
      this.bufferGraphics.setFont(Styles.numberFont);
      Cell selected = this.numberPad.getSelected();
      for(int column = 0; column < 9; column++) {
         for(int row = 0; row < 9; row++) {
            Cell cell = this.cells[column][row];
            int x = this.position(column);
            int y = this.position(row);
            Color color = Styles.cellColor;
            if(cell == selected) {
               color = Styles.selectedColor;
            } else if(this.showErrors && cell.isInvalid()) {
               color = Styles.errorColor;
            }

            this.bufferGraphics.setColor(color);
            this.bufferGraphics.fillRect(x, y, cellSize, cellSize);
            // Only the selected cell shows NumberPad's preview; every other cell shows its stored
            // value.
            int value = cell == selected?cell.getShownValue():cell.getValue();
            if(value >= 0) {
               this.bufferGraphics.setColor(cell.isGiven()?Styles.givenColor:Styles.enteredColor);
               // Values run from 0 to 8, so 1 is added to get the digit shown.
               StringDraw.drawString(this.bufferGraphics, "" + (value + 1), x + cellSize / 2 + 1, y + 27, 0);
            }
         }
      }

      graphics.drawImage(this.buffer, 0, 0, this);
   }

   public void mousePressed(MouseEvent event) {
      int column = this.lineAt(event.getX());
      int row = this.lineAt(event.getY());
      // A press on a border gives -1 and is ignored, as are presses on given cells and presses
      // while the board is inactive.
      if(this.active && column >= 0 && row >= 0 && !this.cells[column][row].isGiven()) {
         this.numberPad.select(this, this.cells[column][row]);
         this.repaint();
      }
   }

   public void mouseReleased(MouseEvent event) {
   }

   public void mouseClicked(MouseEvent event) {
   }

   public void mouseEntered(MouseEvent event) {
   }

   public void mouseExited(MouseEvent event) {
   }

   // makes a full grid, shuffled at random, then empties cells until the level's givens are left
   protected void init() {
      int[] digits = this.permutation(9);
      int[] rows = this.lines();
      int[] columns = this.lines();
      for(int column = 0; column < 9; column++) {
         for(int row = 0; row < 9; row++) {
            Cell cell = this.cells[column][row];
            // Row r of the base pattern is shifted by 3r + r/3, which gives 0, 3, 6, 1, 4, 7, 2,
            // 5, 8 mod 9, so every row, column and box holds each digit once. Permuting rows and
            // columns within their bands keeps this, and digits relabels the values. Example:
            // rows[row] 3 and columns[column] 2 give (9 + 1 + 2) % 9 = 3.
            cell.setValue(digits[(rows[row] * 3 + rows[row] / 3 + columns[column]) % 9]);
            cell.setGiven(true);
         }
      }

      int[] order = this.permutation(81);
      // Level 0 keeps 40 givens, so the first 41 cells of the random order are emptied; order[i] %
      // 9 is the column and order[i] / 9 the row.
      for(int i = 0; i < 81 - givens[this.parent.getLevel()]; i++) {
         Cell cell = this.cells[order[i] % 9][order[i] / 9];
         cell.setValue(-1);
         cell.setGiven(false);
      }
   }

   protected void activate() {
      this.active = true;
      this.addMouseListener(this);
   }

   // NumberPad's entry: the number, -1 to erase, goes into a cell that is not given
   protected void setCellValue(Cell cell, int number) {
      if(!this.active || cell.isGiven()) {
         return;
      }

      cell.setValue(number);
      // Old marks are cleared so the check that follows decides them afresh; a check result of 1
      // ends the game as solved.
      this.clearMarks();
      if(SudokuChecker.checkBoard(this.cells) == 1) {
         this.parent.finish(true);
      }

      this.repaint();
   }

   protected void refresh(boolean showErrors) {
      this.showErrors = showErrors;
      this.repaint();
   }

   protected void reset() {
      for(int column = 0; column < 9; column++) {
         for(int row = 0; row < 9; row++) {
            if(!this.cells[column][row].isGiven()) {
               this.cells[column][row].setValue(-1);
            }
         }
      }

      this.clearMarks();
   }

   protected void finish(boolean solved) {
      this.destroy();
      this.controls.setSolved(solved);
      this.repaint();
   }

   protected void destroy() {
      this.active = false;
      this.removeMouseListener(this);
   }

   // the 81 digits of the grid, row by row, 0 for an empty cell
   protected String getScoreData() {
      StringBuffer data = new StringBuffer(81);
      for(int row = 0; row < 9; row++) {
         for(int column = 0; column < 9; column++) {
            // Cells are read row by row, so character row * 9 + column belongs to a cell; an empty
            // cell's -1 becomes 0.
            data.append(this.cells[column][row].getValue() + 1);
         }
      }

      return data.toString();
   }

   private void clearMarks() {
      for(int column = 0; column < 9; column++) {
         for(int row = 0; row < 9; row++) {
            this.cells[column][row].setInvalid(false);
         }
      }
   }

   // the rows or columns of the grid in a random order that keeps each within its band or stack
   private int[] lines() {
      int[] lines = new int[9];
      int[] bands = this.permutation(3);
      for(int band = 0; band < 3; band++) {
         int[] inner = this.permutation(3);
         for(int i = 0; i < 3; i++) {
            lines[band * 3 + i] = bands[band] * 3 + inner[i];
         }
      }

      return lines;
   }

   private int[] permutation(int size) {
      int[] numbers = new int[size];
      for(int i = 0; i < size; i++) {
         // Each i goes to a random slot j ≤ i, and the number that was there moves to i. Example
         // for size 3 with j = 0, 0, 1: [0], then [1, 0], then [1, 2, 0].
         int j = this.random.nextInt(i + 1);
         numbers[i] = numbers[j];
         numbers[j] = i;
      }

      return numbers;
   }

   private int position(int line) {
      return 4 + line * (cellSize + 1) + line / 3 * 3;
   }

   // the column or row at a coordinate, -1 for a border
   private int lineAt(int coordinate) {
      for(int line = 0; line < 9; line++) {
         if(coordinate >= this.position(line) && coordinate < this.position(line) + cellSize) {
            return line;
         }
      }

      return -1;
   }
}
