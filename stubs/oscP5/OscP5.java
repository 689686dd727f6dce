/*
 * Sustituto pequeño de oscP5 (OSC sobre UDP para Processing), que ningún registro sirve.
 * Escucha en un puerto UDP y entrega cada mensaje al oscEvent(OscMessage) público del boceto en
 * el hilo principal; send() manda un datagrama. La codificación OSC la hace JavaOSC.
 * Un puerto ya ocupado se avisa y el oyente anterior sigue entregando; se cierra con stop() o al
 * destruirse la Activity que lo abrió.
 */
package oscP5;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.illposed.osc.BufferBytesReceiver;
import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCPacket;
import com.illposed.osc.OSCParser;
import com.illposed.osc.OSCSerializerAndParserBuilder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import netP5.NetAddress;

import processing.core.PApplet;

public class OscP5 {

  PApplet padre;
  DatagramSocket socket;
  Thread oyente;
  Handler manejador = new Handler(Looper.getMainLooper());

  public OscP5(PApplet padre, int puerto) {
    this.padre = padre;
    try {
      socket = new DatagramSocket(puerto);
    } catch (Exception e) {
      System.err.println("OscP5: no se puede escuchar en el puerto " + puerto + ": " + e.getMessage());
      return;
    }
    padre.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      public void onActivityDestroyed(Activity a) { socket.close(); }
      public void onActivityCreated(Activity a, Bundle b) {}
      public void onActivityStarted(Activity a) {}
      public void onActivityResumed(Activity a) {}
      public void onActivityPaused(Activity a) {}
      public void onActivityStopped(Activity a) {}
      public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    });
    oyente = new Thread(new Runnable() {
      public void run() {
        escuchar();
      }
    }, "OscP5 " + puerto);
    oyente.setDaemon(true);
    oyente.start();
  }

  void escuchar() {
    OSCParser lector = new OSCSerializerAndParserBuilder().buildParser();
    byte[] datos = new byte[65536];
    while (!socket.isClosed()) {
      DatagramPacket paquete = new DatagramPacket(datos, datos.length);
      try {
        socket.receive(paquete);
        OSCPacket recibido = lector.convert(ByteBuffer.wrap(datos, 0, paquete.getLength()));
        if (recibido instanceof OSCMessage) {
          final OscMessage mensaje = new OscMessage((OSCMessage)recibido, paquete.getAddress().getHostAddress());
          // oscP5 calls oscEvent on its own network thread; this stub posts to the main looper
          // instead, so a test must advance the looper for a message to be handled.
          manejador.post(new Runnable() {
            public void run() {
              entregar(mensaje);
            }
          });
        }
      } catch (Exception e) {
        if (!socket.isClosed())
          System.err.println("OscP5: paquete no válido: " + e);
      }
    }
  }

  void entregar(OscMessage mensaje) {
    try {
      padre.getClass().getMethod("oscEvent", OscMessage.class).invoke(padre, mensaje);
    } catch (Exception e) {
      System.err.println("OscP5: error en oscEvent con " + mensaje.direccion + ": " + (e.getCause() != null ? e.getCause() : e));
    }
  }

  public void stop() {
    if (socket == null)
      return;
    socket.close();
    try {
      oyente.join();  // el puerto queda libre cuando el oyente sale de receive()
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public void send(OscMessage mensaje, NetAddress destino) {
    try (DatagramSocket salida = new DatagramSocket()) {
      ByteBuffer bytes = ByteBuffer.allocate(65536);
      new OSCSerializerAndParserBuilder().buildSerializer(new BufferBytesReceiver(bytes))
          .write(new OSCMessage("/" + mensaje.direccion, mensaje.argumentos));
      salida.send(new DatagramPacket(bytes.array(), bytes.position(), InetAddress.getByName(destino.host), destino.puerto));
    } catch (Exception e) {
      System.err.println("OscP5: no se puede enviar " + mensaje.direccion + " a " + destino.host + ": " + e);
    }
  }
}
