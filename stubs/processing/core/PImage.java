/*
 * Sustituto sencillo de PImage de Processing: una imagen sobre un Bitmap de Android, con su
 * ancho, su alto y get(x, y, ancho, alto) para recortar cuadros de una hoja de sprites.
 */
package processing.core;

import android.graphics.Bitmap;

public class PImage {

  public int width;
  public int height;
  Bitmap imagen;

  PImage(Bitmap imagen) {
    this.imagen = imagen;
    width = imagen.getWidth();
    height = imagen.getHeight();
  }

  /**
   * Regions outside the bitmap throw in this stub, unlike Processing, which clips them.
   */
  public PImage get(int x, int y, int ancho, int alto) {
    return new PImage(Bitmap.createBitmap(imagen, x, y, ancho, alto));
  }
}
