/*
 * Holds one voucher read from a JSON object. parse fills the name and description with optString,
 * so a missing key leaves a default text instead of throwing, and the getters return what parse
 * set.
 */
package cz.nordevio.adamviewer.model;

import org.json.JSONObject;

/**
 * One voucher of the loyalty program.
 */
public class Voucher {
    public static final String NAME_KEY = "name";
    public static final String DESCRIPTION_KEY = "description";

    private String name;
    private String description;

    public static Voucher parse(JSONObject jsonObject) {
        Voucher voucher = new Voucher();
        voucher.name = jsonObject.optString(NAME_KEY);
        voucher.description = jsonObject.optString(DESCRIPTION_KEY);
        return voucher;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
