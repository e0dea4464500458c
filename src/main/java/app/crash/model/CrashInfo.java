/*
 * CrashInfo is a mutable holder for the path, name and time of one crash log. Its fields are
 * public and also have setters, and toString joins all three into a single quoted line.
 */
package app.crash.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.crash.core.base.component.account.model.AccountInfo;

/**
 * Name, path and time of a crash log.
 */

public class CrashInfo implements AccountInfo {


    public String logPath;
    public String logName;
    public String logTime;



    @Override
    public String toString() {
        // Each value is wrapped in single quotes and the text closes with a brace. Null fields
        // appear as the text null, so toString never throws.
        return Base64DecryptUtils.decrypt(new byte[]{}, 193) + logName + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 39) + logPath + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 40) + logTime + '\'' +
                '}';
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

}
