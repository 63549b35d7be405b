/*
 * Binds one company row of a selection dialog to its context: the activity, business type, company
 * list, row position, message and user. On click it passes these with the clicked view to the
 * static ChatActivity.onCompanyRowClick, and keeps no state of its own.
 */
package com.aldemex.weexframe.activity;

import android.view.View;

import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.user.login.bean.LoginUserDetailBean;

import java.util.List;

// View.OnClickListener for a lambda in ChatActivity.selectedCompanyForGroupDialog(...)
public final class ChatSelectedCompanyClickListener implements View.OnClickListener {
    private final ChatActivity activity;
    private final ChatActivity.SelectedCompanyBusinessType type;
    /**
     * Raw List, so element types are not checked here; the list and position are both passed
     * unchanged and nothing in this class reads them.
     */
    private final List companies;
    private final int position;
    private final Message message;
    private final LoginUserDetailBean user;

    public ChatSelectedCompanyClickListener(ChatActivity activity, ChatActivity.SelectedCompanyBusinessType type,
                                            List companies, int position, Message message,
                                            LoginUserDetailBean user) {
        this.activity = activity;
        this.type = type;
        this.companies = companies;
        this.position = position;
        this.message = message;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match onCompanyRowClick. The clicked view
        // comes last.
        ChatActivity.onCompanyRowClick(this.activity, this.type, this.companies,
            this.position, this.message, this.user, view);
    }
}
