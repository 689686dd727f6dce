/*
 * Shared driver for the HFE tests: crear() builds a fresh activity, and the helpers touch it only
 * through MotionEvents on the sketch view, read its pixels and move virtual time. hfe and vista
 * are null until crear() runs, so every helper needs it first; cerrar() runs after each test and
 * may also be called mid-test before a second crear().
 */
package processing.test.hfe;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

// Lo común a las pruebas: HFE bajo Robolectric, apuntando a 127.0.0.1, tocado en su propia vista
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PruebaHFE {

  ActivityController<HFE> control;
  HFE hfe;
  View vista;

  void crear() {
    HFE.remoteAddress = "127.0.0.1";
    HFE.tdefantes = 0;  // un proceso nuevo: ningún ataque pendiente de una prueba anterior
    // Sonidos de una hora: Robolectric duplica los eventos de un sonido en bucle cada vez que acaba
    ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    control = Robolectric.buildActivity(HFE.class).setup();
    hfe = control.get();
    // Child 0 is the sketch's view from setContentView; an APWidgetContainer layer added later
    // becomes child 1, so touches go to the sketch and not to the IP field.
    vista = ((ViewGroup)hfe.findViewById(android.R.id.content)).getChildAt(0);
    // Lets the first frames, including the sketch's setup(), run before the test touches anything.
    esperar(100);
  }

  @After
  public void cerrar() {
    // The null check lets cerrar() run after a test that never called crear().
    if (control != null)
      control.pause().stop().destroy();
  }

  void esperar(int ms) {
    ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ms));
  }

  void esperarHasta(BooleanSupplier condicion) throws InterruptedException {
    // At most 300 rounds: each sleeps 5 ms of real time so threads such as the UDP listener can
    // post their work, then runs 20 ms of the main looper, giving up to 6 s of virtual time before
    // the final assert fails.
    for (int i = 0; i < 300 && !condicion.getAsBoolean(); i++) {
      Thread.sleep(5);
      esperar(20);
    }
    assertTrue(condicion.getAsBoolean());
  }

  void evento(int accion, int x, int y) {
    long t = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(t, t, accion, x, y, 0);
    vista.dispatchTouchEvent(e);
    e.recycle();
  }

  void tocar(int x, int y) {
    evento(MotionEvent.ACTION_DOWN, x, y);
    evento(MotionEvent.ACTION_UP, x, y);
  }

  void tocar(HFE.BotonG b) {
    // Touches the centre of the button with integer division, e.g. posX 100 and tamX 51 give x
    // 125.
    tocar(b.posX + b.tamX / 2, b.posY + b.tamY / 2);
  }

  void tocar(HFE.Boton b) {
    tocar(b.xini + b.ancho / 2, b.yini + b.alto / 2);
  }

  void tocar(HFE.Tablero t, int celda) {
    HFE.Celda c = t.ctablero.get(celda);
    tocar(c.posX + c.tamX / 2, c.posY + c.tamY / 2);
  }

  // Arrastra del botón b a la celda, con un cuadro entre cada paso como el dedo
  void arrastrar(HFE.BotonG b, HFE.Tablero t, int celda) {
    HFE.Celda c = t.ctablero.get(celda);
    evento(MotionEvent.ACTION_DOWN, b.posX + b.tamX / 2, b.posY + b.tamY / 2);
    esperar(40);
    evento(MotionEvent.ACTION_MOVE, c.posX + c.tamX / 2, c.posY + c.tamY / 2);
    esperar(40);
    evento(MotionEvent.ACTION_UP, c.posX + c.tamX / 2, c.posY + c.tamY / 2);
    esperar(40);
  }

  int pixel(int x, int y) {
    Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
    vista.draw(new Canvas(imagen));
    return imagen.getPixel(x, y);
  }

  // Del menú a la selección de barcos contra el teléfono, nivel 1
  void aSeleccionContraTelefono() {
    tocar(hfe.p.binipartida);
    tocar(hfe.b1Player);
    tocar(hfe.bLevel1);
    esperar(40);
  }

  int celdaDeBarco(HFE.Tablero t) {
    // Needs at least one ship on the board.
    return t.listabarcos.get(0).celdas.get(0);
  }

  int celdaDeAgua(HFE.Tablero t) {
    // Walks cell indices from 0 until one is not occupied, so the board needs at least one free
    // cell.
    int c = 0;
    while (t.ctablero.get(c).celdaocupada())
      c++;
    return c;
  }
}
