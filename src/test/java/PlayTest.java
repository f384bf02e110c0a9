import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Playback through the stand-in media engine: keys, end of track, modes, open and clear. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends Phone {

	@BeforeClass
	public static void up() throws Exception {
		card("x.mp3", "long.wav:60", "y.mp3", "a.wav:1", "b.wav:3", "v.3gp");
		write("XPlayer.xpl", xpl(1, 50, 2, "x.mp3", "long.wav", "y.mp3", "a.wav", "b.wav"));
		start();
	}

	static void playing(int n) throws Exception {
		waitFor(() -> xp_unit1.playing == n && Lib_xplay.is_playing() == (n > 0 ? 1 : 0));
	}

	@Test
	public void t1PlayPauseResume() throws Exception {
		key('5');
		playing(2);
		waitFor(() -> shows("long.wav", 0, 32, 0xFF0AFF));
		key(JOY);
		// JOY pauses: paused reads -1 and the engine stops, and LS resumes the same entry.
		assertEquals(-1, xp_unit1.paused);
		assertEquals(0, Lib_xplay.is_playing());
		key(LS);
		assertEquals(0, xp_unit1.paused);
		playing(2);
	}

	static void volume(int key, int vol) throws Exception {
		key(key);
		assertEquals(vol, xp_unit1.vol);
		assertEquals("Volume: " + vol + "%", xp_unit1.msgs);
	}

	@Test
	public void t2VolumeStepsWithinRange() throws Exception {
		// Volume starts at 50 and moves 25 per key within 0 to 100: DOWN gives 25, VOLDOWN 0 and
		// DOWN stays at 0; then UP, UP and VOLUP reach 75, and VOLUP gives 100.
		volume(DOWN, 25);
		volume(VOLDOWN, 0);
		volume(DOWN, 0);
		key(UP, UP, VOLUP);
		volume(VOLUP, 100);
		volume(VOLDOWN, 75);
		playing(2);
	}

	@Test
	public void t3SeekMovesTwentySeconds() throws Exception {
		// 60 s track: +40 -20 +20 stays inside it, a wrong step back would run past its end
		key('6', '6', '4', '6');
		playing(2);
		// The seeks leave long.wav at 40 s plus the time it has played, so one more +20 s reaches
		// its 60 s end and entry 3 plays.
		key('6');
		playing(3);
	}

	@Test
	public void t4PreviousNextWrap() throws Exception {
		// LEFT from entry 2 goes to 1, two more wrap past the start to 5, and RIGHT from 5 wraps
		// to 1.
		key(LEFT);
		playing(2);
		key(LEFT, LEFT);
		playing(5);
		key(RIGHT);
		playing(1);
		key(PTT);
		playing(2);
		assertEquals(2, xp_unit1.plp);
	}

	@Test
	public void t5ModeCycles() throws Exception {
		key('0');
		assertEquals("Mode: Repeat", xp_unit1.msgs);
		key('0');
		assertEquals("Mode: Shuffle", xp_unit1.msgs);
		key('0');
		assertEquals("Mode: Normal", xp_unit1.msgs);
		assertEquals(1, xp_unit1.mode);
	}

	@Test
	public void t6EndOfTrackByMode() throws Exception {
		// In Normal mode, playback from entry 4 runs into 5 and then stops, because 5 is the last
		// entry.
		key('8', '8', '5');
		playing(4);
		playing(5);
		playing(0);
		// In Repeat, the end of entry 5 leads on to entry 1.
		key('0', '5');
		playing(5);
		playing(1);
		key('0', '2');
		// A generator that always returns 1 makes the Shuffle pick fixed; the assertion below
		// expects 1 % 5 + 1, entry 2, for five entries.
		M.RNG = new Random() {
			public int nextInt() {
				return 1;
			}
		};
		key('5');
		playing(5);
		playing(1 % 5 + 1);
	}

	@Test
	public void t7OpenMediaFileReplacesTheListAndPlaysVideo() throws Exception {
		menu(2);
		choose("0:/");
		choose("Sounds/");
		choose("v.3gp");
		playing(1);
		assertEquals(1, xp_unit1.numfiles);
		assertEquals("0:/Sounds/v.3gp", xp_unit1.plist[0]);
		assertEquals(1, xp_unit1.svid);
	}

	@Test
	public void t8ClearStopsPlayback() throws Exception {
		menu(4);
		assertEquals(0, xp_unit1.numfiles);
		playing(0);
	}
}
