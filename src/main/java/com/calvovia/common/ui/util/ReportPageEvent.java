/*
 * Runs at the end of each page of the PDF writer and draws the page number in 8-point Helvetica,
 * centred between the margins and 18 points below the bottom margin.
 */
package com.calvovia.common.ui.util;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Writes the page number at the foot of each page of a PDF report.
 */
public class ReportPageEvent extends PdfPageEventHelper {

    public void onEndPage(PdfWriter writer, Document document) {
        try {
            PdfContentByte cb = writer.getDirectContent();
            cb.beginText();
            cb.setFontAndSize(BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false), 8);
            cb.showTextAligned(PdfContentByte.ALIGN_CENTER, String.valueOf(writer.getPageNumber()),
                    (document.right() + document.left()) / 2, document.bottom() - 18, 0);
            cb.endText();
        } catch (Exception e) {
            // A font or drawing failure is only logged, so the page is still finished, just
            // without its number.
            DebugLog.log("ReportPageEvent", "onEndPage", e.toString());
        }
    }
}
