import org.junit.Test;

/** A damaged default list stops the program at start. */
public class ErrorTest extends Phone {

	@Test
	public void damagedListStops() throws Exception {
		card();
		write("XPlayer.xpl", "XPX" + xpl(1, 50, 1, "a.mp3").substring(3));
		start();
		error("Invalid PlayList!");
	}
}
