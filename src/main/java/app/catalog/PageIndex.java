/*
 * Builds a page layout description from a JSON object: integer width and height, optional cover
 * and banner rectangles, an optional group of named regions, and an ordered list of chapters that
 * is also indexed by title. The constructor parses everything in one pass and hands each nested
 * object or array to the Bounds, RegionGroup, Region or Chapter constructor. Bounds, Region and
 * RegionGroup are inner classes, so they need an enclosing PageIndex, while Chapter is static.
 * Missing keys fall back to optInt and optString defaults, and parse failures are printed rather
 * than thrown, so callers may receive a partly filled object.
 */
package app.catalog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.messaging.device.AppLog;

public class PageIndex
{

    public int width;
    public Bounds cover;
    public int height;
    public Bounds banner;
    public RegionGroup group;
    public List<Chapter> chapters;
    public HashMap<String, Chapter> chapterMap;
    /**
     * Field initialisers run before the constructor body, so the null-input log call can already
     * use this tag.
     */
    public String tag = PageIndex.class.getSimpleName();


    /**
     * On null input it logs and returns at once, leaving every reference field null, including
     * chapters and chapterMap, so callers must check before iterating.
     */
    public PageIndex(JSONObject pageIndexJo) {
        if (pageIndexJo == null) {
            AppLog.debug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 180));
            return;
        }

        try {
            byte[] widthKey = new byte[]{48, 114, 114, 86, 111, 118, 50, 81, 56, 89, 107, 61, 10};
            this.width = pageIndexJo.optInt(Base64DecryptUtils.decrypt(widthKey, 161));
            this.height = pageIndexJo.optInt(HexDecryptUtils.decrypt(new byte[]{}, 87));

            // Cover and banner are built only when the lookup returns an object and stay null
            // otherwise; Bounds itself does not guard against null.
            if (pageIndexJo.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 130)) != null) {
                this.cover = new Bounds(pageIndexJo.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 144)));
            }

            if (pageIndexJo.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 189)) != null) {
                this.banner = new Bounds(pageIndexJo.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 137)));
            } else {
                AppLog.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 77));
            }

            //如果ReginArrayJO != null，转换为RegionGroup
            if (pageIndexJo.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 62)) != null) {
                this.group = new RegionGroup(pageIndexJo.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 36)));
            }

            // The list and map are created even when the array is missing or empty, so after a
            // successful run they are non-null but possibly empty.
            JSONArray chapterArrayJo = pageIndexJo.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 124));
            this.chapters = new ArrayList<>();
            this.chapterMap = new HashMap<>();

            if (chapterArrayJo != null && chapterArrayJo.length() > 0) {
                for (int i = 0; i < chapterArrayJo.length(); i++) {
                    // getJSONObject throws for a non-object element, and the catch below then ends
                    // parsing, keeping the chapters already added.
                    JSONObject chapterJo = chapterArrayJo.getJSONObject(i);
                    Chapter chapter = new Chapter(chapterJo);
                    // A repeated title replaces the earlier entry in chapterMap, while chapters
                    // keeps every entry in array order, so the two can differ in size.
                    this.chapterMap.put(Chapter.getTitle(chapter), chapter);
                    chapters.add(chapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getWidth() {
        return width;
    }

    public Bounds getCover() {
        return cover;
    }

    public int getHeight() {
        return height;
    }

    public Bounds getBanner() {
        return banner;
    }

    public RegionGroup getGroup() {
        return group;
    }

    public class Bounds {

        public int top;
        public int bottom;
        public int left;
        public int width;


        /**
         * Reads left, top, bottom and width with optInt, so any absent key gives 0.
         */
        public Bounds(JSONObject boundsJO) {
            this.left = boundsJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 243));
            this.top = boundsJO.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 70));
            // read but not stored
            boundsJO.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 252));
            this.bottom = boundsJO.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 99));
            this.width = boundsJO.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 40));
            boundsJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 153));
        }


    }

    public class Region {
        public String name;
        public int zoom;
        public int top;
        public int left;

        /**
         * Keeps name, left, top and zoom; an absent integer key gives 0.
         */
        public Region(JSONObject regionJO) {
            this.name = regionJO.optString(HexDecryptUtils.decrypt(new byte[]{}, 98));
            // read but not stored
            regionJO.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 16));
            regionJO.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 196));
            regionJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 185));
            this.left = regionJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 143));
            this.top = regionJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 8));
            this.zoom = regionJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 247));
            regionJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 81));

        }
    }

    public static class Chapter {
        public String title;
        public int number;
        public int startPage;
        public int endPage;
        public int pageCount;

        public Chapter(JSONObject chapterJO) {
            this.title = chapterJO.optString(Base64DecryptUtils.decrypt(new byte[]{}, 78));
            // Unlike the other fields, the number defaults to -1 when absent, which lets a missing
            // number be told apart from chapter 0.
            this.number = chapterJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 87), -1);
            this.startPage = chapterJO.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 244));
            this.endPage = chapterJO.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 76));
            this.pageCount = chapterJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 129));
        }

        /**
         * The PageIndex constructor uses this as the chapterMap key.
         */
        public static String getTitle(Chapter chapter) {
            return chapter.title;
        }
    }

    public class RegionGroup {

        public List<Region> regions = new ArrayList<>();
        public HashMap<String, Region> regionMap = new HashMap<>();

        /**
         * Fills regions in array order and regionMap by name, where a later duplicate name
         * replaces the earlier map entry. A non-object element stops the loop, and the regions
         * parsed before it are kept.
         */
        public RegionGroup(JSONArray regionsJA) {
            try {
                for (int i = 0; i < regionsJA.length(); i++) {
                    JSONObject regionJo = regionsJA.getJSONObject(i);
                    Region region = new Region(regionJo);
                    regions.add(region);
                    regionMap.put(region.name, region);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

}
