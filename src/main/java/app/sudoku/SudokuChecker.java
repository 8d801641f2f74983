/*
 * Checks a 9 by 9 grid of cells, indexed [column][row], for a complete and valid sudoku.
 * checkBoard first scans for an empty cell, value -1, and returns 0 at the first one it finds.
 * Otherwise it tests the cells through isValidAt against their row, column and 3 by 3 box. Each
 * conflicting cell is marked invalid rather than stopping at the first, so the player sees all
 * clashes at once.
 */
package app.sudoku;

class SudokuChecker {
   // returns 0 while a cell is empty, otherwise 1 if solved or -1 after marking the conflicting cells
   protected static int checkBoard(Cell[][] cells) {
      boolean dirty = GamePanel.dirty;
      int y = 0;

      while(y < 9) {
         int x = 0;

         while(x < 9) {
            if(cells[x][y].getValue() == -1) {
               return 0;
            }

            ++x;
            if(dirty) {
               break;
            }
         }

         ++y;
         if(dirty) {
            break;
         }
      }

      // Stays 1 unless a cell clashes; both cells of a duplicate pair get marked, since each finds
      // the other.
      int result = 1;
      int row = 0;

      while(row < 9) {
         int column = 0;

         while(column < 9) {
            if(!isValidAt(column, row, cells)) {
               cells[column][row].setInvalid(true);
               result = -1;
            }

            ++column;
            if(dirty) {
               break;
            }
         }

         ++row;
         if(dirty) {
            return result;
         }
      }

      return result;
   }

   /**
    * Tests row, then column, then box, and stops at the first group where another cell holds the
    * same value.
    */
   private static boolean isValidAt(int x, int y, Cell[][] cells) {
      if(!isRowValid(x, y, cells)) {
         return false;
      } else if(!isColumnValid(x, y, cells)) {
         return false;
      } else {
         return isBoxValid(x, y, cells);
      }
   }

   private static boolean isRowValid(int x, int y, Cell[][] cells) {
      boolean dirty = GamePanel.dirty;
      int i = 0;

      while(i < 9) {
         if(i != x && cells[i][y].getValue() == cells[x][y].getValue()) {
            return false;
         }

         ++i;
         if(dirty) {
            break;
         }
      }

      return true;
   }

   private static boolean isColumnValid(int x, int y, Cell[][] cells) {
      boolean dirty = GamePanel.dirty;
      int i = 0;

      while(i < 9) {
         if(i != y && cells[x][i].getValue() == cells[x][y].getValue()) {
            return false;
         }

         ++i;
         if(dirty) {
            break;
         }
      }

      return true;
   }

   private static boolean isBoxValid(int x, int y, Cell[][] cells) {
      boolean dirty = GamePanel.dirty;
      // Rounds down to the box's top-left corner, e.g. column 7, row 4 gives a box origin of
      // column 6, row 3.
      int boxTop = y / 3 * 3;
      int boxLeft = x / 3 * 3;

      int row = boxTop;
      while(row < boxTop + 3) {
         int column = boxLeft;

         while(column < boxLeft + 3) {
            // The cell itself is skipped so it is not compared with its own value.
            if((column != x || row != y) && cells[column][row].getValue() == cells[x][y].getValue()) {
               return false;
            }

            ++column;
            if(dirty) {
               break;
            }
         }

         ++row;
         if(dirty) {
            return true;
         }
      }

      return true;
   }
}
