/*
 * Plays HFE end to end through touches on the sketch view, asserting on the static HFE.estado and
 * on the boards, buttons and pixels the activity exposes. Because estado, remoteAddress, tdefantes
 * and the boards Sb, j and cpu are static, each test calls crear() and walks its own path from the
 * menu instead of relying on where another test ended. Network tests use real UDP on loopback port
 * 12001, so waits that depend on the listener thread poll with esperarHasta, while timers in the
 * game are covered by fixed looper waits.
 */
package processing.test.hfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apwidgets.APMediaPlayer;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import netP5.NetAddress;

import org.junit.Test;

import oscP5.OscMessage;

// Una prueba por cada parte del juego, tocando sus botones como una persona
public class JuegoTest extends PruebaHFE {

  /**
   * The stub's reproductor field is package-private to apwidgets, so it is read by reflection;
   * this depends on that field name and on the music having loaded, since a null player throws
   * here.
   */
  boolean suena() throws Exception {
    Field reproductor = APMediaPlayer.class.getDeclaredField("reproductor");
    reproductor.setAccessible(true);
    return ((MediaPlayer)reproductor.get(hfe.musicafondo)).isPlaying();
  }

  @Test
  public void arrancaEnElMenuConMusicaYSusBotones() throws Exception {
    crear();
    assertEquals(HFE.PANTALLAINICIO, HFE.estado);
    assertTrue(suena());
    HFE.BotonG jugar = hfe.p.binipartida;
    // Samples 8 px inside the play button's left edge at half its height and expects exactly
    // rgb(0x1b, 0x7a, 0x2e), so moving or recolouring that button breaks this check.
    assertEquals(Color.rgb(0x1b, 0x7a, 0x2e), pixel(jugar.posX + 8, jugar.posY + jugar.tamY / 2));
    tocar(jugar);
    assertEquals(HFE.ESPERAR_PETICION_CONEXION, HFE.estado);
    hfe.onBackPressed();
    tocar(hfe.p.btutorial);
    assertEquals(HFE.TUTORIAL, HFE.estado);
  }

  @Test
  public void elTutorialPasaSusSietePaginasUnaAUna() throws Exception {
    crear();
    tocar(hfe.p.btutorial);
    // 40 ms of looper time spans at least two 16 ms frames of the PApplet stub, so the new page is
    // drawn before a pixel is read.
    esperar(40);
    int centro = hfe.displayHeight / 2;
    int[] paginas = new int[7];
    Set<Integer> distintas = new HashSet<Integer>();
    // Page i is reached after i taps on siguiente; its pixel at x 10, mid-height, is kept, and 7
    // distinct values mean every page differs at that point.
    for (int i = 0; i < 7; i++) {
      if (i > 0)
        tocar(hfe.tutorial.siguiente);
      esperar(40);
      paginas[i] = pixel(10, centro);
      distintas.add(paginas[i]);
    }
    assertEquals(7, distintas.size());
    // atras from the seventh page must show the sixth again (index 5); one siguiente returns to
    // the seventh, still in TUTORIAL, and the next leaves to the menu.
    tocar(hfe.tutorial.atras);
    esperar(40);
    assertEquals(paginas[5], pixel(10, centro));
    tocar(hfe.tutorial.siguiente);
    assertEquals(HFE.TUTORIAL, HFE.estado);
    tocar(hfe.tutorial.siguiente);
    assertEquals(HFE.PANTALLAINICIO, HFE.estado);
  }

