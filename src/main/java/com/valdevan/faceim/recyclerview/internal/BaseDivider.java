package com.valdevan.faceim.recyclerview.internal;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Subclasses decide where each divider goes and how much space it takes; this class decides which
 * items get one and how it is painted.
 */
public abstract class BaseDivider extends RecyclerView.ItemDecoration
{
    public enum DividerType
    {
        DRAWABLE, PAINT, COLOR
    }

    /**
     * Exactly one mode is chosen in the constructor, with the priority PAINT, then COLOR, then
     * DRAWABLE. Setting several providers on the builder does not fail here; the lower ones are
     * ignored.
     */
    protected DividerType dividerType = DividerType.DRAWABLE;

    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    /**
     * Stays null in PAINT mode, and in DRAWABLE mode when the builder had none, so only COLOR mode
     * can rely on it.
     */
    protected SizeProvider sizeProvider;
    protected DrawableProvider drawableProvider;
    /**
     * Must not be null: the drawing loop calls isHidden without a check.
     */
    protected VisibilityProvider visibilityProvider;

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Stroke width in pixels used in COLOR mode when no size was given.
     */
    private static final int defaultSize = 2;
    protected boolean showLastDivider;
    protected boolean lastSpacingEnabled;

    /**
     * In COLOR mode this is one Paint reused for every divider. In PAINT mode it is replaced by
     * whatever the provider returns.
     */
    private Paint paint;

    protected BaseDivider(Builder builder)
    {
        if(builder.paintProvider != null)
        {
            dividerType = DividerType.PAINT;
            paintProvider = builder.paintProvider;
        }
        else if(builder.colorProvider != null)
        {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
            paint = new Paint();
            initSizeProvider(builder);
        }
        else
            {
            dividerType = DividerType.DRAWABLE;

            if(builder.drawableProvider == null)
            {
                // The theme's listDivider drawable is read once here. Every divider then shares
                // that single Drawable instance, and setBounds moves it for each draw.
                final TypedArray a = builder.mContext.obtainStyledAttributes(ATTRS);
                final Drawable divider = a.getDrawable(0);
                a.recycle();

                drawableProvider = new DrawableProvider()
                {
                    @Override
                    public Drawable getDrawable(int position, RecyclerView parent)
                    {
                        return divider;
                    }
                };
            }
            else
            {
                drawableProvider = builder.drawableProvider;
            }

            // Copied as is and may be null in this mode.
            sizeProvider = builder.sizeProvider;
        }

        // Copied even in PAINT mode; the builder supplies a never-hidden default.
        visibilityProvider = builder.visibilityProvider;
        showLastDivider = builder.showLastDivider;
        lastSpacingEnabled = builder.lastSpacingEnabled;
    }

    /**
     *  Init sizeProvider
     * @param builder inner builder
     */
    private void initSizeProvider(Builder builder)
    {
        sizeProvider = builder.sizeProvider;

        // Guarantees COLOR mode always has a size, so the stroke width set while drawing is never
        // read from null.
        if(sizeProvider == null)
        {
            sizeProvider = new SizeProvider()
            {
                @Override
                public int getSize(int position, RecyclerView parent)
                {
                    return defaultSize;
                }
            };
        }
    }

    /**
     * Draws the dividers of the visible items.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        final RecyclerView.Adapter adapter = parent.getAdapter();

        // With no adapter there is no item count, so nothing is drawn.
        if(adapter == null)
        {
            return;
        }

        final int itemCount = adapter.getItemCount();
        final int itemsInLastRowCount = countLastRowItems(parent);

        final int childCount = parent.getChildCount();

        // Tracks the highest adapter position seen so far in this pass.
        int lastShownItemPosition = -1;

        for(int i = 0; i < childCount; i++)
        {
            final View item = parent.getChildAt(i);
            final int curItemPosition = parent.getChildAdapterPosition(item);
            int curGridItemPosition;

            /*
             * Ensure no duplicate divider for the same position of the item
             */
            if(curItemPosition < lastShownItemPosition)
            {
                continue;
            }
            else
            {
                // A child with a lower value than one already drawn is skipped. An equal value is
                // still drawn, so only out-of-order lower positions are suppressed.
                lastShownItemPosition = curItemPosition;
            }

            /*
             * Do not show divider at the last row of the grid
             */
            if(!showLastDivider && (curItemPosition >= itemCount - itemsInLastRowCount) ||
                    isNotRowStart(curItemPosition, parent))
                continue;

            // Reached only for row starts that lie outside the last row, unless showLastDivider is
            // set. Because && binds tighter than ||, the isNotRowStart test applies even when
            // showLastDivider is on. Example: 10 items with 2 in the last row skip positions 8 and
            // 9.
            curGridItemPosition = getGridPosition(curItemPosition, parent);

