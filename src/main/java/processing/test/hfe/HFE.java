/*
 * Runs a two-player naval battle game on Android, played either over OSC/UDP on port 12001 with
 * another device or on one device against a computer opponent. The static estado selects the
 * current screen. draw() renders and times that screen each frame, the mouse callbacks move
 * between screens, and oscEvent applies remote moves, mostly sent as two-int messages of the form
 * (message type, value). Inner classes share the sketch's static fields: board geometry, the
 * per-type ship counts that shorten action cooldowns, and the timestamps of the last use of each
 * action. Tablero holds a 10x10 grid of Celda plus Barco ships, SeleccionarBarco is the placement
 * screen, Jugando is the battle screen, Cpu is the computer opponent, and Mensajes and
 * personajeAnimado provide the animated feedback.
 */
package processing.test.hfe;

import android.os.Bundle;
import android.text.InputType;

import apwidgets.APEditText;
import apwidgets.APMediaPlayer;
import apwidgets.APWidgetContainer;

import java.util.ArrayList;

import ketai.net.KetaiNet;
import ketai.net.wifidirect.KetaiWiFiDirect;

import netP5.NetAddress;

import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;
import processing.core.PImage;

/**
 * The inner classes below are non-static, so they call this sketch's loadImage, image, millis and
 * random directly and read displayWidth, mouseX and the static game fields without holding their
 * own references.
 */
