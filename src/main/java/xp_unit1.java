/*
 * Runs a playlist-based media player's screens and playlist logic from one set of static fields
 * that every method shares. Each draw method paints one screen, repaints, then polls M.KC in a
 * sleep loop that also calls nexttrack, so playback keeps advancing while a screen waits for a
 * key. The key handlers change the cursor, the playing index and cscreen, which selects the next
 * screen. Playlist entries live in two parallel 1-based lists (full path and display name) that
 * stay in step through add, delete, move and load. Playlists are stored as one string with a
 * fixed-width header and length-prefixed paths.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class xp_unit1
{

/**
 * Screen selector written by the key handlers: the main screen sets 1 and 2, and the menu sets 3
 * to 6 for its items (1 also returns to the main screen).
 */
public static int cscreen=0;

public static Image bg;

/**
 * Set to -1 when the user confirms exit or picks Exit from the menu.
 */
public static int halted=0;
public static int ctlen=0;
public static String curdir;

/**
 * Path of the current playlist; empty means no list, which changes the main screen's icon and
 * makes selection open the list browser.
 */
public static String lname=new String();

public static int kc=0;

public static Image li;

/**
 * 1-based index of the playing entry in plist, or 0 when nothing plays.
 */
public static int playing=0;
/**
 * 0 while running and -1 while paused, so ~paused is nonzero exactly when not paused.
 */
public static int paused;

public static Image pa;
public static Image op;
public static Image me;
/**
 * Highlighted main menu item, kept in 1..6 by wrapping once a key is handled.
 */
public static int mm_pos;

public static int numfiles;
public static String msgs;
/**
 * Message text and the number of remaining main screen redraws it stays visible.
 */
public static int msgt;

public static Image pl;
public static Image sa;
/**
 * Full paths and display names kept at the same index; 500 slots, matching the overflow check in
 * addfiletolist.
 */
public static String[] plist=new String[500];
public static String[] plf=new String[500];
/**
 * 1-based cursor into the playlist.
 */
public static int plp;

public static int vol;

public static int stime;

/**
 * 1 Normal, 2 Repeat, 3 Shuffle, as named by the mode messages.
 */
public static int mode;

public static int svid;

static
{
paused=0;
pl=Image.createImage(1,1);
pa=Image.createImage(1,1);
op=Image.createImage(1,1);
li=Image.createImage(1,1);
me=Image.createImage(1,1);
sa=Image.createImage(1,1);
bg=Image.createImage(1,1);
mm_pos=0;
curdir=new String();
// Every slot gets an empty string so list reads never meet null before entries are added.
for(int n[]={0};n[0]<=499;)
{plist[n[0]]=new String();n[0]++;}plp=0;
for(int n[]={0};n[0]<=499;){plf[n[0]]=new String();n[0]++;}
numfiles=0; msgs=new String(); msgt=0; vol=0; mode=0; stime=0; svid=0;
}

public static void init() throws Exception
{
// The screen layout uses fixed coordinates, so any display other than 132x176 aborts.
if((M.I.getHeight()!=176)|(M.I.getWidth()!=132))xp_fs.errorclose("Invalid Display!");

curdir=new String("");
xp_fs.getdirinfo(curdir,1);

mode=1;

vol=50;

M.G.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));

// fileexists returning -1 is treated as present (see addfiletolist), so the default list is loaded
// only when found; otherwise no list is named.
if(!(xp_fs.fileexists("0:/Sounds/XPlayer.xpl")==-1))
lname=new String(""); else loadplaylist("0:/Sounds/XPlayer.xpl");

msgs=new String("Welcome!");
msgt=10;
stime=(int)(System.currentTimeMillis()/1000);
svid=0;
}

public static void drawinterface() throws Exception
{
M.G.drawImage(bg,0,16,20);
M.G.setColor(63,56,95);
M.G.fillRect(0,0,132,15);
M.G.fillRect(0,162,132,14);
M.G.setColor(32,40,63);
M.G.drawLine(0,15,132,15);
M.G.setColor(111,104,127);
M.G.drawLine(0,161,132,161);
// Screens draw their list text in this blue after the frame is painted.
M.G.setColor(0,0,255);
}

