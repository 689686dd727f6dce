/*
 * Sustituto pequeño de APWidgets (widgets de Android para Processing), que ningún registro sirve:
 * una capa sobre la vista del boceto que guarda los widgets y se muestra u oculta entera.
 */
package apwidgets;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import processing.core.PApplet;

public class APWidgetContainer {

  PApplet padre;
  FrameLayout capa;

  public APWidgetContainer(PApplet padre) {
    this.padre = padre;
    capa = new FrameLayout(padre);
    padre.addContentView(capa, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public void addWidget(APEditText widget) {
    widget.crear(padre);
    FrameLayout.LayoutParams medidas = new FrameLayout.LayoutParams(widget.ancho, widget.alto);
    medidas.leftMargin = widget.x;
    medidas.topMargin = widget.y;
    capa.addView(widget.campo, medidas);
  }

  public void show() {
    capa.setVisibility(FrameLayout.VISIBLE);
  }

  public void hide() {
    capa.setVisibility(FrameLayout.GONE);
  }
}
