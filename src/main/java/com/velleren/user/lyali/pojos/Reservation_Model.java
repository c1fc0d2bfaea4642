/*
 * Defines plain data holders for a reservation listing: an outer object with an int success code,
 * a message and a list of reservation entries. Each entry holds thirty-five string fields plus a
 * list of reserved extra services and a list of images. The entry, service and image types
 * implement Android's Parcelable, so they can be flattened into a Parcel and rebuilt through their
 * CREATOR fields. Each of those types reads its fields in exactly the order its writeToParcel
 * writes them. An entry writes its two nested lists with writeTypedList, so they are rebuilt
 * through the nested types' own CREATORs. The outer holder has only getters and setters and is not
 * itself Parcelable.
 */
package com.velleren.user.lyali.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no constructor of its own, the implicit no-argument one leaves message and product null and
 * success 0 until the setters run.
 */
public class Reservation_Model {
    String message;
    /**
     * Kept as an int rather than a boolean; nothing in this class interprets its value.
     */
    int success;
    /**
     * The list is stored and returned by reference, so a caller that changes the list obtained
     * from getProduct changes what this object holds.
     */
    ArrayList<Reservation_Mode>product;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Reservation_Mode> getProduct() {
        return product;
    }

    /**
     * Stores the given reference as is; passing null makes getProduct return null.
     */
    public void setProduct(ArrayList<Reservation_Mode> product) {
        this.product = product;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * One reservation entry. All scalar data, including capacities, prices and dates, is held as
     * String, so callers that need numbers or dates must parse the text and handle null or
     * malformed values themselves.
     */
    public static class Reservation_Mode implements Parcelable, Serializable {
        /**
         * Every one of these thirty-five strings is carried across a Parcel. A new field must be
         * added at the same position in both the Parcel constructor and writeToParcel, or every
         * later read shifts onto the wrong field.
         */
        String reservation_id,full_name,phone,place,date_added,status,hall_id,evaluate,hall_link,reservation_time
                ,reservation_date,description,hall_name,
                hall_name_ar,description_ar,capacity_from,capacity_to,region_id,region_name_ar,region_name_en,
                type,hall_fav,layaly_sub_cat_offer_id,layaly_sub_cat_id,
                title,title_en,description_en,other_details,other_phone
                ,hall_submitted_price,hall_price,price,layaly_sub_cats_name,layaly_sub_cats_name_en,layaly_sub_cats_image;

        /**
         * Null and empty lists both survive a Parcel round trip: writeTypedList marks a null list,
         * and createTypedArrayList then returns null rather than an empty list.
         */
        ArrayList<Services>extra_services_reserved;
        /**
         * Written after extra_services_reserved and read back in that same order.
         */
        ArrayList<Hall_Images>hall_images;

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getOther_phone() {
            return other_phone;
        }

        public void setOther_phone(String other_phone) {
            this.other_phone = other_phone;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getOther_details() {
            return other_details;
        }

        public void setOther_details(String other_details) {
            this.other_details = other_details;
        }

        public String getReservation_id() {
            return reservation_id;
        }

        /**
         * Used when an entry is built field by field, and every field starts null until a setter
         * runs. It has to be declared because the class also declares the Parcel constructor,
         * which would otherwise remove the implicit no-argument one.
         */
        public Reservation_Mode() {

        }

        public void setReservation_id(String reservation_id) {
            this.reservation_id = reservation_id;
        }

        public String getReservation_time() {
            return reservation_time;
        }

        public void setReservation_time(String reservation_time) {
            this.reservation_time = reservation_time;
        }

        public String getReservation_date() {
            return reservation_date;
        }

        public void setReservation_date(String reservation_date) {
            this.reservation_date = reservation_date;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        /**
         * hall_price, hall_submitted_price and price are independent fields. None is derived from
         * another here; each is stored exactly as given.
         */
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

        /**
         * Stored as a string like every other flag in this entry; no conversion to boolean happens
         * in this class.
         */
        public String getHall_fav() {
            return hall_fav;
        }

        public void setHall_fav(String hall_fav) {
            this.hall_fav = hall_fav;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLayaly_sub_cat_offer_id() {
            return layaly_sub_cat_offer_id;
        }

        public void setLayaly_sub_cat_offer_id(String layaly_sub_cat_offer_id) {
            this.layaly_sub_cat_offer_id = layaly_sub_cat_offer_id;
        }

        public String getLayaly_sub_cat_id() {
            return layaly_sub_cat_id;
        }

        public void setLayaly_sub_cat_id(String layaly_sub_cat_id) {
            this.layaly_sub_cat_id = layaly_sub_cat_id;
        }

        public String getLayaly_sub_cats_name() {
            return layaly_sub_cats_name;
        }

        public void setLayaly_sub_cats_name(String layaly_sub_cats_name) {
            this.layaly_sub_cats_name = layaly_sub_cats_name;
        }

        public String getLayaly_sub_cats_name_en() {
            return layaly_sub_cats_name_en;
        }

        public void setLayaly_sub_cats_name_en(String layaly_sub_cats_name_en) {
            this.layaly_sub_cats_name_en = layaly_sub_cats_name_en;
        }

        public String getLayaly_sub_cats_image() {
            return layaly_sub_cats_image;
        }

        public void setLayaly_sub_cats_image(String layaly_sub_cats_image) {
            this.layaly_sub_cats_image = layaly_sub_cats_image;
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
         * Returns the stored list without copying, so edits made through it change this entry and
         * whatever is later written to a Parcel.
         */
        public ArrayList<Services> getExtra_services_reserved() {
            return extra_services_reserved;
        }

        public void setExtra_services_reserved(ArrayList<Services> extra_services_reserved) {
            this.extra_services_reserved = extra_services_reserved;
        }

        public ArrayList<Hall_Images> getHall_images() {
            return hall_images;
        }

        public void setHall_images(ArrayList<Hall_Images> hall_images) {
            this.hall_images = hall_images;
        }

        /**
         * Android's Parcel reads look up this public static field named CREATOR to rebuild
         * entries, so it must keep this exact name and modifiers.
         */
        public static final Creator<Reservation_Mode> CREATOR = new Creator<Reservation_Mode>() {
            @Override
            public Reservation_Mode createFromParcel(Parcel in) {
                // Delegates to the Parcel constructor, which must consume exactly what
                // writeToParcel produced.
                return new Reservation_Mode(in);
            }

            @Override
            public Reservation_Mode[] newArray(int size) {
                // Returns an array of nulls of the requested length for the caller to fill.
                return new Reservation_Mode[size];
            }
        };

        /**
         * The read order follows writeToParcel, not the order in which the fields are declared.
         * For example, reservation_time is read second although it is declared tenth, and
         * full_name is read thirty-first although it is declared second.
         */
        public Reservation_Mode(Parcel in) {
            // Thirty-five strings come first, in the same order they are written.
            reservation_id = in.readString();
            reservation_time = in.readString();
            reservation_date = in.readString();
            date_added = in.readString();
            status = in.readString();
            hall_id = in.readString();
            evaluate = in.readString();
            hall_link = in.readString();
            hall_name = in.readString();
            description = in.readString();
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
            type = in.readString();
            layaly_sub_cat_offer_id = in.readString();
            layaly_sub_cat_id = in.readString();
            layaly_sub_cats_name = in.readString();
            layaly_sub_cats_name_en = in.readString();
            layaly_sub_cats_image = in.readString();
            title = in.readString();
            title_en = in.readString();
            description_en = in.readString();
            price = in.readString();
            // The five contact and detail strings come last among the strings, matching the last
            // five writeString calls.
            full_name = in.readString();
            phone = in.readString();
            place = in.readString();
            other_details = in.readString();
            other_phone = in.readString();
            // The lists are read only after all thirty-five strings because the Parcel is a
            // sequential stream with no field names. Reading a list earlier would treat string
            // bytes as a list length.
            extra_services_reserved = in.createTypedArrayList(Services.CREATOR) ;
            // Rebuilt through Hall_Images.CREATOR; a null list written by writeTypedList comes
            // back as null, not as an empty list.
            hall_images = in.createTypedArrayList(Hall_Images.CREATOR);
        }



        /**
         * Writes thirty-five strings and then two typed lists, in the fixed order the constructor
         * reads them; flags is not consulted. For example, an entry whose hall_images is null
         * writes a -1 length marker for that list, and the constructor's createTypedArrayList then
         * yields null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(reservation_id);
            dest.writeString(reservation_time);
            dest.writeString(reservation_date);
            dest.writeString(date_added);
            dest.writeString(status);
            dest.writeString(hall_id);
            dest.writeString(evaluate);
            dest.writeString(hall_link);
            dest.writeString(hall_name);
            dest.writeString(description);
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
            dest.writeString(type);
            dest.writeString(layaly_sub_cat_offer_id);
            dest.writeString(layaly_sub_cat_id);
            dest.writeString(layaly_sub_cats_name);
            dest.writeString(layaly_sub_cats_name_en);
            dest.writeString(layaly_sub_cats_image);
            dest.writeString(title);
            dest.writeString(title_en);
            dest.writeString(description_en);
            dest.writeString(price);
            dest.writeString(full_name);
            dest.writeString(phone);
            dest.writeString(place);
            dest.writeString(other_details);
            dest.writeString(other_phone);
            // Each service in the list is flattened by its own writeToParcel, so Services must
            // also keep its read and write order in step.
            dest.writeTypedList(extra_services_reserved);
            dest.writeTypedList(hall_images);
        }

        @Override
        public int describeContents() {
            // Returns 0 because none of the written values are file descriptors.
            return 0;
        }
    }

    /**
     * A reserved extra service made of twelve strings, among them category, sub-category and price
     * text. Its only constructor is protected and takes a Parcel, so code outside this package and
     * its subclasses obtains instances only through CREATOR.
     */
    public static class Services implements Parcelable {
        String cat_name,cat_name_ar,cat_image,sub_cat_name_ar,sub_cat_name,sub_cat_desc_ar,sub_cat_desc,
                service_price,cat_id,sub_cat_id,service_id,hall_offer_id;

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

        public String getService_price() {
            return service_price;
        }

        public void setService_price(String service_price) {
            this.service_price = service_price;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getSub_cat_id() {
            return sub_cat_id;
        }

        public void setSub_cat_id(String sub_cat_id) {
            this.sub_cat_id = sub_cat_id;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getHall_offer_id() {
            return hall_offer_id;
        }

        public void setHall_offer_id(String hall_offer_id) {
            this.hall_offer_id = hall_offer_id;
        }

        /**
         * Reads the twelve strings in the order writeToParcel writes them. Since all are strings,
         * reordering one side would not throw but would swap values between fields.
         */
        protected Services(Parcel in) {
            cat_name = in.readString();
            cat_name_ar = in.readString();
            cat_image = in.readString();
            sub_cat_name_ar = in.readString();
            sub_cat_name = in.readString();
            sub_cat_desc_ar = in.readString();
            sub_cat_desc = in.readString();
            service_price = in.readString();
            cat_id = in.readString();
            sub_cat_id = in.readString();
            service_id = in.readString();
            hall_offer_id = in.readString();
        }

        /**
         * Used by Reservation_Mode's constructor, through createTypedArrayList, to rebuild each
         * element of extra_services_reserved.
         */
        public static final Creator<Services> CREATOR = new Creator<Services>() {
            @Override
            public Services createFromParcel(Parcel in) {
                return new Services(in);
            }

            @Override
            public Services[] newArray(int size) {
                return new Services[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirrors the constructor's read order field for field, from cat_name through
            // hall_offer_id.
            dest.writeString(cat_name);
            dest.writeString(cat_name_ar);
            dest.writeString(cat_image);
            dest.writeString(sub_cat_name_ar);
            dest.writeString(sub_cat_name);
            dest.writeString(sub_cat_desc_ar);
            dest.writeString(sub_cat_desc);
            dest.writeString(service_price);
            dest.writeString(cat_id);
            dest.writeString(sub_cat_id);
            dest.writeString(service_id);
            dest.writeString(hall_offer_id);
        }
    }

    /**
     * Wraps a single image string. It is parcelled as that one string and rebuilt through CREATOR
     * when Reservation_Mode reads hall_images.
     */
    public static class Hall_Images implements Parcelable{
        String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        protected Hall_Images(Parcel in) {
            // Reads the one string writeToParcel writes; a null image round-trips as null.
            image = in.readString();
        }

        /**
         * Used by Reservation_Mode's constructor through createTypedArrayList to rebuild each
         * image.
         */
        public static final Creator<Hall_Images> CREATOR = new Creator<Hall_Images>() {
            @Override
            public Hall_Images createFromParcel(Parcel in) {
                return new Hall_Images(in);
            }

            @Override
            public Hall_Images[] newArray(int size) {
                return new Hall_Images[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the only written value is a string, not a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image);
        }
    }
}