public static void playfile(String filename) throws Exception
{
// Plays only when fileexists is nonzero, and it resets paused so the pause toggle starts from the
// running state.
if(!(xp_fs.fileexists(filename)==0))
{
paused=0;
int svid2=Lib_xplay.open_url(new StringBuffer().append("file:///").append(filename).toString());
if(!(svid2>=1))xp_fs.errorclose("Error playing file!");
// open_url returns the stored id plus one, so any result below 1 is treated as failure.
svid=svid2-1;
if(!(svid!=1))Lib_xplay.vis_video(1);

Lib_xplay.setvolume(vol);

if(!(Lib_xplay.start_play()==1))xp_fs.errorclose("Error starting player!");
}
}

public static int nexttrack() throws Exception
{
// Acts only once the current track has ended while not paused; it returns -1 when it acted so the
// key loops stop waiting and redraw.
if((playing>0)&(paused==0)&(Lib_xplay.is_playing()==0))
{
if(numfiles>0)
{
if(!(mode<3))
{
// Masking the sign bit keeps the remainder non-negative, giving 1..numfiles; e.g. 7 files and a
// masked value of 23 gives 23%7+1 = 3.
playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%numfiles+1;
}
 else playing++;

// Running past the end stops in Normal mode (0) and wraps to the first entry in Repeat mode.
if(playing>numfiles)
{
if(!(mode!=1))
playing=0;
if(!(mode!=2))
playing=1;
}

if(playing>0)
{
playfile(plist[playing-1]);
plp=playing;
}
}
 else
{
playing=0;
Lib_xplay.close_player();
}
if(!(playing!=0))
paused=0;
return -1;
}
 else return 0;
}

public static void delfile(int idx) throws Exception
{
// Shifts every later entry down one slot; e.g. with 5 entries and idx 2, numfiles becomes 4 and
// slots 2..4 take entries 3..5.
if((idx<=numfiles)&(idx>0))
{
numfiles--;
for(int n[]={idx};n[0]<=numfiles;)
{
plist[n[0]-1]=plist[n[0]+1-1];
plf[n[0]-1]=plf[n[0]+1-1];
n[0]++;
}
}
if(!(plp<=numfiles))plp=numfiles;

// Entries after idx move up one place, so a later playing index follows them; deleting the playing
// entry closes the player.
if(playing>0)
{
if(!(playing<=idx))
playing--;
 else if(!(playing!=idx))
{
playing=0;
Lib_xplay.close_player();
paused=0;
}
}
}

public static void movedown(int idx) throws Exception
{
String tmp=plist[idx-1];
// delfile must not move or stop playing here: the lines below keep it on the same file.
int p=playing; playing=0;
delfile(idx);
playing=p;
// The removed entry is appended, so moving down sends it to the end of the list.
addfiletolist(tmp,0);
plp=idx;
if(!(playing>0))return;
 // A playing index above idx shifts back by one, and the moved entry itself is now the last.
 if(!(playing<=idx))
playing--;
 else if(!(playing!=idx))
playing=numfiles;
}

public static void moveup(int idx) throws Exception
{
int tmp=0;
String tmp2;
if((idx>1)&(idx<=numfiles))
{
tmp2=new String(plist[idx-1]);
tmp=playing; playing=0;
delfile(idx);
playing=tmp;
// After the delete, shifts every entry up one slot to free slot 1, so the entry moves to the top.
for(int n[]={numfiles};1<=n[0];)
{
plist[n[0]+1-1]=plist[n[0]-1];
plf[n[0]+1-1]=plf[n[0]-1];
n[0]--;
}
plist[1-1]=tmp2;
plf[1-1]=xp_fs.getfilename(tmp2);
numfiles++;
plp=idx;
}
if(!(playing>0))return;
 // Entries that stood before idx each move down one place; the moved entry becomes index 1.
 if(!(playing>=idx))
playing++;
 else if(!(playing!=idx))
playing=1;
}

public static void move(int firp,int secp) throws Exception
{
String tmp=new String();
String tmp2=new String();
if((firp>0)&(firp<=numfiles)&(secp>0)&(secp<=numfiles))
{
tmp=new String(plist[secp-1]);
tmp2=new String(plf[secp-1]);
plist[secp-1]=plist[firp-1];
plf[secp-1]=plf[firp-1];
plist[firp-1]=tmp;
plf[firp-1]=tmp2;
plp=secp;
}
if(!(playing>0))return;
 // Playback follows the swapped entry so the same file stays marked as playing.
 if(!(playing!=firp))
playing=secp;
 else if(!(playing!=secp))
playing=firp;
}

