/*
 * Report output choices: one copy, not landscape, no header, written to "report.pdf".
 */
package com.calvovia.jms;

public class ReportOptions
{
    public int          copies = 1;
    public boolean      landscape = false;
    public boolean      includeHeader = false;
    public char         reportType = 'R';
    public String       fileName = "report.pdf";
}
