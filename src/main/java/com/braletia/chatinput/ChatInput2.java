/*
 * Builds a chat input bar that inflates one of five layouts and switches among typing, voice and
 * three bottom panels (emoticons, a "more" grid and a useful-expressions tag panel). Clicks,
 * keyboard reports from KeyboardLayout and touch events all pass through showPanel,
 * switchToKeyboard, switchToVoice and the hide methods. These methods share softInputShown,
 * currentState and the selected flags of the three icons. Panels open by animating or setting the
 * height of bottomLayout, and they close by shrinking it. Around that, the Activity's soft input
 * mode is set to adjust-nothing while a panel opens and back to adjust-resize when it closes.
 * Sends, panel changes, text changes and keyboard requests reach the host through InputCallback.
 */
package com.braletia.chatinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b2.AudioPlayCallback;

import com.braletia.chatinput.keyboard.KeyboardLayout;
import com.braletia.chatinput.tagflow.FlowLayout;
import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.braletia.chatinput.tagflow.TagAdapter;
import com.braletia.chatinput.voice.VoiceButton;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import y1.UsefulExpressionsAdapter;
import y1.MorePanelAdapter;

import app.data.StringPair;
import app.data.TextSpan;

/**
 * Doubles as its own layout-change listener, though onLayoutChange has an empty body; views
 * missing from the chosen layout stay null, which is why most view access goes through the
 * null-checking helpers.
 */
public class ChatInput2 extends FrameLayout implements View.OnLayoutChangeListener {

    private View rootView;
    private VoiceButton voiceButton;
    /**
     * The text field is not null-checked in most methods, so every layout used must contain
     * et_content.
     */
    private EmoticonEditText editText;
    private AnsenLinearLayout contentContainer;
    private GridView morePanel;
    private KeyboardLayout keyboardLayout;
    protected SwitchButton barrageSwitch;
    private InputCallback callback;
    private RecyclerView usefulExpressionsRecycler;
    private EmoticonLayout emoticonPanel;
    private TextView sendButton;
    private ImageView voiceIcon;
    private ImageView emoticonIcon;
    private ImageView showBottomIcon;
    private AnsenTextView usefulExpressionsMore;
    private UsefulExpressionsLayout usefulExpressionsPanel;
    private List<String> usefulExpressions;
    private TagAdapter<String> tagAdapter;
    // Panel height variables
    private int defaultPanelHeight = DisplayHelper.dp2px(220);
    /**
     * Used for the more panel when its adapter holds more than four items; shortPanelHeight is
     * used for four or fewer, and defaultPanelHeight for the emoticon panel.
     */
    private int tallPanelHeight = DisplayHelper.dp2px(160);
    private int shortPanelHeight = DisplayHelper.dp2px(100);
    /**
     * Duration in milliseconds for the height animations that open and close panels.
     */
    private int animationDuration = 100;
    private UsefulExpressionsAdapter usefulExpressionsAdapter;
    private RelativeLayout bottomLayout;
    private RelativeLayout usefulExpressionsContainer;
    /**
     * Written only by the KeyboardLayout listener, so it reflects the last keyboard report rather
     * than the last show or hide request.
     */
    private boolean softInputShown = false;
    private String checkedHintText;
    private String defaultHintText;
    private boolean showBottom = true;
    private boolean showVoiceButton = true;

