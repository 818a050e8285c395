package com.lornevan.fmhmobile.library.utility;

import java.util.Comparator;

/**
 * Compares versions of strings s1 and s2 as sequence of dot-separated fields.
 * Corresponding fields are compared numerically. If one version has less
 * fields it is compared equally to the longer version with its missing fields
 * considered equal to zero. A null version sorts before any other. e.g:
 * <ul>
 *     <li>1.0.3 = 1.0.03</li>
 *     <li>1.0.2 &lt; 1.0.3</li>
 *     <li>1.0.3 &lt; 1.1</li>
 *     <li>1.0 &lt; 1.0.0.3</li>
 * </ul>
 */
public class VersionComparator implements Comparator<String>
{
    @Override
    public int compare(String s1, String s2)
    {
        if(s1 == null && s2 == null)
            return 0;
        else if(s1 == null)
            return -1;
        else if(s2 == null)
            return 1;

        // Non-numeric fields such as "1.0-beta" throw NumberFormatException.
        String[] vals1 = s1.split("\\.");
        String[] vals2 = s2.split("\\.");
        int i = 0;

        while (i < vals1.length || i < vals2.length)
        {
            // Missing fields count as zero, so "1.0" equals "1.0.0".
            int fld1 = (i < vals1.length) ? Integer.parseInt(vals1[i]) : 0;
            int fld2 = (i < vals2.length) ? Integer.parseInt(vals2[i]) : 0;

            if (fld1 < fld2)
            {
                return -1;
            }
            else if (fld1 > fld2)
            {
                return 1;
            }

            ++i;
        }

        return 0;
    }
}
