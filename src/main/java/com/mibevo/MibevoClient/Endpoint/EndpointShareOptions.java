/*
 * Holds two sharing flags, both false by default; two instances are equal only when both flags
 * match.
 */
package com.mibevo.MibevoClient.Endpoint;

public class EndpointShareOptions {
  public boolean enableAudio;
  public boolean enableHighFramerate;
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof EndpointShareOptions == false) {
      return false;
    }
    EndpointShareOptions cmpObj = (EndpointShareOptions) obj;
    return enableAudio == cmpObj.enableAudio &&
           enableHighFramerate == cmpObj.enableHighFramerate;
  }
}
