/*
 * Holds the client settings parsed from the server's client object: whether login is enabled and
 * whether there is a loyalty card.
 */
package cz.nordevio.adamviewer.model;

import org.json.JSONObject;

/**
 * The loyalty program's client settings: whether login is enabled and the loyalty card.
 */
public class Client {
    public static final String ENABLE_LOGIN_KEY = "enable_login";
    public static final String LOYALTY_CARD_KEY = "loyalty_card";

    private boolean enableLogin;
    private LoyaltyCard loyaltyCard;

    public static Client parse(JSONObject jsonObject) {
        Client client = new Client();
        // Only the string "1" enables login; a missing key reads as an empty string and gives
        // false.
        client.enableLogin = jsonObject.optString(ENABLE_LOGIN_KEY).equals("1");
        if (jsonObject.has(LOYALTY_CARD_KEY)) {
            // Only the key's presence matters; the card's content is not read.
            client.loyaltyCard = new LoyaltyCard();
        }
        return client;
    }

    public boolean isEnableLogin() {
        return enableLogin;
    }

    public LoyaltyCard getLoyaltyCard() {
        return loyaltyCard;
    }
}
