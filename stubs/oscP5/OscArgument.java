/*
 * Sustituto pequeño del argumento de un mensaje de oscP5: su valor como int o como String.
 */
package oscP5;

public class OscArgument {

  Object valor;

  OscArgument(Object valor) {
    this.valor = valor;
  }

  public int intValue() {
    return ((Number)valor).intValue();
  }

  public String stringValue() {
    return String.valueOf(valor);
  }
}
