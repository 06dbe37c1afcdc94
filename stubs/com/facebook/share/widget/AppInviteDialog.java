/*
 * Stand-in for Facebook's AppInviteDialog: only the type of a field that the plug-in never uses.
 */
package com.facebook.share.widget;

public class AppInviteDialog {
}
