/*
 * Loads the agreement bundled in the app's assets as a fallback model. It reads the JSON file into
 * a string and parses it with fastjson into PrivacyAgreementModule. Every failure path returns
 * null, so callers must check for null and may also check isValid on the result.
 */
package com.aldemex.weexframe.privacy;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bellelia.utils.FileIOUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 随安装包发布的本地协议(assets/privacy/privacy_agreement.json), 首次启动取不到线上协议时展示
 */
public class PrivacyAgreementHelper {

    private static final String LOCAL_AGREEMENT_FILE = "privacy/privacy_agreement.json";

    /**
     * @return 本地协议, 文件不存在或解析失败时为 null
     */
    public static PrivacyAgreementModule getLocalPrivacyAgreement(Context context) {
        if (context == null) {
            return null;
        }
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream inputStream = context.getAssets().open(LOCAL_AGREEMENT_FILE)) {
            String json = FileIOUtils.readInputStream2String(inputStream);
            return JSON.parseObject(json, PrivacyAgreementModule.class);
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
