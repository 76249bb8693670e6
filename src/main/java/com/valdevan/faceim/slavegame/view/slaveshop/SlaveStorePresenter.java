/*
 * Store presenter that keeps all list behavior of AbstractSlaveListPresenter and only supplies the
 * uid, the logged-in user's from SlaveGameContext.
 */
package com.valdevan.faceim.slavegame.view.slaveshop;

import android.content.Context;

import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.view.basepresenter.AbstractSlaveListPresenter;
import com.valdevan.faceim.slavegame.view.basepresenter.SlaveBaseContract;

public class SlaveStorePresenter extends AbstractSlaveListPresenter {

    public SlaveStorePresenter(SlaveBaseContract.View view, Context context) {
        super(view, context);
        // Registers itself on the view once the base constructor has run.
        view.setPresenter(this);
    }

    @Override
    protected long getCurrentUid() {
        return SlaveGameContext.getInstance().getLoginUid();
    }
}
