/**
 * Builds directory listings into the shared files array and classifies names by extension.
 * getdirinfo fetches '|'-separated names through Lib_jsr75is, places directory names in the first
 * ndirs slots and names that pass checkext right after them, and sets nfiles, ndirs and lpos for
 * readers. dirup and getfilename cut paths at '/', and fileexists and isvideo give -1 for yes and
 * 0 for no, as checkext does. errorclose paints an error screen through M and waits for a key
 * before destroying the MIDlet. Every field is static and shared by all callers.
 */
public class xp_fs {

/**
 * Count of accepted file names, which follow the ndirs directory names in files.
 */
public static int nfiles = 0;
public static int ndirs = 0;
public static String[] files;
/**
 * Reset to 0 by the static block and set to 1 after each getdirinfo that completes.
 */
public static int lpos = 0;
/**
 * Fills all 999 slots with empty strings so getdirinfo can append to them with +=.
 */
static
{
    files = new String[999];
    for(int u = 0; u <= 998; u++)
        files[u] = "";
    lpos = 0;
}

//******** Perform exit if error occurs
public static void errorclose(String str) throws Exception
{
    M.G.setColor(255, 199, 210);
    M.G.fillRect(0, 0, M.I.getWidth(), M.I.getHeight());
    M.G.setColor(250, 35, 10);
    // Anchor 20 is TOP | LEFT, and the text rows sit 17 pixels apart at y 0, 17, 34 and 51.
    M.G.drawString("XPlayer error:", 1, 0, 20);
    M.G.setColor(255, 0, 0);
    M.G.drawString(str, 1, 17, 20);
    M.G.setColor(90, 50, 50);
    M.G.drawString("MIDlet halted!", 1, 34, 20);
    M.G.setColor(50, 20, 90);
    M.G.drawString("Press any key...", 1, 51, 20);
    M.T.repaint();
    M.T.serviceRepaints();
    // Polls KC every 30 ms, as the other screens do, until a key arrives.
    do
    {
            Thread.sleep(30L);
            int key = M.KC;
            M.KC = 0;

        if(key != 0)
        {
            FW.fw.destroyApp(true);
            // blocks this thread for good
            Thread.currentThread().join();
            Thread.sleep(1000L);
            return;
        }
    } while(true);
}

//******** Request directory list from JSR75 and save into array
public static void getdirinfo(String str, int cextt) throws Exception
{
    String s1;
    String s;
    int ch = 0;
    String rs;

    // A leading slash is added when it is missing.
    if(!(S.gc(str,0) == '/'))
    {
        rs = "/" + str;
    } else
    {
        rs = str;
    }
    // All 999 slots are emptied so the += appends below start from empty strings.
    for(int u = 1; 999 >= u; u++)
        files[u - 1] = "";

    // A path shorter than 3 characters, such as "/", lists the roots instead; s is then "_", which
    // has no '|', so nfiles ends at 0.
    if(!(rs.length() >= 3))
    {
        s1 = Lib_jsr75is.get_roots();
        s = "_";
    } else
    {
        s1 = Lib_jsr75is.get_dirs(rs);
        s = Lib_jsr75is.get_files(rs);
    }
    // Each name ends at a 124 ('|'), so the separator count is the directory count: "a|b|" gives
    // ndirs 2, files[0] "a" and files[1] "b".
    int cnt_3 = s1.length();
    ndirs = 0;
    for(int u = 1; cnt_3 >= u; u++)
        if((S.gc(s1,u - 1) == 124))
            ndirs++;

    if(!(ndirs <= 50))
        errorclose("DirList Overflow!");
    int j = 1;
    for(int u = 1; cnt_3 >= u; u++)
    {
        ch = S.gc(s1,u - 1);
        if((ch != 124))
        {
            files[j - 1] += (char)ch;
            continue;
        }
        j++;
    }

    if(!(j - 1 == ndirs))
        errorclose("GetDirs error!");
    cnt_3 = s.length();
    nfiles = 0;
    for(int u = 1; cnt_3 >= u; u++)
        if((S.gc(s,u - 1) == 124))
            nfiles++;

    // Files must fit in the slots left after the directories, 999 - ndirs of them.
    if(!(nfiles <= 999 - ndirs))
        errorclose("FileList Overflow!");
    // A name failing checkext is emptied in place and nfiles decremented, so the next name reuses
    // its slot: with 2 directories, type 1 and "x.mp3|y.txt|z.wav|", x goes to files[2], y is
    // dropped, z goes to files[3] and nfiles ends at 2.
    j = 1;
    for(int u = 1; cnt_3 >= u; u++)
    {
        ch = S.gc(s,u - 1);
        if((ch != 124))
        {
            files[(j + ndirs) - 1] += (char)ch;
            continue;
        }
        if(checkext(files[(j + ndirs) - 1], cextt) != 0)
        {
            j++;
            continue;
        }
        files[(j + ndirs) - 1] = "";
        nfiles--;
    }

    if(!(j - 1 == nfiles))
        errorclose("GetFiles error!");
    lpos = 1;
    
    
    return;
}

/**
 * The search starts at length - 2 to skip a trailing '/', and the result runs through the previous
 * '/': "/e/music/" gives "/e/", while "/e/" gives "" because the only slash found is at index 0.
 */
public static String dirup(String str) throws Exception
{
    String rs = "";
    int cl = 0;
    int u = str.length() - 2;
    do
    {
        if(0 > u)
            break;
        if((S.gc(str,u) == 47))
        {
            cl = u;
            break;
        }
        u--;
    } while(true);
    if((cl > 0))
    {
        rs = str.substring(0,cl + 1);
    }
    return rs;
}

//******** File Exists
public static int fileexists(String str) throws Exception
{
    // Prefixes '/' and maps a result of 1 to -1, anything else to 0.
    if((Lib_jsr75is.file_exists("/" + str) == 1))
        return -1;
    else
        return 0;
}

//******** Get file name from full path
public static String getfilename(String str) throws Exception
{
    // Returns the text after the last '/', so "/e/m.mp3" gives "m.mp3"; a name with no '/' comes
    // back whole.
    int ch3 = 0;
    int cl = -1;
    int u = str.length() - 1;
    do
    {
        if(0 > u)
            break;
        if((S.gc(str,u) == 47))
        {
            cl = u;
            break;
        }
        u--;
    } while(true);
    String st1 = "";
    for(u = cl + 1; str.length() - 1 >= u; u++)
    {
        ch3 = S.gc(str,u);
        st1 += (char)ch3;
    }

    return st1;
}

//******** Check if audio file supported
public static int checkext(String str, int type) throws Exception
{
    // Needs more than 4 characters with a '.' (46) fourth from the end and type 1 to 3; "a.MP3"
    // lowercases to "mp3" and matches types 1 and 2, type 3 accepts only "xpl", and ".mp3" fails
    // the length test.
    int fl = str.length();
    int zz = 0;
    if(((fl > 4) & (S.gc(str,fl - 4) == 46) & (type > 0) & (type < 4)))
    {
        String s = str.substring(fl - 3,fl).toLowerCase();
        if((type == 1) && ((s.compareTo("mp3") == 0) | (s.compareTo("aac") == 0) | (s.compareTo("wav") == 0) | (s.compareTo("mid") == 0) | (s.compareTo("amr") == 0) | (s.compareTo("3gp") == 0)))
            zz = -1;
        if((type == 2) && ((s.compareTo("xpl") == 0) | (s.compareTo("mp3") == 0) | (s.compareTo("aac") == 0) | (s.compareTo("wav") == 0) | (s.compareTo("mid") == 0) | (s.compareTo("amr") == 0) | (s.compareTo("3gp") == 0)))
            zz = -1;
        if(((type == 3) & (s.compareTo("xpl") == 0)))
            zz = -1;
    }
    return zz;
}

public static int isvideo(String str) throws Exception
{
    // Same extension test as checkext, accepting "3gp" and "mp4" in any case.
    int fl = str.length();
    int zz = 0;
    if((fl > 4) & (S.gc(str,fl - 4) == 46))
    {
        String s = str.substring(fl - 3,fl).toLowerCase();
        if(((s.compareTo("3gp") == 0) | (s.compareTo("mp4") == 0)))
            zz = -1;
    }
    return zz;
}

}
