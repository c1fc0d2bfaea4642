package com.velleren.user.lyali.pojos;

/**
 * Answer type of Api_Service.add_payment (add-payment.php). Nothing in the app calls it or reads
 * the answer, so it declares no fields.
 */
public class Sub_Cat_Images_Model {
}
