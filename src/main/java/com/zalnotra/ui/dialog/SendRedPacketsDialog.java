/*
 * Composes and sends a red packet in two modes. Normal mode (packet_type 0) multiplies the count
 * by a per-packet amount; lucky mode (packet_type 1) treats the amount entered as the total. Text
 * watchers on the count and amount fields clamp the input and update the shared fields packetNum
 * and perNum. They also recompute totalNum and its highlighted label and set the send button's
 * selected state from checkBeforeSend. Sending posts these values over HTTP; a success result
 * makes the dialog broadcast a "redenvelope" room message to everyone and close. A single lazily
 * created instance is reused, and initData clears the inputs through switchTabUi each time.
 */
package com.zalnotra.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.loopj.android.http.RequestParams;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendRedPacketsDialog extends BaseFragmentDialog {
    /**
     * One shared instance guarded by double-checked locking. The field is volatile so a thread
     * never sees a partly built object.
     */
    private static volatile SendRedPacketsDialog mInstance = null;
    private TextView tvNormal;
    private TextView tvLucky;
    private TextView tvSend;
    private TextView tvAudience;
    private TextView tvDescNum;
    private TextView tvTotalNum;
    private EditText etPacketNum;
    private EditText etPerNum;
    private EditText etDesc;
    private ImageView ivClose;
    private int totalNum = 0; //红包总大小
    private int packetNum = 0; //红包个数
    private int perNum = 0; //单个红包大小（拼手气时为总大小）
    private int memberNum = 0; //成员总人数
    private int packet_type = 0;// 0 普通 1 拼手气

    public static SendRedPacketsDialog getInstance() {
        if (mInstance == null) {
            synchronized (SendRedPacketsDialog.class) {
                if (mInstance == null) {
                    mInstance = new SendRedPacketsDialog();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void resolveBundle(Bundle bundle) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_red_packets;
    }

    @Override
    public void initView(View view) {
        ScreenScale.scaleView(view, SendRedPacketsDialog.class.getName());
        tvNormal = view.findViewById(R.id.tv_normal);
        tvLucky = view.findViewById(R.id.tv_lucky);
        tvSend = view.findViewById(R.id.tv_send);
        tvDescNum = view.findViewById(R.id.tv_packets_desc);
        tvAudience = view.findViewById(R.id.tv_audience);
        tvTotalNum = view.findViewById(R.id.tv_total_num);
        etPacketNum = view.findViewById(R.id.et_packets_num);
        etPerNum = view.findViewById(R.id.et_packets_per_num);
        etDesc = view.findViewById(R.id.et_packets_desc);

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvNormal.setOnClickListener(this);
        tvLucky.setOnClickListener(this);

        etPacketNum.setOnClickListener(this);
        etPacketNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // The count is capped at memberNum, and the capped text is written back, which
                    // re-enters this watcher with an in-range value. For example, memberNum 3 and
                    // typed 5 gives packetNum 3 and text "3"; with memberNum 0 any positive count
                    // becomes 0.
                    int longValue = Integer.parseInt(s.toString());
                    if (longValue > memberNum) {
                        packetNum = memberNum;
                        etPacketNum.setText(String.valueOf(packetNum));
                    } else {
                        packetNum = longValue;
                    }
                } else {
                    packetNum = 0;
                }
                setTotalNum();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clamp rewrites. setText moves the cursor, so it
                // is put back at the end to keep typing natural.
                checkLuckyNumber();
                tvSend.setSelected(checkBeforeSend());
                if (!TextUtils.isEmpty(etPacketNum.getText().toString())) {
                    etPacketNum.setSelection(etPacketNum.getText().toString().length());
                } else {
                    etPacketNum.setSelection(0);
                }
            }
        });
        etPerNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s)) {
                    // The length is checked before parsing, so over-long input is capped without
                    // overflowing an int. In normal mode more than 4 digits becomes 9999 (for
                    // example "12345" becomes 9999); in lucky mode more than 6 digits becomes
                    // 999999.
                    if (packet_type == 0 && s.length() > 4) {
                        perNum = 9999;
                        etPerNum.setText(String.valueOf(perNum));
                    } else if (packet_type == 1 && s.length() > 6) {
                        perNum = 999999;
                        etPerNum.setText(String.valueOf(perNum));
                    } else {
                        perNum = Integer.parseInt(s.toString());
                    }
                } else {
                    perNum = 0;
                }
                setTotalNum();
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLuckyNumber();
                tvSend.setSelected(checkBeforeSend());
                if (!TextUtils.isEmpty(etPerNum.getText().toString())) {
                    etPerNum.setSelection(etPerNum.getText().toString().length());
                } else {
                    etPerNum.setSelection(0);
                }
            }
        });

        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the typed length against 25 on each change; this watcher only updates the
                // counter.
                tvDescNum.setText(s.length() + "/25");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData() {
        // switchTabUi clears both inputs first. The room's member count is then read, and the
        // total label is redrawn as 0.
        switchTabUi();
        memberNum = getMemberSize();
        tvAudience.setText(String.format(getString(R.string.current_audience_num), memberNum));
        setTotalNum();
    }


    private void setTotalNum() {
        // Normal mode: 3 packets of 50 give 150. Lucky mode: perNum is already the total, so 200
        // gives 200 whatever the count.
        if (packet_type == 0) {
            totalNum = packetNum * perNum;
        } else {
            totalNum = perNum;
        }
        String template = getString(R.string.red_packets_total);
        String tipStr = String.format(template, totalNum);
        // The highlighted span starts at the first digit of the formatted text and spans as many
        // characters as totalNum has digits. For example, a text of "Total 150" highlights indexes
        // 6 to 9. This relies on the template placing no digit before the number.
        int colorStart = getDigitIndex(tipStr);
        int colorEnd = colorStart + String.valueOf(totalNum).length();
        SpannableString spannableString = new SpannableString(tipStr);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFE99A")), colorStart, colorEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 24 is in dip because the second argument is true.
        spannableString.setSpan(new AbsoluteSizeSpan(24, true), colorStart, colorEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvTotalNum.setText(spannableString);
    }

    private void switchTabUi(){
        // Both amounts and both fields are cleared, so a value entered under one mode's cap is not
        // carried into the other mode. The hint tells the user whether the amount is per packet or
        // the total.
        perNum = 0;
        packetNum = 0;
        tvNormal.setSelected(packet_type == 0);
        tvLucky.setSelected(packet_type == 1);
        etPerNum.setText("");
        etPacketNum.setText("");
        tvSend.setSelected(false);
        etPerNum.setHint(packet_type == 0 ? R.string.single_red_packets : R.string.total_red_packets);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // On a pad the height is 545/768 of the screen height, otherwise 9/10. The width keeps a
        // 442:545 ratio, and both use integer division.
        attr.height = Tools.isPad(getContext()) ? ScreenScale.getScreenHeight(mContext) * 545 / 768 : ScreenScale.getScreenHeight(mContext) * 9 / 10;
        attr.width = attr.height * 442 / 545;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
        setCancelable(false);
        getDialog().getWindow().setWindowAnimations(com.zalnotra.R.style.tk_dialog_open);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_send) {
            sendPacket();
        } else if (v.getId() == R.id.tv_normal || v.getId() == R.id.tv_lucky) {
            // Either tab sets the mode and then resets the form; tapping the tab that is already
            // active still clears the inputs.
            packet_type = v.getId() == R.id.tv_normal ? 0 : 1;
            switchTabUi();
        }
    }

    private void sendPacket() {
        // Validation runs again here, because the button's selected state only changes its look
        // and does not block the click.
        if (checkBeforeSend()) {
            String url = "/ClientAPI/publishRedPacket";
            final RequestParams params = new RequestParams();
            params.put("serial", RoomInfo.getInstance().getSerial());
            params.put("companyId",RoomInfo.getInstance().getCompanyid());
            params.put("senderId", TKUserUtil.mySelf().getPeerId());
            params.put("sender", TKUserUtil.mySelf().getNickName());
            params.put("userRoleid", TKUserUtil.mySelf_role());
            //type 0 普通 1 拼手气
            params.put("type", packet_type);
            //红包个数
            params.put("packetNum", packetNum);
            //红包总大小
            params.put("totalNum", totalNum);
            //红包祝福語
            params.put("blessing", TextUtils.isEmpty(etDesc.getText().toString()) ? etDesc.getHint().toString() : etDesc.getText().toString());
            //单个红包大小
            if (packet_type == 0) {
                // eachNum is sent only in normal mode; lucky mode sends just the count and the
                // total.
                params.put("eachNum", perNum);
            }
            HttpHelp.getInstance().post(url, params, new ResponseCallBack() {

                @Override
                public void success(int code, JSONObject jObject) {
                    try {
                        // Only result 0 broadcasts and closes; any other result leaves the dialog
                        // open with no message.
                        if (jObject.getInt("result") == 0) {
                            // getTime().getTime() is epoch milliseconds, which does not depend on
                            // the time zone set on the calendar.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                            HashMap<String, Object> attrs = new HashMap<>();
                            attrs.put("type", 0);
                            attrs.put("time", calendar.getTime().getTime());
                            attrs.put("msgtype", "redenvelope");
                            JSONObject jsonObjData = jObject.optJSONObject("data");
                            // The message id comes from data.suffix; the packet id and blessing
                            // are copied into the message attributes only when the response
                            // contains them.
                            String sendStrIdFromPublishRedPacket = "";
                            if (jsonObjData != null) {
                                if (jsonObjData.has("suffix")) {
                                    sendStrIdFromPublishRedPacket = jsonObjData.getString("suffix");
                                }
                                if (jsonObjData.has("packetId")) {
                                    attrs.put("redpacket_id", jsonObjData.getString("packetId"));
                                }
                                if (jsonObjData.has("blessing")) {
                                    attrs.put("redpacket_blessing", jsonObjData.getString("blessing"));
                                }
                            }
                            // The message is addressed to this fixed set of role numbers,
                            // alongside the "to all" recipient below.
                            JSONArray toRoles = new JSONArray();
                            toRoles.put(0);
                            toRoles.put(1);
                            toRoles.put(2);
                            toRoles.put(4);
                            toRoles.put(5);
                            toRoles.put(98);
                            attrs.put("toRoles", toRoles);
                            TKRoomManager.getInstance().sendMessage(sendStrIdFromPublishRedPacket, RoomPubMsgToIdUtil.getInstance().getToAll(), attrs);
                            dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(int code, Throwable error, JSONObject content) {
                    // Any HTTP failure closes the dialog without broadcasting a message.
                    dismiss();
                }
            });
        }
    }

    /**
     * Serves both as the send button's selected state after each edit and as the gate in
     * sendPacket.
     */
    private boolean checkBeforeSend() {
        if (packet_type == 1) {
            // Lucky type needs both fields filled, a non-zero count and a total of at least the
            // count, so 5 packets need a perNum of 5 or more. Normal type needs at least one member
            // and a non-zero count and amount.
            return packetNum > 0 && !TextUtils.isEmpty(etPacketNum.getText().toString()) && !TextUtils.isEmpty(etPerNum.getText().toString()) && perNum >= packetNum;
        } else {
            return memberNum > 0 && packetNum != 0 && perNum != 0;
        }
    }

    private void checkLuckyNumber() {
        if (packet_type == 1) {
            // While lucky mode has both fields filled and a total smaller than the count, a toast
            // appears on every keystroke. For example, 5 packets with perNum 3 shows the toast.
            if (!TextUtils.isEmpty(etPacketNum.getText().toString()) && !TextUtils.isEmpty(etPerNum.getText().toString()) && perNum < packetNum) {
                TKToast.showToast(mContext, mContext.getString(R.string.lucky_check));
            }
        }
    }

    /**
     * Counts every room user with role 2 or 98, including the local user if their role matches.
     * The result caps the packet count.
     */
    private int getMemberSize() {
        int memberNum = 0;
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user.getRole() == 2 || user.getRole() == 98) {
                memberNum++;
            }
        }
        return memberNum;
    }

    /**
     * Returns the index of the first character Character.isDigit accepts, or -1 when the string
     * has no digit.
     */
    private int getDigitIndex(String str) {
        for (int i = 0; i < str.length(); i++) {
            char strChar = str.charAt(i);
            if (Character.isDigit(strChar)) {
                return i;
            }
        }
        return -1;
    }
}