public class HFE extends PApplet {

PantallaIni p;
/**
 * j is null until pasaraJugar builds it, and Sb is null until pasarestado3 builds it, so code that
 * reads them must only run in states 3 and above; cpu exists only after a level is picked in state
 * 12.
 */
static Jugando j;
static SeleccionarBarco Sb ;
static Cpu cpu;
static Mensajes mensajes;
PImage fondoConexion;
PImage fondoEsperar;

//Tipos de conexion posibles
static int tipoconexion;
/**
 * net is created once in onCreate and read by getNetInformation and the WiFi Direct branch of
 * mouseReleased, while direct is rebuilt each time the WiFi Direct button is released.
 */
KetaiWiFiDirect net;
KetaiWiFiDirect direct;  
static String myIpAddress;

/**
 * True when this device plays as player 1, either picked by hand in the connection screen or set
 * when a discovery probe from this device was accepted; it chooses the waiting text and the
 * character sprite in Jugando.
 */
static boolean  servidor;

personajeAnimado personaje1;
personajeAnimado personaje2;

APWidgetContainer widgetContainer; //create new widget container
APEditText textField; //create a new edit text field object

/**
 * Initial default only; it is overwritten every frame from the text field in state 1, by the first
 * string of a discovery message, or by the sender of an INICOMUNICACION reply.
 */
static String remoteAddress = "192.168.1.15";

static int anchoRemoto = 0;
static int altoRemoto = 0;


static String info = "";
static boolean init;

/**
 * Peer names reported by WiFi Direct, appended to info with their index when the WiFi Direct
 * button is released.
 */
ArrayList<String> devices = new ArrayList<String>();

//Estados posibles
/*
0 Menu Inicial
1 Menu de Conexion  
2 En espera de los jugadores (1)
3 Selección de los barcos
4 En espera de los jugadores (2)
5 Juego

6 Has perdido
 */
static int estado;
/**
 * 1 means a game against Cpu and 2 means a network game; it decides whether pressing Listo on the
 * placement screen calls pasaraJugar(1) directly or waits in state 4 for the peer.
 */
int numerojugadores;


/**
 * Player number (1 or 2) sent as the value of INICOMUNICACION; a receiver still in state 1
 * disables its own button for that player so both sides cannot pick the same role.
 */
int jugadorapretado;


OscP5 oscP5;
NetAddress remoteLocation;


/**
 * Message type codes carried as the first int of every two-int message; oscEvent dispatches on
 * this number, not on the address pattern, and it has no branch for 99, so a CONECTADO message is
 * ignored on arrival.
 */
final static int PARARCOMUNICAC = 99; //Coloco este numero en el identificador
final static int INICOMUNICACION = 0;
final static int LISTO = 1;
final static int ATA = 2;
final static int DEF = 3;
final static int RAD = 4;

static int nummensaje;


static boolean remotoServidor;

/**
 * millis() of the last remote message or CPU exchange; in state 5 the connection warning appears
 * whenever it is more than 200 ms old.
 */
static int tiempoconexion;

/**
 * Board geometry shared by every Tablero, computed once in setup from the display size.
 */
static int poscelda1X;
static int poscelda1Y;
static int tamanotableroX ;
static int tamanotableroY ;
static int tamceldaX;
static int tamceldaY;
/**
 * Move and radar cooldowns in milliseconds; Jugando's constructor resets them to these values at
 * the start of every game, and mouseReleased changes them as actions are used.
 */
int moverTiempo = 80000;
int radarTiempo = 90000; 

/**
 * Timestamp of the last periodic call to j.getNumBarcos in state 5, repeated every 10 s.
 */
static int sincronizar;

/**
 * Scale factors from the 500x400 reference layout to the real display, filled in setup and used
 * for text sizes and sprite sizes.
 */
static float TamRelativoX = 0;
static float TamRelativoY = 0;

/**
 * Text size for the win and loss screens, 50 units of the reference layout scaled to the display.
 */
float relativo50;


/**
 * Number of placed ships of each type; anyadirBarco changes them. Each destroyer shortens the
 * attack cooldown by 1100 ms, each acorazado shortens defense by 1500 ms, and each submarine
 * shortens radar by 1900 ms. npateras must be at least 1 before Listo is accepted.
 */
int nacorazados;
int npateras;
int nsubmarinos;
int ndestroyers;



BotonG b1Player;
BotonG bLevel1;
BotonG bLevel2;
BotonG bLevel3;

BotonG bConexionAuto;
BotonG bConexionAutoCancelar;
BotonG bConexionAutoAceptar;
BotonG bConexionManual;
/**
 * True while automatic discovery is probing addresses; ipbuscando counts the frames of that scan
 * and doubles as the last octet being probed.
 */
boolean conexionAutomatica;
int ipbuscando;

/**
 * At the start of a network game LISTO is resent up to 10 times (conectando), 250 ms apart
 * (tiempo_conectando), so a peer still waiting in state 4 also starts.
 */
int conectando;
int tiempo_conectando;

APMediaPlayer musicafondo;
APMediaPlayer sonidoagua;
APMediaPlayer sonidoataque;
APMediaPlayer sonidotocado;
APMediaPlayer sonidoclick;


Tutorial tutorial;

/**
 * Only used against Cpu: true for the 5 s after the player attacks, after which the already
 * computed resultadoAtaqueCpu is shown.
 */
static Boolean estoyatacando = false;

public void setup() {
  // The background track is created and started first; later screens only swap its media file
  // through setMediaFile and restart it.
  musicafondo = new APMediaPlayer(this); 
  musicafondo.setMediaFile("musicafondo.mp3");                                                            
  musicafondo.start();
  musicafondo.setLooping(true);
  musicafondo.setVolume(1.0f,1.0f);
  

  sonidoclick = new APMediaPlayer(this); 
  sonidoclick.setMediaFile("click.mp3");                                                                 
  sonidoclick.setVolume(1.0f,1.0f);

  sonidoagua = new APMediaPlayer(this); 
  sonidoagua.setMediaFile("agua.mp3");                                                                   
  sonidoagua.setVolume(1.0f,1.0f);
  sonidoataque = new APMediaPlayer(this); 
  sonidoataque.setMediaFile("ataque.mp3");                                                              
  sonidoataque.setVolume(1.0f,1.0f);
  sonidotocado = new APMediaPlayer(this); 
  sonidotocado.setMediaFile("tocado.mp3");                                                               
  sonidotocado.setVolume(1.0f,1.0f);

  // displayWidth is an int and canchaAncho a float, so the division is in floating point; for
  // example a 1080-pixel-wide display gives TamRelativoX = 2.16.
  TamRelativoX = displayWidth/canchaAncho;
  TamRelativoY = displayHeight/canchaAlto;

  relativo50 = 50*TamRelativoX;

  // Worked example for a 1080x1920 display: the board area is 1026x864, cells are 1026/11 = 93 by
  // 864/11 = 78 pixels, and the first cell sits at (27, 48+117). Subtracting one cell afterwards
  // leaves 933x786, about ten cells, which anyadirBarco uses as the valid drop area and the
  // generators use as their random range.
  tamanotableroX =  displayWidth-(int)(displayWidth*0.05f);
  tamanotableroY =  displayHeight/2-(int)(displayHeight*0.05f);
  tamceldaX = tamanotableroX/11;
  tamceldaY = tamanotableroY/11;

  poscelda1X = (int)(displayWidth*0.025f);
  poscelda1Y = (int)(displayHeight*0.025f)+(int)(tamceldaY*1.5f);

  tamanotableroY-=tamceldaY;
  tamanotableroX-=tamceldaX;


  personaje1 = new personajeAnimado(TamRelativoX,TamRelativoY,displayWidth/2-tamceldaX*2,(int)(displayHeight*0.4f),1);
  personaje2 = new personajeAnimado(TamRelativoX,TamRelativoY,displayWidth/2+tamceldaX*2,(int)(displayHeight*0.4f),2);


  widgetContainer = new APWidgetContainer(this); //create new container for widgets
  // The cast binds to TamRelativoX before the multiplication, so with TamRelativoX = 2.16 the
  // field's y is 2*40 = 80, not 86.
  textField = new APEditText((int)(TamRelativoX+displayWidth*0.6f), (int)TamRelativoX*40, (int)(displayWidth*0.4f), displayHeight/8); //create textfield
  widgetContainer.addWidget(textField); //place inside widget container
  textField.setInputType(InputType.TYPE_CLASS_PHONE);   
  // The IP field stays hidden until the manual connection option is chosen, and the back actions
  // hide or show it again.
  widgetContainer.hide();


  // Boton takes (x, width, y, height) in that order, unlike BotonG's (x, y, width, height). The
  // two player buttons start inactive and are only enabled after a network type is chosen in state
  // 1.
  bservidor = new Boton(displayWidth/6,displayWidth/3,displayHeight/2,displayHeight/6, "jugador1_desactivado.png", 0, "");
  bservidor.setactivo(false);

  bcliente = new Boton(displayWidth*3/6,displayWidth/3,displayHeight/2,displayHeight/6, "jugador2_desactivado.png", 0, "");
  bcliente.setactivo(false);

  cWifi = new Boton((int)(TamRelativoX*5),displayWidth/4,(int)(TamRelativoX),displayHeight/6, "wifi_desactivado.png", 0, "");
  cWifi.setImgpulsado("wifi.png");

  cWifiDirect = new Boton((int)(TamRelativoX*2+displayWidth/3),displayWidth/4,(int)(TamRelativoX),displayHeight/6,  "wifi_direct_desconectado.png", 0, "");
  cWifiDirect.setImgpulsado("wifi_direct.png");


  // BotonG's last argument is a state number that callers can read back with SigEstado; for
  // bConexionAuto and the cancel button it is the options/discovery state 9.
  bConexionAuto = new BotonG(displayWidth/2-displayWidth/6,(int)(displayHeight*0.6f),displayWidth/3,displayHeight/10, "b_auto.png", ESPERAR_PETICION_CONEXION);

  bConexionManual = new BotonG(displayWidth/2-displayWidth/6,(int)(displayHeight*0.8f),displayWidth/3,displayHeight/10, "b_manual.png", 1);

  bConexionAutoCancelar= new BotonG(displayWidth/2-displayWidth/6,(int)(displayHeight*0.8f),displayWidth/3,displayHeight/10, "b_cancelar.png", ESPERAR_PETICION_CONEXION);

  bConexionAutoAceptar = new BotonG(displayWidth/2-displayWidth/6,(int)(displayHeight*0.6f),displayWidth/3,displayHeight/10, "b_aceptar.png", 3);

  b1Player = new BotonG(displayWidth/2-displayWidth/6,(int)(displayHeight*0.25f),displayWidth/3,displayHeight/10, "b_1Player.png", 12);

  bLevel1 = new BotonG(displayWidth/2-displayWidth/6,(int)(displayHeight*0.25f),displayWidth/3,displayHeight/10, "b_level1.png", 11);

  bLevel2 = new BotonG(displayWidth/2-displayWidth/6,(int)(displayHeight*0.45f),displayWidth/3,displayHeight/10, "b_level2.png", 11);

  bLevel3 = new BotonG(displayWidth/2-displayWidth/6,(int)(displayHeight*0.65f),displayWidth/3,displayHeight/10, "b_level3.png", 11);


  myIpAddress= "";
  servidor = false;
  fondoConexion = loadImage("fondoConexion.png");
  fondoEsperar= loadImage("fondoEsperar.png");

  p = new PantallaIni();
  mensajes = new Mensajes((int)(TamRelativoX));


  orientation(PORTRAIT);   
  frameRate(50);  



  conectado = false;
  numerojugadores = 2;

  // The OSC listener is opened here, before any screen can send, because every message method uses
  // oscP5 and remoteLocation.
  initNetworkConnection(); 
  estado = PANTALLAINICIO;
  remotoServidor = false;
  tipoconexion = 0;
  nummensaje = 1;
  // In state 2 the back button's stored state, 1, is read back with SigEstado to return to the
  // connection screen.
  botonAtras = new BotonG(displayWidth/2-tamceldaX*3,(int)(displayHeight*0.4f),tamceldaX*6,tamceldaY*3, "atras.png", 1); 

  npateras = 0;
  ndestroyers=0;
  nacorazados=0;
  nsubmarinos=0;




  // peticionradarOn is a boxed Boolean that draw unboxes in states 5 and 11, so it must be given a
  // value here before those states can be reached.
  peticionradarOn= false;
}

/**
 * Draws exactly one screen per frame, chosen by estado: 0 start, 1 manual connection, 2 and 4
 * waiting for the peer, 3 ship placement, 5 network battle, 6 lost, 7 won, 8 tutorial, 9 game
 * options and discovery, 10 incoming request, 11 battle against Cpu, 12 level choice. Per-state
 * timers are also updated here.
 */
public void draw() {
  background(0,0,100);

  if(estado==PANTALLAINICIO){   
    p.dibujar();
  }
  else if(estado == 1){
    dibujarConexion();   
  }
  else if(estado == 2) {
    // In state 2 INICOMUNICACION is resent on every frame until the peer answers with one; that
    // answer moves this device to state 3.
    textAlign(CENTER);
    fill(0,0,255);
    textSize(20*TamRelativoX);
    if(servidor)
    {
      text("ESPERANDO JUGADOR 2  DE "+remoteAddress, displayWidth/2, displayHeight*0.25f);
      jugadorapretado = 1;
    }
    else
    {
      text("ESPERANDO JUGADOR 1 DE "+remoteAddress, displayWidth/2, displayHeight*0.25f);
      jugadorapretado = 2;
    } 
    image(fondoEsperar,displayWidth*0.3f, displayHeight/2, displayWidth*0.7f,displayHeight/2);   
    botonAtras.pintarBoton();
    mensajeInicio();
  }
  else if(estado == 3) {
    // barcoseleccionado returns 0 when the pointer is over no palette ship and no ghost is held,
    // so bover is true exactly while a palette ship is being dragged; mouseDragged relies on it.
    Sb.dibujar();
    if(Sb.barcoseleccionado()==0)
      bover = false;
    else
      bover=true;
    mensajes.dibujarenSeleccion();
  }
  else if(estado ==4) {
    // In state 4 LISTO is sent every frame until the peer's LISTO arrives, and oscEvent then calls
    // pasaraJugar(2).
    textAlign(CENTER);
    fill(0,0,255);
    textSize(20*TamRelativoX);

    if(servidor)
    {
      text("ESPERANDO JUGADOR 2  DE "+remoteAddress, displayWidth/2, displayHeight*0.3f);

    }
    else
    {
      text("ESPERANDO JUGADOR 1 DE "+remoteAddress, displayWidth/2, displayHeight*0.3f);

    } 
    imageMode(CORNER);
    image(fondoEsperar,displayWidth*0.3f, displayHeight/2, displayWidth*0.7f,displayHeight/2);   
    mensajedeListo();
  }
  else if(estado ==5  ) {  
    // A warning is shown whenever no remote message has arrived within the last 200 ms; it only
    // depends on tiempoconexion, which every incoming two-int message refreshes.
    if(tiempoconexion < (millis()-200)){
      fill(255,0,0);

      text("PROBLEMAS DE CONEXION!!! ", displayWidth/2, displayHeight*0.3f);


    }
    // The four current times are sampled together so all four cooldown checks below use the same
    // frame time.
    ahoraATA = millis();
    ahoraDEF = millis();
    ahoraMOV = millis();
    ahoraRAD = millis();

    // Resends LISTO at most 10 times, at least 250 ms apart, which covers about 2.5 s after
    // pasaraJugar; the inner test repeats the outer one.
    if(conectando < 10 && tiempo_conectando < (millis()-250) ){
      if(tiempo_conectando < (millis()-250))
      {
        mensajedeListo();
        tiempo_conectando = millis();            
        conectando++;
      }
    }
    j.dibujar();

    // Attack becomes available 15000 ms after its last use, minus 1100 ms per destroyer; with 2
    // destroyers the wait is 12800 ms, shown in whole seconds by j.cuentaATA, so 12.
    cuentaATA = antesATA+15000-ndestroyers*1100;
    if(ahoraATA > cuentaATA )
    {
      j.cambImgbata();
      j.activarBtnATA();
    }  

    else
    {
      j.cuentaATA(cuentaATA-ahoraATA  );
    }

    // Defense waits 35000 ms minus 1500 ms per acorazado; with 3 acorazados the wait is 30500 ms.
    cuentaDEF = antesDEF+35000-nacorazados*1500;    
    if(ahoraDEF > cuentaDEF  )
    {
      j.cambImgbdef();
      j.activarBtnDEF();
    }

    else
    {
      j.cuentaDEF(cuentaDEF-ahoraDEF  );
    }

    // The move wait is moverTiempo alone, which starts at 80000 ms and grows by 250 ms each time
    // the move button is used.
    cuentaMOV = antesMOV+moverTiempo;    
    if(ahoraMOV > antesMOV+moverTiempo )
    {
      j.cambImgbmov();
      j.activarBtnMOV();
    }

    else
    {
      j.cuentaMOV(cuentaMOV-ahoraMOV  );
    }

    // The radar wait is radarTiempo minus 1900 ms per submarine; with the initial 90000 and 2
    // submarines it is 86200 ms, and every other action used in the meantime shortens it further.
    cuentaRAD = antesRAD+radarTiempo-nsubmarinos*1900;    
    if(ahoraRAD > cuentaRAD   )
    {
      j.cambImgbRAD();
      j.activarBtnRAD();
    }

    else
    {
      j.cuentaRAD(cuentaRAD-ahoraRAD  );
    }


    // A non-zero tdefantes marks an incoming attack. For 5000 ms the three target cells are drawn
    // so the player can defend; after that the attack is resolved once, both timestamps return to
    // 0, and the result is sent back. Result 3 means this side has no ships left.
    if(tdefantes!=0) {
      tdefahora = millis();
      if(tdefahora - tdefantes < 5000)
        j.dibujardianas();
      else{

        tdefahora = 0;
        tdefantes = 0;
        sonidoataque.pause();

        int res = j.resultadodelataque();  
        mesajedeDEF(res);
        if(res == 3){                                                      // He perdido
          estado = 6;
        }
      }   
    }
    // mensajedeRADp refreshes tiempoesperaRadar on each send, so while the request is pending the
    // 200 ms test passes every frame and the request is resent each frame until a radar_respuesta
    // clears peticionradarOn.
    if(peticionradarOn){
      if(tiempoesperaRadar > (millis()-200)){
           mensajedeRADp(celdaRadar);
      }

    }

    mensajes.dibujar();
    // Every 10 s the own ship count is queried through j.getNumBarcos.
    if(sincronizar <= (millis()-10000)) {
        j.getNumBarcos();
        sincronizar=millis();
    }
  }
  else if(estado == 6 ) {
    textAlign(CENTER);
    fill(255,0,0);
    textSize(relativo50);
    text("HAS PERDIDO! ", displayWidth/2,displayHeight/2);
  }
  else if(estado == 7 ) {
    textAlign(CENTER);
    fill(255,0,0);
    textSize(relativo50);
    text("HAS GANADO! ", displayWidth/2,displayHeight/2);
  }
  else if(estado == TUTORIAL) {
    tutorial.dibujarTutorial();
  }
  else if(estado == ESPERAR_PETICION_CONEXION) {
    if(conexionAutomatica){
      textAlign(CENTER);
      if (ipbuscando < 500){
        textSize(15*TamRelativoX);
        text("Debes estar conectado en la misma WIFI", displayWidth/2, tamceldaY*2);
        text("o un dispositivo debe hacer de punto de acceso Wifi", displayWidth/2, tamceldaY*3);
        text("y el otro debe estar conectado a ese punto de acceso.", displayWidth/2, tamceldaY*4);
        text("Para crear un punto de acceso ", displayWidth/2, tamceldaY*5);
        text("Ajustes > Conexiones inalámbricas y redes > Anclaje a red y Zona Wi-Fi", displayWidth/2, tamceldaY*6);
        text("Si conectas con un punto de acceso Wifi ", displayWidth/2, tamceldaY*7);
        text("tendrás que hacer la conexión en Manual ", displayWidth/2, tamceldaY*8);


        textSize(25*TamRelativoX);




        text("Buscando contrario...", displayWidth/2, displayHeight/2-tamceldaY);
        text(50-ipbuscando/10, displayWidth/2, displayHeight/2+tamceldaY);
      }
      else{
        textSize(25*TamRelativoX);
        text("No se ha encontrado contrario", displayWidth/2, displayHeight/2-tamceldaY*2);
      }
      bConexionAutoCancelar.pintarBoton();

      if (ipbuscando < 255)
        buscandoConexion(ipbuscando);
      ipbuscando++;
    }
    else {
      b1Player.pintarBoton();
      bConexionAuto.pintarBoton();           
      bConexionManual.pintarBoton();
    }
  }
  else if (estado ==10) {
    // State 10 is entered when a discovery probe arrives; accepting calls mensajeAceptarConexion
    // and cancelling returns to the start screen.
    fill(255); 
    textSize(25*TamRelativoX);
    textAlign(CENTER);
    text("La IP: "+remoteAddress+" quiere jugar contigo  ", displayWidth/2, displayHeight/2-tamceldaY*2);
    bConexionAutoAceptar.pintarBoton();
    bConexionAutoCancelar.pintarBoton();        
  }
  else if(estado ==11 ) {

    // State 11 repeats the cooldown and defense logic of state 5, but results go to the local Cpu
    // instead of the network, and there is no connection warning or LISTO resend.
    ahoraATA = millis();
    ahoraDEF = millis();
    ahoraMOV = millis();
    ahoraRAD = millis();

    j.dibujar();

    cuentaATA = antesATA+15000-ndestroyers*1100;
    if(ahoraATA > cuentaATA)
    {
      j.cambImgbata();
      j.activarBtnATA();
    }  
    else {
      j.cuentaATA(cuentaATA-ahoraATA  );
    }

    cuentaDEF = antesDEF+35000-nacorazados*1500;    
    if(ahoraDEF > cuentaDEF)
    {
      j.cambImgbdef();
      j.activarBtnDEF();
    }
    else
    {
      j.cuentaDEF(cuentaDEF-ahoraDEF  );
    }


    cuentaMOV = antesMOV+moverTiempo;    
    if(ahoraMOV > antesMOV+moverTiempo)
    {
      j.cambImgbmov();
      j.activarBtnMOV();
    }
    else
    {
      j.cuentaMOV(cuentaMOV-ahoraMOV  );
    }

    cuentaRAD = antesRAD+radarTiempo-nsubmarinos*1900;    
    if(ahoraRAD > cuentaRAD)
    {
      j.cambImgbRAD();
      j.activarBtnRAD();
    }

    else
    {
      j.cuentaRAD(cuentaRAD-ahoraRAD  );
    }

    if(tdefantes!=0) { 
      tdefahora = millis();
      if(tdefahora - tdefantes < 5000)
        j.dibujardianas();       
      else{
        tdefahora = 0;
        tdefantes = 0;                                //EL JUGADOR SE DEFIENDE
        sonidoataque.pause();      
        int res = j.resultadodelataque();
        // Passes the defense result to Cpu, which on a hit or a successful defense stores the cell
        // to attack again and brings its next trap attack closer.
        cpu.enviarJugada1P(DEF,res);                                        // Envio el resultado del ataque a la CPU
        if(res == 3){                                                      // He perdido
          estado = 6;                                                
        }
      } 
    }

    // Against Cpu, radar answers are computed at once in mousePressed, so the pending flag needs
    // no handling here.
    if(peticionradarOn){
      if(tiempoesperaRadar > (millis()-200)){
        //LO DEJO PASAR
      }
    }



    mensajes.dibujar();
    // The result of the player's attack was computed when the target was clicked; it is revealed
    // only after 5000 ms so the pacing matches the network game's defense window. Result 3 means
    // the Cpu lost its last ship.
    if(estoyatacando){
      if(tiempoempiezoataque + 5000 <  millis()){
        estoyatacando = false;
        if(resultadoAtaqueCpu == 3){  //He ganado                                       
          estado = 7;
        }
        else{
          j.interpretarreultadodelataque(resultadoAtaqueCpu);
        }
      }

    }
    logicaCPU();

  }
  
  else if (estado == 12 ){
    textAlign(CENTER);
    fill(255,255,255); 
    textSize(30*TamRelativoX);
    text("Selecciona el nivel de dificultad: ", displayWidth/2, tamceldaY*4);
    bLevel1.pintarBoton();
    bLevel2.pintarBoton();    
    bLevel3.pintarBoton();
  }
}
/**
 * Polls Cpu once per frame: -1 means no attack yet, -99 asks for a cell that holds one of the
 * player's ships, and any other value is the cell to attack.
 */
public void logicaCPU(){
  int atacar = cpu.atacar();
  if(atacar == -99){
   recibirJugadaCpu(ATA,j.devolverunPosAtaque());    
  }
  else if(atacar != -1){
    recibirJugadaCpu(ATA,atacar);
  }

}
/**
 * Starts an incoming Cpu attack the same way the ATA branch of oscEvent does: it opens the 5 s
 * defense window, marks the target and two decoys, and plays the attack cue.
 */
public void recibirJugadaCpu(int tipomensaje, int valor){
  tiempoconexion = millis();
 if(tipomensaje == ATA){
   tdefantes = millis();
   j.meatacan(valor);  
   sonidoataque.start();
   mensajes.atacar();
  }
}
/**
 * Routes a player action to Cpu: ATA opens a defense window on the Cpu side, and DEF lets Cpu
 * react to the outcome of its own attack.
 */
public void enviarJugada1P(int tipomensaje,int valor){
  tiempoconexion = millis();
  if(tipomensaje == ATA){
    tdefantes = millis();   
    cpu.meatacan(valor); 
  }
  else if(tipomensaje == DEF){
     cpu.interpretarresultadodelataque(valor);
  }
}
public void recibirRadar1p(ArrayList<Integer> respuestaradar){

}
public void enviarRadar1p(int celda){

}
/* incoming osc message are forwarded to the oscEvent method. */
public void oscEvent(OscMessage theOscMessage) {
  // Only messages whose type tag is exactly two ints go through the type-code dispatcher; the
  // 25-int radar reply and the two-string discovery probe fail this check and are matched by
  // address pattern below.
  if(theOscMessage.checkTypetag("ii")) {
    tiempoconexion = millis();

    //Agrupo los diferentes mensajes para simplificarlo
    //El primer numero describe el tipo de mensaje
    //y el segundo el dato a enviar
    int tipomensaje = theOscMessage.get(0).intValue();


    // INICOMUNICACION means different things in different states: in state 2 the peer has
    // answered, so both move to placement; in state 1 the peer reports which player it chose; in
    // state 9 a device accepted this device's probe, so this side becomes player 1.
    if(tipomensaje==INICOMUNICACION){
      println("Mensaje = "+INICOMUNICACION);

      if(estado == 2){
        widgetContainer.hide();
        pasarestado3();
      } 
      else if(estado == 1){
        // --------MENSAJE INICIO DE CONEXION----------
        int jug = theOscMessage.get(1).intValue();
        if(jug ==1)
          bservidor.setactivo(false);
        else if(jug ==2)
          bcliente.setactivo(false);

      }
      else if(estado == ESPERAR_PETICION_CONEXION){
        // The accepting device's address is taken from the incoming message and the sender is
        // rebuilt to point at it before pasarestado3 replies with INICOMUNICACION.
        remoteAddress = theOscMessage.address();
        initNetworkConnection();
        jugadorapretado=1;
        servidor = true;
        println("Paso a est 3");
        pasarestado3();
      }
    }
    else if(tipomensaje == LISTO){
      //----- AVISA QUE YA TIENE TODO PUESTO-------
      if(estado == 4){
        
        // The peer's LISTO is honored only while this device waits in state 4; the LISTO messages
        // resent during state 5 are ignored.
        pasaraJugar(2);       
      }
    }
    else if(tipomensaje ==ATA)
    {
      // The cell index comes from the network, so it is range-checked before it is used to index
      // the board.
      int numcelda = theOscMessage.get(1).intValue();
      if(!celdaValida(numcelda))
        return;
      tdefantes = millis();
      j.meatacan(numcelda);  
      sonidoataque.start();
      mensajes.atacar();
    }

    else if(tipomensaje == DEF){
      // The peer reports the outcome of this device's earlier attack; 3 means the peer has no
      // ships left, so this side wins.
      int qaocurrido = theOscMessage.get(1).intValue(); 

      if(qaocurrido ==3)
      {      
        estado =7;
      }
      else
      {
        j.interpretarreultadodelataque(qaocurrido);
      }     
    }    

    else if(tipomensaje == RAD){
      // A radar request is answered with 25 occupancy codes around the checked cell, computed on
      // the own board.
      int celda = theOscMessage.get(1).intValue();
      if(!celdaValida(celda))
        return;
      mensajedeRADr(j.comprobarradar(celda));      
    }


  }

  else if (theOscMessage.checkAddrPattern("radar_respuesta")) {
    // The reply must hold 25 ints before any of them is read; accepting it clears the pending
    // flag, which stops draw from resending the request.
    if(j == null || !respuestaRadarValida(theOscMessage))
      return;
    peticionradarOn = false;
    ArrayList<Integer> respuestaradar = new ArrayList<Integer>();
    for (int i=0;i<25;i++) {  
      respuestaradar.add(theOscMessage.get(i).intValue());
    }

    j.interpretarmensajeradar(respuestaradar);  
    

  }
  else if(theOscMessage.checkAddrPattern("mensajeAuto")) {
    // Discovery probes are accepted only on idle screens (start, connection, options, won, lost),
    // so a game in progress is never interrupted; the first string is the prober's own IP as
    // written by mensajeAutomatico.
    if(estado == PANTALLAINICIO || estado == 1 || estado == ESPERAR_PETICION_CONEXION || estado ==6 || estado ==7 ){ 
      //Ya se que me estan buscando
      remoteAddress = theOscMessage.get(0).stringValue();
      println("Remoto adreess = "+remoteAddress+" y estado a 10");
      initNetworkConnection();

      estado = 10;
    }
  }

}

/**
 * Accepts only indices of the own board, 0 to 99 for the 10x10 grid, so -1 or 100 from a remote
 * message is rejected, and nothing is accepted before j exists.
 */
private boolean celdaValida(int celda) {
  return j != null && celda >= 0 && celda < j.tpropio.ctablero.size();
}

/**
 * Checks the first 25 type-tag characters for 'i', so the 25 intValue reads in oscEvent cannot
 * meet a value of another type.
 */
private boolean respuestaRadarValida(OscMessage mensaje) {
  String tipos = mensaje.typetag();
  if(tipos == null || tipos.length() < 25)
    return false;
  for (int i=0;i<25;i++) {
    if(tipos.charAt(i) != 'i')
      return false;
  }
  return true;
}

/**
 * The old listener is stopped before a new one binds port 12001 again. remoteLocation takes
 * remoteAddress as it is at call time, so this must run after remoteAddress changes; in state 1
 * that means typing the IP before pressing the Wi-Fi button.
 */
public void initNetworkConnection() {
  if(oscP5 != null)
    oscP5.stop();
  oscP5 = new OscP5(this,12001);  
  remoteLocation = new NetAddress(remoteAddress,  12001);
  myIpAddress= KetaiNet.getIP();
}

/**
 * Accepts an incoming discovery request as player 2. The INICOMUNICACION sent here reaches the
 * prober while it is still in state 9, which makes it player 1 and moves it to placement too.
 */
public void mensajeAceptarConexion(){
  initNetworkConnection();  
  servidor = false;
  jugadorapretado = 2;
  mensajeInicio();   
  pasarestado3();  
}

/**
 * Press events start drags and pick target cells; button presses are handled on release in
 * mouseReleased. An armed attack, defense or radar returns a cell only when the press lands on the
 * matching board.
 */
public void mousePressed(){
  if(estado == 3) {
    if(Sb.elbotonmoverestapulsado())
      if(Sb.clickenbarcodTablero())
        arrastrando = true;  
  } 
  else if(estado == 5) {
    // Dragging starts only when move mode is armed and the press hits a ship, which also records
    // the ship's copy in the board's barcoenMov.
    if(j.elbotonmoverestapulsado())
      if(j.clickenbarcodTablero())
        arrastrando = true; 

    int celdaata = j.estoyatacando();
    if(celdaata!=-1) {
      mensajedeATA(celdaata);    
    }  

    j.estoydefendiendo();

    int celdarad = j.estoyradeando();
    if(celdarad!=-1) {
      mensajedeRADp(celdarad);   

    }   

  }
  else if(estado == 11) {
    // Against Cpu the attack result is computed at once but stored, and draw reveals it after 5 s;
    // the radar is answered synchronously by Cpu's own board.
    if(j.elbotonmoverestapulsado())
      if(j.clickenbarcodTablero())
        arrastrando = true; 

    int celdaata = j.estoyatacando();
    if(celdaata!=-1) {
      estoyatacando = true;
      tiempoempiezoataque = millis();
      resultadoAtaqueCpu =  cpu.recibirJugada1P(ATA,celdaata);  
      println("Resultado del ataque A CPU "+resultadoAtaqueCpu);   
    }  

    j.estoydefendiendo();

    int celdarad = j.estoyradeando();
    if(celdarad!=-1) {
      j.interpretarmensajeradar(cpu.comprobarradar(celdarad));   
    }
     

  }
 
}


/**
 * On the placement screen the pointer drags either the new ghost ship or an existing ship in move
 * mode; in battle only the move-mode ship can be dragged.
 */
public void mouseDragged() {  
  if(estado == 3){   
    if(bover)
      Sb.modifBarcoFantasma(mouseX, mouseY);
    else{  
      if(arrastrando) {  
        Sb.modificarBarcoenMov( mouseX, mouseY);
      }
    }
  }

  else     if(estado == 5 || estado == 11){   
    if(arrastrando) {  
      j.modificarBarcoenMov( mouseX, mouseY);
    }
  }
}

/**
 * Release events run all button actions, one state at a time, and a single release may change
 * estado only once because the branches are exclusive.
 */
public void mouseReleased() {
  if(estado ==PANTALLAINICIO){  
    
    // sigestado returns PANTALLAINICIO when no button was hit, so a tap elsewhere leaves the start
    // screen in place.
    estado = p.sigestado();
    if(estado == TUTORIAL){
      tutorial = new Tutorial();
      
      musicafondo.setMediaFile("tutorial.mp3");                                                            
      musicafondo.start();
      musicafondo.setLooping(true);
      musicafondo.setVolume(0.8f,0.8f);
      
      
   }
   else if(estado ==ESPERAR_PETICION_CONEXION){
     // Entering state 9 from the start screen always shows the options first, not a discovery
     // still running from a previous visit.
     conexionAutomatica = false;
   }
  } 
  else if(estado ==ESPERAR_PETICION_CONEXION){  //En Opciones de juego
    if(!conexionAutomatica){
      if(bConexionAuto.esta_dentro()){
        // Discovery starts at host 1; draw advances ipbuscando once per frame.
        conexionAutomatica = true; 
        ipbuscando = 1; 
        numerojugadores = 2;       
      }
      else if(bConexionManual.esta_dentro()){ 
        estado = 1; 
        numerojugadores = 2;       
        widgetContainer.show();
      }
      else if(b1Player.esta_dentro()){ 
        // Single-player goes straight to level choice; the button's stored state is read but its
        // return value is not used.
        estado = 12;
        b1Player.SigEstado();
        numerojugadores = 1;        
      }

    }
    else{
      if(bConexionAutoCancelar.esta_dentro()){       
        conexionAutomatica = false;  
        
      }
    }
  }
  else if(estado == 10){
    if(bConexionAutoAceptar.esta_dentro()){  
      mensajeAceptarConexion();
    }
    else if(bConexionAutoCancelar.esta_dentro()){
      estado = PANTALLAINICIO;      
    }
  }
  else if(estado == 12){
    if(bLevel1.esta_dentro()){
      // Cpu's constructor places its ships through anyadirBarco, which increments the shared
      // ship-type counters; pasarestado3 resets them afterwards, so the Cpu's ships do not shorten
      // the player's cooldowns.
      cpu =  new Cpu(tamanotableroX,tamanotableroY,tamceldaX,tamceldaY,1);             
      pasarestado3();       
    }
    else if(bLevel2.esta_dentro()){
       cpu =  new Cpu(tamanotableroX,tamanotableroY,tamceldaX,tamceldaY,2);              
       pasarestado3();       

    }
    else if(bLevel3.esta_dentro()){
       cpu =  new Cpu(tamanotableroX,tamanotableroY,tamceldaX,tamceldaY,3);
       pasarestado3(); 
      
    }
  }
  else if(estado == 2){
    if(botonAtras.esta_dentro()) {   
      estado = botonAtras.SigEstado();

      widgetContainer.show(); 
    }
  }
  else if(estado == 3) {
    // Releasing while a palette ghost is held drops it onto the board; noSeleccionado discards it
    // when anyadirBarco rejects the spot.
    if(Sb.selecbar)      {                                    //Anulo la selección de barco
      Sb.noSeleccionado();
      bover = false;
    }
    else if(Sb.todoListo()) {  
      if(npateras == 0){
         mensajes.crearmensajenuevo("Escoge al menos 1 patera");
      }      
      else if(Sb.numerodebarcos()!=7)
      {

        mensajes.crearmensajenuevo("Debes tener 7 barcos");  
      

      }
      else         
      {   
        if(numerojugadores == 1){      //Jugar contra la CPU
          pasaraJugar(1);
             
        }
        else       
          estado = 4;
        arrastrando=false;
    
      }   
    }

    else if(Sb.elbotonmoverestapulsado() && arrastrando) {
      Sb.cambiarPosB();  
      arrastrando = false;
    }
    else if(Sb.aleatorio()) {
      Sb.generarTableroPropio();   

    } 
    else {       
      Sb.bmovpulsado();  
      Sb.clickenbarcodTableroReleased();    
    }
  }
  else if(estado == 5 || estado==11){
    // Each action button arms its action and restarts its own cooldown. Attack, defense and move
    // also shorten the radar wait while it is above 5000 ms, by 600, 500 and 500 ms; from 5100 one
    // attack leaves 4500, after which no action lowers it.
    if(j.elbotonmoverestapulsado() && arrastrando) {
      j.cambiarPosB();  
      arrastrando = false;
    }   
    else if(j.batapulsado()) {    
      if(radarTiempo >5000)
        radarTiempo-=600;
      antesATA = millis();
    }
    else if(j.bdefpulsado()) {
      antesDEF = millis();
      if(radarTiempo >5000)
        radarTiempo-=500;
    }
    else if(j.bmovpulsado()) {    
      antesMOV = millis();
      // Each move lengthens the next move cooldown by 250 ms, so 80000 becomes 80250.
      moverTiempo+=250;

      if(radarTiempo >5000)
        radarTiempo-=500;           
    }
    else if(j.bradpulsado()) {
      antesRAD = millis();
    }
    else if(j.brendpulsado()) // HE PERDIDO
    {       
      // In a network game surrendering sends DEF 3 so the peer shows its win screen; against Cpu
      // the player simply loses.
      if(estado == 5)
        mesajedeDEF(3);                                                    // El contrario ha ganado
      estado =6;
    }
  }
  else if(estado ==6 || estado == 7) {
    // A tap on the win or loss screen returns to the start and restores the default music.
    estado = PANTALLAINICIO; 
    musicafondo.setMediaFile("musicafondo.mp3");                                                            
    musicafondo.start();
    musicafondo.setLooping(true);
    musicafondo.setVolume(1.0f,1.0f);
  }
  else if(estado == TUTORIAL) {
    // The tutorial pages itself; finTutorial becomes true after stepping back past the first page
    // or forward past the last.
    tutorial.comprobarBotones();
    if(tutorial.finTutorial()){
      estado = PANTALLAINICIO;   
      musicafondo.setMediaFile("musicafondo.mp3");                                                            
      musicafondo.start();
      musicafondo.setLooping(true);
      musicafondo.setVolume(1.0f,1.0f);
    }
  }
  else if(estado == 1) {                                                  //Has apretado algo en la conexion
    // Choosing a player sends INICOMUNICACION with that player number and waits in state 2 for the
    // peer's answer.
    if(bservidor.pulsado()) {
      servidor = true;
      estado = 2;
      widgetContainer.hide();      
      jugadorapretado = 1;
      mensajeInicio();
    }  
    else if(bcliente.pulsado()) {

      servidor = false;       
      widgetContainer.hide(); 
      //Cuando apreta el cliente
      estado = 2;       
      jugadorapretado = 2;
      mensajeInicio();

    }
    else if(cWifi.pulsado()) {                             
      cWifi.setpulsado(true);
      cWifiDirect.setpulsado(false);
      bservidor.setactivo(true);
      bservidor.setImg("jugador1.png");
      bcliente.setactivo(true);
      bcliente.setImg("jugador2.png");
      initNetworkConnection();
    }
    else if(cWifiDirect.pulsado()) {      
      cWifi.setpulsado(false);
      cWifiDirect.setpulsado(true);              
      bservidor.setactivo(true);
      bservidor.setImg("jugador1.png");
      bcliente.setactivo(true);
      bcliente.setImg("jugador2.png");

      direct = new KetaiWiFiDirect(this);
      info = getNetInformation();

      devices = direct.getPeerNameList();
      for (int i=0;i<devices.size(); i++)
      {
        info += "[" + i + "]" + devices.get(i).toString() + "\t" + devices.size() + "\n";
      }
      if(oscP5!=null)
      {
        
        if(myIpAddress!=""){
          NetAddress Clreceptormensajes = new NetAddress(myIpAddress, 12001);
        }
        else if(!(net.getIPAddress()==KetaiNet.getIP())){
          NetAddress Clreceptormensajes = new NetAddress(net.getIPAddress(), 12001);
        }
        // When WiFi Direct reports an IP, the OSC listener on port 12001 is rebound.
        if(net.getIPAddress().length()>0)
        {
          oscP5.stop();
          oscP5 = new OscP5(this,12001);
        }
      }
    }
  }   
}

//*****************************************************************
//----- AVISA DE QUE SE HA ATACADO UNA CELDA----------------------
public void mensajedeATA(int c){
	// Every game message pairs a type code with a value and is sent to remoteLocation; here the
	// value is the attacked cell, 0 to 99.
	OscMessage mensajedeataque = new OscMessage("ATA");
  mensajedeataque.add(ATA);
  mensajedeataque.add(c);
  oscP5.send(mensajedeataque, remoteLocation);


} 
//--------------  DEFENDIDO ------------
public void mesajedeDEF(int c){
  // The value is the outcome of the peer's attack: 0 water, 1 hit, 2 defended, 3 all ships lost, 4
  // sunk.
  OscMessage mensajededef = new OscMessage("DEF");
  mensajededef.add(DEF);
  mensajededef.add(c);
  oscP5.send(mensajededef, remoteLocation); 
}

//----- AVISA QUE YA TIENE TODO PUESTO-------
public void mensajedeListo(){
  // The dummy 0 keeps the message two ints long, so the receiver's two-int check accepts it.
  OscMessage mensajelisto = new OscMessage("LISTO");
  mensajelisto.add(LISTO);
  mensajelisto.add(0);
  oscP5.send(mensajelisto, remoteLocation); 
}

//-----------Conectado ---------------
public void mensajedeConectado(){
  // Carries type 99, for which oscEvent has no branch.
  OscMessage mensajeconectado = new OscMessage("CONECTADO");
  mensajeconectado.add(PARARCOMUNICAC);
  mensajeconectado.add(0);
  oscP5.send(mensajeconectado, remoteLocation); 
}


//--------Mensaje de Inicio;------------ 
public void mensajeInicio(){  
  // Carries the local player number so a peer still in state 1 can disable the same role.
  OscMessage miMensajeIni = new OscMessage("conectado");
  miMensajeIni.add(INICOMUNICACION);    
  miMensajeIni.add(jugadorapretado);
  oscP5.send(miMensajeIni, remoteLocation);  
}

/**
 * Sends a discovery probe straight to one candidate address on port 12001. Its two strings (this
 * device's IP, then the target) make it fail the receiver's two-int check, so it reaches the
 * mensajeAuto branch, which reads the first string as the reply address.
 */
public void mensajeAutomatico(String ipbuscando){
  //Voy a enviar un mensaje a la ip que me has pasado
  NetAddress AutoAddres = new NetAddress(ipbuscando, 12001);
  OscMessage miMensajeAuto = new OscMessage("mensajeAuto");  
  miMensajeAuto.add(KetaiNet.getIP());   
  miMensajeAuto.add(ipbuscando);   
  oscP5.send(miMensajeAuto, AutoAddres);


}
//----- PIDE RADAR EN CELDA ----------------------
int celdaRadar;
/**
 * Time of the last radar request and a pending flag; draw keeps resending while the flag is set,
 * and a valid reply clears it.
 */
static int tiempoesperaRadar;
Boolean peticionradarOn;
/**
 * Also records the requested cell, because tcontrario.interpretarmensajeradar must rebuild the
 * same 25-cell layout around it to place the reply codes.
 */
public void mensajedeRADp(int celda){
  OscMessage mensajeradpeticion = new OscMessage("radar_peticion");
  mensajeradpeticion.add(RAD);
  mensajeradpeticion.add(celda);
  oscP5.send(mensajeradpeticion, remoteLocation);
  tiempoesperaRadar = millis();
  celdaRadar = celda;
  peticionradarOn = true;
}
/**
 * radres is expected to be the 25 codes from comprobarradarceldasocupadas; the receiver rejects
 * replies with fewer ints.
 */
public void mensajedeRADr(ArrayList<Integer> radres){
  OscMessage mensajedeRADrespuesta = new OscMessage("radar_respuesta");    
  for (int i=0;i<radres.size(); i++) {
    mensajedeRADrespuesta.add(radres.get(i));
  }  
  oscP5.send(mensajedeRADrespuesta, remoteLocation);
}
/**
 * Called every frame in state 1; it copies the text field into remoteAddress each time, so the
 * displayed remote IP follows typing.
 */
public void dibujarConexion(){ 
  background(0); 
  image(fondoConexion, 0,0, displayWidth, displayHeight); 
  fill(255);
  textSize(15*TamRelativoX);
  String s = "Introduce IP remota"; 
  text(s, displayWidth-110*TamRelativoX, 9*TamRelativoY);
  remoteAddress = textField.getText();     
  bservidor.dibujar();
  bcliente.dibujar();  
  cWifi.dibujar();  
  cWifiDirect.dibujar();
  personaje1.dibujarPersonaje();
  personaje2.dibujarPersonaje();
  myIpAddress = KetaiNet.getIP();
  fill(255);
  textSize(20*TamRelativoX);
  String myIp = "MI IP: "+ myIpAddress; 
  text(myIp, displayWidth-110*TamRelativoX, displayHeight-20*TamRelativoY);    
  textAlign(0);
  String remote = "IP REMOTO: "+remoteAddress; 
  text(remote, 10*TamRelativoX, displayHeight-20*TamRelativoY);  
  textAlign(CENTER);
}
/**
 * Depends on net, which onCreate creates before the sketch starts drawing.
 */
public String getNetInformation()
{
  String Info = "Server Running: "; 

  Info += "\n my IP: "+KetaiNet.getIP();

  Info += "\n initiator's IP:  "+net.getIPAddress();
  
  return Info;
}

/**
 * net is created only once, on the first onCreate, and the WiFi Direct button reuses it.
 */
@Override
public void onCreate(Bundle savedInstanceState)
{
   super.onCreate(savedInstanceState);

   if (net == null)
      net = new KetaiWiFiDirect(this);
}
/**
 * The null checks cover calls made before setup has created the music player.
 */
public void onPause() {   
  if(musicafondo!=null)
    musicafondo.pause();
  super.onPause();
}
public void onDestroy() 
{
  super.onDestroy();  
  if(musicafondo!=null)
  musicafondo.release();
}
//call the super onResume function
//begin playback
public void onResume() 
{
  super.onResume();
  if(musicafondo!=null)
     musicafondo.start();
}
/**
 * Back closes the app on the start screen, is ignored during a network battle, and from any other
 * screen returns to the start and hides the IP field.
 */
public void onBackPressed() {
  if(estado == PANTALLAINICIO)
    finish();
  else if(estado == 5){  
  }
  else {
    estado = PANTALLAINICIO;
    widgetContainer.hide();
  } 

} 
/**
 * Builds the candidate address from this device's first three octets plus numero, so a device at
 * A.B.C.D probing 17 targets A.B.C.17; its own address is skipped.
 */
public void buscandoConexion(int numero){ 
  String ipbuscando = ipSplit()+Integer.toString(numero);
  if(!ipbuscando.equals(KetaiNet.getIP())){
    mensajeAutomatico(ipbuscando);
    println("Intentando conectar con :  "+ipbuscando);
  }
  else{
     println("No conecto conmigo");
  }
  
  

}

/**
 * Keeps every octet but the last, each followed by a dot; an address without dots gives an empty
 * prefix.
 */
public String ipSplit (){
  String numeros = KetaiNet.getIP();
  String resultado ="";
  String [] numerosComoArray = numeros.split("\\."); 
  for(int i = 0; i < numerosComoArray.length-1; i++){
    resultado += numerosComoArray[i]+".";
  }


  return resultado;
}
/**
 * Order matters: the new placement screen and zeroed ship counters must exist before state 3
 * draws. The INICOMUNICACION sent here is what lets a peer waiting in state 2 or 9 move on.
 */
public void pasarestado3(){
  Sb = new SeleccionarBarco(tamanotableroX, tamanotableroY, tamceldaX, tamceldaY);

  mensajeInicio(); 
  npateras=0;
  ndestroyers=0;
  nacorazados=0;
  nsubmarinos=0;

  musicafondo.setMediaFile("seleccion.mp3");                                                            
  musicafondo.start();
  musicafondo.setLooping(true);
  estado = 3;
}
/**
 * Copies the placement board into a new Jugando and sets all four last-use times to now, so every
 * action starts with a full cooldown. Requires Sb from pasarestado3. LISTO is sent once here and
 * repeated by draw in state 5.
 */
public void pasaraJugar(int njugadores){
  j = new Jugando(Sb.tablerodeSelecBarc());

  antesATA = millis();

  antesDEF = millis();

  antesMOV = millis();

  antesRAD = millis();
  if(njugadores == 2){  //VAMOS A JUGAR CONTRA ALGUIEN
     estado = 5;
  }
  else{                //vamos a jugar contra la cpu
     estado = 11;
     estoyatacando = false;
     tiempoempiezoataque = millis();
  }
  

  tiempo_conectando = millis();
  conectando= 0;

  sincronizar=millis();
  arrastrando=false;
  mensajedeListo(); 

  musicafondo.setMediaFile("musicafondo.mp3");                                                            
  musicafondo.start();
  musicafondo.setVolume(0.5f,0.5f);
  musicafondo.setLooping(true);
}


/**
 * Reference layout size that TamRelativoX and TamRelativoY scale from; field initializers run when
 * the object is built, before setup.
 */
float canchaAncho = 500;
float canchaAlto = 400;

/**
 * Variables
 */

static int contadorcambioX;
static int contadorcambioY;

//--------------
final static int PANTALLAINICIO = 0;
/**
 * State codes named here; the other states are plain numbers in draw and mouseReleased.
 */
final static int TUTORIAL = 8;
final static int ESPERAR_PETICION_CONEXION = 9;
//------------------


Boton bservidor;
Boton bcliente;

Boton cWifi;
Boton cWifiDirect;

static boolean conectado;
public boolean conectadoCliente;
public boolean conectadoServidor;
/**
 * For each action, antes is its last use, ahora is the current frame time, and cuenta is the time
 * it becomes available again.
 */
static int ahora, antes ;
static int antesATA, antesMOV, antesDEF, antesRAD;
static int ahoraATA, ahoraMOV, ahoraDEF, ahoraRAD;
static int cuentaATA, cuentaMOV, cuentaDEF, cuentaRAD;

/**
 * Outcome of the player's last attack on Cpu, held until the 5 s reveal in state 11.
 */
static int resultadoAtaqueCpu;

/**
 * tdefantes is the start of an incoming attack's defense window; 0 means no attack is pending.
 */
static int tdefantes, tdefahora;

static int tiempodeataque;
static int tiempoempiezoataque;

BotonG botonAtras;


/**
 * bover is true while a new palette ship is dragged, and arrastrando is true while an already
 * placed ship is dragged in move mode.
 */
boolean bover = false;
boolean arrastrando = false;
    
/**
 * A ship of one cell (patera) or three cells. celdas holds its board indices in the order
 * anyadirBarco adds them, the outer cell above or right first, then the center, then below or
 * left. toquesBarco has one hit flag per cell at the same index, and danyo is the accumulated
 * damage percentage.
 */
class Barco
{
  public ArrayList<Integer> celdas = new ArrayList();
  ArrayList<Boolean> toquesBarco = new ArrayList();
  String[] nombresimpacto = {"explosion1.png",
  "explosion2.png", "explosion3.png", "explosion4.png", "explosion5.png", "explosion6.png", "explosion7.png","explosion8.png","explosion9.png"};  
  int tamX;
  int tamY;
  int posX;
  int posY;
  int dibujo;
  String nombreImgV;
  String nombreImgH;
  int tipoBarco;      //0=Patera 1=Destroyer 2=Acorazado 3= Submarino
  int tamceldaX;
  int tamceldaY;
  PImage imgbarco;
  PImage impacto1;
  PImage impacto2;
 
