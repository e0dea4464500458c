/*
 * Holds one lazily created CrashHolder, using double-checked locking on a volatile field so that
 * each thread sees a fully built instance.
 */
package app.crash.model;

import app.crash.core.base.component.account.model.AccountInfo;

public class CrashHolder {

    public static volatile CrashHolder instance;

    public static CrashHolder getInstance() {
        if (null == instance) {
            synchronized (CrashHolder.class) {
                if (null == instance) {
                    instance = new CrashHolder();
                }
            }
        }
        return instance;
    }

    public void bindInfo(AccountInfo member) {
        CrashInfo crashInfo = (CrashInfo) member;

    }
}
