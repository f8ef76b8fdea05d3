/*
 * Builds a hex dump of the frame's current document on its own thread and passes it, with the
 * document's path, to DocumentPrinter. Each row holds an offset, hex bytes in groups of four, and
 * a character column.
 */
package com.calvovia.hexeditor.listeners;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.support.DocumentPrinter;
import com.calvovia.diff.StringUtils;

class HexPrintThread extends Thread
{
    final HexEditorFrame frame;

    HexPrintThread(HexEditorFrame hexeditorframe)
    {
    	super();
        frame = hexeditorframe;
    }


	public void run()
    {
        DebugLog.log("HexEditorFrame", "handlePrint:run", "");

        StringBuffer   sb = new StringBuffer();
        int            rc = frame.hexFile.rowCount();

        for (int y=0; y < rc; y++)
        {
            byte[]        ba = frame.hexFile.getRow(y);
            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            int            len = ba.length;
            for (int x=0; x < len; x++)
            {
                String hex = StringUtils.toHexByte(ba[x]);
                sb1.append(hex);
                
                // Adds a space after every fourth byte. A row of 16 bytes gives 32 hex digits plus
                // 4 spaces, which is the 36 the hex column is padded to.
                if (((x+1) % 4) == 0)
                {
                    sb1.append(" ");
                }

                // Bytes from 0x80 up are negative in Java, so those, the control bytes and the
                // space itself all print as a space.
                char ch = (ba[x] > 0x20) ? (char)ba[x] : ' ';
                sb2.append(ch);
            }

            String     s1 = sb1.toString();
            String shex1 = StringUtils.padRight(s1, " ", 36);

            String s2 = sb2.toString();

            // The offset y*16 assumes 16 bytes per row; for example, row 2 starts at 32.
            sb.append("  "+frame.toHexString(y*16)+"  "+shex1+" '"+StringUtils.padRight(s2, " ", 16)+"'\n");       
        }
	    
	    (new DocumentPrinter(sb.toString())).print(frame.hexFile.getPath());
    }
}
