/*
 * Signals posted on EventBus that carry no data; a subscriber acts only on which constant arrives.
 */
package com.brinetra.patientsyrs.eventbus;

/**
 * EventBus events without a payload.
 */
public enum Event {
    RELOAD_PAGES,
    CHANGE,
    CHANGE_DOCTOR,
    CHANGE_POSITION,
    HIDE_SELECT_FRAGMENT,
    UPDATE_CURRENT_FOLLOW,
    RETRY_SCAN_FACE,
    SCAN_IDCARD,
    GET_MED_SETTING_CHANGE,
    GET_MED_PROTOCOL_OKAY,
    OPENED_SETTINGS,
    CLOSED_SETTINGS,
    UPDATE_MEDICINE_SETTINGS
}
