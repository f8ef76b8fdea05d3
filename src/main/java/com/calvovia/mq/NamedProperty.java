/*
 * Holds one named property as a name, a value object and an int type code, with getTypeLabel
 * turning the code into a display label read from the supplied resource bundle. getValue returns
 * the stored object as it is, except that byte-string values are converted to a String.
 */
package com.calvovia.mq;

import com.calvovia.common.ui.util.DebugLog;

import java.util.ResourceBundle;

public class NamedProperty
{
    private final String logSource = "NamedProperty";
    /**
     * Type codes run 0 to 8 and are what setType and the four-argument constructor expect;
     * getTypeLabel gives an empty label for any other value.
     */
    public static final int TYPE_BOOLEAN    = 0;
    public static final int TYPE_BYTE    = 1;
    public static final int TYPE_BYTESTRING = 2;
    public static final int TYPE_DOUBLE = 3;
    public static final int TYPE_FLOAT  = 4;
    public static final int TYPE_INT    = 5;
    public static final int TYPE_LONG   = 6;
    public static final int TYPE_SHORT  = 7;
    public static final int TYPE_STRING = 8;

    private String propertyName = null;
    private Object value = null;
    /**
     * Defaults to 8, TYPE_STRING, so a property built with the bundle-only constructor counts as a
     * string until setType is called.
     */
    private int type = 8;
    private ResourceBundle bundle;

    public NamedProperty(ResourceBundle bundle)
    {
        this.bundle = bundle;
        DebugLog.trace(logSource, "<init>", "{1}");
    }

    public NamedProperty(String name, Object value, int type, ResourceBundle bundle)
    {
        this.propertyName = name;
        this.value = value;
        this.type = type;
        this.bundle = bundle;
        DebugLog.trace(logSource, "<init>", "{2}");
    }

    public void setName(String name)
    {
        propertyName = name;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getName()
    {
        return propertyName;
    }

    public Object getValue()
    {
        if (type != NamedProperty.TYPE_BYTESTRING)
            return value;
        else
        {
            // When the type is TYPE_BYTESTRING the value must be a byte[], or this cast throws
            // ClassCastException; the bytes are decoded with the platform default charset.
            byte[] b = (byte[])value;
            return new String(b);
        }
    }

    public String getTypeLabel()
    {
        String label = "";
        switch (this.type)
        {
            case NamedProperty.TYPE_BOOLEAN:
                label = bundle.getString("cb.boolean");
                break;
            case NamedProperty.TYPE_BYTE:
                label = bundle.getString("cb.byte");
                break;
            case NamedProperty.TYPE_BYTESTRING:
                label = bundle.getString("cb.bytestring");
                break;
            case NamedProperty.TYPE_DOUBLE:
                label = bundle.getString("cb.double");
                break;
            case NamedProperty.TYPE_FLOAT:
                label = bundle.getString("cb.float");
                break;
            case NamedProperty.TYPE_INT:
                label = bundle.getString("cb.int");
                break;
            case NamedProperty.TYPE_LONG:
                label = bundle.getString("cb.long");
                break;
            case NamedProperty.TYPE_SHORT:
                label = bundle.getString("cb.short");
                break;
            case NamedProperty.TYPE_STRING:
                // Unlike every other case, the string label is read from a radio.* key rather than
                // a cb.* key.
                label = bundle.getString("radio.string");
                break;
            default:
                break;
        }
        return label;
    }

    public int getType()
    {
        return type;
    }

}
