package com.mibevo.MibevoClient.Device;

/************************************************
 * CameraPreset includes the basic description of a single camera preset.
 * An array of CameraPreset is returned by the ICamera::getAllPresets() function.
 ************************************************/

public class CameraPreset
{
/**
 * Result of Preset ID, used to reference the preset in setPreset command
 */
    public int index;

/**
 * Result of user specified name in the savePreset command
 */
	public String name = "";

    /**
     * name must be non-null, otherwise equals throws.
     */
    @Override
    public boolean equals(Object o) {

        boolean isEqual = false;

        if (!(o instanceof CameraPreset))
            return isEqual;

        CameraPreset cameraPreset = (CameraPreset) o;

        // Presets are equal only when both index and name match.
        if (this.index == cameraPreset.index &&
                this.name.equals(cameraPreset.name)) {

            isEqual = true;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return 31 * index + (name == null ? 0 : name.hashCode());
    }
}
