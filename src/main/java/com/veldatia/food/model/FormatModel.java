/*
 * One spec option with a code, a name and a checked flag, parcelable so that CartGoods can carry a
 * list of them in chosen_specs. The parcel order is flag, name, code. That differs from the
 * declaration order, but writeToParcel and the Parcel constructor use it the same way.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FormatModel implements Parcelable {
    public String code;
    public boolean isChecked;
    public String name;

    /**
     * code stays null here unless it is assigned later or read from a parcel.
     */
    public FormatModel(boolean isChecked, String name) {
        this.isChecked = isChecked;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0; the Parcel constructor reads it back as !=
        // 0.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.code);
    }

    public FormatModel() {
    }

    protected FormatModel(Parcel in) {
        this.isChecked = in.readByte() != 0;
        this.name = in.readString();
        this.code = in.readString();
    }

    /**
     * CartGoods passes this CREATOR to createTypedArrayList when it reads chosen_specs.
     */
    public static final Creator<FormatModel> CREATOR = new Creator<FormatModel>() {
        @Override
        public FormatModel createFromParcel(Parcel source) {
            return new FormatModel(source);
        }

        @Override
        public FormatModel[] newArray(int size) {
            return new FormatModel[size];
        }
    };
}
