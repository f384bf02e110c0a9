/*
 * Keeps one MMAPI Player in static fields with its volume, video and frame-positioning controls,
 * plus a record store of one-byte-per-character strings. open_file replaces any earlier player and
 * starts the new one. The other player methods act on whichever player is current, converting
 * between seconds or milliseconds and the Player's microseconds.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.FramePositioningControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public class Lib_xplay_ue {
	//values
	private static Player play;
	private static VolumeControl vc;
	private static VideoControl vid;
	private static FramePositioningControl fpc;
	private static String cf_name;
	private static int mlen;

	private static RecordStore rs;
	
	public static void close_player()
	{
	try
	{
	// Steps the player down from its current state (stop, then deallocate, then close), and clears
	// play and fpc even if any step throws.
	if(null!=play)
	{
			if(Player.STARTED==play.getState())play.stop();
			if(Player.PREFETCHED==play.getState())play.deallocate();
			if(Player.REALIZED!=play.getState())
			{
				if(Player.UNREALIZED==play.getState())play.close();
			}
			else
			play.close();
	}
	}catch(Exception e)
	{;}
	
	play=null;
	fpc=null;
	}
	
	//open file
	public static int open_file(String fname)
	{
		int res = 1;
		mlen=0;
		try
		{
			close_player();
		
			play=Manager.createPlayer(fname);
			play.realize();
			vc=(VolumeControl)play.getControl("VolumeControl");
			// The result is 0 on failure, 1 for a player with no video control and 2 when video is
			// present.
			if(Player.REALIZED!=play.getState()) res=0;
			play.prefetch();
			if(Player.PREFETCHED!=play.getState()) res=0;
			vid=(VideoControl)play.getControl("VideoControl");//vid
			if(null!=vid)
			{
				res=2;
				vid.initDisplayMode(VideoControl.USE_DIRECT_VIDEO,FW.CD);
				fpc=(FramePositioningControl)play.getControl("FramePositioningControl");
			}
		}
		catch(Exception e)
		{
			res=0;
		}
		// Playback is started even after a failure; start_play catches the exception when play is
		// null.
		start_play();
		return res;
	}
	
	public static void setvolume(int vol)
	{
		if(null!=vc)vc.setLevel(vol);
	}
	
	public static int start_play()
	{
		try
		{
			play.start();
		}
		catch(Exception e)
		{
			return 0;
		}
		return 1;
	}
	
	public static int stop_play()
	{
		try
		{
			if(null==play) return 0;
			if(Player.STARTED!=play.getState()) return 0;
			play.stop();
		}
		catch(MediaException me)
		{
			return 0;
		}
		return 1;
	}
	
	public static int is_playing()
	{
		if(null!=play)
			if(Player.STARTED==play.getState()) return 1;
		return 0;
	}

	public static void vis_video(int bl)
	{
		if(0!=bl)
			vid.setVisible(true);
		else
			vid.setVisible(false);
	}
	
	public static int set_media_time(int p)
	{
		int res=1;
		try
		{
			// p is in milliseconds, so 1500 becomes 1,500,000 microseconds.
			play.setMediaTime(p*1000L);
		}catch(Exception e)
		{
			res=0;
		}
		return res;
	}

        //null pointer
	public static int get_media_time()
	{
		int r;
		// Whole seconds from microseconds, so 2,750,000 gives 2.
		r=(int)(play.getMediaTime()/1000000);
		return r;
	}
	
	public static int go_video_pos(int fs)
	{
		int res=0;
		if((null!=vid)&&(null!=fpc)&&(fs!=0))
		{
			// Returns the frame actually reached; stays 0 when there is no video control, no frame
			// control or fs is 0.
			res=fpc.seek(fs);
		}
		return res;
	}
	
	public static int get_mp_length()
	{
		int r=0;
		if(null!=play)
			r=(int)(play.getDuration()/1000000);
		return r;
	}
	
	//RMS
	public static int open_rs()
	{
		int r;
		try
		{
			// The true argument creates the store on first use.
			rs=RecordStore.openRecordStore("XPLAYER_UE",true);
			r=1;
		}catch(Exception e)
		{
			r=0;
		}
		return r;
	}
	
	public static void close_rs()
	{
		try
		{rs.closeRecordStore();}
		catch(Exception e)
		{}
	}
	
	public static String get_record(int id)
	{
		String s="";int i;
		try
		{
		
			//getNumRecords
			if(rs.getNumRecords()>=id)
			{
			byte[]b=rs.getRecord(id);
			for(i=0;i<b.length;i++)
			{
				if(b[i]<0)
				{
				// Negative bytes hold shifted Cyrillic codes: 0xC0 gives (0x40-48)=16, ORed with
				// 0x400 to give U+0410, while 0xA8 and 0xB8 are mapped separately.
				if(b[i]==(byte)0xa8)s+=(char)1025;
				else
				if(b[i]==(byte)0xb8)s+=(char)1105;
				else s+=(char)(0x400|((b[i]&0x7F)-48));
				}else
				s+=(char)b[i];
				
			}
			}
		}
		catch(Exception e){}
		
		return s;
	}
	
	public static int add_record(int id,String s)
	{
		int r=1;
		try
		{
			byte d[]=new byte[s.length()];
			char c;
			for(int i=0;i<d.length;i++)
			{
				
				// U+0410 (1040) minus 0x350 (848) is 192, stored as byte 0xC0.
				c=s.charAt(i);
				//shift Cyrillic (from U+0410 up) down to single-byte codes
				if(c>255)
				d[i]=(byte)(c-0x35*16);
				else
				d[i]=(byte)c;
			}
			
			// Record ids start at 1; an id equal to the next free id appends a record, and any
			// other id overwrites that record, giving 0 if it does not exist.
			if(rs.getNextRecordID()==id)
			rs.addRecord(d,0,d.length);
			else
			rs.setRecord(id,d,0,d.length);
		}
		catch(Exception e)
		{
			r=0;
		}
		return r;
	}
	
}
