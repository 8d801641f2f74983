// Stand-in for the outside client library (com.aapeli), which no registry serves: a checkbox
// whose box has colours of its own.
package com.aapeli.colorgui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

public class ColorCheckbox extends Canvas implements ItemSelectable {
   private String label;
   private boolean state;
   private Color boxBackground;
   private Color boxForeground;
   private ItemListener itemListener;


   public ColorCheckbox(String label, boolean state) {
      this.label = label;
      this.state = state;
      this.boxBackground = Color.white;
      this.boxForeground = Color.black;
      this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
   }

   public void paint(Graphics graphics) {
      int size = this.getHeight() - 2;
      graphics.setColor(this.boxBackground);
      graphics.fillRect(0, 1, size, size);
      graphics.setColor(this.boxForeground);
      graphics.drawRect(0, 1, size - 1, size - 1);
      if(this.state) {
         graphics.drawLine(3, size / 2 + 1, size / 2, size - 2);
         graphics.drawLine(size / 2, size - 2, size - 3, 4);
      }

      graphics.setFont(this.getFont());
      graphics.setColor(this.getForeground());
      graphics.drawString(this.label, size + 5, size);
   }

   public void setBoxBackground(Color color) {
      this.boxBackground = color;
      this.repaint();
   }

   public void setBoxForeground(Color color) {
      this.boxForeground = color;
      this.repaint();
   }

   public boolean getState() {
      return this.state;
   }

   public Object[] getSelectedObjects() {
      return this.state?new Object[]{this.label}:null;
   }

   public void addItemListener(ItemListener listener) {
      this.itemListener = AWTEventMulticaster.add(this.itemListener, listener);
   }

   public void removeItemListener(ItemListener listener) {
      this.itemListener = AWTEventMulticaster.remove(this.itemListener, listener);
   }

   protected void processMouseEvent(MouseEvent event) {
      if(event.getID() == MouseEvent.MOUSE_PRESSED && this.isEnabled()) {
         this.state = !this.state;
         this.repaint();
         if(this.itemListener != null) {
            this.itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this.label, this.state?ItemEvent.SELECTED:ItemEvent.DESELECTED));
         }
      }

      super.processMouseEvent(event);
   }
}
