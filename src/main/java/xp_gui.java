/*
 * Two blocking screens drawn through M.G on a fixed 132 by 176 layout, each repainting through M.T
 * and then polling and clearing M.KC in a sleep loop. ynquestion shows two lines of text and
 * returns -1 for a confirm key or 0 for a decline key. textinput runs a multi-tap letter editor
 * with a blinking cursor and returns the typed text, or an empty string on cancel. Both hold the
 * calling thread until a deciding key arrives, so nothing else is drawn meanwhile.
 */
import javax.microedition.lcdui.Image;

public class xp_gui {


//******** Opens function with GUI.
public static int ynquestion(String s, String s1) throws Exception
{
    int result = 0;
    {
        M.G.setColor(0, 0, 0);
        // Clears the full 132 by 176 area that all coordinates below assume.
        M.G.fillRect(0, 0, 132, 176);
        M.G.setColor(63, 56, 95);
        M.G.fillRect(0, 20 + 6, 132, 124);
        M.G.setColor(0, 255, 20);
        M.G.drawString(s, 2, 15 + 20, 20);
        M.G.drawString(s1, 2, 15 + 55, 20);
        M.G.setColor(191, 200, 207);
        M.G.drawString("Yes", 3, 114 + 20, 20);
        M.G.drawString("No", 116, 114 + 20, 20);
        M.G.setColor(32, 40, 63);
        M.G.drawLine(0, 130 + 20, 132, 130 + 20);
        M.G.drawLine(131, 130 + 20, 131, 6 + 20);
        M.G.setColor(111, 104, 127);
        M.G.drawLine(0, 6 + 20, 130, 6 + 20);
        M.G.drawLine(0, 6 + 20, 0, 129 + 20);
        M.T.repaint();
        M.T.serviceRepaints();
    }
    do
    {
        // Checked every 80 ms; reading KC and then zeroing it consumes each press once.
        Thread.sleep(80L);
        int key = M.KC;
        M.KC = 0;
        // 53 is the '5' key; -1 and -26 also answer yes, -4 or -12 answer no, and any other key is
        // ignored.
        if((key == -1) | (key == -26) | (key == 53))
        {
            result = -1;
            break;
        }
        if((key == -4) | (key == -12))
        {
            result = 0;
            break;
        }
    } while(true);
    return result;
}

/**
 * Multi-tap entry from prefill. Keys '2' to '9' cycle through their letter groups and '1'
 * adds a space. -4 deletes the last character and -12 clears the text and leaves. -1 or -26
 * confirm only once at least 2 characters are present. New characters are taken only while fewer
 * than 20 are present.
 */
public static String textinput(String s, String prefill, Image icon) throws Exception
{
    // z counts frames until a pending letter is committed, y is the digit key that chose it, and
    // oc is its 1-based position in tbl, with 0 meaning none.
    int z = 0, y = 0;
    String chs = prefill;
    int pl = chs.length();
    String pc = "";
    int oc = 0;
    // oc - 1 indexes this table, so oc 1 is 'a' and oc 26 is 'z'.
    String tbl = "abcdefghijklmnopqrstuvwxyz";
    do
    {
        M.G.setColor(0, 0, 0);
        M.G.fillRect(0, 0, 132, 176);
        M.G.setColor(63, 56, 95);
        M.G.fillRect(0, 0 + 38, 132, 100);
        M.G.setColor(0, 0, 0);
        M.G.fillRect(2, 21 + 38, 127, 15);
        M.G.setColor(32, 40, 63);
        M.G.drawLine(0, 176 - 38, 132, 176 - 38);
        M.G.drawLine(131, 176 - 38, 131, 0 + 38);
        M.G.setColor(111, 104, 127);
        M.G.drawLine(0, 0 + 38, 131, 0 + 38);
        M.G.drawLine(0, 0 + 38, 0, 175 - 38);
        M.G.setColor(0, 255, 20);
        M.G.drawImage(icon, 1, 0 + 39, 20);
        M.G.drawString(s, 16 + 1, 2 + 38, 20);
        // The text is drawn with pc appended, which alternates between "|" and "" each frame to
        // blink a cursor.
        M.G.drawString(chs + pc, 2, 22 + 38, 20);
        M.G.drawString("<-", 116, 87 + 38, 20);
        // While a letter is pending it is previewed here but not yet part of chs.
        if((z > 0) & (oc > 0))
        {
            M.G.drawString(">>>" + (char)S.gc(tbl,oc - 1), 2, 62 + 38, 20);
        }
        if(pl > 1)
        {
            M.G.drawString("Ok", 2, 87 + 38, 20);
        }
        M.T.repaint();
        M.T.serviceRepaints();
        // Frames take about 70 ms plus drawing, so z = 7 commits a pending letter after roughly
        // half a second without a new key.
        Thread.sleep(70L);
        pl = chs.length();
        if(z > 0)
        {
            z--;
            if((z == 0) & (oc > 0))
            {
                chs += (char)S.gc(tbl,oc - 1);
                oc = 0;
                y = 0;
            }
        }
        // Toggles the cursor for the next frame.
        if(pc.compareTo("|") == 0)
        {
            pc = "";
        } else
        {
            pc = "|";
        }
        int key = M.KC;
        M.KC = 0;
        if(key == 0)
        {
            continue;
        }
        // Any key but the pending letter's own commits that letter before the key acts on the text.
        if((key != y) & (oc > 0))
        {
            chs += (char)S.gc(tbl,oc - 1);
            oc = 0;
        }
        pl = chs.length();
        // Leaving with an empty string is how a cancel reaches the caller.
        if(key == -12)
        {
            chs = "";
            break;
        }
        // The pending letter was committed just above, so delete removes it: "ab" with 'c' pending
        // becomes "abc", then "ab".
        if((key == -4) & (pl > 0))
        {
            chs = chs.substring(0,pl - 1);
            pl = chs.length();
        }
        // Confirm is refused until at least 2 characters exist, matching when "Ok" is drawn.
        if(((key == -1) | (key == -26)) && (pl > 1))
        {
            break;
        }
        // Key 49 is '1'.
        if((key == 49) & (pl < 20))
        {
            chs += ' ';
        }
        // Keys 50 to 57 are '2' to '9', and each press restarts the 7-frame timer. Each branch
        // keeps oc within its key's group: '2' gives 1-3 (a-c), '7' gives 16-19 (p-s), '8' gives
        // 20-22 (t-v) and '9' gives 23-26 (w-z). Pressing '3' twice moves oc from 0 to 4 ('d'),
        // then to 5 ('e').
        if(((key > 49) & (key < 58) & (pl < 20)))
        {
            z = 7;
            if((key == 50))
            {
                oc++;
                if((oc > 3))
                    oc = 1;
                if((oc < 1))
                    oc = 1;
            }
            if((key == 51))
            {
                oc++;
                if((oc > 6))
                    oc = 4;
                if((oc < 4))
                    oc = 4;
            }
            if((key == 52))
            {
                oc++;
                if((oc > 9))
                    oc = 7;
                if((oc < 7))
                    oc = 7;
            }
            if((key == 53))
            {
                oc++;
                if((oc > 12))
                    oc = 10;
                if((oc < 10))
                    oc = 10;
            }
            if((key == 54))
            {
                oc++;
                if((oc > 15))
                    oc = 13;
                if((oc < 13))
                    oc = 13;
            }
            if((key == 55))
            {
                oc++;
                if((oc > 19))
                    oc = 16;
                if((oc < 16))
                    oc = 16;
            }
            if((key == 56))
            {
                oc++;
                if((oc > 22))
                    oc = 20;
                if((oc < 20))
                    oc = 20;
            }
            if((key == 57))
            {
                oc++;
                if((oc > 26))
                    oc = 23;
                if((oc < 23))
                    oc = 23;
            }
            // Remembering the key lets a second press of the same digit cycle the letter, while a
            // different key commits it first.
            y = key;
        }
    } while(true);
    return chs;
}

}
