/*
 * Runs the player's single canvas and main loop. keyPressed and keyReleased record keys into KC
 * and KP, which the screens poll, while paint only shows the image I. run calls R, which resets
 * the shared statics, shows the logo, sets xp_unit1's starting state and loads its icons. R then
 * redraws the screen chosen by xp_unit1.cscreen every 30 ms until xp_unit1.halted becomes nonzero,
 * and finally closes through xp_unit1.mlclose and destroys the MIDlet. R draws through G and
 * repaints through T, so both must be set before run starts; any exception from R goes to
 * xp_fs.errorclose.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {

    public static Random RNG;
    // image shown by paint
    public static Image I;
    // running canvas instance
    public static M T;
    // graphics used for all drawing
    public static Graphics G;
    // last pressed key (cleared when read) and key held down, set on the event thread
    public static volatile int KC, KP;
    // shared scratch values
    public static int[] IC;

    public M() {
        // Passing false keeps key events flowing to keyPressed and keyReleased, which feed KC and
        // KP.
        super(false);
        setFullScreenMode(true);
    }

    public void paint(Graphics g) {
        g.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Any exception ends on the error screen with its message; a key there ends the MIDlet.
     */
    public void run() {
        try {
            R();
            return;
        } catch (Exception ex) {
            try { xp_fs.errorclose(ex.toString()); } catch (Exception e) {}
            return;
        }
    }

    public void keyPressed(int key) {
        // KC holds the key until a reader zeroes it; KP stays set until release.
        KC = key;
        KP = key;
    }

    public void keyReleased(int key) {
        KP = 0;
    }

    public static void R() throws Exception {

        RNG = new Random();
        IC = new int[25];
        KC = 0;
        KP = 0;

        // The logo appears once the repaint below is serviced.
        G.drawImage(Image.createImage("/images/main_logo.png"), 0, 0, Graphics.TOP | Graphics.LEFT);

        {
            T.repaint();
            T.serviceRepaints();

            // Starting state for xp_unit1: screen 1, not halted, not playing, no files.
            xp_unit1.cscreen=1; xp_unit1.ctlen=0; xp_unit1.halted=0; xp_unit1.playing=0; xp_unit1.mm_pos=1; xp_unit1.numfiles=0; xp_unit1.plp=1;
            xp_unit1.init();

            xp_unit1.pl = Image.createImage("/images/play.png");
            xp_unit1.pa = Image.createImage("/images/pause.png");
            xp_unit1.op = Image.createImage("/images/open.png");
            xp_unit1.li = Image.createImage("/images/list.png");
            xp_unit1.me = Image.createImage("/images/menu.png");
            xp_unit1.sa = Image.createImage("/images/save.png");
            xp_unit1.bg = Image.createImage("/images/background.png");

        }

        // Each pass sleeps 30 ms and then draws one screen; cscreen values 1 to 6 pick it, and any
        // other value draws nothing while the loop keeps polling halted.
        do {
            Thread.sleep(30L);
            if (xp_unit1.cscreen==1) xp_unit1.drawmainscreen();
            else if (xp_unit1.cscreen==2) xp_unit1.drawmainmenu();
            else if (xp_unit1.cscreen==3) xp_unit1.drawaddfilemenu();
            else if (xp_unit1.cscreen==4) xp_unit1.aboutxplayer();
            else if (xp_unit1.cscreen==5) xp_unit1.drawopenlistmenu();
            else if (xp_unit1.cscreen==6) xp_unit1.drawsavelistmenu();
        } while (!(xp_unit1.halted!=0));

        {
            // Reached only after halted becomes nonzero.
            xp_unit1.mlclose();
            FW.fw.destroyApp(true);
            return;
        }
    }
}
