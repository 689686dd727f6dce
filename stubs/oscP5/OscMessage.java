/*
 * Sustituto pequeño del mensaje de oscP5: dirección sin '/', argumentos int o String, sus tipos
 * ("ii", "ss", ...) y, en uno recibido, la IP de quien lo mandó.
 */
package oscP5;

import com.illposed.osc.OSCMessage;

import java.util.ArrayList;

public class OscMessage {

  String direccion;
  ArrayList<Object> argumentos = new ArrayList<Object>();
  String tipos = "";
  String remitente;

  public OscMessage(String direccion) {
    this.direccion = direccion;
  }

  OscMessage(OSCMessage recibido, String remitente) {
    direccion = recibido.getAddress().substring(1);
    argumentos.addAll(recibido.getArguments());
    tipos = recibido.getInfo().getArgumentTypeTags().toString();
    this.remitente = remitente;
  }

  public void add(int valor) {
    argumentos.add(valor);
    tipos += "i";
  }

  public void add(String valor) {
    argumentos.add(valor);
    tipos += "s";
  }

  public OscArgument get(int indice) {
    return new OscArgument(argumentos.get(indice));
  }

  public boolean checkTypetag(String tipos) {
    return this.tipos.equals(tipos);
  }

  public boolean checkAddrPattern(String direccion) {
    return this.direccion.equals(direccion);
  }

  public String typetag() {
    return tipos;
  }

  public String address() {
    return remitente;
  }
}
