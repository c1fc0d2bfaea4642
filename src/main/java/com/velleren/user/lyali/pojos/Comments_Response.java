package com.velleren.user.lyali.pojos;

import java.util.ArrayList;

/**
 * Response holder with a status code and a list of comments. add-comment.php answers with the new
 * comment in the list, so its comment_id can be read from the first entry.
 */
public class Comments_Response {
    int success;
    ArrayList<Comments_Model> product;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<Comments_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Comments_Model> product) {
        this.product = product;
    }

    /**
     * One comment on a hall. It is also the request body of add-comment.php and edit-comment.php;
     * fields left null are left out of the body. The rate is a whole number of stars as text.
     */
    public static class Comments_Model {
        String comment_id, client_id, client_name, comment, rate, hall_id;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getHall_id() {
            return hall_id;
        }

        public void setHall_id(String hall_id) {
            this.hall_id = hall_id;
        }
    }
}
