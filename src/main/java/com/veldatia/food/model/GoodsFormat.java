/*
 * Carries a code, a name and a list of GoodsArgument items, and lets Android pass the object
 * between components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * order (code, then name, then the list), or fields are read into the wrong places.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoodsFormat implements Parcelable {
    public static final Creator<GoodsFormat> CREATOR = new Creator<GoodsFormat>() {
        @Override
        public GoodsFormat createFromParcel(Parcel source) {
            return new GoodsFormat(source);
        }

        @Override
        public GoodsFormat[] newArray(int size) {
            return new GoodsFormat[size];
        }
    };
    public String code;
    public String name;
    public List<GoodsArgument> arguments;

    public GoodsFormat() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeList(this.arguments);
    }

    protected GoodsFormat(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        // Each object read from a parcel gets its own new ArrayList for the arguments.
        this.arguments = new ArrayList<>();
        // Items are read with the class loader of GoodsArgument, so that loader can resolve
        // the item type.
        in.readList(this.arguments, GoodsArgument.class.getClassLoader());
    }
}
