/*
 * Wires the discover header: tapping the avatar image opens the /user/home route, and the image is
 * reloaded from the current user on each resume.
 */
package com.valdevan.faceim.discover.header;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.discover.R;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;

public class HeaderPresenter {

    private final HeaderLayout headerLayout;
    private ImageView headImageView;

    public HeaderPresenter(ViewGroup parent) {
        headerLayout=parent.findViewById(R.id.header_layout);
        headImageView=headerLayout.findViewById(R.id.head_image_view);
       headImageView.setOnClickListener(v -> {
                ARouter.getInstance().build("/user/home").navigation();
            });
    }

    public void onResume() {
        // With no current user the image is left as it was. Otherwise Glide shows the placeholder
        // until the avatar URL loads, then crops the result to a circle.
        User user=LoginApiService.getInstance().getCurrentUser();
        if(user!=null){
            Glide.with(headImageView)
                    .load(user.getAvtUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.global_default_portrait).circleCrop())
                    .into(headImageView);

        }
    }
}
