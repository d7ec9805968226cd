/*
 * A push notification that looks the same whichever platform delivered it. Its fields can only be
 * set through the nested NotificationBuilder, and the class keeps no other state. Each builder
 * setter writes straight into the single Notification the builder owns and returns the builder, so
 * calls can be chained. createNotification hands out that same object rather than a copy.
 * FCMMessagingHelper fills one from a Firebase notification field by field, as FCMJobsTest checks.
 */
package com.amazon.A3L.messaging;

import android.net.Uri;

/**
 * A push notification, the same on both platforms; built with NotificationBuilder.
 */
public class Notification {
    private String title;
    private String body;
    private String icon;
    private String sound;
    /**
     * Boxed, so a visibility that was never set reads as null rather than 0.
     */
    private Integer visibility;
    private String titleLocKey;
    /**
     * The array passed to the builder is kept by reference, not copied, so later writes to it by
     * the caller show through getTitleLocArgs.
     */
    private String[] titleLocArgs;
    private String bodyLocKey;
    private String[] bodyLocArgs;
    private String tag;
    /**
     * A primitive, so a notification that was never marked sticky reads false, and "unset" cannot
     * be told apart from an explicit false; the same holds for defaultSound and localOnly.
     */
    private boolean sticky;
    private Uri image;
    private String color;
    private String channelId;
    private String clickAction;
    private boolean defaultSound;
    /**
     * Boxed like visibility, notificationCount and notificationPriority, so null means the source
     * gave no value. FCMJobsTest passes 42L here and reads back Long.valueOf(42L).
     */
    private Long eventTime;
    private Integer notificationCount;
    private Integer notificationPriority;
    private boolean localOnly;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getIcon() {
        return icon;
    }

    public String getSound() {
        return sound;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public String getTitleLocKey() {
        return titleLocKey;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements also changes this
     * notification.
     */
    public String[] getTitleLocArgs() {
        return titleLocArgs;
    }

    public String getBodyLocKey() {
        return bodyLocKey;
    }

    public String[] getBodyLocArgs() {
        return bodyLocArgs;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSticky() {
        return sticky;
    }

    public Uri getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getClickAction() {
        return clickAction;
    }

    public boolean isDefaultSound() {
        return defaultSound;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public Integer getNotificationCount() {
        return notificationCount;
    }

    public Integer getNotificationPriority() {
        return notificationPriority;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    /**
     * Setters may be called in any order and any number of times, and the last value wins. For
     * example, setTitle("a").setTitle("b") leaves the title as "b".
     */
    public static class NotificationBuilder {
        /**
         * Created together with the builder, and the only Notification this builder ever fills.
         */
        private final Notification notification = new Notification();

        public NotificationBuilder setTitle(final String title) {
            notification.title = title;
            return this;
        }

        public NotificationBuilder setBody(final String body) {
            notification.body = body;
            return this;
        }

        public NotificationBuilder setIcon(final String icon) {
            notification.icon = icon;
            return this;
        }

        public NotificationBuilder setSound(final String sound) {
            notification.sound = sound;
            return this;
        }

        public NotificationBuilder setVisibility(final Integer visibility) {
            notification.visibility = visibility;
            return this;
        }

        public NotificationBuilder setTitleLocKey(final String titleLocKey) {
            notification.titleLocKey = titleLocKey;
            return this;
        }

        public NotificationBuilder setTitleLocArgs(final String[] titleLocArgs) {
            notification.titleLocArgs = titleLocArgs;
            return this;
        }

        public NotificationBuilder setBodyLocKey(final String bodyLocKey) {
            notification.bodyLocKey = bodyLocKey;
            return this;
        }

        public NotificationBuilder setBodyLocArgs(final String[] bodyLocArgs) {
            notification.bodyLocArgs = bodyLocArgs;
            return this;
        }

        public NotificationBuilder setTag(final String tag) {
            notification.tag = tag;
            return this;
        }

        public NotificationBuilder setSticky(final boolean sticky) {
            notification.sticky = sticky;
            return this;
        }

        public NotificationBuilder setImage(final Uri image) {
            notification.image = image;
            return this;
        }

        public NotificationBuilder setColor(final String color) {
            notification.color = color;
            return this;
        }

        public NotificationBuilder setChannelId(final String channelId) {
            notification.channelId = channelId;
            return this;
        }

        public NotificationBuilder setClickAction(final String clickAction) {
            notification.clickAction = clickAction;
            return this;
        }

        public NotificationBuilder setDefaultSound(final boolean defaultSound) {
            notification.defaultSound = defaultSound;
            return this;
        }

        public NotificationBuilder setEventTime(final Long eventTime) {
            notification.eventTime = eventTime;
            return this;
        }

        public NotificationBuilder setNotificationCount(final Integer notificationCount) {
            notification.notificationCount = notificationCount;
            return this;
        }

        public NotificationBuilder setNotificationPriority(final Integer notificationPriority) {
            notification.notificationPriority = notificationPriority;
            return this;
        }

        public NotificationBuilder setLocalOnly(final boolean localOnly) {
            notification.localOnly = localOnly;
            return this;
        }

        /**
         * Returns the builder's one instance, so two calls give the same object. A setter called
         * after this still changes the notification that was already handed out.
         */
        public Notification createNotification() {
            return notification;
        }
    }
}
