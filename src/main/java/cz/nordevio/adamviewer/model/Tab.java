/*
 * Parses one tab object: its id, its type and whichever content objects are present, as a menu, a
 * loyalty program menu or a uni item. The type name tells screens which content to use, while the
 * content fields for absent keys stay null.
 */
package cz.nordevio.adamviewer.model;

import org.json.JSONObject;

/**
 * One tab of the app: its id, its type and the content of that type.
 */
public class Tab {
    public static final String ID_KEY = "id";
    public static final String TYPE_KEY = "type";
    public static final String LOYALTY_PROGRAM_KEY = "loyalty_program";
    public static final String UNI_KEY = "uni";

    private int id;
    private Type type;
    private Menu menu;
    private Menu loyaltyProgram;
    private UniItem uniItem;

    public static Tab parse(JSONObject jsonObject) {
        Tab tab = new Tab();
        // optInt gives 0 when the id is missing or not a number.
        tab.id = jsonObject.optInt(ID_KEY);
        tab.type = Type.parse(jsonObject.optJSONObject(TYPE_KEY));
        // The menu is read under the key held in Menu.TYPE.
        if (jsonObject.has(Menu.TYPE)) {
            tab.menu = Menu.parse(jsonObject.optJSONObject(Menu.TYPE));
        }
        if (jsonObject.has(LOYALTY_PROGRAM_KEY)) {
            tab.loyaltyProgram = Menu.parse(jsonObject.optJSONObject(LOYALTY_PROGRAM_KEY));
        }
        if (jsonObject.has(UNI_KEY)) {
            tab.uniItem = UniItem.parse(jsonObject.optJSONObject(UNI_KEY));
        }
        return tab;
    }

    public int getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public Menu getMenu() {
        return menu;
    }

    public Menu getLoyaltyProgram() {
        return loyaltyProgram;
    }

    public UniItem getUniItem() {
        return uniItem;
    }

    /**
     * The kind of tab, by its name.
     */
    public static class Type {
        public static final String NAME_KEY = "name";

        /**
         * Constants are lowercase so that valueOf matches the JSON names exactly.
         */
        public enum Name {menu, loyalty_program, uni}

        private Name name;

        public static Type parse(JSONObject jsonObject) {
            Type type = new Type();
            // valueOf is case-sensitive and throws IllegalArgumentException for any other name,
            // including the empty string a missing key gives.
            type.name = Name.valueOf(jsonObject.optString(NAME_KEY));
            return type;
        }

        public Name getName() {
            return name;
        }
    }
}
