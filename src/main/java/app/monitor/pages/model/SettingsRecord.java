package app.monitor.pages.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class SettingsRecord {

    public String title;
    public String key;
    public String version;
    public String date;
    public String author;
    public String url;

    public String tag;

    public SettingsRecord() {

    }

    public SettingsRecord(String string) {
        this.key = string;
    }

    @Override
    public String toString(){
        return HexDecryptUtils.decrypt(new byte[]{}, 49) + key + "'" +
                Base64DecryptUtils.decrypt(new byte[]{}, 115) + version + "'" +
                HexDecryptUtils.decrypt(new byte[]{}, 63) + author + "'" +
                HexDecryptUtils.decrypt(new byte[]{}, 44) + date + "'" +
                HexDecryptUtils.decrypt(new byte[]{}, 231) + url + "'" +
                Base64DecryptUtils.decrypt(new byte[]{}, 236) + title + "'" +
                Base64DecryptUtils.decrypt(new byte[]{}, 201) + tag + "'}";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getDate() {
        return date;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
