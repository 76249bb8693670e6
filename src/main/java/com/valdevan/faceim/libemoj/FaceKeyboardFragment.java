/*
 * Hosts face sets in a ViewPager with an icon tab for each; there is one FaceFragment, fed by the
 * shared EmojLoader. The tab strip scrolls, has no underline, and marks the chosen tab by setting
 * its custom view selected. The listener given to setOnFaceClickListener is passed to the face
 * fragment whenever the pager creates or restores it, and again on every resume.
 */
package com.valdevan.faceim.libemoj;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdevan.faceim.libemoj.loader.EmojLoader;

import java.util.ArrayList;
import java.util.List;

public class FaceKeyboardFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FaceFragment.OnFaceClickListener clickListener;

    /**
     * Kept across view recreation. It is filled only while empty, so the face fragment is not
     * added twice.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * One icon per tab, matched to the fragments by index.
     */
    private int[] tabIcons = {
            R.drawable.im_chat_moji_small
    };

    public static FaceKeyboardFragment newInstance() {
        Bundle args = new Bundle();
        FaceKeyboardFragment fragment = new FaceKeyboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face_keyboard, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });
        if (fragments.isEmpty()) {
            fragments.add(FaceFragment.newInstance(getContext(), EmojLoader.getInstance()));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment f = (Fragment) super.instantiateItem(container, position);
                // The pager's FragmentManager can return a restored fragment instead of the one
                // from getItem. The list is updated to that instance so that onResume and the
                // listener reach the fragment actually shown.
                fragments.set(position, f);
                if (f instanceof FaceFragment) {
                    ((FaceFragment) f).setOnFaceClickListener(clickListener);
                }
                return f;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom icons must be set
        // after it.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabIcons.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A tab is added when there are more icons than pager pages.
            if (tab == null) {
                tab = tabLayout.newTab();
                tabLayout.addTab(tab);
            }
            View icon = View.inflate(getContext(), R.layout.tab_item_emoj, null);
            ((ImageView) icon).setImageResource(tabIcons[i]);
            tab.setCustomView(icon);
        }
        return view;
    }


    public void setOnFaceClickListener(FaceFragment.OnFaceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first fragment must be a FaceFragment, or this cast fails. Setting the listener here
        // covers a listener given after the page was created.
        FaceFragment ff = (FaceFragment) fragments.get(0);
        ff.setOnFaceClickListener(clickListener);
    }
}
