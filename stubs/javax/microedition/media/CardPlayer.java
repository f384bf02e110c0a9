/*
 * Stand-in for the phone's media engine (MMAPI, JSR-135): a player of a file on the memory card
 * that makes no sound. It keeps the player states, a media time that runs on the clock while
 * started, the volume level, and stops by itself at the end of a duration that Java's sound API
 * reads from the file's header (.wav); other files have no known duration. Video files (.3gp,
 * .mp4) answer for a VideoControl that draws nothing.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

class CardPlayer implements Player, VolumeControl, VideoControl {

	private int state = UNREALIZED;
	private int level = 100;
	private boolean muted;
	private final boolean video;
	// media time in microseconds when last started or set, and the clock at that moment
	private long time, since;
	private long duration = TIME_UNKNOWN;

	CardPlayer(String locator) throws IOException, MediaException {
		FileConnection fc = (FileConnection) Connector.open(locator, Connector.READ);
		try {
			if (!fc.exists()) throw new MediaException("File not found: " + locator);
			InputStream in = new BufferedInputStream(fc.openInputStream());
			try {
				AudioFileFormat f = AudioSystem.getAudioFileFormat(in);
				if (f.getFrameLength() > 0) duration = (long) (f.getFrameLength() * 1000000.0 / f.getFormat().getFrameRate());
			} catch (Exception e) {
				// not a format Java's sound API reads: the duration stays unknown
			} finally {
				in.close();
			}
		} finally {
			fc.close();
		}
		String l = locator.toLowerCase();
		video = l.endsWith(".3gp") || l.endsWith(".mp4");
	}

	public void realize() {
		if (state == UNREALIZED) state = REALIZED;
	}

	public void prefetch() {
		realize();
		if (state == REALIZED) state = PREFETCHED;
	}

	public void start() throws MediaException {
		prefetch();
		if (state != PREFETCHED) return;
		since = System.currentTimeMillis();
		state = STARTED;
	}

	public void stop() {
		if (state != STARTED) return;
		time = getMediaTime();
		state = PREFETCHED;
	}

	public void deallocate() {
		stop();
		if (state == PREFETCHED) state = REALIZED;
	}

	public void close() {
		state = CLOSED;
	}

	/**
	 * A started player that has reached the end of its duration stops there.
	 */
	public int getState() {
		if ((state == STARTED) && (getMediaTime() == duration)) stop();
		return state;
	}

	public long getMediaTime() {
		long t = time;
		if (state == STARTED) t += (System.currentTimeMillis() - since) * 1000;
		if ((duration != TIME_UNKNOWN) && (t > duration)) t = duration;
		return t;
	}

	public long setMediaTime(long now) throws MediaException {
		if (now < 0) now = 0;
		if ((duration != TIME_UNKNOWN) && (now > duration)) now = duration;
		time = now;
		since = System.currentTimeMillis();
		return now;
	}

	public long getDuration() {
		return duration;
	}

	public Control getControl(String type) {
		if (type.equals("VolumeControl") || (video && type.equals("VideoControl"))) return this;
		return null;
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public String getContentType() {
		return null;
	}

	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener listener) {
	}

	public void removePlayerListener(PlayerListener listener) {
	}

	public int setLevel(int level) {
		return this.level = Math.max(0, Math.min(100, level));
	}

	public int getLevel() {
		return level;
	}

	public void setMute(boolean mute) {
		muted = mute;
	}

	public boolean isMuted() {
		return muted;
	}

	public Object initDisplayMode(int mode, Object arg) {
		return null;
	}

	public void setVisible(boolean visible) {
	}
}
