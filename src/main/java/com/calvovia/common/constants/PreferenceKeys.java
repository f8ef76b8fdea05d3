/*
 * Dotted preference key strings sharing a common prefix, plus the base name of a language bundle.
 */
package com.calvovia.common.constants;

public class PreferenceKeys {
	public static final String userGuideKey = "Calvovia.User.Guide";
	
	public static final String masterProgramKey = "Calvovia.Master.Program";
	public static final String scriptProgramKey = "Calvovia.Script.Program";
	
	public static final String fontFixedWidthSizeKey = "Calvovia.Font.Fixed.Width.Size";
	public static final String fontFixedWidthNameKey = "Calvovia.Font.Fixed.Width.Name";
	
	public static final String programHostnameKey = "Calvovia.Program.Hostname";
	public static final String programCanonicalHostnameKey = "Calvovia.Program.Canonical.Hostname";
	
	public static final String applicationNameKey = "Calvovia.Application.Name";
	
	/**
	 * langBundleName differs from the keys: it joins a dotted package path to Lang with a slash
	 * rather than a dot.
	 */
	public static final String langBundleName = "com.calvovia.utils.lang/Lang";
}
