package com.velleren.user.lyali.pojos;

/**
 * Answer of login.php: a status code, a message and the signed-in user.
 */
public class User_Model {
    int success;
    String message;
    User product;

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

    public User getProduct() {
        return product;
    }

    public void setProduct(User product) {
        this.product = product;
    }

    /**
     * One client. As a request body it carries client_phone (check-number-exist.php) and, for
     * login.php, the code received by SMS; fields left null are left out of the body.
     */
    public static class User {
        String client_id, client_name, client_phone, client_image, code;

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

        public String getClient_phone() {
            return client_phone;
        }

        public void setClient_phone(String client_phone) {
            this.client_phone = client_phone;
        }

        public String getClient_image() {
            return client_image;
        }

        public void setClient_image(String client_image) {
            this.client_image = client_image;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
