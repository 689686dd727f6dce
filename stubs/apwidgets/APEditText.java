/*
 * Sustituto pequeño del campo de texto de APWidgets: un EditText de verdad en x, y, ancho, alto,
 * creado cuando se añade a su APWidgetContainer.
 */
package apwidgets;

import android.content.Context;
import android.widget.EditText;

public class APEditText {

  int x, y, ancho, alto;
  int tipoEntrada;
  EditText campo;

  public APEditText(int x, int y, int ancho, int alto) {
    this.x = x;
    this.y = y;
    this.ancho = ancho;
    this.alto = alto;
  }

  void crear(Context contexto) {
    campo = new EditText(contexto);
    if (tipoEntrada != 0)
      campo.setInputType(tipoEntrada);
  }

  public void setInputType(int tipo) {
    tipoEntrada = tipo;
    if (campo != null)
      campo.setInputType(tipo);
  }

  public String getText() {
    return campo == null ? "" : campo.getText().toString();
  }
}
