/*
 * Builds a registration web page that submits itself, writes it to disk, opens it in the browser
 * and then deletes it. All of this happens in run(). run() fills the +++NAME+++-style markers in
 * the HTML template from the constructor values and adds a random six-digit key and the current
 * date and time. It writes the page to the output directory and falls back to the JVM temp
 * directory if that write throws. The page's onload script posts its form as soon as the browser
 * loads it, so the file only needs to exist for a few seconds. Because the class extends Thread,
 * callers can use start() so that the five-second wait does not block them.
 */
package com.calvovia.registration;

import com.calvovia.common.ui.util.BrowserLauncher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.FileUtils;
import com.calvovia.diff.StringUtils;
import com.calvovia.diff.SystemInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Each instance is single-use: every field is set once in the constructor, and in this class only
 * run() reads the fields afterwards.
 */
public class BrowserRegistration extends Thread 
{
    /**
     * Tag passed to every DebugLog call in this class, so its entries can be told apart from those
     * of other components.
     */
    private final String componentName = "BrowserRegistration";

    /**
     * productName, userName, email, licenseKey, userId, version and platform fill read-only
     * visible fields of the form. productAbbr, hostName, canonicalHostName and regData fill hidden
     * inputs, and outputDirectory only decides where the page is written.
     */
    private String productName;
    /**
     * productAbbr is also part of the file name built in run().
     */
    private String productAbbr;
    private String outputDirectory;
    private String userName;
    private String email;
    private String licenseKey;
    private String userId;
    private String version;
    private String platform;
    private String hostName;
    private String canonicalHostName;
    private String regData;
    
    /**
     * run() replaces each +++KEY+++ marker in this template. No marker is a substring of another;
     * for example, +++NAME+++ does not occur inside +++PRODNAME+++ because PROD sits between the
     * plus signs and NAME. So the order of replacement does not matter between markers. The form
     * is named regForm to match the window.onload script, which posts it without the user pressing
     * Register; renaming either one stops the automatic submission.
     */
    private final String htmlTemplate =
    "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\">" +
    "  <head>" +
    "     <meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\" />" +
    "     <meta name=\"copyright\"          content=\"Copyright 1996-2019, Examplesoft. ALL RIGHTS RESERVED.\" />" +
    "    <meta name=\"Author\"             content=\"Examplesoft Inc.\" />" +
    "    <link rel=\"shortcut icon\"       href=\"https://www.examplesoft.example/favicon.ico\" />" +
    "    <link href=\"https://www.examplesoft.example/cwstyle.css\" rel=\"stylesheet\" type=\"text/css\" />" +
    "    <title>Software Registration</title>" +
    "  </head>" +
    " <body>" +
    "  <div id=\"header\">" +
    "    <a class=\"logo_a\" href=\"index.html\"></a>" +
    "    <p class=\"NextPage\">&nbsp;</p>" +
    "    <ul>" +
    "       <li><a href=\"https://www.examplesoft.example/index.html\">Home</a></li>" +
    "       <li><a href=\"https://www.examplesoft.example/products.html\">Products for IBM MQ</a></li>" +
    "        <li><a href=\"https://www.examplesoft.example/products_zos.html\">z/OS Products for IBM MQ</a></li>" +
    "        <li><a href=\"https://www.examplesoft.example/mtmv_overview.html\">Products for MQTT</a></li>" +
    "        <li><a href=\"https://www.examplesoft.example/about_us.html\">About Us</a></li>" +
    "     </ul>" +
    "  </div>" +
    "  <div id=\"path\">" +
    "     <p>&nbsp;</p> " +
    "</div> " +
 
    " <div id=\"sidebar\">" +
    "     <h2 class=\"menuheader\"><a id=\"sitemenu\"></a>Content</h2>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/index.html\">Home</a> " +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/products.html\">Products for IBM MQ</a>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/products_zos.html\">z/OS Products for IBM MQ</a>" +
    "    <a class=\"sidelink\" href=\"mtmv_overview.html\">Products for MQTT</a>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/licensed_as_free.html\">Licensed As Free</a> " +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/open_source.html\">Open Source</a>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/products_partners_resellers.html\">Partners / Resellers</a>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/about_us.html\">About Us</a>" +
    "    <h2 class=\"menuheader\">Support</h2>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/support.html\">Support Info</a>" +
    "    <h2 class=\"menuheader\">Information</h2>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/blog/\">Alex's Blog</a> " +
    "    <a class=\"sidelink\" href=\"https://twitter.com/Examplesoft\" target=\"_blank\">Follow Us on Twitter</a>" +
    "    <a class=\"sidelink\" href=\"https://www.youtube.com/channel/CHANNEL_ID\" target=\"_blank\">YouTube Channel</a> " +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/mqseries.html\">IBM MQ</a>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/links.html\">Links</a>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/library.html\">Library</a>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/mqtt.html\">MQTT</a>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/news.html\">News</a>" +
    "    <a class=\"sidelink\" href=\"https://www.examplesoft.example/white_papers.html\">White Papers</a>" +
    "  </div> " +
    
