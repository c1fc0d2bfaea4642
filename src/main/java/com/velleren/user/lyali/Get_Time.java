package com.velleren.user.lyali;

import com.velleren.user.lyali.pojos.Times_response;

/**
 * Callback from the time slot list to its screen.
 */
public interface Get_Time {
    void get_Time(Times_response.Times_Model model);
}
