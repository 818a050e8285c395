package com.lornevan.fmhmobile.library.preferences;

/**
 * This is a container that will hopefully make it easier to check if you are the owner
 */
public class PinPushOwner {
    public String name;
    public String ownerId;
    public boolean pushEnabled;
    public boolean pinEnabled;
    /**
     * Base64 text of the PIN data as stored bytes; getPinEnc decodes it before turning it into a
     * String.
     */
    public byte[] enc;
}
