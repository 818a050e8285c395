package com.mibevo.MibevoClient.Device;

/************************************************
 * AudioFrame exposes the details of an audio frame.
 * An instance of an AudioFrame is passed to a previously registered callback during processing,
 * which can then process or modify the frame as long as information about the frame is kept intact.
 ************************************************/

public class AudioFrame
{
	/**
	 * Owns a native copy, released in dispose; 0 means already released.
	 */
	private long objPtr;

    /**
     * These public fields are never written by the shown code and can disagree with the getters,
     * which always read from native.
     */
    public String format = "";
    public long elapsedTime;
    public long numberOfSamples;
    public int bitsPerSample;
    public long sampleRate;
    public long numberOfChannels;
    public boolean speech;
    public int energy;
    public long timestamp;
    public long data;
    public long size;
    public boolean discontinuity;
    public boolean discontinuityBitPresent;
    public boolean speechBitPresent;
    public boolean energyBitPresent;

    /**
     * Copies the native frame, so this object remains valid after the callback that supplied ptr
     * returns.
     */
    public AudioFrame(long ptr)
    {
    	objPtr = constructCopyNative(ptr);
    }

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long ptr);
    
    private native void destructNative(long ptr);

    /**
     * Zeroing the pointer makes later calls no-ops, so finalize cannot free the frame a second
     * time.
     */
    protected void dispose() {
        if(objPtr != 0) {
            destructNative(objPtr);
        }

        objPtr = 0;
    }

    /**
     * Frees the native copy when the frame was never disposed explicitly.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

// Private methods
    private native String    getFormatNative(long objPtr);  
    private native long      getElapsedTimeNative(long objPtr);  
    private native long      getNumberOfSamplesNative(long objPtr);  
    /**
     * The native value is a long while the public bitsPerSample field is an int; the getter
     * returns the long unchanged.
     */
    private native long      getBitsPerSampleNative(long objPtr);  
    private native long      getSampleRateNative(long objPtr);  
    private native long      getNumberOfChannelsNative(long objPtr);  
    private native boolean   getSpeechNative(long objPtr);  
    private native int       getEnergyNative(long objPtr); 
    private native long      getTimestampNative(long objPtr);  
    private native long      getDataNative(long objPtr);  
    private native long      getSizeNative(long objPtr);  
    private native boolean   getDiscontinuityNative(long ptr);
    private native boolean   getDiscontinuityBitPresentNative(long ptr);
    private native boolean   getSpeechBitPresentNative(long ptr);
    private native boolean   getEnergyBitPresentNative(long ptr);


//////////////////////////// Public Methods //////////////////////////
/************************************************
 * Returns a four character code that identifies the audio format in use (ex. 0x00000001 for uncompressed PCM)
 ************************************************/
    public String getFormat() {
    	return getFormatNative(objPtr);
    }

/************************************************
 * Returns the time delta in microseconds between this frame and the previous frame
 ************************************************/
    public long getElapsedTime() {
    	return getElapsedTimeNative(objPtr);
    }

/************************************************
 * Returns the number of samples in the frame in samples per channel
 ************************************************/
    public long getNumberOfSamples() {
    	// This count is per channel, so the samples in the frame total this value times
    	// getNumberOfChannels.
    	return getNumberOfSamplesNative(objPtr);
    }

/************************************************
 * Returns the number of bits per sample
 ************************************************/
    public long getBitsPerSample() {
    	return getBitsPerSampleNative(objPtr);
    }

/************************************************
 * Returns the sample rate in Hertz
  ************************************************/
    public long getSampleRate() {
    	return getSampleRateNative(objPtr);
    }

/************************************************
 * Returns the number of channels
 ************************************************/
    public long getNumberOfChannels() {
    	return getNumberOfChannelsNative(objPtr);
    }

/************************************************
 * Returns true if set and false, otherwise
 ************************************************/
    public boolean getSpeech() {
    	return getSpeechNative(objPtr);
    }

/************************************************
 * Returns 0 if no sound and +ve values otherwise
 ************************************************/
    public int getEnergy() {
    	return getEnergyNative(objPtr);
    }

/************************************************
 * Returns the timestamp
 ************************************************/
    public long getTimestamp() {
    	// Unlike getElapsedTime, the shown code states no unit for this value.
    	return getTimestampNative(objPtr);
    }

/************************************************
 * Returns a pointer to the audio data
 ************************************************/
    public long getData() {
    	// Returns a raw native address rather than a Java buffer; it is meaningful only while this
    	// frame's native copy exists.
    	return getDataNative(objPtr);
    }

/************************************************
 * Returns the total size in bytes
 ************************************************/
    public long getSize() {
    	// Size is in bytes. For example, 480 samples of 16 bits on 2 channels gives 480 * 2 * 2 =
    	// 1920 bytes.
    	return getSizeNative(objPtr);
    }

/************************************************
 * Returns the discontinuity value for frame
  ************************************************/
    public boolean getDiscontinuity() {
    	// The matching BitPresent getter reports whether the payload actually carried this value.
    	return getDiscontinuityNative(objPtr);
    }

/************************************************
 * Returns true if the discontinuity bit is present in the payload, otherwise false
 ************************************************/
    public boolean getDiscontinuityBitPresent() {
    	return getDiscontinuityBitPresentNative(objPtr);
    }

/************************************************
 * Returns true if the speech bit is present in the payload, otherwise false
 ************************************************/
    public boolean getSpeechBitPresent() {
    	return getSpeechBitPresentNative(objPtr);
    }

/************************************************
 * Returns true if the energy bit is present in the payload, otherwise false
 ************************************************/
    public boolean getEnergyBitPresent() {
    	return getEnergyBitPresentNative(objPtr);
    }
}