  int estadoBarco; //0 = Vertical   1 = horizontal

  int danyo;

  int dibujomax;
  /**
   * The two explosion frames are drawn from the same array and redrawn until they differ;
   * comparing by reference works because both come from that array and its literals are distinct.
   * toquesBarco is sized 1 for a patera and 3 otherwise to match the cells anyadirBarco will add,
   * and dibujomax sets a flicker period of 1 to 10 frames.
   */
  Barco(int posX, int posY, int tamX, int tamY, String img1, String img2, int tipoBarco, int estadoBarco)
  {
    this.tamX = tamX;
    this.tamY = tamY;
    this.posX = posX;
    this.posY = posY;
    nombreImgV = img1;
    nombreImgH = img2;
    this.tipoBarco = tipoBarco;
    if(estadoBarco==0)
      imgbarco = loadImage(nombreImgV);
    else  
      imgbarco = loadImage(nombreImgH);
    this.estadoBarco = estadoBarco;
    String fuego  = nombresimpacto[(int)random(nombresimpacto.length)];
    impacto1 = loadImage(fuego);   //Número aleatorio del impactado

    String fuego2;  
    do{
      fuego2 = nombresimpacto[(int)random(nombresimpacto.length)];  //Número aleatorio del impactado
    }while(fuego == fuego2);
        
    impacto2 = loadImage(fuego2);   

    danyo = 0;
    toquesBarco.add(false);
    if (tipoBarco!=0)
    {
      toquesBarco.add(false);
      toquesBarco.add(false);
    }
    dibujomax = (int)random(10)+1;
  }
  /**
   * Copies geometry, images, damage and hit flags but leaves celdas empty and the cell size unset;
   * anyadirBarco fills both when the copy is placed.
   */
  Barco(Barco b)
  {
    tamX = b.tamX;
    tamY = b.tamY;
    posX = b.posX;
    posY = b.posY;
    nombreImgV = b.nombreImgV;
    nombreImgH = b.nombreImgH;
    tipoBarco = b.tipoBarco;   
    estadoBarco = b.estadoBarco;
    danyo = b.danyo; 
    
    String fuego = nombresimpacto[(int)random(nombresimpacto.length)];
    impacto1 = loadImage(fuego);   //Número aleatorio del impactado

    String fuego2;
    do{
      fuego2 = nombresimpacto[(int)random(nombresimpacto.length)];
    }while(fuego == fuego2); 
    impacto2 = loadImage(fuego2);  //Número aleatorio del impactado
    
    
    if (estadoBarco == 0)
      imgbarco = loadImage(nombreImgV);
    else
      imgbarco = loadImage(nombreImgH);
    for(Boolean bol : b.toquesBarco){
     toquesBarco.add(bol);  
    }
    dibujomax = (int)random(10)+1;
  }
  public void setTamanosCelda(int tamnCeldaX, int tamnCeldaY){
    tamceldaX = tamnCeldaX;
    tamceldaY = tamnCeldaY;
  }
  public void setImg(String img)
  {
    nombreImgV = img;
  }
  public String getImgV()
  {
    return nombreImgV;
  }
  
