/*
 * VideoView that reports start and pause calls to an optional listener after the base class has
 * acted. Only calls through these two overrides are reported, and with no listener set nothing is
 * sent.
 */
package mobile.jaltero.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class NPVideoView extends VideoView{

    public interface NPVideoPlayPauseListener{
        void onStarted();
        void onPaused();
    }
    private NPVideoPlayPauseListener playPauseListener;


    public NPVideoView(Context context) {
        super(context);
    }

    public NPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NPVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void pause() {
        super.pause();
        // The callback runs after super.pause(), so the listener sees the paused state.
        if(playPauseListener != null){
            playPauseListener.onPaused();
        }
    }

    public void setPlayPauseListener(NPVideoPlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    @Override
    public void start() {
        super.start();
        // Same order as pause: playback starts before the listener hears of it.
        if(playPauseListener != null){
            playPauseListener.onStarted();
        }
    }
}
