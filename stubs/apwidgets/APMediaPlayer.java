/*
 * Sustituto pequeño del reproductor de APWidgets: un android.media.MediaPlayer de verdad sobre un
 * fichero de assets. Un sonido que no se puede cargar se avisa por consola y no se lanza.
 */
package apwidgets;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import processing.core.PApplet;

public class APMediaPlayer {

  PApplet padre;
  MediaPlayer reproductor;

  public APMediaPlayer(PApplet padre) {
    this.padre = padre;
  }

  public void setMediaFile(String nombre) {
    release();
    try (AssetFileDescriptor fichero = padre.getAssets().openFd(nombre)) {
      reproductor = new MediaPlayer();
      reproductor.setDataSource(fichero.getFileDescriptor(), fichero.getStartOffset(), fichero.getLength());
      reproductor.prepare();
    } catch (Exception e) {
      System.err.println("No se puede cargar el sonido " + nombre + ": " + e);
      release();
    }
  }

  public void start() {
    if (reproductor != null)
      reproductor.start();
  }

  public void pause() {
    if (reproductor != null && reproductor.isPlaying())
      reproductor.pause();
  }

  public void release() {
    if (reproductor != null)
      reproductor.release();
    reproductor = null;
  }

  public void setLooping(boolean repetir) {
    if (reproductor != null)
      reproductor.setLooping(repetir);
  }

  public void setVolume(float izquierda, float derecha) {
    if (reproductor != null)
      reproductor.setVolume(izquierda, derecha);
  }
}
