/*
 * Describes one goods entry in a shopping cart: product data, prices, photos, state, chosen specs
 * and share data, plus cart fields such as quantity and a checked flag. The no-argument
 * constructor sets the cart defaults: unchecked, quantity 1 and saleable. writeToParcel and the
 * Parcel constructor move every field in one fixed order, so instances can pass between Android
 * components. The two enums list goods types and states by name, but the type and state fields
 * themselves are plain strings.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CartGoods implements Parcelable {
    public int goods_id;
    public int id;

    /**
     * The type field is a String, so these constants relate to it only by name.
     */
    public enum goods_type {
        Goods, PackageGoods, SpecGoods
    }

    public String type;
    public String slug;
    public String title;
    public float base_price;
    public float market_price;
    public String thumb_photo_url;
    public String big_photo_url;
    public List<String> all_thumb_photo_urls;
    public List<String> all_big_photo_urls;
    public List<String> square_photo_urls;
    public float weight;
    public boolean need_carriage;
    public int category_id;
    public String category_name;
    public String state;
    public String state_text;
    public String description;

    /**
     * Like goods_type, these names match the String state field only as text.
     */
    public enum goods_state {
        initial, on_sale, not_sale, stop_sale
    }

    /**
     * This is a boxed Boolean, so it can be null. writeValue and readValue carry that null through
     * a parcel.
     */
    public Boolean isChecked;
    public int quantity;

    /**
     * Defaults for a new cart line: unchecked, quantity 1, saleable.
     */
    public CartGoods() {
        isChecked = false;
        quantity = 1;
        can_sale = true;
    }

    public String user_key;
    public int cart_id;
    public String created_at;
    public String a_photo_url;
    public String b_photo_url;
    public String c_photo_url;
    public List<FormatModel> chosen_specs;

    public Share share;
    public int month_quantity;
    public String unit_name;
    public boolean can_sale;
    public String msg;
    public String flag_url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. The Parcel constructor must read the same types
        // in the same order, ending with chosen_specs, so a new field has to go at the same
        // position in both methods.
        dest.writeInt(this.goods_id);
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeString(this.slug);
        dest.writeString(this.title);
        dest.writeFloat(this.base_price);
        dest.writeFloat(this.market_price);
        dest.writeString(this.thumb_photo_url);
        dest.writeString(this.big_photo_url);
        dest.writeStringList(this.all_thumb_photo_urls);
        dest.writeStringList(this.all_big_photo_urls);
        dest.writeStringList(this.square_photo_urls);
        dest.writeFloat(this.weight);
        // Booleans are written as one byte, 1 or 0, and read back as != 0.
        dest.writeByte(this.need_carriage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.category_id);
        dest.writeString(this.category_name);
        dest.writeString(this.state);
        dest.writeString(this.state_text);
        dest.writeString(this.description);
        // writeValue tags the value's type, so a null isChecked survives the round trip.
        dest.writeValue(this.isChecked);
        dest.writeInt(this.quantity);
        dest.writeString(this.user_key);
        dest.writeInt(this.cart_id);
        dest.writeString(this.created_at);
        dest.writeString(this.a_photo_url);
        dest.writeString(this.b_photo_url);
        dest.writeString(this.c_photo_url);
        // Share is written as a Parcelable and read back with Share's class loader.
        dest.writeParcelable(this.share, 0);
        dest.writeInt(this.month_quantity);
        dest.writeString(this.unit_name);
        dest.writeByte(this.can_sale ? (byte) 1 : (byte) 0);
        dest.writeString(this.msg);
        dest.writeString(this.flag_url);
        // chosen_specs goes last through writeTypedList, which pairs with createTypedArrayList and
        // FormatModel.CREATOR on read.
        dest.writeTypedList(this.chosen_specs);
    }

    protected CartGoods(Parcel in) {
        // All three defaults are overwritten by the reads below, so the parcel's values are the
        // ones that end up stored.
        this.isChecked = false;
        this.quantity = 1;
        this.can_sale = true;
        this.goods_id = in.readInt();
        this.id = in.readInt();
        this.type = in.readString();
        this.slug = in.readString();
        this.title = in.readString();
        this.base_price = in.readFloat();
        this.market_price = in.readFloat();
        this.thumb_photo_url = in.readString();
        this.big_photo_url = in.readString();
        // createStringArrayList gives null when a null list was written, so null lists stay null.
        this.all_thumb_photo_urls = in.createStringArrayList();
        this.all_big_photo_urls = in.createStringArrayList();
        this.square_photo_urls = in.createStringArrayList();
        this.weight = in.readFloat();
        this.need_carriage = in.readByte() != 0;
        this.category_id = in.readInt();
        this.category_name = in.readString();
        this.state = in.readString();
        this.state_text = in.readString();
        this.description = in.readString();
        // The cast is needed because readValue returns Object.
        this.isChecked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.quantity = in.readInt();
        this.user_key = in.readString();
        this.cart_id = in.readInt();
        this.created_at = in.readString();
        this.a_photo_url = in.readString();
        this.b_photo_url = in.readString();
        this.c_photo_url = in.readString();
        this.share = in.readParcelable(Share.class.getClassLoader());
        this.month_quantity = in.readInt();
        this.unit_name = in.readString();
        this.can_sale = in.readByte() != 0;
        this.msg = in.readString();
        this.flag_url = in.readString();
        this.chosen_specs = in.createTypedArrayList(FormatModel.CREATOR);
    }

    /**
     * Android looks up CREATOR to rebuild CartGoods from a parcel; newArray only allocates the
     * array.
     */
    public static final Creator<CartGoods> CREATOR = new Creator<CartGoods>() {
        @Override
        public CartGoods createFromParcel(Parcel source) {
            return new CartGoods(source);
        }

        @Override
        public CartGoods[] newArray(int size) {
            return new CartGoods[size];
        }
    };
}
