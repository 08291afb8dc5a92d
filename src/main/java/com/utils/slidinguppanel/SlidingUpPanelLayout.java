package com.utils.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.utils.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two children: the main content, and a panel that slides up over it from the bottom. Collapsed,
 * only the panel's top umanoPanelHeight shows, below the content; a tap there expands the panel
 * and a tap on it again collapses it. While the panel is open the content is dimmed, and a tap
 * on the dimmed content goes to the fade click listener.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private static final int FADE_COLOR = 0x99000000;

    private final int panelHeight;
    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private PanelState state = PanelState.COLLAPSED;
    private OnClickListener fadeOnClickListener;
    private final View fadeView;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
        panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_umanoPanelHeight,
                (int) (68 * getResources().getDisplayMetrics().density));
        a.recycle();
        fadeView = new View(context);
        fadeView.setBackgroundColor(FADE_COLOR);
        fadeView.setVisibility(GONE);
        fadeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fadeOnClickListener != null) {
                    fadeOnClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 2) {
            throw new IllegalStateException("SlidingUpPanelLayout takes exactly two children");
        }
        addView(fadeView, 1);
        getPanel().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View panel, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() <= panelHeight) {
                    setPanelState(state == PanelState.COLLAPSED ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                return event.getY() <= panelHeight;
            }
        });
    }

    private View getPanel() {
        return getChildAt(getChildCount() - 1);
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        if (newState == state || newState == PanelState.DRAGGING) {
            return;
        }
        PanelState previous = state;
        state = newState;
        fadeView.setVisibility(state == PanelState.EXPANDED || state == PanelState.ANCHORED ? VISIBLE : GONE);
        requestLayout();
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(getPanel(), slideOffset());
            listener.onPanelStateChanged(getPanel(), previous, state);
        }
    }

    private float slideOffset() {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return 0.5f;
            case HIDDEN:
                return -1f;
            default:
                return 0f;
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        this.fadeOnClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        getChildAt(0).measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        fadeView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        View panel = getPanel();
        int panelSpec = panel.getLayoutParams().height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        panel.measure(exactWidth, panelSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getChildAt(0).layout(0, 0, width, height - panelHeight);
        fadeView.layout(0, 0, width, height);
        View panel = getPanel();
        int panelFull = panel.getMeasuredHeight();
        int top;
        switch (state) {
            case EXPANDED:
                top = height - panelFull;
                break;
            case ANCHORED:
                top = height - panelHeight - (panelFull - panelHeight) / 2;
                break;
            case HIDDEN:
                top = height;
                break;
            default:
                top = height - panelHeight;
                break;
        }
        panel.layout(0, top, width, top + panelFull);
    }
}
