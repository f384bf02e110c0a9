import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Adding, saving and opening files on the memory card, and its errors, each test on a card of its own. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardTest extends Phone {

	@BeforeClass
	public static void up() throws Exception {
		card();
		start();
	}

	@Before
	public void newCard() throws Exception {
		card("a.wav:1", "b.mp3", "c.mid", "n.txt");
	}

	/** Saves the list as "adg.xpl" in the folder: LS on the folder, then the name in the text input. */
	static void saveNew() throws Exception {
		menu(3);
		waitFor(() -> xp_unit1.cscreen == 6);
		key(LS, '2', '3', '4');
		waitFor(() -> shows("Ok", 2, 125, 0x00FF14));
		key(LS);
		waitFor(() -> "Saved.".equals(xp_unit1.msgs));
	}

	static String[] names() {
		String[] s = new String[xp_unit1.numfiles];
		for (int i = 0; i < s.length; i++) s[i] = xp_unit1.plf[i];
		return s;
	}

	@Test
	public void t1WithNoListSelectOpensTheBrowser() throws Exception {
		key('5');
		waitFor(() -> xp_unit1.cscreen == 5);
		key(RS);
		waitFor(() -> xp_unit1.cscreen == 1);
	}

	@Test
	public void t2AddFiles() throws Exception {
		menu(1);
		waitFor(() -> xp_unit1.cscreen == 3);
		assertEquals("0:/", xp_fs.files[0]);
		choose("0:/");
		choose("Sounds/");
		// folders first, then only the audio files
		assertEquals(1, xp_fs.ndirs);
		assertEquals("sub/", xp_fs.files[0]);
		String[] files = Arrays.copyOfRange(xp_fs.files, 1, 1 + xp_fs.nfiles);
		Arrays.sort(files);
		assertEquals("[a.wav, b.mp3, c.mid]", Arrays.toString(files));
		choose("sub/");
		assertEquals("0:/Sounds/sub/", xp_unit1.curdir);
		key('4');
		assertEquals("0:/Sounds/", xp_unit1.curdir);
		choose(xp_fs.files[1]);
		waitFor(() -> xp_unit1.numfiles == 1);
		assertEquals("0:/Sounds/" + xp_fs.files[1], xp_unit1.plist[0]);
		assertEquals("0:/Sounds/XPlayer.xpl", xp_unit1.lname);
		key(LS);
		waitFor(() -> xp_unit1.numfiles == 4);
		key(RS);
		waitFor(() -> xp_unit1.cscreen == 1);
	}

	@Test
	public void t3SaveNewOverwriteOrCancel() throws Exception {
		saveNew();
		assertEquals(xpl(1, 50, 1, names()), read("adg.xpl"));
		key('0');
		menu(3);
		choose("adg.xpl");
		waitFor(() -> shows("Overwrite playlist", 2, 35, 0x00FF14));
		key(LS);
		waitFor(() -> read("adg.xpl").charAt(3) == 2);
		menu(3);
		key('8', LS);
		waitFor(() -> shows("Overwrite playlist", 2, 35, 0x00FF14));
		key(RS);
		waitFor(() -> shows("PlayList name:", 17, 40, 0x00FF14));
		key(RED);
		waitFor(() -> xp_unit1.cscreen == 1);
		assertEquals(6, sounds.list().length);
	}

	@Test
	public void t4OpenLoadsWhatSaveWrote() throws Exception {
		key(VOLUP);
		int mode = xp_unit1.mode, vol = xp_unit1.vol;
		String[] saved = xp_unit1.plist.clone();
		saveNew();
		key('0', VOLDOWN);
		menu(4);
		waitFor(() -> xp_unit1.numfiles == 0);
		menu(2);
		choose("adg.xpl");
		waitFor(() -> "Loaded.".equals(xp_unit1.msgs));
		assertEquals(4, xp_unit1.numfiles);
		assertEquals(Arrays.asList(saved).subList(0, 4), Arrays.asList(xp_unit1.plist).subList(0, 4));
		assertEquals(mode, xp_unit1.mode);
		assertEquals(vol, xp_unit1.vol);
	}

	/**
	 * The text input keeps letter, space, letter in order and takes 20 characters at most; an empty
	 * folder saves under a new name.
	 */
	@Test
	public void t5SaveWithTheTextInputInAnEmptyFolder() throws Exception {
		menu(3);
		waitFor(() -> xp_unit1.cscreen == 6);
		key(LS);
		for (int i = 0; i < 21; i++) key('2' + i % 2);
		key(LS);
		waitFor(() -> xp_unit1.cscreen == 1);
		assertEquals("0:/Sounds/adadadadadadadadadad.xpl", xp_unit1.lname);
		menu(3);
		choose("sub/");
		// in the empty folder, select on no entry, then Save on the first place
		key('2', '5', '8', LS, '2', '1', '3', LS);
		waitFor(() -> xp_unit1.cscreen == 1);
		assertEquals("0:/Sounds/sub/a d.xpl", xp_unit1.lname);
	}

	@Test
	public void t6MovingAMissingFileStops() throws Exception {
		assertTrue(new java.io.File(sounds, xp_unit1.plf[xp_unit1.plp - 1]).delete());
		press('9');
		error("File not found!");
	}
}
