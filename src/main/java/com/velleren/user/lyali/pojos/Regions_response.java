package com.velleren.user.lyali.pojos;

import java.util.ArrayList;

/**
 * Response holder with a status code and the regions offered by the filter.
 */
public class Regions_response {
    int success;
    ArrayList<Regions> product;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<Regions> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Regions> product) {
        this.product = product;
    }

    /**
     * One region of the filter list, with its local check flag (0 unchecked). It is also the body
     * of get-halls-filter.php: client_id, region_id, min_value, max_value and rate, where an empty
     * value keeps every hall.
     */
    public static class Regions {
        String region_id, region_name_ar, client_id, min_value, max_value, rate;
        int check = 0;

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

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getMin_value() {
            return min_value;
        }

        public void setMin_value(String min_value) {
            this.min_value = min_value;
        }

        public String getMax_value() {
            return max_value;
        }

        public void setMax_value(String max_value) {
            this.max_value = max_value;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }
    }
}
