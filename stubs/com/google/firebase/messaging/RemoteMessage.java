// Stand-in for the Firebase Cloud Messaging message, under the member names that the callers use:
// a Parcelable that wraps a Bundle.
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
    public static class b_2 {
        private final Bundle bundle;

        public b_2(final Bundle bundle) {
            this.bundle = bundle;
        }

        public String r() {
            return bundle.getString("title");
        }

        public String a() {
            return bundle.getString("body");
        }

        public String i() {
            return bundle.getString("icon");
        }

        public String o() {
            return bundle.getString("sound");
        }

        public Integer u() {
            return (Integer) bundle.get("visibility");
        }

        public String t() {
            return bundle.getString("titleLocKey");
        }

        public String[] s() {
            return bundle.getStringArray("titleLocArgs");
        }

        public String c() {
            return bundle.getString("bodyLocKey");
        }

        public String[] b() {
            return bundle.getStringArray("bodyLocArgs");
        }

        public String q() {
            return bundle.getString("tag");
        }

        public boolean p() {
            return bundle.getBoolean("sticky");
        }

        public Uri j() {
            return bundle.getParcelable("image");
        }

        public String f() {
            return bundle.getString("color");
        }

        public String d() {
            return bundle.getString("channelId");
        }

        public String e() {
            return bundle.getString("clickAction");
        }

        public boolean g() {
            return bundle.getBoolean("defaultSound");
        }

        public Long h() {
            return (Long) bundle.get("eventTime");
        }

        public Integer m() {
            return (Integer) bundle.get("notificationCount");
        }

        public Integer n() {
            return (Integer) bundle.get("notificationPriority");
        }

        public boolean k() {
            return bundle.getBoolean("localOnly");
        }
    }
}
