/*
 * Stand-in for AutoLinkTextView's click listener (com.luseen.autolinklibrary).
 */
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