public static void drawmainscreen() throws Exception
{
int tmp=0;
int tmp2=0,tmp6=0;

drawinterface();

M.G.drawImage(li,1,1,20);

// Icon choice: no list name, then a pause icon when the cursor is on the running track, else a
// play icon.
if(!(lname.compareTo("")!=0))
{
M.G.drawImage(op,1,163,20);
} else if((playing>0)&(~paused!=0)&(plp==playing))
{
M.G.drawImage(pa,1,163,20);
} else
{
M.G.drawImage(pl,1,163,20);
}
M.G.drawImage(me,119,163,20);

// Scrolls so the cursor sits on the fifth row once it passes row 5; at most 10 rows at 14-pixel
// spacing are drawn.
if(!(plp>5))
{
tmp2=1;
}
 else
{
tmp2=plp-4;
}
tmp6=1;
for(int n[]={tmp2};numfiles>=n[0];)
{
if(!(n[0]!=plp))
{
M.G.setColor(0,250,0);
M.G.fillRect(0,tmp6*14+3,132,14);
M.G.setColor(0,0,255);
}
// The playing entry is drawn in magenta, then the colour goes back to blue.
if(!(n[0]!=playing))
M.G.setColor(255,10,255);
M.G.drawString(plf[n[0]-1],0,tmp6*14+4,20);
if(!(n[0]!=playing))
M.G.setColor(0,0,255);
n[0]++;
tmp6++;
if(tmp6>10)break;
}

// the clock is shown in the status bar only while no message is pending
int showclock=0;
if(msgt>0)
{
msgt--;
M.G.setColor(255,10,70);
M.G.drawString(msgs,15,164,20);
} else showclock=1;
M.G.setColor(191,200,207);
M.G.drawString(lname,15,1,20);

if(showclock!=0)
{
// stime is refreshed only when the clock is drawn; the wait loop below also ends when the current
// second differs from it.
stime=(int)(System.currentTimeMillis()/1000);
Calendar tmp18=Calendar.getInstance();
tmp18.setTime(new Date((long)stime*1000));
int hour=tmp18.get(Calendar.HOUR_OF_DAY);
Calendar tmp19=Calendar.getInstance();
tmp19.setTime(new Date((long)stime*1000));
int minute=tmp19.get(Calendar.MINUTE);
String time;
if(!(hour>=10))
time="0"+hour;
 else
time=String.valueOf(hour);
if(!(minute>=10))
time+=":0"+minute;
 else
time+=":"+minute;
M.G.drawString(time,50,164,20);
}

M.T.repaint();
M.T.serviceRepaints();

// Zeroing M.KC consumes the key so it is handled only once.
do
{
Thread.sleep(40);
kc=M.KC;
M.KC=0;
}
while((kc==0) && (nexttrack()==0) && (stime==(int)(System.currentTimeMillis()/1000)));

if(kc!=0)
{
// 48 to 57, 42 and 35 are the MIDP codes for the digit, star and pound keys; the negative codes
// are device key codes.
if((kc==-4)|(kc==42))
cscreen=2;
 else if(!(kc!=56))
plp++;
 else if(!(kc!=50))
plp--;
 else if((kc==53)|(kc==-26)|(kc==-1))
	tmp=3;
 else if(!(kc!=-60))
{
// With nothing playing these keys move the cursor instead; volume steps by 25 and is clamped to
// 0..100.
if(!(playing==0))
{
vol=vol-25;
if(!(vol>=0))
vol=0;
Lib_xplay.setvolume(vol);

msgt=9;
msgs="Volume: "+vol+"%";
}
 else plp++;
}
 else if(!(kc!=-59))
{
if(!(playing==0))
{
vol=vol+25;
if(!(vol<=100))
vol=100;
Lib_xplay.setvolume(vol);

msgt=9;
msgs="Volume: "+vol+"%";
}
 else plp--;
}
 else if(!(kc!=-21))
{
vol=vol-25;
if(!(vol>=0))
vol=0;
Lib_xplay.setvolume(vol);
msgt=9;
msgs="Volume: "+vol+"%";
}
 else if(!(kc!=-20))
{
vol=vol+25;
if(!(vol<=100))
vol=100;
Lib_xplay.setvolume(vol);
msgt=9;
msgs="Volume: "+vol+"%";
}
 else if((kc==52)&(playing>0))
Lib_xplay.seek(-20);
 else if((kc==54)&(playing>0))
{
Lib_xplay.seek(20);
}
 else if((kc==-61)&(playing>0))
{
// Previous track: shuffle picks at random, otherwise the index steps back and wraps from 1 to the
// last entry.
if(!(mode<3))
{
playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%numfiles+1;
}
 else playing--;
if(!(playing>=1))
		playing=numfiles;
if(!(playing<=numfiles))
playing=numfiles;
if(!(numfiles!=0))
playing=0;
if(playing>0)
plp=playing;
if((playing>0)&(playing<=numfiles))
playfile(plist[playing-1]);
}
 else if((kc==-62)|(kc==-39))
{
// Next track wraps past the end to 1 in every mode, unlike nexttrack.
if(playing>0)
{
if(!(mode<3))
{
playing=(M.RNG.nextInt()&Integer.MAX_VALUE)%numfiles+1;
}
 else playing++;
if(!(playing<=numfiles))
playing=1;
if(!(numfiles!=0))
	playing=0;
	if(playing>0)
	plp=playing;
	if((playing>0)&(playing<=numfiles))
	playfile(plist[playing-1]);
}
}
 else if(!(kc!=35))
delfile(plp);
 else if(!(kc!=48))
{
// Cycles 1, 2, 3, 1 and announces the new mode for 7 redraws.
mode++;
if(!(mode<=3))
mode=1;
msgt=7;
 if(!(mode!=1))
{
msgs=new String("Mode: Normal");
}
 else if(!(mode!=2))
{
msgs=new String("Mode: Repeat");
}
 else msgs=new String("Mode: Shuffle");
}
 else if(!(kc!=57))
{
if(numfiles>1)
movedown(plp);
}
 else if(!(kc!=55))
{
if((numfiles>1)&(plp<numfiles))
move(plp,plp+1);
}
 else if(!(kc!=49))
{
if((numfiles>1)&(plp>1))
	move(plp,plp-1);
}
 else if(!(kc!=51))
{
if(numfiles>1)
moveup(plp);
}
 else if(!(kc!=-11))
{
}
 else if(!(kc!=-12))
{
if(xp_gui.ynquestion("Do you want to close","X - P l a y e r ?")!=0)
    halted=-1;
}
}
// The cursor wraps at both ends; with an empty list it stays 0.
if(!(plp>=1))
plp=numfiles;
if(!(plp<=numfiles))
plp=1;

// Selecting starts the entry under the cursor; on the running entry it toggles pause via stop_play
// and start_play.
if((tmp!=0)&(numfiles>0))
{
if(!(plp==playing))
{
playing=plp;
paused=0;
if((playing>0)&(playing<=numfiles)&(xp_fs.fileexists(plist[playing-1])!=0))
	playfile(plist[playing-1]);
} else if((playing>0)&(~paused!=0))
{
paused=-1;
if(!(Lib_xplay.stop_play()==1))xp_fs.errorclose("Error stopping player!");
} else if((playing>0)&(paused!=0))
{
paused=0;
if(!(Lib_xplay.start_play()==1))xp_fs.errorclose("Error starting player!");
}
}

// With no playlist named, selecting opens the list browser instead.
if((tmp!=0)&(lname.compareTo("")==0))
{
cscreen=5;
xp_fs.getdirinfo(curdir,2);
}
}

