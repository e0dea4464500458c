package app.device.info.collect;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PageParser {
    public HashMap<String, String> attributes = new HashMap<String, String>();
    public List<ParsedPage> pages = new ArrayList<ParsedPage>();
    public String content = null;

    public void parseXml(Context context, String xmlPath) {
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            String text = readFileOrAsset(context, xmlPath);
            if ( text == null ) {
                return;
            }
            content = text;
            xmlPullParser.setInput(new StringReader ( text ));
            int eventType = xmlPullParser.getEventType();
            String tagName = "";
            String value = "";
            // Outside a page, tags with text are stored as attributes; inside a page they fill the current page
            boolean inPage = false;
            ParsedPage page = null;
            while (eventType != XmlPullParser.END_DOCUMENT){
                if (!inPage) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xmlPullParser.getName();
                        eventType = xmlPullParser.next();
                        if (HexDecryptUtils.decrypt(new byte[]{}, 174).equals(tagName)) {
                            continue;
                        }
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 38).equals(tagName)) {
                            page = null;
                            inPage = true;
                            continue;
                        }
                        if (eventType == XmlPullParser.TEXT) {
                            value = xmlPullParser.getText();
                            if (value != null) {
                                value = value.trim();
                                attributes.put(tagName, value);
                            }
                        }
                        continue;
                    }
                } else {
                    switch (eventType){
                        case XmlPullParser.START_TAG:
                            tagName = xmlPullParser.getName();
                            eventType = xmlPullParser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                value = xmlPullParser.getText();
                                if (value != null) {
                                    value = value.trim();
                                    if ( page == null ) {
                                        page = new ParsedPage();
                                    }
                                    if (Base64DecryptUtils.decrypt(new byte[]{}, 111).equals(tagName)) {
                                        page.setGroup(Integer.parseInt(value));
                                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 70).equals(tagName)) {
                                        page.setIndex(Integer.parseInt(value));
                                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 113).equals(tagName)) {
                                        page.setName(value);
                                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 180).equals(tagName)) {
                                        page.setTitle(value);
                                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 243).equals(tagName)) {
                                        page.setRatio(Float.parseFloat(value));
                                    }
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (HexDecryptUtils.decrypt(new byte[]{}, 223).equals(xmlPullParser.getName())) {
                                if ( page != null ) {
                                    pages.add(page);
                                }
                                inPage = false;
                            }
                            break;
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 226), e.toString());
        }
    }

    public String getContent() {
        return content;
    }

    public final String readFileOrAsset(Context context, String fileName) {
        // 先在私有存储查找
        try {
            FileInputStream fis = context.openFileInput(fileName);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return new String(buffer);
        } catch (IOException e) {
        } // 再在assets查找
        try {
            InputStream is = context.getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getPageCount() {
        return pages.size();
    }
    public List<ParsedPage> getPagesByGroup(int group) {
        List<ParsedPage> ret = null;
        for (ParsedPage page : pages) {
            if ( page == null ) {
                continue;
            }
            if (page.getGroup() == group ) {
                if ( ret == null ) {
                    ret = new ArrayList<ParsedPage>();
                }
                ret.add(page);
            }
        }
        return ret;
    }
    public ParsedPage findPageByGroup(int group) {
        for (ParsedPage page : pages) {
            if ( page == null ) {
                continue;
            }
            if (page.getGroup() == group ) {
                return page;
            }
        }
        return null;
    }
    public ParsedPage findPageByGroupAndIndex(int group, int index) {
        for (ParsedPage page : pages) {
            if ( page == null ) {
                continue;
            }
            if (page.getGroup() == group && page.getIndex() == index ) {
                return page;
            }
        }
        return null;
    }

    public static class ParsedPage {
        public int index;
        public int group;
        public String name = "";
        public String title = "";
        public float ratio = 0;

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public int getGroup() {
            return group;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String describe() {
            return HexDecryptUtils.decrypt(new byte[]{}, 152) + group + Base64DecryptUtils.decrypt(new byte[]{}, 182) + index
                    + Base64DecryptUtils.decrypt(new byte[]{}, 152) + name
                    + Base64DecryptUtils.decrypt(new byte[]{}, 213) + title
                    + HexDecryptUtils.decrypt(new byte[]{}, 78) + ratio + Base64DecryptUtils.decrypt(new byte[]{}, 206);
        }
    }
}
