package com.velleren.user.lyali.pojos;

import java.util.ArrayList;

/**
 * Answer of get-rules.php asked with a lang: the terms text, English in content and Arabic in
 * content_ar. The screen reads the first entry.
 */
public class Terms_Respose {
    ArrayList<Terms_Model> product;

    public ArrayList<Terms_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Terms_Model> product) {
        this.product = product;
    }

    /**
     * One terms text in the two languages.
     */
    public static class Terms_Model {
        String content, content_ar;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent_ar() {
            return content_ar;
        }

        public void setContent_ar(String content_ar) {
            this.content_ar = content_ar;
        }
    }
}
