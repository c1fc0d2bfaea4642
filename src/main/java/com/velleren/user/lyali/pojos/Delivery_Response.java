package com.velleren.user.lyali.pojos;

import java.util.ArrayList;

/**
 * Response holder with a status code and the payment methods, always in the order cash, debit,
 * credit, since the form reads them by position.
 */
public class Delivery_Response {
    int success;
    ArrayList<Delivery_Model> product;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<Delivery_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Delivery_Model> product) {
        this.product = product;
    }

    /**
     * One payment method: the label to show, and display "1" when the method is offered.
     */
    public static class Delivery_Model {
        String name, display;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }
    }
}
