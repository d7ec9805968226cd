// Stand-in for the Firebase Cloud Messaging message, which comes in one library with the client
// that FirebaseMessaging stands in for: a Parcelable that wraps a Bundle.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteMessage implements Parcelable {
    private final Bundle bundle;

    public RemoteMessage(final Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeBundle(bundle);
    }

    /**
     * The notification part of a message, each field read from its Bundle under a plain key.
     */
    public static class Notification {
        private final Bundle bundle;

        /**
         * Built here straight from a Bundle keyed by plain field names. In Firebase,
         * RemoteMessage.Notification has no public constructor and takes its fields from the
         * message itself.
         */
        public Notification(final Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString("title");
        }

        public String getBody() {
            return bundle.getString("body");
        }

        public String getIcon() {
            return bundle.getString("icon");
        }

        public String getSound() {
            return bundle.getString("sound");
        }

        public Integer getVisibility() {
            return (Integer) bundle.get("visibility");
        }

        public String getTitleLocalizationKey() {
            return bundle.getString("titleLocKey");
        }

        public String[] getTitleLocalizationArgs() {
            return bundle.getStringArray("titleLocArgs");
        }

        public String getBodyLocalizationKey() {
            return bundle.getString("bodyLocKey");
        }

        public String[] getBodyLocalizationArgs() {
            return bundle.getStringArray("bodyLocArgs");
        }

        public String getTag() {
            return bundle.getString("tag");
        }

        public boolean getSticky() {
            return bundle.getBoolean("sticky");
        }

        public Uri getImageUrl() {
            return bundle.getParcelable("image");
        }

        public String getColor() {
            return bundle.getString("color");
        }

        public String getChannelId() {
            return bundle.getString("channelId");
        }

        public String getClickAction() {
            return bundle.getString("clickAction");
        }

        public boolean getDefaultSound() {
            return bundle.getBoolean("defaultSound");
        }

        public Long getEventTime() {
            return (Long) bundle.get("eventTime");
        }

        public Integer getNotificationCount() {
            return (Integer) bundle.get("notificationCount");
        }

        public Integer getNotificationPriority() {
            return (Integer) bundle.get("notificationPriority");
        }

        public boolean getLocalOnly() {
            return bundle.getBoolean("localOnly");
        }
    }
}
