import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

//******************************************************************
//*****      FW - the MIDlet: sets up the canvas M and runs it *****
//******************************************************************

public class FW extends MIDlet {

  public static FW fw;
  // the canvas that direct video draws on
  public static M CD;

  public FW() {
	  fw = this;
  }

  /**
   * M.paint draws M.I, the off-screen image the size of the canvas, and M.R draws into it through
   * M.G on a thread of its own.
   */
  protected void startApp() {
	  M.T = new M();
	  CD = M.T;
	  M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
	  M.G = M.I.getGraphics();
	  Display.getDisplay(this).setCurrent(M.T);
	  new Thread(M.T).start();
  }

  protected void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
	  notifyDestroyed();
  }
}
