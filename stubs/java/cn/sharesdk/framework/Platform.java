// Stand-in for cn.sharesdk.framework.Platform (Mob ShareSDK, not served by any registry; plain
// stand-in of a share and sign-in service): no platform client is installed here, so asking for the
// user (sign-in) or sharing reports the missing client as an error, or a cancel where the platform has no such
// error; it never succeeds.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE      = 9;

    private final String           mName;
    private final PlatformDb       mDb = new PlatformDb();
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** The client is missing, so single sign-on or not makes no difference. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void showUser(String account) {
        report(mListener, ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        report(mListener, ACTION_SHARE);
    }

    /** The error a missing client of this platform gives, or null when it just cancels. */
    protected Throwable clientMissing() {
        return null;
    }

    /** Tells listener on the main thread that action could not be done. */
    private void report(final PlatformActionListener listener, final int action) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Throwable error = clientMissing();
                if (error != null) {
                    listener.onError(Platform.this, action, error);
                } else {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }

    public static class ShareParams {
        private int    mShareType;
        private String mText;
        private String mUrl;

        public int getShareType() {
            return mShareType;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