public static void drawmainmenu() throws Exception
{
int tmp=0;
drawinterface();
M.G.drawImage(me,1,1,20);
M.G.setColor(255,10,70);
M.G.fillRect(0,mm_pos*15+2,132,15);
M.G.setColor(0,0,255);
M.G.drawString("Main Menu",13,1,20);
M.G.drawString("Add Files",2,19,20);
M.G.drawString("Open File",2,34,20);
M.G.drawString("Save PlayList",2,49,20);
M.G.drawString("Clear PlayList",2,64,20);
M.G.drawString("About XPlayer",2,79,20);
M.G.drawString("Exit",2,94,20);

M.T.repaint();
M.T.serviceRepaints();

do {
Thread.sleep(30);
kc=M.KC;
M.KC=0;
} while((kc==0) & (nexttrack()==0));

// Up and down move the highlight; the wrap below keeps it within the six items.
if(kc==-60|kc==56)mm_pos++;
 else if(kc==-59|kc==50)mm_pos--;
 else if(kc==-12|kc==52)cscreen=1;
 else if(kc==-26|kc==53)
tmp=2;
if(!(mm_pos>=1))
mm_pos=mm_pos+6;
if(!(mm_pos<=6))
mm_pos=mm_pos-6;

if(tmp!=0)
{
if(!(mm_pos!=6))
halted=-1;
 else if(!(mm_pos!=1))
{
cscreen=3;
xp_fs.getdirinfo(curdir,1);
}
 else if(!(mm_pos!=5))
{
Thread.sleep(500);
cscreen=4;
}
 else if(!(mm_pos!=4))
{
// Clearing only resets the count; the old strings stay in the lists but fall outside numfiles.
numfiles=0;
cscreen=1;
plp=1;
playing=0;
Lib_xplay.close_player();
}
 else if(!(mm_pos!=2))
{
cscreen=5;
xp_fs.getdirinfo(curdir,2);
}
 else if(!(mm_pos!=3))
{
cscreen=6;
xp_fs.getdirinfo(curdir,3);
}
}
}

