/*
 * Extends ViewPager so swipes can be blocked in one direction or both, driven by the
 * paginationDirection code. That code is set outright by setPaginationDirection, or moved between
 * states by updatePaginationState from a page value and a direction flag. onInterceptTouchEvent
 * and onTouchEvent share touchStartX, scrollLocked, lastScrollLocked and swipeDirection. A down
 * event records the start X, and each move compares the finger against it to decide whether the
 * swipe heads toward a locked side. A locked event is refused instead of being handled by
 * ViewPager, and an up event clears the per-gesture state.
 */
package mobile.jaltero.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NPFragmentPager extends ViewPager {
    private int paginationDirection = 0;// 0: free, 1: right swipe locked, 2: left swipe locked, -1: all swiping locked

    public void setPaginationDirection(int paginationDirection) {
        this.paginationDirection = paginationDirection;
    }
    public void updatePaginationState(int currentPage, boolean rightToLeft)
    {
        if(rightToLeft)
        {
            // Here the page value becomes the code directly, so page 1 locks right swipes and page
            // 2 locks left. Arriving at the page matching the opposite lock frees both sides, e.g.
            // state 1 with page 2 gives 0, and page 0 frees from any state.
            switch (paginationDirection)
            {
                case 0:
                    paginationDirection = currentPage;
                    break;
                case 1:
                    if(currentPage == 2)
                        paginationDirection = 0;
                    else
                        paginationDirection = currentPage;
                    break;
                case 2:
                    if(currentPage == 1)
                        paginationDirection = 0;
                    else
                        paginationDirection = currentPage;
                    break;
                 default:
                    paginationDirection = currentPage;
                    break;
            }
        }
        else
        {
            // Here locks accumulate instead: from free, page 1 locks left (2) and page 2 locks
            // right (1). A one-side lock plus the page that locks the other side, e.g. state 1
            // with page 1, locks both (-1), and from -1 any call frees both.
            switch (paginationDirection)
            {
                case 0:
                    if(currentPage == 1)
                        paginationDirection = 2;
                    else if(currentPage == 2)
                        paginationDirection = 1;
                    // if currentpage = 0 then no change
                    break;
                case 1:
                    if(currentPage == 1)
                        paginationDirection = -1;
                    // if currentpage = 2 then no change
                    break;
                case 2:
                    if(currentPage == 2)
                        paginationDirection = -1;
                    // if currentpage = 1 then no change
                    break;
                case -1:
                    paginationDirection = 0;
                    break;
                default:
                    paginationDirection = currentPage;
                    break;
            }
        }
    }

    /**
     * X of the latest down event; a move whose X is smaller counts as a left swipe (blocked under
     * code 2), any other as a right swipe (blocked under code 1).
     */
    private float touchStartX = -1;
    private int scrollLocked;
    /**
     * Lock value from the previous event of this gesture, or -1 before the first move.
     */
    private int lastScrollLocked = -1;

    public NPFragmentPager(Context context) {
        super(context);
    }

    public NPFragmentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only one-sided locks depend on the gesture's direction; otherwise the lock is fixed: -1
        // refuses every event, any other code allows it.
        if(paginationDirection == 1 || paginationDirection == 2)
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event is always passed to ViewPager and returns before the lock
                    // bookkeeping below.
                    touchStartX = ev.getX();
                    scrollLocked = 0;
                    lastScrollLocked = -1;
                    return super.onTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    if (touchStartX - ev.getX() > 0) {
                        // E.g. start 300, X 250 under code 2 gives scrollLocked 1.
                        scrollLocked = (paginationDirection == 2) ? 1 : 0 ;
                        Log.i("DIRECTION","LEFT="+scrollLocked);

                        // swipeDirection keeps the first horizontal direction of the gesture: once
                        // it is 1, a later left move leaves it at 1, and vice versa.
                        if(swipeDirection == 0 || swipeDirection == -1)
                            swipeDirection = -1;
                    } else {
                        scrollLocked = (paginationDirection == 1) ? 1 : 0 ;
                        Log.i("DIRECTION","RIGHT="+scrollLocked);

                        if(swipeDirection == 0 || swipeDirection == 1)
                            swipeDirection = 1;
                    }
                    break;
            }
        else
        {
            scrollLocked = (paginationDirection == -1) ? 1 : 0 ;
        }

        // When the lock value changes mid-gesture, the new value is stored but a switch to
        // unlocked is still refused for this one event. E.g. under code 2, moving right (0), then
        // left of the start (1), then back right gives 1 on that event and 0 only on the next.
        if (lastScrollLocked != -1) {
            if (lastScrollLocked != scrollLocked) {
                lastScrollLocked = scrollLocked;
                if(scrollLocked == 0) {
                    scrollLocked = 1;
                }
            }
        } else
            lastScrollLocked = scrollLocked;

        // Action 1 is ACTION_UP: all per-gesture state is cleared and the up is always handed to
        // ViewPager, even after a locked swipe.
        if(1 == ev.getAction() ){
            scrollLocked = 0;
            lastScrollLocked = -1;
            swipeDirection = 0;
            return super.onTouchEvent(ev);
        }
        else if(scrollLocked == 1)
        {
            Log.i("onTouchEvent", "lockScroll");
            // Returning false without calling ViewPager leaves the event unconsumed, so the pager
            // does not scroll.
            return false;
        }
        Log.i("onTouchEvent", "enableScroll");
        return super.onTouchEvent(ev);
    }

    private int swipeDirection = 0; // 0 : NULL // 1 : RIGHT // -1 : LEFT

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(paginationDirection == 1 || paginationDirection == 2)
            switch (ev.getAction()) {
                // Same as onTouchEvent, but a down here also resets swipeDirection, so each
                // gesture starts with no direction recorded.
                case  MotionEvent.ACTION_DOWN:
                    touchStartX = ev.getX();
                    scrollLocked = 0;
                    lastScrollLocked = -1;
                    swipeDirection = 0;
                    return super.onInterceptTouchEvent(ev);
                case  MotionEvent.ACTION_MOVE:
                    if (touchStartX - ev.getX() > 0) {
                        scrollLocked = (paginationDirection == 2) ? 1 : 0 ;
                        Log.i("DIRECTION","LEFT="+scrollLocked);

                        if(swipeDirection == 0 || swipeDirection == -1)
                            swipeDirection = -1;
                    } else {
                        scrollLocked = (paginationDirection == 1) ? 1 : 0 ;
                        Log.i("DIRECTION","RIGHT="+scrollLocked);

                        if(swipeDirection == 0 || swipeDirection == 1)
                            swipeDirection = 1;
                    }
                    break;
            }
        else
        {
            scrollLocked = (paginationDirection == -1) ? 1 : 0 ;
        }
        if (lastScrollLocked != -1) {
            if (lastScrollLocked != scrollLocked) {
                lastScrollLocked = scrollLocked;
                if(scrollLocked == 0) {
                    scrollLocked = 1;
                    Log.wtf("onInterceptTouchEvent", "onInterceptTouchEvent: lockScroll = 1");
                }
            }
        } else
            lastScrollLocked = scrollLocked;
        if(1 == ev.getAction() ){
            scrollLocked = 0;
            lastScrollLocked = -1;
            swipeDirection = 0;
            return super.onInterceptTouchEvent(ev);
        } else if(scrollLocked == 1)
        {
            Log.i("onInterceptTouchEvent", "lockScroll");
        }
        else{
            Log.i("onInterceptTouchEvent", "enableScroll");
            // While unlocked, the event is also fed to ViewPager's own touch handling before the
            // intercept decision below.
            super.onTouchEvent(ev);
        }
        // A locked event is not intercepted, so it stays with the child views.
        return (scrollLocked == 1) ? false : super.onInterceptTouchEvent(ev);
    }
}
