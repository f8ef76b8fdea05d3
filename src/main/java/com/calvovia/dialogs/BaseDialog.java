/*
 * Abstract JDialog base whose two constructors pass parent, title and modality to JDialog and
 * leave build() to subclasses.
 */
package com.calvovia.dialogs;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public abstract class BaseDialog extends JDialog 
{

    public BaseDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
    }

    public BaseDialog(Dialog parent, String title, boolean modal)
    {
        super(parent, title, modal);
    }

    public abstract void build();
}
