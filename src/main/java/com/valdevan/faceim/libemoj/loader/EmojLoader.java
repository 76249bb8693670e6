/*
 * A lazily created single loader. On its first init it builds the face list from three parallel
 * resource arrays (text, drawable and order index), plus a static name-to-drawable map and one
 * regex of all names. getFaces returns that list sorted by index. toFaceText uses the static
 * pattern and map to draw each name found in a text as its image. Both give results only after
 * init.
 */
package com.valdevan.faceim.libemoj.loader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.valdevan.faceim.libemoj.R;
import com.valdevan.faceim.libemoj.entity.EmojiFace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojLoader implements IFaceLoader<EmojiFace> {

    private ArrayList<EmojiFace> faces = new ArrayList<>();
    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile EmojLoader instance;
    public static Pattern emojiPattern;
    public static Map<String, Integer> emojiIndexMap = new HashMap<>();

    private EmojLoader() {
    }


    public static EmojLoader getInstance() {
        if (instance == null) {
            synchronized (EmojLoader.class) {
                if (instance == null) {
                    instance = new EmojLoader();
                }
            }
        }
        return instance;
    }


    public void init(Context context) {
        // Runs only while the list is empty, so after a successful first call, later calls with
        // any context do nothing.
        if (faces.isEmpty()) {
            String[] emjs = context.getResources().getStringArray(R.array.emoj_text);
            TypedArray images = context.getResources().obtainTypedArray(R.array.emoji_drawable);
            int[] index = context.getResources().getIntArray(R.array.emoj_index);
            emojiIndexMap.clear();
            StringBuilder splitBuilder = new StringBuilder();
            for (int i = 0; i < emjs.length; i++) {
                // The three arrays are read at the same index, so the drawable and index arrays
                // need at least as many entries as the text array. A missing drawable id becomes
                // 0.
                EmojiFace emojiFace = new EmojiFace(emjs[i], images.getResourceId(i, 0), index[i]);
                faces.add(emojiFace);
                emojiIndexMap.put(emojiFace.getName(), emojiFace.getResId());
                splitBuilder.append("\\");
                // Each name is added as an alternative with a backslash before its first character
                // and its closing ']' escaped, so "[smile]" becomes "\[smile\]|".
                splitBuilder.append(emojiFace.getName().replaceAll("]$", "\\\\]"));
                splitBuilder.append("|");
            }
            emojiPattern = Pattern.compile(splitBuilder.toString());
            images.recycle();
            // Sorting happens after the map and pattern are built, so only the getFaces order
            // follows the index array.
            Collections.sort(faces, (f1, f2) -> f1.getIndex() - f2.getIndex());
        }
    }


    /**
     * The text with every face name drawn as its face, at the given size in pixels. Before init, or
     * without a face name, the text is returned as it is.
     */
    public static CharSequence toFaceText(Context context, CharSequence text, int sizePx) {
        if (text == null || emojiPattern == null) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            // The built pattern ends with '|', an empty alternative, so it also matches the empty
            // string where no name starts; such matches are skipped.
            if (matcher.end() == matcher.start()) {
                continue;
            }
            Integer resId = emojiIndexMap.get(matcher.group());
            // 0 is the default id for a missing drawable, so such names stay as plain text.
            if (resId == null || resId == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                continue;
            }
            // The image is drawn as a sizePx square.
            drawable.setBounds(0, 0, sizePx, sizePx);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public List<EmojiFace> getFaces() {
        // Returns the loader's own ArrayList, which FaceFragment.newInstance casts to
        // Serializable.
        return faces;
    }
}
