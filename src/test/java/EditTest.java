/*
 * Presses editing keys on a six-entry list loaded from the card, then checks the order, the
 * selection plp and the playing index. The tests run in name order on one program instance, so
 * each starts from where the previous one ended: t2 works on the four entries that t1 leaves, and
 * t3 checks the file that the red-key exit writes from t2's final order.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Editing the list, and the exit by the red key. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EditTest extends Phone {

	@BeforeClass
	public static void up() throws Exception {
		card("a.mp3", "b.mp3", "c.mp3", "d.mp3", "e.mp3", "f.mp3");
		write("XPlayer.xpl", xpl(1, 50, 1, "a.mp3", "b.mp3", "c.mp3", "d.mp3", "e.mp3", "f.mp3"));
		start();
	}

	/** The list as the first letters of its entries, and the selection. */
	static String list() {
		String s = "";
		// Every entry name starts with a different letter, so one char per entry shows the order;
		// "bacdef 2" means b, then a, with place 2 selected.
		for (int i = 0; i < xp_unit1.numfiles; i++) s += xp_unit1.plf[i].charAt(0);
		return s + " " + xp_unit1.plp;
	}

	@Test
	public void t1KeysEditTheList() throws Exception {
		key('7');
		assertEquals("bacdef 2", list());
		key('1');
		assertEquals("abcdef 1", list());
		key('9');
		assertEquals("bcdefa 1", list());
		key('2', '3');
		assertEquals("abcdef 6", list());
		// Removing the selected last entry moves the selection to the new last place, 5.
		key('#');
		assertEquals("abcde 5", list());
		key('5');
		waitFor(() -> xp_unit1.playing == 5 && Lib_xplay.is_playing() == 1);
		// Removing the entry that is playing is expected to clear playing to 0 and stop the
		// engine.
		key('#');
		assertEquals("abcd 4", list());
		assertEquals(0, xp_unit1.playing);
		assertEquals(0, Lib_xplay.is_playing());
		// moving entries to the front keeps the playing d, after them, in its place
		key('5', '2', '2', '3');
		assertEquals("bacd 2", list());
		assertEquals(4, xp_unit1.playing);
		key('3', '8', '8');
		assertEquals("abcd 4", list());
	}

	/** c plays at place n, in magenta, and the player goes on. */
	static void mark(int n) throws Exception {
		assertEquals(n, xp_unit1.playing);
		assertEquals("c.mp3", xp_unit1.plf[n - 1]);
		assertEquals(1, Lib_xplay.is_playing());
		// Rows are drawn 14 pixels apart with a 4-pixel offset, so place 3 is checked at y = 3 *
		// 14 + 4 = 46.
		waitFor(() -> shows("c.mp3", 0, n * 14 + 4, 0xFF0AFF));
	}

	@Test
	public void t2PlayingMarkFollowsItsFile() throws Exception {
		key('2', '5');
		mark(3);
		key('8', '8', '9');
		assertEquals("bcda 1", list());
		mark(2);
		key('8', '8', '3');
		assertEquals("dbca 3", list());
		mark(3);
		key('9');
		assertEquals("dbac 3", list());
		mark(4);
		key('8', '3');
		assertEquals("cdba 4", list());
		mark(1);
		key('2', '2', '2', '7');
		assertEquals("dcba 2", list());
		mark(2);
		key('1');
		mark(1);
		// After '1' the list is "cdba" with c playing at place 1, so RIGHT is expected to play d
		// next.
		key(RIGHT);
		assertEquals("d.mp3", xp_unit1.plf[xp_unit1.playing - 1]);
	}

	@Test
	public void t3RedAsksThenExits() throws Exception {
		key(RED);
		waitFor(() -> shows("Do you want to close", 2, 35, 0x00FF14));
		key(RS);
		waitFor(() -> xp_unit1.cscreen == 1 && shows("d.mp3", 0, 32, 0xFF0AFF));
		key(RED, LS);
		waitFor(() -> ended());
		assertEquals(0, Lib_xplay.is_playing());
		// The saved file holds mode 1, volume 50, position 2 and the order c, d, b, a that t2
		// left.
		assertEquals(xpl(1, 50, 2, "c.mp3", "d.mp3", "b.mp3", "a.mp3"), read("XPlayer.xpl"));
	}
}
