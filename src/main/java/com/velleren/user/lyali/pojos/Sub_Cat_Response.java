/*
 * Holds a sub-category listing: an outer object with an int success code, a message and a list of
 * sub-categories. Each sub-category carries five strings, a list of offers and a list of images,
 * and each offer carries nine strings, an image list and an int check value. Sub_Cat_Model and
 * Sub_Cat_Offers implement Parcelable. A sub-category writes its offers with writeTypedList, so
 * they are rebuilt through Sub_Cat_Offers.CREATOR, while both types use
 * Hall_response.Images_Model.CREATOR for their image lists. The outer holder is not Parcelable and
 * only stores the values set on it.
 */
package com.velleren.user.lyali.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no explicit constructor, success starts at 0 and message and product start at null until
 * they are set.
 */
public class Sub_Cat_Response {
    int success;
    String message;
    ArrayList<Sub_Cat_Model>product;

    /**
     * Returns the stored list itself rather than a copy.
     */
    public ArrayList<Sub_Cat_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Sub_Cat_Model> product) {
        this.product = product;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A static nested class, so an instance needs no enclosing Sub_Cat_Response.
     */
    public static class Sub_Cat_Model implements Serializable,Parcelable{
        /**
         * Exactly these five strings are parcelled, in this declared order, before the two lists.
         */
        String layaly_sub_cat_id,name,name_en,image,layaly_cat_id;
        /**
         * Each offer is flattened by its own writeToParcel, including its check value, so
         * per-offer state travels with the sub-category.
         */
        ArrayList<Sub_Cat_Offers>offers;
        /**
         * Rebuilt with Hall_response.Images_Model.CREATOR after the offers list has been read.
         */
        ArrayList<Hall_response.Images_Model> sub_cat_images;

        public ArrayList<Hall_response.Images_Model> getSub_cat_images() {
            return sub_cat_images;
        }

        public void setSub_cat_images(ArrayList<Hall_response.Images_Model> sub_cat_images) {
            this.sub_cat_images = sub_cat_images;
        }

        public String getLayaly_sub_cat_id() {
            return layaly_sub_cat_id;
        }

        public void setLayaly_sub_cat_id(String layaly_sub_cat_id) {
            this.layaly_sub_cat_id = layaly_sub_cat_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLayaly_cat_id() {
            return layaly_cat_id;
        }

        public void setLayaly_cat_id(String layaly_cat_id) {
            this.layaly_cat_id = layaly_cat_id;
        }

        public ArrayList<Sub_Cat_Offers> getOffers() {
            return offers;
        }

        public void setOffers(ArrayList<Sub_Cat_Offers> offers) {
            this.offers = offers;
        }



        /**
         * Reads five strings and then the offers and images lists in the same order
         * writeToParcel writes them. Because the five are all strings, a mismatch among them would
         * not fail; values would simply land in the wrong fields.
         */
        protected Sub_Cat_Model(Parcel in) {
            layaly_sub_cat_id = in.readString();
            name = in.readString();
            name_en = in.readString();
            image = in.readString();
            layaly_cat_id = in.readString();
            offers = in.createTypedArrayList(Sub_Cat_Offers.CREATOR);
            sub_cat_images = in.createTypedArrayList(Hall_response.Images_Model.CREATOR);
        }

        /**
         * The public static CREATOR that Parcel reads use to rebuild sub-categories;
         * createFromParcel hands the Parcel to the protected constructor.
         */
        public static final Creator<Sub_Cat_Model> CREATOR = new Creator<Sub_Cat_Model>() {
            @Override
            public Sub_Cat_Model createFromParcel(Parcel in) {
                return new Sub_Cat_Model(in);
            }

            @Override
            public Sub_Cat_Model[] newArray(int size) {
                return new Sub_Cat_Model[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because nothing written here is a file descriptor.
            return 0;
        }

        /**
         * Writes exactly the five strings and two lists the Parcel constructor reads. Keep the two
         * in step when adding fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(layaly_sub_cat_id);
            dest.writeString(name);
            dest.writeString(name_en);
            dest.writeString(image);
            dest.writeString(layaly_cat_id);
            dest.writeTypedList(offers);
            dest.writeTypedList(sub_cat_images);
        }
    }
    /**
     * One offer inside a sub-category. Besides its string data it holds check, which starts at 0
     * and is parcelled with the rest, so a value set through setCheck survives a Parcel round
     * trip.
     */
    public static class Sub_Cat_Offers implements Serializable,Parcelable{
        /**
         * Price, price_after_disc, discount and discount_percentage are all held as text. This
         * class performs no arithmetic between them, so any consistency among them depends on
         * whoever sets them.
         */
        String layaly_sub_cat_offer_id,title,title_en,description,description_en,price,price_after_disc,discount,discount_percentage;
        ArrayList<Hall_response.Images_Model> offers_images;

        /**
         * Changed only through setCheck or the Parcel constructor; this class gives its values no
         * meaning.
         */
        int check = 0;

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount_percentage() {
            return discount_percentage;
        }

        public void setDiscount_percentage(String discount_percentage) {
            this.discount_percentage = discount_percentage;
        }

        public String getPrice_after_disc() {
            return price_after_disc;
        }

        public void setPrice_after_disc(String price_after_disc) {
            this.price_after_disc = price_after_disc;
        }

        /**
         * Returns the stored list reference, so changes made through it are written out on the
         * next writeToParcel.
         */
        public ArrayList<Hall_response.Images_Model> getOffers_images() {
            return offers_images;
        }

        public void setOffers_images(ArrayList<Hall_response.Images_Model> offers_images) {
            this.offers_images = offers_images;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        public String getLayaly_sub_cat_offer_id() {
            return layaly_sub_cat_offer_id;
        }

        public void setLayaly_sub_cat_offer_id(String layaly_sub_cat_offer_id) {
            this.layaly_sub_cat_offer_id = layaly_sub_cat_offer_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_en() {
            return title_en;
        }

        public void setTitle_en(String title_en) {
            this.title_en = title_en;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription_en() {
            return description_en;
        }

        public void setDescription_en(String description_en) {
            this.description_en = description_en;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Reads nine strings, the images list and then one int. The int read must line up with
         * the int written by writeToParcel, or check takes its value from unrelated bytes.
         */
        protected Sub_Cat_Offers(Parcel in) {
            layaly_sub_cat_offer_id = in.readString();
            title = in.readString();
            title_en = in.readString();
            description = in.readString();
            description_en = in.readString();
            price = in.readString();
            price_after_disc = in.readString();
            discount = in.readString();
            discount_percentage = in.readString();
            offers_images = in.createTypedArrayList(Hall_response.Images_Model.CREATOR);
            check = in.readInt();
        }

        /**
         * Used by Sub_Cat_Model's constructor, through createTypedArrayList, to rebuild each
         * element of offers.
         */
        public static final Creator<Sub_Cat_Offers> CREATOR = new Creator<Sub_Cat_Offers>() {
            @Override
            public Sub_Cat_Offers createFromParcel(Parcel in) {
                return new Sub_Cat_Offers(in);
            }

            @Override
            public Sub_Cat_Offers[] newArray(int size) {
                return new Sub_Cat_Offers[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because nothing written here is a file descriptor.
            return 0;
        }

        /**
         * Writes the nine strings, then the image list, then check, matching the constructor's
         * order. Because check follows a variable-length list, moving it on one side only would
         * make both the list and check decode wrongly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(layaly_sub_cat_offer_id);
            dest.writeString(title);
            dest.writeString(title_en);
            dest.writeString(description);
            dest.writeString(description_en);
            dest.writeString(price);
            dest.writeString(price_after_disc);
            dest.writeString(discount);
            dest.writeString(discount_percentage);
            dest.writeTypedList(offers_images);
            // For example, an offer with check set to 1 writes 1 here, and the constructor's final
            // readInt restores 1.
            dest.writeInt(check);
        }
    }
}
