/*
 * ScrollView that calls its registered ScrollViewEvents listener when the user scrolls close to
 * the bottom of its last child. Every scroll change checks that distance. Once notified, the flag
 * stays set, because nothing in this class clears it.
 */
package com.ralvitro.qeapp.componentes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {

    ScrollViewEvents listener;
    Boolean alreadyNotified = false;

    public interface ScrollViewEvents{
        void onBottomReached();
    }

    public ScrollViewExt(Context context) {
        super(context);
    }

    public void setListener(ScrollViewEvents listener){
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // setListener must run before the view can reach the bottom, because listener is called
        // without a null check.
        if(isAtBottom()){
            listener.onBottomReached();
            alreadyNotified = true;
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public Boolean isAtBottom(){
        Boolean result = false;
        View view = (View) getChildAt(getChildCount() - 1);
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        // Example: a child bottom of 1500, a height of 800 and a scrollY of 650 give diff 50,
        // which fires. Sitting exactly at the bottom gives diff 0, which does not fire.
        if(diff <= 100 && diff > 0 && !alreadyNotified){
            result = true;
        }
        return result;
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
