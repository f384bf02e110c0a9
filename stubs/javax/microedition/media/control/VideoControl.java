/*
 * Stand-in for the JSR-135 VideoControl, which the emulator lacks: the members this program calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VideoControl extends Control {

	int USE_GUI_PRIMITIVE = 0;

	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	void setVisible(boolean visible);
}
