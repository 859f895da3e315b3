// Stand-in for Google Play services' Status: a status code, message and optional resolution, Parcelable.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    public Status(int statusCode) { this(statusCode, null, null); }

    public Status(int statusCode, String statusMessage) { this(statusCode, statusMessage, null); }

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() { return statusCode; }

    public String getStatusMessage() { return statusMessage; }

    public PendingIntent getResolution() { return resolution; }

    public boolean hasResolution() { return resolution != null; }

    public boolean isSuccess() { return statusCode <= CommonStatusCodes.SUCCESS; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    @Override
    public String toString() { return "Status{statusCode=" + statusCode + ", resolution=" + resolution + "}"; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A plain field sequence, not the real class's SafeParcelable layout, so the two parcel
        // formats differ.
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
        PendingIntent.writePendingIntentOrNullToParcel(resolution, dest);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString(), PendingIntent.readPendingIntentOrNullFromParcel(in));
        }

        @Override
        public Status[] newArray(int size) { return new Status[size]; }
    };
}
