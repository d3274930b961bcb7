/*
 * Four notice severities. ordinal() and compareTo follow the declaration order, so reordering the
 * constants changes both.
 */
package app.notice;

public enum NoticeLevel {
    ERROR,
    WARNING,
    INFO,
    SUCCESS
}
