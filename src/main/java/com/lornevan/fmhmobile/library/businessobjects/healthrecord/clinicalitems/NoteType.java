/*
 * Source-only annotation holding int codes 1 to 5 for note content formats, used to mark int
 * values that should take one of them.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface NoteType
{
    public static final int SIMPLEMARKUP = 1;
    public static final int PLAINTEXT = 2;
    public static final int XML = 3;
    public static final int HTML = 4;
    public static final int RTF = 5;
}
