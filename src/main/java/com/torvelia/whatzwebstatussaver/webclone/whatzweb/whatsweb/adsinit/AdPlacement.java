/*
 * Fixed set of six named ad placement constants, with no data attached to them.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

public enum AdPlacement {
    DEFAULT,
    ANOTHER,
    SPLASH,
    SMALL,
    EXIT_DIALOG,
    LIST
}
