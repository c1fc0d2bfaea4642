/*
 * Holds a result made of an int success code, a message and a list of Hall_Model entries, together
 * with the nested record types those entries carry. Each nested type is an Android Parcelable. Its
 * writeToParcel writes the fields in a fixed order, and its protected Parcel constructor, reached
 * through the static CREATOR, reads them back in that same order. Hall_Model holds lists of
 * Features_Model, Extra_Services_Model and Images_Model, and Extra_Services_Model holds lists of
 * Extra_services_offers and Images_Model, so parcelling one Hall_Model walks the whole tree below
 * it. The outer Hall_response class implements neither Parcelable nor Serializable.
 */
package com.velleren.user.lyali.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain holder with the default constructor. The getters hand back the stored values as they are,
 * including the product list reference itself, so changes made through getProduct show up in this
 * object.
 */
public class Hall_response {
    /**
     * Stored as given; nothing in this class reads or checks its value.
     */
    int success;
    String message;
    /**
     * Stays null until setProduct is called, and getProduct returns it without a check, so callers
     * must handle null.
     */
    ArrayList<Hall_Model> product;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Hall_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Hall_Model> product) {
        this.product = product;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Image entry parcelled as part of the image lists of a hall, an extra service, a
     * sub-category and an offer.
     */
    public static class Images_Model implements Serializable, Parcelable {
        /**
         * A null image is allowed: writeString writes the null and readString returns it as null.
         */
        String image;

        /**
         * Reads the one string writeToParcel writes.
         */
        protected Images_Model(Parcel in) {
            image = in.readString();
        }

        /**
         * CREATOR is the static field Android looks up to rebuild instances. Both Hall_Model and
         * Extra_Services_Model pass it to createTypedArrayList to build every element of their
         * image lists.
         */
        public static final Creator<Images_Model> CREATOR = new Creator<Images_Model>() {
            @Override
            public Images_Model createFromParcel(Parcel in) {
                return new Images_Model(in);
            }

            @Override
            public Images_Model[] newArray(int size) {
                return new Images_Model[size];
            }
        };

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public int describeContents() {
            // Zero, because the parcel holds only a string and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image);
        }
    }

    /**
     * The only constructor takes a Parcel, so instances come from CREATOR and not from a
     * no-argument new. Every value here, including prices, capacities and discounts, is kept as a
     * string, and nothing in this class parses or computes with them.
     */
    public static class Hall_Model implements Serializable, Parcelable {
        String hall_id;
        String evaluate;
        String hall_link;
        String hall_name;
        String description;
        String date;
        String hall_name_ar;
        String description_ar;
        String capacity_from;
        String capacity_to;
        String hall_price;
        String hall_submitted_price;
        String region_id;
        String region_name_ar;
        String region_name_en;
        String hall_fav;
        /**
         * The four discount strings sit after the two lists in the parcel layout, not beside the
         * other price fields.
         */
        String discount;
        String discount_percentage;
        String price_after_disc;
        String submitted_price_after_disc;
        /**
         * hall_images is written and read last in the Parcel.
         */
        ArrayList<Images_Model> hall_images;
        /**
         * Written and read between hall_fav and discount, not next to hall_images.
         */
        ArrayList<Features_Model> hall_features;
        ArrayList<Extra_Services_Model> extra_services;

        /**
         * Reads in exactly writeToParcel's order: 16 strings from hall_id to hall_fav, then the
         * features and extra services lists, then 4 discount strings, then the image list. Reading
         * any field out of place shifts every later read. A new field therefore has to go at the
         * same position in both methods.
         */
        protected Hall_Model(Parcel in) {
            hall_id = in.readString();
            evaluate = in.readString();
            hall_link = in.readString();
            hall_name = in.readString();
            description = in.readString();
            date = in.readString();
            hall_name_ar = in.readString();
            description_ar = in.readString();
            capacity_from = in.readString();
            capacity_to = in.readString();
            hall_price = in.readString();
            hall_submitted_price = in.readString();
            region_id = in.readString();
            region_name_ar = in.readString();
            region_name_en = in.readString();
            hall_fav = in.readString();
            // createTypedArrayList reads the count that writeTypedList wrote and builds each
            // element through the given CREATOR.
            hall_features = in.createTypedArrayList(Features_Model.CREATOR);
            // Each Extra_Services_Model reads its own offers list and image list in turn, so this
            // one call consumes that whole nested block before discount is read.
            extra_services = in.createTypedArrayList(Extra_Services_Model.CREATOR);
            discount = in.readString();
            discount_percentage = in.readString();
            price_after_disc = in.readString();
            submitted_price_after_disc = in.readString();
            hall_images = in.createTypedArrayList(Images_Model.CREATOR);

        }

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

        public String getSubmitted_price_after_disc() {
            return submitted_price_after_disc;
        }

        public void setSubmitted_price_after_disc(String submitted_price_after_disc) {
            this.submitted_price_after_disc = submitted_price_after_disc;
        }

        public String getHall_id() {
            return hall_id;
        }

        public void setHall_id(String hall_id) {
            this.hall_id = hall_id;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getHall_link() {
            return hall_link;
        }

        public void setHall_link(String hall_link) {
            this.hall_link = hall_link;
        }

        public String getHall_name() {
            return hall_name;
        }

        public void setHall_name(String hall_name) {
            this.hall_name = hall_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getHall_name_ar() {
            return hall_name_ar;
        }

        public void setHall_name_ar(String hall_name_ar) {
            this.hall_name_ar = hall_name_ar;
        }

        public String getDescription_ar() {
            return description_ar;
        }

        public void setDescription_ar(String description_ar) {
            this.description_ar = description_ar;
        }

        public String getCapacity_from() {
            return capacity_from;
        }

        public void setCapacity_from(String capacity_from) {
            this.capacity_from = capacity_from;
        }

        public String getCapacity_to() {
            return capacity_to;
        }

        public void setCapacity_to(String capacity_to) {
            this.capacity_to = capacity_to;
        }

        public String getHall_price() {
            return hall_price;
        }

        public void setHall_price(String hall_price) {
            this.hall_price = hall_price;
        }

        public String getHall_submitted_price() {
            return hall_submitted_price;
        }

        public void setHall_submitted_price(String hall_submitted_price) {
            this.hall_submitted_price = hall_submitted_price;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name_ar() {
            return region_name_ar;
        }

        public void setRegion_name_ar(String region_name_ar) {
            this.region_name_ar = region_name_ar;
        }

        public String getRegion_name_en() {
            return region_name_en;
        }

        public void setRegion_name_en(String region_name_en) {
            this.region_name_en = region_name_en;
        }

        public String getHall_fav() {
            return hall_fav;
        }

        public void setHall_fav(String hall_fav) {
            this.hall_fav = hall_fav;
        }
        /**
         * The list getters and setters pass references through, so the caller and this object
         * share the same ArrayList.
         */
        public ArrayList<Images_Model> getHall_images() {
            return hall_images;
        }

        public void setHall_images(ArrayList<Images_Model> hall_images) {
            this.hall_images = hall_images;
        }

        public ArrayList<Features_Model> getHall_features() {
            return hall_features;
        }

        public void setHall_features(ArrayList<Features_Model> hall_features) {
            this.hall_features = hall_features;
        }
        public ArrayList<Extra_Services_Model> getExtra_services() {
            return extra_services;
        }

        public void setExtra_services(ArrayList<Extra_Services_Model> extra_services) {
            this.extra_services = extra_services;
        }

        /**
         * Rebuilds a Hall_Model through the Parcel constructor, which must stay in step with
         * writeToParcel below.
         */
        public static final Creator<Hall_Model> CREATOR = new Creator<Hall_Model>() {
            @Override
            public Hall_Model createFromParcel(Parcel in) {
                return new Hall_Model(in);
            }

            @Override
            public Hall_Model[] newArray(int size) {
                return new Hall_Model[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is the contract for the constructor above. For example, for a hall
            // with two features, the parcel holds 16 strings, then the count 2 followed by the two
            // feature records, then the extra services list, then 4 strings, then the image list.
            dest.writeString(hall_id);
            dest.writeString(evaluate);
            dest.writeString(hall_link);
            dest.writeString(hall_name);
            dest.writeString(description);
            dest.writeString(date);
            dest.writeString(hall_name_ar);
            dest.writeString(description_ar);
            dest.writeString(capacity_from);
            dest.writeString(capacity_to);
            dest.writeString(hall_price);
            dest.writeString(hall_submitted_price);
            dest.writeString(region_id);
            dest.writeString(region_name_ar);
            dest.writeString(region_name_en);
            dest.writeString(hall_fav);
            // writeTypedList calls each element's writeToParcel, so a change in the Features_Model
            // or Extra_Services_Model layout travels inside this list without edits here.
            dest.writeTypedList(hall_features);
            dest.writeTypedList(extra_services);
            dest.writeString(discount);
            dest.writeString(discount_percentage);
            dest.writeString(price_after_disc);
            dest.writeString(submitted_price_after_disc);
            // Written last, so the constructor must read it last, after
            // submitted_price_after_disc.
            dest.writeTypedList(hall_images);
        }
    }

    /**
     * A record of four strings, written and read in the same order. It nests no lists, so it is a
     * leaf of the hall's features list.
     */
    public static class Features_Model implements Parcelable {
        String feature_id;
        String feature_name;
        String feature_name_ar;
        String feature_image;

        /**
         * Reads the four strings in the order writeToParcel writes them, starting with feature_id.
         */
        protected Features_Model(Parcel in) {
            feature_id = in.readString();
            feature_name = in.readString();
            feature_name_ar = in.readString();
            feature_image = in.readString();
        }

        /**
         * Used by Hall_Model's createTypedArrayList to rebuild each entry of hall_features.
         */
        public static final Creator<Features_Model> CREATOR = new Creator<Features_Model>() {
            @Override
            public Features_Model createFromParcel(Parcel in) {
                return new Features_Model(in);
            }

            @Override
            public Features_Model[] newArray(int size) {
                return new Features_Model[size];
            }
        };

        public String getFeature_id() {
            return feature_id;
        }

        public void setFeature_id(String feature_id) {
            this.feature_id = feature_id;
        }

        public String getFeature_name() {
            return feature_name;
        }

        public void setFeature_name(String feature_name) {
            this.feature_name = feature_name;
        }

        public String getFeature_name_ar() {
            return feature_name_ar;
        }

        public void setFeature_name_ar(String feature_name_ar) {
            this.feature_name_ar = feature_name_ar;
        }

        public String getFeature_image() {
            return feature_image;
        }

        public void setFeature_image(String feature_image) {
            this.feature_image = feature_image;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(feature_id);
            dest.writeString(feature_name);
            dest.writeString(feature_name_ar);
            dest.writeString(feature_image);
        }
    }

    /**
     * Besides four strings, this record carries a list of Extra_services_offers and a list of
     * Images_Model, so parcelling it also parcels every offer and image below it.
     */
    public static class Extra_Services_Model implements Parcelable {
        String service_id;
        String cat_name;
        String cat_name_ar;
        String cat_image;
        /**
         * array_of_images is written and read last in the Parcel, after the offers list.
         */
        ArrayList<Images_Model> array_of_images;
        ArrayList<Extra_services_offers> extra_services_offers;

        /**
         * The first four reads are the strings, in the same order writeToParcel writes them.
         */
        protected Extra_Services_Model(Parcel in) {
            service_id = in.readString();
            cat_name = in.readString();
            cat_name_ar = in.readString();
            cat_image = in.readString();
            // The offers list and then the images list are read last, matching the writeTypedList
            // calls at the end of writeToParcel. A null list comes back as null.
            extra_services_offers = in.createTypedArrayList(Extra_services_offers.CREATOR);
            array_of_images = in.createTypedArrayList(Images_Model.CREATOR);
        }

        /**
         * Used by Hall_Model's createTypedArrayList to rebuild each entry of extra_services.
         */
        public static final Creator<Extra_Services_Model> CREATOR = new Creator<Extra_Services_Model>() {
            @Override
            public Extra_Services_Model createFromParcel(Parcel in) {
                return new Extra_Services_Model(in);
            }

            @Override
            public Extra_Services_Model[] newArray(int size) {
                return new Extra_Services_Model[size];
            }
        };

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getCat_name_ar() {
            return cat_name_ar;
        }

        public void setCat_name_ar(String cat_name_ar) {
            this.cat_name_ar = cat_name_ar;
        }

        public String getCat_image() {
            return cat_image;
        }

        public void setCat_image(String cat_image) {
            this.cat_image = cat_image;
        }

        /**
         * Returns the stored list itself, so edits by a caller, such as changing an offer's check,
         * are kept in this object and are parcelled with it.
         */
        public ArrayList<Extra_services_offers> getExtra_services_offers() {
            return extra_services_offers;
        }

        public void setExtra_services_offers(ArrayList<Extra_services_offers> extra_services_offers) {
            this.extra_services_offers = extra_services_offers;
        }

        public ArrayList<Images_Model> getArray_of_images() {
            return array_of_images;
        }

        public void setArray_of_images(ArrayList<Images_Model> array_of_images) {
            this.array_of_images = array_of_images;
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(service_id);
            dest.writeString(cat_name);
            dest.writeString(cat_name_ar);
            dest.writeString(cat_image);
            // Offers go before images, and the constructor reads the two lists in this same order.
            dest.writeTypedList(extra_services_offers);
            dest.writeTypedList(array_of_images);
        }
    }

    /**
     * An offer record parcelled as 6 strings, then the int check, then 7 more strings. setCheck
     * can change check after the record is built, and writeToParcel sends whatever value it holds
     * at that moment.
     */
    public static class Extra_services_offers implements Parcelable {
        String hall_offer_id;
        String price;
        String sub_cat_name_ar;
        String sub_cat_name;
        String sub_cat_desc_ar;
        String sub_cat_desc;
        /**
         * The constructor's readInt replaces this starting value with the value that was
         * parcelled.
         */
        int check = 0;
        String service_id;
        String cat_image;
        String cat_name;
        String flag;
        String discount;
        String discount_percentage;
        String service_price_after_disc;

        /**
         * Reads 6 strings, one int and 7 strings, matching writeToParcel field for field.
         */
        protected Extra_services_offers(Parcel in) {
            hall_offer_id = in.readString();
            price = in.readString();
            sub_cat_name_ar = in.readString();
            sub_cat_name = in.readString();
            sub_cat_desc_ar = in.readString();
            sub_cat_desc = in.readString();
            // readInt has to sit exactly here, between sub_cat_desc and service_id, because
            // writeToParcel writes check at that point. Reading it in any other place or as a
            // string would shift every later field.
            check = in.readInt();
            service_id = in.readString();
            cat_image = in.readString();
            cat_name = in.readString();
            flag = in.readString();
            discount = in.readString();
            discount_percentage = in.readString();
            service_price_after_disc = in.readString();
        }

        /**
         * Used by Extra_Services_Model's createTypedArrayList to rebuild each offer in its list.
         */
        public static final Creator<Extra_services_offers> CREATOR = new Creator<Extra_services_offers>() {
            @Override
            public Extra_services_offers createFromParcel(Parcel in) {
                return new Extra_services_offers(in);
            }

            @Override
            public Extra_services_offers[] newArray(int size) {
                return new Extra_services_offers[size];
            }
        };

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

        public String getService_price_after_disc() {
            return service_price_after_disc;
        }

        public void setService_price_after_disc(String service_price_after_disc) {
            this.service_price_after_disc = service_price_after_disc;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getCat_image() {
            return cat_image;
        }

        public void setCat_image(String cat_image) {
            this.cat_image = cat_image;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public int getCheck() {
            return check;
        }

        /**
         * Stores any int as given; no range is enforced.
         */
        public void setCheck(int check) {
            this.check = check;
        }

        public String getHall_offer_id() {
            return hall_offer_id;
        }

        public void setHall_offer_id(String hall_offer_id) {
            this.hall_offer_id = hall_offer_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSub_cat_name_ar() {
            return sub_cat_name_ar;
        }

        public void setSub_cat_name_ar(String sub_cat_name_ar) {
            this.sub_cat_name_ar = sub_cat_name_ar;
        }

        public String getSub_cat_name() {
            return sub_cat_name;
        }

        public void setSub_cat_name(String sub_cat_name) {
            this.sub_cat_name = sub_cat_name;
        }

        public String getSub_cat_desc_ar() {
            return sub_cat_desc_ar;
        }

        public void setSub_cat_desc_ar(String sub_cat_desc_ar) {
            this.sub_cat_desc_ar = sub_cat_desc_ar;
        }

        public String getSub_cat_desc() {
            return sub_cat_desc;
        }

        public void setSub_cat_desc(String sub_cat_desc) {
            this.sub_cat_desc = sub_cat_desc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hall_offer_id);
            dest.writeString(price);
            dest.writeString(sub_cat_name_ar);
            dest.writeString(sub_cat_name);
            dest.writeString(sub_cat_desc_ar);
            dest.writeString(sub_cat_desc);
            // Written with writeInt, the only value in this record that is not a string.
            dest.writeInt(check);
            dest.writeString(service_id);
            dest.writeString(cat_image);
            dest.writeString(cat_name);
            dest.writeString(flag);
            dest.writeString(discount);
            dest.writeString(discount_percentage);
            dest.writeString(service_price_after_disc);
        }
    }

}
