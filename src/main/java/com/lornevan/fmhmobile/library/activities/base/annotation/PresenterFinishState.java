/*
 * Source-retained annotation that groups five int constants naming how a presenter finishes, from
 * 0 (FINISH) to 4 (INPUT_WAIT); the annotation itself is dropped after compilation.
 */
package com.lornevan.fmhmobile.library.activities.base.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PresenterFinishState {
    public static final int FINISH = 0;
    public static final int BACK = 1;
    public static final int QUIT = 2;
    public static final int INPUT_DONE = 3;
    public static final int INPUT_WAIT = 4;
}
