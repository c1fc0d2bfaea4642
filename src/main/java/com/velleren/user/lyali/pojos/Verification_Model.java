package com.velleren.user.lyali.pojos;

/**
 * Status answer of sms/send.php and of the two reservation posts: success 1, or 0 with the
 * server's message.
 */
public class Verification_Model {
    int success;
    String message;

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
}
