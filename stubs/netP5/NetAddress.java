/*
 * Sustituto pequeño de NetAddress de netP5: el equipo y el puerto UDP a los que oscP5 envía.
 */
package netP5;

public class NetAddress {

  public String host;
  public int puerto;

  public NetAddress(String host, int puerto) {
    this.host = host;
    this.puerto = puerto;
  }
}
