package com.velleren.user.lyali.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response holder with a status code and the parent categories of the first screen.
 */
public class Parent_Category_Model {
    int success;
    ArrayList<Parent_cats_Model> product;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<Parent_cats_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Parent_cats_Model> product) {
        this.product = product;
    }

    /**
     * One parent category. type tells what it holds: "halls" (the halls list), "sub_cats" (its
     * sub-categories) or "shops" (its shops). It travels as a Serializable fragment argument.
     */
    public static class Parent_cats_Model implements Serializable {
        String layaly_cat_id, name, name_en, image, type;

        public String getLayaly_cat_id() {
            return layaly_cat_id;
        }

        public void setLayaly_cat_id(String layaly_cat_id) {
            this.layaly_cat_id = layaly_cat_id;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
