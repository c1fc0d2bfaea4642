package com.velleren.user.lyali.pojos;

import java.util.ArrayList;

/**
 * Response holder with a status code, a message and a list of text entries. get-about.php and
 * get-rules.php fill the list; check-number-exist.php and delete-comment.php answer with the
 * status alone.
 */
public class About_response {
    int success;
    String message;
    ArrayList<About_Model> product;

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

    public ArrayList<About_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<About_Model> product) {
        this.product = product;
    }

    /**
     * One text entry; the screens show its Arabic content.
     */
    public static class About_Model {
        String content_ar;

        public String getContent_ar() {
            return content_ar;
        }

        public void setContent_ar(String content_ar) {
            this.content_ar = content_ar;
        }
    }
}
