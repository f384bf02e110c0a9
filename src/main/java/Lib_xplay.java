/*
 * Drives one shared MMAPI Player held in static fields. open_url closes any earlier player,
 * creates and realizes a new one from the URL, fetches its volume and video controls, prefetches
 * it and sets volume 50. It returns 2 when a video control exists, 1 for audio only, and 0 when a
 * step throws or the player misses the REALIZED or PREFETCHED state. start_play, stop_play, seek,
 * setvolume, is_playing and vis_video then act on that same player, so they need a prior open_url,
 * and vis_video needs one that found video. close_player winds the player down and clears it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

//******************************************************************
//*****      Lib_xplay - audio/video file player library       *****
//******************************************************************

public class Lib_xplay {

  /**
   * Null when no player is open.
   */
  private static Player play;
  private static VolumeControl vc;
  private static VideoControl vid;
  private static Canvas canvas;

  public static int open_url(String url) {
	  int res = 1;
	  try {
		  // Closing first keeps at most one player holding media resources.
		  close_player();
		  play = Manager.createPlayer(url);
		  play.realize();

		  vc = (VolumeControl) play.getControl("VolumeControl");

		  // Cleared first so a failing getControl cannot leave the previous player's video control
		  // in place.
		  vid = null;
		  vid = (VideoControl) play.getControl("VideoControl");

		  if (vid != null) {
			  res = 2;
			  vid.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, canvas);
		  }

		  // Missing either state reports 0, and the player is left open.
		  if (play.getState() != Player.REALIZED) res = 0;
		  play.prefetch();
		  // Volume is set only after prefetch, through the control fetched from this player; a
		  // null vc skips it.
		  setvolume(50);
		  if (play.getState() != Player.PREFETCHED) res = 0;
	  } catch (Exception pe) {
		  res = 0;
	  }
	  return res;
  }

  public static void setvolume(int vol) {
    if (vc != null) {
	    vc.setLevel(vol);
    }
  }

  public static int start_play() {
	  try {
		  play.start();
		  return 1;
	  } catch (MediaException me) {
		  return 0;
	  }
  }

  public static int stop_play() {
	  try {
		  if (play == null) return 0;
		  // Only a started player is stopped; any other state returns 0.
		  if (play.getState() != Player.STARTED) return 0;
		  play.stop();
		  return 1;
	  } catch (MediaException me) {
		  return 0;
	  }
  }

  /**
   * Steps down from STARTED to PREFETCHED to REALIZED before closing. Errors are
   * ignored, and play is always cleared.
   */
  public static void close_player() {
	  try {
		  if (play != null) {
			  if (play.getState() == Player.STARTED) play.stop();
			  if (play.getState() == Player.PREFETCHED) play.deallocate();
			  if (play.getState() != Player.REALIZED) {
				  if (play.getState() == Player.UNREALIZED) play.close();
			  } else play.close();
		  }
	  } catch (Exception e) {}
	  play = null;
  }

  public static int is_playing() {
	  if (play != null) if (play.getState() == Player.STARTED) return 1;
	  return 0;
  }
  
  public static void vis_video(int bl) {
	  if (bl != 0)  vid.setVisible(true);
	  else  vid.setVisible(false);
  }

  public static void seek(int seconds) {
      try {
          long pos = play.getMediaTime();
          // Media time is in microseconds, so seconds are scaled by 1,000,000: at 12,000,000 µs,
          // seek(-5) moves to 7,000,000, and a positive value moves forward.
          play.setMediaTime(pos+1000000*seconds);
      } catch (Exception e) {}
  }
}