    "\n \n" +
    "<script> \n \n" +
    "   window.onload = function(){ \n" +
    "     document.forms['regForm'].submit(); \n" +
    "   } \n \n" +
    "</script> \n" +
    "<div id=\"content\"> " +
 
    "<h1 class=\"headerstyle\">Software Registration</h1> " +

    " <form action=\"https://www.examplesoft.example/lscripts/cw_online_reg_wb.php\" method=\"post\" name=\"regForm\" id=\"regForm\"> " +
    "<table> " +
    "<tr>" +
    "    <td>Product:</td>" +
    "    <td><input type=\"text\" name=\"prodname\" size=40 value=\"+++PRODNAME+++\" readonly /></td> " +
    "</tr> " +
    
    " <tr>" +
    "    <td>Name:</td> " +
    "    <td><input type=\"text\" name=\"name\" size=40 value=\"+++NAME+++\" readonly /></td> " +
    "</tr> " +
    
    " <tr> " +
    "    <td>Email:</td>" +
    "    <td><input type=\"text\" name=\"email\" size=40 value=\"+++EMAIL+++\" readonly /></td> " +
    "</tr> " +
    
    " <tr> " +
    "    <td>License Key:</td> " +
    "    <td><input type=\"text\" name=\"lk\" value=\"+++LICENSE+++\" readonly /></td> " +
    "</tr> " +
    
    "<tr> " +
    "    <td>UserId:</td> " +
    "    <td><input type=\"text\" name=\"userid\" value=\"+++USERID+++\" readonly /></td> " +
    "</tr> " +
    
    "<tr>" +
    "    <td>Version:</td>" +
    "    <td><input type=\"text\" name=\"ver\" value=\"+++VERSION+++\" readonly /></td> " +
    "</tr> " +
    
    "<tr> " +
    "    <td>Platform:</td> " +
    "    <td><input type=\"text\" name=\"plat\" value=\"+++PLATFORM+++\" readonly /></td> " +
    "</tr> " +
    "</table> " +
 
    "    <input type=\"hidden\" name=\"hn\" value=\"+++HOSTNAME+++\" /> " +
    "    <input type=\"hidden\" name=\"chn\" value=\"+++CANONICALHOSTNAME+++\" />" +
    "    <input type=\"hidden\" name=\"prodabbr\" value=\"+++PRODABBR+++\" />" +
    "    <input type=\"hidden\" name=\"xkey\" value=\"+++XKEY+++\" />" +
    "    <input type=\"hidden\" name=\"date\" value=\"+++DATE+++\" />" +
    "    <input type=\"hidden\" name=\"time\" value=\"+++TIME+++\" />" +
    "    <input type=\"hidden\" name=\"rd\" value=\"+++RD+++\" />" +
    "    <br />" +
    "    <input type=\"submit\" value=\"Register\" />" +
    "  </form>" +
    
    " </div> <!-- content --> " +
    "<div id=\"footer\">" +
    "  <p>&nbsp;</p>" +
    "  <ul>" +
    "    <li><a href=\"https://www.examplesoft.example/index.html\" class=\"First\">Home</a> |</li>" +
    "    <li><a href=\"https://www.examplesoft.example/products.html\">Products</a> |</li> " +
    "    <li><a href=\"https://www.examplesoft.example/products_zos.html\">Products for z/OS</a> |</li>" +
    "    <li><a href=\"https://www.examplesoft.example/mtmv_overview.html\">Products for MQTT</a> |</li>" +
    "    <li><a href=\"https://www.examplesoft.example/about_us.html\">About Us</a></li>" +
    "  </ul> " +
    "<p>Copyright &copy; 1996-2019, Examplesoft Inc. All Rights Reserved.</p> " +
    "<p>&nbsp;</p> " +
    "<p>&nbsp;</p> " +
    "</div> " +
    "</body> " +
    "</html> ";
    
    /**
     * Parameters map, in order, to productName, productAbbr, outputDirectory, userName, email,
     * licenseKey, userId, version, platform, hostName, canonicalHostName and regData. Nothing is
     * checked or trimmed here, so null or empty values reach run() unchanged.
     */
    public BrowserRegistration(String pn, String pa, String od, String un, String em, String lk,
    		                   String ui, String v, String plat, String hn, String chn, String rd)
    {
    	productName = pn;
    	productAbbr = pa;
    	outputDirectory = od;
    	userName = un;
    	email = em;
    	licenseKey = lk;
    	userId = ui;
    	version = v;
    	platform = plat;
    	hostName = hn;
    	canonicalHostName = chn;
    	regData = rd;
    	
        DebugLog.log(componentName, "<init>", "");
    }
    
