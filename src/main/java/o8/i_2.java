package o8;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityDirectChat;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

/**
 * The overlay service that ActivityDirectChat starts once the user allowed drawing over other apps: it keeps a
 * small button on screen that opens the direct chat screen, until the service is stopped.
 */
public class i_2 extends Service {
    private WindowManager windowManager;
    private View overlay;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (overlay == null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            TextView button = new TextView(this);
            button.setText(R.string.direct_chat_overlay);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(i_2.this, ActivityDirectChat.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(button, params);
            overlay = button;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (overlay != null) {
            windowManager.removeView(overlay);
            overlay = null;
        }
        super.onDestroy();
    }
}
