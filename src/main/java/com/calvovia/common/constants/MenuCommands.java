/*
 * Collects command names for menus, toolbars and dialogs as string constants. Each value here is
 * unique within the class, so no two of these fields compare equal with String.equals. That
 * comparison is case-sensitive, which keeps values such as Help and HELP apart.
 */
package com.calvovia.common.constants;

public class MenuCommands 
{
    /**
     * Most values are the field name with its first letter capitalized, so a command received as a
     * string can be traced back by that spelling; several exceptions differ in case or wording.
     */
    public static final String recentFile           = "RecentFile";
    public static final String exit                 = "Exit";
    public static final String find                 = "Find";
    public static final String findNext             = "FindNext";
    public static final String replace              = "Replace";
    public static final String replaceAll           = "ReplaceAll";
    public static final String preferences          = "Preferences";
    /**
     * The value spells XML in capitals while the field uses Xml, as do formattedXml and formatXml.
     */
    public static final String showXmlViewer        = "ShowXMLViewer";
    public static final String formattedXml         = "FormattedXML";
    public static final String followTable          = "FollowTable";
    public static final String newLanguage          = "NewLanguage";
    public static final String resetView            = "ResetView";
    public static final String selectAll            = "SelectAll";
    public static final String unselectAll          = "UnselectAll";
    public static final String font                 = "Font";
    public static final String bold                 = "Bold";
    public static final String italic               = "Italic";
    public static final String addFavorite          = "AddFavorite";
    public static final String organizeFavorites    = "OrganizeFavorites";
    public static final String edit                 = "Edit";
    public static final String filters              = "Filters";
    public static final String rename               = "Rename";
    public static final String delete               = "Delete";
    public static final String addGroup             = "AddGroup";
    public static final String renameGroup          = "RenameGroup";
    public static final String deleteGroup          = "DeleteGroup";
    public static final String addQMgr              = "AddQMgr";
    public static final String addBroker            = "AddBroker";
    public static final String userFormats          = "UserFormats";
    public static final String moveTo               = "MoveTo";
    public static final String resetGui             = "ResetGUI";
    public static final String rebuildQMgrDock      = "RebuildQMgrDock";
    public static final String qMgrSelectionChanged = "QMgrSelectionChanged";
    /**
     * The value writes Brkr where the field name has broker, here and in brokerSelectionChanged; a
     * text search for the command must use the value's spelling.
     */
    public static final String rebuildBrokerDock    = "RebuildBrkrDock";
    public static final String brokerSelectionChanged = "BrkrSelectionChanged";
    public static final String help                 = "Help";
    public static final String register             = "Register";
    public static final String about                = "About";
    
    /**
     * MqCommands.refresh carries the same Refresh string, so a handler that compares strings alone
     * cannot tell the two apart.
     */
    public static final String select               = "Select";
    public static final String refresh              = "Refresh";
    
    /**
     * save and saveFile hold different strings, Save and SaveFile, and are distinct commands to
     * any equals check.
     */
    public static final String loadFile             = "LoadFile";
    public static final String save                 = "Save";
    public static final String saveFile             = "SaveFile";
    public static final String saveAsFile           = "SaveAsFile";
    
    /**
     * Dialog button commands; comparisons are case-sensitive, so Ok here does not equal OK.
     */
    public static final String ok                   = "Ok";
    public static final String cancel               = "Cancel";
    public static final String yes                  = "Yes";
    public static final String no                   = "No";
    /**
     * default is a Java keyword and cannot name a field, so defaultAction holds Default;
     * importAction below does the same for Import.
     */
    public static final String defaultAction        = "Default";
    
    /**
     * Clipboard and editing commands, where copyAttribute is a separate string from copy.
     */
    public static final String undo                 = "Undo";
    public static final String redo                 = "Redo";
    public static final String cut                  = "Cut";
    public static final String copy                 = "Copy";
    public static final String copyAttribute        = "CopyAttribute";
    public static final String paste                = "Paste";
    public static final String wrap                 = "Wrap";
    /**
     * useFirstRow shares its stem with the CSVUseFirstRow and FIXUseFirstRow keys in
     * ImportDelimiters, but the strings differ, so they never match each other.
     */
    public static final String useFirstRow          = "UseFirstRow";
    public static final String removeFirstRow       = "RemoveFirstRow";
    public static final String update               = "Update";
    public static final String properties           = "Properties";
    public static final String importAction         = "Import";
    
    /**
     * File lifecycle commands; closeFile and closeAllFiles are separate strings, as are print and
     * printPreview.
     */
    public static final String newFile              = "NewFile";
    public static final String openFile             = "OpenFile";
    public static final String closeFile            = "CloseFile";
    public static final String closeAllFiles        = "CloseAllFiles";
    public static final String print                = "Print";
    public static final String report               = "Report";
    public static final String printPreview         = "PrintPreview";
    public static final String browse               = "Browse";
    
    /**
     * XML tree editing: element and attribute commands come as add, edit and delete triples,
     * followed by format, expand and collapse.
     */
    public static final String addElement           = "AddElement";
    public static final String editElement          = "EditElement";
    public static final String deleteElement        = "DeleteElement";
    public static final String addAttribute         = "AddAttribute";
    public static final String editAttribute        = "EditAttribute";
    public static final String deleteAttribute      = "DeleteAttribute";
    public static final String formatXml            = "FormatXML";
    public static final String expandAll            = "ExpandAll";
    public static final String collapseAll          = "CollapseAll";
    
    /**
     * Start, stop and close commands share the Cmd suffix in both name and value.
     */
    public static final String startCmd             = "StartCmd";
    public static final String stopCmd              = "StopCmd";
    public static final String closeCmd             = "CloseCmd";

    public static final String convert              = "Convert";
    public static final String clear                = "Clear";
    public static final String more                 = "More";
    public static final String submit               = "Submit";
    /**
     * Row commands come in add, edit, rename and delete forms, matching the addGroup, renameGroup
     * and deleteGroup commands.
     */
    public static final String addRow               = "AddRow";
    public static final String editRow              = "EditRow";
    public static final String renameRow            = "RenameRow";
    public static final String deleteRow            = "DeleteRow";
    public static final String addItem              = "AddItem";
    public static final String addAllItems          = "AddAllItems";
    public static final String removeItem           = "RemoveItem";
    public static final String removeAllItems       = "REmoveAllItems";
    public static final String moveUp               = "MoveUp";
    public static final String moveDown             = "MoveDown";
    
    /**
     * email holds Email, the same string as LicenseKeys.email, so a map keyed by both would
     * collide.
     */
    public static final String email                = "Email";
    public static final String webBrowser           = "WebBrowser";
    
    /*************************************************************************/
    /*  Misc                                                                 */
    /*************************************************************************/
    public static final String noneOption           = "None";
    /**
     * helpTopic holds HELP in capitals, which String.equals keeps distinct from the Help held by
     * help; noneOption above holds None.
     */
    public static final String helpTopic            = "HELP";
    public static final String rgCode               = "RG";
}
