/*
 * Takes one screenshot of the game after startup and asserts nothing, so it fails only if building
 * the activity, drawing or writing the file throws; writing also needs a target folder in the
 * working directory.
 */
package processing.test.hfe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

// El arranque: Robolectric hace de Android, HFE corre unos segundos y su pantalla queda en target/hfe.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

  @Test
  public void arrancar() throws Exception {
    HFE.remoteAddress = "127.0.0.1";
    // Robolectric's ShadowMediaPlayer rejects a data source it has no media info for; this gives
    // every sound a 1000 ms length and no preparation delay, so the APMediaPlayer stub's prepare()
    // succeeds.
    ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    HFE hfe = Robolectric.buildActivity(HFE.class).setup().get();
    // Runs three seconds of virtual time on the paused main looper, enough for the first frame's
    // setup() and many draw() frames.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    View pantalla = hfe.findViewById(android.R.id.content);
    Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
    pantalla.draw(new Canvas(imagen));
    try (FileOutputStream fichero = new FileOutputStream("target/hfe.png")) {
      imagen.compress(Bitmap.CompressFormat.PNG, 100, fichero);
    }
  }
}
