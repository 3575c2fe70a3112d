/*
 * Holds one app's label, package name, icon, open count and last-used time, built from the package
 * manager and sortable by count. Only the label and count pass through a Parcel, so a copy rebuilt
 * from a Parcel comes back without package name, icon or last-used time.
 */
package com.nordelor.face.messenger.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public final class ChatAppBean implements Parcelable, Comparable {

    public static final Parcelable.Creator<ChatAppBean> CREATOR = new Parcelable.Creator<ChatAppBean>() {
        @Override
        public ChatAppBean createFromParcel(Parcel in) {
            return new ChatAppBean(in);
        }

        @Override
        public ChatAppBean[] newArray(int size) {
            return new ChatAppBean[size];
        }
    };

    private String label;
    private String packageName;
    private long count;
    private long lastUsed;
    private Drawable icon;

    @Override
    public int compareTo(Object another) {
        return compareCount((ChatAppBean)another);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: label first, then count.
     */
    protected ChatAppBean (Parcel in) {
        label = in.readString();
        count = in.readLong();
    }

    public ChatAppBean() {}

    /**
     * Looks up the installed package for its label and icon and starts the count at 0. If the
     * package is not installed, the exception is printed and a bean is still returned, with null
     * label, icon and package name.
     */
    public static ChatAppBean fromPackage(Context context, String packageName) {
        ChatAppBean app = new ChatAppBean();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(packageName, 0);
            app.label = String.valueOf(packInfo.applicationInfo.loadLabel(pm));
            app.icon = packInfo.applicationInfo.loadIcon(pm);

            app.count = 0;
            app.packageName = packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app;
    }
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeLong(count);
    }

    /**
     * Orders by count from high to low: a count of 5 against 3 gives -1, so the 5 comes first when
     * sorted.
     */
    public int compareCount(ChatAppBean another) {
        if (count < another.count) return 1;
        if (count == another.count) return 0;
        return -1;
    }

}
