/*
 * Response holder that pairs a list of conversation settings with a list of strings under
 * noDisturbToMine.
 */
package com.aldemex.weexframe.net.response;

import com.aldemex.weexframe.db.model.ConversationSetting;

import java.util.List;

public class DialogueRes {
    private List<ConversationSetting> dialogueInfos;
    /**
     * Neither list has an initializer, so both are null until set and callers must check before
     * iterating.
     */
    private List<String> noDisturbToMine;

    public List<ConversationSetting> getDialogueInfos() {
        return dialogueInfos;
    }

    public void setDialogueInfos(List<ConversationSetting> dialogueInfos) {
        this.dialogueInfos = dialogueInfos;
    }

    public List<String> getNoDisturbToMine() {
        return noDisturbToMine;
    }

    public void setNoDisturbToMine(List<String> noDisturbToMine) {
        this.noDisturbToMine = noDisturbToMine;
    }

}
