package com.velleren.user.lyali.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response holder with a status code and the shops of one category.
 */
public class Shops_Response {
    int success;
    ArrayList<Shops_Model> product;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<Shops_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Shops_Model> product) {
        this.product = product;
    }

    /**
     * One shop: names, grid image and its gallery. It travels as a Serializable fragment argument,
     * gallery included.
     */
    public static class Shops_Model implements Serializable {
        String name, name_en, image;
        ArrayList<Image_response> shop_images;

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

        public ArrayList<Image_response> getShop_images() {
            return shop_images;
        }

        public void setShop_images(ArrayList<Image_response> shop_images) {
            this.shop_images = shop_images;
        }
    }

    /**
     * One gallery image of a shop, with its caption.
     */
    public static class Image_response implements Serializable {
        String title, image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
