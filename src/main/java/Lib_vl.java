import javax.microedition.lcdui.Display;

//******************************************************************
//*****      Lib_vl - vibrator library                         *****
//******************************************************************

public class Lib_vl {

  /**
   * Vibrates until stop_vibrator; the callers stop it after 20 to 100 ms.
   */
  public static void start_vibrator() {
	  Display.getDisplay(FW.fw).vibrate(1000);
  }

  public static void stop_vibrator() {
	  Display.getDisplay(FW.fw).vibrate(0);
  }
}
