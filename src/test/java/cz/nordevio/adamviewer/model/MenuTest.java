/*
 * Unit tests feed JSON objects to Menu.parse and check the parsed flags, enum settings, items and
 * banners. org.json's lenient parser accepts the single-quoted strings and unquoted keys used in
 * the literals. The cases cover fully set values, absent blocks, unrecognised values with their
 * fallbacks, and per-item defaults.
 */
package cz.nordevio.adamviewer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class MenuTest {

    /**
     * Wraps the lenient JSON text in a JSONObject so each case stays one string.
     */
    private static Menu parse(String json) throws Exception {
        return Menu.parse(new JSONObject(json));
    }

    @Test
    public void settingsAreRead() throws Exception {
        // Numbers and numeric strings both act as flags here: main 1, text '1' and outline 1 all
        // read as true.
        Menu menu = parse("{main: 1, image: {url: 'logo.png'}, item: [], setting: {illustration: 'image',"
                + " columns: 3, display: 'grid', shape: 'squere', text: '1', outline: 1}}");
        assertTrue(menu.isMain());
        assertEquals("logo.png", menu.getImage().getUrl());
        assertEquals(Menu.Illustration.IMAGE, menu.getIllustration());
        assertEquals(3, menu.getColumns());
        assertEquals(Menu.Display.GRID, menu.getDisplay());
        // The spelling 'squere' is the value that maps to SQUARE.
        assertEquals(Menu.Shape.SQUARE, menu.getShape());
        assertTrue(menu.isText());
        assertTrue(menu.isOutline());
    }

    @Test
    public void withoutSettingNothingIsSet() throws Exception {
        // Without a setting block every setting stays unset: null enums, 0 columns, false flags
        // and no banner list.
        Menu menu = parse("{main: '0', item: []}");
        assertFalse(menu.isMain());
        assertNull(menu.getImage());
        assertNull(menu.getDisplay());
        assertNull(menu.getIllustration());
        assertNull(menu.getShape());
        assertEquals(0, menu.getColumns());
        assertFalse(menu.isText());
        assertNull(menu.getBanners());
        assertFalse(menu.hasBanners());
        // Even with no item key at all the item list is empty rather than null.
        assertTrue(parse("{}").getItems().isEmpty());
    }

    @Test
    public void unknownOrMissingValuesFallBack() throws Exception {
        Menu menu = parse("{item: [], setting: {illustration: 'photo', display: 'carousel', shape: 'star',"
                + " text: '0', outline: 2}}");
        // Unrecognised values fall back: illustration to UNDEFINED, display to ARTICLE, shape to
        // CIRCLE.
        assertEquals(Menu.Illustration.UNDEFINED, menu.getIllustration());
        assertEquals(Menu.Display.ARTICLE, menu.getDisplay());
        assertEquals(Menu.Shape.CIRCLE, menu.getShape());
        // Outline 2 reads as false, so these flags don't treat every non-zero number as true.
        assertFalse(menu.isText());
        assertFalse(menu.isOutline());
        // An empty setting block defaults display to ARTICLE but leaves shape null, so the two
        // fallbacks differ.
        assertEquals(Menu.Display.ARTICLE, parse("{item: [], setting: {}}").getDisplay());
        assertNull(parse("{item: [], setting: {}}").getShape());
    }

    @Test
    public void itemsAndBannersKeepTheirOrder() throws Exception {
        Menu menu = parse("{item: [{name: 'A', description: 'a', tab: 4, image: {url: 'a.png'}},"
                + " {name: null}], banner: [{image: {url: 'b1.png'}}, {image: {url: 'b2.png'}}]}");
        Menu.Item first = menu.getItems().get(0);
        assertEquals("A", first.getName());
        assertEquals("a", first.getDescription());
        assertEquals(4, first.getTab());
        assertEquals("a.png", first.getImage().getUrl());
        Menu.Item second = menu.getItems().get(1);
        // A null name and a missing description both become empty strings, a missing tab becomes 0
        // and a missing image null.
        assertEquals("", second.getName());
        assertEquals("", second.getDescription());
        assertEquals(0, second.getTab());
        assertNull(second.getImage());
        assertTrue(menu.hasBanners());
        // Banners keep the JSON array order, so index 1 is the second entry.
        assertEquals("b2.png", menu.getBanners().get(1).getImage().getUrl());
        // A banner value that is not an array yields no banners.
        assertFalse(parse("{item: [], banner: 'none'}").hasBanners());
    }
}
