/*
 * Keeps the text within a line count and a character count. Any edit that exceeds either limit is
 * undone: the previous text and cursor are restored and a short toast is shown. The watcher is
 * attached in onFinishInflate, so only instances inflated from layout XML enforce the limits.
 */
package com.cyvolix.belbenor.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

public class RowLimiterEditText extends EditText {
    public int maxLines=15;
    public int maxCharacters=150;
    public Context context;

    public RowLimiterEditText(Context context) {
        super(context);
        this.context = context;
    }

    public RowLimiterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RowLimiterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    public int getMaxCharacters() {
        return maxCharacters;
    }

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    /**
     * Stores the limit for the watcher only; it isn't passed on to the EditText, so the view's own
     * line limit stays as it was.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        addTextChangedListener(new TextWatcher() {
            public int previousCursor = 0;
            public String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
                previousCursor = start;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Detached while restoring, so the setText calls here don't trigger this watcher
                // again.
                removeTextChangedListener(this);
                // Line count comes from the current layout. If both limits are broken, both
                // branches run and two toasts appear.
                if(getLineCount()>maxLines)
                {
                    setText(previousText);
                    // The cursor goes back to where the rejected edit began.
                    setSelection(previousCursor);
                    Toast.makeText(readContext(RowLimiterEditText.this),"Maximum line reached",Toast.LENGTH_SHORT).show();
                }
                if(s.toString().length()>maxCharacters)
                {
                    setText(previousText);
                    setSelection(previousCursor);
                    Toast.makeText(readContext(RowLimiterEditText.this),"long text",Toast.LENGTH_SHORT).show();
                }
                addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private static Context readContext(RowLimiterEditText editText)
    {
        return editText.context;
    }


}
