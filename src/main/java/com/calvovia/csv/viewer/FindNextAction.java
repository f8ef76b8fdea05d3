/*
 * Find-next callback for the find dialog. Each call resumes the panel's breadth-first node
 * enumeration where the last call left off. Each node's name or text and its attribute names and
 * values are tested against the search string, case-sensitive or not as the dialog says. On a
 * match the node is selected and scrolled into view and the dialog reopens. When the enumeration
 * runs out, a message dialog reports it and hands CancelFindAction the job of clearing the search
 * state.
 */
package com.calvovia.csv.viewer;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class FindNextAction extends AbstractAction
{
   final XmlViewerPanel owner;

   FindNextAction(XmlViewerPanel owner)
   {
      this.owner = owner;
   }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
      DebugLog.log("XmlViewerPanel", "OkFindMessage:actionPerformed", "");

      boolean   found            = false;
      int       xx               = 0;
      Node      curNode          = null;
      String    curValue         = "";
      int       attrCou          = 0;
      NamedNodeMap attrs         = null;
      String    foundValue       = "";

      // The current search text is stored on the panel, so the next startFind pre-fills the dialog
      // with it.
      owner.findText = owner.findDialog.getSearchString();

      String toFind;
      if (owner.findDialog.isCaseSensitive() == true)
      {
         toFind = owner.findText;
      }
      else
      {
         // With case folding, both the target and every candidate are lowercased: searching "Item"
         // matches an element named "ITEMS".
         toFind = owner.findText.toLowerCase();
      }

      // The enumeration is shared state, so nodes already visited by earlier calls are not checked
      // again.
      while(owner.nodeEnumeration.hasMoreElements()) 
      {
         found     = false;
         curValue  = "";
         attrCou   = 0;
         attrs     = null;
         XmlElementNode currentNode = (XmlElementNode)owner.nodeEnumeration.nextElement();

         curNode = currentNode.getNode();

         // Only element and text nodes reach the tree, and any other type would leave curValue
         // empty.
         switch (curNode.getNodeType())
         {
            case Node.ELEMENT_NODE:
                curValue = curNode.getNodeName();

                if (curNode.hasAttributes())
                {
                   // attrCou works only as a flag meaning the attribute loop below must run.
                   attrCou = 1;
                   attrs   = curNode.getAttributes();
                }
                break;

            case Node.TEXT_NODE:
                curValue = curNode.getNodeValue();
                break;
         }//end switch


         if (owner.findDialog.isCaseSensitive() == true)
         {
            if (curValue.indexOf(toFind) != -1)
            {
               found = true;
            }
         }
         else
         {
            if (curValue.toLowerCase().indexOf(toFind) != -1)
            {
               found = true;
            }
         } //endif

         // A match in any attribute name or value marks the whole element as found, even if its
         // tag name did not match.
         if (attrCou == 1)
         {
            for (xx = 0; xx < attrs.getLength(); xx++)
            {
                Attr attr  = (Attr)attrs.item(xx);
                String attrN = attr.getName();
                String attrV = attr.getValue();

                if (owner.findDialog.isCaseSensitive() == true)
                {
                   if (attrN != null &&  attrN.indexOf(toFind) != -1)
                   {
                      found = true;
                   }
                   if (attrV != null &&  attrV.indexOf(toFind) != -1)
                   {
                      found = true;
                   }
                }
                else
                {
                   if (attrN != null &&  attrN.toLowerCase().indexOf(toFind) != -1)
                   {
                      found = true;
                   }
                   if (attrV != null &&  attrV.toLowerCase().indexOf(toFind) != -1)
                   {
                      found = true;
                   }
                } //endif
            }//next
         }//endif

         // TreePath needs the full chain of nodes from the root, which the tree model supplies.
         if (found == true)
         {
            //get the node
            TreeNode[] nodes = owner.treeModel.getPathToRoot(currentNode);
            TreePath tp = new TreePath(nodes);
            owner.tree.scrollPathToVisible(tp);
            owner.tree.setSelectionPath(tp);
            // The dialog is shown again so the user can press find-next for the following match.
            owner.findDialog.showDialog();

            // Leaving the loop here keeps the enumeration positioned just after the match.
            break;
         }
      }//wend

      // Reached only when the enumeration is used up with no match.
      if (found == false)
      {
         new MessageDialog(owner.owner,
                           owner.bundle.getString("popup.bottomreachnotfound"),
                           owner.bundle.getString("popup.findnofoundtitle"),
                           JOptionPane.INFORMATION_MESSAGE,
                           new CancelFindAction(owner));
      }
   }//end actionPerformed 
}
