/*
 * Carries a booking request as Gson writes it: each field name becomes a JSON key, and
 * extra_services becomes an array of objects. A caller fills, through the setters, only the fields
 * its call needs. Gson reads the fields directly, so the getters and setters play no part in the
 * body's shape.
 */
package com.velleren.user.lyali.pojos;

import java.util.ArrayList;

/**
 * Request body of add-reservations.php (a hall, with its chosen extra services) and of
 * add-offers_reservations.php (an offer of a sub-category, with its time slot). Fields left null
 * are left out of the body.
 */
public class Reservation_post {
    /**
     * Renaming any of these changes the key sent, since no names are mapped; dates and times
     * travel as strings in whatever form the caller set.
     */
    String client_id, hall_id, layaly_sub_cat_id, layaly_sub_cat_offer_id, reservation_date, reservation_time,
            reservation_time_from, reservation_time_to, payment_id, full_name, phone, other_phone, place,
            other_details, mobile_version;
    /**
     * A null list leaves the key out, and an empty list is sent as an empty array.
     */
    ArrayList<Offers> extra_services;

    public String getClient_id() {
        return client_id;
    }

    /**
     * Setters store the value as given, with no check; setting null makes the key drop out of the
     * body again.
     */
    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getHall_id() {
        return hall_id;
    }

    public void setHall_id(String hall_id) {
        this.hall_id = hall_id;
    }

    public String getLayaly_sub_cat_id() {
        return layaly_sub_cat_id;
    }

    public void setLayaly_sub_cat_id(String layaly_sub_cat_id) {
        this.layaly_sub_cat_id = layaly_sub_cat_id;
    }

    public String getLayaly_sub_cat_offer_id() {
        return layaly_sub_cat_offer_id;
    }

    public void setLayaly_sub_cat_offer_id(String layaly_sub_cat_offer_id) {
        this.layaly_sub_cat_offer_id = layaly_sub_cat_offer_id;
    }

    public String getReservation_date() {
        return reservation_date;
    }

    public void setReservation_date(String reservation_date) {
        this.reservation_date = reservation_date;
    }

    public String getReservation_time() {
        return reservation_time;
    }

    public void setReservation_time(String reservation_time) {
        this.reservation_time = reservation_time;
    }

    public String getReservation_time_from() {
        return reservation_time_from;
    }

    public void setReservation_time_from(String reservation_time_from) {
        this.reservation_time_from = reservation_time_from;
    }

    public String getReservation_time_to() {
        return reservation_time_to;
    }

    public void setReservation_time_to(String reservation_time_to) {
        this.reservation_time_to = reservation_time_to;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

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

    public String getMobile_version() {
        return mobile_version;
    }

    public void setMobile_version(String mobile_version) {
        this.mobile_version = mobile_version;
    }

    public ArrayList<Offers> getExtra_services() {
        return extra_services;
    }

    /**
     * Kept by reference, so entries added to the list after this call are still sent.
     */
    public void setExtra_services(ArrayList<Offers> extra_services) {
        this.extra_services = extra_services;
    }

    /**
     * One chosen extra service of a hall booking: the offer and the service it belongs to.
     */
    public static class Offers {
        /**
         * Each entry becomes an object with these two keys; one left null is omitted from that
         * object.
         */
        String hall_offer_id, service_id;

        public String getHall_offer_id() {
            return hall_offer_id;
        }

        public void setHall_offer_id(String hall_offer_id) {
            this.hall_offer_id = hall_offer_id;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }
    }
}