    private int mainState = 1;// Input state
    private int panelState = 2;// Visible panel state
    /**
     * Flipped by the keyboard listener: it becomes panelState when the keyboard is reported
     * showing and returns to mainState when it is reported hidden.
     */
    private int currentState = mainState;
    /**
     * Both filter sets cap input at 50 characters; they are swapped by the barrage switch only
     * when filterSwitchEnabled is true.
     */
    private InputFilter[] checkedFilters = new InputFilter[]{new InputFilter.LengthFilter(50)};
    private InputFilter[] defaultFilters = new InputFilter[]{new InputFilter.LengthFilter(50)};
    private boolean filterSwitchEnabled = false;
    private boolean haveSwitchButton = false;
    private boolean canOpenUEPanelView = false;
    /**
     * Posted with a delay by switchToKeyboard so the open panel collapses without animation after
     * the keyboard request.
     */
    private Runnable hidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            hidePanel();
        }
    };
    /**
     * Returns false in every case, so the default editor action handling still runs after a send;
     * blank or whitespace-only text is never sent.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (editText.getText() != null) {
                    String content = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(content) && callback != null) {
                        callback.onSend(((barrageSwitch != null && barrageSwitch.isChecked()) ? 1 : 0), content);
                    }
                }
            }
            return false;
        }
    };
    /**
     * The hint getters return an empty string for an unset hint, so unchecking with no default
     * hint clears the hint.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setHint(isChecked ? getCheckedHintText() : getDefaultHintText());
            if (filterSwitchEnabled) {
                setFilters(isChecked ? checkedFilters : defaultFilters);
            }
        }
    };
    /**
     * Fixed three slots filled by bindPanels; a slot stays null when its panel is absent from the
     * layout.
     */
    private View[] panels;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Removes one newline where two appear in a row, e.g. "hi\n\nyo" becomes "hi\nyo".
            // setText re-enters this watcher with the shorter text, and the callback then gets
            // the trimmed sequence.
            if (charSequence != null && charSequence.toString().contains("\n\n")) {
                int index = charSequence.toString().indexOf("\n\n");
                charSequence = TextUtils.concat(charSequence.subSequence(0, index + 1),
                        charSequence.subSequence(index + 2, charSequence.length()));
                editText.setText(charSequence);
                moveCursorToEnd();
            }

            if (callback != null) {
                callback.onTextChanged2(charSequence);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The send button shows only for text that is not blank after trimming, so typing "
            // " keeps it hidden.
            if (!TextUtils.isEmpty(editable) && editable.toString().trim().length() > 0) {
                setVisibilityIfPresent(sendButton, View.VISIBLE);

            } else {
                setVisibilityIfPresent(sendButton, View.GONE);
            }
        }
    };

    /**
     * One listener for all the bar's buttons and useful-expression items, dispatched by view id;
     * the send path trims the text and skips blank content.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_send) {
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content) && callback != null) {
                    callback.onSend((barrageSwitch != null && barrageSwitch.isChecked()) ? 1 : 0, content);
                }
            } else if (v.getId() == R.id.iv_voice) {
                if (voiceIcon.isSelected()) {
                    switchToKeyboard();
                } else {
                    switchToVoice();
                }

            } else if (v.getId() == R.id.iv_emoticon) {
                toggleEmoticonPanel();
            } else if (v.getId() == R.id.et_content) {
                switchToKeyboard();
            } else if (v.getId() == R.id.iv_show_bottom) {
                toggleShowBottomPanel();

            } else if (v.getId() == R.id.atv_useful_expressions_more) {
                showUsefulExpressionsPanel();

            } else if (v.getId() == R.id.tv_item) {//常用语条目
                String tag = ((TextView) v).getText().toString().trim();
                if (callback != null) {
                    // Sends 1 only when a switch exists and is checked; with no switch the flag
                    // is 0.
                    callback.onSend((barrageSwitch != null && barrageSwitch.isChecked()) ? 1 : 0, tag);
                }
            } else if (v.getId() == R.id.iv_camera) {
                // The camera, image, call and gift buttons map to positions 0 to 3 of the more
                // grid and reuse its item click listener.
                setGvMorePanelViewOnClickListener(0);
            } else if (v.getId() == R.id.iv_image) {
                setGvMorePanelViewOnClickListener(1);
            } else if (v.getId() == R.id.iv_call) {
                setGvMorePanelViewOnClickListener(2);
            } else if (v.getId() == R.id.iv_gift) {
                setGvMorePanelViewOnClickListener(3);
            } else if (v.getId() == R.id.atv_common_words) {
                if (callback != null) {
                    callback.onCommonWordsClick();
                }
            }
        }
    };
    /**
     * Routes emoticon picks and the panel's delete key into the text field.
     */
    private EmoticonLayout.EmoticonCallback emoticonCallback = new EmoticonLayout.EmoticonCallback() {
        @Override
        public void onEmoticonSelected(StringPair emoticon) {
            editText.insertEmoticon(emoticon);
        }

        @Override
        public void onDelete() {
            editText.deleteEmoticon();
        }
    };

    public ChatInput2(Context context) {
        this(context, null);
    }

    public ChatInput2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInput2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All view lookup and listener wiring happen here, so views are ready as soon as
        // construction returns.
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Helper method to set visibility safely with null check
     */
    private void setVisibilityIfPresent(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Helper method to set selected state safely with null check
     */
    private void setViewSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * Check if a view is visible
     */
    private boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Check if a view is selected
     */
    private boolean isViewSelected(View view) {
        return view != null && view.isSelected();
    }

    /**
     * Helper method to set onClick listener safely with null check
     */
    private void setOnClickIfPresent(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Helper method to set onClick listener by ID safely with null check
     */
    private void setOnClickById(int viewId, OnClickListener listener) {
        View view = findViewById(viewId);
        setOnClickIfPresent(view, listener);
    }

    /**
     * Reads initialViewStyle and picks a layout: 0 default, 1 live, 2 dynamic, 3 group, 4 service;
     * a missing attribute (-1) or any other value falls back to the default layout.
     */
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);
        int viewStyle = styledAttributes.getInt(R.styleable.ChatInput2_initialViewStyle, -1);
        int layoutRes;
        switch (viewStyle) {
            case 0:
                layoutRes = R.layout.layout_chat_input_default;
                break;
            case 1:
                layoutRes = R.layout.layout_chat_input_live;
                break;
            case 2:
                layoutRes = R.layout.layout_chat_input_dynamic;
                break;
            case 3:
                layoutRes = R.layout.layout_chat_input_group;
                break;
            case 4:
                layoutRes = R.layout.layout_chat_input_service;
                break;
            default:
                layoutRes = R.layout.layout_chat_input_default;
        }
        // Inflating with attachToRoot true makes the layout part of this view, so findViewById on
        // this and on rootView find the same views.
        rootView = LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        editText = rootView.findViewById(R.id.et_content);
        contentContainer = rootView.findViewById(R.id.all_et_content_container);
        voiceIcon = findViewById(R.id.iv_voice);
        voiceButton = findViewById(R.id.btn_voice);
        emoticonPanel = rootView.findViewById(R.id.el_emoticon_panel);
        emoticonIcon = findViewById(R.id.iv_emoticon);
        sendButton = findViewById(R.id.tv_send);
        showBottomIcon = findViewById(R.id.iv_show_bottom);
        morePanel = findViewById(R.id.gv_more_panel);
        barrageSwitch = findViewById(R.id.sb_barrage_switch);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        usefulExpressionsMore = findViewById(R.id.atv_useful_expressions_more);
        usefulExpressionsRecycler = findViewById(R.id.rv_useful_expressions);
        usefulExpressionsContainer = findViewById(R.id.rl_useful_expressions_container);
        usefulExpressionsPanel = findViewById(R.id.uel_useful_expressions_panel);
        bottomLayout = findViewById(R.id.rl_bottom);

        // Panels must be bound before listeners so that the panels array is ready for the keyboard
        // listener and click paths.
        bindPanels();
        bindListeners();
        styledAttributes.recycle();
    }
    
    /**
     * Builds one tag view per expression. A tag click sends the expression at that position with
     * the barrage flag (1 when a switch exists and is checked), and returning true marks the click
     * as consumed.
     */
    private void initUsefulExpressionsTags() {
        tagAdapter = new TagAdapter<String>(usefulExpressions) {
            @Override
            public View createView(FlowLayout parent, int position, String t) {
                RelativeLayout usefulExpressionsItem = (RelativeLayout) LayoutInflater.from(ChatInput2.this.getContext()).inflate(R.layout.item_useful_expressions_item, usefulExpressionsPanel, false);
                TextView tvItem = usefulExpressionsItem.findViewById(R.id.tv_item);
                tvItem.setText(t);
                return usefulExpressionsItem;
            }

        };
        usefulExpressionsPanel.setAdapter(tagAdapter);
        usefulExpressionsPanel.setOnTagClickListener(new UsefulExpressionsLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (callback != null) {
                    callback.onSend((barrageSwitch != null && barrageSwitch.isChecked()) ? 1 : 0, usefulExpressions.get(position));
                }
                return true;
            }
        });
    }


    /**
     * 更新常用语场景
     */
    private void refreshUsefulExpressions() {

        // A null or empty list returns early and leaves the current row and its visibility
        // unchanged.
        if (usefulExpressionsRecycler == null || usefulExpressions == null || usefulExpressions.isEmpty()) {
            return;
        }

        // A new adapter and layout manager are created on every call, replacing any previous ones;
        // item clicks go to clickListener's tv_item branch.
        usefulExpressionsAdapter = new UsefulExpressionsAdapter(usefulExpressions, getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usefulExpressionsRecycler.setLayoutManager(linearLayoutManager);
        usefulExpressionsRecycler.setAdapter(usefulExpressionsAdapter);
        usefulExpressionsAdapter.setItemClickListener(clickListener);
        setVisibilityIfPresent(usefulExpressionsContainer, View.VISIBLE);
        setVisibilityIfPresent(usefulExpressionsRecycler, View.VISIBLE);

        // Show more button if enabled
        setVisibilityIfPresent(usefulExpressionsMore, getCanOpenUEPanelView() ? View.VISIBLE : View.GONE);

        // The tag panel is built only here, so setCanOpenUEPanelView(true) must come before
        // setHaveUsefulExpressions for the more button and panel to work.
        if(getCanOpenUEPanelView()) {
            // Update tags panel
            initUsefulExpressionsTags();
        }
    }

    public void moveCursorToEnd() {
        // Skips empty text, where there is no later position to move to.
        if (editText.getText() != null && editText.getText().length() > 0) {
            editText.setSelection(editText.getText().length());
        }
    }

    public void initVoiceButton(Activity activity, String pageTag) {
        // Must be called before the voice button is used; the layout has to contain btn_voice.
        voiceButton.init(activity, pageTag);
    }

    public void toggleEmoticonPanel() {
        // A selected emoticon icon means the emoticon panel is open, so a second tap returns to
        // the keyboard and a first tap opens the panel.
        if (isViewSelected(emoticonIcon)) {
            switchToKeyboard();
            setViewSelected(emoticonIcon, false);
        } else {
            showPanel(emoticonPanel, defaultPanelHeight, true);
            setViewSelected(emoticonIcon, true);
        }
        setViewSelected(voiceIcon, false);
        setViewSelected(showBottomIcon, false);
    }

    /**
     * Fires the more grid's own item listener with a null view and id 0, and only when the adapter
     * has more items than the index (index 3 needs at least four items).
     */
    private void setGvMorePanelViewOnClickListener(int morePanelIndex) {
        if (morePanel != null && morePanel.getOnItemClickListener() != null) {
            final AdapterView.OnItemClickListener itemClickListener = morePanel.getOnItemClickListener();
            if (morePanel.getAdapter() != null && morePanel.getAdapter().getCount() > morePanelIndex) {
                itemClickListener.onItemClick(morePanel, null, morePanelIndex, 0);
            }

        }
    }

    private void toggleShowBottomPanel() {
        // Reads showBottomIcon directly, so this path requires the layout to contain
        // iv_show_bottom.
        setViewSelected(showBottomIcon, !showBottomIcon.isSelected());
        setViewSelected(emoticonIcon, false);
        setViewSelected(voiceIcon, false);

        // Needs setMorePanelData to have set an adapter first. Example: six items give
        // tallPanelHeight and three give shortPanelHeight.
        int panelHeight = (morePanel.getAdapter().getCount() > 4) ? tallPanelHeight : shortPanelHeight;
        showPanel(morePanel, panelHeight, false);
    }

    /**
     * Picks one of five cases in order. With the keyboard up, the panel takes the keyboard's place
     * without animation. If another panel is open, the panels are swapped with a slide-in. In
     * voice mode, text mode is restored and the panel animates in. If this panel is already open
     * it is closed, and onPanelShown is skipped. Otherwise the panel animates in. Emoticons leave
     * the field focusable and focused, while the other panels lock it.
     */
    private void showPanel(View panel, int height, boolean isEmoticon) {
        if (softInputShown) {
            // hideSoftInput(false) inside this call closes the keyboard but leaves the field
            // focusable.
            showPanelWithHeight(false, 0, panel, height);
        } else if (hasOtherVisiblePanel(panel)) {
            // When swapping, the height is set directly rather than animated, because bottomLayout
            // is already open.
            lockEditTextFocus(!isEmoticon);
            hidePanels(true);

            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            layoutParams.height = height;
            bottomLayout.setLayoutParams(layoutParams);
            setVisibilityIfPresent(panel, View.VISIBLE);

            Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.chatinput_bottom_enter);
            panel.startAnimation(slideInAnimation);
        } else if (isViewVisible(voiceButton)) {
            setViewSelected(voiceIcon, false);
            setVisibilityIfPresent(voiceButton, View.GONE);
            setEditTextContainerVisible(true);
            lockEditTextFocus(!isEmoticon);
            showPanelWithHeight(true, animationDuration, panel, height);
        } else if (isViewVisible(panel)) {
            hidePanelView(true, animationDuration, panel);
            return;
        } else {
            lockEditTextFocus(!isEmoticon);
            showPanelWithHeight(true, animationDuration, panel, height);
        }

        if (callback != null) {
            callback.onPanelShown(panel);
        }
    }

    /**
     * The tag panel is built only when useful expressions were set with canOpenUEPanelView true.
     */
    private void showUsefulExpressionsPanel() {
        setViewSelected(emoticonIcon, false);
        setViewSelected(voiceIcon, false);
        setViewSelected(showBottomIcon, false);
        showPanel(usefulExpressionsPanel, DisplayHelper.dp2px(150), false);
    }

    private void showPanelWithHeight(boolean animate, long duration, final View panel, int height) {
        // Adjust-nothing keeps the window from resizing when the keyboard closes and the panel
        // takes its place; hidePanelView restores adjust-resize.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (animate) {
            animatePanelIn(panel, height, duration);
        } else {
            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            layoutParams.height = height;
            bottomLayout.setLayoutParams(layoutParams);
            setVisibilityIfPresent(bottomLayout, View.VISIBLE);
            setVisibilityIfPresent(panel, View.VISIBLE);
            hideSoftInput(false);
        }

    }

    private void animatePanelIn(final View panel, int endHeight, long duration) {
        // Grows bottomLayout from 0 to endHeight. The container and the panel are made visible at
        // animation start so the growth can be seen.
        ValueAnimator animator = ValueAnimator.ofInt(0, endHeight);
        addHeightUpdater(animator, bottomLayout);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibilityIfPresent(bottomLayout, View.VISIBLE);
                setVisibilityIfPresent(panel, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }

    public void hideSoftInputAndLockFocus() {
        hideSoftInput(true);
    }

    /**
     * Passing false hides the keyboard but leaves the field focusable; hideSoftInputAndLockFocus
     * passes true.
     */
    public void hideSoftInput(boolean lockFocus) {
        lockEditTextFocus(lockFocus);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void switchToKeyboard() {
        // Every icon is deselected first. Then an open panel is removed without animation 300 ms
        // later, or voice mode is swapped back to the text field, and the keyboard is requested
        // either way.
        View visiblePanel = findVisiblePanel();
        // 重置各图标的选中状态
        setViewSelected(showBottomIcon, false);
        setViewSelected(emoticonIcon, false);
        setViewSelected(voiceIcon, false);
        if (visiblePanel != null) {
            visiblePanel.postDelayed(hidePanelRunnable, 300);
            setViewSelected(emoticonIcon, false);
        } else if (isViewVisible(voiceButton)) {
            setViewSelected(voiceIcon, false);
            setVisibilityIfPresent(voiceButton, View.GONE);
            setEditTextContainerVisible(true);
        }
        showSoftInput();
    }

    private View findVisiblePanel() {
        // Checks emoticon, more, then useful-expressions and returns the first visible one; null
        // slots count as not visible.
        for (View panel : panels) {
            if (isViewVisible(panel)) return panel;
        }
        return null;
    }

    /**
     * Hides the text field and locks its focus; then either the keyboard is closed or, without it,
     * any open panel is animated shut.
     */
    public void switchToVoice() {
        setViewSelected(voiceIcon, true);
        setViewSelected(showBottomIcon, false);
        setVisibilityIfPresent(voiceButton, View.VISIBLE);
        setEditTextContainerVisible(false);
        lockEditTextFocus(true);
        if (softInputShown) {
            hideSoftInputAndLockFocus();
        } else {
            setViewSelected(emoticonIcon, false);
            hidePanelWithAnimation(true, animationDuration);

        }
    }

    /**
     * onInputShown fires right after the request and does not wait for the keyboard to be reported
     * showing.
     */
    public void showSoftInput() {
        lockEditTextFocus(false);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.showSoftInput(editText, 0);
        if (callback != null) {
            callback.onInputShown();
        }
    }

    private boolean hasOtherVisiblePanel(View referenceView) {
        for (View panel : panels) {
            if (panel != referenceView && isViewVisible(panel)) return true;
        }
        return false;
    }

    /**
     * Also true while the keyboard is up, since currentState is panelState then, so an outside
     * touch can close the keyboard too.
     */
    public boolean isAnyPanelShowing() {
        return findVisiblePanel() != null || (softInputShown && currentState == panelState);
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return handleTouchWithView(event, null);
    }

    /**
     * Acts only on ACTION_DOWN. It returns true, meaning the touch was used, when an outside touch
     * closed an open panel or the keyboard; a visible panel takes priority over the keyboard.
     */
    public boolean handleTouchWithView(MotionEvent event, View excludeView) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) return false;

        if (isAnyPanelShowing() && isTouchOutside(event, excludeView)) {
            if (findVisiblePanel() != null) {
                setViewSelected(emoticonIcon, false);
                setViewSelected(showBottomIcon, false);
                hidePanelWithAnimation(true, animationDuration);
                lockEditTextFocus(true);
                return true;
            } else if (softInputShown && currentState == panelState) {
                hideSoftInputAndLockFocus();
                return true;
            }
        }
        return false;
    }

    private void hidePanel() {
        hidePanelWithAnimation(false, 0);
    }

    /**
     * Makes every visible panel GONE at once. The animate flag is not read, and bottomLayout and
     * its height are left for the caller to set.
     */
    public void hidePanels(boolean animate) {
        for (View panel : panels) {
            if (isViewVisible(panel)) {
                setVisibilityIfPresent(panel, View.GONE);
            }
        }
    }

    /**
     * Closes only the first visible panel in the panels order.
     */
    private void hidePanelWithAnimation(boolean animate, long duration) {
        for (View panel : panels) {
            if (isViewVisible(panel)) {
                hidePanelView(animate, duration, panel);
                break;
            }
        }
    }

    private void hidePanelView(boolean animate, long duration, final View panel) {
        // Restores adjust-resize before closing so the window resizes normally for the keyboard
        // again.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (animate) {
            // Shrinks bottomLayout from the panel's current height to 0. The container stays
            // visible at height 0 while the panel itself becomes GONE at the end.
            ValueAnimator animator = ValueAnimator.ofInt(panel.getHeight(), 0);
            addHeightUpdater(animator, bottomLayout);
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibilityIfPresent(panel, View.GONE);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 200 ms after the close and reports onPanelHidden only if the
                            // keyboard is not reported showing by then.
                            if (callback != null && currentState == mainState) {
                                callback.onPanelHidden();
                            }
                        }
                    }, 200);
                }
            });
            animator.start();
        } else if (bottomLayout.getVisibility() == View.VISIBLE) {
            setVisibilityIfPresent(bottomLayout, View.GONE);
            setVisibilityIfPresent(panel, View.GONE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && currentState == mainState) {
                        callback.onPanelHidden();
                    }
                }
            }, 200);

        }
    }

    /**
     * The excluded view's on-screen rectangle stays empty when excludeView is null, so nothing is
     * excluded. Otherwise a touch counts as outside only when it lies above this view's top edge.
     * Example: with the top at y=1500, a touch at y=1200 is outside and one at y=1600 is not.
     */
    private boolean isTouchOutside(MotionEvent event, View excludeView) {
        Rect inputArea = new Rect();
        if (excludeView != null) excludeView.getGlobalVisibleRect(inputArea);

        if (event != null) {
            int[] location = new int[]{0, 0};
            getLocationOnScreen(location);
            if (getContext() == null) return false;
            if (inputArea.contains((int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
            return event.getRawY() < location[1];
        }
        return false;
    }

    private void setEditTextContainerVisible(boolean visible) {
        if (contentContainer != null) {
            setVisibilityIfPresent(contentContainer, visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Locks the input field so it cannot take focus, or unlocks it and requests focus
     */
    private void lockEditTextFocus(boolean lock) {
        // Clearing both focusable flags stops taps from focusing the field and raising the
        // keyboard; unlocking also requests focus.
        editText.setFocusable(!lock);
        editText.setFocusableInTouchMode(!lock);
        if (!lock) {
            editText.requestFocus();
        }
    }

    public void hideKeyboardOrPanel() {
        MLog.i("ChatInput2", "hideSoftInput");
        // The keyboard is preferred over panels, and all three icons end up deselected either way.
        if (softInputShown) {
            hideSoftInputAndLockFocus();
        } else if (findVisiblePanel() != null) {
            hidePanelWithAnimation(true, animationDuration);
        }
        setViewSelected(voiceIcon, false);
        setViewSelected(showBottomIcon, false);
        setViewSelected(emoticonIcon, false);
    }

    public void bindListeners() {
        rootView.addOnLayoutChangeListener(this);
        setOnClickIfPresent(showBottomIcon, clickListener);
        setOnClickIfPresent(sendButton, clickListener);
        setOnClickIfPresent(emoticonIcon, clickListener);
        setOnClickIfPresent(usefulExpressionsMore, clickListener);
        setOnClickIfPresent(voiceIcon, clickListener);
        setOnClickIfPresent(editText, clickListener);
        if (emoticonPanel != null) {
            emoticonPanel.setCallback(emoticonCallback);
        }
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
            editText.setOnEditorActionListener(editorActionListener);
        }
        if (barrageSwitch != null) {
            barrageSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
        // Keeps softInputShown current and moves currentState on each keyboard report. When the
        // keyboard goes away with no panel visible, onPanelHidden is reported; if a panel took the
        // keyboard's place, no hide is reported. The layout must contain keyboard_layout.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean showing, int keyboardHeight) {
                softInputShown = showing;
                if (currentState == panelState && !showing) {
                    if (callback != null && findVisiblePanel() == null) {
                        callback.onPanelHidden();
                    }
                    currentState = mainState;
                } else if (currentState == mainState && showing) {
                    currentState = panelState;
                }
            }
        });

        // These buttons exist only in some layouts, so they are looked up by id and skipped when
        // absent.
        setOnClickById(R.id.iv_camera, clickListener);
        setOnClickById(R.id.iv_image, clickListener);
        setOnClickById(R.id.iv_call, clickListener);
        setOnClickById(R.id.iv_gift, clickListener);
        setOnClickById(R.id.atv_common_words, clickListener);

    }

    private void bindPanels() {
        panels = new View[3];
        if (emoticonPanel != null) panels[0] = emoticonPanel;
        if (morePanel != null) panels[1] = morePanel;
        if (usefulExpressionsPanel != null) panels[2] = usefulExpressionsPanel;
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    /**
     * Set the soft input mode, avoiding unnecessary operations
     */
    private void setSoftInputMode(int mode) {
        // Assumes the view's context is the Activity itself. The window attributes are written
        // only when the mode actually changes.
        final Activity parentActivity = (Activity) getContext();
        if (parentActivity == null) return;
        if (parentActivity.isFinishing()) return;
        WindowManager.LayoutParams attrs = parentActivity.getWindow().getAttributes();
        if (attrs.softInputMode != mode) {
            attrs.softInputMode = mode;
            parentActivity.getWindow().setAttributes(attrs);
        }
    }

    /**
     * Must be called before the show-bottom icon is used, since toggleShowBottomPanel reads the
     * adapter's count; the listener given here also serves the camera, image, call and gift
     * buttons.
     */
    public void setMorePanelData(List<TextSpan> list, AdapterView.OnItemClickListener itemClickListener) {
        MorePanelAdapter adapter = new MorePanelAdapter(getContext(), list);
        morePanel.setAdapter(adapter);
        morePanel.setOnItemClickListener(itemClickListener);
    }

    /**
     * Every animation frame writes the animated int into the view's layout height, which makes the
     * view resize each frame.
     */
    public void addHeightUpdater(ValueAnimator valueAnimator, final View view) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                view.setLayoutParams(params);
            }
        });
    }

    public void setVoiceListener(AudioPlayCallback voiceListener) {
        // Requires the layout to contain btn_voice.
        voiceButton.setVoiceListener(voiceListener);
    }

    public boolean getCanOpenUEPanelView() {
        return canOpenUEPanelView;
    }

    public void setCanOpenUEPanelView(boolean canOpenUEPanelView) {
        this.canOpenUEPanelView = canOpenUEPanelView;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    public String getCheckedHintText() {
        return checkedHintText == null ? "" : checkedHintText;
    }

    public String getDefaultHintText() {
        return defaultHintText == null ? "" : defaultHintText;
    }

    public boolean getHaveSwitchButton() {
        return haveSwitchButton;
    }

    public EmoticonEditText getEtContent() {
        return editText;
    }

    /**
     * The flag is stored even when the layout has no switch; visibility is changed only when one
     * exists.
     */
    public void setHaveSwitchButton(boolean haveSwitchButton) {
        this.haveSwitchButton = haveSwitchButton;
        if (barrageSwitch == null) {
            return;
        }
        setVisibilityIfPresent(barrageSwitch, haveSwitchButton ? View.VISIBLE : View.GONE);
    }

    public void setHint(String text) {
        if (editText != null && text != null) {
            editText.setHint(text);
        }
    }

    public void setFilters(InputFilter[] filters) {
        if (editText != null && filters != null) {
            editText.setFilters(filters);
        }
    }

    public void setContent(String msg) {
        editText.setText(msg);
    }

    public void setBtnText(String text) {
        if (!TextUtils.isEmpty(text)) {
            sendButton.setText(text);
        }
    }

    /**
     * Replaces every filter, including the 50-character default, with a single length filter of
     * maxLength characters.
     */
    public void setMaxEms(int maxLength) {
        if (editText != null) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Set whether to show the bottom button
     *
     * @param show Whether to show the bottom button
     */
    public void setShowBottom(boolean show) {
        this.showBottom = show;
        if (!show) {
            setVisibilityIfPresent(showBottomIcon, View.GONE);
        } else {
            setVisibilityIfPresent(showBottomIcon, View.VISIBLE);
        }
    }

    /**
     * Set whether to show the voice button
     *
     * @param show Whether to show the voice button
     */
    public void setShowVoiceBtn(boolean show) {
        this.showVoiceButton = show;
        if (!show) {
            setVisibilityIfPresent(voiceIcon, View.GONE);
        } else {
            setVisibilityIfPresent(voiceIcon, View.VISIBLE);
        }
    }

    /**
     * Stores the list and rebuilds the recycler row and, if enabled, the tag panel; a null or
     * empty list leaves the current UI as it is.
     */
    public void setHaveUsefulExpressions(List<String> list) {
        usefulExpressions = list;
        refreshUsefulExpressions();
    }

    /**
     * onSend's first argument is 1 when a barrage switch exists and is checked and 0 otherwise;
     * onTextChanged2 receives the text after any doubled newline has been removed.
     */
    public interface InputCallback {
        void onTextChanged2(CharSequence text);

        void onSend(int barrageInt, String message);

        void onPanelShown(View panelView);

        void onPanelHidden();

        void onInputShown();

        void onCommonWordsClick();

    }
}
