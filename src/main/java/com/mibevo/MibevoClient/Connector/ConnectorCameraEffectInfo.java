/*
 * Holds the settings for one camera effect as plain public fields and defines value equality over
 * all six of them, so two instances set up the same way compare equal.
 */
package com.mibevo.MibevoClient.Connector;

/************************************************
 * Application Camera Effect Info
 ************************************************/
public class ConnectorCameraEffectInfo
{
    /**
     * Defaults to the first constant declared in the enum, so a new instance starts with a
     * non-null effect type.
     */
    public Connector.ConnectorCameraEffectType effectType = Connector.ConnectorCameraEffectType.values()[0];
    public String pathToEffect = "";
    public String pathToResources = "";
    public String token = "";
    public int blurIntensity;
    public String virtualBackgroundPicture = "";

    @Override
    public boolean equals(Object o) {

        boolean isEqual = false;

        // A null argument also fails instanceof, so comparing with null returns false.
        if (!(o instanceof ConnectorCameraEffectInfo))
            return isEqual;

        ConnectorCameraEffectInfo cameraEffectInfo = (ConnectorCameraEffectInfo) o;

        if (this.blurIntensity == cameraEffectInfo.blurIntensity &&
                this.effectType == cameraEffectInfo.effectType &&
                this.pathToEffect.equals(cameraEffectInfo.pathToEffect) &&
                this.pathToResources.equals(cameraEffectInfo.pathToResources) &&
                this.token.equals(cameraEffectInfo.token) &&
                this.virtualBackgroundPicture.equals(cameraEffectInfo.virtualBackgroundPicture)) {

            isEqual = true;

        }
        return isEqual;

    }
}
