/*
 * Carries a picture, as both a Uri and a file path, with a type string and an optional meal type,
 * so it can be handed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the four fields in the same order, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.veldatia.food.home.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class DiscernBean implements Parcelable {
    private String picturePath;
    private String type;
    private Uri picUri;
    private String mealType;


    /**
     * mealType stays null here; it is set only by the four-argument constructor, setMealType or
     * the parcel constructor.
     */
    public DiscernBean(Uri picUri, String picturePath, String type) {
        this.picturePath = picturePath;
        this.type = type;
        this.picUri = picUri;
    }

    public DiscernBean(Uri picUri, String picturePath, String type, String mealType) {
        this.picturePath = picturePath;
        this.type = type;
        this.picUri = picUri;
        this.mealType = mealType;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Uri getPicUri() {
        return picUri;
    }

    public void setPicUri(Uri picUri) {
        this.picUri = picUri;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout: path, type, Uri, meal type. The Parcel constructor
        // must read in this same order, or values land in the wrong fields.
        dest.writeString(this.picturePath);
        dest.writeString(this.type);
        dest.writeParcelable(this.picUri, flags);
        dest.writeString(this.mealType);
    }

    protected DiscernBean(Parcel in) {
        this.picturePath = in.readString();
        this.type = in.readString();
        // Uri's class loader is passed so readParcelable can find the Uri class to rebuild.
        this.picUri = in.readParcelable(Uri.class.getClassLoader());
        this.mealType = in.readString();
    }

    public static final Parcelable.Creator<DiscernBean> CREATOR = new Parcelable.Creator<DiscernBean>() {
        @Override
        public DiscernBean createFromParcel(Parcel source) {
            return new DiscernBean(source);
        }

        @Override
        public DiscernBean[] newArray(int size) {
            return new DiscernBean[size];
        }
    };
}
