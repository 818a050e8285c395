// Stand-in for the video SDK's chat message: the text one participant sent to the room.
package com.mibevo.MibevoClient.Endpoint;

public class ChatMessage {
    private final String body;

    public ChatMessage(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
