import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class M extends GameCanvas implements Runnable
{
    public static Image I; //offscreen buffer drawn by paint()
    public static M T;
    public static Graphics G;


    
    
    
    //important stupid vars
    public static Random RNG;
    /**
     * KC holds the last pressed code until the play loop consumes it; KP holds the key being held
     * and is cleared on release.
     */
    public static int KC,q,KP;
    public static int IC[];
    public static String b;

    
    public M()
    {
	// false lets key events reach keyPressed and keyReleased.
	super(false);
	setFullScreenMode(true);
    }
    
    public void paint(Graphics g)
    {
        g.drawImage(I, 0,0,Graphics.LEFT|Graphics.TOP);
    }
    
    public void run()
    {
	try
	{
	    // Any exception ends on the error screen with its message; a key there ends the MIDlet.
	    R();
	}
	catch(Exception e){try{xp_fs.errorclose(e.toString());}catch(Exception e2){;}}
    }

    public void keyPressed(int i)
    {
    
    KC=i;
    KP=i;
    }
    
    
    public void keyReleased(int i)
    {
    KP=0;
    
    }
    

    
    
    public static void R() throws Exception
    {
			RNG=new Random();//init rng

			M oRenderer=T;
			IC=new int[25];
			KC=0;
			KP=0;
			q=0;
			b = new String();

			        G.drawString("Starting XPlayer UE...",1, 1, Graphics.TOP |Graphics.LEFT);
				oRenderer.repaint();
				oRenderer.serviceRepaints();

			// Screen size is taken from the buffer I, not from the canvas.
			xp_cfg.sx=I.getWidth();
			xp_cfg.sy=I.getHeight();

				G.setFont(Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			{
				
				xp_cfg.defaultcolor();
				xp_cfg.initcfg();
				
				xp_cfg.usecolor(0);
				G.fillRect(0,0,xp_cfg.sx,xp_cfg.sy);
				xp_cfg.usecolor(2);
				G.drawString("X-Player UE " + "v 0.1.6", 1, 0, Graphics.TOP | Graphics.LEFT);
				oRenderer.repaint();
				oRenderer.serviceRepaints();
				Thread.sleep(100);
				
                                G.drawString("Display: " + xp_cfg.sx+"x"+xp_cfg.sy, 1, xp_cfg.sh, Graphics.TOP | Graphics.LEFT);
				oRenderer.repaint();
				oRenderer.serviceRepaints();
				Thread.sleep(150);
			}


				//var init
				xp_unit1.cscreen=1;
				xp_unit1.halted=0;
				xp_unit1.playing=0;//not playing
				xp_unit1.mm_pos=1;//1st item of mainmenu
				xp_unit1.numfiles=0;
				xp_unit1.plp=1;//1st item of filemanager
				
				

				
				xp_cfg.usecolor(6);
				
				xp_cfg.logo=Image.createImage("/images/main_logo.jpg");
				xp_cfg.alogo=Image.createImage("/images/alex_logo.png");

				

				G.drawImage(xp_cfg.logo, xp_cfg.sx/2-66,xp_cfg.sy/2-50,Graphics.TOP|Graphics.LEFT);
				G.drawImage(xp_cfg.alogo, xp_cfg.sx-72,xp_cfg.sy-48,Graphics.TOP|Graphics.LEFT);
				
				G.drawString("Loading...", 1, 2*xp_cfg.sh, Graphics.TOP | Graphics.LEFT);
				
				
				xp_cfg.usecolor(2);

				q=3+G.getFont().stringWidth("Loading...");
				// ~icons_big is zero only when icons_big is -1, so "Big Graph" is written only for
				// that value.
				if(0!=(~xp_cfg.icons_big))
					{
				G.drawString("Small Graph", q , 2*xp_cfg.sh, Graphics.TOP | Graphics.LEFT);
				
					}
					else
					{
						G.drawString("Big Graph", q, 2*xp_cfg.sh, Graphics.TOP | Graphics.LEFT);
					}
				
				
				oRenderer.repaint();
				oRenderer.serviceRepaints();
				

		{
			// Any nonzero icons_big selects the _big suffix, giving for example
			// /images/play_big.png.
			if(0!=( xp_cfg.icons_big))
				b = new String("_big");
			else
				b = new String("_small");
			
			
			

			// dload gets a rising value, 0 before the first icon and 100 after the last.
			xp_gui.dload(0);
			xp_unit1.vd = Image.createImage("/images/video"+b+".png");


			xp_gui.dload(9);
			xp_unit1.pl = Image.createImage("/images/play"+b+".png");
			

			xp_gui.dload(18);
			xp_unit1.op = Image.createImage("/images/open"+b+".png");



			xp_gui.dload(27);
			xp_unit1.pa = Image.createImage("/images/pause"+b+".png");

			xp_gui.dload(36);
			xp_unit1.me = Image.createImage("/images/menu"+b+".png");


			xp_gui.dload(45);
			xp_unit1.sa = Image.createImage("/images/save"+b+".png");

			
			xp_gui.dload(54);
			xp_unit1.se = Image.createImage("/images/setup"+b+".png");

			xp_gui.dload(63);
			xp_unit1.cf = Image.createImage("/images/cfg"+b+".png");

			xp_gui.dload(83);
			xp_unit1.cc = Image.createImage("/images/ccfg"+b+".png");

			xp_gui.dload(92);
			xp_unit1.st = Image.createImage("/images/stop"+b+".png");

			xp_gui.dload(100);

		}

			xp_unit1.init();
			


			// Each pass sleeps 20 ms plus xp_unit1.di before doing anything else.
			for(;;)
			{
			//pause and slow down
			Thread.sleep(20 + xp_unit1.di);
			//anti seek algo
			if(0!=FW.MP)
			{
					// Polls every 300 ms until FW.MP is back to zero, then resets stime to the
					// current second.
					while(0!=FW.MP)
					{
						//wait third thread here
						Thread.sleep(300);
					}
					//if it has been loading file,now play it
					
					xp_unit1.stime=(int)(System.currentTimeMillis()/1000L);
					// Both sides of & are always evaluated; playback resumes only if the player is
					// started and paused is not -1.
					if((1==Lib_xplay_ue.is_playing())&(-1!=xp_unit1.paused))
					{
						// m_pos*1000 is passed as milliseconds, so 12 becomes 12000 ms and then
						// 12,000,000 microseconds.
						q=Lib_xplay_ue.set_media_time(xp_unit1.m_pos*1000);
						q=Lib_xplay_ue.start_play();
					}
			}
			//end anti seek algo
			
			if(1>xp_unit1.playing)
			{

				
				// While playing is below 1, the position and length are held at zero.
				xp_unit1.m_pos=0;
				xp_unit1.m_len=0;
			}
			
			
			// Screens 1 to 7 each have a draw method, screen 8 is the play screen handled inline,
			// and any other value draws nothing.
			if(1==xp_unit1.cscreen)xp_unit1.drawmainscreen();else
			if(2==xp_unit1.cscreen)xp_unit1.drawmainmenu();else
			if(3==xp_unit1.cscreen)xp_unit1.drawaddfilemenu();else
			if(4==xp_unit1.cscreen)xp_unit1.aboutxplayer();else
			if(5==xp_unit1.cscreen)xp_unit1.drawopenlistmenu();else
			if(6==xp_unit1.cscreen)xp_unit1.drawsavelistmenu();else
			if(7==xp_unit1.cscreen)xp_unit1.setbgimage();
			else
			if(8==xp_unit1.cscreen)
			{
			//play screen
			Thread.sleep(100);
			xp_unit1.timers(0);
			
			// A nonzero result from nexttrack adds a further 300 ms pause.
			if(0!=xp_unit1.nexttrack())
			{
			Thread.sleep(300);
			}
			//read keys
			{
			// Copies and clears KC so each press is handled once.
			xp_unit1.kc=KC;
			KC=0;
			
			// Code -1 returns to screen 1 and hides the video.
			if(-1==xp_unit1.kc)
			{
			xp_unit1.cscreen=1;
			//disable video
			Lib_xplay_ue.vis_video(0);
			}
			else
			if((xp_unit1.kc==-21)|(xp_unit1.kc==-60))
			{
				//volume down
				xp_unit1.vol-=10;
				// Steps of 10 are kept within 0 to 100, the VolumeControl level range.
				if(0>xp_unit1.vol)xp_unit1.vol=0;
				Lib_xplay_ue.setvolume(xp_unit1.vol);
			}
			else
			if((xp_unit1.kc==-20)|(xp_unit1.kc==-59))
			{
				//volume up
				xp_unit1.vol+=10;
				if(100<xp_unit1.vol)xp_unit1.vol=100;
				Lib_xplay_ue.setvolume(xp_unit1.vol);
			}
			else
			if((xp_unit1.kc==KEY_NUM4)|(xp_unit1.kc==KEY_NUM6))
			{
				// Both keys call seekvideo with xp_unit1.kc already holding the code.
				xp_unit1.seekvideo();
			}
			else
			if(xp_unit1.kc==-61){
			xp_unit1.pnextseek(-1);
			}
			else
			if(xp_unit1.kc==-62){
			xp_unit1.pnextseek(0);
			}
			
			else
			if((xp_unit1.kc==-26)|(xp_unit1.kc==KEY_NUM5))
			{
			// Resumes only when the player is not started, playing is above 0 and paused is
			// nonzero; any other case marks paused as -1 and stops.
			if((0==Lib_xplay_ue.is_playing())&(0<xp_unit1.playing)&(0!=(xp_unit1.paused)))
			{
			xp_unit1.paused=0;
			q=Lib_xplay_ue.start_play();
			}
			else
			{
			xp_unit1.paused=-1;
			q=Lib_xplay_ue.stop_play();
			}
			}
			
			
			}//end read keys
			}//end play code


			//check loops
			if(0!=(xp_unit1.halted))
			{
				// Leaving the loop runs mlclose and then destroys the MIDlet through FW.fw.
				break;
			}
			}
			
			
			xp_unit1.mlclose();
			FW.fw.destroyApp(true);
    } // R()


}//class
