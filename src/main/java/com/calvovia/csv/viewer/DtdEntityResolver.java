package com.calvovia.csv.viewer;

import com.calvovia.common.ui.util.DebugLog;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Answers every external entity (a DTD named in the DOCTYPE) with empty text, so XML that names a
 * DTD which is not at hand still parses; the parser does not validate anyway.
 */
class DtdEntityResolver implements EntityResolver
{
   final XmlViewerPanel panel;

   DtdEntityResolver(XmlViewerPanel panel)
   {
      this.panel = panel;
   }

   @Override
   public InputSource resolveEntity(String publicId, String systemId)
   {
      DebugLog.log("XmlViewerPanel", "resolveEntity", "systemId=" + systemId);

      return new InputSource(new StringReader(""));
   }
}
