/*
 * Holds one menu built from a JSON object: a main flag, a header image, display settings, a list
 * of items and optional banners. Menu.parse reads the "setting" object and turns its strings into
 * the Illustration, Display and Shape enums, using setDisplay(String) and setShape(String), which
 * fall back to a default for unknown values. Each entry of the "item" array becomes a Menu.Item
 * through Item.parse, which links the entry to another tab by id. Item.parse also sets name and
 * description to "" when they are missing or JSON null, so the fragment's search can lowercase
 * them.
 */
package cz.nordevio.adamviewer.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Menu {
    public static final String TYPE = "menu";
    public static final String MAIN_KEY = "main";
    public static final String IMAGE_KEY = "image";
    public static final String SETTING_KEY = "setting";
    public static final String BANNER_KEY = "banner";
    public static final String ITEM_KEY = "item";
    public static final String ILLUSTRATION_KEY = "illustration";
    public static final String SHAPE_KEY = "shape";
    public static final String OUTLINE_KEY = "outline";
    public static final String DISPLAY_KEY = "display";
    public static final String COLUMNS_KEY = "columns";
    public static final String TEXT_KEY = "text";

    /**
     * Accepted values of the display setting, matched by setDisplay(String). TAB_KEY is also the
     * field name of an item's tab id.
     */
    public static final String GRID_KEY = "grid";
    public static final String SIDEMENU_KEY = "sidemenu";
    public static final String TAB_KEY = "tab";
    public static final String LIST_KEY = "list";
    public static final String ARTICLE_KEY = "article";

    public static final String NAME_KEY = "name";
    public static final String ICON_KEY = "icon";
    public static final String DESCRIPTION_KEY = "description";


    public enum Shape {SQUARE, CIRCLE, AUTO}

    public enum Illustration {ICON, IMAGE, UNDEFINED}

    public enum Display {GRID, SIDEMENU, TAB, LIST, ARTICLE}

    private boolean main;
    private Display display;
    private Illustration illustration;
    private Shape shape;
    private UniImage image;
    private boolean outline;
    /**
     * Starts empty, so getItems does not return null before parse has replaced it.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Stays null unless the JSON has a banner key; hasBanners checks for that null.
     */
    private List<Banner> banners;
    private int columns;
    private boolean text;


    public static Menu parse(JSONObject jsonObject) {
        Menu menu = new Menu();

        // Only the string "1" sets the flag; any other value or a missing key leaves it false.
        if (jsonObject.has(MAIN_KEY) && jsonObject.optString(MAIN_KEY).equals("1")) {
            menu.setMain(true);
        }

        if (jsonObject.has(IMAGE_KEY)) {
            UniImage image = UniImage.parse(jsonObject.optJSONObject(IMAGE_KEY));
            menu.setImage(image);
        } else {
            // An absent image key leaves the image null, so the list header hides its logo.
            menu.setImage(null);
        }

        JSONObject settings = jsonObject.optJSONObject(SETTING_KEY);
        // Without a settings object, illustration, display and shape stay null, columns stays 0,
        // and text and outline stay false.
        if (settings != null){
            // "image" and "icon" map to their enum values; any other value, or no key, gives
            // UNDEFINED.
            if (settings.has(ILLUSTRATION_KEY) && settings.optString(ILLUSTRATION_KEY).equals("image")){
                menu.setIllustration(Illustration.IMAGE);
            } else if (settings.has(ILLUSTRATION_KEY) && settings.optString(ILLUSTRATION_KEY).equals("icon")){
                menu.setIllustration(Illustration.ICON);
            } else {
                menu.setIllustration(Illustration.UNDEFINED);
            }

            if (settings.has(COLUMNS_KEY)) {
                menu.setColumns(settings.optInt(COLUMNS_KEY));
            }

            // Called even when the key is missing; optString then gives a value that matches no
            // case, so the display becomes ARTICLE.
            menu.setDisplay(settings.optString(DISPLAY_KEY));
            // Shape is set only when the key exists; otherwise it stays null instead of taking
            // setShape's CIRCLE default.
            if (settings.has(SHAPE_KEY)) {
                menu.setShape(settings.optString(SHAPE_KEY));
            }
            // Like main, only the string "1" turns text on.
            if (settings.has(TEXT_KEY) && settings.optString(TEXT_KEY).equals("1")) {
                menu.setText(true);
            } else {
                menu.setText(false);
            }

            // optInt yields 0 for a missing key, so outline becomes true only for a present value
            // of 1.
            int outline = settings.optInt(OUTLINE_KEY);
            if (settings.has(OUTLINE_KEY) && outline == 1) {
                menu.setOutline(true);
            }
        }

        JSONArray jsonItems;
        List<Menu.Item> items = new ArrayList<>();
        jsonItems = jsonObject.optJSONArray(ITEM_KEY);
        // A missing or non-array "item" value gives an empty item list, not null.
        for (int i = 0; jsonItems != null && i < jsonItems.length(); i++) {
            JSONObject jsonItem = jsonItems.optJSONObject(i);
            Menu.Item item = Item.parse(jsonItem);
            items.add(item);
        }
        menu.setItems(items);

        // A banner key holding something other than an array still sets an empty list, and
        // hasBanners then reports false.
        if (jsonObject.has(BANNER_KEY)) {
            JSONArray banners = jsonObject.optJSONArray(BANNER_KEY);
            List<Banner> bannerList = new ArrayList<>();
            if (banners != null) {
                for (int i = 0; i < banners.length(); i++) {
                    JSONObject banner = banners.optJSONObject(i);
                    Banner newBanner = Banner.parse(banner);
                    bannerList.add(newBanner);
                }
            }
            menu.setBanners(bannerList);
        }

        return menu;
    }

    public boolean hasBanners() {
        // True only for a non-null list with at least one banner.
        return banners != null && banners.size() > 0;
    }

    public boolean isText() {
        return text;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public boolean isMain() {
        return main;
    }

    public Display getDisplay() {
        return display;
    }

    public Illustration getIllustration() {
        return illustration;
    }

    public Shape getShape() {
        return shape;
    }

    public UniImage getImage() {
        return image;
    }

    public int getColumns() {
        return columns;
    }

    public void setText(boolean text) {
        this.text = text;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setDisplay(String display) {
        switch (display) {
            case GRID_KEY:
                this.display = Display.GRID;
                break;
            case SIDEMENU_KEY:
                this.display = Display.SIDEMENU;
                break;
            case TAB_KEY:
                this.display = Display.TAB;
                break;
            case LIST_KEY:
                this.display = Display.LIST;
                break;
            case ARTICLE_KEY:
                this.display = Display.ARTICLE;
                break;
            // Unknown strings fall back to ARTICLE, the same as an explicit "article".
            default:
                this.display = Display.ARTICLE;
                break;
        }
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public void setIllustration(Illustration illustration) {
        this.illustration = illustration;
    }

    /**
     * "square" and "squere" both map to SQUARE, and any unrecognised value becomes CIRCLE.
     */
    public void setShape(String shape) {
        switch (shape) {
            case "square":
            case "squere":
                this.shape = Shape.SQUARE;
                break;
            case "circle":
                this.shape = Shape.CIRCLE;
                break;
            case "auto":
                this.shape = Shape.AUTO;
                break;
            default:
                this.shape = Shape.CIRCLE;
                break;
        }
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setImage(UniImage image) {
        this.image = image;
    }

    public boolean isOutline() {
        return outline;
    }

    public void setOutline(boolean outline) {
        this.outline = outline;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * One menu entry. The tab field holds the id of the tab that a tap opens; the fragment
     * resolves it through mobileApp.getTab.
     */
    public static class Item {
        private int icon;
        private int id;
        private String name;
        private int tab;
        private UniImage image;
        private String description;

        /**
         * Missing tab or icon keys leave those fields at 0, and a missing image leaves image null.
         * Id is never set here, so it stays 0.
         */
        public static Menu.Item parse(JSONObject jsonObject) {

            Menu.Item item = new Menu.Item();

            if (jsonObject.has(TAB_KEY)) {
                item.setTab(jsonObject.optInt(TAB_KEY));
            }

            if (jsonObject.has(ICON_KEY)) {
                item.setIcon(jsonObject.optInt(ICON_KEY));
            }

            if (jsonObject.has(IMAGE_KEY)) {
                UniImage image = UniImage.parse(jsonObject.optJSONObject(IMAGE_KEY));
                item.setImage(image);
            }

            // A key present with a JSON null value is treated like a missing key, so name is ""
            // rather than null; description below follows the same rule.
            if (jsonObject.has(NAME_KEY) && !jsonObject.isNull(NAME_KEY)){
                item.setName(jsonObject.optString(NAME_KEY));
            } else {
                item.setName("");
            }

            if (jsonObject.has(DESCRIPTION_KEY) && !jsonObject.isNull(DESCRIPTION_KEY)){
                item.setDescription(jsonObject.optString(DESCRIPTION_KEY));
            } else {
                item.setDescription("");
            }

            return item;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTab() {
            return tab;
        }

        public void setTab(int tab) {
            this.tab = tab;
        }

        public UniImage getImage() {
            return image;
        }

        public void setImage(UniImage image) {
            this.image = image;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