            // From here on, providers and getDividerRect receive the grid position, not the raw
            // position.
            if(!visibilityProvider.isHidden(curGridItemPosition, parent))
            {
                Rect bounds = getDividerRect(curGridItemPosition, parent, item);
                switch(dividerType)
                {
                    case DRAWABLE:
                        Drawable dr = drawableProvider.getDrawable(curGridItemPosition, parent);
                        dr.setBounds(bounds);
                        dr.draw(c);
                        break;
                    case PAINT:
                        // The returned Paint is used unchanged, so its color and stroke width come
                        // entirely from the provider.
                        paint = paintProvider.getPaint(curGridItemPosition, parent);
                        c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                        break;
                    case COLOR:
                        // Color and width are reset before every line so that values from the
                        // previous divider do not carry over to the shared Paint.
                        paint.setColor(colorProvider.getColor(curGridItemPosition, parent));
                        paint.setStrokeWidth(sizeProvider.getSize(curGridItemPosition, parent));
                        c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                        break;
                }
            }
        }
    }

    /**
     * Uses the same last-row rule as drawing. Unlike drawing, it does not skip items that are not
     * row starts, so every item outside the last row gets offsets.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {

        final int itemPosition = parent.getChildAdapterPosition(view);
        final int itemCount = parent.getAdapter().getItemCount();

        int itemsInLastRow = countLastRowItems(parent);

        if(showLastDivider || itemPosition < itemCount - itemsInLastRow)
        {
            setDividerOffsets(outRect, getGridPosition(itemPosition, parent), parent);
        }
    }

    /**
     * Count of items in last row of the grid.
     *
     * @param parent
     * @return number of items in last row. Always '1' for non grid layout.
     */
    private int countLastRowItems(RecyclerView parent)
    {
        if(parent.getLayoutManager() instanceof GridLayoutManager)
        {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            final int spanCount = layoutManager.getSpanCount();
            final int itemCount = parent.getAdapter().getItemCount();

            // Scans back from the last item to the first index whose bi value is 0. Example: 10
            // items, where index 8 is the first 0 from the end, gives 10 - 8 = 2. If no index
            // matches, or there are no items, the result is 1.
            for(int i = itemCount - 1; i >= 0; i--)
            {
                if(lookup.getSpanIndex(i, spanCount) == 0)
                {
                    return itemCount - i;
                }
            }
        }
        return 1;
    }

    private boolean isNotRowStart(int itemPosition, RecyclerView parent)
    {
        // Outside a GridLayoutManager every item counts as a row start.
        if(parent.getLayoutManager() instanceof GridLayoutManager)
        {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();

            return lookup.getSpanIndex(itemPosition, layoutManager.getSpanCount()) > 0;
        }

        return false;
    }

    /**
     * Returns the position unchanged for non-grid layouts, and the bk value for grids.
     */
    private int getGridPosition(int position, RecyclerView parent)
    {
        if(parent.getLayoutManager() instanceof GridLayoutManager)
        {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            return lookup.getSpanGroupIndex(position, layoutManager.getSpanCount());
        }
        return position;
    }

    /**
     * Sets the dimensions of the divider with the given offsets
     *
     * @param outRect  outRect
     * @param position Position of the item
     */
    protected abstract void setDividerOffsets(Rect outRect, int position, RecyclerView parent);

    /**
     * Gets divider bounds depending on the parent size and divider configuration
     *
     * @param position position of the divider in grid
     * @param parent   RecyclerView
     * @param child    current child
     * @return bounds rect
     */
    protected abstract Rect getDividerRect(int position, RecyclerView parent, View child);

    /**
     * An interface to return a different color for each divider
     */
    public interface ColorProvider
    {
        /**
         * Returns the color for the current divider.
         *
         * @param position Divider position in the grid
         * @param parent   RecyclerView
         * @return Color
         */
        int getColor(int position, RecyclerView parent);
    }

    /**
     * An interface to return a different drawable for each divider
     */
    public interface DrawableProvider
    {
        /**
         * Returns the drawable for the current divider.
         *
         * @param position Divider position in the grid
         * @param parent   RecyclerView
         * @return Drawable
         */
        Drawable getDrawable(int position, RecyclerView parent);
    }

    /**
     * An interface to return a different size for each divider
     */
    public interface SizeProvider
    {
        /**
         * Returns the size for the current divider.
         *
         * @param position Divider position in the grid
         * @param parent   RecyclerView
         * @return Size in pixels
         */
        int getSize(int position, RecyclerView parent);
    }

    /**
     * An interface to return a different paint for each divider
     */
    public interface PaintProvider
    {
        /**
         * Returns the paint for the current divider
         *
         * @param position Divider position in the grid
         * @param parent   RecyclerView
         * @return The divider's paint
         */
        Paint getPaint(int position, RecyclerView parent);
    }

    /**
     * An interface to let you decide whether to show a divider or not
     */
    public interface VisibilityProvider
    {

        /**
         * Returns true if the divider at the given position should not be drawn, false otherwise.
         *
         * @param position The divider index for which you may want to return true or false
         * @param parent   RecyclerView
         * @return True for hiding current divider, false otherwise.
         */
        boolean isHidden(int position, RecyclerView parent);
    }

    /**
     * Builder class for dividers
     */
    @SuppressWarnings("unused")
    public static class Builder<T extends Builder>
    {
        private Context mContext;
        protected Resources resources;
        private DrawableProvider drawableProvider;
        private ColorProvider colorProvider;
        private PaintProvider paintProvider;
        private SizeProvider sizeProvider;
        /**
         * By default no divider is hidden. Passing null to setVisibilityProvider replaces this
         * default and breaks drawing.
         */
        private VisibilityProvider visibilityProvider = new VisibilityProvider()
        {
            @Override
            public boolean isHidden(int position, RecyclerView parent)
            {
                return false;
            }
        };
        private boolean showLastDivider = false;
        private boolean lastSpacingEnabled = false;

        public Builder(Context mContext)
        {
            this.mContext = mContext;
            // Resources are read once, so the size and color resource setters resolve their values
            // at call time.
            this.resources = mContext.getResources();
        }

        /**
         * Render all dividers paint with the given {@code paint}.
         * <p>
         * Mutually exclusive with {@link #setPaintProvider(PaintProvider)}, {@link
         * #setDrawableProvider(DrawableProvider)}, {@link #setColor(int)}, {@link
         * #setColorResource(int)}, {@link #setColorProvider(ColorProvider)}, {@link
         * #setSize(int)}, {@link #setSizeResource(int)}, {@link #setSizeProvider(SizeProvider)}.
         * Default value is {@code null}.
         */
        public T setPaint(final Paint paint)
        {
            // The same Paint object is handed out for every divider, so later changes to it affect
            // all of them.
            return setPaintProvider(new PaintProvider()
            {
                @Override
                public Paint getPaint(int position, RecyclerView parent)
                {
                    return paint;
                }
            });
        }

        /**
         * Assign a {@link PaintProvider} for this divider. This provider returns a paint for the
         * requested divider. Dividers can have a different paint so you can use this method to
         * override the default Paint for each divider.
         * <p>
         * Mutually exclusive with {@link #setPaint(Paint)}, {@link #setDrawableProvider(DrawableProvider)},
         * {@link #setColor(int)}, {@link #setColorResource(int)}, {@link #setColorProvider(ColorProvider)},
         * {@link #setSize(int)}, {@link #setSizeResource(int)}, {@link #setSizeProvider(SizeProvider)}.
         * Default value is {@code null}.
         */
        @SuppressWarnings("unchecked")
        public T setPaintProvider(PaintProvider paintProvider)
        {
            this.paintProvider = paintProvider;
            // Unchecked cast so that subclass builders keep their own type through chained calls.
            return (T) this;
        }

        /**
         * Render all dividers paint with the given {@code color}.
         * <p>
         * Mutually exclusive with {@link #setPaintProvider(PaintProvider)}, {@link
         * #setDrawableProvider(DrawableProvider)}, {@link #setColorResource(int)}, {@link
         * #setColorProvider(ColorProvider)}.
         * Default value is {@code null}.
         */
        public T setColor(final int color)
        {
            return setColorProvider(new ColorProvider()
            {
                @Override
                public int getColor(int position, RecyclerView parent)
                {
                    return color;
                }
            });
        }

        /**
         * Assign a color resource for this divider.
         * <p>
         * Mutually exclusive with {@link #setPaintProvider(PaintProvider)}, {@link
         * #setDrawableProvider(DrawableProvider)}, {@link #setColor(int)}, {@link
         * #setColorProvider(ColorProvider)}. Default value is {@code null}.
         */
        public T setColorResource(@ColorRes int color)
        {
            // The theme-aware getColor overload only exists from API 23, and older devices need
            // the one-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                return setColor(resources.getColor(color, mContext.getTheme()));
            else
                return setColor(resources.getColor(color));
        }

        /**
         * Assign a {@link ColorProvider} for this divider. This provider returns a color for the
         * requested divider. Dividers can have a different color so you can use this method to
         * override the default color for each divider.
         * <p>
         * Mutually exclusive with {@link #setPaintProvider(PaintProvider)}, {@link
         * #setDrawableProvider(DrawableProvider)}, {@link #setColor(int)}, {@link
         * #setColorResource(int)}. Default value is {@code null}.
         */
        @SuppressWarnings("unchecked")
        public T setColorProvider(ColorProvider colorProvider)
        {
            this.colorProvider = colorProvider;
            return (T) this;
        }

        /**
         * Assign a {@link Drawable} resource for this divider.
         * <p>
         * Mutually exclusive with {@link #setPaintProvider(PaintProvider)}, {@link
         * #setDrawableProvider(DrawableProvider)}, {@link #setColor(int)}, {@link
         * #setColorResource(int)}, {@link #setColorProvider(ColorProvider)}.
         * Default value is {@code null}.
         *
         * @param drawableId {@link Drawable} id
         */
        public T setDrawableResource(@DrawableRes int drawableId)
        {
            return setDrawable(ContextCompat.getDrawable(mContext, drawableId));
        }

        /**
         * Assign a {@link Drawable} resource for this divider.
         * <p>
         * Mutually exclusive with {@link #setPaintProvider(PaintProvider)}, {@link
         * #setColor(int)}, {@link #setColorResource(int)}, {@link
         * #setColorProvider(ColorProvider)}. Default value is {@code null}.
         *
         * @param drawable {@link Drawable}
         */
        public T setDrawable(final Drawable drawable)
        {
            return setDrawableProvider(new DrawableProvider()
            {
                @Override
                public Drawable getDrawable(int position, RecyclerView parent)
                {
                    return drawable;
                }
            });
        }

        /**
         * Assign a {@link DrawableProvider} for this divider. This provider returns a drawable for the
         * requested divider. Dividers can have a different drawable so you can use this method to
         * override the default drawable for each divider.
         * <p>
         * Mutually exclusive with {@link #setPaintProvider(PaintProvider)}, {@link #setColor(int)},
         * {@link #setColorResource(int)}, {@link #setColorProvider(ColorProvider)}. Default value is {@code null}.
         */
        @SuppressWarnings("unchecked")
        public T setDrawableProvider(DrawableProvider drawableProvider)
        {
            this.drawableProvider = drawableProvider;
            return (T) this;
        }

        /**
         * Sets the size for all dividers.
         * <p>
         * Mutually exclusive with {@link #setPaintProvider(PaintProvider)} and {@link #setPaint(Paint)}.
         *
         * @param size in pixels
         */
        public T setSize(final int size)
        {
            return setSizeProvider(new SizeProvider()
            {
                @Override
                public int getSize(int position, RecyclerView parent)
                {
                    return size;
                }
            });
        }

        /**
         * Sets the size for all divider's resource.
         * <p>
         * Mutually exclusive with {@link #setPaintProvider(PaintProvider)} and {@link #setPaint(Paint)}.
         *
         * @param sizeId size id
         */
        public T setSizeResource(@DimenRes int sizeId)
        {
            // The dimension is converted to whole pixels once, here, not at draw time.
            return setSize(resources.getDimensionPixelSize(sizeId));
        }

        /**
         * Assign a {@link SizeProvider} for this divider. This provider returns a dimension for the
         * requested divider. Dividers can have a different size so you can use this method to
         * override the default size for each divider.
         * <p>
         * Mutually exclusive with {@link #setPaintProvider(PaintProvider)} and {@link #setPaint(Paint)}.
         * Default value is {@code null}.
         */
        @SuppressWarnings("unchecked")
        public T setSizeProvider(SizeProvider sizeProvider)
        {
            this.sizeProvider = sizeProvider;
            return (T) this;
        }

        /**
         * Sets visibilityProvider for the divider that returns true if the divider
         * should be hidden.
         *
         * @param visibilityProvider The VisibilityProvider for this divider
         * @return This Builder object to allow for chaining of calls to set methods
         */
        @SuppressWarnings("unchecked")
        public T setVisibilityProvider(VisibilityProvider visibilityProvider)
        {
            this.visibilityProvider = visibilityProvider;
            return (T) this;
        }

        /**
         * Show divider after the last row of the grid as well
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        @SuppressWarnings("unchecked")
        public T showLastDivider()
        {
            // There is no setter to turn this back off once called.
            this.showLastDivider = true;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setLastSpacingEnabled(boolean lastSpacingEnabled) {
            this.lastSpacingEnabled = lastSpacingEnabled;
            return (T) this;
        }

        protected void validate()
        {
            // Only conflicts with a paint provider are rejected. A color provider together with a
            // drawable provider passes, and the constructor then silently uses COLOR.
            if(paintProvider != null)
            {
                if(colorProvider != null)
                {
                    throw new IllegalArgumentException("Use setColor method of Paint class to " +
                            "specify line color. Do not provider ColorProvider if you set PaintProvider.");
                }
                if(sizeProvider != null)
                {
                    throw new IllegalArgumentException("Use setStrokeWidth method of Paint class to " +
                            "specify line size. Do not provider SizeProvider if you set PaintProvider.");
                }
            }
        }
    }
}
