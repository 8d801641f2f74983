package app.sudoku;

class Cell {
   private int column;
   private int row;
   private int value;
   private boolean given;
   private int preview;
   private boolean erasePreview;
   private boolean invalid;


   protected Cell(int column, int row) {
      this.column = column;
      this.row = row;
      this.value = -1;
      this.preview = -1;
   }

   protected int getColumn() {
      return this.column;
   }

   protected int getRow() {
      return this.row;
   }

   // -1 for empty, 0 to 8 for the digits 1 to 9
   protected int getValue() {
      return this.value;
   }

   protected void setValue(int value) {
      this.value = value;
   }

   protected boolean isGiven() {
      return this.given;
   }

   protected void setGiven(boolean given) {
      this.given = given;
   }

   // shows the number, or an empty cell when erase is set; (-1, false) ends the preview
   protected void setPreview(int number, boolean erase) {
      this.preview = number;
      this.erasePreview = erase;
   }

   // the value that the cell shows, its preview first
   protected int getShownValue() {
      return this.erasePreview?-1:(this.preview >= 0?this.preview:this.value);
   }

   protected boolean isInvalid() {
      return this.invalid;
   }

   protected void setInvalid(boolean invalid) {
      this.invalid = invalid;
   }
}
