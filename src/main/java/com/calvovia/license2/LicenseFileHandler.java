/*
 * Finds a properties-style license file, copies its name, email, license key and access code into
 * the shared LicensePreferences, and, when the file holds only a new key, asks a registration
 * server for an access code over HTTPS. findLicenseFile must run first: it sets licenseFileFound
 * and licenseFilePath, which processLicenseFile reads, and without them processLicenseFile only
 * logs. processLicenseFile passes a bare key to requestAccessCodeSilently. That method works out
 * the days left with LicenseChecker, calls fetchAccessCode to build and send the request, and then
 * either stores the reply or shows a Swing dialog. Errors while reading the file are logged, not
 * thrown.
 */
package com.calvovia.license2;

import com.calvovia.codec.option.Bookmark;
import com.calvovia.crypto.XteaCipher;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.Base64Encoder;
import com.calvovia.diff.StringUtils;
import com.calvovia.diff.SystemInfo;
import com.calvovia.license.ExpiryState;
import com.calvovia.license.LicenseChecker;
import com.calvovia.preferences2.LicensePreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class LicenseFileHandler
{
   private final String logTag = "LicenseFileHandler";
   
   private String            programName;
   private String            version;
   private LicensePreferences  licenseSettings; 
   private Bookmark            appSettings;
   private ResourceBundle    messages  = null;
   
   /**
    * Only findLicenseFile sets these two fields. If a later search finds nothing, the earlier path
    * stays in place.
    */
   private boolean           licenseFileFound = false;
   private String            licenseFilePath  = "";

   /**
    * The Bookmark is only handed to HttpFetcher later on. The ResourceBundle supplies every dialog
    * text, so it must contain each popup.* and dialog.* key used in requestAccessCodeSilently.
    */
   public LicenseFileHandler(String program, 
                             String ver, 
                             LicensePreferences settings, 
                             Bookmark bundle,
                             ResourceBundle theBundle)
   {
      programName      = program;
      version          = ver;
      licenseSettings  = settings; 
      appSettings      = bundle;
      messages         = theBundle;
      
      DebugLog.log(logTag, "<init>", "");
   }

   /**
    * Checks three places in a fixed order: the directory given as program, then user.home, then
    * user.dir, and the first existing file wins. For example, if the file exists both in the home
    * and the working directory, the home copy is used. The result comes from the field, not from
    * this call alone, so it stays true once any earlier call has found a file.
    */
   public boolean findLicenseFile(String program, String filename)
   {
      boolean ok = false;  

      // Here program is used as a directory path, not as the programName passed to LicenseChecker.
      String userSettingsEntFile = program + System.getProperty("file.separator") + filename;
      String userHomeEntFile     = System.getProperty("user.home") + System.getProperty("file.separator") + filename;
      String userDirEntFile      = System.getProperty("user.dir")  + System.getProperty("file.separator") + filename;

      DebugLog.log(logTag, "licenseFileExist", "userSettingsEntFile: '" + userSettingsEntFile + "'");
      DebugLog.log(logTag, "licenseFileExist", "userHomeEntFile:     '" + userHomeEntFile + "'");
      DebugLog.log(logTag, "licenseFileExist", "userDirEntFile:      '" + userDirEntFile + "'");
         
      if (new File(userSettingsEntFile).exists()) 
      {
         DebugLog.log(logTag, "licenseFileExist", "found license file: " + userSettingsEntFile);
         licenseFileFound = true;
         licenseFilePath = userSettingsEntFile;
      }
      else if (new File(userHomeEntFile).exists()) 
      {
         DebugLog.log(logTag, "licenseFileExist", "found license file: " + userHomeEntFile);
         licenseFileFound = true;
         licenseFilePath = userHomeEntFile;
      }
      else if (new File(userDirEntFile).exists()) 
      {
         DebugLog.log(logTag, "licenseFileExist", "found license file: " + userDirEntFile);
         licenseFileFound = true;
         licenseFilePath = userDirEntFile;
      }

      if (licenseFileFound == true)
      {
          ok = true;
      }
      
      return ok;
   }

   /**
    * Reads the file as java.util.Properties. Non-empty Name and Email values overwrite the stored
    * ones. A key that comes with an access code is stored as a pair without any check. A key alone
    * is acted on only when it differs from the stored key.
    */
   public void processLicenseFile()
   {
      DebugLog.log(logTag, "handleIt", "");

      FileInputStream config = null;
      
      try
      {
         if (licenseFileFound) 
         {
            Properties prop = new Properties(); 
            
            config = new FileInputStream(licenseFilePath);
            prop.load(config);

            // Missing entries default to "", so trim never sees null. Only the file's key is
            // upper-cased before it is compared with the stored key.
            String licenseKeyString = prop.getProperty("License", "").trim().toUpperCase();
            String accessCodeString = prop.getProperty("AccessCode", "").trim();
            String userIdString     = prop.getProperty("Name", "").trim();
            String emailString      = prop.getProperty("Email", "").trim();
            
            if (!"".equals(userIdString))
            {
               licenseSettings.setUserName(userIdString);
            }
            
            if (!"".equals(emailString))
            {
               licenseSettings.setEmailAddress(emailString);
            }
            
            if (!"".equals(licenseKeyString) && !"".equals(accessCodeString))
            {
               licenseSettings.setLicense(licenseKeyString.toUpperCase());
               licenseSettings.setAccessCode(accessCodeString);
            }
            else if (!"".equals(licenseKeyString) && !licenseKeyString.equals(licenseSettings.getLicense()))
            {
               boolean haveUserId = false;
               boolean haveEmail = false;
               
               // These read the preferences after the updates above, so a name and email from this
               // same file count.
               if (!"".equals(licenseSettings.getUserName()) ) 
               {
                   haveUserId = true;
               }
               
               if (!"".equals(licenseSettings.getEmailAddress()) ) 
               {
                   haveEmail = true;
               }
               
               // A different key that is already stored is kept here; the new key replaces it only
               // if requestAccessCodeSilently accepts a server reply.
               if ("".equals(licenseSettings.getLicense()))
               {
                  licenseSettings.setLicense(licenseKeyString);
               }
               
               if (haveUserId && haveEmail)
               {
                  requestAccessCodeSilently(licenseKeyString);
               }
            }
         }
      }
      catch (RuntimeException e1)
      {
         // Errors are only logged and the caller gets no result, so a file that can't be read
         // leaves the preferences unchanged or partly updated.
         DebugLog.log(logTag, "handleIt", "RuntimeException: Error: " + e1.getMessage());
      }
      catch (Exception e2)
      {
         DebugLog.log(logTag, "handleIt", "Exception: Error: " + e2.getMessage());
      }
      finally
      {
         // The stream is closed in every case, including when load throws partway through.
         try
         {
            if (config != null)
            {
               config.close();
            }   
         }
         catch (IOException e)
         {
            DebugLog.log(logTag, "handleIt", "Error: " + e.getMessage());
         }
      } 
   }
   
   /**
    * Shows a JOptionPane dialog for every outcome except a reply that LicenseChecker rates 'G', so
    * this must run where a dialog is acceptable.
    */
   private void requestAccessCodeSilently(String licenseKeyString)
   {
      DebugLog.log(logTag, "handleSilentGetAC", "");

      LicenseChecker chk = new LicenseChecker();

      // Days left are worked out for the key and access code already stored, not for the new key.
      long daysLeft = chk.getLicenseDaysLeft(programName, licenseSettings.getLicense(), licenseSettings.getAccessCode(), ExpiryState.getDateNumber(), SystemInfo.getUserName());
      // A missing stored access code, or the -1 result, is sent to the server as 0 days.
      if ("".equals(licenseSettings.getAccessCode()) || (-1 == daysLeft))
      {
         daysLeft = 0;
      }

      String ac = fetchAccessCode(licenseSettings.getUserName(), licenseSettings.getEmailAddress(), licenseKeyString, daysLeft);

      DebugLog.log(logTag, "handleSilentGetAC", "ac='" + ac + "'");
      
      // A null or blank reply leads to the three-part cannot-reach dialog at the end.
      if ((ac != null) && !"".equals(ac.trim()))
      {
         // The specific ERROR- prefixes must be tested before the generic ERROR- branch further
         // down; otherwise every error would get the generic message.
         if (ac.startsWith("ERROR-117"))
         {
            JOptionPane.showMessageDialog(null, ac + " : " + messages.getString("popup.invalidchars"), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
         }
         else if (ac.startsWith("ERROR-118"))
         {
            JOptionPane.showMessageDialog(null, ac + " : " + messages.getString("dialog.invalidemail"), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
         }
         else if (ac.startsWith("ERROR-311") || ac.startsWith("ERROR-411") || ac.startsWith("ERROR-511"))
         {                       
            JOptionPane.showMessageDialog(null, ac + " : " + messages.getString("popup.invalidlicense"), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
         }
         else if (ac.startsWith("ERROR-312") || ac.startsWith("ERROR-512"))
         {                       
            JOptionPane.showMessageDialog(null, messages.getString("popup.licensekeyused") + "\n" + 
                                                messages.getString("popup.ownlicensekey"), 
                                                messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
         }
         else if (ac.startsWith("ERROR-412"))
         {
            JOptionPane.showMessageDialog(null, messages.getString("popup.enterprisemorethantwo") + "\n" + 
                                                messages.getString("popup.pleasecontact"), 
                                                messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
         }
         else if (ac.startsWith("ERROR-415"))
         {
            JOptionPane.showMessageDialog(null, messages.getString("dialog.invalidemail"), messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
         }
         else if (ac.startsWith("ERROR-"))
         {
            JOptionPane.showMessageDialog(null, ac + " : "+ messages.getString("popup.errorrreceivedcw") + "\n" + 
                                                messages.getString("popup.pleasecontact"), 
                                                messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
         }
         else if (ac.startsWith("EMAIL"))
         {
            // For this reply the key is stored without an access code.
            JOptionPane.showMessageDialog(null, messages.getString("popup.emailaccesscode"), messages.getString("popup.information"), JOptionPane.INFORMATION_MESSAGE);
            licenseSettings.setLicense(licenseKeyString.toUpperCase());
         }
         else if ('G' == chk.getLicenseStatus(programName, licenseKeyString, ac, ExpiryState.getDateNumber(), SystemInfo.getUserName()))
         {
            // Any other reply is treated as an access code and checked locally against the new
            // key. Only status 'G' stores the key and code together.
            licenseSettings.setLicense(licenseKeyString.toUpperCase());
            licenseSettings.setAccessCode(ac);
         }
         else
         {
            // A code that fails the local check is shown to the user verbatim after "->".
            JOptionPane.showMessageDialog(null, messages.getString("popup.receivedinvalidaccesscode") + "\n" + 
                                                messages.getString("popup.pleasecontact") + "\n-> " + ac, 
                                                messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
         }
      }
      else
      {
         JOptionPane.showMessageDialog(null, messages.getString("popup.cannotreachcw_p1") + "\n" + 
                                             messages.getString("popup.cannotreachcw_p2") + "\n" + 
                                             messages.getString("popup.cannotreachcw_p3"), 
                                             messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * Returns whatever HttpFetcher.fetch returns; the caller treats null or blank as an unreachable
    * server.
    */
   private String fetchAccessCode(String userId, String email, String licenseKey, long daysLeft)
   {
      String result = null;

      DebugLog.log(logTag, "getAccessCode", "");
      
      String userid     = SystemInfo.getUserName();
      // Both host names come from system properties that are set outside this class.
      String hostname   = System.getProperty("Calvovia.Program.Hostname");
      String chn        = System.getProperty("Calvovia.Program.Canonical.Hostname");

      int theDaysLeft = (int) daysLeft;

      DecimalFormat df  = new DecimalFormat("00000");  
      DecimalFormat df1 = new DecimalFormat("000");  
      // randomData is eight digits: five from the current millis modulo 100000, then three from
      // the days left. For example, millis 1234567890 and 42 days give "67890" + "042" =
      // "67890042".
      String format1 = df.format((System.currentTimeMillis() % 100000));
      // the days left are capped at 365
      String format2 = df1.format((theDaysLeft <= 365) ? theDaysLeft : 365L);
      String randomData = format1 + format2;
      
      // perform the URL encoding of inputs
      String name = userId;  
      String em   = email;
      userid      = StringUtils.replaceAll(userid, " ", "%20");  
      hostname    = StringUtils.replaceAll(hostname, " ", "%20");  
      chn         = StringUtils.replaceAll(chn, " ", "%20");  
      String lk   = licenseKey.toUpperCase();  
      name        = StringUtils.replaceAll(name, " ", "%20");  
      em          = StringUtils.replaceAll(em, " ", "%20");  
       
      // The bytes of the upper-cased license key are the XTEA key. The eight-byte randomData is
      // encrypted with it and then Base64-encoded.
      XteaCipher cipher = new XteaCipher(lk.getBytes());
      byte[] encryptedData = cipher.encrypt(randomData.getBytes(), randomData.length());
      
      // base64 encode the encrypted data
      char[] b64 = Base64Encoder.encode(encryptedData);
      DebugLog.log(logTag, "getAccessCode", "b64=" + new String(b64));
      String rd  = new String(b64);
      // The Base64 characters /, + and = are percent-encoded so they survive as a query parameter
      // value.
      rd  = StringUtils.replaceAll(rd, "/", "%2F");
      rd  = StringUtils.replaceAll(rd, "+", "%2B");
      rd  = StringUtils.replaceAll(rd, "=", "%3D");

      HttpFetcher fetcher = new HttpFetcher(appSettings);
      // Sends the name, email, key, local user name, both host names, the encrypted data and the
      // version as query parameters.
      result = fetcher.fetch("https://registration.example/lscripts/online_reg.php?" + "name=" + name + "&email=" + em + "&lk=" + lk + "&userid=" + userid + "&hn=" + hostname + "&chn=" + chn + "&rd=" + rd + "&ver=" + this.version);

      return result;
   } 
}
