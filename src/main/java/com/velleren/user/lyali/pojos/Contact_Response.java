/*
 * Holds the contact answer as Gson fills it: a status and a list of Contact entries. Fields are
 * matched by name, so each field name must equal its JSON key.
 */
package com.velleren.user.lyali.pojos;

import java.util.ArrayList;

/**
 * Response holder with a status code and the contact details; the screen reads the first entry.
 */
public class Contact_Response {
    /**
     * Gson leaves this at 0 when the answer has no such key.
     */
    int success;
    /**
     * Null when the answer has no product key; an empty list has no first entry to read.
     */
    ArrayList<Contact> product;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<Contact> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Contact> product) {
        this.product = product;
    }

    /**
     * Address, two phone numbers, email, and the social links (facebook, twitter and instagram
     * are URLs; whatsapp is a number without its country prefix).
     */
    public static class Contact {
        /**
         * Each value is kept as the string the server sent, and any of them is null when the
         * answer omits its key.
         */
        String address, phone, mobile, email, facebook, twitter, instagram, whatsapp;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFacebook() {
            return facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public String getTwitter() {
            return twitter;
        }

        public void setTwitter(String twitter) {
            this.twitter = twitter;
        }

        public String getInstagram() {
            return instagram;
        }

        public void setInstagram(String instagram) {
            this.instagram = instagram;
        }

        public String getWhatsapp() {
            return whatsapp;
        }

        public void setWhatsapp(String whatsapp) {
            this.whatsapp = whatsapp;
        }
    }
}
