/*
 * Describes a camera effect setting as public fields, compared field by field in equals, with the
 * enum compared by identity.
 */
package com.mibevo.MibevoClient.Endpoint;

public class EndpointCameraEffectInfo {
  public int blurIntensity;
  /**
   * Starts as the first constant of Endpoint.EndpointCameraEffectType.
   */
  public Endpoint.EndpointCameraEffectType effectType = Endpoint.EndpointCameraEffectType.values()[0];
  public String pathToEffect = "";
  public String pathToResources = "";
  public String token = "";
  public String virtualBackgroundPicture = "";
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof EndpointCameraEffectInfo == false) {
      return false;
    }
    EndpointCameraEffectInfo cmpObj = (EndpointCameraEffectInfo) obj;
    // The String fields must be non-null, since equals calls methods on them.
    return blurIntensity == cmpObj.blurIntensity &&
           effectType == cmpObj.effectType &&
           pathToEffect.equals(cmpObj.pathToEffect) &&
           pathToResources.equals(cmpObj.pathToResources) &&
           token.equals(cmpObj.token) &&
           virtualBackgroundPicture.equals(cmpObj.virtualBackgroundPicture);
  }
}
