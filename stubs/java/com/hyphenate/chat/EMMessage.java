// Stand-in for the Hyphenate chat SDK message (com.hyphenate.chat.EMMessage).
package com.hyphenate.chat;

import java.io.File;

public class EMMessage {
    private final EMMessageBody body;
    private final String from;
    private final String to;
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(EMMessageBody body, String to) {
        this.body = body;
        this.from = EMClient.getInstance().getCurrentUser();
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(new EMTextMessageBody(content), username);
    }

    /**
     * sendOriginalImage is ignored here; Hyphenate uses it to choose between the full-size and the
     * compressed image.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new EMMessage(new EMImageMessageBody(new File(filePath)), username);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return new EMMessage(new EMLocationMessageBody(locationAddress, latitude, longitude), username);
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
