// Stand-in for the outside client library (com.aapeli), which no registry serves: aligned text.
package com.aapeli.client;

import java.awt.Graphics;

public class StringDraw {

   // align -1 puts the left end of the text at x, 0 its centre and 1 its right end
   public static void drawString(Graphics graphics, String text, int x, int y, int align) {
      int width = graphics.getFontMetrics().stringWidth(text);
      graphics.drawString(text, x - (align + 1) * width / 2, y);
   }
}
