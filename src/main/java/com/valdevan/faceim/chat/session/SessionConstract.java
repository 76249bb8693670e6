/*
 * Groups the session screen's view and presenter contracts; the presenter yields session lists as
 * an RxJava Observable.
 */
package com.valdevan.faceim.chat.session;

import com.valdevan.faceim.context.protocol.IBaseView;

import io.reactivex.Observable;

import java.util.List;

public class SessionConstract {
    public interface ISessionView extends IBaseView {
    }

    interface ISessionPresenter {
        Observable<List<Session>> loadSessions();
    }
}
