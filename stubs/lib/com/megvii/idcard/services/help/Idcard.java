// Stand-in for the Megvii ID-card SDK's card data (vendor SDK, not served): the fields read from
// a card, plus the URL of its uploaded picture.
package com.megvii.idcard.services.help;

public class Idcard {

    private String name;
    private String id_card_number;
    private String cardUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }
}