public static void drawaddfilemenu() throws Exception
{
int tmp=0;
int tmp2=0,tmp3=0;

drawinterface();

M.G.drawImage(op,1,1,20);
M.G.drawString(curdir,13,1,20);


tmp2=1;
// Same windowing as the main screen; xp_fs.files holds ndirs directories first, then nfiles files.
if(!(xp_fs.lpos>5))
{
tmp3=1;
}
 else
{
tmp3=xp_fs.lpos-4;
}

for(int n[]={tmp3};n[0]<=(xp_fs.ndirs+xp_fs.nfiles);)
{
if(!(n[0]!=xp_fs.lpos))
{
M.G.setColor(0,250,0);
M.G.fillRect(0,tmp2*14+3,132,14);
M.G.setColor(0,0,255);
}
M.G.drawString(xp_fs.files[n[0]-1],0,tmp2*14+4,20);
n[0]++;
tmp2++;
if(tmp2>10)break;
}

M.G.setColor(191,200,207);

// ADD is shown only when the cursor is on a file.
if((xp_fs.lpos>xp_fs.ndirs)&(xp_fs.nfiles>0))
M.G.drawString("ADD",58,164,20);

if(xp_fs.nfiles>0)
M.G.drawString("ALL",2,164,20);
M.G.drawString("Done",105,164,20);

M.T.repaint();
M.T.serviceRepaints();

do
{
Thread.sleep(30);
kc=M.KC;
M.KC=0;
}
while((kc==0) & (nexttrack()==0));

if(kc==-60|kc==56)
xp_fs.lpos++;
 else if(kc==-59|kc==50)
xp_fs.lpos--;
else if(kc==-12|kc==-61|kc==52)
{
// A path of two characters or fewer is treated as the top level, so going back leaves the browser.
if(!(curdir.length()>2))
cscreen=1;
 else
{
curdir=new String(xp_fs.dirup(curdir));
xp_fs.getdirinfo(curdir,1);
}
}
 else if(kc==53|kc==54|kc==-26|kc==-62)
tmp=3;
 else if(!(kc!=-4))
        cscreen=1;
 else if((kc==-1)&(xp_fs.nfiles>0))
{
        // Adds every file entry of the folder without per-file vibration, then gives one 100 ms
        // pulse.
        for(int n[]={xp_fs.ndirs+1};(xp_fs.ndirs+xp_fs.nfiles)>=n[0];)
        {
	addfiletolist(curdir+xp_fs.files[n[0]-1],0);
        n[0]++;
        }
        Lib_vl.start_vibrator();
        Thread.sleep(100);
        Lib_vl.stop_vibrator();
}

// lpos wraps at both ends of the listing.
if(!(xp_fs.lpos>=1))
xp_fs.lpos=xp_fs.ndirs+xp_fs.nfiles;
if(!(xp_fs.lpos<=(xp_fs.ndirs+xp_fs.nfiles)))
xp_fs.lpos=1;
if((tmp!=0)&(xp_fs.nfiles+xp_fs.ndirs>0))
{
// A file is added with a vibration pulse; a directory is entered by appending its name to curdir.
if(!(xp_fs.lpos<=xp_fs.ndirs))
{
addfiletolist(curdir+xp_fs.files[xp_fs.lpos-1],-1);
}
 else
{
curdir=new String(curdir+xp_fs.files[xp_fs.lpos-1]);
xp_fs.getdirinfo(curdir,1);
}
}
}