  public void pintarBarco()
  {
    imageMode(CENTER);
    image(imgbarco, posX, posY, tamX, tamY); 
  }
  /**
   * Hit overlays start at numerocelda = -1, so the three cells are drawn one cell before, at and
   * after the center. Vertically the first cell is above; horizontally the offset is negated, so
   * the first cell is drawn to the right, matching the cell order. The two explosion frames
   * alternate on even and odd frames until dibujo exceeds dibujomax and restarts.
   */
  public void pintarBarcoPor()
  {
    imageMode(CENTER);
    image(imgbarco, posX, posY, tamX, tamY); 
    int numerocelda = -1;
    
    for(boolean d : toquesBarco)
    {
     if (d) 
      {
         if(estadoBarco== 0)
         {         
            if(dibujo %2 ==0)
              image(impacto1, posX, posY + tamceldaY*numerocelda, tamceldaX, tamceldaY);
            else
              image(impacto2, posX, posY + tamceldaY*numerocelda, tamceldaX, tamceldaY);
         }
         else
         {
            if(dibujo %2 ==0)
              image(impacto1, posX + tamceldaX*numerocelda*-1, posY, tamceldaX, tamceldaY);   
            else
              image(impacto2, posX + tamceldaX*numerocelda*-1, posY, tamceldaX, tamceldaY);
         }
         }       
        numerocelda++;
     } 
    

  if(dibujo > dibujomax)
    dibujo = 0;
  else
    dibujo++;
    
    fill(255);
    textAlign(CENTER);
    textSize(15*TamRelativoX);
    
    text(100-danyo + "%", posX, posY);
  }


  public void setposX(int posX)
  {
    this.posX = posX;
  }

  public void setposY(int posY)
  {
    this.posY = posY;
  }
  public int getposX()
  {
    return posX;
  }
  public int getposY()
  {
    return posY;
  }

  public void setestadoBarco(int estadoBarco)
  {
    this.estadoBarco = estadoBarco;
  }
  public int getestadoBarco()
  {
    return estadoBarco;
  }
  public int getTipoBarco()
  {
    return tipoBarco;
  }

  /**
   * posX and posY are the ship's center, so the hit box extends half the size in each direction,
   * edges included.
   */
  public boolean esta_dentro()
  {
    boolean pinchado = false;
    int posiX =  mouseX;
    int posiY =  mouseY;

    if (posiX >= posX-tamX/2 && posiX <= posX + tamX/2)
    {
      if (posiY >=  posY-tamY/2 && posiY <= posY+tamY/2)
        pinchado = true;
    }

    return pinchado;
  }
 /**
  * Toggles between vertical and horizontal. A three-cell ship swaps its box between 1x3 and 3x1
  * cells; a patera keeps its size. Depends on setTamanosCelda having run, which anyadirBarco does.
  */
 public void cambiarImage()
  {
    if(estadoBarco ==0)
    {
      if(tipoBarco!=0)
      {
        tamX = tamceldaX*3;
        tamY = tamceldaY;
      }   
     estadoBarco = 1;
      imgbarco =  loadImage(nombreImgH);
    }
    else  
    {
      if(tipoBarco!=0)
      {
        tamX = tamceldaX;
        tamY = tamceldaY*3;
      }    
      estadoBarco = 0;
      imgbarco =  loadImage(nombreImgV);
    }
  }
  public void anyadirCelda(int c)
  {
    celdas.add(c);
    
  }
  
  public int getdanyo()
  {
    return danyo;
  }  
  public void setdanyo(int d)
  {
    danyo =d;
    
  }  
  /**
   * position is the index into celdas. A first hit on a cell adds 34 and a repeat hit adds 17, and
   * the ship sinks above 100: three fresh hits give 102, while two fresh hits and one repeat give
   * 85 and one more repeat gives 102.
   */
  public boolean calculardanyo(int position)
  {
    if(!toquesBarco.get(position))
    { 
      danyo+=34;
      mensajes.danyo("-34",posX,posY);  
    }
    else{
     danyo+=17;
     mensajes.danyo("-17",posX,posY);  
    }
    toquesBarco.set(position, true); 
    //Para comprobar si el barco esta hundido o no
    if(danyo > 100)
      return true;
    else
      return false;
  }
  /**
   * The Integer in the list is unboxed for ==, so cell numbers are compared by value.
   */
  public boolean tengolacelda(int celda){
    for(Integer c : celdas){  
      if(c == celda)
      {
        return true;
      }          
    }
    return false;
  }
}
//------------------------Clase boton de imagen
class Boton
{

  /**
   * Rectangle button addressed by its top-left corner, drawn from an image or as a filled
   * rectangle with a text label; an inactive button ignores hits in pulsado.
   */
  String nombre;
  boolean conImgaen;
  int xini;
  int yini;
  int ancho;
  int alto;
  boolean activo;
  boolean pulsado;
  boolean mantenerpulsado;
  int estado;

  int azul;
  int verde;
  int rojo;

  String texto;
  int colorTexto;
  int tamanyoTexto;
  //---- IMAGEN ------
  String nombreImg;
  PImage img;
  PImage img_pulsado;
  PImage img_desactivado;


  /**
   * All three images start as the same file until setImgpulsado, setImgdesactivado or setImg
   * replaces them.
   */
  Boton(int _xini, int _ancho, int _yini, int _alto, String _nombreImg, int _estado, String _nombre)
  {
    nombre = _nombre;
    conImgaen = true;
    xini   = _xini;
    yini   = _yini;
    ancho  = _ancho;
    alto   = _alto;
    nombreImg = _nombreImg;


    activo = true;
    pulsado = false;
    mantenerpulsado = false;
    estado = _estado;
    img = loadImage(nombreImg);
    img_pulsado = loadImage(nombreImg);
    img_desactivado = loadImage(nombreImg);
    texto = nombre;
    azul  = 255;
    verde = 255;
    rojo  = 255;

    colorTexto = 0;
    tamanyoTexto = alto/3;
  } 
  Boton(int _xini, int _ancho, int _yini, int _alto, int _estado, String _nombre)
  {
    nombre = _nombre;    
    conImgaen = false;
    xini   = _xini;
    yini   = _yini;
    ancho  = _ancho;
    alto   = _alto;
    activo = true;
    pulsado = false;
    mantenerpulsado = false;
    estado = _estado;
    texto = nombre;
    azul  = 255;
    verde = 255;
    rojo  = 255;

    colorTexto = 0;
    tamanyoTexto = alto/3;
  }
  /**
   * Returns true for a hit on an active button. The pressed flag toggles only when mantenerpulsado
   * is set; otherwise it is left as is, and callers manage it with setpulsado.
   */
  public boolean pulsado()
  {
    boolean resultado = true;
    if (mouseX >= xini && mouseX <= xini+ancho && mouseY >= yini && mouseY <= yini+alto && activo)
    {      
      if (pulsado && mantenerpulsado)//Estoy activado y tengo que volver a apagarme 
      {
        pulsado = false;
      }    
      else if (mantenerpulsado) //Estoy apagado y me he pulsado
      {
        pulsado = true;
      }
    }
    else
    {
      resultado = false;
    }
    return resultado;
  }

  public int getAlto()
  {
    return alto;
  }
  public void setAlto(int _alto)
  {
    alto = _alto;
  }
  //-----------------------------
  public int getAncho()
  {
    return ancho;
  }
  public void setAncho(int _ancho)
  {
    ancho = _ancho;
  }
  //------------------------------- 
  public void setmantenerpulsado(boolean accion)
  {
    mantenerpulsado = true;
    //---- Si se quiere modificar el pulsado se hara en pulsado -------
  }

  public void setRojo(int _rojo)
  {
    rojo = _rojo;
  }
  public void setVerde(int _verde)
  {
    verde = _verde;
  }
  public void setAzul(int _azul)
  {
    azul =_azul;
  }
  //-------
  public int getRojo()
  {
    return rojo;
  }
  public int getVerde()
  {
    return verde;
  }
  public int getAzul()
  {
    return azul;
  }
  //------------------------------------ 
  public boolean getactivo()
  {
    return activo;
  }
  public void setpulsado(boolean _pulsado)
  {
    pulsado =_pulsado;
  }
  public boolean getpulsado()
  {
    return pulsado;
  }
  //------
  public void setactivo(boolean _activo)
  {
    activo = _activo;
  }

  /**
   * For a button built without an image, the pressed and disabled images are also set to the new
   * file, so all three states show it.
   */
  public void setImg(String _nombreImg)
  {
    nombreImg = _nombreImg;
    img = loadImage(nombreImg);
    if(!conImgaen)
    {
      img_pulsado = loadImage(nombreImg);
      img_desactivado = loadImage(nombreImg);
    }    
    conImgaen = true;
  }
  public void setImgpulsado(String _imgNombre)
  {
    img_pulsado = loadImage(_imgNombre);
  }
  public void setImgdesactivado(String _img_desactivado)
  {
    img_desactivado = loadImage(_img_desactivado);
  }
  //------

  public void setNombre(String _nombre)
  {
    nombre = _nombre;
  }
  public void setTamanyoTexto(int tamanyo)
  {
    tamanyoTexto = tamanyo;
  }
  public int getTamanyoTexto()
  {
    return tamanyoTexto;
  }
  public void setColorTexto(int _color)
  {
    colorTexto = _color;
  }      
  public int getColorTexto()
  {
    return colorTexto;
  }
  /**
   * Inactive takes precedence over pressed, which takes precedence over normal; the label sits at
   * 3/5 of the height.
   */
  public void dibujar()
  {
    if(conImgaen)
    {
      imageMode(CORNER);
      if (!activo)
        image(img_desactivado, xini, yini, ancho, alto);

      else if (pulsado)
        image(img_pulsado, xini, yini, ancho, alto);   

      else
        image(img, xini, yini, ancho, alto);
    }
    else
    {
      pushMatrix();
      
      rectMode(CORNER);
      fill(rojo,verde,azul);
      stroke(255);
      strokeWeight(1.0f);
      rect(xini, yini, ancho, alto);
      popMatrix();
    }
    
    textAlign(CENTER);
    fill(colorTexto);
    textSize(tamanyoTexto);
    text(texto, xini+ancho/2, yini+alto*3/5);
  }
}

//------------------------Clase boton de imagen
class BotonG
{
  /**
   * Image button addressed by its top-left corner. sigEstado stores a state code or, in Tutorial,
   * a page counter; activado is the flag Jugando uses to gate each action until its cooldown ends.
   */
  int posX;
  int posY;
  int tamX;
  int tamY;
  String nombreImg;
  PImage fondoBoton;
  int sigEstado;
  boolean activado;
  BotonG(int posX,int posY,int tamX,int tamY, String img, int sestado){
    this.tamX = tamX;
    this.tamY = tamY;
    this.posX = posX;
    this.posY = posY;
    nombreImg = img;
    sigEstado = sestado;
    activado = true;
    fondoBoton = loadImage(nombreImg);
  }
  public void setImg(String img){
    nombreImg = img;
    fondoBoton = loadImage(nombreImg);
    
  }
   public String getImg(){
    return nombreImg;
  }
  public void setactivado(boolean ac){
    activado = ac;    
  }
  public boolean getactivado(){
    return activado;   
  }
  public void pintarBoton()
  {    
    imageMode(CORNER);
    image(fondoBoton, posX, posY, tamX, tamY);
  }
  public int SigEstado()
  {
    return sigEstado;
  }
  public void setSigEstado(int estado)
  {
    sigEstado = estado;
  }
  /**
   * Hit test of the pointer against the button's rectangle, edges included.
   */
  public boolean esta_dentro()
  {
    boolean pinchado = false;
    int posiX =  mouseX;
    int posiY =  mouseY;

    if (posiX >= posX && posiX <= posX + tamX )
    {
      if (posiY >=  posY && posiY <= posY+tamY)
        pinchado = true;
    }

    return pinchado;
  }
  public int getposX()
  {
    return posX;
  }
  public int getposY()
  {
    return posY;
  }
  public void setposX(int p)
  {
    posX = p;
  }
  public void setposY(int p)
  {
    posY = p;
  }
  public int gettamX()
  {
    return tamX;
  }
  public int gettamY()
  {
    return tamY;
  }
}

/**
 * One grid square. nletra is its column and numero its row, so Tablero stores it at index
 * nletra*10+numero; ocupada marks a ship on it, and R, G, B is its current fill.
 */
class Celda
{
  int posX, posY;
  int nletra;
  int numero;
  int tamX, tamY;
  boolean ocupada; 

  int G;  
  int R;
  int B;
  public  Celda(int posX, int posY, int tamX, int tamY, int nletra, int numero, boolean ocupada)
  {
    this.posX = posX;
    this.posY = posY;
    this.tamX = tamX;
    this.tamY = tamY; 
    this.nletra = nletra;
    this.numero = numero;
    this.ocupada = ocupada;

    G = 55;  
    R = 80;
    B = 206;
  }
  public Celda(Celda c)
  {
    posX = c.posX;
    posY = c.posY;
    tamX = c.tamX;
    tamY = c.tamY; 
    nletra = c.nletra;
    numero =  c.numero;
    ocupada = c.ocupada;

    G = 55;  
    R = 80;
    B = 206;
  }

  public void dibujarCelda()
  {   
    pushMatrix();
    rectMode(CORNER);
    fill(R,G,B);
    stroke(0);
    strokeWeight(2.0f);
    rect(posX, posY, tamX, tamY);
    popMatrix();
  }
  public  int  getposX()
  {
    return posX;
  }
  public  int  getposY()
  {
    return posY;
  }
  public  void setposX(int p)
  {
    posX= p;
  }
  public  void setposY(int p)
  {
    posY = p;
  }
  public int getnumero()
  {
    return numero;
  }
  public int getnletra()
  {
    return nletra;
  }
  public void setnumero(int p)
  {
    numero= p;
  }
  public void setnletra(int p)
  {

    nletra = p;
  }
  public  int  gettamX()
  {
    return tamX;
  }
  public  int  gettamY()
  {
    return tamY;
  }
  public  void settamX(int p)
  {
    tamX = p;
  }
  public  void settamY(int p)
  {
    tamY = p;
  }

  /**
   * Same inclusive rectangle test as the pointer version, for given coordinates; it also prints
   * the values.
   */
  public boolean esta_dentro(int posiX, int posiY)
  {
    println("Valores esta_dentro x "+posiX+" y "+ posiY +" + TamX"+tamX+" + TamY"+tamY);
    boolean pinchado = false;

    if (posiX >= posX && posiX <= posX + tamX )
    { 
      if (posiY >=  posY && posiY <= posY+tamY)
      {          
        pinchado = true;    
      }

    }

    return pinchado;
  }
  public boolean esta_dentro()
  {
    boolean pinchado = false;
    int posiX =  mouseX;
    int posiY =  mouseY;

    if (posiX >= posX && posiX <= posX + tamX )
    { 
      if (posiY >=  posY && posiY <= posY+tamY)
      {          
        pinchado = true;    
      }

    }

    return pinchado;
  }
  public boolean celdaocupada()
  {
    return ocupada;
  }
  public void siocupada()
  {
    ocupada = true;
  }
  public void noocupada()
  {
    ocupada = false;
  }

  public void setG(int g)
  {
    G = g;
  }
  public void cambiarcolor(int r,int g,int b)
  {
    R = r;
    G = g;  
    B = b;
  }
}
/**
 * Computer opponent. It holds a board placed at the player's own board position, with hidden ships
 * that answer the player's attacks and radar. atacar and recibirJugada1P pace its attacks,
 * defenses, moves and trap attacks with timers whose waits depend on the chosen level.
 */
class Cpu {
  Tablero tpropio;    
  
  int tamanotableroX;
  int tamanotableroY;
  int tamceldaX;
  int tamceldaY;
  int posX;
  int posY;
  
  
  int posXB;
  int posYB;
  Tablero tcontrario;
  
  
  Boolean tocadoenemigo;
  int atacar;  
  
  
  int tiempoAtaque;

  int tiempoDefensa;
  
  int tiempoMoverse;
  
  int tiempoTrampa;
  
  int esperarAtaque;
  int esperarDefensa;
  int esperarMover;
  int esperarTiempoTrampa;
  
