/*
 * Checks HFE's game rules by calling its inner classes and handlers directly instead of touching
 * the screen: boards built apart from the game, ship placement, attack results, radar areas,
 * incoming OSC messages and the phone player. Each test still calls crear(), because Tablero,
 * Barco and Cpu are created through the running hfe, whose pointer and static estado the tests
 * set.
 */
package processing.test.hfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import oscP5.OscMessage;

// Las reglas en que se apoya el juego: tablero, ataques, radar, mensajes recibidos y el teléfono
public class ReglasTest extends PruebaHFE {

  /**
   * A standalone board from the sketch's static sizes, so the game's own boards are left alone.
   */
  HFE.Tablero tablero() {
    return hfe.new Tablero(HFE.tamanotableroX, HFE.tamanotableroY, HFE.tamceldaX, HFE.tamceldaY, 20, 20);
  }

  // Suelta un barco (0 patera, 1 destroyer vertical) con el dedo sobre la celda
  HFE.Barco soltar(HFE.Tablero t, int tipo, int celda) {
    HFE.Celda c = t.ctablero.get(celda);
    hfe.mouseX = c.posX + c.tamX / 2;
    hfe.mouseY = c.posY + c.tamY / 2;
    HFE.Barco b = hfe.new Barco(hfe.mouseX, hfe.mouseY, HFE.tamceldaX, HFE.tamceldaY * (tipo == 0 ? 1 : 3), "destructorV.png", "destructor.png", tipo, 0);
    t.anyadirBarco(b);
    return b;
  }

  /**
   * Cell index is column * 10 + row over inclusive ranges; columns 3 to 7 and rows 3 to 7 give 25
   * cells, from 33 to 77.
   */
  Set<Integer> columnasYFilas(int desdeColumna, int hastaColumna, int desdeFila, int hastaFila) {
    Set<Integer> celdas = new HashSet<Integer>();
    for (int columna = desdeColumna; columna <= hastaColumna; columna++)
      for (int fila = desdeFila; fila <= hastaFila; fila++)
        celdas.add(columna * 10 + fila);
    return celdas;
  }

  @Test
  public void anyadirBarcoFueraDelTableroEnCeldaOcupadaYGiroEnElBorde() {
    crear();
    HFE.Tablero t = tablero();
    hfe.mouseX = hfe.mouseY = 5;
    t.anyadirBarco(hfe.new Barco(5, 5, HFE.tamceldaX, HFE.tamceldaY, "pateraV.png", "patera.png", 0, 0));
    assertEquals(0, t.numerodebarcos());
    // Dropped on cell 5, the three-cell ship covers 4, 5 and 6; a patera on 6 overlaps it and is
    // refused.
    HFE.Barco destroyer = soltar(t, 1, 5);
    assertEquals(Arrays.asList(4, 5, 6), destroyer.celdas);
    soltar(t, 0, 6);
    assertEquals(1, t.numerodebarcos());
    // With the pointer on the destroyer, the release must not rotate it: rotated it would need
    // cells 5 - 10 and 5 + 10, and -5 is off the board.
    hfe.mouseX = destroyer.posX;
    hfe.mouseY = destroyer.posY;
    assertFalse(t.comprobarbarcosReleased());
    assertEquals(0, destroyer.getestadoBarco());
  }

  @Test
  public void barcoMovidoFueraDelTableroSeQuedaEnLaPartidaContraElTelefono() {
    crear();
    HFE.Tablero t = tablero();
    soltar(t, 1, 25);
    // In state 11 a ship dragged off the board is put back and nbarco is cleared to -1; in state 3
    // the same drag removes it.
    HFE.estado = 11;
    assertTrue(t.comprobarbarcos());
    t.modifbarconenmovimiento(5, 5);
    t.anyadirBarco(t.barcoenMov);
    assertEquals(1, t.numerodebarcos());
    assertEquals(-1, t.nbarco);
    HFE.estado = 3;
    assertTrue(t.comprobarbarcos());
    t.modifbarconenmovimiento(5, 5);
    t.anyadirBarco(t.barcoenMov);
    assertEquals(0, t.numerodebarcos());
  }

  @Test
  public void ataqueAguaTocadoHundidoYElUltimoBarco() {
    crear();
    HFE.Tablero t = tablero();
    soltar(t, 1, 25);
    soltar(t, 0, 77);
    // The destroyer on 25 covers 24 to 26: water gives 0, the first two hits 1, the third hit
    // completes it and gives 4, and the single-cell patera, the last ship afloat, gives 3.
    assertEquals(0, t.comprobarataque(50));
    assertEquals(1, t.comprobarataque(24));
    assertEquals(1, t.comprobarataque(25));
    assertEquals(4, t.comprobarataque(26));
    assertEquals(3, t.comprobarataque(77));
  }

  @Test
  public void radarCentradoEnLaCeldaYCortadoEnLosBordes() {
    crear();
    HFE.Tablero t = tablero();
    // On 55 the radar covers the 5 by 5 block of columns and rows 3 to 7; at a corner only the 3
    // by 3 block on the board remains and off-board cells come back as -1, whose count the set
    // does not check.
    assertEquals(columnasYFilas(3, 7, 3, 7), new HashSet<Integer>(t.comprobarradar(55)));
    Set<Integer> esquina = columnasYFilas(0, 2, 0, 2);
    esquina.add(-1);
    assertEquals(esquina, new HashSet<Integer>(t.comprobarradar(0)));
    Set<Integer> otraEsquina = columnasYFilas(7, 9, 7, 9);
    otraEsquina.add(-1);
    assertEquals(otraEsquina, new HashSet<Integer>(t.comprobarradar(99)));
  }

  @Test
  public void oscEventIgnoraUnaCeldaFueraDelTableroYUnRadarMalFormado() {
    crear();
    hfe.pasarestado3();
    HFE.Sb.generarTableroPropio();
    hfe.pasaraJugar(2);
    OscMessage ataque = new OscMessage("ATA");
    ataque.add(HFE.ATA);
    // Cell 100 is past the last index, 99, so the attack is ignored and tdefantes stays 0.
    ataque.add(100);
    hfe.oscEvent(ataque);
    assertEquals(0, HFE.tdefantes);
    hfe.peticionradarOn = true;
    OscMessage radar = new OscMessage("radar_respuesta");
    // 24 values, one short of the 25 cells of a radar area, so the reply is rejected and
    // peticionradarOn stays set.
    for (int i = 0; i < 24; i++)
      radar.add(1);
    hfe.oscEvent(radar);
    assertTrue(hfe.peticionradarOn);
  }

  @Test
  public void elTelefonoSeDefiendeConDosYSoloMueveUnBarcoQueTiene() {
    crear();
    HFE.Cpu cpu = hfe.new Cpu(HFE.tamanotableroX, HFE.tamanotableroY, HFE.tamceldaX, HFE.tamceldaY, 1);
    cpu.tiempoDefensa = -1000000;
    hfe.randomSeed(1);       // su random(10) no baja de 1: se defiende de verdad
    assertEquals(2, cpu.recibirJugada1P(HFE.ATA, celdaDeBarco(cpu.tpropio)));
    cpu.tiempoMoverse = -1000000;
    hfe.randomSeed(147514);  // su random(10) baja de 1: reacciona a un ataque al agua
    assertEquals(0, cpu.recibirJugada1P(HFE.ATA, celdaDeAgua(cpu.tpropio)));
    assertEquals(7, cpu.tpropio.numerodebarcos());
  }
}
