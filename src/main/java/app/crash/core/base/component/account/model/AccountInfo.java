package app.crash.core.base.component.account.model;

/** Marks the account facts that the crash reports carry. */
public interface AccountInfo {
}