  /**
   * The level sets the waits, and the start offsets delay the first actions. On level 1 the first
   * attack comes after about 17 s (1000+16000), the first possible defense after 12 s
   * (42000-30000), the first move after 30 s (70000-40000), and the first trap attack after 62 s.
   */
  public Cpu(int tamanotableroX, int tamanotableroY, int tamceldaX, int tamceldaY, int nivel) {
    this.tamanotableroX =  tamanotableroX;
    this.tamanotableroY =  tamanotableroY;
    this.tamceldaX =  tamceldaX;
    this.tamceldaY =  tamceldaY;
    posX= (int)(displayWidth*0.02f);
    posY= (int)(displayHeight/2+displayHeight*0.015f);
    tpropio = new Tablero(tamanotableroX, tamanotableroY, tamceldaX, tamceldaY, posX, posY);
    generarTableroPropio();
    
    tocadoenemigo = false;
    atacar = -1;
    
    
    posXB = (int)(displayWidth*0.02f);
    posYB = (int)(displayHeight*0.025f);
    tcontrario = new Tablero(tamanotableroX, tamanotableroY, tamceldaX, tamceldaY, posXB,posYB);
   
    if(nivel == 1){
        esperarAtaque  = 16000;
        esperarDefensa = 42000; 
        esperarMover   = 70000;
        esperarTiempoTrampa = 62000;
    }
    else if(nivel == 2){
        esperarAtaque  = 12000;
        esperarDefensa = 35000; 
        esperarMover   = 65000;
        esperarTiempoTrampa = 52000;
    }
    else{
        esperarAtaque  = 10000;
        esperarDefensa = 31000; 
        esperarMover   = 60000;
        esperarTiempoTrampa = 42000;
    }

    
     tiempoAtaque  = millis()+1000;
     tiempoDefensa = millis()-30000;
     tiempoMoverse = millis()-40000;
     tiempoTrampa  = millis();
  }
  /**
   * Returns the result of the player's attack on a cell. An empty cell gives 0 unless a one-in-ten
   * roll triggers a reaction anyway. A reaction defends if the defense timer allows (2 defended,
   * or the real result one time in ten), otherwise moves the ship on that cell if the move timer
   * allows (0), otherwise reports the real result.
   */
  public int recibirJugada1P(int tipomensaje, int valor){
    tpropio.mostrarPosicionesBarcos();   
    int devolver = -1;
    tiempoconexion = millis();
    if(tipomensaje == ATA){
      devolver = 0;
      if(tpropio.comprobarsimedanCPU(valor) ||  random(10) < 1){
        if(tiempoDefensa + esperarDefensa < millis()){
          println("Me defiendoo ");
          tiempoDefensa = millis();
          // Every defense makes the next one wait 2200 ms longer, and every move adds 4000 ms to
          // the next move.
          esperarDefensa += 2200;
          if(random(10) < 1){
            devolver = tpropio.comprobarataqueCPU(valor);
          }
          else{
            devolver = 2;
          }
           
        }
        else if(tiempoMoverse + esperarMover < millis() && tpropio.comprobarbarcosCPU(valor)){
          tiempoMoverse = millis(); 
          esperarMover += 4000;         
          //ME MUEVO          
          println("Me muevo ");
          // anyadirBarco finds its target cell from mouseX and mouseY, so the random point is
          // written there first. The loop ends when nbarco is -1: either the copy was placed and
          // the original removed, or, in battle states, the point fell outside the board and the
          // ship stayed where it was.
          while(true){
            println(" Intento mover barco ");
            int posi1x =  (int)random(tamanotableroX) + posX;
            int posi1y =  (int)random(tamanotableroY) + posY;
            mouseX  = posi1x;
            mouseY  = posi1y;
            tpropio.modifbarconenmovimiento(posi1x, posi1y);
            tpropio.anyadirBarco(tpropio.barcoenMov);
            if(tpropio.nbarco == -1){  // Esta bien colocada
              break;
            }
          }
          devolver = 0;               //CPU se mueve
        }
        else{
          println("Me has dado o es un random ");
          devolver = tpropio.comprobarataqueCPU(valor);
        }                  
      }
    }
    else{
       if(tipomensaje == DEF){
         j.interpretarreultadodelataque(valor);
       }
    }
    return devolver;
  }  
  /**
   * Returns the 25 occupancy codes around the cell, in the layout that the player's
   * interpretarmensajeradar expects.
   */
  public ArrayList<Integer> comprobarradar(int celda) {    
    ArrayList<Integer> radresultado = tpropio.comprobarradar(celda);    
    return tpropio.comprobarradarceldasocupadas(radresultado);    
  }  
  public void enviarJugada1P(int tipomensaje,int valor){
    tiempoconexion = millis();
   if(tipomensaje == ATA){
    tdefantes = millis();   
      cpu.meatacan(valor);  
    }
   else if(tipomensaje == DEF){
     interpretarresultadodelataque(valor);
    }
  }
  public void recibirRadar1p(ArrayList<Integer> respuestaradar){

  }
  public void enviarRadar1p(int celda){

  }
  public void logicaCPU(){             
     if(tiempoAtaque < millis()-5000){
        tiempoAtaque = millis();
    }
    
  }

  
  
  
  /**
   * Returns -1 until esperarAtaque has passed since the last attack, and each attack shortens that
   * wait by 1 ms. After a reported hit the same cell is attacked again; when the trap wait has
   * passed it returns -99, which the caller turns into a real ship cell; otherwise it returns a
   * random cell from 0 to 98. Since -99 is also stored, a successful trap is followed by another
   * trap.
   */
  public int atacar()
  {
    int dondeataco = -1;        
    if(tiempoAtaque < millis()-esperarAtaque){  
      esperarAtaque--;  
      tiempoAtaque = millis();      
      if(tocadoenemigo){
        tocadoenemigo  = false; 
        dondeataco = atacar;
      }
      else if (tiempoTrampa + esperarTiempoTrampa   < millis()){
        dondeataco = -99;
        atacar = dondeataco;
        tiempoTrampa = millis();
      }
      else{
        dondeataco = (int)random(99);
        atacar = dondeataco;
      }
    }
    
    return dondeataco;
  }
 
 
 
 
  /**
   * Places a patera and then random ships until the board holds seven. random(1,3) truncates to 1
   * or 2, so only destroyers and acorazados follow the patera. mouseX and mouseY are set because
   * anyadirBarco locates the cell from the pointer.
   */
  public void generarTableroPropio()
  {    
    println("Estoy generando tablero");
    println("int posX"+posX +"int posY"+posY);      
    randomSeed(millis());     
    int posPaterax =  (int)random(tamanotableroX) + posX;
    int posPateray =  (int)random(tamanotableroY) + posY; 
    Barco barco = new Barco(posPaterax, posPateray, tamceldaX, tamceldaY, "pateraV.png", "patera.png", 0, 0);      
    mouseX = posPaterax;
    mouseY = posPateray;
    tpropio.anyadirBarco(barco);
    do
    {       
      int posBarcox =  (int)random(tamanotableroX) + posX;
      int posBarcoy =  (int)random(tamanotableroY) + posY; 
      mouseX = posBarcox;
      mouseY = posBarcoy;    
      int tipoBarco =  (int)random(1,3);
      int estadoBarco;
      if(random(1) < 0.5f){
        estadoBarco = 0;
      }
      else{
        estadoBarco = 1;
      }
      Barco barco1 = new Barco(posBarcox, posBarcoy, tamceldaX, tamceldaY, "pateraV.png", "patera.png", tipoBarco, estadoBarco);  
      tpropio.anyadirBarco(barco1);
      tpropio.mostrarPosicionesBarcos();
    } 
    while(tpropio.listabarcos.size()!=7);
  }
  
  public void meatacan(int celda) {
    
  }
  
  /**
   * A hit or a defended attack makes the next trap attack come 10 s sooner, shortens the trap
   * interval by 500 ms and sets the flag that repeats the same cell; water and sinking leave these
   * untouched.
   */
  public void interpretarresultadodelataque(int resultado){
    println("Paso por interpretar el resultado es: " + resultado);
    if(resultado == 1 || resultado == 2){
      tiempoTrampa = millis() - 10000;
      esperarTiempoTrampa -= 500;
      tocadoenemigo = true;      
    }    
  }
}

/**
 * Battle screen. tcontrario, at the top, only records colors for attacks and radar on the
 * opponent, and tpropio, below, holds this player's ships. Each action button stays disarmed until
 * draw reports its cooldown over; pressing it arms a flag that the next press on a board consumes.
 */
class Jugando
{  
  int letrapequena;
  
  int celda1,celda2,celda3;
  int celdaataque;
  int celdadefendida;
  boolean atacando;
  boolean defendiendo;
  boolean moviendose;
  int celdaradar;
  boolean radarActivo;
  int posXB;
  int posYB;  
  Tablero tcontrario;
  Tablero tpropio;

  // Botones
  BotonG atacar;
  BotonG defender;
  BotonG mover;
  BotonG radar;
  BotonG rendirse;
  personajeAnimado personaje;
  
  int mostrarcuentaRAD, mostrarcuentaMOV, mostrarcuentaATA, mostrarcuentaDEF;

  PImage fondo;
  int posX, posY;
  /**
   * This inner constructor also resets the sketch's moverTiempo and radarTiempo for the new game.
   * tpropio is a new Tablero whose lists hold the same Barco and Celda objects as the placement
   * board.
   */
  public Jugando(Tablero tp)
  {
    if (servidor){
      
      personaje = new personajeAnimado(TamRelativoX,TamRelativoY,displayWidth/2-tamceldaX,displayHeight/2-tamceldaX*2,1);
    }
    else{

      personaje = new personajeAnimado(TamRelativoX,TamRelativoY,displayWidth/2-tamceldaX,displayHeight/2-tamceldaX*2,2);
    }
    moverTiempo = 80000;
    radarTiempo = 90000; 
    letrapequena = (int)(30*TamRelativoX);
    celdaataque = -1;
    celdaradar=-1;
    int tamanotableroX = tp.tamanotableroX; 
    int tamanotableroY = tp.tamanotableroY;
    int tamceldaX = tp.tamceldaX;
    int tamceldaY = tp.tamceldaY;
    celdadefendida = -1;
    moviendose = false;
    int posX= (int)(displayWidth*0.025f);
    int posY= (int)(displayHeight*0.025f);
    tcontrario = new Tablero(tamanotableroX, tamanotableroY, tamceldaX, tamceldaY, posX, posY);
    tpropio =  new Tablero(tp); 
    tpropio.setbtnMovpulsado (false);

    posXB = (int)(displayWidth*0.02f);
    posYB = (int)(displayHeight/2+displayHeight*0.015f);
    
    atacar  = new BotonG(posXB, posYB, (int)(tamceldaX*2.6f), (int)(tamceldaY*1.2f),    "atacar1.png",    5);
    defender= new BotonG(posXB+(int)(tamceldaX*2.7f), posYB, (int)(tamceldaX*2.6f), (int)(tamceldaY*1.2f),  "defender1.png",  5);
    mover=    new BotonG(posXB+(int)(tamceldaX*5.4f), posYB, (int)(tamceldaX*2.6f), (int)(tamceldaY*1.2f),  "mover1.png",     5);    
    radar =   new BotonG(posXB+tamceldaX*8, posYB, (int)(tamceldaX*2.6f), (int)(tamceldaY*1.2f), "radar1.png",      5);    
    rendirse= new BotonG(posXB+tamceldaX*8, posYB-tamceldaY*2, (int)(tamceldaX*2.6f), (int)(tamceldaY*1.2f), "rendirse.png",  5);    
  }
  public void dibujar()
  {

    imageMode(CORNER);
    tpropio.pintarTableroPor();
    tcontrario.pintarTableroPor();
  
    atacar.pintarBoton();
    defender.pintarBoton();
    mover.pintarBoton();
    radar.pintarBoton();
    rendirse.pintarBoton();
    contadores();
    personaje.dibujarPersonaje();
  }

  /**
   * An active attack button is disarmed, changes image and arms the attack; mouseReleased then
   * restarts the cooldown, and the next press on tcontrario picks the target. The defense, move
   * and radar buttons below follow the same pattern.
   */
  public boolean batapulsado()
  {    
    boolean resultado = true;
    if (atacar.esta_dentro() && atacar.getactivado())
    {      
      atacar.setactivado(false);
      atacar.setImg("atacar2.png");
      atacando = true;
    }
    else
    {   
      resultado = false;
    }
    return resultado;
  }
  public boolean bdefpulsado()
  {    
    boolean resultado = true;
    if (defender.esta_dentro() && defender.getactivado())
    {      
      defender.setactivado(false);
      defender.setImg("defender2.png");
      defendiendo = true;
      personaje.animaDefender();
    }
    else
    {   
      resultado = false;
    }
    return resultado;
  }

  public boolean bmovpulsado()
  {    
    boolean resultado = true;
    if (mover.esta_dentro() && mover.getactivado())
    {      
      tpropio.setbtnMovpulsado(true);
      mover.setactivado(false);
      mover.setImg("mover2.png");
      moviendose = true;
    }
    else
    {   
      resultado = false;
    }
    return resultado;
  }

  public boolean bradpulsado()
  {    
    boolean resultado = true;
    if (radar.esta_dentro() && radar.getactivado())
    {      
      radar.setactivado(false);
      radar.setImg("radar2.png");
      radarActivo = true;
    }
    else
    {   
      resultado = false;
    }
    return resultado;
  }


  /**
   * Surrender has no cooldown, so any release over it counts.
   */
  public boolean brendpulsado()
  {    
    return  rendirse.esta_dentro();
  }

  public int tabcontrariopulsado()
  {    
    return tcontrario.comprobarceldacercana(mouseX, mouseY);
  }

  public void modificarBarcoenMov(int x, int y)
  {
    tpropio.modifbarconenmovimiento(x, y);
  }
  public void cambiarPosB()
  {
    tpropio.anyadirBarco(tpropio.barcoenMov); 
   mover.setImg("mover0.png");
   moviendose=false;
  }

  public boolean elbotonmoverestapulsado()
  {
    return tpropio.getbtnMovpulsado();
  }

  public boolean clickenbarcodTablero()
  {
    return tpropio.comprobarbarcos();
  }

    public boolean elbotonatacarestapulsado()
  {
    return tpropio.getbtnAtapulsado();
  }

  public void cambImgbata()
  {
    atacar.setImg("atacar1.png");
  }
  public void cambImgbdef()
  {
    defender.setImg("defender1.png");
  }
  public void cambImgbmov()
  {
    mover.setImg("mover1.png");
  }
  public void cambImgbRAD()
  {
    radar.setImg("radar1.png");
  }

  public void activarBtnATA()
  {
    atacar.setactivado(true);
  }  
  public void activarBtnDEF()
  {
    defender.setactivado(true);
  }  
  public void activarBtnMOV()
  {
    mover.setactivado(true);
  } 

  public void activarBtnRAD()
  {
    radar.setactivado(true);
  }

  public boolean botonAtacarActivo()
  {
    return atacar.getactivado();
  } 
  public boolean botonDefenderActivo()
  {
    return defender.getactivado();
  }
  public boolean botonMoverActivo()
  {
    return mover.getactivado();
  }

  /**
   * When an attack is armed and the press lands on the opponent board, the cell is marked yellow
   * and returned; otherwise -1. The character walks toward the cell, one cell higher for rows 0 to
   * 4 (index%10 < 5) and half a cell further right for indices above 50, the right half of the
   * board.
   */
  public int estoyatacando()
  {
    int celdatab;
    if(atacando){
      celdatab = tcontrario.comprobarceldacercana(mouseX, mouseY);   
      if(celdatab!= -1){
        atacando = false;
        tcontrario.cambiarcolorcelda(celdatab, 255, 255, 0);
        celdaataque = celdatab;
        atacar.setImg("atacar0.png");

        int movX = tcontrario.ctablero.get(celdaataque).getposX();
        int movY = tcontrario.ctablero.get(celdaataque).getposY();
        if( (celdaataque%10) < 5)
            movY -= tamceldaY;
        if( celdaataque > 50  )
          movX+=(tamceldaX/2);

        personaje.animaAtacar(movX,movY);
      } 
    }
    else{
      celdatab = -1;
    }
    return celdatab;

  }
  /**
   * The chosen own cell turns green and stays as celdadefendida until an attack on that exact cell
   * consumes it.
   */
  public int estoydefendiendo()
  {
    int celdadef;
    if(defendiendo){
      celdadef = tpropio.comprobarceldacercana(mouseX, mouseY);   
      if(celdadef!= -1)
      {
 
        defendiendo = false;
        celdadefendida = celdadef;
        tpropio.cambiarcolorcelda(celdadefendida, 0,255,0);
        defender.setImg("defender0.png");
      }     
    }
    else{
      celdadef = -1;
    }
    return celdadef;
  }

  /**
   * The radar cell is kept in celdaradar because the reply codes are placed relative to it later.
   */
  public int estoyradeando()
  {
    int celdarad;
    if(radarActivo){
      celdarad = tcontrario.comprobarceldacercana(mouseX, mouseY); 
      if(celdarad!= -1)
      {
        radarActivo = false;
        tcontrario.cambiarcolorcelda(celdarad, 255,255,255);
        celdaradar = celdarad;
        radar.setImg("radar0.png");
      }
    }  
    else{
     celdarad = -1;
    }
     
    return celdarad;
  }
  /**
   * The real target plus two random decoys, all three different, are shown yellow so the defender
   * cannot tell which one is real; the loop redraws both decoys until no two cells match.
   */
  public void meatacan(int celda)
  {
    celda1 = celda;
    
    do{
        celda2 = (int)random(100);
        celda3 = (int)random(100);      
    }while(celda1 == celda2 || celda2 == celda3 || celda3 == celda1);
 
    tpropio.cambiarcolorcelda(celda1, 255, 255,0);
    tpropio.cambiarcolorcelda(celda2, 255, 255,0);
    tpropio.cambiarcolorcelda(celda3, 255, 255,0);
  }

  /**
   * First restores the three cells to the default cell color (the same values as Celda's initial
   * R, G, B); comprobarataque may then color the real cell red. Only celda1 is checked, and a
   * matching defense is used up.
   */
  public int resultadodelataque(){
    tpropio.cambiarcolorcelda(celda1, 80,55,206);
    tpropio.cambiarcolorcelda(celda2, 80,55,206);
    tpropio.cambiarcolorcelda(celda3, 80,55,206);
    
     int resultado;
     if(celda1 == celdadefendida)    //Compruebo  si se defiende de la celda1
     {
     resultado = 2;
     celdadefendida = -1;
     }
     else
     {
      resultado = tpropio.comprobarataque(celda1);
      if (resultado != 0)
        personaje.animaLLorar();
     }
    
    return resultado;
  }

  /**
   * Colors the attacked opponent cell from the peer's reply; callers handle result 3 before
   * calling this.
   */
  public void interpretarreultadodelataque(int r)
  {
    //0 = AGUA
    //1 = TOCADO
    //2 = DEFENDIDO
    //3 = GANADO
    //4 = HUNDIDO
    if (r == 0)
    {
       sonidoagua.start();
       mensajes.agua();
      tcontrario.cambiarcolorcelda(celdaataque, 0, 255, 206);
    }

    else if (r == 1)
    {
      tcontrario.cambiarcolorcelda(celdaataque, 255, 0, 0);
      mensajes.tocado();
      personaje.animaCelebrar();
      sonidotocado.start();
    }
      
    else if (r == 2)
    {
      tcontrario.cambiarcolorcelda(celdaataque, 0, 255, 0);
      mensajes.defendido();
    }
      //Aqui no se recibe el ganado
    else if (r == 4)
    {
      tcontrario.cambiarcolorcelda(celdaataque, 255, 0, 0);
      mensajes.hundido();
      sonidotocado.start();
      tcontrario.restarBarcos();
    }
  }
  public void dibujardianas()
  {
    tpropio.dibujardianas(celda1, celda2, celda3);
  }
  
  public void dibujarExplosion(){
    tpropio.dibujarExplosion(celda1);
  }
  public void dibujarAgua(){
    tpropio.dibujarAgua(celda1);
  }

  public ArrayList<Integer> comprobarradar(int celda) {    
    ArrayList<Integer> radresultado = tpropio.comprobarradar(celda);    
    return tpropio.comprobarradarceldasocupadas(radresultado);    
  }
  public void interpretarmensajeradar(ArrayList<Integer> respuestaradar){  
    tcontrario.interpretarmensajeradar(respuestaradar,celdaradar);
  }
   /**
    * A remaining-seconds number is drawn over each disarmed action button, in that action's color.
    */
   public void contadores()
  {
   if(!atacar.getactivado())
   {
    textAlign(CENTER);
    textSize(letrapequena);
    fill(255, 0, 0);
    text(mostrarcuentaATA, atacar.getposX()+atacar.gettamX()/2, atacar.getposY()+atacar.gettamY()/1.75f);
   }    

    if(!defender.getactivado())
   {
    textAlign(CENTER);
    textSize(letrapequena);
    fill(0, 255, 206);
    text(mostrarcuentaDEF, defender.getposX()+defender.gettamX()/2, defender.getposY()+defender.gettamY()/1.75f);
   }  

    if(!mover.getactivado())
   {
    textAlign(CENTER);
    textSize(letrapequena);
    fill(0, 255, 0);
    text(mostrarcuentaMOV, mover.getposX()+mover.gettamX()/2, mover.getposY()+mover.gettamY()/1.75f);
   }       
    if(!radar.getactivado())
   {
    textAlign(CENTER);
    textSize(letrapequena);
    fill(255, 255, 0);
    text(mostrarcuentaRAD, radar.getposX()+radar.gettamX()/2, radar.getposY()+radar.gettamY()/1.75f);
   }
  }  

