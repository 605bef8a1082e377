/*
 * Shared helper for contact actions. It opens the dialer for one number or a chooser dialog for
 * several, opens an SMS composer depending on SIM state, and requests or abandons transient audio
 * focus. Numbers may come as "name$number"; everything after the last dollar sign is dialed. The
 * instance holds the chooser dialog and a showing flag, while the audio manager, focus request and
 * listener are static so a later abandonAudioFocus releases what requestAudioFocus set up.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;

import java.util.List;

public class PhoneHelper {

    public static class SingletonHolder {
        /**
         * Created when the holder class is first loaded.
         */
        public static PhoneHelper instance = new PhoneHelper();

        public static PhoneHelper getInstance() {
            return instance;
        }
    }

    public ListDialog dialog;
    /**
     * Guards against opening a second chooser. It is set true before show and by the show
     * listener, and reset only when the dialog is dismissed.
     */
    public boolean dialogShowing = false;

    public static AudioFocusRequest focusRequest;
    public static AudioManager.OnAudioFocusChangeListener focusListener;
    public static AudioManager audioManager;

    public static PhoneHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    public PhoneHelper() {
    }

    public void dismissDialog() {
        // Dismissing fires the dismiss listener, which resets the showing flag.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public void showPhoneChooser(final List<String> phoneNumberList, final Activity activity, final int numType) {
        if (phoneNumberList != null && !phoneNumberList.isEmpty()) {
            // numType 1 dials the first entry even when there are several.
            if (phoneNumberList.size() == 1 || numType == 1) {
            	String phoneNumber = phoneNumberList.get(0);
                // "姓名$手机号"
                String number;
                if (phoneNumber.contains("$")) {
                	// Example: "a$b$123" gives "123".
                	number = phoneNumber.substring(phoneNumber.lastIndexOf("$") + 1);
                } else {
                	number = phoneNumber;
                }
                dialPhone(activity, number);
                return;
            }
            // While a chooser is open, further calls are ignored.
            if (!this.dialogShowing) {
                this.dialog = new ListDialog(activity);
                PhoneListAdapter adapter = new PhoneListAdapter(phoneNumberList, activity);
                this.dialog.setAdapter(adapter);
                this.dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        PhoneHelper.this.dialog.dismiss();
                        // The clicked row's raw text is read back from the adapter and split the
                        // same way as a single entry; empty text dials nothing.
                        String text = (String) PhoneHelper.this.dialog.getAdapter().getItem(i);
                        if (!TextUtils.isEmpty(text)) {
                        	String number;
                            if (text.contains("$")) {
                                number = text.substring(text.lastIndexOf("$") + 1);
                            } else {
                                number = text;
                            }
                            dialPhone(activity, number);
                        }
                    }
                });
                this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        PhoneHelper.this.dialogShowing = false;
                    }
                });
                this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialogInterface) {
                        PhoneHelper.this.dialogShowing = true;
                    }
                });
                this.dialog.setOnCancelClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        PhoneHelper.this.dialog.dismiss();
                    }
                });
                // Set before show so that a second call arriving before onShow does not build
                // another dialog.
                this.dialogShowing = true;
                this.dialog.show();
            }
        }
    }

    public static void dialPhone(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the dialer; the user still has to place the call. It is
        // started from the current top activity, so nothing happens when there is none, and launch
        // failures are logged instead of thrown.
        final Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity != null) {
            try {
                topActivity.startActivity(intent);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    public static void sendSms(Context context, String phoneNumber, String message) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        // An unknown or absent SIM shows a toast, a ready SIM opens the SMS app with the text
        // prefilled, and any other state does nothing.
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                ToastHelper.showToast(context.getResources().getString(R.string.msg_message_unknow));
                return;
            case TelephonyManager.SIM_STATE_ABSENT:
                ToastHelper.showToast(context.getResources().getString(R.string.tel_message_absent));
                return;
            case TelephonyManager.SIM_STATE_READY:
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                sendIntent.putExtra("sms_body", message);
                Activity activity = AMapAppGlobal.getTopActivity();
                if (activity != null) {
                    activity.startActivity(sendIntent);
                }
                return;
        }
    }

    @TargetApi(8)
    public static void requestAudioFocus(Context context, boolean isCall) {
        if (context == null) {
            return;
        }
        try {
            // The audio manager is cached from the first non-null context and reused by both focus
            // methods.
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager == null) {
                return;
            }
            // Each request replaces the stored listener, so abandoning releases only the latest
            // one.
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int i) {
                }
            };
            if (Build.VERSION.SDK_INT >= 26) {
                // A call asks for duckable transient focus and anything else asks for exclusive
                // transient focus; delayed gain is accepted.
                focusRequest = new AudioFocusRequest.Builder(isCall ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                        .setAudioAttributes(
                                new AudioAttributes.Builder().
                                        setUsage(AudioAttributes.USAGE_MEDIA).
                                        setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .build()
                        ).setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();
                audioManager.requestAudioFocus(focusRequest);
            } else if (isCall) {
                // Before API 26, the listener-based overload is used with the same focus kinds.
                audioManager.requestAudioFocus(
                        focusListener,
                        3,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            } else {
                audioManager.requestAudioFocus(
                        focusListener,
                        3,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
            }
        } catch (Exception e) {
            // Any failure is reported rather than thrown.
            ErrorReporter2.report(e);
        }
    }

    @TargetApi(8)
    public static void abandonAudioFocus(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager == null) {
                return;
            }
            // Uses the same API split as the request so that the matching request or listener is
            // released; both are then cleared, so a second call does nothing.
            if (Build.VERSION.SDK_INT >= 26) {
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
                focusRequest = null;
            } else {
                if (focusListener != null) {
                    audioManager.abandonAudioFocus(focusListener);
                }
            }
            focusListener = null;
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
    }

}
