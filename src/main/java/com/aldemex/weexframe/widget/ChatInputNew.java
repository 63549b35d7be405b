/*
 * Chat input bar that inflates its own layout and switches among text, voice, emoticon and
 * attachment ("more") panels. Every mode change goes through updateView, which first undoes the
 * current mode in leavingCurrentState and then applies the new one, with inputMode recording what
 * is open. Text edits pass through the TextWatcher callbacks, which swap the add button for the
 * send button and notify the ChatView. Button clicks are dispatched in onClick to ChatView
 * actions, some only after a permission check. The context must be an Activity, and setChatView
 * must be called before the user types or taps, since both paths call chatView directly.
 */
package com.aldemex.weexframe.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelia.utils.permission.PermissionManager;
import com.tencent.qcloud.ui.AtFriendEditText;
import com.tencent.qcloud.ui.EmojiBoard;
import com.tencent.qcloud.ui.EmojiManager;
import com.tencent.qcloud.ui.audiovoice.AudioRecorderButton;
import com.tencent.qcloud.ui.audiovoice.CheckAudioPermission;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.view.ChatView;

public class ChatInputNew extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private static final String TAG = "ChatInput";
    
    /**
     * Used for every camera, storage and audio permission request made here.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    private boolean isSendVisible;
    private boolean isEmoticonReady;
    private boolean isHoldVoiceBtn;
    /**
     * Defaults to true. When false, the add and voice buttons give way to a send button that stays
     * visible even with empty text.
     */
    private boolean isFriend = true;
    /**
     * Checked for the "service-im-" substring to pick which toast a non-friend sees; the empty
     * default always picks the no-friend message.
     */
    private String identifyId = "";

    /**
     * Starts at NONE, so the first request for any other mode runs that mode's layout.
     */
    private InputMode inputMode = InputMode.NONE;
    private View morePanel;
    private View textPanel;
    private AudioRecorderButton v_Arb;
    
    private ImageButton btnAdd;
    private TextView btnSend;
    private ImageButton btnVoice;
    private ImageButton btnKeyboard;
    private AtFriendEditText editText;
    private ImageButton btnEmotion;
    private EmojiBoard emoticonPanel;
    private ChatView chatView;
    
    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE
    }

    /**
     * Non-friends lose the add and voice buttons and always see send. If text is already present,
     * setSendBtn is rerun, and its final non-friend check gives the same result.
     */
    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
        btnAdd.setVisibility(this.isFriend ? VISIBLE : GONE);
        btnVoice.setVisibility(this.isFriend ? VISIBLE : GONE);
        btnSend.setVisibility(this.isFriend ? GONE : VISIBLE);
        if (getText().length() > 0) {
            isSendVisible = true;
            setSendBtn();
        }
    }

    public void setIdentifyId(String identifyId){
        this.identifyId = identifyId;
    }

    /**
     * initView runs right after inflation, so the view fields are set before any other method can
     * be called.
     */
    public ChatInputNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_input_new, this);
        initView();
    }

    /**
     * 初始化控件
     *
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(){
        textPanel = findViewById(R.id.text_panel);
        
        btnAdd = (ImageButton) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);

        btnSend = (TextView) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);

        btnVoice = (ImageButton) findViewById(R.id.btn_voice);
        btnVoice.setOnClickListener(this);
        
        btnEmotion = ((ImageButton) findViewById(R.id.btnEmoticon));
        btnEmotion.setOnClickListener(this);

        morePanel = findViewById(R.id.morePanel);

        LinearLayout btn_photo = (LinearLayout) findViewById(R.id.btn_photo);
        btn_photo.setOnClickListener(this);

        LinearLayout btn_image = (LinearLayout) findViewById(R.id.btn_image);
        btn_image.setOnClickListener(this);

        LinearLayout btn_file = (LinearLayout) findViewById(R.id.btn_file);
        btn_file.setOnClickListener(this);

        LinearLayout btn_personal_card = (LinearLayout) findViewById(R.id.btn_personal_card);
        btn_personal_card.setOnClickListener(this);

        LinearLayout btn_red_packet = (LinearLayout) findViewById(R.id.btn_red_packet);
        btn_red_packet.setOnClickListener(this);

        // isSendVisible is still false here, so this shows the add button and hides send.
        setSendBtn();

        btnKeyboard = (ImageButton) findViewById(R.id.btn_keyboard);
        btnKeyboard.setOnClickListener(this);

        v_Arb = (AudioRecorderButton) findViewById(R.id.v_arb);

        editText = (AtFriendEditText) findViewById(R.id.input);
        editText.addTextChangedListener(this);
        // Gaining focus, for example by tapping the field while the emoji panel is open, switches
        // to TEXT mode, which first closes that panel.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    updateView(InputMode.TEXT);
                }
            }
        });
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        isSendVisible = editText.getText().length() != 0;

        emoticonPanel = ((EmojiBoard) findViewById(R.id.emoticonPanel));
        emoticonPanel.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String emoji) {
                // "/DEL" is the board's delete key and becomes a backspace press. Any other value
                // must be a decimal emoji index, since Integer.valueOf throws
                // NumberFormatException otherwise.
                if (emoji.equals("/DEL")) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    int cur = Integer.valueOf(emoji);
                    editText.append(EmojiManager.transformSpannableString(cur));
                }
            }
        });
    }

    /**
     * Only handles VOICE; other modes are ignored. Without audio permission the mode stays
     * unchanged: on API 23 and above a runtime request is started, and on older versions a toast
     * asks the user to enable it. Either way the caller must invoke this again once permission is
     * granted.
     */
    public void updateVoiceView(InputMode inputMode){

        if (inputMode == InputMode.VOICE){

            Activity activity = (Activity) getContext();
            if (activity != null){
                if (checkAudioPermission(activity)) {
                    updateView(inputMode);
                } else {
                    if(afterM()){
                        PermissionManager.getInstance().requestDevicesPermissions(activity, PermissionManager.SINGLE_AUDIO_PERMISSIONS, REQUEST_CODE_ASK_PERMISSIONS);
                    }else{
                        Toast.makeText(activity,R.string.open_voice_permissions_tip,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void updateView(InputMode inputMode){

        // Asking for the current mode is a no-op, so the toggles in onClick read inputMode before
        // calling.
        if (inputMode == this.inputMode) return ;

        // The old mode must be undone before the field is overwritten, because leavingCurrentState
        // switches on its current value.
        leavingCurrentState();

        this.inputMode = inputMode;

        switch (inputMode){
            case MORE:
                onMoreLayout();
                break;
            case TEXT:
                onTextLayout();
                break;
            case VOICE:
                onVoiceLayout();
                break;
            case EMOTICON:
                onEmoticonLayout();
                break;
            // VIDEO and NONE only close whatever was open. For example, going from EMOTICON to
            // NONE hides the emoji panel and shows nothing new.
            case VIDEO:
                break;
            case NONE:
                break;
        }
    }

    /**
     * Returns false when it used the back press to close the emoji or more panel, and true when
     * the caller should handle back itself. The mode is set to TEXT directly, without showing the
     * keyboard or running leavingCurrentState.
     */
    public boolean onBackPress(){
        if(emoticonPanel.isShown() || morePanel.isShown()) {
            emoticonPanel.setVisibility(View.GONE);
            morePanel.setVisibility(View.GONE);
            inputMode = InputMode.TEXT;
            return false;
        }
        return true;
    }

    /**
     * 离开当前状态处理
     *
     */
    private void leavingCurrentState() {

        switch (inputMode){
            case MORE:
                morePanel.setVisibility(View.GONE);
                break;
            case TEXT:
                // Hides the keyboard through whatever view has focus in the activity. It then
                // clears the field's focus, so a later tap refocuses it and the focus listener can
                // enter TEXT mode again.
                View view = ((Activity) getContext()).getCurrentFocus();
                InputMethodManager immHide = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (view != null && immHide != null) {
                    immHide.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
                }
                editText.clearFocus();
                break;
            case VOICE:
                // Reverses onVoiceLayout: the recorder and keyboard button are hidden, and the
                // text panel and voice button come back.
                v_Arb.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                btnVoice.setVisibility(View.VISIBLE);
                btnKeyboard.setVisibility(View.GONE);
                break;
            case EMOTICON:
                emoticonPanel.setVisibility(View.GONE);
                break;
            case VIDEO:
                break;
            case NONE:
                break;
        }

    }

    /**
     * 更多状态
     *
     */
    private void onMoreLayout(){
        morePanel.setVisibility(View.VISIBLE);
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /**
     * 文本状态
     *
     */
    private void onTextLayout(){
        // The keyboard is requested, as an implicit request, only if the field actually took
        // focus.
        if(editText.requestFocus()){
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * 语音状态
     *
     */
    private void onVoiceLayout(){
        // Swaps the text panel for the recorder button, and the voice button for a keyboard button
        // that leads back to TEXT.
        v_Arb.setVisibility(View.VISIBLE);
        textPanel.setVisibility(View.GONE);
        
        btnVoice.setVisibility(View.GONE);
        btnKeyboard.setVisibility(View.VISIBLE);
    }

    /**
     * 表情状态
     *
     */
    private void onEmoticonLayout(){
        emoticonPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records where the edit begins so onTextChanged can read the inserted character at that
        // position.
        startChangePosition = start;
    }

    private int startChangePosition = 0;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // True only when the text has a non-whitespace character. For example, "  " gives false
        // and brings back the add button.
        isSendVisible = s!= null && s.length() > 0 && !TextUtils.isEmpty(s.toString().trim());
        setSendBtn();

        if (isSendVisible) {
            // Called on every edit that leaves non-blank text.
            chatView.sending();
            // Fires only when one character inserted at the edit position is '@'. Typing "hi @"
            // gives start 3, count 1 and charAt(3) '@'. Pasting "@bob" has count 4 and is skipped.
            // The whole text is passed on, not the position.
            if (count == 1 && s.charAt(startChangePosition) == "@".charAt(0)){
                chatView.onSelectedFriend(s.toString());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after onTextChanged and sets the flag for any non-empty text, blank or not, so "  "
        // ends with the send button shown.
        if (s.length() > 0) {

            isSendVisible = true;
            setSendBtn();
        }
    }

    private void setSendBtn(){
        if (isSendVisible) {
            
            btnAdd.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        } else {
            
            btnAdd.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        }
    
        // This check comes last so it overrides the text-based choice: a non-friend always sees
        // send and never add.
        if (!isFriend){
            btnSend.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast requires an Activity context and throws otherwise.
        Activity activity = (Activity) getContext();
        int vId = v.getId();
        // Every branch compares the same id, so at most one action runs per click. Non-friends are
        // stopped with a toast on blank text; friends reach sendText without that check.
        if (vId == R.id.btn_send){
            if (!isFriend){
                if (TextUtils.isEmpty(editText.getText().toString().trim())){
                    Toast.makeText(activity,R.string.im_send_empty_msg_error,Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            chatView.sendText();
        }
        if (vId == R.id.btn_add) {
            if (!isFriend){
                // A non-friend gets a toast instead of the panel, worded for service accounts when
                // the id contains "service-im-".
                if (identifyId.contains("service-im-")) {
                    Toast.makeText(activity,getResources().getString(R.string.service_no_support_input_toast),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(activity, getResources().getString(R.string.no_friend_toast), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Toggles: opens MORE from any other mode, and returns to TEXT when the more panel is
            // already open.
            updateView(inputMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
        }
        if (vId == R.id.btn_photo){
            // If camera permission is missing, the request is started and the photo action is
            // skipped; the user has to tap again after granting.
            if (activity != null && requestCamera(activity)){
                chatView.sendPhoto();
            }
        }
        if (vId == R.id.btn_image){
            // The image, file and personal-card actions all depend on storage permission in the
            // same way.
            if (activity != null && requestStorage(activity)){
                chatView.sendImage();
            }
        }
        if (vId == R.id.btn_voice){
            if (!isFriend){
                if (identifyId.contains("service-im-")) {
                    Toast.makeText(activity,getResources().getString(R.string.service_no_support_input_toast),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(activity, getResources().getString(R.string.no_friend_toast), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (activity != null){
                // For friends, the voice button hands off to ChatView rather than switching to
                // VOICE mode here.
                chatView.sendVoice();
            }
        }
        if (vId == R.id.btn_keyboard){
            updateView(InputMode.TEXT);
        }
        if (vId == R.id.btnEmoticon) {
            // Same toggle pattern as the add button, between EMOTICON and TEXT.
            updateView(inputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
        }
        if (vId == R.id.btn_file){
            if (activity != null && requestStorage(activity)){
                chatView.sendFile();
            }
        }
        if (vId == R.id.btn_personal_card && activity != null && requestStorage(activity)) {
            chatView.sendPersonalCard();
        }
        if (vId == R.id.btn_red_packet && activity != null) {
            // The red-packet action has no permission check.
            chatView.sendRedPacket();
        }
    }

    public Editable getText(){
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public AtFriendEditText getEditText() {
        return editText;
    }

    /**
     * Goes straight to updateView, so unlike updateVoiceView it enters VOICE without checking
     * audio permission.
     */
    public void setInputMode(InputMode inputMode){
        updateView(inputMode);
    }

    /**
     * Returns true only when camera permission is already granted. Otherwise it starts a request
     * and returns false, and the activity receives the outcome.
     */
    private boolean requestCamera(Activity activity){
        boolean msVer = PermissionManager.getInstance().checkPermissions(activity, PermissionManager.SINGLE_CAMERA_PERMISSIONS);
        if (!msVer) {
            PermissionManager.getInstance().requestDevicesPermissions(activity, PermissionManager.SINGLE_CAMERA_PERMISSIONS, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }
    private boolean checkAudioPermission(Activity activity){
        return CheckAudioPermission.isHasPermission(activity);
    }

    private boolean requestStorage(Activity activity){
        boolean msVer =PermissionManager.getInstance().checkPermissions(activity, PermissionManager.STORAGE_PERMISSIONS);
        if (!msVer) {
            PermissionManager.getInstance().requestDevicesPermissions(activity, PermissionManager.STORAGE_PERMISSIONS, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }

    public void addOnSoftKeyBoardVisibleListener(Activity activity){

    }



    public void setOnToolBoxVoiceRecorderFinishListener(AudioRecorderButton.AudioFinishRecorderListenter listener){
        v_Arb.setAudioFinishRecorderListenter(listener);
    }

    public void setListenerToNUll(){
         v_Arb.mAudioManage.setListenterToNUll();
    }
    
    /**
     * API 23 is where runtime permission requests begin. On older versions updateVoiceView shows a
     * toast instead of requesting.
     */
    private boolean afterM(){
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