    @Override
    public void run()
    {
        DebugLog.log(componentName, "run", "");
        
    	// Becomes true only once the page has been written to one of the two locations; while it
    	// is false there is no file to open or delete.
    	boolean open = false;
    	// One timestamp feeds the random seed and both the date and time fields, so all three come
    	// from the same instant.
    	Date now = new Date();
    	
        // Seeding from the clock makes the key depend on the millisecond at which run() starts.
        Random ran = new Random(now.getTime());
        // nextInt(876541) returns 0 to 876540, so the key lies between 123456 and 999996 and
        // always has six digits.
        int key = 123456 + ran.nextInt(876541);
        
        // yyyyMMdd gives eight digits with no separators, and HHmmss gives six digits on a 24-hour
        // clock, both in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat tf = new SimpleDateFormat("HHmmss");
        
        // The name joins the value from SystemInfo.getUserName() with the product abbreviation.
        // For example, user1 and ABC give user1_ABC_registration.html, so different users or
        // products writing to one directory use different files.
        String rfn = SystemInfo.getUserName() + "_" + productAbbr + "_registration.html";
      
        // Caller values are substituted first. Each replaceAll call returns a new string, which
        // the next call then works on.
        String html = StringUtils.replaceAll(htmlTemplate, "+++NAME+++", userName);
        html = StringUtils.replaceAll(html, "+++EMAIL+++", email);
        html = StringUtils.replaceAll(html, "+++LICENSE+++", licenseKey);
        html = StringUtils.replaceAll(html, "+++USERID+++", userId);
        html = StringUtils.replaceAll(html, "+++VERSION+++", version);
        html = StringUtils.replaceAll(html, "+++PLATFORM+++", platform);        
        html = StringUtils.replaceAll(html, "+++HOSTNAME+++", hostName);
        html = StringUtils.replaceAll(html, "+++CANONICALHOSTNAME+++", canonicalHostName);
        html = StringUtils.replaceAll(html, "+++RD+++", regData);
        
        // Concatenating with an empty string turns a null productName or productAbbr into the text
        // null, and turns the int key into its decimal digits.
        html = StringUtils.replaceAll(html, "+++PRODNAME+++", productName + "");
        html = StringUtils.replaceAll(html, "+++PRODABBR+++", productAbbr + "");
        html = StringUtils.replaceAll(html, "+++XKEY+++", key + "");
        html = StringUtils.replaceAll(html, "+++DATE+++", sdf.format(now));
        html = StringUtils.replaceAll(html, "+++TIME+++", tf.format(now));        
        
        // write the file and launch the browser
        String qfn = outputDirectory + System.getProperty("file.separator") + rfn;
        DebugLog.log(componentName, "run", "fullPathAndFileName='" + qfn + "'");
        
        try
        {
        	// Any page left by an earlier run with the same name is removed before writing; the
        	// boolean result of delete() is ignored.
        	if (new File(qfn).exists())
        	{
        		new File(qfn).delete();
        	}
        	FileUtils.writeBytes(qfn, html.getBytes(), false);
        	open = true;
        }
        catch (Exception e1)
        {            
            e1.printStackTrace();
            
            // Any exception from the first attempt, not only IOException, switches to the temp
            // directory with the same file name. qfn is reassigned so that the open and delete
            // steps below use whichever path was written.
            qfn = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + rfn;
            DebugLog.log(componentName, "run", "fullPathAndFileName='" + qfn + "'");
            
            // fall back to the temp directory
        	if (new File(qfn).exists())
        	{
        		new File(qfn).delete();
        	}
            try
            {
            	// If this second write also fails, open stays false, and nothing is opened or
            	// deleted.
            	FileUtils.writeBytes(qfn, html.getBytes(), false);
            	open = true;
            }
            catch (IOException e)
            {
            	e.printStackTrace();
			}
        }
        
        // Reached in both the primary and the fallback case, with qfn holding the path that was
        // actually written.
        if (open)
        {
        	// launch the browser
           	BrowserLauncher.openFile(qfn);

           	// The pause gives the browser time to read the file and fire its onload submit before
           	// the file disappears. An interrupt cuts the wait short, and the file is then deleted
           	// at once.
           	try 
           	{
           		// wait five seconds before removing the form
				Thread.sleep(5000);
			}
           	catch (InterruptedException e) { }
			
           	// delete the form when done
        	if (new File(qfn).exists())
        	{
        		new File(qfn).delete();
        	}
        }
    }

}