  @Test
  public void colocaGiraYCompruebaLosBarcos() throws Exception {
    crear();
    aSeleccionContraTelefono();
    assertEquals(3, HFE.estado);
    HFE.Tablero t = HFE.Sb.t;
    arrastrar(HFE.Sb.destroyer, t, 23);
    assertEquals(1, t.numerodebarcos());
    HFE.Barco destroyer = t.listabarcos.get(0);
    assertEquals(0, destroyer.getestadoBarco());
    // Tapping the placed ship moves it from state 0 to 1, after which it covers cells 13 and 33,
    // ten indices either side of 23.
    tocar(t, 23);
    assertEquals(1, destroyer.getestadoBarco());
    assertTrue(t.ctablero.get(13).celdaocupada() && t.ctablero.get(33).celdaocupada());
    // Listo rejects the board first for lacking a patera, then with 2 ships for not having 7;
    // rellenarTablero fills it to 7 and Listo then moves on to state 11.
    tocar(HFE.Sb.listo);
    assertEquals("Escoge al menos 1 patera", HFE.mensajes.mensaje);
    arrastrar(HFE.Sb.patera, t, 77);
    assertEquals(2, t.numerodebarcos());
    tocar(HFE.Sb.listo);
    assertEquals("Debes tener 7 barcos", HFE.mensajes.mensaje);
    tocar(HFE.Sb.rellenarTablero);
    assertEquals(7, t.numerodebarcos());
    tocar(HFE.Sb.listo);
    assertEquals(11, HFE.estado);
  }

  @Test
  public void contraElTelefonoAtacaDefiendeYSeRinde() throws Exception {
    crear();
    aSeleccionContraTelefono();
    tocar(HFE.Sb.rellenarTablero);
    tocar(HFE.Sb.listo);
    assertEquals(11, HFE.estado);
    // The target is the first cell of the phone's first ship, so the attack must hit, and the hit
    // colour is read only after 5100 ms of looper time.
    int objetivo = celdaDeBarco(HFE.cpu.tpropio);
    tocar(HFE.j.atacar);
    tocar(HFE.j.tcontrario, objetivo);
    esperar(5100);
    HFE.Celda atacada = HFE.j.tcontrario.ctablero.get(objetivo);
    assertEquals(255, atacada.R);
    assertEquals(0, atacada.G);
    // The phone's reply comes after a long wait and is then polled for; celda1 is the cell it
    // attacked, which the player's own board marks in yellow (255, 255, 0).
    esperar(12000);
    esperarHasta(() -> HFE.tdefantes != 0);
    int real = HFE.j.celda1;
    HFE.Celda marcada = HFE.j.tpropio.ctablero.get(real);
    assertTrue(marcada.R == 255 && marcada.G == 255 && marcada.B == 0);
    tocar(HFE.j.defender);
    tocar(HFE.j.tpropio, real);
    esperar(5100);
    assertEquals(0, HFE.tdefantes);
    assertEquals(11, HFE.estado);
    assertTrue(HFE.cpu.tocadoenemigo);
    tocar(HFE.j.rendirse);
    assertEquals(6, HFE.estado);
    tocar(10, 10);
    assertEquals(HFE.PANTALLAINICIO, HFE.estado);
  }

  @Test
  public void dosJugadoresManualPorLaRedLocal() throws Exception {
    crear();
    tocar(hfe.p.binipartida);
    tocar(hfe.bConexionManual);
    assertEquals(1, HFE.estado);
    // The IP field is the EditText inside the APWidgetContainer layer, the second child of the
    // content view after the sketch's own view.
    EditText campo = (EditText)((ViewGroup)((ViewGroup)hfe.findViewById(android.R.id.content)).getChildAt(1)).getChildAt(0);
    campo.setText("127.0.0.1");
    esperar(40);
    tocar(hfe.cWifi);
    assertTrue(hfe.bservidor.getactivo());
    tocar(hfe.bservidor);
    tocar(hfe.botonAtras);
    assertEquals(1, HFE.estado);
    esperarHasta(() -> !hfe.bservidor.getactivo());
    tocar(hfe.bcliente);
    assertEquals(2, HFE.estado);
    esperarHasta(() -> HFE.estado == 3);
    tocar(HFE.Sb.rellenarTablero);
    tocar(HFE.Sb.listo);
    assertEquals(4, HFE.estado);
    esperarHasta(() -> HFE.estado == 5);
    hfe.onBackPressed();
    assertEquals(5, HFE.estado);
    // Its opponent is itself, so the first ship of its own board is a sure hit on the opponent
    // board.
    int objetivo = celdaDeBarco(HFE.j.tpropio);
    tocar(HFE.j.atacar);
    tocar(HFE.j.tcontrario, objetivo);
    esperarHasta(() -> HFE.tdefantes != 0);
    esperar(5000);
    HFE.Celda atacada = HFE.j.tcontrario.ctablero.get(objetivo);
    // Polled rather than read at a fixed time, since the result depends on a UDP round trip
    // through the listener thread.
    esperarHasta(() -> atacada.R == 255 && atacada.G == 0);
    // The atacar button is inactive right after the attack and active again after 15 s more of
    // looper time.
    assertFalse(HFE.j.botonAtacarActivo());
    esperar(15000);
    assertTrue(HFE.j.botonAtacarActivo());
    tocar(HFE.j.rendirse);
    assertEquals(6, HFE.estado);
    esperarHasta(() -> HFE.estado == 7);  // su propio aviso de rendición le llega como al contrario
    // stop() closes the socket and joins the listener thread, so port 12001 is released before the
    // next line binds it.
    hfe.oscP5.stop();
    new DatagramSocket(12001).close();  // al pulsar WIFI no quedó otro oyente en el puerto
  }

