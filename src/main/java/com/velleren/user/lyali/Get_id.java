package com.velleren.user.lyali;

import com.velleren.user.lyali.pojos.Hall_response;

/**
 * Callbacks from list adapters to their screen: a chosen id (region or service), a chosen offer,
 * and an extra service offer checked ("1") or unchecked ("0").
 */
public interface Get_id {
    void get_id(String id);

    void get_offer(String id, String name, boolean check);

    void get_subcat_id(Hall_response.Extra_services_offers model, String check);
}