public static void drawopenlistmenu() throws Exception
{
int tmp=0;
int tmp2=0,tmp3=0;
drawinterface();
M.G.drawImage(op,1,1,20);
M.G.drawString(curdir,13,1,20);

tmp2=1;
if(!(xp_fs.lpos>5))
{
tmp3=1;
}
 else
{
tmp3=xp_fs.lpos-4;
}
for(int n[]={tmp3};(xp_fs.ndirs+xp_fs.nfiles)>=n[0];)
{
if(!(n[0]!=xp_fs.lpos))
{
M.G.setColor(0,250,0);
M.G.fillRect(0,tmp2*14+3,132,14);
M.G.setColor(0,0,255);
}
M.G.drawString(xp_fs.files[n[0]-1],0,tmp2*14+4,20);
n[0]++;
tmp2++;
if(tmp2>10)break;
}

M.G.setColor(191,200,207);

if((xp_fs.lpos>xp_fs.ndirs)&(xp_fs.nfiles>0))
M.G.drawString("Load",55,164,20);

M.G.drawString("Cancel",95,164,20);

M.T.repaint();
M.T.serviceRepaints();

do
{
	Thread.sleep(30);
kc=M.KC;
M.KC=0;
}
while((kc==0) & (nexttrack()==0));

if((kc==-60)|(kc==56))
xp_fs.lpos++;
 else if((kc==-59)|(kc==50))
xp_fs.lpos--;
else if((kc==-12)|(kc==-61)|(kc==52))
{
if(!(curdir.length()>2))
cscreen=1;
 else
{
curdir=new String(xp_fs.dirup(curdir));
// Each browser reloads with its own getdirinfo number: 1 adds, 2 opens, 3 saves.
xp_fs.getdirinfo(curdir,2);
}
}
 else if((kc==53)|(kc==54)|(kc==-26)|(kc==-62))
tmp=3;
 else if(!(kc!=-4))
        cscreen=1;
if(!(xp_fs.lpos>=1))
xp_fs.lpos=xp_fs.ndirs+xp_fs.nfiles;
if(!(xp_fs.lpos<=(xp_fs.ndirs+xp_fs.nfiles)))
xp_fs.lpos=1;
if((tmp!=0)&(xp_fs.nfiles+xp_fs.ndirs>0))
{
if(xp_fs.lpos>xp_fs.ndirs)
{
// When checkext with 1 is nonzero, the list is replaced by that single file, which starts playing;
// otherwise the file is loaded as a playlist.
if(xp_fs.checkext(curdir+xp_fs.files[xp_fs.lpos-1],1)!=0)
{
numfiles=0;
addfiletolist(curdir+xp_fs.files[xp_fs.lpos-1],0);
cscreen=1;
playing=1;
plp=1;
playfile(curdir+xp_fs.files[xp_fs.lpos-1]);
}
 else
{
loadplaylist(curdir+xp_fs.files[xp_fs.lpos-1]);
}
}
 else
{
curdir=new String(curdir+xp_fs.files[xp_fs.lpos-1]);
xp_fs.getdirinfo(curdir,2);
}
}
}

