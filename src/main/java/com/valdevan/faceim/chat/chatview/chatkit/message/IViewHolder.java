package com.valdevan.faceim.chat.chatview.chatkit.message;

/**
 * Holds holder interfaces only; it declares no methods itself.
 */
public interface IViewHolder {

    /**
     * Implemented by the default message holders, which can be styled.
     */
    public interface DefaultMessageViewHolder {

        /**
         * For applying style to the default ViewHolders.
         *
         * @param style {@link MessagesListStyle} for holders.
         */
        void applyStyle(MessagesListStyle style);

    }
}