  @Test
  public void busquedaAutomaticaPeticionYCuentaAtras() throws Exception {
    crear();
    hfe.mensajeAutomatico("127.0.0.1");
    esperarHasta(() -> HFE.estado == 10);
    tocar(hfe.bConexionAutoCancelar);
    assertEquals(HFE.PANTALLAINICIO, HFE.estado);
    tocar(hfe.p.binipartida);
    HFE.remoteAddress = "127.0.0.2";
    hfe.initNetworkConnection();
    OscMessage acepta = new OscMessage("conectado");
    acepta.add(HFE.INICOMUNICACION);
    acepta.add(2);
    hfe.oscP5.send(acepta, new NetAddress("127.0.0.1", 12001));
    esperarHasta(() -> HFE.estado == 3);
    assertEquals("127.0.0.1", HFE.remoteAddress);
    assertEquals("127.0.0.1", hfe.remoteLocation.host);
    // Closes this activity, and with it its listener on 12001, so the test can bind that port
    // itself.
    cerrar();

    // With the port bound here, the new activity's OscP5 cannot listen, and this socket receives
    // what the automatic search sends.
    try (DatagramSocket red = new DatagramSocket(12001)) {
      crear();
      tocar(hfe.p.binipartida);
      tocar(hfe.bConexionAuto);
      esperar(10100);
      assertTrue(hfe.ipbuscando >= 500);
      DatagramPacket paquete = new DatagramPacket(new byte[1024], 1024);
      red.receive(paquete);
      // ISO-8859-1 maps each byte to one char, so the OSC address text can be found in the raw
      // packet whatever binary data follows.
      assertTrue(new String(paquete.getData(), StandardCharsets.ISO_8859_1).contains("mensajeAuto"));
      tocar(hfe.bConexionAutoCancelar);
      assertFalse(hfe.conexionAutomatica);
    }
  }

  @Test
  public void aceptarLaPeticionLlevaALaSeleccion() throws Exception {
    crear();
    hfe.mensajeAutomatico("127.0.0.1");
    esperarHasta(() -> HFE.estado == 10);
    tocar(hfe.bConexionAutoAceptar);
    assertEquals(3, HFE.estado);
  }

  @Test
  public void wifiDirectActivaLosJugadores() throws Exception {
    crear();
    tocar(hfe.p.binipartida);
    tocar(hfe.bConexionManual);
    tocar(hfe.cWifiDirect);
    assertTrue(hfe.cWifiDirect.getpulsado());
    assertFalse(hfe.cWifi.getpulsado());
    assertTrue(hfe.bservidor.getactivo() && hfe.bcliente.getactivo());
  }

  @Test
  public void atrasYCicloDeVida() throws Exception {
    crear();
    control.pause();
    assertFalse(suena());
    control.resume();
    assertTrue(suena());
    tocar(hfe.p.binipartida);
    tocar(hfe.bConexionManual);
    hfe.onBackPressed();
    assertEquals(HFE.PANTALLAINICIO, HFE.estado);
    // Leaving the manual connection screen hides the whole widget layer holding the IP field; a
    // second back from the menu finishes the activity.
    View campoIP = ((ViewGroup)hfe.findViewById(android.R.id.content)).getChildAt(1);
    assertEquals(View.GONE, campoIP.getVisibility());
    hfe.onBackPressed();
    assertTrue(hfe.isFinishing());
  }
}
