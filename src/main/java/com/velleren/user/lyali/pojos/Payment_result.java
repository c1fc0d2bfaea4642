package com.velleren.user.lyali.pojos;

/**
 * Answer of payment-result.php for one payment session: success is 1 only when it was paid.
 */
public class Payment_result {
    int success;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
