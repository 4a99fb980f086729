/*
 * The constants are lowercase, so name() and valueOf use exactly these lowercase strings.
 */
package cn.zenrevik.base.log;

/**
 * Where a search was started from: typed by the user, a hot word, a suggestion or the history.
 */
public enum SearchFrom {
    active,
    hotword,
    suggestion,
    history
}
