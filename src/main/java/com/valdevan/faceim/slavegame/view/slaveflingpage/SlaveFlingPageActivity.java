package com.valdevan.faceim.slavegame.view.slaveflingpage;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.slavegame.view.baseview.GameWrapperActivity;

/**
 * The route path is not the class name; callers navigate to this screen by the path.
 */
@Route(path = "/game/SlaveListPageActivity")
public class SlaveFlingPageActivity extends GameWrapperActivity {

}
