package com.brinetra.patientsyrs.improve.users.entity;

import com.megvii.idcard.services.help.Idcard;

/**
 * An ID card shown on a card of the proxy pick-up screen: from a scan or from the agent setting.
 */
public class CardInfo {

    public String id;
    public String idcardNum;
    public String name;
    public String projectId;
    private String cardUrl;

    public static CardInfo newInstance(Idcard idcard) {
        CardInfo info = new CardInfo();
        info.name = idcard.getName();
        info.idcardNum = idcard.getId_card_number();
        info.cardUrl = idcard.getCardUrl();
        return info;
    }

    public static CardInfo newInstance(String id, String idcardNum, String name, String projectId, String cardUrl) {
        CardInfo info = new CardInfo();
        info.id = id;
        info.idcardNum = idcardNum;
        info.name = name;
        info.projectId = projectId;
        info.cardUrl = cardUrl;
        return info;
    }

    public String getCardUrl() {
        return cardUrl;
    }
}
