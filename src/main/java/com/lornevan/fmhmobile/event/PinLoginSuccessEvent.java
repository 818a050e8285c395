/*
 * Event object holding the Pin given at construction; getPin returns that same reference
 * unchanged.
 */
package com.lornevan.fmhmobile.event;

import com.lornevan.fmhmobile.library.db.pin.Pin;

public class PinLoginSuccessEvent {
    private final Pin pin;

    public PinLoginSuccessEvent(Pin pin) {
        this.pin = pin;
    }

    public Pin getPin() {
        return pin;
    }
}
