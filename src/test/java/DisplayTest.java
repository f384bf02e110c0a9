import org.junit.Test;

/** On a screen other than 132x176 the program stops with "Invalid Display!". */
public class DisplayTest extends Phone {

	@Test
	public void wrongScreenSizeStops() throws Exception {
		card();
		start("--resizableDevice", "176", "220");
		error("Invalid Display!");
	}
}
