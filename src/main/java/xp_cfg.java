/*
 * Holds the player's global settings in static fields: an 8-entry RGB palette, option flags,
 * screen-layout metrics and twelve remappable key codes. It also turns them into a stored string
 * and back. initcfg must run after sx and sy are set, because it derives line height, icon size
 * and text positions from the current font and those sizes. keyscfg runs cfg_key once per key and
 * joins the 4-character codes behind "XKC" into ke_string, which stringtokeys parses back into the
 * ke_ fields. saveconfig packs the flags, the palette from colorstostring, ke_string and an
 * optional path into one string written as record 1; stringtocolors reverses the palette part.
 */
import javax.microedition.lcdui.Image;

public class xp_cfg
{
	/**
	 * Eight colours, each as red, green and blue in 0..255; usecolor picks a row by index, and the
	 * palette is serialised as 24 halved characters.
	 */
	public static int[][] clr=new int[8][3];
	/**
	 * saveconfig writes this flag and each c_ flag through c_sn as '1' when nonzero and '0' when
	 * zero, so the -1 set by initcfg counts as on.
	 */
	public static int c_fpl=0;
	public static int c_voc=0;
	public static int c_cont_play=0;
	public static int c_vol_joy=0;
	public static int c_bold=0;
	public static int c_ac=0;
	public static int c_mp=0;
	public static int c_sn=0;
	/**
	 * c_sseek and c_tz are saved as raw character codes, not as '0'/'1' digits.
	 */
	public static int c_sseek=0;
	public static int c_tz=0;
	/**
	 * sx and sy bound the area cleared by fillRect in cfg_key; sh is the line height, mts the
	 * usable line count, iw the icon width and sss a multiplier on the 60 ms poll delay.
	 */
	public static int sx=0,sy=0,mts=0,sh=0,sss=0,s_no_len=0,s_done_len=0,s_time_len=0,s_files_len=0,s_add_p=0,s_cancel_p=0,s_del_p=0,ico_pos=0,iw=0;
	public static int s_mode_p=0;
	public static int s_load_p=0;
	/**
	 * Both start as 1x1 images, so cfg_key has something to draw even if nothing else is assigned.
	 */
	public static Image logo=Image.createImage(1,1),alogo=Image.createImage(1,1);
	/**
	 * Key codes compared against pressed codes; initcfg gives them negative defaults and each is
	 * saved as a 4-character field.
	 */
	public static int ke_ls=0,ke_rs=0,ke_up=0,ke_down=0,ke_left=0,ke_right=0,ke_joy=0;
	public static int ke_green=0,ke_red=0,ke_vu=0,ke_vd=0,ke_ptt=0;
	/**
	 * Holds "XKC" followed by twelve 4-character codes in the order ke_ls through ke_ptt, 51
	 * characters when built by keyscfg.
	 */
	public static String ke_string=new String();
	/**
	 * Either 0 or -1, so ~icons_big is zero exactly when big icons are in use.
	 */
	public static int icons_big=0;
 //---------------------------------------------------------------------------
 public static void usecolor(int c)throws Exception 
  {
  // c must be 0..7, otherwise the palette lookup throws an array index exception.
  M.G.setColor(clr[c][0],clr[c][1],clr[c][2]);
  } //^usecolor
 //---------------------------------------------------------------------------
 public static void initcfg()throws Exception 
  {
  c_fpl=-1;
  c_voc=0;
  c_cont_play=0;
  c_vol_joy=0;
  c_bold=0;
  c_sseek=3;
  c_tz=0;
  c_ac=0;
  // With sss at 1, cfg_key waits 60 ms between key polls.
  sss=1;	
  sh=M.G.getFont().getHeight();
  // The range check also means the layout below never divides by a zero height.
  if ((sh<12) || (sh>50)) sh=12; // fall back to a sane line height
  //--
  if(sh>21) icons_big=-1;
  else icons_big=0;
  // For example, a 24-pixel font makes icons_big -1 and iw 24, while a 16-pixel font keeps
  // 13-pixel icons.
  if (icons_big!=0) iw=24;
  else iw=13;  
  //--
  mts=sy/sh-2;
  s_no_len=M.G.getFont().stringWidth("No");
  s_done_len=M.G.getFont().stringWidth("Done");
  s_time_len=M.G.getFont().stringWidth("00:00");
  s_files_len=M.G.getFont().stringWidth("000/000");
  
  // Right-aligns "Norm" while leaving iw+1 pixels for an icon beside it; the ADD and Load
  // positions centre their text on sx/2.
  s_mode_p=sx-M.G.getFont().stringWidth("Norm")-iw-1;
  s_add_p=sx/2-M.G.getFont().stringWidth("ADD")/2;
  s_load_p=sx/2-M.G.getFont().stringWidth("Load")/2;
  s_cancel_p=sx-M.G.getFont().stringWidth("Cancel");
  s_del_p=sx-4-M.G.getFont().stringWidth("Del");
  //--
  if((~icons_big)!=0) ico_pos=sh-12;
  else ico_pos=sh-24;
  ico_pos/=2;
  //--
  ke_ls=-6;
  ke_rs=-7;
  ke_up=-1;	
  ke_down=-2;
  ke_left=-3; 
  ke_right=-4;
  ke_joy=-5;  
  //--
  ke_green=-10;
  ke_red=-12;
  ke_vu=-20;
  ke_vd=-21;
  ke_ptt=-39;
  } //^initcfg
 //---------------------------------------------------------------------------
 public static String cfg_key(String name,int defcode)throws Exception 
  {
  String mssg=new String();
  String res=new String();
  int temp=0,currcode=defcode;
  // Each pass redraws the whole screen, reads the last key code once and clears it, so one press
  // is handled only once.
  do {
	 usecolor(0);
	 M.G.fillRect(0,0,sx,sy);
	 M.G.drawImage(logo,0,sy-101,20);
	 M.G.drawImage(alogo,sx-72,sy-48,20);
	 usecolor(3);
	 M.G.drawString( "Keyboard Config",1,0*sh,20);
	 M.G.drawString( "# - Disable",1,5*sh,20);
	 M.G.drawString( "* - Continue",1,6*sh,20);
	 usecolor(2);
	 M.G.drawString( "Press:",1,2*sh,20);
	 // Both 0 and -300 mean the key is disabled.
	 if ((currcode==0)|(currcode==-300)) mssg=new String ("none");
	 else 
	  {
      StringBuffer buf=new StringBuffer();
      buf.append(currcode);
	  mssg=new String (buf.toString());
	  }
     // temp still holds the key code read on the previous pass here, so "Pressed code" shows the
     // last key; it is 0 on the first pass.
     StringBuffer buf=new StringBuffer();
     buf.append(temp);
     M.G.drawString( "Current code: "+mssg,1,3*sh,20);
	 M.G.drawString( "Pressed code: "+buf.toString(),1,4*sh,20);
	 temp=M.G.getFont().stringWidth("Press: ");
	 usecolor(6);
	 M.G.drawString( name,1+temp,2*sh,20);
	 M.T.repaint();
	 M.T.serviceRepaints();
	 temp=M.KC; M.KC=0;
	 // 35 and 42 are the character codes of '#' and '*', so those two keys never become the chosen
	 // code.
	 if ((temp!=0) & (temp!=35) & (temp!=42)) currcode=temp;
	 Thread.sleep(60*sss);
     if (temp==35) currcode=0;
     } while (!(temp==42));
  // A disabled key is returned as -300 so it still fills the 4-character field.
  if ((currcode)==0) currcode=-300;
  int currcodi;
  if (currcode<0) currcodi=-(currcode); else currcodi=currcode;
  StringBuffer buf=new StringBuffer();
  buf.append(currcode);
  mssg=new String (buf.toString());
  // pad the code to a fixed width of 4 characters
  if (mssg.length()==4) res=mssg;
  else 
   {
   // For example, 7 becomes "0007" and 45 becomes "0045".
   if ((currcode>0)&(mssg.length()==1)) { mssg=new StringBuffer().append("000").append(mssg).toString(); res=new String (mssg); }
   if ((currcode>0)&(mssg.length()==2)) { mssg=new StringBuffer().append("00").append(mssg).toString(); res=new String (mssg); }
   if ((currcode>0)&(mssg.length()==3)) { mssg=new StringBuffer().append("0").append(mssg).toString(); res=new String (mssg); }
   // Negative codes keep the sign in front, for example -5 becomes "-005" and -12 becomes "-012".
   if ((currcode<0)&(mssg.length()==2)) { mssg=new StringBuffer().append("-00").append(currcodi).toString(); res=new String (mssg); }
   if ((currcode<0)&(mssg.length()==3)) { mssg=new StringBuffer().append("-0").append(currcodi).toString(); res=new String (mssg); }
   }
  // Codes that need more than 4 characters, such as 12345 or -1234, fall back to -300, which keeps
  // every field in ke_string exactly 4 long.
  if (mssg.length()!=4) res=new String ("-300");
  res=new String(res);
  return res;
  } // ^cfg_key
 //---------------------------------------------------------------------------
 public static void stringtokeys()throws Exception 
  {
  // Without the "XKC" prefix the current key codes stay unchanged.
  if (ke_string.substring(0,3).compareTo("XKC")!=0) return;
  // Field k, counting from 0, occupies characters 3+4k to 7+4k, matching the order in which
  // keyscfg appends them.
  ke_ls=S.parseInt(ke_string.substring(3,7));
  ke_rs=S.parseInt(ke_string.substring(7,11));
  ke_up=S.parseInt(ke_string.substring(11,15));
  ke_down=S.parseInt(ke_string.substring(15,19));
  ke_left=S.parseInt(ke_string.substring(19,23));
  ke_right=S.parseInt(ke_string.substring(23,27));
  ke_joy=S.parseInt(ke_string.substring(27,31));
  ke_green=S.parseInt(ke_string.substring(31,35));
  ke_red=S.parseInt(ke_string.substring(35,39));
  ke_vu=S.parseInt(ke_string.substring(39,43));
  ke_vd=S.parseInt(ke_string.substring(43,47));
  ke_ptt=S.parseInt(ke_string.substring(47,51));
  } // stringtokeys
 //---------------------------------------------------------------------------
 public static void keyscfg()throws Exception 
  {
  // The prompt order here fixes the field offsets that stringtokeys reads, so both methods must
  // change together.
  ke_string=new String(
                      new StringBuffer().append( "XKC" ).append(cfg_key("Left Soft",ke_ls)).toString()
  );
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("Right Soft",ke_rs)).toString()
  );
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("Joystick Up",ke_up)).toString()
  );
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("Joystick Down",ke_down)).toString()
  );
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("Joystick Left",ke_left)).toString()
  );
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("Joystick Right",ke_right)).toString()
  );
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("Joystick",ke_joy)).toString()
  );
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("Call (green)",ke_green)).toString()
  );
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("Cancel (red)",ke_red)).toString()
  );
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("Volume Up",ke_vu)).toString()
  );
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("Volume Down",ke_vd)).toString()
  ); 
  ke_string=new String(
                      new StringBuffer().append( ke_string ).append(cfg_key("PTT (Headset)",ke_ptt)).toString()
  );
  
  stringtokeys();
  // An empty path stores length 0, so no path follows the key string in the record.
  saveconfig(""); 
  } //^keyscfg
 //---------------------------------------------------------------------------
 public static void defaultcolor()throws Exception 
  {
  // Every component here is even, so a save and load through the halving encoding restores it
  // exactly; index 0 is the background colour cleared by cfg_key.
  clr[0][0]=0;
  clr[0][1]=0;
  clr[0][2]=0;
  clr[1][0]=62;
  clr[1][1]=46;
  clr[1][2]=84;
  clr[2][0]=40;
  clr[2][1]=254;
  clr[2][2]=0;
  clr[3][0]=190;
  clr[3][1]=210;
  clr[3][2]=250;
  clr[4][0]=42;
  clr[4][1]=40;
  clr[4][2]=62;
  clr[5][0]=100;
  clr[5][1]=104;
  clr[5][2]=116;
  clr[6][0]=254;
  clr[6][1]=254;
  clr[6][2]=254;
  clr[7][0]=40;
  clr[7][1]=80;
  clr[7][2]=190;  
  } // ^defaultcolor
 //---------------------------------------------------------------------------
 public static String colorstostring()throws Exception 
  {
  String whole=new String();
  int res;
  char someone;
  whole=new String("");
  // each colour component is stored halved as one character
  for (res=0;res<=7;res++)
   for (someone=0;someone<=2;someone++)
    whole=new String (
                     new StringBuffer().append( whole ).append((char) (clr[res][someone]/2) ).toString()
                     );
  whole=new String(whole);
  return whole; 
  } //^colorstostring
 //---------------------------------------------------------------------------
 public static void stringtocolors(String val)throws Exception 
  {
  int res=0,pos=0;
  char someone;
  // A string of any other length leaves the palette unchanged.
  if (val.length()==24)
   {
   for (res=0;res<=7;res++)
    for (someone=0;someone<=2;someone++)
     {
	 // Doubling the value read at pos reverses the halving done by colorstostring.
	 clr[res][someone]=S.gc(val,pos)*2;
	 pos++;
     }
   }
  } // stringtocolors
 //---------------------------------------------------------------------------
 public static void saveconfig(String path)throws Exception 
  {
  int length=0;
  // The record starts with "XCfg0", then eight flag characters at offsets 5..12, colours at
  // 13..36, c_sseek at 37, c_tz at 38 and ke_string from 39.
  String result=new String(),temp=new String("XCfg0");
  // 49 and 48 are the character codes of '1' and '0'.
  if (c_fpl!=0) temp=new String(
                                       new StringBuffer().append( temp ).append( (char) (49) ).toString()
  );
  else temp=new String(
                      new StringBuffer().append( temp ).append( (char) (48) ).toString()
  );
  if (c_voc!=0) temp=new String(
                                       new StringBuffer().append( temp ).append( (char) (49) ).toString()
  );
  else temp=new String(
                      new StringBuffer().append( temp ).append( (char) (48) ).toString()
  );
  if (c_cont_play!=0) temp=new String(
                                       new StringBuffer().append( temp ).append( (char) (49) ).toString()
  );
  else temp=new String(
                      new StringBuffer().append( temp ).append( (char) (48) ).toString()
  );
  if (c_vol_joy!=0) temp=new String(
                                       new StringBuffer().append( temp ).append( (char) (49) ).toString()
  );
  else temp=new String(
                      new StringBuffer().append( temp ).append( (char) (48) ).toString()
  );
  if (c_bold!=0) temp=new String(
                                       new StringBuffer().append( temp ).append( (char) (49) ).toString()
  );
  else temp=new String(
                      new StringBuffer().append( temp ).append( (char) (48) ).toString()
  );
  if (c_ac!=0) temp=new String(
                                       new StringBuffer().append( temp ).append( (char) (49) ).toString()
  );
  else temp=new String(
                      new StringBuffer().append( temp ).append( (char) (48) ).toString()
  );
  if (c_mp!=0) temp=new String(
                                       new StringBuffer().append( temp ).append( (char) (49) ).toString()
  );
  else temp=new String(
                      new StringBuffer().append( temp ).append( (char) (48) ).toString()
  );
  if (c_sn!=0) temp=new String(
                                       new StringBuffer().append( temp ).append( (char) (49) ).toString()
  );
  else temp=new String(
                      new StringBuffer().append( temp ).append( (char) (48) ).toString()
  );
  result=colorstostring();
  temp=new String(
                 new StringBuffer().append(  temp ).append( result ).toString()
  );
  temp=new String(temp);
  temp=new String(
                 new StringBuffer().append( temp ).append( (char) (c_sseek) ).toString()
  );
  temp=new String(
         		         new StringBuffer().append( temp ).append( (char) (c_tz) ).toString()
  );
  temp=new String(temp);
  // ke_string is empty or 51 characters, so the offset of the path length that follows depends on
  // it.
  temp=new String(
                 new StringBuffer().append( temp ).append( ke_string ).toString()
  );
  temp=new String(temp);
  length=path.length();
  // the path is only stored if the file exists and its length fits in one char
  if ((Lib_jsr75is.file_exists(new StringBuffer().append( "/" ).append(path).toString())!=1)|(length > 127)) length=0;
  temp=new String(
                 new StringBuffer().append( temp ).append( (char) (length) ).toString()
  );
  temp=new String(temp);
  if (length>0) temp=new String(
                               new StringBuffer().append( temp ).append( path ).toString()
  );
  // The record store is opened before record 1 is written and closed afterwards.
  Lib_xplay_ue.open_rs();
  Lib_xplay_ue.add_record(1,temp); 
  Lib_xplay_ue.close_rs();
  
  result=new String("");
  } //^saveconfig
 //---------------------------------------------------------------------------
 public static int invbool(int mp)throws Exception // inverts bool value
  {
  // Maps nonzero to 0 and zero to -1, for example invbool(0) returns -1, matching the -1 used for
  // true elsewhere.
  if(mp!=0) mp=0; else mp=-1;
  return mp; 
  } // ^invbool
 //---------------------------------------------------------------------------
} //^class