  /**
   * Converts milliseconds to whole seconds by integer division, so 12800 shows as 12.
   */
  public void cuentaATA(int _cuenta)
  {
    mostrarcuentaATA = _cuenta/1000;
  }
  public void cuentaDEF(int _cuenta)
  {
    mostrarcuentaDEF = _cuenta/1000;
  }
  public void cuentaMOV(int _cuenta)
  {
    mostrarcuentaMOV= _cuenta/1000;
  }

  public void cuentaRAD(int _cuenta)
  {
    mostrarcuentaRAD= _cuenta/1000;
  }

  public int getNumBarcos()
  {  
    return tpropio.getNumBarcos();
  }

  /**
   * Picks a random ship and a random cell of it on the player's own board, which turns the Cpu's
   * trap attack into a guaranteed hit cell.
   */
  public int devolverunPosAtaque(){
    return tpropio.barcoParaAtacar(); 
  }

}


//------------------------Clase mensajes de añadido---
class Mensajes
{
  /**
   * Six independent timed text effects. Each has a running flag, a start time, a duration, a
   * growing size and a fading or rising alpha. Triggering one that is already running does not
   * restart it, and each ends on the first frame after its duration has passed.
   */
  String mensaje;
  String mensajedanyo ="";
  int danyox;
  int danyoy;
  boolean agua;

  int relativo;
  boolean atacando;
  int letraAtacando;
  int letraAtacandoIni;
  int colorAtacando;
  int colorAtacandoIni;
  int transparenciaAtacando;
  int transparenciaAtacandoIni;
  float horaAtacando;
  int tiempoAtacando;

  int letraAgua;
  int letraAguaIni;
  int colorAgua;
  int colorAguaIni;
  int transparenciaAgua;
  int transparenciaAguaIni;
  float horaAgua;
  int tiempoAgua;


  boolean hundido;
  int letraHundido;
  int letraHundidoIni;
  int colorHundido;
  int colorHundidoIni;
  int transparenciaHundido;
  int transparenciaHundidoIni;
  float horaHundido;
  int tiempoHundido;

  boolean defendido;
  int letraDefendido;
  int letraDefendidoIni;
  int colorDefendido;
  int colorDefendidoIni;
  int transparenciaDefendido;
  int transparenciaDefendidoIni;
  float horaDefendido;
  int tiempoDefendido;

  boolean tocado;
  int letraTocado;
  int letraTocadoIni;
  int colorTocado;
  int colorTocadoIni;
  int transparenciaTocado;
  int transparenciaTocadoIni;
  float horaTocado;
  int tiempoTocado;


  boolean danyo;
  int letraDanyo;
  int letraDanyoIni;
  int colorDanyo;
  int colorDanyoIni;
  int transparenciaDanyo;
  int transparenciaDanyoIni;
  float horaDanyo;
  int tiempoDanyo;  
    
    Mensajes(int _relativo){
        relativo = _relativo;
        //----TE ESTAN ATACANDO 
        atacando = false;
        // relativo is TamRelativoX truncated to an int, so 2.16 gives 2 and the attack warning
        // starts at size 40.
        letraAtacando = letraAtacandoIni = 20*relativo;
        colorAtacando = colorAtacandoIni = 255;
        transparenciaAtacando =  transparenciaAtacandoIni = 100;
        horaAtacando = millis();
        tiempoAtacando = 5000;
        atacando = false;       
        //----AGUA
        letraAgua = letraAguaIni = 10*relativo;
        colorAgua = colorAguaIni = 255;
        transparenciaAgua =  transparenciaAguaIni = 255;
        horaAgua = millis();
        tiempoAgua = 1800;
        //----HUNDIDO
        hundido = false;
        letraHundido =  letraHundidoIni = 10*relativo;
        colorHundido = colorHundidoIni = 255;
        transparenciaHundido =  transparenciaHundidoIni = 255;
        horaHundido = millis();
        tiempoHundido = 1800;
        //----DEFENDIDO
        defendido = false;
        letraDefendido = letraDefendidoIni = 10*relativo;
        colorDefendido = colorDefendidoIni = 255;
        transparenciaDefendido = transparenciaDefendidoIni = 255;
        horaDefendido = millis();
        tiempoDefendido = 1800;
        //----TOCADO
        tocado = false;
        letraTocado = letraTocadoIni = 10*relativo;
        colorTocado = colorTocadoIni = 255;
        transparenciaTocado = transparenciaTocadoIni =  255;
        horaTocado = millis();
        tiempoTocado = 1800;
        //----DANYO
        danyo = false;
        letraDanyo = letraDanyoIni =  9*relativo;
        colorDanyo = colorDanyoIni= 255;
        transparenciaDanyo = transparenciaDanyoIni = 255;
        horaDanyo = millis();
        tiempoDanyo = 1700;
        
    }
    /**
     * On the placement screen the attack-effect slot shows the text from crearmensajenuevo, such
     * as the patera or seven-ship warnings.
     */
    public void dibujarenSeleccion(){
        if(atacando){
           fill(255, 0, 0, transparenciaAtacando);
             textSize(letraAtacando);
              textAlign(CENTER);
              text(mensaje, displayWidth/2, displayHeight/2);
      
              letraAtacando++;
              transparenciaAtacando++;
              if(millis() - tiempoAtacando >= horaAtacando){
                atacando = false;
                
              }
        }
    }
    public void dibujar(){
        if(atacando){
           fill(colorAtacando, transparenciaAtacando);
             textSize(letraAtacando);
             
              text("TE ESTAN ATACANDO", displayWidth/2 - relativo*10, displayHeight*0.65f);
              textAlign(CENTER); 
              // Seconds left in the 5000 ms defense window, truncated; 3400 ms left shows 3.
              int cuentaAtacar = (int)(horaAtacando + tiempoAtacando) - millis();
              text(cuentaAtacar/1000, displayWidth/2 - relativo*10, displayHeight*0.67f);

      
              letraAtacando++;
              transparenciaAtacando++;
              if(millis() - tiempoAtacando >= horaAtacando){
                atacando = false;
                
              }
        }
        if(agua){
              fill(colorAgua, transparenciaAgua);
              textSize(letraAgua);
              text("AGUA!!", displayWidth/2, displayHeight*0.25f);
               textAlign(CENTER);                
              // Growth is per frame: with relativo 2 the size rises by 16 each frame, so over 1800
              // ms at 50 fps (about 90 frames) it goes from 20 to roughly 1460 while alpha falls
              // from 255 to about 165.
              letraAgua +=relativo*8 ;
              transparenciaAgua--;
              if(millis() - tiempoAgua >= horaAgua){
                agua = false;                
              }
        }
        if(hundido){
          
              fill(colorHundido, transparenciaHundido);
              textSize(letraHundido);
              text("Hundido!!", displayWidth/2, displayHeight*0.25f);
              textAlign(CENTER);                   
              letraHundido +=  relativo*6;
              transparenciaHundido--;
              if(millis() - tiempoHundido >= horaHundido){
                hundido = false;                
              }           
        }
        if(defendido){      
              fill(colorDefendido, transparenciaDefendido);
              textSize(letraDefendido);
              text("Defendido!!", displayWidth/2, displayHeight*0.25f);
              textAlign(CENTER);            
              letraDefendido += relativo*8;
              transparenciaDefendido--;
              if(millis() - tiempoDefendido >= horaDefendido)
                defendido = false;           
        }
        if(tocado){      
              fill(colorTocado, transparenciaTocado);
              textSize(letraTocado);
              text("Tocado!!", displayWidth/2, displayHeight*0.35f);
              textAlign(CENTER);                         
              letraTocado+= relativo*8;
              transparenciaTocado--;
              if(millis() - tiempoTocado >= horaTocado)
                tocado = false;                        
        }
        if(danyo){      
              fill(colorDanyo, 0.0f,0.0f, transparenciaDanyo);
              textSize(letraDanyo);             
              text(mensajedanyo, danyox, danyoy);
              textAlign(CENTER);                         
              letraDanyo+= relativo*8;
              transparenciaDanyo--;
              if(millis() - tiempoDanyo >= horaDanyo)
                danyo = false;                        
        }
      
    }
    /**
     * The text is replaced even while a message is showing, but timing and size restart only when
     * none is running.
     */
    public void crearmensajenuevo(String _mensaje){
       mensaje = _mensaje;
       if(!atacando){                
                atacando = true;
                horaAtacando = millis();
                letraAtacando = letraAtacandoIni;
                colorAtacando = colorAtacandoIni;
                transparenciaAtacando = transparenciaAtacandoIni;
           }
    }
    
    public void atacar(){
       if(!atacando){                
                atacando = true;
                horaAtacando = millis();
                letraAtacando = letraAtacandoIni;
                colorAtacando = colorAtacandoIni;
                transparenciaAtacando = transparenciaAtacandoIni;
           }
    }
    public void agua(){
                if(!agua)
                {
                  agua = true;
                  horaAgua = millis();
                  letraAgua = letraAguaIni;
                  colorAgua = colorAguaIni;
                  transparenciaAgua = transparenciaAguaIni;
                }
    }
    
    public void hundido(){
             if(!hundido)
             {
                  hundido = true;
                  horaHundido = millis();
                  letraHundido = letraHundidoIni;
                  colorHundido = colorHundidoIni;
                  transparenciaHundido = transparenciaHundidoIni;
             }  
    }
    public void defendido(){
                if(!defendido)
                {
                  defendido = true;
                  horaDefendido = millis(); 
                  letraDefendido =letraDefendidoIni;
                  colorDefendido= colorDefendidoIni;
                  transparenciaDefendido = transparenciaDefendidoIni;
                }
    }
    public void tocado(){
              if(!tocado)
              {
                tocado = true;
                horaTocado = millis(); 
                letraTocado = letraTocadoIni;
                colorTocado =  colorTocadoIni;
                transparenciaTocado = transparenciaTocadoIni;
              }
    }
    
    /**
     * Shows a damage number at the ship's center; a second hit during the 1700 ms display keeps
     * the first text and position.
     */
    public void danyo(String _men,int _x,int _y){
                if(!danyo)
                {
                  danyo = true;
                  horaDanyo = millis(); 
                  letraDanyo = letraDanyoIni; 
                  colorDanyo = colorDanyoIni;
                  transparenciaDanyo = transparenciaDanyoIni;
                  danyox = _x;
                  danyoy = _y;
                  mensajedanyo =_men;  
                }
    }
    
}
/**
 * Animated character built from horizontal sprite strips. Each action switches the active frame
 * list and size, and attack and idle also start a curved walk whose progress pct advances once per
 * frame.
 */
class personajeAnimado {
  
  float beginX = displayWidth/2;
  float beginY = displayHeight/2;
  float endX = displayWidth;
  float endY=  displayHeight;
  float exponent = 1.5f;  
  float x = 0;      // current x-coordinate
  float y = 0;     // current y-coordinate
  float step = 0.15f;   
  float pct = 1.0f;  // percentage traveled (0.0 to 1.0)
  
  float distX; 
  float distY;
  float relativoX;
  float relativoY;
  
   int indice;
   int anima;
  
  ArrayList<PImage>   espera = new ArrayList<PImage>();
  ArrayList<PImage>   despDerecha;
  ArrayList<PImage>   despIzquierda;
  ArrayList<PImage>   despArriba;
  ArrayList<PImage>   despAbajo;
  ArrayList<PImage>   despArribaD;
  ArrayList<PImage>   despAbajoD;
  ArrayList<PImage>   despArribaI;
  ArrayList<PImage>   despAbajoI;
  ArrayList<PImage>   defender = new ArrayList<PImage>();
  ArrayList<PImage>   atacar = new ArrayList<PImage>();
  ArrayList<PImage>   celebrar = new ArrayList<PImage>();
  ArrayList<PImage>   celebrarX2 = new ArrayList<PImage>();
  ArrayList<PImage>   llorar = new ArrayList<PImage>();
  ArrayList<PImage>   llorarX2 = new ArrayList<PImage>();
  
  ArrayList<PImage>   animacionAhora = new ArrayList<PImage>();
  
  boolean par;
  boolean desplazarse;
  int posDespX;
  int posDespY;
  int jugador;
  float valX;
  float valY; 
  PImage ani;
  
  int posXini;
  int posYini;
  
   int posX;
   int posY;
  /**
   * Cuts each strip into fixed-size frames: 10 frames of 29x35 for idle and crying, 10 of 48x55
   * for attack and celebrate, and 17 of 48x55 for defend. pct starts at 1.0, so the character
   * stays put until an action resets it.
   */
  personajeAnimado(float _relX, float _relY, int _posX, int _posY, int _jugador)
  {
    step = 0.1f;   
    distX = endX - beginX;
    distY = endY - beginY;
    
    relativoX = _relX;
    relativoY = _relY;
    
    indice = 0;
    par = true;
     
    valX = 47*relativoX;
    valY= 50*relativoY;
    jugador =_jugador;
    int x = 0;
    
    if(jugador == 1)
      ani = loadImage("espera.png");
    else
      ani = loadImage("espera2.png");
    
    for(int i = 0; i < 10; i++){
          espera.add(ani.get(x, 0, 29, 35));   
          x+=29;
        }
            
       
    x = 0;  
    if(jugador == 1)   
    ani = loadImage("llorarPer.png");
    else
    ani = loadImage("llorarPer2.png");
    
    for(int i = 0; i < 10; i++){
          llorar.add(ani.get(x, 0, 29, 35));   
          x+=29;
        }
         x = 0;   
     if(jugador == 1)
      ani = loadImage("atacarPer.png");
    else
      ani = loadImage("atacarPer2.png");
        
        for(int i = 0; i < 10; i++){
          atacar.add(ani.get(x, 0, 48, 55));   
          x+=48;
        }
        x = 0;
      if(jugador == 1)
      ani = loadImage("celebrarPer.png");
    else
      ani = loadImage("celebrarPer2.png");  
        
        for(int i = 0; i < 10; i++){
          celebrar.add(ani.get(x, 0, 48, 55));   
          x+=48;
        }
         x = 0;
         
     if(jugador == 1)
      ani = loadImage("defenderPer.png");
    else
      ani = loadImage("defenderPer2.png");  
        
        for(int i = 0; i < 17; i++){
          defender.add(ani.get(x, 0, 48, 55));   
          x+=48;
        }
        
      posXini = _posX;
      posYini = _posY; 
      
      posX= _posX;
      posY= _posY;
      animacionAhora = espera;
      
  }
  
  /**
   * Drawn with whatever imageMode the caller last set.
   */
  public void dibujarPersonaje(){
    actualizarAnimacion();
   
    image(animacionAhora.get(indice),posX,posY,valX,valY);
    
  }
    
    /**
     * The frame index advances on every second call, so at 50 fps the animation runs at 25 frames
     * per second. After 80 calls (about 1.6 s) any action returns to idle and walks back to the
     * start position.
     */
    public void actualizarAnimacion(){
      
      mover();
      if(par){
        indice = (indice + 1) % (animacionAhora.size()) ;
        par = false;
      }
      else
        par = true;
      anima++;
      
      if(anima == 80)
        animaEsperar();
    }
    
    /**
     * The walk ends four cell heights above the given point.
     */
    public void animaAtacar(int _x,int _y){
     
      
      pct = 0.0f;
      beginX = posX;
      beginY = posY;
      endX = _x;
      endY= _y-tamceldaY*4;
      distX = endX - beginX;
      distY = endY - beginY;
      
      animacionAhora = atacar;
      indice = 0;
      anima = 0;
      valX = 60*relativoX;
      valY= 70*relativoY;
      
    }
    
    public void animaCelebrar(){
     
      animacionAhora = celebrar;
      indice = 0;
      anima = 0;
      valX = 60*relativoX;
      valY= 70*relativoY;
      
    }
    public void animaDefender(){
      
      animacionAhora = defender;
      indice = 0;
      anima = 0;
      valX = 80*relativoX;
      valY= 90*relativoY;
      
    }
    public void animaLLorar(){
    
      animacionAhora = llorar;
      indice = 0;
      anima = 0;
      valX = 47*relativoX;
      valY= 50*relativoY;
      
    }
    
    public void animaEsperar(){
    
      pct = 0.0f;
      beginX = posX;
      beginY = posY;
      endX = posXini;
      endY=posYini;
      distX = endX - beginX;
      distY = endY - beginY;
      animacionAhora = espera;
      indice = 0;
      anima = 0;
      valX = 47*relativoX;
      valY= 50*relativoY;
      
    }
    
  /**
   * pct grows by 0.1 per frame, so a walk takes about 10 frames. x moves linearly while y follows
   * pct to the power 1.5, which bends the path; at pct 0.5, x is halfway and y about 35% of the
   * way.
   */
  public void mover() {
    pct += step;
   
        if (pct < 1.0f) {
          
          posX = (int)(beginX + (pct*distX) );         
          posY = (int)(beginY + (pow(pct,exponent)*distY) );
          
        }
  }
  
}
/**
 * Start screen with a play button, which leads to the options state, and a help button, which
 * leads to the tutorial.
 */
class PantallaIni
{
  //--------------
  BotonG binipartida;
  BotonG btutorial;
  
  PImage logo;
  PImage titulo;
  PImage fondo;
  personajeAnimado personaje;
  public PantallaIni()
  {
    binipartida = new BotonG(displayWidth/2-displayWidth/6,(int)(displayHeight*0.6f),displayWidth/3, displayHeight/10,    "b_jugar.png", ESPERAR_PETICION_CONEXION);
    btutorial   = new BotonG(displayWidth/2-displayWidth/6,(int)(displayHeight*0.8f),displayWidth/3, displayHeight/10,  "b_help.png", TUTORIAL);
    logo = loadImage("portada.png");
    titulo = loadImage("titulo.png");
   
    fondo = loadImage("fondo.jpg");
  }

  public void dibujar()
  { 
    image(fondo, 0,0, displayWidth, displayHeight);  
    binipartida.pintarBoton();
    btutorial.pintarBoton();
    image(logo, 0,displayHeight*0.15f, displayWidth, displayHeight*0.4f); 
    image(titulo, displayWidth*0.1f,displayHeight*0.1f, displayWidth*0.8f, displayHeight*0.2f);  
    
  }

