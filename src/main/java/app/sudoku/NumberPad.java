/*
 * Draws a 50 by 355 column of number buttons and turns clicks or digit keys into cell values for a
 * board. select stores a board and cell and takes keyboard focus. While a cell is selected,
 * pointer movement sets a preview on it, and a press or digit key writes a value through
 * Board.setCellValue. clearSelection then drops the cell and hands focus back to the board. The
 * selected cell and board are guarded by one lock object shared by the event handlers and select.
 * Mouse and key listeners are attached only in enableInput.
 */
package app.sudoku;

import app.secure.AppContext;

import com.aapeli.client.IPanel;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class NumberPad extends IPanel implements MouseMotionListener, MouseListener, KeyListener {
   private AppContext game;
   private Board board;
   /**
    * Cell waiting for a value; while it is null, presses, key presses and pointer movement are
    * ignored.
    */
   private Cell selected;
   /**
    * Set by enableInput; until then update draws only the background.
    */
   private boolean listening;
   private boolean defaultCursor;
   private Image buffer;
   private Graphics bufferGraphics;
   /**
    * Guards selected and board so select, clearSelection and the input handlers see a consistent
    * pair.
    */
   private Object lock;
   private static final String imagePrefix;


   protected NumberPad(AppContext game) {
      this.game = game;
      this.setSize(50, 355);
      this.selected = null;
      this.defaultCursor = true;
      this.listening = false;
      this.lock = new Object();
   }

   /**
    * Draws into an offscreen image created on first paint and copies it to the screen in one call.
    * Once input is enabled, it draws the image for the current pad style, covered by the disabled
    * image when no cell is selected.
    */
   public void update(Graphics graphics) {
      if(this.buffer == null) {
         this.buffer = this.createImage(50, 355);
         this.bufferGraphics = this.buffer.getGraphics();
      }

      if(!this.listening) {
         this.drawBackground(this.bufferGraphics);
         if(!GamePanel.dirty) {
            graphics.drawImage(this.buffer, 0, 0, this);
            return;
         }
      }

      this.bufferGraphics.drawImage(this.game.images.get(imagePrefix + this.game.settings.padStyle), 0, 0, this);
      if(this.selected == null) {
         this.bufferGraphics.drawImage(this.game.padDisabledImage, 0, 0, this);
      }

      graphics.drawImage(this.buffer, 0, 0, this);
   }

   public void mouseMoved(MouseEvent event) {
      this.handleMouse(event, false);
   }

   public void mouseDragged(MouseEvent event) {
      this.mouseMoved(event);
   }

   public void mouseEntered(MouseEvent event) {
      this.mouseMoved(event);
   }

   public void mouseExited(MouseEvent event) {
      this.mouseMoved(event);
   }

   /**
    * A press with the meta flag set (a right click) writes no value but still ends the selection,
    * as does a press outside the buttons.
    */
   public void mousePressed(MouseEvent event) {
      synchronized(this.lock) {
         if(this.selected == null) {
            ;
         } else {
            if(!event.isMetaDown()) {
               this.handleMouse(event, true);
            }

            this.clearSelection();
         }
      }
   }

   public void mouseReleased(MouseEvent event) {
   }

   public void mouseClicked(MouseEvent event) {
   }

   public void keyPressed(KeyEvent event) {
      synchronized(this.lock) {
         if(this.selected == null) {
            ;
         } else {
            int keyCode = event.getKeyCode();
            char keyChar = event.getKeyChar();
            // Shift, the arrow keys, Enter, '!' and '?' are ignored and keep the selection; Escape
            // ends it without writing a value.
            if(keyCode != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN && keyCode != KeyEvent.VK_LEFT && keyCode != KeyEvent.VK_RIGHT && keyChar != '!' && keyChar != '?' && keyCode != KeyEvent.VK_ENTER) {
               if(keyCode != KeyEvent.VK_ESCAPE) {
                  // Maps keys '1' to '9' to indexes 0 to 8, e.g. '5' gives 4; any other key,
                  // including '0', becomes -1, the same value the erase button passes.
                  int number = event.getKeyChar() - '0' - 1;
                  if(number < 0 || number > 8) {
                     number = -1;
                  }

                  this.board.setCellValue(this.selected, number);
               }

               this.clearSelection();
            }
         }
      }
   }

   public void keyReleased(KeyEvent event) {
   }

   public void keyTyped(KeyEvent event) {
   }

   protected void enableInput() {
      this.listening = true;
      this.addMouseMotionListener(this);
      this.addMouseListener(this);
      this.addKeyListener(this);
   }

   protected void select(Board board, Cell cell) {
      synchronized(this.lock) {
         // Choosing the cell that is already selected toggles the selection off instead of
         // reselecting it.
         if(this.selected != null && this.selected.getColumn() == cell.getColumn() && this.selected.getRow() == cell.getRow()) {
            this.clearSelection();
            this.repaint();
            return;
         }

         this.board = board;
         this.selected = cell;
      }

      // Focus moves to the pad so digit keys reach keyPressed.
      this.requestFocus();
      this.repaint();
   }

   /**
    * Every caller checks that a cell is selected first, because this dereferences selected to
    * clear its preview.
    */
   protected void clearSelection() {
      synchronized(this.lock) {
         this.setDefaultCursor(true);
         this.selected.setPreview(-1, false);
         this.selected = null;
         this.board.requestFocus();
         this.board.repaint();
      }

      this.repaint();
   }

   protected Cell getSelected() {
      return this.selected;
   }

   /**
    * Off any button it restores the default cursor and clears the preview; over a number it
    * previews that index, and over erase it sets the erase preview (-1, true). When pressed, the
    * index under the pointer is written to the board.
    */
   private void handleMouse(MouseEvent event, boolean pressed) {
      boolean dirty = GamePanel.dirty;
      synchronized(this.lock) {
         if(this.selected == null) {
            return;
         }

         int index = this.numberAt(event.getX(), event.getY());
         if(index == -2) {
            this.setDefaultCursor(true);
            this.selected.setPreview(-1, false);
            this.board.repaint();
            return;
         }

         this.setDefaultCursor(false);
         preview: {
            if(index == -1) {
               this.selected.setPreview(-1, true);
               if(!dirty) {
                  break preview;
               }
            }

            if(index >= 0) {
               this.selected.setPreview(index, false);
            }
         }

         if(pressed) {
            this.board.setCellValue(this.selected, index);
            if(!dirty) {
               return;
            }
         }

         this.board.repaint();
      }
   }

   private void setDefaultCursor(boolean defaultCursor) {
      if(defaultCursor == this.defaultCursor) {
         ;
      } else {
         this.defaultCursor = defaultCursor;
         this.setCursor(defaultCursor?GamePanel.defaultCursor:GamePanel.handCursor);
      }
   }

   // returns the number index under the point, -1 for the erase button and -2 for nothing
   private int numberAt(int x, int y) {
      // Buttons are 31 pixels tall on a 32-pixel pitch from y 17 within x 10 to 39. For example, y
      // 100 falls in button 2 (y 81 to 111), which matches key '3', while y 48 falls in the
      // one-pixel gap and gives -2.
      boolean dirty = GamePanel.dirty;
      if(x >= 10 && x < 40) {
         int index = 0;

         while(index < 9) {
            if(y >= 17 + index * 32 && y < 17 + index * 32 + 31) {
               return index;
            }

            ++index;
            if(dirty) {
               break;
            }
         }

         // The erase button sits below the ninth button (y 273 to 303), at y 307 to 337.
         return y >= 307 && y < 338?-1:-2;
      } else {
         return -2;
      }
   }

   // undoes the XOR obfuscation of a string constant
   private static String decode(String text) {
      // Each character is XORed with one of five keys picked by its index modulo 5, and the result
      // is interned.
      char[] chars = text.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 13;
            break;
         case 1:
            key = 16;
            break;
         case 2:
            key = 79;
            break;
         case 3:
            key = 74;
            break;
         default:
            key = 32;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return (new String(chars)).intern();
   }

   static {
      imagePrefix = decode("");
   }
}
