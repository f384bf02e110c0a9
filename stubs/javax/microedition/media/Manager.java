/*
 * Stand-in for the phone's media engine (MMAPI, JSR-135), which the emulator lacks: it comes ahead
 * of microemu-midp on the classpath, whose Manager.createPlayer returns null. No sound comes out.
 */
package javax.microedition.media;

public final class Manager {

	/**
	 * Opens the file that a "file:///..." locator names on the memory card.
	 */
	public static Player createPlayer(String locator) throws java.io.IOException, MediaException {
		return new CardPlayer(locator);
	}
}
