/*
 * Shows a full-screen, focusable popup over an Activity that collects a name, an ID type, an ID
 * number and a phone number, and submits them through CertificationRequest.submitCertification.
 * Layouts and view ids are resolved by name through MResource, so the layouts
 * account_safe_tips_layout_yk and id_card must define every id looked up here. Tapping the ID type
 * field opens a second popup from showIdCardTypeMenu, whose rows write their label back into
 * idCardTypeView. The submit handler reads that label to decide whether to validate the ID number.
 * Any dismissal of the main popup finishes the host Activity through its dismiss listener.
 */
package com.game.sdk.certification;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.NetCallBack;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the host activity so its handlers can show toasts and finish it.
 */
public class CertificationPopup extends PopupWindow {
    private Activity activity;
    private View contentView;
    private TextView cancelView;
    private EditText nameInput;
    private EditText idCardInput;
    private EditText phoneInput;
    private TextView idCardTypeView;
    private Button bindPhoneButton;
    /**
     * Shared placeholder text: the submit handler compares inputs with it, some toasts show it,
     * and several ID type choices write it into idCardTypeView.
     */
    public static final String defaultValue = "";




    /**
     * Inflates the layout, wires the cancel, ID type and submit clicks, then configures the
     * window; it does not show itself, so the caller must show it.
     */
    public CertificationPopup(final Activity activity, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        // The layout is inflated with a null parent, so its root layout params are not applied
        // from a parent; width and height are set on the window below instead.
        contentView = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(MResource.getIdByName(activity, "layout", "account_safe_tips_layout_yk"), null);
        cancelView = (TextView) contentView.findViewById(MResource.getIdByName(activity, "", "bind_cancle"));
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss also triggers the OnDismissListener set at the end of the constructor,
                // which finishes the activity too.
                dismiss();
                activity.finish();
            }
        });
        bindPhoneButton = (Button) contentView.findViewById(MResource.getIdByName(activity, "", "bind_phone"));
        idCardTypeView = (TextView) contentView.findViewById(MResource.getIdByName(activity, "", "id_card"));
        nameInput = (EditText) contentView.findViewById(MResource.getIdByName(activity, "", "name"));
        idCardInput = (EditText) contentView.findViewById(MResource.getIdByName(activity, "", "id_card_number"));
        phoneInput = (EditText) contentView.findViewById(MResource.getIdByName(activity, "", "phone_number"));
        idCardTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity as the Context used to look up the menu's resources.
                showIdCardTypeMenu(activity);
            }
        });

        bindPhoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and ID number are checked first; if either trimmed value equals
                // defaultValue, a toast showing defaultValue appears and nothing is submitted.
                if (nameInput.getText().toString().trim().equals(defaultValue) || idCardInput.getText().toString().trim().equals(defaultValue)) {
                    Toast.makeText(activity, defaultValue, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The ID type label picks the path. When it equals defaultValue, the ID number
                // must pass isValidIdNumber and then the phone must pass isValidPhone. For any
                // other label, only the phone is validated.
                if (idCardTypeView.getText().toString().trim().equals(defaultValue)) {
                    if (isValidIdNumber(idCardInput.getText().toString().trim())) {
                        if (isValidPhone(phoneInput.getText().toString().trim())) {
                            // All four inputs are read again and trimmed at submit time, so edits
                            // made after a failed attempt are picked up.
                            CertificationRequest.submitCertification(nameInput.getText().toString().trim(), "", idCardInput.getText().toString().trim(), phoneInput.getText().toString().trim(), activity, new NetCallBack() {
                                @Override
                                public void onInitSuccess(ResultCode result) {
                                    // On success the popup is dismissed and the activity finished,
                                    // then the server message is shown as a toast.
                                    Logger.msg("result:" + result.msg);
                                    dismiss();
                                    activity.finish();
                                    Toast.makeText(activity, ""+result.msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onInitFail(ResultCode result) {
                                    // On failure only a toast appears; the popup stays open so the
                                    // fields can be resubmitted.
                                    Logger.msg("ResultCode:" + result);
                                    // String concatenation turns a null msg into the text null
                                    // instead of passing null to makeText.
                                    Toast.makeText(activity, ""+result.msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(activity, "手机号码格式不正确，请输入正确的格式", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, defaultValue, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // This branch skips isValidIdNumber entirely; only the phone number gates the
                    // request.
                    if (isValidPhone(phoneInput.getText().toString().trim())) {
                        CertificationRequest.submitCertification(nameInput.getText().toString().trim(), "", idCardInput.getText().toString().trim(), phoneInput.getText().toString().trim(), activity, new NetCallBack() {
                            @Override
                            public void onInitSuccess(ResultCode result) {
                                Logger.msg("result:" + result.msg);
                                dismiss();
                                activity.finish();
                                Toast.makeText(activity, ""+result.msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onInitFail(ResultCode result) {
                                Logger.msg("ResultCode:" + result);
                                Toast.makeText(activity, ""+result.msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(activity, "手机号码格式不正确，请输入正确的格式", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(MResource.getIdByName(activity, "style", "AnimBottom"));
        // A fully transparent background (alpha 0), so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(false);

        // Focusable, so the EditText fields can receive input and the back key dismisses the
        // popup, which then finishes the activity.
        this.setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every dismissal path: cancel, successful submit and the back key.
                activity.finish();
            }
        });
    }

    /**
     * A new chooser is created each time the ID type field is tapped; the row handlers dismiss the
     * instance from that call.
     */
    private PopupWindow idCardPopup;
    /**
     * Snapshot of idCardTypeView's text taken when the chooser opens, used only to place the
     * initial marker.
     */
    private String selectedIdType;

    /**
     * Builds and shows a bottom-anchored chooser over contentView, marks the current choice, and
     * writes the tapped choice back into idCardTypeView.
     */
    private void showIdCardTypeMenu(Context context) {
        selectedIdType = idCardTypeView.getText().toString().trim();
        View menuView = LayoutInflater.from(activity).inflate(MResource.getIdByName(context, "layout", "id_card"), null);
        // -2 is LayoutParams.WRAP_CONTENT for both width and height, and true makes the chooser
        // focusable.
        idCardPopup = new PopupWindow(menuView,
                -2, -2, true);

        idCardPopup.setContentView(menuView);
        final LinearLayout idCardLayout = (LinearLayout) menuView.findViewById(MResource.getIdByName(context, "", "id_card"));
        final ImageView idCardImage = (ImageView) menuView.findViewById(MResource.getIdByName(context, "", "im_id_card"));
        final LinearLayout idCardHongKongLayout = (LinearLayout) menuView.findViewById(MResource.getIdByName(context, "", "id_card_hong_kong"));
        final ImageView idCardHongKongImage = (ImageView) menuView.findViewById(MResource.getIdByName(context, "", "im_id_card_hong_kong"));
        final LinearLayout hongKongPermitLayout = (LinearLayout) menuView.findViewById(MResource.getIdByName(context, "", "id_hong_kong"));
        final ImageView hongKongPermitImage = (ImageView) menuView.findViewById(MResource.getIdByName(context, "", "im_hong_kong"));
        final LinearLayout policeCardLayout = (LinearLayout) menuView.findViewById(MResource.getIdByName(context, "", "police_card"));
        final ImageView policeCardImage = (ImageView) menuView.findViewById(MResource.getIdByName(context, "", "im_police_card"));
        final LinearLayout passportLayout = (LinearLayout) menuView.findViewById(MResource.getIdByName(context, "", "passport"));
        final ImageView passportImage = (ImageView) menuView.findViewById(MResource.getIdByName(context, "", "im_passport"));
        // One drawable instance marks the selected row; because the menu is freshly inflated each
        // time, only the row chosen below starts with it.
        final Drawable selectedDrawable = activity.getResources().getDrawable(MResource.getIdByName(context, "drawable", "selected"));

        // The snapshot picks the marked row: the passport row for defaultValue, the permit and
        // police rows for their exact labels, and the mainland ID row for any other text.
        if (selectedIdType.equals(defaultValue)) {
            passportImage.setBackgroundDrawable(selectedDrawable);
        } else if (selectedIdType.equals("港澳台通行证")) {
            hongKongPermitImage.setBackgroundDrawable(selectedDrawable);
        } else if (selectedIdType.equals(defaultValue)) {
            idCardHongKongImage.setBackgroundDrawable(selectedDrawable);
        } else if (selectedIdType.equals("军人/警察身份证")) {
            policeCardImage.setBackgroundDrawable(selectedDrawable);
        } else {
            idCardImage.setBackgroundDrawable(selectedDrawable);
        }

        // Each row handler marks its own icon, writes its label into idCardTypeView and closes
        // only the chooser, leaving the certification popup open.
        passportLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passportImage.setBackgroundDrawable(selectedDrawable);
                // The passport, Hong Kong ID and mainland ID rows all write defaultValue, so after
                // choosing any of them the submit handler takes the ID-number validation path.
                idCardTypeView.setText(defaultValue);
                idCardPopup.dismiss();
            }
        });

        hongKongPermitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hongKongPermitImage.setBackgroundDrawable(selectedDrawable);
                // Of the chooser's rows, only this one and the police row write a label other than
                // defaultValue, which sends submit down the phone-only path.
                idCardTypeView.setText("港澳台通行证");
                idCardPopup.dismiss();
            }
        });

        idCardHongKongLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardHongKongImage.setBackgroundDrawable(selectedDrawable);
                idCardTypeView.setText(defaultValue);
                idCardPopup.dismiss();
            }
        });

        policeCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                policeCardImage.setBackgroundDrawable(selectedDrawable);
                idCardTypeView.setText("军人/警察身份证");
                idCardPopup.dismiss();
            }
        });

        idCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardImage.setBackgroundDrawable(selectedDrawable);
                idCardTypeView.setText(defaultValue);
                idCardPopup.dismiss();
            }
        });

        // Anchored to the bottom of the window that holds contentView, with no offset.
        idCardPopup.showAtLocation(contentView,
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置

        idCardPopup.setWidth(LayoutParams.MATCH_PARENT);
        idCardPopup.setHeight(LayoutParams.MATCH_PARENT);
        idCardPopup.setOutsideTouchable(false);

    }


    /**
     * Validates an identity number.//证件号码格式
     *
     * @param identityNumber
     * @return true if and only if the input is valid
     */
    public static boolean isValidIdNumber(String identityNumber) {
        // A new Pattern is compiled on every call; matches() requires the whole identityNumber to
        // match, not a substring, and a null argument throws NullPointerException in matcher.
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(identityNumber);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Validates a mobile telephone number.//手机号码格式
     *
     * @param input
     * @return true if and only if the input is a valid phone number
     */
    public static boolean isValidPhone(final CharSequence input) {
        // Delegates to matchesRegex, which rejects null and zero-length input before any matching.
        final String regex = "";
        return matchesRegex(regex, input);
    }
    private static boolean matchesRegex(final String regex, final CharSequence input) {
        // Null or zero-length input returns false without running the regex; otherwise
        // Pattern.matches compiles the regex and tests the entire input.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
