/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two stay in step and every unparcelled Share is empty.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The share data carried by a cart goods item in its parcel.
 */
public class Share implements Parcelable {

    public Share() {
    }

    protected Share(Parcel in) {
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