public static void drawsavelistmenu() throws Exception
{
int tmp=0;
int tmp2=0,tmp3=0,tmp4=0;

drawinterface();
M.G.drawImage(sa,1,1,20);
M.G.drawString(curdir,13,1,20);


tmp2=1;
if(!(xp_fs.lpos>5))
{
tmp3=1;
}
 else
{
tmp3=xp_fs.lpos-4;
}
for(int n[]={tmp3};(xp_fs.ndirs+xp_fs.nfiles)>=n[0];)
{
if(!(n[0]!=xp_fs.lpos))
{
M.G.setColor(0,250,0);
M.G.fillRect(0,tmp2*14+3,132,14);
M.G.setColor(0,0,255);
}
M.G.drawString(xp_fs.files[n[0]-1],0,tmp2*14+4,20);
n[0]++;
tmp2++;
if(tmp2>10)break;
}

M.G.setColor(191,200,207);
M.G.drawString("Save",1,164,20);
M.G.drawString("Cancel",95,164,20);

M.T.repaint();
M.T.serviceRepaints();

do
{
Thread.sleep(30);
kc=M.KC;
M.KC=0;
}
while((kc==0) & (nexttrack()==0));

if((kc==-60|kc==56))
xp_fs.lpos++;
 else if((kc==-59|kc==50))
xp_fs.lpos--;
else if((kc==-12|kc==-61|kc==52))
{
if(!(curdir.length()>2))
cscreen=1;
 else
{
curdir=new String(xp_fs.dirup(curdir));
xp_fs.getdirinfo(curdir,3);
}
}
 else if((kc==53|kc==54|kc==-26|kc==-62))
tmp=3;
 else if(!(kc!=-4))
      cscreen=1;
 else if(!(kc!=-1))
{
// Saving on a directory, or in a folder with no list, asks for a new name; on a file it asks
// whether to overwrite.
if(!((xp_fs.lpos>xp_fs.ndirs)&(xp_fs.nfiles>0)))
{
savenewplaylist(curdir);
} else tmp4=1;
cscreen=1;
}
if(!(xp_fs.lpos>=1))
xp_fs.lpos=xp_fs.ndirs+xp_fs.nfiles;
if(!(xp_fs.lpos<=(xp_fs.ndirs+xp_fs.nfiles)))
xp_fs.lpos=1;
// Selecting a directory enters it; selecting a file leads to the overwrite question.
if((tmp!=0)&(xp_fs.nfiles+xp_fs.ndirs>0))
{
if(!(xp_fs.lpos>xp_fs.ndirs))
{
curdir=new String(curdir+xp_fs.files[xp_fs.lpos-1]);
xp_fs.getdirinfo(curdir,3);
}
 else tmp4=1;
}

// an existing playlist file is selected
if(tmp4!=0)
{
// ynquestion returning 0 asks for a new name instead of overwriting.
if(!(xp_gui.ynquestion("Overwrite playlist",xp_fs.files[xp_fs.lpos-1]+" ?")!=0))
{
savenewplaylist(curdir);
} else saveplaylist(curdir+xp_fs.files[xp_fs.lpos-1]);
cscreen=1;
}
}

public static void addfiletolist(String filename,int vibro) throws Exception
{
// Capacity is 500 entries, the size of plist and plf.
if(numfiles>499)
xp_fs.errorclose("PlayList Overflow!");
if(!(xp_fs.fileexists(filename)==-1))
xp_fs.errorclose("File not found!");
// Adding to an unnamed list gives it the default playlist path.
if(!(lname.compareTo("")!=0))
lname=new String("0:/Sounds/XPlayer.xpl");
if(!(vibro==0))
Lib_vl.start_vibrator();
numfiles++;
plist[numfiles-1]=filename;
plf[numfiles-1]=xp_fs.getfilename(filename);
if(!(vibro==0))
Thread.sleep(20);
if(!(vibro==0))
Lib_vl.stop_vibrator();
}

public static void aboutxplayer() throws Exception
{
drawinterface();
M.G.drawImage(pl,1,1,20);
M.G.drawString("For Siemens x75",1,17,20);
M.G.drawString("Author: Jan Novak",5,32,20);
M.G.drawString("player-home.example",1,47,20);
M.G.drawString("author@mail.example",1,62,20);
M.G.drawString("Thanks to:",5,77,20);
M.G.drawString("Tom, Anna",1,92,20);
M.G.drawString("License:",5,107,20);
M.G.drawString("Freeware, as is",1,122,20);
M.G.drawString("Press any key.",1,149,20);
M.G.setColor(255,20,207);
M.G.drawString("XPlayer v 0.4b",13,1,20);
M.T.repaint();
M.T.serviceRepaints();

do
{
Thread.sleep(30); kc=M.KC; M.KC=0;
}
while((kc==0) & (nexttrack()==0));

if(!(kc==0))
cscreen=1;
}

