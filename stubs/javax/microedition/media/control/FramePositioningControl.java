/*
 * Stand-in for the JSR-135 FramePositioningControl, which the emulator lacks: the member this
 * program calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface FramePositioningControl extends Control {

	int seek(int frameNumber);
}
