import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts FW in the headless emulator on a card folder made for the run, presses the phone's keys
 * and reads the screen M.I.
 */
public class Phone {

	public static final int LS = -1, RS = -4, UP = -59, DOWN = -60, LEFT = -61, RIGHT = -62, JOY = -26, RED = -12,
			VOLUP = -20, VOLDOWN = -21, PTT = -39;

	/** 0:/Sounds on the card */
	static File sounds;

	/**
	 * Makes a new card whose 0:/Sounds holds the folder sub/ and the given files: "a.wav:2" is a wave
	 * of 2 s, any other name a file with a few bytes.
	 */
	static void card(String... files) throws Exception {
		File home = Files.createTempDirectory("card").toFile();
		System.setProperty("user.home", home.getPath());
		sounds = new File(home, ".microemulator/filesystem/0:/Sounds");
		new File(sounds, "sub").mkdirs();
		for (String f : files) {
			String[] p = f.split(":");
			if (p.length > 1) {
				AudioFormat af = new AudioFormat(8000, 8, 1, true, false);
				int n = 8000 * Integer.parseInt(p[1]);
				AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[n]), af, n),
						AudioFileFormat.Type.WAVE, new File(sounds, p[0]));
			} else write(p[0], "data");
		}
	}

	static void write(String name, String text) throws Exception {
		FileOutputStream os = new FileOutputStream(new File(sounds, name));
		for (char c : text.toCharArray()) os.write(c);
		os.close();
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(sounds, name).toPath()), "ISO-8859-1");
	}

	/** A list file: mode, volume, position and the paths of its entries, in 0:/Sounds/. */
	static String xpl(int mode, int vol, int pos, String... names) {
		String s = "XPL" + (char) mode + (char) vol + "?" + String.format("%03d%03d", names.length, pos);
		for (String n : names) s += (char) ("0:/Sounds/" + n).length() + "0:/Sounds/" + n;
		return s;
	}

	/** Starts FW on the phone's device, or on the device that args name. */
	static void start(String... args) throws Exception {
		String[] a = { "--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", "--device",
				"phone/device.xml", "FW" };
		if (args.length > 0) a = new String[] { a[0], a[1], a[2], a[3], args[0], args[1], args[2], "FW" };
		Headless.main(a);
		waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet())
				for (StackTraceElement e : t.getStackTrace())
					if (e.getClassName().equals("M")) prog = t;
			return prog != null && M.T.isShown();
		});
	}

	/** the program's thread, running M.R */
	static Thread prog;

	/**
	 * Presses and releases each key, and waits until the program has taken it and handled it: its
	 * thread waits again (for the next key or frame).
	 */
	static void key(int... codes) throws Exception {
		for (int c : codes) {
			press(c);
			// a call queued after the key events runs once M has the key
			boolean[] queued = { false };
			Display.getDisplay(FW.fw).callSerially(() -> queued[0] = true);
			waitFor(() -> ended() || queued[0] && M.KC == 0 && prog.getState() != Thread.State.RUNNABLE);
		}
	}

	/** Presses and releases a key, as the phone does. */
	static void press(int c) {
		DisplayAccess da = MIDletBridge.getMIDletAccess(FW.fw).getDisplayAccess();
		da.keyPressed(c);
		da.keyReleased(c);
	}

	/** Opens the main menu and chooses item n (1 Add Files .. 6 Exit). */
	static void menu(int n) throws Exception {
		key(RS);
		waitFor(() -> xp_unit1.cscreen == 2);
		while (xp_unit1.mm_pos != n) key('8');
		key('5');
	}

	/** Waits for c to hold; a file that is being written may throw meanwhile. */
	static void waitFor(Callable<Boolean> c) throws Exception {
		for (long end = System.currentTimeMillis() + 30000;; Thread.sleep(20)) {
			try {
				if (c.call()) return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) throw e;
			}
			if (System.currentTimeMillis() > end) Assert.fail("timed out");
		}
	}

	/** Whether the screen shows s drawn at x, y in colour rgb with the program's current font. */
	static boolean shows(String s, int x, int y, int rgb) {
		int w = M.I.getWidth(), h = M.I.getHeight();
		Image i = Image.createImage(w, h);
		Graphics g = i.getGraphics();
		g.setFont(M.G.getFont());
		g.setColor(rgb);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
		int[] want = new int[w * h], screen = new int[w * h];
		i.getRGB(want, 0, w, 0, 0, w, h);
		M.I.getRGB(screen, 0, w, 0, 0, w, h);
		int n = 0;
		for (int k = 0; k < want.length; k++)
			if ((want[k] & 0xFFFFFF) == rgb) {
				if ((screen[k] & 0xFFFFFF) != rgb) return false;
				n++;
			}
		return n > 0;
	}

	/**
	 * Waits for the error screen with message s and for the program to wait for a key there (not
	 * spin), presses one key once and waits for the MIDlet to end.
	 */
	static void error(String s) throws Exception {
		waitFor(() -> shows(s, 1, 17, 0xFF0000) && prog.getState() == Thread.State.TIMED_WAITING);
		press('5');
		waitFor(() -> ended());
	}

	static boolean ended() {
		return MIDletBridge.getCurrentMIDlet() != FW.fw;
	}

	static int pixel(int x, int y) {
		int[] p = new int[1];
		M.I.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0] & 0xFFFFFF;
	}

	/** In a file browser, moves to the entry name and chooses it. */
	static void choose(String name) throws Exception {
		while (!xp_fs.files[xp_fs.lpos - 1].equals(name)) key('8');
		key('5');
	}
}