public static void mlclose() throws Exception
{
if(!(lname.compareTo("")==0))
saveplaylist("0:/Sounds/XPlayer.xpl");

Lib_xplay.stop_play();

FW.fw.destroyApp(true);

Thread.currentThread().join();Thread.sleep(1000);
}

public static void saveplaylist(String filename) throws Exception
{
String data;

if(!(xp_fs.fileexists(filename)==0))
{
Lib_jsr75is.delete_file("/"+filename);
}

// Header: "XPL", mode and volume each as one char, '?', then a 3-digit count and a 3-digit
// position, so entries start at offset 12.
data="XPL"+(char)mode+(char)vol+'?';
String count=String.valueOf(numfiles);
// Pads to three digits: 7 becomes "007", and 42 becomes "042" through the second check.
if(!(count.length()>=2))
count="00"+count;
if(!(count.length()>=3))
count="0"+count;
data+=count;
int plpe;
// The stored position is the playing entry when there is one, else the cursor.
if(!(playing>0))
	plpe=plp; else plpe=playing;

String pos=String.valueOf(plpe);
if(!(pos.length()>=2))
pos="00"+pos;
if(!(pos.length()>=3))
pos="0"+pos;
data+=pos;

for(int n[]={1};numfiles>=n[0];)
{
int len=plist[n[0]-1].length();
// Each entry is written as a single char holding its length followed by the path, so lengths are
// kept within 4..127.
if((len<4)|(len>127)) xp_fs.errorclose("Bug, sorry :)");
data=data+(char)len+plist[n[0]-1];
n[0]++;
}

Lib_jsr75is.write_file("/"+filename,data);

// The saved file becomes the current list name.
lname=new String(filename);
cscreen=1;
msgt=10;
msgs=new String("Saved.");
}

public static void loadplaylist(String filename) throws Exception
{
final String tmp3;
String tmp4=new String();
String tmp5=new String();
int tmp6=0;

tmp3=String.valueOf('/');
tmp4=Lib_jsr75is.read_file(tmp3+filename);

tmp5=new String(tmp4.substring(0,3));
// The first three chars must be the header written by saveplaylist.
if(!(tmp5.compareTo("XPL")==0)) xp_fs.errorclose("Invalid PlayList!");
mode=S.gc(tmp4,3);
if((mode<1)|(mode>3))
xp_fs.errorclose("PlayList Damaged! (1)");
vol=S.gc(tmp4,4);
if((vol<0)|(vol>100))
xp_fs.errorclose("PlayList Damaged! (2)");

// Offsets match saveplaylist: index 5 is the '?' separator, 6..8 the count and 9..11 the position.
tmp5=new String(tmp4.substring(6,9));
numfiles=S.parseInt(tmp5);
tmp5=new String(tmp4.substring(9,12));
plp=S.parseInt(tmp5);
tmp6=12;
// Each entry is read as one length char at tmp6 followed by that many path chars; e.g. a length of
// 20 at offset 12 gives a path at 13..32 and the next entry at 33.
for(int n[]={1};numfiles>=n[0];)
{
tmp5=new String(tmp4.substring(tmp6,tmp6+1));
int tmp7=S.gc(tmp5,0);
tmp5=new String(tmp4.substring(tmp6+1,tmp6+1+tmp7));
tmp6=tmp6+1+tmp7;
plist[n[0]-1]=tmp5;
plf[n[0]-1]=xp_fs.getfilename(plist[n[0]-1]);
n[0]++;
}
tmp5=new String("");
cscreen=1;
lname=new String(filename);
msgt=10;
msgs=new String("Loaded.");
playing=0;
// Loading resets the playing index, and the player closes when is_playing reports 1.
if(!(Lib_xplay.is_playing()!=1))
Lib_xplay.close_player();
}

public static void savenewplaylist(String dir) throws Exception
{
String tmp3=new String();

tmp3=xp_gui.textinput("PlayList name:","",sa);
tmp3=new String(tmp3);
// Names of length 0 or 1 cancel to the main screen; otherwise the list is saved as dir plus name
// plus ".xpl".
if(tmp3.length()>1)
{
tmp3=new String(dir+tmp3);
saveplaylist(tmp3+".xpl");
} else cscreen=1;
}

}
