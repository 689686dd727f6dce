/*
 * Sustituto simple de KetaiWiFiDirect: la radio Wi-Fi Direct es un dispositivo y aquí no hay.
 * No encuentra pares ni forma grupo, así que su lista de pares está vacía y su IP es "".
 */
package ketai.net.wifidirect;

import java.util.ArrayList;

import processing.core.PApplet;

public class KetaiWiFiDirect {

  ArrayList<String> pares = new ArrayList<String>();
  String direccionGrupo = "";

  /**
   * The parent is ignored here; Ketai's class uses it to reach Android's Wi-Fi P2P service.
   */
  public KetaiWiFiDirect(PApplet padre) {
  }

  public ArrayList<String> getPeerNameList() {
    return pares;
  }

  public String getIPAddress() {
    return direccionGrupo;
  }
}
