/*
 * Sustituto pequeño de KetaiNet (Ketai, que ningún registro sirve): la IPv4 de este aparato.
 * La propiedad del sistema ketai.ip la fija (las pruebas la ponen a 127.0.0.1).
 */
package ketai.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class KetaiNet {

  public static String getIP() {
    String fijada = System.getProperty("ketai.ip");
    if (fijada != null)
      return fijada;
    try {
      for (NetworkInterface interfaz : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        if (!interfaz.isUp() || interfaz.isLoopback())
          continue;
        for (InetAddress direccion : Collections.list(interfaz.getInetAddresses())) {
          if (direccion instanceof Inet4Address)
            return direccion.getHostAddress();
        }
      }
    } catch (SocketException e) {
      System.err.println("KetaiNet: " + e);
    }
    return "127.0.0.1";
  }
}
