/*
 * Holds two on/off sharing options and compares instances by both flags.
 */
package com.mibevo.MibevoClient.Connector;

/************************************************
 * Application Share Options
 ************************************************/
public class ConnectorShareOptions
{
    public boolean enableAudio;
    public boolean enableHighFramerate;

    @Override
    public boolean equals(Object otherObject) {

        boolean isEqual = false;
        // Null and objects of any other class fail this test and yield false.
        if (!(otherObject instanceof ConnectorShareOptions))
            return isEqual;

        ConnectorShareOptions connectorOptions = (ConnectorShareOptions) otherObject;

        // Equal only when both flags match, so two new instances with default false flags compare
        // equal.
        if (this.enableAudio == connectorOptions.enableAudio &&
                this.enableHighFramerate == connectorOptions.enableHighFramerate) {
            isEqual = true;
        }

        return isEqual;
    }

}
