package com.velleren.user.lyali.pojos;

import java.util.ArrayList;

/**
 * Response holder with a status code and the open dates of one sub-category, each with its time
 * slots.
 */
public class Times_response {
    int success;
    ArrayList<Times_Model> product;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<Times_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Times_Model> product) {
        this.product = product;
    }

    /**
     * One open date (yyyy-MM-dd) with its time slots, and the local check flag of the dates list
     * (0 unchecked).
     */
    public static class Times_Model {
        String date;
        ArrayList<Time_Model> times;
        int check = 0;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ArrayList<Time_Model> getTimes() {
            return times;
        }

        public void setTimes(ArrayList<Time_Model> times) {
            this.times = times;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }
    }

    /**
     * One time slot of a date, from its start (time_from) to its end (time_to), as "HH:mm".
     */
    public static class Time_Model {
        String time_from, time_to;

        public String getTime_from() {
            return time_from;
        }

        public void setTime_from(String time_from) {
            this.time_from = time_from;
        }

        public String getTime_to() {
            return time_to;
        }

        public void setTime_to(String time_to) {
            this.time_to = time_to;
        }
    }
}
