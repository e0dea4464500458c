package app.manager.account;

/**
 * Whether the device panel has been unlocked with its code in this process.
 */
public final class AccountInfo {
    public static boolean unlocked;

    private AccountInfo() {
    }
}
