package com.mibevo.MibevoClient.Device;

import java.util.Arrays;

/************************************************
 * ICapabilities represents the capabilities of the camera control
 * functionality that is offered by a particular ICamera implementation.
 * An instance of the ICapabilites interface is obtained from an ICamera object.
 * A given ICamera instance typically only has a subset of the controls offered
 * by a standard PTZ camera, and this interface indicates which of those controls
 * is present in a particular ICamera implementation.
 ************************************************/

public class CameraControlCapabilities
{
/**
 * Camera Control Direction
 * PanLeft, PanRight, TiltUp, TiltDown, ZoomIn, ZoomOut
 */
	public enum CameraControlDirection {
        /**
         * Each pair of constants gives opposite directions on one axis: pan, tilt and zoom.
         */
        MIBEVO_CAMERACONTROLDIRECTION_PanLeft,         //!< Decreasing pan (move left)
        MIBEVO_CAMERACONTROLDIRECTION_PanRight,        //!< Increasing pan (move right)
        MIBEVO_CAMERACONTROLDIRECTION_TiltUp,          //!< Increasing tilt (move up)
        MIBEVO_CAMERACONTROLDIRECTION_TiltDown,        //!< Decreasing tilt (move down)
        MIBEVO_CAMERACONTROLDIRECTION_ZoomIn,          //!< Increasing zoom (zoom in)
        MIBEVO_CAMERACONTROLDIRECTION_ZoomOut;         //!< Decreasing zoom (zoom out)
    }

/**
 * Result of whether the camera has photo capture capabilities.
 * @retval true The camera has the ability to take photos.
 * @retval false The camera does not have the ability to take photos.
 */
    public boolean hasPhotoCapture;

/**
* Result of whether the camera has the capabilities to save preset.
* @retval true The camera has the ability to save presets.
* @retval false The camera does not have the ability to save presets.
* @see ICamera::savePreset()
* @see ICamera::setPreset()
* @see ICamera::getAllPresets()
*/
    public boolean hasPresetSupport;

/**
 * Result of whether the camera object has backward-compatible VISCA capabilities.
 * @retval true The camera has backward-compatible VISCA capabilities.
 * @retval false The camera does not have backward-compatible VISCA capabilities.
 * @see ICamera::setViscaCommand()
 */
    public boolean hasViscaSupport;

/**
 * Result of whether the camera object has continuous-move capability for the Pan/Tilt controls.<br>
 *\n If true then the bool parameter of ICamera::move() can be set to true in order to move the Pan/Tilt continuously,\n or to false in order to stop the Pan/Tilt motion.
 * @retval true                 Continuous-move is available and permitted with the move function.
 * @retval false                Continuous-move is unavailable and not permitted with the move function.
 */
    public boolean panTiltHasContinuousMove;

/**
 * Result of whether the camera object has nudge-mode capability of the Pan/Tilt controls.<br>
 *\n If true then the 'nudge' parameter of ICamera::move() can be used to make nudge-moves with the Pan/Tilt controls.
 * @retval true                 Nudge-mode is available and permitted with the move function.
 * @retval false                Nudge-mode is unavailable and not permitted with the move function.
 */
    public boolean panTiltHasNudge;

/**
 * Result of whether the camera object has rubber-band-mode capability of the Pan/Tilt controls.<br>
 *\n If true then the 'rubberBand' parameter of ICamera::move() can be used to make rubber-band-moves with the Pan/Tilt controls.
 * @retval true                 Rubber-band-mode is available and permitted with the move function.
 * @retval false                Rubber-band-mode is unavailable and not permitted with the move function.
 */
    public boolean panTiltHasRubberBand;

/**
 * Result of whether the camera object has continuous-move capability for the Zoom control.<br>
 *\n If true then the bool parameter of ICamera::move() can be set to true in order to move the Zoom continuously,\n or to false in order to stop the Zoom motion.
 * @retval true                 Continuous-move is available and permitted with the move function.
 * @retval false                Continuous-move is unavailable and not permitted with the move function.
 */
    public boolean zooomHasContinuousMove;

/**
 * Result of whether the camera object has nudge-mode capability of the Zoom control.<br>
 *\n If true then the 'nudge' parameter of ICamera::move() can be used to make nudge-moves with the Zoom control.
 * @retval true                 Nudge-mode is available and permitted with the move function.
 * @retval false                Nudge-mode is unavailable and not permitted with the move function.
 */
    public boolean zoomHasNudge;

/**
 * Result of whether the camera object has rubber-band-mode capability of the Zoom control.<br>
 *\n If true then the 'rubberBand' parameter of ICamera::move() can be used to make rubber-band-moves with the Zoom control.
 * @retval true                 Rubber-band-mode is available and permitted with the move function.
 * @retval false                Rubber-band-mode is unavailable and not permitted with the move function.
 */
    public boolean zoomHasRubberBand;

    /**
     * All nine flags take part; hashCode below uses the same flags to match this equals.
     */
    @Override
    public boolean equals(Object o) {

        boolean isEqual = false;

        if (!(o instanceof CameraControlCapabilities))
            return isEqual;

        CameraControlCapabilities cameraCapabilities = (CameraControlCapabilities) o;

        // Fields are compared in a different order from their declaration, so when adding a flag
        // make sure it is included here.
        if (this.hasPhotoCapture == cameraCapabilities.hasPhotoCapture &&
                this.hasPresetSupport == cameraCapabilities.hasPresetSupport &&
                this.hasViscaSupport == cameraCapabilities.hasViscaSupport &&
                this.panTiltHasContinuousMove == cameraCapabilities.panTiltHasContinuousMove &&
                this.panTiltHasNudge == cameraCapabilities.panTiltHasNudge &&
                this.panTiltHasRubberBand == cameraCapabilities.panTiltHasRubberBand &&
                this.zoomHasNudge == cameraCapabilities.zoomHasNudge &&
                this.zoomHasRubberBand == cameraCapabilities.zoomHasRubberBand &&
                this.zooomHasContinuousMove == cameraCapabilities.zooomHasContinuousMove) {

            isEqual = true;

        }
        return isEqual;

    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new boolean[] {hasPhotoCapture, hasPresetSupport, hasViscaSupport,
                panTiltHasContinuousMove, panTiltHasNudge, panTiltHasRubberBand,
                zooomHasContinuousMove, zoomHasNudge, zoomHasRubberBand});
    }
}
