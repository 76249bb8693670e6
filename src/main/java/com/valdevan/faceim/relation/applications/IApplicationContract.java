/*
 * Pairs the view and presenter roles for the friend-request screen: the presenter loads and
 * accepts requests, and the view shows rows and marks them accepted.
 */
package com.valdevan.faceim.relation.applications;

import com.valdevan.faceim.service.im.user.RequestUser;

import java.util.List;

public interface IApplicationContract {
    interface IApplicationView {
        void showApplications(List<RequestUser> users);

        void markAccepted(RequestUser requestUser, int position);
    }

    interface IApplicationPresenter {
        void loadApplications();

        void acceptApplication(RequestUser requestUser, int position);
    }
}
