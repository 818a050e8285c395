/*
 * Holds one captured video frame, either a raw byte buffer with its format and size or an
 * android.media.Image from which size, format and timestamp are read, plus orientation, mirroring
 * and an arbitrary attached object set by the producer.
 */
package com.mibevo.LmiDeviceManager;

import android.annotation.TargetApi;
import android.media.Image;

public class LmiVideoFrame {
    private byte[] buffer;
    private int width;
    private int height;
    private String format;
    private Image image;
    /**
     * Stays Long.MAX_VALUE for buffer frames until setTimestamp is called.
     */
    private long timestamp = Long.MAX_VALUE;
    private int orientation = 0;
    private int orientationRelativeToInterface = 0;
    private boolean mirrored = false;
    private Object obj = null;

    public LmiVideoFrame(String format, byte[] buffer, int width, int height) {
        this.format = format;
        // Stores the caller's array, not a copy; image stays null on this path.
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    @TargetApi(19)
    public LmiVideoFrame(Image image) {
        // buffer stays null on this path, and format is the name
        // LmiVideoCapturerCamera2.pixelFormatToString gives the image's format code.
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.format = LmiVideoCapturerCamera2.pixelFormatToString(image.getFormat());
        this.timestamp=image.getTimestamp();
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public String getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    @TargetApi(19)
    public Image getImage() {
        return image;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean getMirrored() {
        return mirrored;
    }
    
    public int getWidth() {
        return width;
    }

    /**
     * Returns the orientation of the frame
     * @return the orientation in degrees
     */
    public int getOrientation() {
        return orientation;
    }
    
    /**
     * Returns the orientation of the frame relative to the Application's native orientation
     * @return the orientation in degrees
     */
    public int getOrientationRelativeToInterface() {
        return orientationRelativeToInterface;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }
    /**
     * Sets the orientation of the frame.
     */
    public void setOrientation(int orientation) {
        // Accepts 0 through 359: 270 is kept, while 360 or -90 throws rather than being wrapped.
        if (orientation < 0 || orientation >= 360) throw new IllegalArgumentException("Invalid orientation " + orientation);
        this.orientation = orientation;
    }

    /**
     * Sets the orientation of the frame relative to the Application's native orientation.
     */
    public void setOrientationRelativeToInterface(int orientationRelativeToInterface) {
        // Same 0 to 359 range as setOrientation, checked independently of it.
        if (orientationRelativeToInterface < 0 || orientationRelativeToInterface >= 360) throw new IllegalArgumentException("Invalid orientation " + orientationRelativeToInterface + " relative to app.");
        this.orientationRelativeToInterface = orientationRelativeToInterface;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * Untyped slot the frame never reads; whatever is stored is returned as is by getObject.
     */
    public void setObject(Object obj) {
        this.obj = obj;
    }
    
    public Object getObject() {
        return obj;
    }
}
