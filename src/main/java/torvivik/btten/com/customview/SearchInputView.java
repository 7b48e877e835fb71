/*
 * Search box whose EditText reports debounced input: each edit cancels and reposts a 500 ms
 * runnable, so onSearchInputSuccess fires only once typing pauses, while emptying the field calls
 * onSearchInputClear at once. The clear icon is visible only while the field holds text. XML
 * attributes choose the hint, background, search icon, line count and one of five input types.
 * setSearchInputBoxListener is also the only place the handler is fetched, so non-empty input is
 * not reported until it has been called.
 */
package torvivik.btten.com.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import torvivik.btten.com.R;
import torvivik.btten.com.commonutils.CommonUtils;

public class SearchInputView extends RelativeLayout {
    /**
     * Values of the input_type attribute, matched by the constructor's switch; the default -1
     * leaves the layout's input type unchanged.
     */
    public static final int PASSWORD_TYPE = 0;
    public static final int PHONE_TYPE = 1;
    public static final int TEXT = 2;
    public static final int NUMBER = 3;
    public static final int VIS_PASSWORD_TYPE = 4;

    private final ImageView mIv_search_clear;

    public interface SearchInputBoxListener {
        void onSearchInputClear();

        void onSearchInputSuccess(String searchtext);
    }

    private SearchInputBoxListener searchInputBoxListener;

    public void setSearchInputBoxListener(SearchInputBoxListener listener) {
        this.searchInputBoxListener = listener;
        // Assigns the shared handler that afterTextChanged needs before it can post search
        // reports.
        handler = CommonUtils.getHandler();
    }

    private final EditText mEt_search_input;

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchInputView);
        String search_box_hint = ta.getString(R.styleable.SearchInputView_search_box_hint);
        boolean show_icon = ta.getBoolean(R.styleable.SearchInputView_show_icon, true);
        // A 0 background means none was given, and white is used instead; 0 max lines keeps the
        // layout's line setting.
        int input_box_bg = ta.getResourceId(R.styleable.SearchInputView_input_box_bg, 0);
        int input_max_lines = ta.getInt(R.styleable.SearchInputView_input_max_lines, 0);
        int input_type = ta.getInt(R.styleable.SearchInputView_input_type, -1);
        ta.recycle();


        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_input, this);
        RelativeLayout rl_input_box = view.findViewById(R.id.rl_input_box);
        if (input_box_bg != 0) {
            rl_input_box.setBackground(getResources().getDrawable(input_box_bg));
        } else {
            rl_input_box.setBackgroundColor(getResources().getColor(R.color.white));
        }
        ImageView iv_search = view.findViewById(R.id.iv_search);
        iv_search.setVisibility(show_icon ? View.VISIBLE : View.GONE);
        mEt_search_input = view.findViewById(R.id.et_search_input);
        if (input_max_lines != 0) {
            mEt_search_input.setLines(input_max_lines);
        }
        // A value outside the five constants matches no case and leaves the input type as
        // inflated.
        if (input_type != -1) {
            switch (input_type) {
                case PASSWORD_TYPE:
                    // Only this case also sets a transformation method, so the text is masked; the
                    // visible-password case below shows characters.
                    mEt_search_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEt_search_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
                case PHONE_TYPE:
                    mEt_search_input.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case TEXT:
                    mEt_search_input.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case NUMBER:
                    mEt_search_input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case VIS_PASSWORD_TYPE:
                    mEt_search_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    break;
            }
        }
        mEt_search_input.setHint(search_box_hint);
        mIv_search_clear = view.findViewById(R.id.iv_search_clear);
        // Starts hidden because the field starts empty; afterTextChanged keeps it in step from
        // then on.
        mIv_search_clear.setVisibility(View.INVISIBLE);
        initView();
    }

    private void initView() {
        mIv_search_clear.setOnClickListener(onClearClickListener);
        mEt_search_input.addTextChangedListener(textWatcher);
    }

    OnClickListener onClearClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mIv_search_clear.setVisibility(View.INVISIBLE);
            // setText("") fires afterTextChanged with empty text, which also calls
            // onSearchInputClear, so the listener hears it twice for one tap.
            mEt_search_input.setText("");
            if (searchInputBoxListener != null) searchInputBoxListener.onSearchInputClear();
        }
    };
    private String searchText;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing "abc" quickly posts and cancels the runnable three times; only the
            // last post runs, 500 ms after "c", and reports "abc".
            searchText = mEt_search_input.getText().toString();
            if (!TextUtils.isEmpty(searchText)) {
                mIv_search_clear.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.removeCallbacks(searchrunnable);
                    handler.postDelayed(searchrunnable, 500);
                }
            } else {
                // Empty text skips the delay and reports the clear immediately; a pending runnable
                // is not removed, but its empty check keeps it from reporting.
                mIv_search_clear.setVisibility(View.INVISIBLE);
                if (searchInputBoxListener != null) searchInputBoxListener.onSearchInputClear();
            }
        }
    };

    private Handler handler;
    Runnable searchrunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the searchText field at run time, so it reports the latest text rather than
            // the text at posting time.
            if (searchInputBoxListener != null && !TextUtils.isEmpty(searchText))
                searchInputBoxListener.onSearchInputSuccess(searchText);
        }
    };

    /**
     * 设置搜索内容
     */
    public void setInputtext(String searchText) {
        // setText goes through the text watcher, so this also schedules a search report or
        // triggers a clear callback.
        mEt_search_input.setText(searchText);
    }

    /**
     * 获取输入内容
     */
    public String getInputText() {
        return mEt_search_input.getText().toString();
    }

    /**
     * 展开输入法
     *
     */
    public void showSoftInputFromWindow() {
        // Runs 500 ms later on the CommonUtils handler, so it does not depend on
        // setSearchInputBoxListener having been called.
        CommonUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEt_search_input == null) return;
                mEt_search_input.setFocusable(true);
                mEt_search_input.setFocusableInTouchMode(true);
                mEt_search_input.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        mEt_search_input.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEt_search_input, 0);
                }
            }
        },500);


    }

    /**
     * 隐藏输入法
     *
     */
    public void hideSoftInputFromWindow() {
        // Focus is requested on the field before the keyboard is hidden through its window token,
        // so the field keeps focus afterwards.
        if (mEt_search_input == null) return;
        mEt_search_input.setFocusable(true);
        mEt_search_input.setFocusableInTouchMode(true);
        mEt_search_input.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                mEt_search_input.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEt_search_input.getWindowToken(), 0);
        }
    }
}
