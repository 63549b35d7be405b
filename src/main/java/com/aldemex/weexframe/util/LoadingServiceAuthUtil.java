/*
 * Builds consent text for a service agreement and/or a privacy policy, tinting each agreement name
 * with a color and making it clickable. Each method formats a string resource with the names and
 * finds where each name landed with indexOf. It then sets a ForegroundColorSpan and the caller's
 * ClickableSpan over that same range. A TextView that shows the result only reacts to the clicks
 * when a link movement method is set on it.
 */
package com.aldemex.weexframe.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import com.aldemex.weexframe.R;

public class LoadingServiceAuthUtil {

    public static SpannableStringBuilder getServiceOrPrivacyAgreement(Context context, String agreementName, ClickableSpan clickableSpan, @ColorInt int color) {
        String content = String.format(context.getString(R.string.agree_service_agreement_or_privacy_policy), agreementName);
        // indexOf returns the first match. If the template text holds the name before the
        // placeholder, the span covers that earlier text instead. A name that is not found gives
        // -1, and setSpan then throws.
        int startIndex = content.indexOf(agreementName);
        int endIndex = Math.min(startIndex + agreementName.length(), content.length() - 1);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted later right at the end of the range joins
        // the colored, clickable span, while text inserted at its start does not.
        builder.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder getServiceAndPrivacyAgreement(Context context, String serviceAgreementName, String privacyPolicyName, ClickableSpan serviceAgreementSpan, ClickableSpan privacyPolicySpan, @ColorInt int color) {
        String content = String.format(context.getString(R.string.agree_service_agreement_and_privacy_policy), serviceAgreementName, privacyPolicyName);

        int serviceAnStart = content.indexOf(serviceAgreementName);
        int serviceAnEnd = Math.min(serviceAnStart + serviceAgreementName.length(), content.length() - 1);
        int privacyAnStart = content.indexOf(privacyPolicyName);
        int privacyAnEnd = Math.min(privacyAnStart + privacyPolicyName.length(), content.length() - 1);

        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        ForegroundColorSpan serviceFcs = new ForegroundColorSpan(color);
        // Two separate color spans are needed, because setting the same span object a second time
        // on a builder moves it rather than adding a second range.
        ForegroundColorSpan privacyFcs = new ForegroundColorSpan(color);

        builder.setSpan(serviceFcs, serviceAnStart, serviceAnEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(privacyFcs, privacyAnStart, privacyAnEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        builder.setSpan(serviceAgreementSpan, serviceAnStart, serviceAnEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(privacyPolicySpan, privacyAnStart, privacyAnEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

}
