/*
 * Stand-in for AutoLinkTextView's AutoLinkMode (com.luseen.autolinklibrary): the link kinds used here.
 */
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    /**
     * Only the phone mode is here; the library also has hashtag, mention, URL, email and custom
     * modes.
     */
    MODE_PHONE
}
