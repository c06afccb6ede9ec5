/*
 * App models one promoted app, identified only by its package name, with display text, rating, age
 * limit, images and a few flags. Equality and hashing use the package name alone, so two instances
 * with the same package compare equal whatever else differs. Ordering uses rank through
 * compareRank. Parcelable support writes a fixed set of fields in a fixed order, and the Parcel
 * constructor reads them back in that same order through CREATOR.
 */
package com.android.crosspromote.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

/**
 * Comparable is raw here, so compareTo casts its argument to App and throws ClassCastException for
 * any other type.
 */
public class App implements Comparable, Parcelable {

    private int priority;
    private String title;
    private boolean selected = false;
    private String packageName;
    private String shortDescription;
    private String description;
    private float rating;
    private Bitmap bitmap;
    private int rank;
    private boolean cached;
    private boolean online;
    private int ageRestriction;
    private int requestedIconSize;
    /**
     * Defaults to 50 unless setImageQuality is called or a parcel supplies a value.
     */
    private int imageQuality = 50;
    /**
     * Starts empty and grows in call order through addBitmap.
     */
    private List<Bitmap> bitmaps = new LinkedList<>();

    /**
     * Only the package name is set here; the other fields keep their defaults (0, null, false, and
     * quality 50).
     */
    public App(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAgeRestriction() {
        return ageRestriction;
    }

    public void setAgeRestriction(int ageRestriction) {
        this.ageRestriction = ageRestriction;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        return compareRank((App) another);
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        App that = (App) o;

        // Two apps whose package names are both null also count as equal.
        return packageName != null ? packageName.equals(that.packageName) : that.packageName == null;

    }

    @Override
    public int hashCode() {
        // Like equals, the hash rests on the package name only.
        return packageName != null ? packageName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "App{" +
                "priority=" + priority +
                ", title='" + title + '\'' +
                ", packageName='" + packageName + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", description='" + description + '\'' +
                ", rating=" + rating +
                ", bitmap=" + bitmap +
                ", cached=" + cached +
                ", online=" + online +
                ", ageRestriction=" + ageRestriction +
                ", requestedIconSize=" + requestedIconSize +
                '}';
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes show up in this App.
     */
    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors in the parcel.
        return 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The order of these writes is the wire format: the Parcel constructor must read the same
     * types in the same order, or every later field is misread. Each boolean takes one byte, 1 or
     * 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.title);
        dest.writeString(this.packageName);
        dest.writeString(this.shortDescription);
        dest.writeString(this.description);
        dest.writeFloat(this.rating);
        dest.writeParcelable(this.bitmap, flags);
        dest.writeByte(this.cached ? (byte) 1 : (byte) 0);
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ageRestriction);
        dest.writeInt(this.requestedIconSize);
        dest.writeInt(this.imageQuality);
    }

    /**
     * Mirrors writeToParcel step for step; any byte other than 0 reads back as true.
     */
    protected App(Parcel in) {
        this.priority = in.readInt();
        this.title = in.readString();
        this.packageName = in.readString();
        this.shortDescription = in.readString();
        this.description = in.readString();
        this.rating = in.readFloat();
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.cached = in.readByte() != 0;
        this.online = in.readByte() != 0;
        this.ageRestriction = in.readInt();
        this.requestedIconSize = in.readInt();
        this.imageQuality = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds an App from a parcel.
     */
    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel source) {
            return new App(source);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };

    /**
     * The sign of the difference orders apps by ascending rank. For example, rank 3 against rank 7
     * gives -4, so the first app sorts earlier.
     */
    public int compareRank(@NonNull App another) {
        return rank - another.rank;
    }
}
