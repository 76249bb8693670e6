/*
 * Declares a public class with no members, fields or behavior.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

public class VoipMessageHolderImpl {
}