  /**
   * Returns the state chosen by the release position and plays the click sound; PANTALLAINICIO
   * means nothing was hit.
   */
  public int sigestado()
  {
    int sigestado = PANTALLAINICIO;
    if (binipartida.esta_dentro())
    { 
       sonidoclick.start(); 
       sigestado = ESPERAR_PETICION_CONEXION;
    }

    else if (btutorial.esta_dentro())
    { 
       sonidoclick.start(); 
       sigestado = TUTORIAL;
    }
    
    return sigestado;
  }

}
/**
 * Placement screen: a palette of four ship types, a board in the lower half, and buttons for
 * ready, random fill and move. Placed ships update the shared counters through the board's
 * anyadirBarco, and pasaraJugar takes the board from here.
 */
class SeleccionarBarco
{
  BotonG patera;
  BotonG destroyer;
  BotonG acorazado;
  BotonG submarino;
  BotonG listo;
  BotonG rellenarTablero;
  BotonG bmov;
  int posX, posY;
  Tablero t;
  Barco barcofantasma;
  public boolean selecbar = false;
  PImage cuadrado;
  PImage fondo;
  
  
  public SeleccionarBarco(int tamanotableroX, int tamanotableroY, int tamceldaX, int tamceldaY)
  {
    fondo = loadImage("fondoSelecBarcos.jpg");    
    //Creacion de los barcos
    patera    =  new BotonG((int)(displayWidth*0.18f) , (int)(displayHeight*0.3f) ,  tamceldaX  ,tamceldaY      , "pateraV.png", 5);
    
    destroyer  =    new BotonG((int)(displayWidth*0.39f) , (int)(displayHeight*0.28f) , tamceldaX ,tamceldaY*3  , "destructorV.png", 5);    

    acorazado  = new BotonG((int)(displayWidth*0.59f) , (int)(displayHeight*0.28f) , tamceldaX ,tamceldaY*3  , "acorazadoV.png", 5);    


    submarino  =   new BotonG((int)(displayWidth*0.79f) , (int)(displayHeight*0.28f) , tamceldaX ,tamceldaY*3  , "submarinoV.png",   5);

    listo      =     new BotonG( (int)(displayWidth*0.75f)  , (int)(15*TamRelativoY)  , (int)(displayWidth*0.2f)   , displayHeight/8 , "listo.png"    , 2);
    rellenarTablero =     new BotonG( (int)(displayWidth*0.45f)  , (int)(15*TamRelativoY)  , (int)(displayWidth*0.2f)   , displayHeight/8 , "aleatorio.png"    , 2);

   

    //Tablero donde meter los barcos 
    posX= (int)(displayWidth*0.025f);
    posY= (int)(displayHeight/2+displayHeight*0.035f+tamceldaY);
    t = new Tablero(tamanotableroX, tamanotableroY, tamceldaX, tamceldaY, posX, posY);

    int posXB = (int)(displayWidth*0.025f);
    int posYB = (int)(displayHeight/2+displayHeight*0.025f);
       bmov= new BotonG(posXB,posYB,tamceldaX*2,tamceldaY,"mover1.png",5);

       cuadrado = loadImage("puntos.png");
  }

  /**
   * The ship-count line says how many of the seven ships are still missing, and each stat row
   * draws one dot per ship of the matching type plus one, so 2 destroyers give 3 attack dots.
   */
  public void dibujar()
  {
    imageMode(CORNER);
    image(fondo, 0,0, displayWidth, displayHeight);  
    fill(255,125.0f);
    rect(1,1,displayWidth-1,22*TamRelativoX);
    
    textAlign(0);
    fill(0,0,255);
    textSize(20*TamRelativoX);
    String s = "Selecciona tus 6 barcos y posiciónalos junto a tu patera: "; 
    text(s, 5*TamRelativoX, 10*TamRelativoY);    
    fill(100,125.0f);
    rect((int)(displayWidth*0.14f)   , (int)(displayHeight*0.25f) , tamceldaX*2 , tamceldaY*5);
    rect((int)(displayWidth*0.34f)   , (int)(displayHeight*0.25f) , tamceldaX*2 , tamceldaY*5);
    rect((int)(displayWidth*0.54f)   , (int)(displayHeight*0.25f) , tamceldaX*2 , tamceldaY*5);
    rect((int)(displayWidth*0.74f)   , (int)(displayHeight*0.25f) , tamceldaX*2 , tamceldaY*5);    
    
    patera.pintarBoton();
    destroyer.pintarBoton();    
    acorazado.pintarBoton();    
    submarino.pintarBoton();
    listo.pintarBoton();
    rellenarTablero.pintarBoton();
    bmov.pintarBoton();
    fill(0);
    textAlign(CENTER);
    textSize(15*TamRelativoX);
    text("PATERA ", (int)(displayWidth*0.18f)+tamceldaX/2   ,  (int)(displayHeight*0.26f)+tamceldaY*4);
    text("DESTROYER ", (int)(displayWidth*0.39f)+tamceldaX/2   ,  (int)(displayHeight*0.26f)+tamceldaY*4  );
    text("ACORAZADO ", (int)(displayWidth*0.59f)+tamceldaX/2 , (int)(displayHeight*0.26f)+tamceldaY*4  );
    text("SUBMARINO ", (int)(displayWidth*0.79f)+tamceldaX/2   ,   (int)(displayHeight*0.26f)+tamceldaY*4 );
    
    fill(0,0,255);
    textAlign(0);
    textSize(15*TamRelativoX);
    t.pintarTablero();
    textSize(30*TamRelativoX);
    fill(255);
    textAlign(CENTER);
    if (t.numerodebarcos() < 7) {
      text("QUEDAN: "+(7-t.numerodebarcos()), displayWidth/2, (int)(displayHeight/2+displayHeight*0.025f));
    }
    
    else if (t.numerodebarcos()==7){
      text("APRIETA LISTO", displayWidth/2, (int)(displayHeight/2+displayHeight*0.025f));
    }
    else {
      text("DEMASIADOS BARCOS", displayWidth/2,(int)(displayHeight/2+displayHeight*0.025f));
    }
    if (selecbar) {
      tint(255, 127);  // Display at half opacity
      barcofantasma.pintarBarco();
      tint(255, 255);
    }
    
    textAlign(0);
    fill(0,0,255);
    textSize(15*TamRelativoX);
    String ataque = "Ataque: ";
    text(ataque,15*TamRelativoX, 20*TamRelativoY); 
    for(int i =0; i < ndestroyers+1;i++){
      imageMode(CENTER);
      image(cuadrado,displayWidth/5+i*15*TamRelativoX, 20*TamRelativoY,cuadrado.width*TamRelativoX,cuadrado.height*TamRelativoX);
    }   
    String defensa = "Defensa: ";
    text(defensa,15*TamRelativoX, 40*TamRelativoY); 
    for(int i =0; i < nacorazados+1;i++){
      imageMode(CENTER);
      image(cuadrado,displayWidth/5+i*15*TamRelativoX, 40*TamRelativoY,cuadrado.width*TamRelativoX,cuadrado.height*TamRelativoX);
    }   

    String radar = "Radar: ";
    text(radar,15*TamRelativoX, 60*TamRelativoY); 
    for(int i =0; i < nsubmarinos+1;i++){
      imageMode(CENTER);
      image(cuadrado,displayWidth/5+i*15*TamRelativoX, 60*TamRelativoY,cuadrado.width*TamRelativoX,cuadrado.height*TamRelativoX);
    }   
  }

  // 0 = ninguno, 1 = patera, 2 = destroyer, 3 = acorazado, 4 = submarino, 5 = barco en movimiento
  public int barcoseleccionado()
  {
    // Runs every frame from draw. While the pointer is over a palette ship a new ghost ship is
    // created at the pointer on each call; away from the palette it returns 5 as long as a ghost
    // is held.
    int nb = 0;
    if (patera.esta_dentro())
    {       
      nb = 1;
      selecbar = true;
      barcofantasma = new Barco(mouseX, mouseY, tamceldaX, tamceldaY, "pateraV.png", "patera.png", 0, 0);
    }

    else if (destroyer.esta_dentro())
    {
      nb = 2;
      selecbar = true;
      barcofantasma = new Barco(mouseX, mouseY, tamceldaX, tamceldaY*3, "destructorV.png", "destructor.png", 1, 0);
    }
    else if (acorazado.esta_dentro())
    {
      nb = 3;   
      selecbar = true;
      barcofantasma = new Barco(mouseX, mouseY, tamceldaX, tamceldaY*3, "acorazadoV.png", "acorazado.png", 2, 0);
    }

    else if (submarino.esta_dentro())
    {
      selecbar = true;
      nb = 4;  
      barcofantasma = new Barco(mouseX, mouseY, tamceldaX, tamceldaY*3, "submarinoV.png", "submarino.png", 3, 0);
    }
    else if(selecbar)
    {
      nb = 5;
    }

    return nb;
  }

  /**
   * The ghost is always dropped: a copy goes to anyadirBarco, which keeps it only on a free,
   * in-bounds spot.
   */
  public void noSeleccionado()
  {
    selecbar = false;      
    Barco b = new Barco(barcofantasma);
    barcofantasma = null;
    t.anyadirBarco(b);
    
  }

  /**
   * Arms move mode on the board; the next press on a ship copies it into barcoenMov for dragging.
   */
  public boolean bmovpulsado()
  {    
    boolean resultado = true;
    if (bmov.esta_dentro())
    {    

      t.setbtnMovpulsado(true);
     
      bmov.setImg("mover2.png");   
      sonidoclick.start(); 
    }
    else
    {   
      resultado = false;
    }
    return resultado;
  }

  public boolean elbotonmoverestapulsado()
  {
    return t.getbtnMovpulsado();
  }

  public void modifBarcoFantasma(int  x, int  y)
  {
    barcofantasma.setposX(x);
    barcofantasma.setposY(y);
  }


  public void modificarBarcoenMov(int x, int y)
  {
    t.modifbarconenmovimiento(x, y);
  }
  /**
   * Places the dragged copy. On success the original is removed; if the copy is dropped off the
   * board during placement, the original is deleted and its type counter decremented.
   */
  public void cambiarPosB()
  {
    t.anyadirBarco(t.barcoenMov); 
    bmov.setImg("mover1.png");
  }

  public boolean clickenbarcodTablero()
  {
    return t.comprobarbarcos();
  }
  public boolean clickenbarcodTableroReleased()
  {
    return t.comprobarbarcosReleased();
  }

  public boolean todoListo()
  {
    return listo.esta_dentro();
  }
    public boolean aleatorio()
  {
    return rellenarTablero.esta_dentro();
  }
  
  public Tablero tablerodeSelecBarc()
  {
    return t;
  }
  public int numerodebarcos()
  {
    return t.numerodebarcos();     
  }
  
    /**
     * Clears the board and the counters, then places one patera and random ships of types 1 to 3,
     * horizontal or vertical, until seven are on the board. mouseX and mouseY are set because
     * anyadirBarco reads the cell from the pointer. If the patera is rejected the loop still
     * reaches seven ships, npateras stays 0, and Listo is refused.
     */
    public void generarTableroPropio()
  {
   
    t.borrarBarcos();
    
    ndestroyers=0;
    nacorazados=0;
    nsubmarinos=0;
    npateras=0;
    
    
    println("Estoy generando tablero");
    println("int posX"+posX +"int posY"+posY);      
    randomSeed(millis());     
    int posPaterax =  (int)random(tamanotableroX) + posX;
    int posPateray =  (int)random(tamanotableroY) + posY; 
    Barco barco = new Barco(posPaterax, posPateray, tamceldaX, tamceldaY, "pateraV.png", "patera.png", 0, 0);      
    int tamceldaXBarco = tamceldaX;
    int tamceldaYBarco = tamceldaY;
    mouseX = posPaterax;
    mouseY = posPateray;
    t.anyadirBarco(barco);
    
    String[] nombres = new String[4];
    
    nombres[0] = "patera.png";
    nombres[1] = "destructor.png";
    nombres[2] = "acorazado.png";
    nombres[3] = "submarino.png";
    
    String[] nombresV = new String[4];
    
    nombresV[0] = "pateraV.png";
    nombresV[1] = "destructorV.png";
    nombresV[2] = "acorazadoV.png";
    nombresV[3] = "submarinoV.png";
    
    do
    {       
      int posBarcox =  (int)random(tamanotableroX) + posX;
      int posBarcoy =  (int)random(tamanotableroY) + posY; 
      mouseX = posBarcox;
      mouseY = posBarcoy;    
      int tipoBarco =  (int)random(1,4);
      int estadoBarco;
      if(random(1) < 0.5f){
        estadoBarco = 1;
        tamceldaXBarco = tamceldaX*3;
        tamceldaYBarco = tamceldaY;
      }
      else{
        estadoBarco = 0;
        tamceldaXBarco = tamceldaX;
        tamceldaYBarco = tamceldaY*3;
      }
      Barco barco1 = new Barco(posBarcox, posBarcoy, tamceldaXBarco, tamceldaYBarco, nombresV[tipoBarco], nombres[tipoBarco], tipoBarco, estadoBarco);  
      t.anyadirBarco(barco1);
      t.mostrarPosicionesBarcos();
    } 
    while(t.listabarcos.size()!=7);
  }
}
/**
 * Grid of 100 cells plus the ships on it. Cell index = column*10 + row. barcoenMov is the copy
 * being dragged and nbarco the index of its original in listabarcos (-1 when none). numBarcos is
 * the remaining-ship count shown on screen.
 */
class Tablero{
  //Variables

  public int tamanotableroX;
  public int tamanotableroY;
  public int tamceldaX;
  public int tamceldaY;
  public ArrayList<Barco> listabarcos = new ArrayList();
  public ArrayList<Celda> ctablero = new ArrayList();
  public Barco barcoenMov;
  int nbarco;
  public boolean btnMovpulsado;
  public boolean btnAtapulsado;
  
  ArrayList<Integer> radarArray = new ArrayList();
  ArrayList<Integer> ocupadoradarArray = new ArrayList();
  
  int numBarcos = 7;
  
  
  PImage diana;
  PImage explosionImg;
  int posicionTX;
  int posicionTY;
  PImage aguaImg;

  //Metodos
  public Tablero(int tamanotableroX, int tamanotableroY, int tamceldaX, int tamceldaY, int PosicionX, int PosicionY)
  {    
    diana = loadImage("diana.png");
    explosionImg = loadImage("explosion.png");
    posicionTX = PosicionX;    
    posicionTY = PosicionY;
    this.tamceldaX =  tamceldaX;
    this.tamceldaY =  tamceldaY; 
    this.tamanotableroX = tamanotableroX;
    this.tamanotableroY = tamanotableroY;
    nbarco = -1;
    btnMovpulsado = false;
    int posX = PosicionX;
    int posY = PosicionY;
    // The outer loop walks columns and the inner loop rows, so index 37 is column 3, row 7, drawn
    // at (PosicionX+3*tamceldaX, PosicionY+7*tamceldaY).
    for (int i = 0; i < 10; i++)
    {      
      for (int j = 0; j < 10; j++)
      {
        Celda c = new Celda(posX, posY, tamceldaX, tamceldaY, i, j, false);
        ctablero.add(c);
        posY+=tamceldaY;
      }
      posY = PosicionY;
      posX +=tamceldaX;
    } 
    
    
  }
  /**
   * Builds new lists over the same Barco and Celda objects, so marking a cell or damaging a ship
   * shows in both boards.
   */
  public Tablero(Tablero t)
  {    
    diana = loadImage("diana.png");
    posicionTX           = t.posicionTX;
    posicionTY           = t.posicionTY;
    tamceldaX            = t.tamceldaX;
    tamceldaY            = t.tamceldaY; 
    tamanotableroX        = t.tamanotableroX;
    tamanotableroY      =  t.tamanotableroY;
   
    for(Barco b: t.listabarcos){
      listabarcos.add(b);    
    }
   for(Celda c : t.ctablero){
      ctablero.add(c);
   }
   btnMovpulsado = false;
   nbarco = -1;

  }
  /**
   * While a ship is being moved its copy is drawn at half opacity over the board.
   */
  public void pintarTablero()
  {  

    for (Celda c : ctablero)
    {
      c.dibujarCelda();
    }
    for (Barco bar : listabarcos)
    {
      bar.pintarBarco();
    }
    if (nbarco != -1)
    {
      tint(255, 127);  // Display at half opacity
      barcoenMov.pintarBarco();
      tint(255, 255);
    }
  }

  /**
   * Battle version of the drawing, with damage overlays and the remaining-ship count at the right
   * edge.
   */
  public void pintarTableroPor()
  {
    for (Celda c : ctablero)
    {
      c.dibujarCelda();
    }
    for (Barco bar : listabarcos)
    {
      bar.pintarBarcoPor();
    }
    if (nbarco != -1)
    {
      tint(255, 127);  // Display at half opacity
      barcoenMov.pintarBarco();
      tint(255, 255);
    }
    
    textSize(20*TamRelativoX);
    fill(255);
    text("QUEDAN:", displayWidth-tamceldaX, posicionTY + tamceldaY*2);
    textSize(30*TamRelativoX);
    text(numBarcos, displayWidth-tamceldaX, posicionTY+tamceldaY*3);   
  }
  
  
  /**
   * Accepts a ship only if its center is strictly inside the board area and the pointer is over a
   * cell, then snaps it to that cell's center. A three-cell ship also needs the neighbours above
   * and below (vertical) or right and left (horizontal), all free. In a move the original still
   * occupies its cells during the check, and the copy is appended at the end, so index nbarco
   * still names the original when it is removed.
   */
  public void anyadirBarco(Barco b)
  {    
    if (b.getposX()>posicionTX && b.getposX()<posicionTX+tamanotableroX && b.getposY() > posicionTY && b.getposY()< posicionTY+tamanotableroY)
    {      
      int ccentral = comprobarceldacercana(b.getposX(), b.getposY());
      if (ccentral != -1)
      {
        if (b.getTipoBarco() == 0)
        {      
          if (!ctablero.get(ccentral).celdaocupada())
          {            
            b.setposX(ctablero.get(ccentral).getposX() +tamceldaX/2);
            b.setposY(ctablero.get(ccentral).getposY() +tamceldaY/2);
            ctablero.get(ccentral).siocupada();
            listabarcos.add(b);
            println("Patera añadida");
            b.anyadirCelda(ccentral);  
            b.setTamanosCelda(tamceldaX, tamceldaY);          
            println("No esta la celda central ocupada");
            if (nbarco != -1)
            {              
              for (int c : listabarcos.get(nbarco).celdas)
              {
                ctablero.get(c).noocupada();
              }
              listabarcos.remove(nbarco);
              nbarco = -1;
               btnMovpulsado = false;
            }
            else
            {
              npateras++;
            }
          }
        }
        else
        { 
          int carriba, cabajo;
          if (b.getestadoBarco() == 0)
          { 
            carriba = calcularCeldaarriba(ctablero.get(ccentral));
            cabajo =  calcularCeldaabajo(ctablero.get(ccentral));
          }
          else
          {
            carriba = calcularCeldaderecha(ctablero.get(ccentral));
            cabajo =  calcularCeldaizquierda(ctablero.get(ccentral));
          }        
          
          if (carriba != -1 && cabajo != -1  && !ctablero.get(carriba).celdaocupada() && !ctablero.get(ccentral).celdaocupada() && !ctablero.get(cabajo).celdaocupada())           
          {
            b.setposX(ctablero.get(ccentral).getposX() +tamceldaX/2);
            b.setposY(ctablero.get(ccentral).getposY() +tamceldaY/2);
            
            ctablero.get(carriba).siocupada();
            ctablero.get(ccentral).siocupada();
            ctablero.get(cabajo).siocupada();
            listabarcos.add(b);
            
            b.anyadirCelda(carriba);
            b.anyadirCelda(ccentral);
            b.anyadirCelda(cabajo);
            b.setTamanosCelda(tamceldaX, tamceldaY);
            if (nbarco != -1)
            {             
              for (int c : listabarcos.get(nbarco).celdas)
              {
                ctablero.get(c).noocupada();
              }
              listabarcos.remove(nbarco);
              nbarco = -1;
              btnMovpulsado = false;
            }
            else
            {
              int tipo = b.getTipoBarco();
              
              
              if (tipo == 1)
                ndestroyers++;
              else if (tipo == 2)
                nacorazados++;
              else if (tipo == 3)
                nsubmarinos++;
            } 
            
          }
        }
      }
    }
    else
    {
      // Dropped off the board: during placement the moved ship is deleted and its counter
      // decremented; in battle the move is cancelled and the ship stays.
      if (nbarco != -1)
      {
        
        if(estado !=5 && estado !=11){
           for (int c : listabarcos.get(nbarco).celdas)
            {
              ctablero.get(c).noocupada();
            }   
            int tipo =  listabarcos.get(nbarco).getTipoBarco();
        
            if(tipo == 0)
                npateras--;
            else if (tipo ==1)
                ndestroyers--;
            else if (tipo ==2)
                nacorazados--;
            else if (tipo ==3)
                nsubmarinos--;
  
            listabarcos.remove(nbarco);
            nbarco = -1;
             btnMovpulsado = false;
        }
        else {
           nbarco = -1;
           
        }     
      }     
    }
  } 
  
  
  /**
   * Frees every occupied cell before clearing the list; numBarcos is left unchanged.
   */
  public void borrarBarcos()
  {    
      for (int i =0; i< listabarcos.size(); i++)
      {
        for (int c : listabarcos.get(i).celdas)
        {
          ctablero.get(c).noocupada();  
        }    
        
      }   
      listabarcos.clear();
  }
  
