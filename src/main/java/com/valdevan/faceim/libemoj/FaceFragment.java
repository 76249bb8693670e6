/*
 * Shows a list of faces as swipeable grid pages with a page indicator, and reports taps on a face
 * or on the delete cell to a listener. newInstance stores the loader's face list in the arguments,
 * and onCreateView reads it back and builds every page at once. Each page holds column * row - 1
 * faces and ends with a delete cell. Page padding and spacing are scaled from a keyboard height
 * kept in the activity's shared preferences.
 */
package com.valdevan.faceim.libemoj;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.valdevan.faceim.libemoj.entity.EmojiFace;
import com.valdevan.faceim.libemoj.loader.IFaceLoader;
import com.valdevan.faceim.libemoj.widget.SpaceCirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaceFragment<T extends EmojiFace> extends Fragment {

    /**
     * Key in the package-named preferences file for the keyboard height in pixels, read in
     * setupViewPager; it gives 0 when nothing was stored.
     */
    private static final String keyboardHeightKey = "KEYBOARD_HEIGHT";
    protected ViewPager viewPager;

    protected List<T> faces = new ArrayList<>();

    /**
     * 7 columns by 3 rows give 21 cells per page: 20 faces plus the delete cell.
     */
    protected int column = 7;
    protected int row = 3;

    private SpaceCirclePageIndicator indicator;

    private OnFaceClickListener clickListener;

    /**
     * The context and the type parameter are not used. The face list is cast to Serializable, so
     * the loader must return a serializable list such as ArrayList, or the cast throws
     * ClassCastException.
     */
    public static <T> FaceFragment newInstance(Context context, IFaceLoader<T> faceLoader) {

        Bundle args = new Bundle();

        args.putSerializable("data", (Serializable) faceLoader.getFaces());
        FaceFragment fragment = new FaceFragment<>();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_face, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        indicator = (SpaceCirclePageIndicator) view.findViewById(R.id.indicator_line);

        // Without arguments the list stays empty, and setupViewPager then builds zero pages.
        if (getArguments() != null) {
            this.faces = (List<T>) getArguments().getSerializable("data");
        }

        setupViewPager();

        return view;
    }

    /**
     * Rounds half up: 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px. The fragment must be attached,
     * since getContext is used.
     */
    public int dpToPx(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Adapter for one page. Its cell count is fixed in the constructor from the page index and the
     * shared face list.
     */
    class EmojFaceAdapter extends BaseAdapter {
        private int position;
        private int pageSize;
        private int count;

        @Override
        public Object getItem(int i) {
            return getFace(i);
        }

        EmojFaceAdapter(int position) {
            this.position = position;
            pageSize = column * row;
            int maxPage;
            // Ceiling division over pageSize - 1 faces a page: 45 faces at 20 per page give 3
            // pages, and the last page gets 45 - 2 * 20 = 5 faces plus the delete cell.
            if (faces.size() % (pageSize - 1) == 0) {
                maxPage = faces.size() / (pageSize - 1);
            } else {
                maxPage = faces.size() / (pageSize - 1) + 1;
            }
            if (maxPage == position + 1) {
                int size = faces.size();
                count = size - (maxPage - 1) * (pageSize - 1) + 1;
            } else {
                count = pageSize;
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        // The last cell of each page is the delete button, represented by null.
        public EmojiFace getFace(int i) {
            if (i == count - 1) {
                return null;
            } else {
                // Faces are offset by pageSize - 1 per page because every earlier page spent one
                // cell on delete: page 1, cell 3 reads face 1 * 20 + 3 = 23.
                return faces.get(position * (pageSize - 1) + i);
            }
        }

        @Override
        public long getItemId(int i) {
            // Ids step by the full pageSize, so they differ from face indexes but stay unique
            // across pages: page 1, cell 3 gives 1 * 21 + 3 = 24.
            return position * column * row + i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // The item layout's root is itself the ImageView. A recycled view keeps its holder in
            // the tag.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_emoj, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view;
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            EmojiFace face = getFace(i);

            if (face == null) {
                viewHolder.imageView.setImageResource(R.drawable.emj_del);
            } else {
                viewHolder.imageView.setImageResource(face.getResId());
            }
            // The click handler is set again on every bind, because a recycled view would
            // otherwise keep the face of its old position. clickListener is read at tap time, so a
            // listener set after the pages were built still applies.
            viewHolder.imageView.setOnClickListener((v) -> {
                if (clickListener != null) {
                    if(face==null){
                        clickListener.onDeleteClick();
                    }else {
                        clickListener.onFaceClick(face.getResId(), face.getName());
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }

    // Builds one grid page per column * row faces, sized from the stored keyboard height.
    private void setupViewPager() {
        int pageSize = column * row;
        int count;
        // Uses the same ceiling count as EmojFaceAdapter. The two must agree, or the last page
        // gets a wrong cell count.
        if (faces.size() % (pageSize - 1) == 0) {
            count = faces.size() / (pageSize - 1);
        } else {
            count = faces.size() / (pageSize - 1) + 1;
        }
        List<GridView> pages = new ArrayList<>();
        FragmentActivity activity = getActivity();

        // Stays all zeros without an activity, which makes the side padding 0.
        DisplayMetrics dm = new DisplayMetrics();
        if (activity != null) {
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(dm);
        }

        int keyboardHeight = 0;
        int paddingTop = 0;
        if (activity != null) {
            keyboardHeight = activity.getSharedPreferences(
                    activity.getPackageName(), Context.MODE_PRIVATE)
                    .getInt(keyboardHeightKey, 0);
            // Centres about 200 dp of grid in the stored height: 700 px at density 2 gives (700 -
            // 400) / 2 = 150 px. A smaller or unset height goes negative and is clamped to 0
            // below.
            paddingTop = (keyboardHeight -dpToPx(200)) / 2;
        }

        // 4% of the screen width on each side: 1080 px gives 43 px.
        int leftRightPadding = (int) (dm.widthPixels * 0.04f);
        // Row spacing grows with the keyboard height: 700 px gives 59 px, and height 0 gives no
        // spacing.
        int verticalSpacing = (int) (keyboardHeight * 0.08438819f);

        // Every page is created now and kept in pages; the pager only adds and removes these same
        // instances.
        for (int i = 0; i < count; i++) {
            GridView gridView = new GridView(getContext());
            gridView.setPadding(leftRightPadding, Math.max(0,paddingTop), leftRightPadding, 0);
            gridView.setNumColumns(column);
            gridView.setVerticalSpacing(verticalSpacing);
            gridView.setAdapter(new EmojFaceAdapter(i));
            pages.add(gridView);
        }

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page view itself is the item key, which isViewFromObject matches by
                // identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

        });
        indicator.bindViewPager(viewPager,0);


    }

    public void setOnFaceClickListener(OnFaceClickListener onFaceClickListener) {
        this.clickListener = onFaceClickListener;
    }

    public interface OnFaceClickListener {
        void onFaceClick(int imgRes, String text);

        void onDeleteClick();
    }
}
