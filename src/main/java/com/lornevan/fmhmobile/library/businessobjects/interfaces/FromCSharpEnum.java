/*
 * Converts between enum constants and camel-cased names: toString turns an upper-case underscore
 * name such as TEXT_MESSAGE into TextMessage, and valueOf maps such a name back to its constant.
 */
package com.lornevan.fmhmobile.library.businessobjects.interfaces;

import java.lang.reflect.Method;

public class FromCSharpEnum
{
    public static <T extends Enum<T>> String toString(T en)
    {
        String[] enumToString = en.toString().split("_");
        String camelCase = "";
        for (String string : enumToString)
        {
            // An empty piece, produced by a leading or doubled underscore, makes charAt(0) throw.
            camelCase += String.format("%c%s", string.toUpperCase().charAt(0), string.substring(1).toLowerCase());
        }
        return camelCase;
    }
    public static <T extends Enum<T>> T valueOf(Class<T> enumClass, String camelCase)
    {
        T[] t = enumClass.getEnumConstants();
        Class cls = t[0].getClass();
        try
        {
            // Tries the exact constant name first; any failure, such as no constant by that name,
            // falls through to the camel-case search, which returns null when nothing matches.
            Method m = cls.getDeclaredMethod("valueOf", String.class);
            return (T)m.invoke(cls, camelCase);
        }
        catch (Exception ex)
        {
            // Fall back to matching the camel-cased form of each constant
            for (T type : t)
            {
                if (toString(type).equals(camelCase))
                    return type;
            }
            return null;
        }
    }
}
