/*
 * Sustituto sencillo del núcleo de Processing para Android (un motor de dibujo y de bocetos que
 * ningún registro sirve): solo lo que el boceto llama, para que arranque y muestre su pantalla.
 * PApplet es la Activity; setup() corre una vez y draw() a cada cuadro en un Handler del hilo
 * principal, dibujando con android.graphics sobre un Bitmap que enseña una View.
 */
package processing.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class PApplet extends Activity {

  public static final int CORNER = 0;
  public static final int CENTER = 3;
  public static final int PORTRAIT = 1;

  public int displayWidth;
  public int displayHeight;
  public int mouseX;
  public int mouseY;

  Bitmap lienzo;
  Canvas canvas;
  View vista;
  Handler manejador;
  long inicio;
  float cuadrosPorSegundo = 60;
  boolean iniciado;

  int colorRelleno = Color.WHITE;
  int colorTrazo = Color.BLACK;
  float grosorTrazo = 1;
  int colorTinte = Color.WHITE;
  int modoImagen = CORNER;
  int alineacionTexto = 0;
  final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
  Random aleatorio = new Random();

  final Runnable cuadro = new Runnable() {
    public void run() {
      if (!iniciado) {
        iniciado = true;
        setup();
      }
      draw();
      vista.invalidate();
      manejador.postDelayed(this, (long)(1000 / cuadrosPorSegundo));
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    displayWidth = getResources().getDisplayMetrics().widthPixels;
    displayHeight = getResources().getDisplayMetrics().heightPixels;
    lienzo = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(lienzo);
    vista = new View(this) {
      @Override
      protected void onDraw(Canvas c) {
        c.drawBitmap(lienzo, 0, 0, null);
      }

      @Override
      public boolean onTouchEvent(MotionEvent evento) {
        mouseX = (int)evento.getX();
        mouseY = (int)evento.getY();
        if (evento.getAction() == MotionEvent.ACTION_DOWN)
          mousePressed();
        else if (evento.getAction() == MotionEvent.ACTION_MOVE)
          mouseDragged();
        else if (evento.getAction() == MotionEvent.ACTION_UP)
          mouseReleased();
        return true;
      }
    };
    setContentView(vista);
    inicio = SystemClock.uptimeMillis();
    manejador = new Handler(Looper.getMainLooper());
    manejador.post(cuadro);
  }

  @Override
  protected void onDestroy() {
    manejador.removeCallbacks(cuadro);
    super.onDestroy();
  }

  public void setup() {
  }

  public void draw() {
  }

  public void mousePressed() {
  }

  public void mouseDragged() {
  }

  public void mouseReleased() {
  }

  public int millis() {
    return (int)(SystemClock.uptimeMillis() - inicio);
  }

  public void frameRate(float fps) {
    cuadrosPorSegundo = fps;
  }

  public void orientation(int orientacion) {
    // Only PORTRAIT is acted on; Processing also sets landscape for LANDSCAPE.
    if (orientacion == PORTRAIT)
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  public PImage loadImage(String nombre) {
    try (InputStream entrada = getAssets().open(nombre)) {
      Bitmap imagen = BitmapFactory.decodeStream(entrada);
      if (imagen != null)
        return new PImage(imagen);
    } catch (IOException e) {
    }
    System.err.println("No se puede cargar la imagen " + nombre);
    return null;
  }

  // ---- Color: gris, gris y alfa, RGB, RGB y alfa (0 a 255) ----
  static int color(float[] v) {
    int a = v.length == 2 || v.length == 4 ? (int)v[v.length - 1] : 255;
    // Only alpha is clamped; red, green and blue outside 0 to 255 go to Color.argb unchanged,
    // whereas Processing clamps every channel.
    a = Math.max(0, Math.min(255, a));
    if (v.length < 3)
      return Color.argb(a, (int)v[0], (int)v[0], (int)v[0]);
    return Color.argb(a, (int)v[0], (int)v[1], (int)v[2]);
  }

  public void background(float... v) {
    canvas.drawColor(color(v));
  }

  public void fill(float... v) {
    colorRelleno = color(v);
  }

  public void stroke(float... v) {
    colorTrazo = color(v);
  }

  public void strokeWeight(float grosor) {
    grosorTrazo = grosor;
  }

  public void tint(float... v) {
    colorTinte = color(v);
  }

  /**
   * Empty here, so rect() always takes a corner, width and height; in Processing, rectMode(CENTER)
   * makes x, y the centre.
   */
  public void rectMode(int modo) {
  }

  public void imageMode(int modo) {
    modoImagen = modo;
  }

  public void rect(float x, float y, float ancho, float alto) {
    pincel.setColorFilter(null);
    pincel.setStyle(Paint.Style.FILL);
    pincel.setColor(colorRelleno);
    canvas.drawRect(x, y, x + ancho, y + alto, pincel);
    pincel.setStyle(Paint.Style.STROKE);
    pincel.setStrokeWidth(grosorTrazo);
    pincel.setColor(colorTrazo);
    canvas.drawRect(x, y, x + ancho, y + alto, pincel);
  }

  public void image(PImage img, float x, float y, float ancho, float alto) {
    if (modoImagen == CENTER) {
      x -= ancho / 2;
      y -= alto / 2;
    }
    pincel.setStyle(Paint.Style.FILL);
    pincel.setAlpha(Color.alpha(colorTinte));
    pincel.setColorFilter(new PorterDuffColorFilter(colorTinte | 0xff000000, PorterDuff.Mode.MULTIPLY));
    canvas.drawBitmap(img.imagen, null, new RectF(x, y, x + ancho, y + alto), pincel);
  }

  public void textSize(float tamano) {
    pincel.setTextSize(tamano);
  }

  public void textAlign(int alineacion) {
    alineacionTexto = alineacion;
  }

  public void text(String texto, float x, float y) {
    pincel.setColorFilter(null);
    pincel.setStyle(Paint.Style.FILL);
    pincel.setColor(colorRelleno);
    // Anything but CENTER draws left-aligned, so Processing's RIGHT has no effect here.
    pincel.setTextAlign(alineacionTexto == CENTER ? Paint.Align.CENTER : Paint.Align.LEFT);
    canvas.drawText(texto, x, y, pincel);
  }

  public void text(int numero, float x, float y) {
    text(String.valueOf(numero), x, y);
  }

  public void pushMatrix() {
    canvas.save();
  }

  public void popMatrix() {
    canvas.restore();
  }

  // ---- Utilidades ----
  public float random(float alto) {
    return random(0, alto);
  }

  /**
   * Processing returns low when low >= high; here the loop exits at once and the result lies
   * between high and low instead.
   */
  public float random(float bajo, float alto) {
    float valor;
    do {
      valor = bajo + aleatorio.nextFloat() * (alto - bajo);
    } while (valor >= alto && alto > bajo);
    return valor;
  }

  public void randomSeed(long semilla) {
    aleatorio = new Random(semilla);
  }

  public static float pow(float base, float exponente) {
    return (float)Math.pow(base, exponente);
  }

  public static String str(int numero) {
    return String.valueOf(numero);
  }

  public static void println(String texto) {
    System.out.println(texto);
  }

  public static void print(String texto) {
    System.out.print(texto);
  }
}
