/*
 * Groups the home page's presenter and view types, adding to the shared list contract a query for
 * the shown uid and whether it belongs to the logged-in account.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

import com.valdevan.faceim.slavegame.view.basepresenter.AbstractSlaveListView;
import com.valdevan.faceim.slavegame.view.basepresenter.SlaveBaseContract;

public class SlaveHomePageContract {

    public interface Presenter extends SlaveBaseContract.Presenter {
        long getCurrentUid();

        boolean isLoginAccount();
    }

    public static abstract class View extends AbstractSlaveListView {
    }
}