  /**
   * Chooses a random remaining ship, then one of its cells.
   */
  public int barcoParaAtacar(){    
      int barco = (int)random(0,listabarcos.size());   
      int posBarco = (int)random(0,listabarcos.get(barco).celdas.size());
      return listabarcos.get(barco).celdas.get(posBarco);               
  }
  
  
  
  /**
   * The first ship under the pointer is copied into barcoenMov and its index saved, which puts the
   * board in moving mode for pintarTablero and anyadirBarco.
   */
  public boolean comprobarbarcos()
  {
    int nb = 0;
    for (Barco bar : listabarcos)
    {
      if (bar.esta_dentro())
      {     
        barcoenMov = new Barco(bar);
        nbarco =  nb;        
        return true;
      }  
      nb++;     
    }    
    return false;
  } 
  
   /**
    * Same as comprobarbarcos, but selects the ship that holds the given cell.
    */
   public boolean comprobarbarcosCPU(int celda)
  {
    int nb = 0;
    for (Barco bar : listabarcos)
    {
      if (bar.tengolacelda(celda))
      {     
        barcoenMov = new Barco(bar);
        nbarco =  nb;        
        return true;
      }  
      nb++;     
    }    
    return false;
  }  
  
  public void modifbarconenmovimiento(int x, int y)
  {
    barcoenMov.setposX(x);
    barcoenMov.setposY(y);
  }

  /**
   * Rotates the ship under the pointer around its center cell. For three-cell ships the new outer
   * cells must be free; the old ends are freed and replaced at positions 0 and 2, keeping the
   * outer-first order. Returns false and changes nothing when rotation is blocked.
   */
  public boolean comprobarbarcosReleased()
  {       
    for (Barco bar : listabarcos)
    {
      if (bar.esta_dentro())
      {    
        if (bar.getTipoBarco() == 0)
        {
          bar.cambiarImage();
          return true;
        }
        else
        { 
          int nc0, nc2;
          if (bar.getestadoBarco() == 1)
          {
            nc0 = calcularCeldaarriba(ctablero.get(bar.celdas.get(1)));
            nc2 =  calcularCeldaabajo(ctablero.get(bar.celdas.get(1)));
          }
          else
          {
            nc0 = calcularCeldaderecha(ctablero.get(bar.celdas.get(1)));
            nc2 =  calcularCeldaizquierda(ctablero.get(bar.celdas.get(1)));
          }        
          if (!(nc2 == -1 || nc0 == -1)  &&  !ctablero.get(nc0).celdaocupada() && !ctablero.get(nc2).celdaocupada())
          {
            
            ctablero.get(bar.celdas.get(0)).noocupada();
            ctablero.get(bar.celdas.get(2)).noocupada();
            
            bar.celdas.remove(0);
            bar.celdas.add(0,nc0);
            bar.celdas.remove(2);
            bar.celdas.add(2,nc2);
            //Las nuevas celdas
            
            ctablero.get(nc0).siocupada();
            ctablero.get(nc2).siocupada();
            
            bar.cambiarImage();
            return true;
          }          
        } 
      }       
    }
    return false;
  }

  /**
   * Returns the index of the first cell whose rectangle contains the pointer. The check reads
   * mouseX and mouseY through Celda.esta_dentro(), not posX and posY, which is why programmatic
   * placement sets the pointer first. Edges are inclusive, so a point on a shared edge goes to the
   * lower index.
   */
  public int comprobarceldacercana(int posX, int posY)
  {  
    int nc =  0;
    for (Celda c : ctablero)
    {
      if (c.esta_dentro())
      {      
        return nc;
      }
      nc++;
    }
    return -1;
  }

  /**
   * Neighbour lookups by column and row; for index 37, right is 47 and above is 36. An edge cell
   * returns -1.
   */
  public int calcularCeldaderecha(Celda c)
  {
    int nc =0;
    for (Celda caux : ctablero)
    {
      if (c.getnletra() +1 == caux.getnletra() && c.getnumero() == caux.getnumero())
      {
        return nc;
      }    
      nc++;
    }
    return -1;
  }

  public int calcularCeldaizquierda(Celda c)
  {
    int nc =0;
    for (Celda caux : ctablero)
    {
      if (c.getnletra() -1 == caux.getnletra() && c.getnumero() == caux.getnumero())
      {
        return nc;
      }    
      nc++;
    }
    return -1;
  }
  public int calcularCeldaarriba(Celda c)
  {
    int nc =0;
    for (Celda caux : ctablero)
    {
      if (c.getnumero() -1 == caux.getnumero() && c.getnletra() == caux.getnletra())
      {
        return nc;
      }    
      nc++;
    }
    return -1;
  }
  public int calcularCeldaabajo(Celda c)
  {
    int nc =  0;
    for (Celda caux : ctablero)
    {
      if (c.getnumero() +1 == caux.getnumero() && c.getnletra() == caux.getnletra())
      {
        return nc;
      }    
      nc++;
    }
    return -1;
  }
  public void setbtnMovpulsado(boolean b)
  {
    btnMovpulsado = b;
  }

  public boolean getbtnMovpulsado()
  {
    return btnMovpulsado;
  }

  public boolean getbtnAtapulsado()
  {
    return btnAtapulsado;
  }
  public void cambiarcolorcelda(int celda, int r,int g,int b)
  {
    ctablero.get(celda).cambiarcolor(r,g, b);    
  }
  public int getNumBarcos(){
    return numBarcos;
  }
  
  public Boolean comprobarsimedanCPU(int celda)
  {
    Boolean resultado = false;
    if (ctablero.get(celda).celdaocupada())
    {      
      resultado = true;     
    }
  return resultado;
  }
  
  
  /**
   * Resolves an attack on the Cpu board: 0 water, 1 hit, 4 sunk, 3 when no ships remain. A patera
   * sinks on one hit; larger ships keep their cells occupied until sunk, so repeat hits keep
   * counting. Returning right after the removal keeps the for-each loop from stepping over the
   * modified list.
   */
  public int comprobarataqueCPU(int celda)
  {
    int resultado = 0;
    if (ctablero.get(celda).celdaocupada())
    {      
      int nb = 0;      
      for (Barco bar : listabarcos)
      {
        for (int i = 0; i < bar.celdas.size(); i++)
        {
          if (bar.celdas.get(i) == celda)
          {            
            if (bar.tipoBarco == 0) {
                //Tocado
                ctablero.get(bar.celdas.get(i)).noocupada();
                //DestruirBarco
                listabarcos.remove(nb);
                numBarcos = listabarcos.size();                
                resultado = 4;              
            }
            else{  
              
              boolean hundido = bar.calculardanyo(i);                     
              if (hundido)
              {
                //Quitar el barco de los listabarcos
                for (Integer c1 : bar.celdas)
                {                 
                  ctablero.get(c1).noocupada();
                }
                listabarcos.remove(nb);             
                resultado = 4;       
                numBarcos = listabarcos.size();                
              }
              else
              { 
                resultado = 1;        
              }
              ctablero.get(bar.celdas.get(i)).cambiarcolor(255,0,0);
            }
      
           //GANADO
            if (listabarcos.size() == 0)
              resultado = 3;
           
              return resultado;
          }       
        }
        nb++;        
      }      
    }  
    return resultado;
  }
  
  
  /**
   * Same rules as comprobarataqueCPU for the player's own board, plus the hit sound and a music
   * change when one ship is left.
   */
  public int comprobarataque(int celda)
  {
    int resultado = 0;
    if (ctablero.get(celda).celdaocupada())
    {      
      int nb = 0;      
      for (Barco bar : listabarcos)
      {
        for (int i = 0; i < bar.celdas.size(); i++)
        {
          if (bar.celdas.get(i) == celda)
          {            
            if (bar.tipoBarco == 0) {
                //Tocado
                ctablero.get(bar.celdas.get(i)).noocupada();
                //DestruirBarco
                listabarcos.remove(nb);
                numBarcos = listabarcos.size();                
                resultado = 4;
                if(numBarcos == 1){
                  musicafondo.setMediaFile("perdiendo.mp3");                                                            
                  musicafondo.start();
                  musicafondo.setLooping(true);
                  musicafondo.setVolume(1.0f,1.0f);
                }
            }
            else{  
              
              boolean hundido = bar.calculardanyo(i);           
              if (hundido)
              {
                //Quitar el barco de  listabarcos
                for (Integer c1 : bar.celdas)
                {                 
                  ctablero.get(c1).noocupada();
                }
                listabarcos.remove(nb);             
                resultado = 4;       
                numBarcos = listabarcos.size();
                if(numBarcos == 1){
                  musicafondo.setMediaFile("perdiendo.mp3");                                                            
                  musicafondo.start();
                  musicafondo.setLooping(true);
                  musicafondo.setVolume(1.0f,1.0f);
                }
              }
              else
              { 
                resultado = 1;        
              }
              ctablero.get(bar.celdas.get(i)).cambiarcolor(255,0,0);
            }
            sonidotocado.start();
           //GANADO
            if (listabarcos.size() == 0)
              resultado = 3;
           
              return resultado;
          }       
        }
        nb++;        
      }      
    }  
    return resultado;
  }
  
  /**
   * All three target markers use the first cell's size.
   */
  public void dibujardianas(int celda1,int celda2,int celda3){
     imageMode(CORNER);
     int tamX = ctablero.get(celda1).gettamX();
     int tamY = ctablero.get(celda1).gettamY();
     image(diana,ctablero.get(celda1).getposX(),ctablero.get(celda1).getposY(),tamX,tamY);   
     image(diana,ctablero.get(celda2).getposX(),ctablero.get(celda2).getposY(),tamX,tamY);   
     image(diana,ctablero.get(celda3).getposX(),ctablero.get(celda3).getposY(),tamX,tamY);
  }
  public void dibujarExplosion(int celda1){
     imageMode(CORNER);
     int tamX = ctablero.get(celda1).gettamX();
     int tamY = ctablero.get(celda1).gettamY();
     image(explosionImg,ctablero.get(celda1).getposX(),ctablero.get(celda1).getposY(),tamX,tamY);
  }
  public void dibujarAgua(int celda1){
     imageMode(CORNER);
     int tamX = ctablero.get(celda1).gettamX();
     int tamY = ctablero.get(celda1).gettamY();
     image(aguaImg,ctablero.get(celda1).getposX(),ctablero.get(celda1).getposY(),tamX,tamY);
  }
  
  public int numerodebarcos()
  {
    return listabarcos.size();    
  } 
  public int numBarcos(){
    return numBarcos;
  }
  /**
   * Called on tcontrario when the peer reports a sink; its count starts at 7 and switches the
   * music when it reaches one.
   */
  public void restarBarcos(){
     numBarcos--;
     if(numBarcos != listabarcos.size())
      println("Hay un problema con las cuentas barcos y el listabarcos");
     if(numBarcos == 1){
                  musicafondo.setMediaFile("ganando.mp3");                                                            
                  musicafondo.start();
                  musicafondo.setLooping(true);
                  musicafondo.setVolume(1.0f,1.0f);
                }
  }
  
  /**
   * Builds 25 indices as five columns of five cells: the chosen column, then two to its left, then
   * two to its right, restarting from the original cell so a missing left column does not block
   * the right side. Each column lists center, up 1, down 1, up 2, down 2, with -1 off the board.
   * For cell 37 the first column is 37, 36, 38, 35, 39. The returned list is this board's field,
   * cleared on the next call.
   */
  public ArrayList<Integer> comprobarradar(int celda) {
    int celdacentral = celda;
    radarArray.clear();    
    for(int i = 0; i < 5; i++){
  
      int carriba1 = -1, cabajo1 = -1, carriba2 = -1, cabajo2 = -1;

      //Arriba
      if (celdacentral != -1) {
        carriba1 = calcularCeldaarriba(ctablero.get(celdacentral));
        calcularCeldaabajo(ctablero.get(celdacentral));
        
        if (carriba1 != -1)
        {
          carriba2 = calcularCeldaarriba(ctablero.get(carriba1));
        }

        cabajo1 =  calcularCeldaabajo(ctablero.get(celdacentral));
          if (cabajo1 != -1)
          {
            cabajo2 = calcularCeldaabajo(ctablero.get(cabajo1));
          }
        
      }
      radarArray.add(celdacentral);
      radarArray.add(carriba1);
      radarArray.add(cabajo1);
      radarArray.add(carriba2);
      radarArray.add(cabajo2);
      
      //Izquierda/derecha
      if(i < 2){      
        if(celdacentral != -1)
          celdacentral = calcularCeldaizquierda(ctablero.get(celdacentral));
      }
      else if(i == 2){
        celdacentral = calcularCeldaderecha(ctablero.get(celda));
      }      
      else{
        if(celdacentral != -1)
         celdacentral = calcularCeldaderecha(ctablero.get(celdacentral));        
      }
    }
    
    return radarArray;
  }
  
  //Devuelve si hay barcos o no en las celdas dadas
  public ArrayList<Integer> comprobarradarceldasocupadas(ArrayList<Integer> radarArray){
    // Maps each index to a code: -1 off the board, 2 occupied, 1 empty.
    ocupadoradarArray.clear();
    for(int i=0;i<radarArray.size();i++){
     int r = radarArray.get(i);
        if(r == -1){
          ocupadoradarArray.add(-1);
        }
        else{
          if (ctablero.get(radarArray.get(i)).celdaocupada()){
              ocupadoradarArray.add(2);
          }
          else{
              ocupadoradarArray.add(1);
          }
      }
    }
    return ocupadoradarArray;
  }
  
  
  /**
   * Every cell's color is reset first, erasing earlier hit and water marks. The 25-cell layout is
   * rebuilt locally around the requested cell, and it matches the sender's order because both use
   * comprobarradar. Occupied cells turn orange and empty cells cyan.
   */
  public void interpretarmensajeradar(ArrayList<Integer> respuestaradar, int celda){
  
    for(Celda celda1 : ctablero){
       celda1.cambiarcolor(80, 50, 255);
     
    }
    ArrayList<Integer> celdasradar = comprobarradar(celda);
    for (int i = 0; i<25; i++)
    {
      
      
      if(celdasradar.get(i) != -1){
        int oc  =  respuestaradar.get(i);  
        
        if(oc == 2){
          ctablero.get(celdasradar.get(i)).cambiarcolor(255, 150, 5);
        }
        else if (oc ==1){
          ctablero.get(celdasradar.get(i)).cambiarcolor(0, 255, 206);
        }
      }
    }
  }

  /**
   * Prints each ship's cells; ships with more than one cell print their first three.
   */
  public void mostrarPosicionesBarcos()
  {
    println("El numero de barcos que tiene es:"+listabarcos.size());
    for (Barco b : listabarcos)
    {
      if (b.celdas.size() == 1)
        print(" Barco: " +str(b.celdas.get(0)));
      else
        print(" Barco: " +str(b.celdas.get(0)) +" "+str(b.celdas.get(1))+" "+str(b.celdas.get(2)));
    }  
  }
}
/**
 * Pages through the background images. siguiente's stored state is the 1-based current page and
 * atras's moves along with it.
 */
class Tutorial{
  PImage fondo;
  BotonG atras;
  BotonG siguiente;
  String[] nombresFondo = { "introduccion1.jpg", "introduccion2.jpg","introduccion3.jpg", "tutorial0.png", "tutorial1.jpg","tutorial2.jpg", "tutorial3.jpg"};
  boolean finalTutorial;
  public Tutorial(){
   fondo = loadImage(nombresFondo[0]);
   atras = new BotonG(1,displayHeight-tamceldaY*2,tamceldaX*4,tamceldaY*2, "atrasT.png",1);
   siguiente = new BotonG(displayWidth-tamceldaY*5,displayHeight-tamceldaY*2,tamceldaX*4,tamceldaY*2, "siguienteT.png",1);
   finalTutorial = false;
  }
  /**
   * From page 1, Next makes both counters 2 and shows nombresFondo[1]. Back at page 1 drops atras
   * to 0 and ends the tutorial, and Next past page 7 ends it too.
   */
  public void comprobarBotones(){
    if(atras.esta_dentro()){
      siguiente.setSigEstado(siguiente.SigEstado()-1);
      atras.setSigEstado(atras.SigEstado()-1);  
      if(atras.SigEstado()>0){
        fondo = loadImage(nombresFondo[siguiente.SigEstado()-1]);
      }
      else{
        finalTutorial = true;
      }
    }
    else if(siguiente.esta_dentro()){
      siguiente.setSigEstado(siguiente.SigEstado()+1); 
      atras.setSigEstado(atras.SigEstado()+1);        
      if(siguiente.SigEstado() <= nombresFondo.length){
        fondo = loadImage(nombresFondo[siguiente.SigEstado()-1]);
      }
      else{
        finalTutorial = true;
      }     
    }
  } 
  
  public void dibujarTutorial(){
    image(fondo, 0,0, displayWidth, displayHeight); 
    atras.pintarBoton();
    siguiente.pintarBoton();
  }
  public boolean finTutorial(){
    return finalTutorial;
  }

}
}
