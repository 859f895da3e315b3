/*
 * One chat line, flagged as incoming or outgoing, that can travel through a Parcel between Android
 * components. writeToParcel and the Parcel constructor must handle the four fields in the same
 * order, or values land in the wrong fields.
 */
package com.kp.rummy.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessage implements Parcelable {

    private String username;
    private String userId;
    private String message;
    private boolean incomingMessage;

    public ChatMessage(String username, String userId, String message, boolean incomingMessage) {
        this.username = username;
        this.userId = userId;
        this.message = message;
        this.incomingMessage = incomingMessage;
    }

    protected ChatMessage(Parcel in) {
        username = in.readString();
        userId = in.readString();
        message = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        incomingMessage = in.readByte() != 0;
    }

    /**
     * Parcelable requires this field: the framework calls createFromParcel to rebuild one message
     * and newArray to size arrays of them.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public boolean isIncomingMessage() {
        return incomingMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(userId);
        dest.writeString(message);
        dest.writeByte((byte) (incomingMessage ? 1 : 0));
    }
}
