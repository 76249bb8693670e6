/*
 * Defines the user-search screen's view callbacks for each outcome and the presenter's single
 * search entry point.
 */
package com.valdevan.faceim.relation.search;

public interface SearchConstract {
    interface IView {
        void showUserNotFound();
        void showNetworkError();
        void showSearchFailed();
        void showUser(long userId);
    }

    interface IPresenter {
        void search(String userId);
    }
}
