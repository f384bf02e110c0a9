/*
 * Starts the program on a card whose default list holds fourteen entries, a.mp3 to n.mp3, with
 * mode 2, volume 75 and position 2. It then checks the loaded state, how the selection wraps, the
 * ten-row main screen with its clock, the menu, About, and the list written on exit. The tests run
 * in name order on one program instance and build on each other: t6 expects position 8 because t3
 * moved the selection there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;

/** The start with the default list on the card, the screens, the menu, About and the exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends Phone {

	static String[] names = new String[14];

	@BeforeClass
	public static void up() throws Exception {
		card();
		// 'a' + i runs from a.mp3 for i 0 to n.mp3 for i 13.
		for (int i = 0; i < 14; i++) names[i] = (char) ('a' + i) + ".mp3";
		write("XPlayer.xpl", xpl(2, 75, 2, names));
		start();
	}

	@Test
	public void t0EveryKeyHasAButtonWithItsCodeAndAPcKey() {
		// Every key code that the tests press must belong to a device button that also has at
		// least one PC keyboard key.
		for (int c : new int[] { LS, RS, UP, DOWN, LEFT, RIGHT, JOY, RED, VOLUP, VOLDOWN, PTT, '*', '#', '0', '5', '9' }) {
			boolean found = false;
			for (Object b : DeviceFactory.getDevice().getButtons())
				found |= ((J2SEButton) b).getKeyCode() == c && ((J2SEButton) b).getKeyboardKeyCodes().length > 0;
			assertTrue("key " + c, found);
		}
	}

	@Test
	public void t1StartLoadsTheDefaultList() throws Exception {
		waitFor(() -> shows("Welcome!", 15, 164, 0xFF0A46));
		assertEquals(14, xp_unit1.numfiles);
		assertEquals("b.mp3", xp_unit1.plf[1]);
		assertEquals(2, xp_unit1.mode);
		assertEquals(75, xp_unit1.vol);
		assertEquals(2, xp_unit1.plp);
		assertEquals("0:/Sounds/XPlayer.xpl", xp_unit1.lname);
	}

	@Test
	public void t2SelectionMovesAndWraps() throws Exception {
		key('8');
		assertEquals(3, xp_unit1.plp);
		// From 3, '2' and UP each step up once, reaching 1; UP at 1 wraps to 14, and DOWN at 14
		// wraps back to 1.
		key('2', UP);
		assertEquals(1, xp_unit1.plp);
		key(UP);
		assertEquals(14, xp_unit1.plp);
		key(DOWN);
		assertEquals(1, xp_unit1.plp);
	}

	@Test
	public void t3MainScreenScrollsTenRowsAndShowsTheClock() throws Exception {
		key('8', '8', '8', '8', '8', '8', '8');
		// the selection (entry 8) stays on the fifth row: rows 1..10 show entries 4..13
		waitFor(() -> shows("d.mp3", 0, 18, 0x0000FF) && shows("h.mp3", 0, 74, 0x0000FF)
				&& shows("m.mp3", 0, 144, 0x0000FF) && pixel(131, 80) == 0x00FA00);
		// Rows are 14 pixels apart from y 18, so an eleventh row would be at 158; n.mp3 must not
		// be drawn there.
		assertFalse(shows("n.mp3", 0, 158, 0x0000FF));
		waitFor(() -> shows("0:/Sounds/XPlayer.xpl", 15, 1, 0xBFC8CF));
		// The clock is expected as HH:MM; because waitFor retries, a minute that changes during
		// the check still matches.
		waitFor(() -> {
			Calendar c = Calendar.getInstance();
			return shows(String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)), 50, 164,
					0xBFC8CF);
		});
	}

	@Test
	public void t4MenuMovesWrapsAndGoesBack() throws Exception {
		key(RS);
		waitFor(() -> xp_unit1.cscreen == 2 && shows("Main Menu", 13, 1, 0x0000FF));
		// '2' from the first item wraps to the last, 6, and '8' from 6 wraps back to 1.
		key('2');
		assertEquals(6, xp_unit1.mm_pos);
		key('8');
		assertEquals(1, xp_unit1.mm_pos);
		key(DOWN, DOWN, UP);
		assertEquals(2, xp_unit1.mm_pos);
		key(RED);
		waitFor(() -> xp_unit1.cscreen == 1);
		// After RED goes back, '*' opens the menu as RS does, and '4' leaves it.
		key('*');
		waitFor(() -> xp_unit1.cscreen == 2);
		key('4');
		waitFor(() -> xp_unit1.cscreen == 1);
	}

	@Test
	public void t5AboutReturnsOnAnyKey() throws Exception {
		menu(5);
		waitFor(() -> xp_unit1.cscreen == 4 && shows("Press any key.", 1, 149, 0x0000FF));
		key('0');
		waitFor(() -> xp_unit1.cscreen == 1);
	}

	@Test
	public void t6ExitSavesTheDefaultList() throws Exception {
		menu(6);
		waitFor(() -> ended());
		// Mode 2 and volume 75 are written back unchanged, with position 8, the selection that t3
		// left.
		assertEquals(xpl(2, 75, 8, names), read("XPlayer.xpl"));
	}
}
